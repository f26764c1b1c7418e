/*
 * Holds one keyword with a minimum occurrence count. It is built from JSON by a Gson instance that
 * has KeywordDeserializer registered for Keyword, so the two fields are read by hand through
 * JsonHelper instead of being mapped by field name.
 */
package app.ocr.model;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import app.media.JsonHelper;

import java.lang.reflect.Type;

public class Keyword {

    private String keyword;
    private int minimumOccurrence;

    /**
     * Builds a new Gson on every call; KeywordGroup and ScanOptions call this once for each
     * element of their keyword lists.
     */
    public static Keyword fromJson4(String json) {
        return new GsonBuilder()
                .registerTypeAdapter(Keyword.class, new KeywordDeserializer())
                .create()
                .fromJson(json, Keyword.class);
    }

    public static class KeywordDeserializer implements JsonDeserializer<Keyword> {

        @Override
        public Keyword deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            final Keyword result = new Keyword();

            // getAsJsonObject throws if the element is not a JSON object, for example an array, so
            // every keyword entry must be an object.
            final JsonObject jsonObject = json.getAsJsonObject();
            result.setKeyword(JsonHelper.getString(jsonObject, "keyword"));
            result.setMinimumOccurrence(JsonHelper.getInt(jsonObject, "minimumoccurence"));

            return result;
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setMinimumOccurrence(int minimumOccurrence) {
        this.minimumOccurrence = minimumOccurrence;
    }
}
