/*
 * Gathers two sets of shared int constants: 130 arrays of attribute ids, ATTRS_1 to ATTRS_130, and
 * 268 position values, INDEX_1 to INDEX_268. Each array is built by its own field initializer,
 * then the single static block at the end assigns every position value, so all of them are in
 * place once class initialization finishes. A position value is a zero-based offset that only
 * means something next to the array it was worked out for, and no code here links any INDEX field
 * to any ATTRS field. There are no methods; everything is read through static fields.
 */
package app.resources;

// Styleable attribute indices and attribute id arrays used when reading styled attributes.
public final class ResourceIds {

    /**
     * Like every INDEX field, declared as a blank final and given its value only in the static
     * block, where it must be assigned exactly once; leaving out or repeating that assignment is a
     * compile error. Since the value does not come from a constant expression at the declaration,
     * it is not a compile-time constant: callers read it at run time instead of inlining it, and
     * it cannot serve as a switch case label. It is set to 18 below, so it fits only arrays of at
     * least 19 ids.
     */
    public static final int INDEX_1;
    /**
     * Set to 1 below, the second slot. That needs an array of two or more ids; used with ATTRS_2,
     * ATTRS_3 or another one-entry array it throws ArrayIndexOutOfBoundsException, and with
     * ATTRS_4 every offset throws.
     */
    public static final int INDEX_2;
    public static final int INDEX_3;
    public static final int INDEX_4;
    public static final int INDEX_5;
    /**
     * Set to 0, the first slot, which exists in every array here except ATTRS_4, whose length is
     * zero. INDEX_11, INDEX_13 and INDEX_15 also hold 0; equal values do not mean the same
     * attribute, because offset 0 holds a different id in almost every array.
     */
    public static final int INDEX_6;
    public static final int INDEX_7;
    public static final int INDEX_8;
    public static final int INDEX_9;
    public static final int INDEX_10;
    public static final int INDEX_11;
    public static final int INDEX_12;
    public static final int INDEX_13;
    public static final int INDEX_14;
    public static final int INDEX_15;
    public static final int INDEX_16;
    public static final int INDEX_17;
    public static final int INDEX_18;
    public static final int INDEX_19;
    public static final int INDEX_20;
    public static final int INDEX_21;
    public static final int INDEX_22;
    public static final int INDEX_23;
    public static final int INDEX_24;
    public static final int INDEX_25;
    public static final int INDEX_26;
    public static final int INDEX_27;
    public static final int INDEX_28;
    public static final int INDEX_29;
    public static final int INDEX_30;
    public static final int INDEX_31;
    public static final int INDEX_32;
    public static final int INDEX_33;
    public static final int INDEX_34;
    public static final int INDEX_35;
    public static final int INDEX_36;
    public static final int INDEX_37;
    public static final int INDEX_38;
    public static final int INDEX_39;
    public static final int INDEX_40;
    public static final int INDEX_41;
    public static final int INDEX_42;
    public static final int INDEX_43;
    public static final int INDEX_44;
    public static final int INDEX_45;
    public static final int INDEX_46;
    public static final int INDEX_47;
    public static final int INDEX_48;
    public static final int INDEX_49;
    public static final int INDEX_50;
    public static final int INDEX_51;
    public static final int INDEX_52;
    public static final int INDEX_53;
    public static final int INDEX_54;
    public static final int INDEX_55;
    public static final int INDEX_56;
    public static final int INDEX_57;
    public static final int INDEX_58;
    public static final int INDEX_59;
    public static final int INDEX_60;
    public static final int INDEX_61;
    public static final int INDEX_62;
    public static final int INDEX_63;
    public static final int INDEX_64;
    public static final int INDEX_65;
    public static final int INDEX_66;
    public static final int INDEX_67;
    public static final int INDEX_68;
    public static final int INDEX_69;
    public static final int INDEX_70;
    public static final int INDEX_71;
    public static final int INDEX_72;
    public static final int INDEX_73;
    public static final int INDEX_74;
    public static final int INDEX_75;
    public static final int INDEX_76;
    public static final int INDEX_77;
    public static final int INDEX_78;
    public static final int INDEX_79;
    public static final int INDEX_80;
    public static final int INDEX_81;
    public static final int INDEX_82;
    public static final int INDEX_83;
    public static final int INDEX_84;
    public static final int INDEX_85;
    public static final int INDEX_86;
    public static final int INDEX_87;
    public static final int INDEX_88;
    public static final int INDEX_89;
    public static final int INDEX_90;
    public static final int INDEX_91;
    public static final int INDEX_92;
    public static final int INDEX_93;
    public static final int INDEX_94;
    public static final int INDEX_95;
    public static final int INDEX_96;
    public static final int INDEX_97;
    public static final int INDEX_98;
    public static final int INDEX_99;
    public static final int INDEX_100;
    public static final int INDEX_101;
    public static final int INDEX_102;
    public static final int INDEX_103;
    public static final int INDEX_104;
    public static final int INDEX_105;
    public static final int INDEX_106;
    /**
     * Set to 39, the fortieth slot. Only ATTRS_18, ATTRS_26, ATTRS_35, ATTRS_36, ATTRS_38,
     * ATTRS_60 and ATTRS_120 have 40 or more ids, so with any other array this offset throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int INDEX_107;
    public static final int INDEX_108;
    public static final int INDEX_109;
    public static final int INDEX_110;
    public static final int INDEX_111;
    public static final int INDEX_112;
    public static final int INDEX_113;
    public static final int INDEX_114;
    public static final int INDEX_115;
    public static final int INDEX_116;
    public static final int INDEX_117;
    /**
     * Set to 41. ATTRS_26 holds 42 ids, so 41 is its last slot; INDEX_142, set to 42, is already
     * past the end of ATTRS_26, and only ATTRS_18, ATTRS_35, ATTRS_36, ATTRS_38, ATTRS_60 and
     * ATTRS_120 are long enough for it.
     */
    public static final int INDEX_118;
    public static final int INDEX_119;
    public static final int INDEX_120;
    public static final int INDEX_121;
    public static final int INDEX_122;
    public static final int INDEX_123;
    public static final int INDEX_124;
    public static final int INDEX_125;
    public static final int INDEX_126;
    public static final int INDEX_127;
    public static final int INDEX_128;
    public static final int INDEX_129;
    public static final int INDEX_130;
    public static final int INDEX_131;
    public static final int INDEX_132;
    public static final int INDEX_133;
    public static final int INDEX_134;
    public static final int INDEX_135;
    public static final int INDEX_136;
    public static final int INDEX_137;
    public static final int INDEX_138;
    public static final int INDEX_139;
    public static final int INDEX_140;
    public static final int INDEX_141;
    public static final int INDEX_142;
    public static final int INDEX_143;
    public static final int INDEX_144;
    public static final int INDEX_145;
    public static final int INDEX_146;
    public static final int INDEX_147;
    public static final int INDEX_148;
    public static final int INDEX_149;
    public static final int INDEX_150;
    public static final int INDEX_151;
    public static final int INDEX_152;
    public static final int INDEX_153;
    public static final int INDEX_154;
    public static final int INDEX_155;
    public static final int INDEX_156;
    public static final int INDEX_157;
    public static final int INDEX_158;
    public static final int INDEX_159;
    public static final int INDEX_160;
    public static final int INDEX_161;
    public static final int INDEX_162;
    public static final int INDEX_163;
    public static final int INDEX_164;
    public static final int INDEX_165;
    public static final int INDEX_166;
    public static final int INDEX_167;
    public static final int INDEX_168;
    public static final int INDEX_169;
    public static final int INDEX_170;
    public static final int INDEX_171;
    public static final int INDEX_172;
    public static final int INDEX_173;
    public static final int INDEX_174;
    public static final int INDEX_175;
    public static final int INDEX_176;
    public static final int INDEX_177;
    public static final int INDEX_178;
    public static final int INDEX_179;
    public static final int INDEX_180;
    public static final int INDEX_181;
    public static final int INDEX_182;
    public static final int INDEX_183;
    public static final int INDEX_184;
    public static final int INDEX_185;
    public static final int INDEX_186;
    public static final int INDEX_187;
    public static final int INDEX_188;
    public static final int INDEX_189;
    public static final int INDEX_190;
    public static final int INDEX_191;
    public static final int INDEX_192;
    public static final int INDEX_193;
    public static final int INDEX_194;
    public static final int INDEX_195;
    public static final int INDEX_196;
    public static final int INDEX_197;
    public static final int INDEX_198;
    public static final int INDEX_199;
    public static final int INDEX_200;
    public static final int INDEX_201;
    public static final int INDEX_202;
    public static final int INDEX_203;
    public static final int INDEX_204;
    public static final int INDEX_205;
    public static final int INDEX_206;
    public static final int INDEX_207;
    public static final int INDEX_208;
    public static final int INDEX_209;
    public static final int INDEX_210;
    public static final int INDEX_211;
    public static final int INDEX_212;
    public static final int INDEX_213;
    public static final int INDEX_214;
    public static final int INDEX_215;
    public static final int INDEX_216;
    public static final int INDEX_217;
    public static final int INDEX_218;
    public static final int INDEX_219;
    public static final int INDEX_220;
    public static final int INDEX_221;
    public static final int INDEX_222;
    public static final int INDEX_223;
    public static final int INDEX_224;
    public static final int INDEX_225;
    public static final int INDEX_226;
    public static final int INDEX_227;
    public static final int INDEX_228;
    public static final int INDEX_229;
    public static final int INDEX_230;
    public static final int INDEX_231;
    public static final int INDEX_232;
    public static final int INDEX_233;
    public static final int INDEX_234;
    public static final int INDEX_235;
    public static final int INDEX_236;
    public static final int INDEX_237;
    public static final int INDEX_238;
    public static final int INDEX_239;
    public static final int INDEX_240;
    public static final int INDEX_241;
    public static final int INDEX_242;
    public static final int INDEX_243;
    /**
     * Set to 64, the highest value any INDEX field receives. ATTRS_120 has exactly 65 ids, so 64
     * is its last slot; ATTRS_60 has 67, and ATTRS_18, ATTRS_35, ATTRS_36 and ATTRS_38 are longer
     * still. Every other array is shorter than 65 and would throw at this offset.
     */
    public static final int INDEX_244;
    public static final int INDEX_245;
    public static final int INDEX_246;
    public static final int INDEX_247;
    public static final int INDEX_248;
    public static final int INDEX_249;
    public static final int INDEX_250;
    public static final int INDEX_251;
    public static final int INDEX_252;
    public static final int INDEX_253;
    public static final int INDEX_254;
    public static final int INDEX_255;
    public static final int INDEX_256;
    public static final int INDEX_257;
    public static final int INDEX_258;
    public static final int INDEX_259;
    public static final int INDEX_260;
    public static final int INDEX_261;
    public static final int INDEX_262;
    public static final int INDEX_263;
    public static final int INDEX_264;
    public static final int INDEX_265;
    public static final int INDEX_266;
    public static final int INDEX_267;
    /**
     * Last of the position fields, set to 15 by the final statement of the static block. A new
     * INDEX field needs both a declaration here and its own assignment there, or the class does
     * not compile.
     */
    public static final int INDEX_268;

