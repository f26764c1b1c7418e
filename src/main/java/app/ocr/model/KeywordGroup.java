/*
 * Holds a named group of keywords plus the minimum scan quality the group needs, parsed from JSON
 * by a registered KeywordGroupDeserializer. The deserializer reads the identifier and passes each
 * element of the keywords array to Keyword.fromJson4 through JsonHelper.getList. It then turns an
 * integer quality code into a ScanResultQuality by its position in the enum.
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

public class KeywordGroup {

    private ScanResultQuality minimumQuality;
    private String identifier;
    /**
     * The deserializer sets neither threshold nor count, so after parsing they keep null and 0.
     */
    private Double threshold = null;
    private int count = 0;
    private List<Keyword> keywords;

    public static KeywordGroup fromJson3(String json) {
        return new GsonBuilder()
                .registerTypeAdapter(KeywordGroup.class, new KeywordGroupDeserializer())
                .create()
                .fromJson(json, KeywordGroup.class);
    }

    public static class KeywordGroupDeserializer implements JsonDeserializer<KeywordGroup> {

        @Override
        public KeywordGroup deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            final KeywordGroup result = new KeywordGroup();

            final JsonObject jsonObject = json.getAsJsonObject();
            result.setIdentifier(JsonHelper.getString(jsonObject, "identifier"));
            result.setKeywords(JsonHelper.getList(jsonObject, "keywords", new parser.JsonElementParser<Keyword>() {
                @Override
                public Keyword parse(String json) {
                    return Keyword.fromJson4(json);
                }
            }));
            // This local shadows the count field; it holds the quality code, and the field is left
            // untouched.
            int count = JsonHelper.getInt(jsonObject, "desiredminimumresultquality");
            // The code is used as an ordinal: 0 picks the first ScanResultQuality constant, and a
            // negative or too large code leaves minimumQuality null.
            if (count >= 0 && count < ScanResultQuality.values().length)
                result.setMinimumQuality(ScanResultQuality.values()[count]);

            return result;
        }
    }

    public void setMinimumQuality(ScanResultQuality minimumQuality) {
        this.minimumQuality = minimumQuality;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setKeywords(List<Keyword> keywords) {
        this.keywords = keywords;
    }
}
