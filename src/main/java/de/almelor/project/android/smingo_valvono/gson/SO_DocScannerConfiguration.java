/*
 * Parses a scanner configuration from JSON into a settings object and exposes those settings
 * through getters and setters. A Gson deserializer reads each key by hand and supplies its own
 * fallback when a key is missing. Many options are kept as raw ints and reported as booleans only
 * when they equal 1. The output type is translated into SO_ExportTypeEnum bit values each time it
 * is read. Nested objects for photo, document, gallery, help rect and OCR settings are turned back
 * into JSON text and given to each type's own parser. The setters let the same object be built or
 * changed without JSON.
 */
package de.almelor.project.android.smingo_valvono.gson;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import app.ocr.model.OcrScanResult;

import de.almelor.project.android.smingo_valvono.detection.enums.SO_ValvoNoTypeEnum;
import de.almelor.project.android.smingo_valvono.detection.enums.SO_ExportTypeEnum;

import java.lang.reflect.Type;

import app.media.JsonHelper;

public class SO_DocScannerConfiguration {
    private String accentcolor;
    private String additionalpagesmessage;
    /**
     * Flags like this one keep the raw JSON int. The matching is/get method reports true only for
     * exactly 1, so a value of 2 or -1 counts as off.
     */
    private int allowmultiplepages;
    private int autocrop;
    private int autowhitebalance;
    private String choosericoncolor;
    /**
     * Unlike the int flags, this is read as a JSON boolean under the all lower case key
     * directlyprocesssingleoutput, with a fallback of false.
     */
    private boolean directlyProcessSingleOutput;
    /**
     * Chooser settings for document, gallery and photo stay null when the JSON has no object under
     * that key.
     */
    private SO_ValvoNoChooserTypeConfiguration document;
    private int enablecameracontrols;
    private int enablecolorfilters;
    private int enablelogging;
    private int enablerectedit;
    private String filename;
    private SO_ValvoNoChooserTypeConfiguration gallery;
    private SO_ValvoNoHelpRectConfiguration helprectconfiguration;
    /**
     * Filled from jpegcompression with a fallback of 1.0 when the key is missing; no range check
     * is applied here.
     */
    private double jpegcompression;
//    maximum count of allowed Pages
    private int maxPageCount;
//    min picturesize
    private long minpicturesize;
    /**
     * Parsed from the ocrconfiguration object through OcrScanResult.fromJson2, and left null when
     * that object is absent.
     */
    private OcrScanResult ocrConfiguration;
/*    0 = Images;
    1 = PDF;
    2 = Both;*/
    private int outputtype;
//    dpi of the pdf file
    private int pdfdpi;
    private SO_ValvoNoChooserTypeConfiguration photo;
    private String primarycolor;
    /*
    * defaults to 1
    * */
    private int resultquality = 1;
    /**
     * Bit mask of allowed sources; the deserializer's fallback ORs the CAMERA, LIVE and GALLERY
     * values of SO_ValvoNoTypeEnum.
     */
    private int sourcetypes;
    private int starttype;
    private int usedefaultcamera;
    private int useoldalgorithm;

    /**
     * Registers CustomDeserializer for this class, so Gson never fills the fields by reflection
     * and keys are matched exactly as deserialize spells them. Gson returns null for a null input,
     * and a top-level value that is not a JSON object fails in getAsJsonObject.
     */
    public static SO_DocScannerConfiguration fromJson(String json) {
        return new GsonBuilder().registerTypeAdapter(SO_DocScannerConfiguration.class, new SO_DocScannerConfiguration.CustomDeserializer()).create().fromJson(json, SO_DocScannerConfiguration.class);
    }

    public String getAccentcolor() {
        return accentcolor;
    }

    public String getAdditionalPagesMessage(){ return additionalpagesmessage; }

    public String getChoosericoncolor() {
        return choosericoncolor;
    }

    public SO_ValvoNoChooserTypeConfiguration getDocument() {
        return document;
    }

    public String getFilename() {
        return filename;
    }