    /**
     * Twenty-nine ids in ascending order, so valid offsets run 0 to 28. Counting from the start,
     * offset 12 holds 2130968879 and offset 18 holds 2130968998. Inserting an id earlier in the
     * list slides every later id one place, so an insertion before offset 12 would move 2130968879
     * to 13, and any INDEX value computed for this array past that point would have to rise by one
     * in the static block.
     */
    public static final int[] ATTRS_1 = new int[] {
            2130968637,
            2130968644,
            2130968645,
            2130968794,
            2130968795,
            2130968796,
            2130968797,
            2130968798,
            2130968799,
            2130968837,
            2130968854,
            2130968855,
            2130968879,
            2130968967,
            2130968974,
            2130968980,
            2130968981,
            2130968984,
            2130968998,
            2130969016,
            2130969125,
            2130969203,
            2130969248,
            2130969255,
            2130969256,
            2130969340,
            2130969344,
            2130969435,
            2130969447
    };

    /**
     * A single id, so only offset 0 exists. The same id is also the first entry of ATTRS_40 and of
     * ATTRS_62, so offset 0 reads it from all three arrays, while offset 1 reads a different id
     * from those two and throws here.
     */
    public static final int[] ATTRS_2 = new int[] {
            16842931
    };

    /**
     * One id, readable only at offset 0. The same value sits at offset 0 in ATTRS_25, at offset 11
     * in ATTRS_35 and at offset 3 in ATTRS_123, so a position worked out for one of these arrays
     * cannot be reused for another even when the id wanted is the same.
     */
    public static final int[] ATTRS_3 = new int[] {
            16843071
    };

    /**
     * Has length zero: a loop over it runs no iterations, and indexing it at any offset, even 0,
     * throws ArrayIndexOutOfBoundsException. It is still a real array object, not null, so reading
     * its length is fine.
     */
    public static final int[] ATTRS_4 = new int[] {};

    /**
     * Six ids whose first two, 2130968637 and 2130968644, also open ATTRS_1 at the same offsets 0
     * and 1. After that the lists part: 2130968967 is at offset 3 here but at offset 13 in
     * ATTRS_1, because ATTRS_1 has ten more ids in front of it.
     */
    public static final int[] ATTRS_5 = new int[] {
            2130968637,
            2130968644,
            2130968753,
            2130968967,
            2130969344,
            2130969447
    };

    public static final int[] ATTRS_6 = new int[] {
            2130968899,
            2130969004
    };

    public static final int[] ATTRS_7 = new int[] {
            16842994,
            2130968691,
            2130968692,
            2130969114,
            2130969115,
            2130969199,
            2130969303,
            2130969306
    };

    /**
     * Holds the same six ids, in the same order, as ATTRS_111, yet the two fields refer to
     * separate array objects: comparing them with == gives false while java.util.Arrays.equals
     * gives true, and writing an element of one leaves the other unchanged.
     */
    public static final int[] ATTRS_8 = new int[] {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };

    /**
     * Two ids; the second, 16843161, is also the first entry of ATTRS_10 and the only entry of
     * ATTRS_112. The same id is at offset 1 here and at offset 0 in the other two, which again
     * shows that an offset belongs to one array.
     */
    public static final int[] ATTRS_9 = new int[] {
            16842960,
            16843161
    };

    public static final int[] ATTRS_10 = new int[] {
            16843161,
            16843849,
            16843850,
            16843851
    };

    /**
     * Eight ids. 2130968879 appears here at offset 3, after three smaller ids; it is at offset 12
     * in ATTRS_1 and at offset 4 in ATTRS_45, so one id shared by many arrays still needs a
     * separate position for each.
     */
    public static final int[] ATTRS_11 = new int[] {
            16842964,
            16843919,
            16844096,
            2130968879,
            2130968900,
            2130969104,
            2130969105,
            2130969334
    };

    public static final int[] ATTRS_12 = new int[] {
            2130969328,
            2130969329,
            2130969331,
            2130969332
    };

