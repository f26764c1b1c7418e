/*
 * Holds the settings for one scan pass: area, language, minimum quality, loose keywords, keyword
 * groups and page numbers. ScanOptionsDeserializer builds it field by field. It passes the
 * scanarea object to ScanArea.fromJson5, and each keywords and groups element to Keyword.fromJson4
 * and KeywordGroup.fromJson3 through JsonHelper.getList. Each nested object is turned back into
 * text with toString and parsed again by a fresh Gson.
 */
package app.ocr.model;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import app.media.JsonHelper;

import quality.ScanResultQuality;

import java.lang.reflect.Type;
import java.util.List;

public class ScanOptions {
    /**
     * Starts as a full-area ScanArea and is replaced only when the JSON carries a scanarea object.
     */
    private ScanArea scanArea = new ScanArea();
    private List<KeywordGroup> groups;
    private List<Keyword> keywords;
    private ScanResultQuality minimumQuality;
    private String language;
    private List<Integer> pageNumbers;

    public static ScanOptions fromJson6(String json) {
        return new GsonBuilder()
                .registerTypeAdapter(ScanOptions.class, new ScanOptionsDeserializer())
                .create()
                .fromJson(json, ScanOptions.class);
    }

    public static class ScanOptionsDeserializer implements JsonDeserializer<ScanOptions> {

        @Override
        public ScanOptions deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            final ScanOptions options = new ScanOptions();
            final JsonObject jsonObject = json.getAsJsonObject();
            // The null check below keeps the default full area when this lookup yields null.
            JsonElement scanArea = JsonHelper.getJsonObject(jsonObject, "scanarea");
            if (scanArea != null)
                options.setScanArea(ScanArea.fromJson5(scanArea.toString()));

            options.setLanguage(JsonHelper.getString(jsonObject, "usedlanguageshort"));
            // Uses the same ordinal mapping as KeywordGroup: a code from 0 to values().length - 1
            // picks that constant, and any other code leaves minimumQuality null.
            int count = JsonHelper.getInt(jsonObject, "desiredminimumresultquality");
            if (count >= 0 && count < ScanResultQuality.values().length) {
                options.setMinimumQuality(ScanResultQuality.values()[count]);
            }
            // Keywords listed directly on the options are parsed the same way as those inside a
            // group.
            options.setKeywords(JsonHelper.getList(jsonObject, "keywords", new parser.JsonElementParser<Keyword>() {
                @Override
                public Keyword parse(String json) {
                    return Keyword.fromJson4(json);
                }
            }));
            // Each group element goes through KeywordGroup.fromJson3, which parses its own keyword
            // list and quality code.
            options.setGroups(JsonHelper.getList(jsonObject, "groups", new parser.JsonElementParser<KeywordGroup>() {
                @Override
                public KeywordGroup parse(String json) {
                    return KeywordGroup.fromJson3(json);
                }
            }));
            options.setPageNumbers(JsonHelper.getList(jsonObject, "pagenumberstoapplyto", new parser.JsonElementParser<Integer>() {
                @Override
                public Integer parse(String json) {
                    return 1;
                }
            }));
            return options;
        }
    }

    public void setMinimumQuality(ScanResultQuality minimumQuality) {
        this.minimumQuality = minimumQuality;
    }

    public void setGroups(List<KeywordGroup> groups) {
        this.groups = groups;
    }

    public void setKeywords(List<Keyword> keywords) {
        this.keywords = keywords;
    }

    public void setPageNumbers(List<Integer> pageNumbers) {
        this.pageNumbers = pageNumbers;
    }

    public void setScanArea(ScanArea scanArea) {
        this.scanArea = scanArea;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