    public SO_ValvoNoChooserTypeConfiguration getGallery() {
        return gallery;
    }

    public SO_ValvoNoHelpRectConfiguration getHelpRectConfiguration(){
        return helprectconfiguration;
    }

    public double getJpegcompression() {
        return jpegcompression;
    }

    public int getMaxPageCount(){return maxPageCount;}

    /**
     * Set by JsonHelper.getLong, which is given no explicit fallback, so a missing key yields
     * whatever that helper returns.
     */
    public long getMinPictureSize(){return minpicturesize;}

    public OcrScanResult getOcrConfiguration(){return ocrConfiguration;}

    /**
     * Maps the stored code to SO_ExportTypeEnum bits: 0 gives IMAGES, 1 gives PDF, 2 gives IMAGES
     * | PDF combined here, and any other code falls back to the BOTH value. The deserializer's
     * fallback is 2, so JSON without outputtype yields IMAGES | PDF.
     */
    public int getOutputType() {
        switch (outputtype) {
            case 0:
                return SO_ExportTypeEnum.IMAGES.getValue();
            case 1:
                return SO_ExportTypeEnum.PDF.getValue();
            case 2:
                return SO_ExportTypeEnum.IMAGES.getValue() | SO_ExportTypeEnum.PDF.getValue();
            default:
                return SO_ExportTypeEnum.BOTH.getValue();
        }
    }

    public int getPdfdpi() {
        return pdfdpi;
    }

    public SO_ValvoNoChooserTypeConfiguration getPhoto() {
        return photo;
    }

    public String getPrimarycolor() {
        return primarycolor;
    }

    /**
     * The field starts at 1 for instances built directly, and the deserializer also falls back to
     * 1.
     */
    public int getResultQuality(){return resultquality;}

    public int getSourceTypes() {
        return sourcetypes;
    }

    public int getStartType() {
        return starttype;
    }

    public boolean getUseDefaultCamera() {
        return usedefaultcamera == 1;
    }

    public boolean getUseOldAlgorithm() {
        return useoldalgorithm == 1;
    }

    public boolean isAllowMultiplePages() {
        return allowmultiplepages == 1;
    }

    public boolean isAutoCrop() {
        return autocrop == 1;
    }

    public boolean isAutoWhiteBalance() {
        return autowhitebalance == 1;
    }

    public boolean isDirectlyProcessSingleOutput() {
        return this.directlyProcessSingleOutput;
    }

    public boolean isEnableCameraControls() {
        return enablecameracontrols == 1;
    }

    public boolean isEnableColorFilters(){
        return enablecolorfilters == 1;
    }

    public boolean isEnableRectEdit(){
        return enablerectedit == 1;
    }

    public boolean isLoggingEnabled(){
        return enablelogging == 1;
    }

    public void setAccentcolor(String accentcolor) {
        this.accentcolor = accentcolor;
    }

    public void setAdditionalPagesMessage(String additionalPagesMessage){ this.additionalpagesmessage = additionalPagesMessage; }

    public void setAllowMultiplePages(int allowmultiplepages) {
        this.allowmultiplepages = allowmultiplepages;
    }

    public void setAutoCrop(int autocrop) {
        this.autocrop = autocrop;
    }

    public void setAutoWhiteBalance(int autowhitebalance) {
        this.autowhitebalance = autowhitebalance;
    }

    public void setChoosericoncolor(String choosericoncolor) {
        this.choosericoncolor = choosericoncolor;
    }

    public void setDirectlyProcessSingleOutput(boolean directlyProcessSingleOutput) {
        this.directlyProcessSingleOutput = directlyProcessSingleOutput;
    }

    public void setDocument(SO_ValvoNoChooserTypeConfiguration document) {
        this.document = document;
    }

    public void setEnableCameraControls(int enablecameracontrols) {
        this.enablecameracontrols = enablecameracontrols;
    }

    public void setEnablecolorfilters(int enablecolorfilters) {
        this.enablecolorfilters = enablecolorfilters;
    }