    public static final int[] ATTRS_13 = new int[] {
            2130969102,
            2130969103
    };

    public static final int[] ATTRS_14 = new int[] {
            16843033,
            2130969319,
            2130969433,
            2130969434
    };

    public static final int[] ATTRS_15 = new int[] {
            16843074,
            2130969429,
            2130969430,
            2130969431
    };

    public static final int[] ATTRS_16 = new int[] {
            16842804,
            16843117,
            16843118,
            16843119,
            16843120,
            16843666,
            16843667
    };

    public static final int[] ATTRS_17 = new int[] {
            16842804,
            2130968631,
            2130968632,
            2130968633,
            2130968634,
            2130968635,
            2130968863,
            2130968864,
            2130968865,
            2130968866,
            2130968868,
            2130968869,
            2130968870,
            2130968871,
            2130968924,
            2130968946,
            2130968956,
            2130969038,
            2130969107,
            2130969385,
            2130969413
    };

    /**
     * The longest array, 127 ids in ascending order, offsets 0 to 126. Offsets 2 to 14 hold the
     * consecutive ids 2130968577 to 2130968589, but 2130968590 is not in the list, so 2130968591
     * sits at 15; an offset cannot be found by subtracting the first id and has to be counted. An
     * insertion here shifts every one of the many entries after it.
     */
    public static final int[] ATTRS_18 = new int[] {
            16842839,
            16842926,
            2130968577,
            2130968578,
            2130968579,
            2130968580,
            2130968581,
            2130968582,
            2130968583,
            2130968584,
            2130968585,
            2130968586,
            2130968587,
            2130968588,
            2130968589,
            2130968591,
            2130968592,
            2130968593,
            2130968594,
            2130968595,
            2130968596,
            2130968597,
            2130968598,
            2130968599,
            2130968600,
            2130968601,
            2130968602,
            2130968603,
            2130968604,
            2130968605,
            2130968606,
            2130968607,
            2130968608,
            2130968609,
            2130968613,
            2130968614,
            2130968615,
            2130968616,
            2130968617,
            2130968630,
            2130968667,
            2130968684,
            2130968685,
            2130968686,
            2130968687,
            2130968688,
            2130968694,
            2130968695,
            2130968708,
            2130968717,
            2130968761,
            2130968762,
            2130968763,
            2130968764,
            2130968765,
            2130968766,
            2130968767,
            2130968774,
            2130968775,
            2130968782,
            2130968809,
            2130968850,
            2130968851,
            2130968852,
            2130968856,
            2130968858,
            2130968873,
            2130968874,
            2130968876,
            2130968877,
            2130968878,
            2130968980,
            2130968995,
            2130969110,
            2130969111,
            2130969112,
            2130969113,
            2130969116,
            2130969117,
            2130969118,
            2130969119,
            2130969120,
            2130969121,
            2130969122,
            2130969123,
            2130969124,
            2130969226,
            2130969227,
            2130969228,
            2130969247,
            2130969249,
            2130969259,
            2130969261,
            2130969262,
            2130969263,
            2130969284,
            2130969285,
            2130969286,
            2130969287,
            2130969316,
            2130969317,
            2130969351,
            2130969396,
            2130969398,
            2130969399,
            2130969400,
            2130969402,
            2130969403,
            2130969404,
            2130969405,
            2130969408,
            2130969409,
            2130969449,
            2130969450,
            2130969451,
            2130969452,
            2130969481,
            2130969490,
            2130969491,
            2130969492,
            2130969493,
            2130969494,
            2130969495,
            2130969496,
            2130969497,
            2130969498,
            2130969499
    };

    /**
     * As with every array here, final fixes only which array object the field refers to; its
     * elements can still be written, and since all readers share the one object, such a write
     * would be seen through this field everywhere.
     */
    public static final int[] ATTRS_19 = new int[] {
            2130968638,
            2130968648,
            2130968650,
            2130968982,
            2130969158,
            2130969208,
            2130969480
    };

    public static final int[] ATTRS_20 = new int[] {
            16843065,
            2130968972,
            2130968999,
            2130969168,
            2130969296,
            2130969298,
            2130969459,
            2130969462,
            2130969464
    };

    public static final int[] ATTRS_21 = new int[] {
            2130968646,
            2130968879,
            2130968912,
            2130968913,
            2130968914,
            2130968915,
            2130968916,
            2130968975,
            2130969219,
            2130969221,
            2130969222
    };

    public static final int[] ATTRS_22 = new int[] {
            2130969011
    };

    /**
     * Eighteen ids. The pair 2130969291 and 2130969294 sits at offsets 16 and 17 here, at offsets
     * 7 and 8 in ATTRS_72, and at 0 and 1 in ATTRS_75, which contains nothing else.
     */
    public static final int[] ATTRS_23 = new int[] {
            16843039,
            16843840,
            2130968646,
            2130968657,
            2130968658,
            2130968659,
            2130968660,
            2130968661,
            2130968663,
            2130968664,
            2130968665,
            2130968962,
            2130969219,
            2130969221,
            2130969222,
            2130969225,
            2130969291,
            2130969294
    };

    public static final int[] ATTRS_24 = new int[] {
            2130968618
    };

    public static final int[] ATTRS_25 = new int[] {
            16843071,
            16843072,
            2130968699,
            2130968700,
            2130968701,
            2130968703,
            2130968704,
            2130968705,
            2130968800,
            2130968801,
            2130968803,
            2130968804,
            2130968806
    };

    /**
     * Forty-two ids, offsets 0 to 41: seven smaller values starting at 16842804, then 35 larger
     * ones ascending to 2130969414. Among the arrays long enough for offsets 40 and 41 it is the
     * shortest.
     */
    public static final int[] ATTRS_26 = new int[] {
            16842804,
            16842901,
            16842904,
            16842923,
            16843039,
            16843087,
            16843237,
            2130968711,
            2130968712,
            2130968715,
            2130968716,
            2130968718,
            2130968719,
            2130968720,
            2130968722,
            2130968723,
            2130968724,
            2130968725,
            2130968726,
            2130968727,
            2130968728,
            2130968733,
            2130968734,
            2130968735,
            2130968737,
            2130968746,
            2130968747,
            2130968748,
            2130968749,
            2130968750,
            2130968751,
            2130968752,
            2130968891,
            2130968973,
            2130968985,
            2130968989,
            2130969270,
            2130969291,
            2130969294,
            2130969300,
            2130969410,
            2130969414
    };

    public static final int[] ATTRS_27 = new int[] {
            2130968710,
            2130968729,
            2130968730,
            2130968731,
            2130969289,
            2130969307,
            2130969308
    };

    public static final int[] ATTRS_28 = new int[] {
            2130969000,
            2130969002,
            2130969003
    };

    public static final int[] ATTRS_29 = new int[] {
            2130968742,
            2130968745
    };

    public static final int[] ATTRS_30 = new int[] {
            2130968743,
            2130969150,
            2130969290
    };

    public static final int[] ATTRS_31 = new int[] {
            2130968757,
            2130968758,
            2130968807,
            2130968902,
            2130968903,
            2130968904,
            2130968905,
            2130968906,
            2130968907,
            2130968908,
            2130968911,
            2130968958,
            2130969161,
            2130969279,
            2130969281,
            2130969335,
            2130969435,
            2130969437,
            2130969438,
            2130969448
    };

    public static final int[] ATTRS_32 = new int[] {
            2130969046,
            2130969047
    };

    public static final int[] ATTRS_33 = new int[] {
            16843173,
            16843551,
            2130968619
    };

    public static final int[] ATTRS_34 = new int[] {
            16843015,
            2130968689,
            2130968696,
            2130968697
    };

    /**
     * 109 ids, offsets 0 to 108. ATTRS_38 has two more ids, 16843189 and 16843190, just before
     * 16843551, so 16843551 is at offset 13 here and at 15 there. Inside the run from 2130969048
     * to 2130969098 the id 2130969090 is absent, so ids after 2130969089 sit one offset lower than
     * subtraction from the run's start would give.
     */
    public static final int[] ATTRS_35 = new int[] {
            16842948,
            16842960,
            16842972,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843701,
            16843702,
            16843770,
            16843840,
            2130968622,
            2130968652,
            2130968653,
            2130968654,
            2130968707,
            2130968790,
            2130968862,
            2130968926,
            2130968927,
            2130968928,
            2130968929,
            2130968930,
            2130968931,
            2130968932,
            2130968933,
            2130968934,
            2130968935,
            2130968936,
            2130968937,
            2130968938,
            2130968940,
            2130968941,
            2130968942,
            2130968943,
            2130968944,
            2130969048,
            2130969049,
            2130969050,
            2130969051,
            2130969052,
            2130969053,
            2130969054,
            2130969055,
            2130969056,
            2130969057,
            2130969058,
            2130969059,
            2130969060,
            2130969061,
            2130969062,
            2130969063,
            2130969064,
            2130969065,
            2130969066,
            2130969067,
            2130969068,
            2130969069,
            2130969070,
            2130969071,
            2130969072,
            2130969073,
            2130969074,
            2130969075,
            2130969076,
            2130969077,
            2130969078,
            2130969079,
            2130969080,
            2130969081,
            2130969082,
            2130969083,
            2130969084,
            2130969085,
            2130969086,
            2130969087,
            2130969088,
            2130969089,
            2130969091,
            2130969092,
            2130969093,
            2130969094,
            2130969095,
            2130969096,
            2130969097,
            2130969098,
            2130969193,
            2130969194,
            2130969234,
            2130969241,
            2130969468,
            2130969470,
            2130969482
    };

    /**
     * Ninety ids, ending with 2130969101 at offset 89. Its long run from 2130969048 also appears
     * in ATTRS_35, ATTRS_38 and ATTRS_60, but the ids in front differ, so 2130969048 is at offset
     * 39 here and at 52 in ATTRS_35; counting the 14 smaller ids and 24 larger ones before it
     * gives the 39.
     */
    public static final int[] ATTRS_36 = new int[] {
            16842948,
            16842965,
            16842966,
            16842967,
            16842968,
            16842969,
            16842972,
            16843039,
            16843040,
            16843071,
            16843072,
            16843699,
            16843700,
            16843840,
            2130968652,
            2130968653,
            2130968654,
            2130968707,
            2130968787,
            2130968790,
            2130968926,
            2130968927,
            2130968928,
            2130968929,
            2130968930,
            2130968931,
            2130968932,
            2130968933,
            2130968934,
            2130968935,
            2130968936,
            2130968937,
            2130968938,
            2130968940,
            2130968941,
            2130968942,
            2130968943,
            2130968944,
            2130969040,
            2130969048,
            2130969049,
            2130969050,
            2130969051,
            2130969052,
            2130969053,
            2130969054,
            2130969055,
            2130969056,
            2130969057,
            2130969058,
            2130969059,
            2130969060,
            2130969061,
            2130969062,
            2130969063,
            2130969064,
            2130969065,
            2130969066,
            2130969067,
            2130969068,
            2130969069,
            2130969070,
            2130969071,
            2130969072,
            2130969073,
            2130969074,
            2130969075,
            2130969076,
            2130969077,
            2130969078,
            2130969079,
            2130969080,
            2130969081,
            2130969082,
            2130969083,
            2130969084,
            2130969085,
            2130969086,
            2130969087,
            2130969088,
            2130969089,
            2130969091,
            2130969092,
            2130969093,
            2130969094,
            2130969095,
            2130969096,
            2130969097,
            2130969098,
            2130969101
    };

    public static final int[] ATTRS_37 = new int[] {
            2130968792,
            2130969245
    };

    /**
     * 111 ids. Besides the two extra smaller ids compared with ATTRS_35, it adds 2130968849
     * between 2130968790 and 2130968862 and does not end with 2130969482, so its last slot, offset
     * 110, holds 2130969470.
     */
    public static final int[] ATTRS_38 = new int[] {
            16842948,
            16842960,
            16842972,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843039,
            16843040,
            16843071,
            16843072,
            16843189,
            16843190,
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843701,
            16843702,
            16843770,
            16843840,
            2130968622,
            2130968652,
            2130968653,
            2130968654,
            2130968707,
            2130968790,
            2130968849,
            2130968862,
            2130968926,
            2130968927,
            2130968928,
            2130968929,
            2130968930,
            2130968931,
            2130968932,
            2130968933,
            2130968934,
            2130968935,
            2130968936,
            2130968937,
            2130968938,
            2130968940,
            2130968941,
            2130968942,
            2130968943,
            2130968944,
            2130969048,
            2130969049,
            2130969050,
            2130969051,
            2130969052,
            2130969053,
            2130969054,
            2130969055,
            2130969056,
            2130969057,
            2130969058,
            2130969059,
            2130969060,
            2130969061,
            2130969062,
            2130969063,
            2130969064,
            2130969065,
            2130969066,
            2130969067,
            2130969068,
            2130969069,
            2130969070,
            2130969071,
            2130969072,
            2130969073,
            2130969074,
            2130969075,
            2130969076,
            2130969077,
            2130969078,
            2130969079,
            2130969080,
            2130969081,
            2130969082,
            2130969083,
            2130969084,
            2130969085,
            2130969086,
            2130969087,
            2130969088,
            2130969089,
            2130969091,
            2130969092,
            2130969093,
            2130969094,
            2130969095,
            2130969096,
            2130969097,
            2130969098,
            2130969193,
            2130969194,
            2130969234,
            2130969241,
            2130969468,
            2130969470
    };

    public static final int[] ATTRS_39 = new int[] {
            2130969034,
            2130969333
    };

    public static final int[] ATTRS_40 = new int[] {
            16842931,
            2130969043,
            2130969044,
            2130969045,
            2130969090,
            2130969099,
            2130969100
    };

    public static final int[] ATTRS_41 = new int[] {
            2130968629,
            2130968831,
            2130968832,
            2130968833,
            2130968834,
            2130968835,
            2130968836,
            2130968838,
            2130968839
    };

    public static final int[] ATTRS_42 = new int[] {
            2130968627,
            2130968628,
            2130968651,
            2130968760,
            2130968867,
            2130968961,
            2130969315,
            2130969417
    };

    public static final int[] ATTRS_43 = new int[] {
            2130968756,
            2130968879,
            2130968909,
            2130968973,
            2130969300,
            2130969305
    };

    public static final int[] ATTRS_44 = new int[] {
            2130968655,
            2130968656
    };

    /**
     * Seventeen ids, offsets 0 to 16; 2130968879 is at offset 4, after 16842766 and three larger
     * ids, and 2130969477 closes the list at offset 16.
     */
    public static final int[] ATTRS_45 = new int[] {
            16842766,
            2130968646,
            2130968647,
            2130968666,
            2130968879,
            2130968891,
            2130968917,
            2130968918,
            2130968973,
            2130968983,
            2130969160,
            2130969254,
            2130969270,
            2130969291,
            2130969294,
            2130969300,
            2130969477
    };