    public void setEnablelogging(int enablelogging) {
        this.enablelogging = enablelogging;
    }

    public void setEnablerectedit(int enablerectedit) {
        this.enablerectedit = enablerectedit;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setGallery(SO_ValvoNoChooserTypeConfiguration gallery) {
        this.gallery = gallery;
    }

    public void setHelpRectConfiguration(SO_ValvoNoHelpRectConfiguration rectConfiguration){
        this.helprectconfiguration = rectConfiguration;
    }

    public void setJpegcompression(double jpegcompression) {
        this.jpegcompression = jpegcompression;
    }

    public void setMaxPageCount(int count){this.maxPageCount = count;}

    public void setMinPictureSize(long minpicturesize){this.minpicturesize = minpicturesize;}

    public void setOcrConfiguration(OcrScanResult ocr){this.ocrConfiguration = ocr;}

    /**
     * Stores the raw 0/1/2 code, not enum bits; getOutputType does the mapping on every read.
     */
    public void setOutputType(int outputtype) {
        this.outputtype = outputtype;
    }

    public void setPdfdpi(int pdfdpi) {
        this.pdfdpi = pdfdpi;
    }

    public void setPhoto(SO_ValvoNoChooserTypeConfiguration photo) {
        this.photo = photo;
    }

    public void setPrimarycolor(String primarycolor) {
        this.primarycolor = primarycolor;
    }

    public void setResultQuality(int resultQuality){this.resultquality = resultQuality;}

    public void setSourceTypes(int sourcetypes) {
        this.sourcetypes = sourcetypes;
    }

    public void setStartType(int starttype) {
        this.starttype = starttype;
    }

    public void setUsedefaultcamera(int usedefaultcamera) {
        this.usedefaultcamera = usedefaultcamera;
    }

    public void setUseoldalgorithm(int useoldalgorithm) {
        this.useoldalgorithm = useoldalgorithm;
    }

    /**
     * Builds the configuration field by field from a JsonObject, with a fallback for each key
     * through JsonHelper. The typeOfT and context parameters are not used.
     */
    public static class CustomDeserializer implements JsonDeserializer<SO_DocScannerConfiguration> {

        @Override
        public SO_DocScannerConfiguration deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {

            // The nested configurations are only set further down when their key is present, so
            // otherwise they keep their null default from this fresh instance.
            SO_DocScannerConfiguration docScannerOptions = new SO_DocScannerConfiguration();

            // Gson throws here if the top-level element is not a JSON object.
            final JsonObject jsonObject = json.getAsJsonObject();

            // All keys are lower case. For example, JSON without allowmultiplepages gets 1, so
            // isAllowMultiplePages() returns true.
            docScannerOptions.setAllowMultiplePages(JsonHelper.getIntOr(jsonObject, "allowmultiplepages", 1));

            docScannerOptions.setAutoCrop(JsonHelper.getIntOr(jsonObject, "autocrop", 1));

            docScannerOptions.setAutoWhiteBalance(JsonHelper.getIntOr(jsonObject, "autowhitebalance", 0));

            docScannerOptions.setEnableCameraControls(JsonHelper.getIntOr(jsonObject, "enablecameracontrols", 1));

            docScannerOptions.setUsedefaultcamera(JsonHelper.getIntOr(jsonObject, "usedefaultcamera", 0));

            // The fallback code 2 becomes IMAGES | PDF once getOutputType maps it.
            docScannerOptions.setOutputType(JsonHelper.getIntOr(jsonObject, "outputtype", 2));

            // With no sourcetypes key the mask contains all three of CAMERA, LIVE and GALLERY.
            docScannerOptions.setSourceTypes(JsonHelper.getIntOr(jsonObject, "sourcetypes", SO_ValvoNoTypeEnum.CAMERA.getValue() | SO_ValvoNoTypeEnum.LIVE.getValue() | SO_ValvoNoTypeEnum.GALLERY.getValue()));

            docScannerOptions.setStartType(JsonHelper.getIntOr(jsonObject, "starttype", 0));

            docScannerOptions.setEnablelogging(JsonHelper.getIntOr(jsonObject,"enablelogging", 0));

            docScannerOptions.setEnablerectedit(JsonHelper.getIntOr(jsonObject, "enablerectedit", 1));

            docScannerOptions.setEnablecolorfilters(JsonHelper.getIntOr(jsonObject, "enablecolorfilters",1));

            // The colours and the additional pages message fall back to null rather than a colour
            // string, so callers must handle an absent value.
            docScannerOptions.setPrimarycolor(JsonHelper.getStringOr(jsonObject, "primarycolor", null));

            docScannerOptions.setAccentcolor(JsonHelper.getStringOr(jsonObject, "accentcolor", null));

            docScannerOptions.setChoosericoncolor(JsonHelper.getStringOr(jsonObject, "choosericoncolor", null));

            docScannerOptions.setAdditionalPagesMessage(JsonHelper.getStringOr(jsonObject, "additionalpagesmessage", null));

            // The only string read here whose fallback is not null.
            docScannerOptions.setFilename(JsonHelper.getStringOr(jsonObject, "filename", "ScannedDocument"));

            // The fallback of 1 makes getUseOldAlgorithm() true unless the JSON sets another
            // value.
            docScannerOptions.setUseoldalgorithm(JsonHelper.getIntOr(jsonObject,"useoldalgorithm", 1));

            docScannerOptions.setPdfdpi(JsonHelper.getIntOr(jsonObject,"pdfdpi", 0));

            docScannerOptions.setJpegcompression(JsonHelper.getDoubleOr(jsonObject,"jpegcompression", 1.0));

            // The key is directlyprocesssingleoutput in lower case, even though the field name is
            // mixed case.
            docScannerOptions.setDirectlyProcessSingleOutput(JsonHelper.getBoolean(jsonObject,"directlyprocesssingleoutput", false));

            // The only numeric field read without an explicit fallback value.
            docScannerOptions.setMinPictureSize(JsonHelper.getLong(jsonObject, "minpicturesize"));

            docScannerOptions.setResultQuality(JsonHelper.getIntOr(jsonObject, "resultquality", 1));

            // A missing maxpagecount yields 0.
            docScannerOptions.setMaxPageCount(JsonHelper.getIntOr(jsonObject, "maxpagecount", 0));

            // One variable is reused for every nested object. Each object found is turned back
            // into JSON text and parsed by its own type's fromJson, and a null lookup leaves the
            // matching field null.
            JsonElement chooseoptions = JsonHelper.getJsonObject(jsonObject, "photo");

            if (chooseoptions != null){
                docScannerOptions.setPhoto(SO_ValvoNoChooserTypeConfiguration.fromJson(chooseoptions.toString()));
            }

            chooseoptions = JsonHelper.getJsonObject(jsonObject, "document");

            if (chooseoptions != null){
                docScannerOptions.setDocument(SO_ValvoNoChooserTypeConfiguration.fromJson(chooseoptions.toString()));
            }

            chooseoptions = JsonHelper.getJsonObject(jsonObject, "gallery");

            if (chooseoptions != null){
                docScannerOptions.setGallery(SO_ValvoNoChooserTypeConfiguration.fromJson(chooseoptions.toString()));
            }

            chooseoptions = JsonHelper.getJsonObject(jsonObject, "helprectconfiguration");

            if (chooseoptions != null){
                docScannerOptions.setHelpRectConfiguration(SO_ValvoNoHelpRectConfiguration.fromJson(chooseoptions.toString()));
            }

//            chooser for OCR Configuration

            chooseoptions = JsonHelper.getJsonObject(jsonObject, "ocrconfiguration");

            if (chooseoptions != null){
                // The OCR settings go through fromJson2 of OcrScanResult, unlike the other nested
                // types, which use fromJson.
                docScannerOptions.setOcrConfiguration(OcrScanResult.fromJson2(chooseoptions.toString()));
            }

            return docScannerOptions;
        }
    }
}