    /**
     * Holds only 2130968655, the first id of ATTRS_44. Offset 0 reads that value from both arrays,
     * while offset 1 exists only in ATTRS_44 and throws here.
     */
    public static final int[] ATTRS_46 = new int[] {
            2130968655
    };

    public static final int[] ATTRS_47 = new int[] {
            2130969025,
            2130969108
    };

    /**
     * Seven consecutive ids, 2130968948 to 2130968954, so within this array an offset equals the
     * id minus 2130968948, for example 2130968951 at offset 3; that shortcut holds only while the
     * list stays gap-free.
     */
    public static final int[] ATTRS_48 = new int[] {
            2130968948,
            2130968949,
            2130968950,
            2130968951,
            2130968952,
            2130968953,
            2130968954
    };

    public static final int[] ATTRS_49 = new int[] {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130968945,
            2130968955,
            2130968956,
            2130968957,
            2130969476
    };

    public static final int[] ATTRS_50 = new int[] {
            16843017,
            16843264,
            2130968959
    };

    public static final int[] ATTRS_51 = new int[] {
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051
    };

    public static final int[] ATTRS_52 = new int[] {
            16843173,
            16844052
    };

    public static final int[] ATTRS_53 = new int[] {
            2130968621,
            2130968683,
            2130968808,
            2130968828,
            2130969217,
            2130969271,
            2130969272,
            2130969273,
            2130969484
    };

    public static final int[] ATTRS_54 = new int[] {
            2130969219,
            2130969221,
            2130969222,
            2130969225
    };

    /**
     * Eighteen ids beginning with the run 16843551 to 16843560. ATTRS_56 and ATTRS_58 drop
     * 16843552 and 16843553 from that run, so 16843554 is at offset 3 here but at offset 1 in both
     * of them.
     */
    public static final int[] ATTRS_55 = new int[] {
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130968830,
            2130968960,
            2130969193,
            2130969195,
            2130969468,
            2130969470
    };

    /**
     * Twenty ids, offsets 0 to 19. It matches ATTRS_58 up to offset 15, then ends 2130969486 to
     * 2130969489 where ATTRS_58 ends 2130969485 to 2130969488; as a result 2130969486 is at offset
     * 16 here and at 17 in ATTRS_58.
     */
    public static final int[] ATTRS_56 = new int[] {
            16843551,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130968830,
            2130968960,
            2130969193,
            2130969195,
            2130969468,
            2130969470,
            2130969486,
            2130969487,
            2130969488,
            2130969489
    };

    public static final int[] ATTRS_57 = new int[] {
            2130968830,
            2130968862,
            2130968960,
            2130969032,
            2130969195,
            2130969234,
            2130969236,
            2130969237,
            2130969238,
            2130969239,
            2130969309,
            2130969468
    };

    public static final int[] ATTRS_58 = new int[] {
            16843551,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840,
            2130968830,
            2130968960,
            2130969193,
            2130969195,
            2130969468,
            2130969470,
            2130969485,
            2130969486,
            2130969487,
            2130969488
    };

    public static final int[] ATTRS_59 = new int[] {
            2130968960,
            2130969195,
            2130969196,
            2130969197,
            2130969210,
            2130969212,
            2130969213,
            2130969473,
            2130969474,
            2130969475
    };

    /**
     * Sixty-seven ids, offsets 0 to 66. Its run from 2130969048 lacks both 2130969079 and
     * 2130969090, while ATTRS_35, ATTRS_36 and ATTRS_38 lack only 2130969090, so every id after
     * 2130969078 sits one more place lower here than in the corresponding stretch of those arrays.
     */
    public static final int[] ATTRS_60 = new int[] {
            16842948,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843701,
            16843702,
            2130968652,
            2130968653,
            2130968654,
            2130968707,
            2130968790,
            2130969048,
            2130969049,
            2130969050,
            2130969051,
            2130969052,
            2130969053,
            2130969054,
            2130969055,
            2130969056,
            2130969057,
            2130969058,
            2130969059,
            2130969060,
            2130969061,
            2130969062,
            2130969063,
            2130969064,
            2130969065,
            2130969066,
            2130969067,
            2130969068,
            2130969069,
            2130969070,
            2130969071,
            2130969072,
            2130969073,
            2130969074,
            2130969075,
            2130969076,
            2130969077,
            2130969078,
            2130969080,
            2130969081,
            2130969082,
            2130969083,
            2130969084,
            2130969085,
            2130969086,
            2130969087,
            2130969088,
            2130969089,
            2130969091,
            2130969092,
            2130969093,
            2130969094,
            2130969095,
            2130969096,
            2130969097,
            2130969098,
            2130969159,
            2130969163,
            2130969167,
            2130969171
    };

    /**
     * Nine ids; 16842948 is at offset 1 here, while it opens ATTRS_35, ATTRS_36, ATTRS_38,
     * ATTRS_60 and ATTRS_100 at offset 0 and is the only entry of ATTRS_129.
     */
    public static final int[] ATTRS_61 = new int[] {
            16842927,
            16842948,
            16843046,
            16843047,
            16843048,
            2130968855,
            2130968857,
            2130969164,
            2130969299
    };

    public static final int[] ATTRS_62 = new int[] {
            16842931,
            16842996,
            16842997,
            16843137
    };

    public static final int[] ATTRS_63 = new int[] {
            2130968997,
            2130969001
    };

    public static final int[] ATTRS_64 = new int[] {
            16843436,
            16843437
    };

    public static final int[] ATTRS_65 = new int[] {
            2130968639,
            2130968640,
            2130968641,
            2130968642
    };

    public static final int[] ATTRS_66 = new int[] {
            2130969127,
            2130969128,
            2130969129,
            2130969130,
            2130969131
    };

    /**
     * One id, 16843296, which is also at offset 2 of ATTRS_103, after 16842970 and 16843039.
     */
    public static final int[] ATTRS_67 = new int[] {
            16843296
    };

    public static final int[] ATTRS_68 = new int[] {
            16842964,
            16843191,
            16843192,
            16843193,
            16843194,
            16843237,
            2130968646,
            2130968647,
            2130968816,
            2130968879,
            2130968984,
            2130968986,
            2130968987,
            2130968988,
            2130968990,
            2130968991,
            2130969270,
            2130969291,
            2130969294,
            2130969336,
            2130969337
    };

    public static final int[] ATTRS_69 = new int[] {
            2130968709,
            2130969289,
            2130969308
    };

    public static final int[] ATTRS_70 = new int[] {
            16843277,
            2130968840,
            2130968841,
            2130968842,
            2130968843,
            2130969207,
            2130969260,
            2130969500,
            2130969501,
            2130969502
    };

    public static final int[] ATTRS_71 = new int[] {
            16843191,
            16843192,
            16843193,
            16843194,
            2130969009,
            2130969018,
            2130969019,
            2130969026,
            2130969027,
            2130969031
    };

    public static final int[] ATTRS_72 = new int[] {
            16843237,
            2130968702,
            2130968711,
            2130968713,
            2130968714,
            2130968715,
            2130969270,
            2130969291,
            2130969294,
            2130969330,
            2130969336,
            2130969337
    };

    /**
     * ATTRS_73 and ATTRS_74 list the same two ids in the same order but are two separate objects,
     * so == between them is false and a change to an element of one shows in that array only.
     */
    public static final int[] ATTRS_73 = new int[] {
            2130968696,
            2130969478
    };

    /**
     * 2130969478 is at offset 1 here and in ATTRS_73, but it is the sole entry, at offset 0, of
     * ATTRS_115.
     */
    public static final int[] ATTRS_74 = new int[] {
            2130968696,
            2130969478
    };

    /**
     * Only the pair 2130969291 and 2130969294, at offsets 0 and 1; the same pair recurs inside
     * larger arrays, for example at offsets 55 and 56 of ATTRS_120.
     */
    public static final int[] ATTRS_75 = new int[] {
            2130969291,
            2130969294
    };

    /**
     * Differs from ATTRS_77 only in its first id, so offsets 1 and 2 read the same values,
     * 16844159 and 2130969107, from either array while offset 0 does not.
     */
    public static final int[] ATTRS_76 = new int[] {
            16843958,
            16844159,
            2130969107
    };

    public static final int[] ATTRS_77 = new int[] {
            16842804,
            16844159,
            2130969107
    };

    public static final int[] ATTRS_78 = new int[] {
            2130968744,
            2130969033
    };

    public static final int[] ATTRS_79 = new int[] {
            2130969202,
            2130969341,
            2130969436
    };

    public static final int[] ATTRS_80 = new int[] {
            16842766,
            16842960,
            16843156,
            16843230,
            16843231,
            16843232
    };

    /**
     * Twenty-three ids. Its first id, 16842754, also opens ATTRS_116, and 16842766 at offset 1
     * here is at offset 0 in ATTRS_45, ATTRS_80, ATTRS_106 and ATTRS_120.
     */
    public static final int[] ATTRS_81 = new int[] {
            16842754,
            16842766,
            16842960,
            16843014,
            16843156,
            16843230,
            16843231,
            16843233,
            16843234,
            16843235,
            16843236,
            16843237,
            16843375,
            2130968590,
            2130968610,
            2130968612,
            2130968620,
            2130968793,
            2130968990,
            2130968991,
            2130969209,
            2130969297,
            2130969454
    };

    public static final int[] ATTRS_82 = new int[] {
            16842926,
            16843052,
            16843053,
            16843054,
            16843055,
            16843056,
            16843057,
            2130969253,
            2130969338
    };

    /**
     * Six consecutive ids, 2130969172 to 2130969177, so here 2130969175 is at offset 3; that
     * arithmetic works only inside this array.
     */
    public static final int[] ATTRS_83 = new int[] {
            2130969172,
            2130969173,
            2130969174,
            2130969175,
            2130969176,
            2130969177
    };

    public static final int[] ATTRS_84 = new int[] {
            2130968622,
            2130968862,
            2130969192,
            2130969194,
            2130969234,
            2130969468
    };

    public static final int[] ATTRS_85 = new int[] {
            2130969211,
            2130969214
    };

    public static final int[] ATTRS_86 = new int[] {
            2130968625,
            2130968829,
            2130969040,
            2130969178,
            2130969193,
            2130969301
    };

    public static final int[] ATTRS_87 = new int[] {
            2130968844,
            2130969041
    };

    public static final int[] ATTRS_88 = new int[] {
            2130969382,
            2130969383,
            2130969384
    };

    public static final int[] ATTRS_89 = new int[] {
            2130968646,
            2130968879,
            2130969008,
            2130969013,
            2130969014,
            2130969017,
            2130969029,
            2130969030,
            2130969031,
            2130969037,
            2130969165
    };

    public static final int[] ATTRS_90 = new int[] {
            2130968966,
            2130969166
    };

    public static final int[] ATTRS_91 = new int[] {
            16842964,
            16842973,
            16843039,
            2130968879,
            2130968966,
            2130969008,
            2130969010,
            2130969012,
            2130969013,
            2130969014,
            2130969015,
            2130969018,
            2130969019,
            2130969020,
            2130969021,
            2130969022,
            2130969023,
            2130969024,
            2130969028,
            2130969031,
            2130969165,
            2130969291,
            2130969294
    };

    public static final int[] ATTRS_92 = new int[] {
            2130968741,
            2130969381
    };

    public static final int[] ATTRS_93 = new int[] {
            2130968859,
            2130968860,
            2130968861,
            2130969106,
            2130969155,
            2130969162,
            2130969198,
            2130969206,
            2130969215,
            2130969455,
            2130969456,
            2130969457
    };

    public static final int[] ATTRS_94 = new int[] {
            16843126,
            16843465,
            2130969216
    };

    public static final int[] ATTRS_95 = new int[] {
            2130969327
    };

    public static final int[] ATTRS_96 = new int[] {
            16842972,
            16843551,
            2130969079,
            2130969193,
            2130969482
    };

    public static final int[] ATTRS_97 = new int[] {
            2130969150
    };

    public static final int[] ATTRS_98 = new int[] {
            2130969169,
            2130969479
    };

    public static final int[] ATTRS_99 = new int[] {
            2130969218,
            2130969224
    };

    public static final int[] ATTRS_100 = new int[] {
            16842948,
            16842987,
            16842993,
            2130968919,
            2130968920,
            2130968921,
            2130968922,
            2130968923,
            2130969042,
            2130969269,
            2130969314,
            2130969320
    };

    public static final int[] ATTRS_101 = new int[] {
            2130969005
    };

    public static final int[] ATTRS_102 = new int[] {
            2130968662
    };

    public static final int[] ATTRS_103 = new int[] {
            16842970,
            16843039,
            16843296,
            16843364,
            2130968746,
            2130968786,
            2130968845,
            2130968963,
            2130968992,
            2130969039,
            2130969257,
            2130969258,
            2130969282,
            2130969283,
            2130969339,
            2130969348,
            2130969483
    };

    /**
     * Ten ids; 2130968816 is not among them, so after 2130968815 at offset 4 comes 2130968817 at
     * offset 5 rather than at 6.
     */
    public static final int[] ATTRS_104 = new int[] {
            2130968811,
            2130968812,
            2130968813,
            2130968814,
            2130968815,
            2130968817,
            2130968818,
            2130968819,
            2130968820,
            2130968821
    };

    /**
     * Eleven ids whose first seven run 2130968800 to 2130968806 without a gap. ATTRS_25 lacks
     * 2130968802 and 2130968805 and has eight ids in front, so 2130968806 is at offset 6 here and
     * at offset 12 there.
     */
    public static final int[] ATTRS_105 = new int[] {
            2130968800,
            2130968801,
            2130968802,
            2130968803,
            2130968804,
            2130968805,
            2130968806,
            2130969291,
            2130969294,
            2130969336,
            2130969337
    };

    public static final int[] ATTRS_106 = new int[] {
            16842766,
            16842788,
            16843078,
            16843486,
            16843487,
            2130968964,
            2130968965,
            2130969035,
            2130969036,
            2130969418,
            2130969419,
            2130969420,
            2130969421,
            2130969422,
            2130969426,
            2130969427,
            2130969428,
            2130969432,
            2130969459,
            2130969460,
            2130969461,
            2130969463
    };

    public static final int[] ATTRS_107 = new int[] {
            2130969311,
            2130969312,
            2130969313
    };

    public static final int[] ATTRS_108 = new int[] {
            16843039,
            2130968611,
            2130968623,
            2130968643,
            2130968646,
            2130968647,
            2130968879,
            2130969156
    };

    public static final int[] ATTRS_109 = new int[] {
            16842930,
            16843126,
            16843131,
            16843362,
            2130969248
    };

    public static final int[] ATTRS_110 = new int[] {
            16842960,
            2130968791
    };

    public static final int[] ATTRS_111 = new int[] {
            16843036,
            16843156,
            16843157,
            16843158,
            16843532,
            16843533
    };

    public static final int[] ATTRS_112 = new int[] {
            16843161
    };

    public static final int[] ATTRS_113 = new int[] {
            2130968846
    };

    public static final int[] ATTRS_114 = new int[] {
            16843044,
            16843045,
            16843074,
            2130969302,
            2130969318,
            2130969349,
            2130969350,
            2130969352,
            2130969423,
            2130969424,
            2130969425,
            2130969458,
            2130969465,
            2130969466
    };

    public static final int[] ATTRS_115 = new int[] {
            2130969478
    };

    public static final int[] ATTRS_116 = new int[] {
            16842754,
            16842994,
            16843087
    };

    /**
     * Twenty-six ids with two gaps: 2130969366 and 2130969377 are absent. So 2130969365 is at
     * offset 12 and 2130969367 at 13, and past the second gap each id sits two places below what
     * subtraction from 2130969353 would give.
     */
    public static final int[] ATTRS_117 = new int[] {
            2130969353,
            2130969354,
            2130969355,
            2130969356,
            2130969357,
            2130969358,
            2130969359,
            2130969360,
            2130969361,
            2130969362,
            2130969363,
            2130969364,
            2130969365,
            2130969367,
            2130969368,
            2130969369,
            2130969370,
            2130969371,
            2130969372,
            2130969373,
            2130969374,
            2130969375,
            2130969376,
            2130969378,
            2130969379,
            2130969380
    };

    public static final int[] ATTRS_118 = new int[] {
            16842901,
            16842902,
            16842903,
            16842904,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            16844165,
            2130968946,
            2130968956,
            2130969385,
            2130969413
    };

    public static final int[] ATTRS_119 = new int[] {
            2130969411
    };

    /**
     * Sixty-five ids in ascending order, offsets 0 to 64, so an offset of 64 reads its last id,
     * 2130969347; no shorter array can take that offset. The pair 2130969291 and 2130969294 sits
     * at offsets 55 and 56.
     */
    public static final int[] ATTRS_120 = new int[] {
            16842766,
            16842906,
            16843039,
            16843071,
            16843088,
            2130968672,
            2130968673,
            2130968674,
            2130968675,
            2130968676,
            2130968677,
            2130968678,
            2130968679,
            2130968680,
            2130968681,
            2130968682,
            2130968822,
            2130968823,
            2130968824,
            2130968825,
            2130968826,
            2130968827,
            2130968883,
            2130968884,
            2130968885,
            2130968886,
            2130968887,
            2130968888,
            2130968892,
            2130968893,
            2130968894,
            2130968895,
            2130968896,
            2130968897,
            2130968898,
            2130968901,
            2130968968,
            2130968969,
            2130968970,
            2130968971,
            2130968976,
            2130968977,
            2130968978,
            2130968979,
            2130969229,
            2130969230,
            2130969231,
            2130969232,
            2130969233,
            2130969242,
            2130969243,
            2130969244,
            2130969250,
            2130969251,
            2130969252,
            2130969291,
            2130969294,
            2130969322,
            2130969323,
            2130969324,
            2130969325,
            2130969326,
            2130969345,
            2130969346,
            2130969347
    };

    public static final int[] ATTRS_121 = new int[] {
            16842804,
            2130968889,
            2130968890
    };

    /**
     * Thirty ids. It shares 2130968794 to 2130968799 with ATTRS_1, but at offsets 5 to 10 here
     * against 3 to 8 there, because it has five ids in front of that run and ATTRS_1 has three.
     */
    public static final int[] ATTRS_122 = new int[] {
            16842927,
            16843072,
            2130968690,
            2130968754,
            2130968755,
            2130968794,
            2130968795,
            2130968796,
            2130968797,
            2130968798,
            2130968799,
            2130969125,
            2130969126,
            2130969157,
            2130969165,
            2130969200,
            2130969201,
            2130969248,
            2130969340,
            2130969342,
            2130969343,
            2130969435,
            2130969439,
            2130969440,
            2130969441,
            2130969442,
            2130969443,
            2130969444,
            2130969445,
            2130969446
    };

    public static final int[] ATTRS_123 = new int[] {
            16842804,
            16842965,
            16842998,
            16843071,
            16843072,
            16843087,
            2130968646
    };

    /**
     * Eleven ids identical to offsets 1 to 11 of ATTRS_55, so each shared id is one place lower
     * here; 16843770, for example, is at offset 9 here and at 10 in ATTRS_55.
     */
    public static final int[] ATTRS_124 = new int[] {
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843558,
            16843559,
            16843560,
            16843770,
            16843840
    };

    public static final int[] ATTRS_125 = new int[] {
            16842960,
            2130968636,
            2130968788,
            2130968789,
            2130968875,
            2130969041,
            2130969190,
            2130969234,
            2130969321,
            2130969467,
            2130969469
    };

    public static final int[] ATTRS_126 = new int[] {
            2130968791,
            2130969265,
            2130969266,
            2130969267,
            2130969268
    };

    public static final int[] ATTRS_127 = new int[] {
            16842752,
            16842970,
            2130969220,
            2130969223,
            2130969415
    };

    public static final int[] ATTRS_128 = new int[] {
            16842964,
            2130968646,
            2130968647
    };

    /**
     * A single id, 16842948, readable only at offset 0.
     */
    public static final int[] ATTRS_129 = new int[] {
            16842948
    };

    /**
     * Last array, with three ids. 16842960 at offset 0 here is also at offset 0 in ATTRS_9 and
     * ATTRS_110 but at offset 1 in ATTRS_35 and ATTRS_80.
     */
    public static final int[] ATTRS_130 = new int[] {
            16842960,
            16842994,
            16842995
    };

    

    static {
        // Static field initializers and static blocks run in the order written, so every ATTRS
        // array above already exists when these assignments start. The assignments interleave
        // several runs that each climb by one: INDEX_1, INDEX_4, INDEX_8 and INDEX_14 take 18, 19,
        // 20 and 21, so a neighbouring line is no guide to the value a new field should get.
        INDEX_1 = 18;
        // Starts another run: INDEX_2, INDEX_5, INDEX_9, INDEX_16 and INDEX_23 receive 1, 2, 3, 4
        // and 5.
        INDEX_2 = 1;
        // INDEX_3 and INDEX_7 take 16 and 17, a third run interleaved with the other two.
        INDEX_3 = 16;
        INDEX_4 = 19;
        INDEX_5 = 2;
        INDEX_6 = 0;
        INDEX_7 = 17;
        INDEX_8 = 20;
        INDEX_9 = 3;
        INDEX_10 = 1;
        INDEX_11 = 0;
        INDEX_12 = 18;
        INDEX_13 = 0;
        INDEX_14 = 21;
        INDEX_15 = 0;
        INDEX_16 = 4;
        INDEX_17 = 2;
        INDEX_18 = 1;
        INDEX_19 = 19;
        INDEX_20 = 1;
        INDEX_21 = 22;
        INDEX_22 = 1;
        INDEX_23 = 5;
        INDEX_24 = 2;
        INDEX_25 = 20;
        INDEX_26 = 2;
        INDEX_27 = 23;
        INDEX_28 = 6;
        INDEX_29 = 0;
        INDEX_30 = 3;
        INDEX_31 = 21;
        INDEX_32 = 3;
        INDEX_33 = 24;
        INDEX_34 = 0;
        INDEX_35 = 7;
        INDEX_36 = 1;
        INDEX_37 = 4;
        INDEX_38 = 22;
        INDEX_39 = 4;
        INDEX_40 = 25;
        INDEX_41 = 1;
        INDEX_42 = 8;
        INDEX_43 = 2;
        INDEX_44 = 5;
        INDEX_45 = 23;
        INDEX_46 = 5;
        INDEX_47 = 26;
        INDEX_48 = 2;
        INDEX_49 = 9;
        INDEX_50 = 6;
        INDEX_51 = 24;
        INDEX_52 = 6;
        INDEX_53 = 27;
        INDEX_54 = 3;
        INDEX_55 = 10;
        INDEX_56 = 7;
        INDEX_57 = 25;
        // 28 is the last slot of a 29-id array such as ATTRS_1, and lies beyond the end of every
        // array of 28 or fewer ids.
        INDEX_58 = 28;
        INDEX_59 = 4;
        INDEX_60 = 11;
        INDEX_61 = 0;
        INDEX_62 = 26;
        INDEX_63 = 29;
        INDEX_64 = 5;
        INDEX_65 = 12;
        INDEX_66 = 1;
        INDEX_67 = 27;
        INDEX_68 = 30;
        INDEX_69 = 6;
        INDEX_70 = 13;
        INDEX_71 = 2;
        INDEX_72 = 28;
        INDEX_73 = 31;
        INDEX_74 = 7;
        INDEX_75 = 14;
        INDEX_76 = 29;
        INDEX_77 = 0;
        INDEX_78 = 32;
        INDEX_79 = 8;
        INDEX_80 = 15;
        INDEX_81 = 30;
        INDEX_82 = 1;
        INDEX_83 = 33;
        INDEX_84 = 9;
        INDEX_85 = 16;
        INDEX_86 = 31;
        INDEX_87 = 2;
        INDEX_88 = 34;
        INDEX_89 = 10;
        INDEX_90 = 19;
        INDEX_91 = 32;
        INDEX_92 = 3;
        INDEX_93 = 35;
        INDEX_94 = 11;
        INDEX_95 = 20;
        INDEX_96 = 33;
        INDEX_97 = 4;
        INDEX_98 = 36;
        INDEX_99 = 12;
        INDEX_100 = 34;
        INDEX_101 = 5;
        INDEX_102 = 37;
        INDEX_103 = 15;
        INDEX_104 = 0;
        INDEX_105 = 35;
        INDEX_106 = 6;
        INDEX_107 = 39;
        INDEX_108 = 16;
        INDEX_109 = 1;
        INDEX_110 = 0;
        INDEX_111 = 36;
        INDEX_112 = 7;
        INDEX_113 = 40;
        INDEX_114 = 2;
        INDEX_115 = 1;
        INDEX_116 = 37;
        INDEX_117 = 8;
        INDEX_118 = 41;
        INDEX_119 = 0;
        INDEX_120 = 2;
        INDEX_121 = 38;
        INDEX_122 = 9;
        INDEX_123 = 1;
        INDEX_124 = 3;
        INDEX_125 = 39;
        INDEX_126 = 10;
        INDEX_127 = 0;
        INDEX_128 = 0;
        INDEX_129 = 2;
        INDEX_130 = 4;
        INDEX_131 = 40;
        INDEX_132 = 11;
        // INDEX_133 and INDEX_134 both receive 1 on consecutive lines, but they stay independent
        // fields: editing one assignment leaves the other unchanged, and neither is derived from
        // the other.
        INDEX_133 = 1;
        INDEX_134 = 1;
        INDEX_135 = 3;
        INDEX_136 = 5;
        INDEX_137 = 41;
        INDEX_138 = 12;
        INDEX_139 = 2;
        INDEX_140 = 4;
        INDEX_141 = 6;
        INDEX_142 = 42;
        INDEX_143 = 13;
        INDEX_144 = 3;
        INDEX_145 = 6;
        INDEX_146 = 7;
        INDEX_147 = 43;
        INDEX_148 = 14;
        INDEX_149 = 4;
        INDEX_150 = 7;
        INDEX_151 = 8;
        INDEX_152 = 44;
        INDEX_153 = 15;
        INDEX_154 = 5;
        INDEX_155 = 0;
        INDEX_156 = 8;
        INDEX_157 = 9;
        INDEX_158 = 45;
        INDEX_159 = 16;
        INDEX_160 = 6;
        INDEX_161 = 1;
        INDEX_162 = 9;
        INDEX_163 = 10;
        INDEX_164 = 46;
        INDEX_165 = 2;
        INDEX_166 = 0;
        INDEX_167 = 12;
        INDEX_168 = 47;
        INDEX_169 = 0;
        INDEX_170 = 14;
        INDEX_171 = 48;
        INDEX_172 = 0;
        INDEX_173 = 1;
        INDEX_174 = 49;
        INDEX_175 = 0;
        INDEX_176 = 1;
        INDEX_177 = 2;
        INDEX_178 = 0;
        INDEX_179 = 50;
        INDEX_180 = 1;
        INDEX_181 = 3;
        INDEX_182 = 51;
        INDEX_183 = 2;
        INDEX_184 = 0;
        INDEX_185 = 4;
        INDEX_186 = 0;
        INDEX_187 = 52;
        INDEX_188 = 0;
        INDEX_189 = 3;
        INDEX_190 = 1;
        INDEX_191 = 5;
        INDEX_192 = 0;
        INDEX_193 = 1;
        INDEX_194 = 53;
        INDEX_195 = 1;
        INDEX_196 = 4;
        INDEX_197 = 2;
        INDEX_198 = 6;
        INDEX_199 = 2;
        INDEX_200 = 54;
        INDEX_201 = 2;
        INDEX_202 = 5;
        INDEX_203 = 7;
        INDEX_204 = 3;
        // 57 needs 58 or more ids; ATTRS_120 with 65 and ATTRS_60 with 67 are the two shortest
        // arrays that qualify.
        INDEX_205 = 57;
        INDEX_206 = 3;
        INDEX_207 = 6;
        INDEX_208 = 8;
        INDEX_209 = 0;
        INDEX_210 = 4;
        INDEX_211 = 58;
        INDEX_212 = 4;
        INDEX_213 = 7;
        INDEX_214 = 0;
        INDEX_215 = 9;
        INDEX_216 = 1;
        INDEX_217 = 5;
        INDEX_218 = 59;
        INDEX_219 = 5;
        INDEX_220 = 8;
        INDEX_221 = 1;
        INDEX_222 = 2;
        INDEX_223 = 6;
        INDEX_224 = 60;
        INDEX_225 = 6;
        INDEX_226 = 9;
        INDEX_227 = 3;
        INDEX_228 = 7;
        INDEX_229 = 61;
        INDEX_230 = 7;
        INDEX_231 = 10;
        INDEX_232 = 0;
        INDEX_233 = 4;
        INDEX_234 = 8;
        INDEX_235 = 62;
        INDEX_236 = 11;
        INDEX_237 = 1;
        INDEX_238 = 5;
        INDEX_239 = 9;
        INDEX_240 = 63;
        INDEX_241 = 12;
        INDEX_242 = 6;
        INDEX_243 = 10;
        INDEX_244 = 64;
        INDEX_245 = 0;
        INDEX_246 = 13;
        INDEX_247 = 0;
        INDEX_248 = 7;
        INDEX_249 = 11;
        INDEX_250 = 1;
        INDEX_251 = 14;
        INDEX_252 = 1;
        INDEX_253 = 8;
        INDEX_254 = 12;
        INDEX_255 = 0;
        INDEX_256 = 15;
        INDEX_257 = 0;
        INDEX_258 = 9;
        INDEX_259 = 13;
        INDEX_260 = 1;
        INDEX_261 = 16;
        INDEX_262 = 0;
        INDEX_263 = 14;
        INDEX_264 = 2;
        INDEX_265 = 17;
        INDEX_266 = 0;
        INDEX_267 = 1;
        // Final assignment; once it has run, class initialization is complete and every INDEX
        // field keeps its value from then on, since a final field cannot be reassigned.
        INDEX_268 = 15;
    }
}
