/*
 * Reads typed values out of a Gson JsonObject by property name and returns a default when the data
 * is missing or of the wrong kind. Each getter checks that the object is non-null, that it has the
 * property and that the element is of the expected JSON kind. If a check fails, the plain getters
 * return false, 0, 0L, 0.0 or null, and the -Or forms return the default the caller passes.
 * getList walks an array and hands each element to a JsonElementParser.
 */
package app.media;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import parser.JsonElementParser;

public class JsonHelper {
    public JsonHelper() {
    }

    public static boolean getBoolean(JsonObject json, String prop, boolean defaultValue) {
        boolean value = defaultValue;
        if (json != null && json.has(prop)) {
            JsonElement el = json.get(prop);
            // Only a real JSON boolean counts: the string "true" or the number 1 gives
            // defaultValue.
            if (el != null && !el.isJsonNull() && el.isJsonPrimitive() && el.getAsJsonPrimitive() != null && el.getAsJsonPrimitive().isBoolean()) {
                value = el.getAsBoolean();
            }
        }

        return value;
    }

    public static double getDouble(JsonObject json, String prop) {
        // Unboxes the Double from getDoubleOr, whose default 0.0 is never null, so the unboxing
        // cannot throw.
        return getDoubleOr(json, prop, 0.0);
    }

    public static Double getDoubleOr(JsonObject json, String prop, Double defaultValue) {
        // A numeric string such as "3.5" fails hasNumber and gives defaultValue.
        return hasNumber(json, prop) ? Double.valueOf(json.get(prop).getAsDouble()) : defaultValue;
    }

    public static int getInt(JsonObject json, String prop) {
        return getIntOr(json, prop, 0);
    }

    public static int getIntOr(JsonObject json, String prop, int defaultValue) {
        return hasNumber(json, prop) ? json.get(prop).getAsInt() : defaultValue;
    }

    public static JsonArray getJsonArray(JsonObject json, String prop) {
        return getJsonArrayOr(json, prop, null);
    }

    public static JsonArray getJsonArrayOr(JsonObject json, String prop, JsonArray defaultValue) {
        JsonArray val = defaultValue;
        if (json != null && json.has(prop)) {
            JsonElement prom = json.get(prop);
            if (prom != null && !prom.isJsonNull() && prom.isJsonArray()) {
                val = prom.getAsJsonArray();
            }
        }

        return val;
    }

    public static JsonObject getJsonObject(JsonObject json, String prop) {
        return getJsonObjectOr(json, prop, null);
    }

    public static JsonObject getJsonObjectOr(JsonObject json, String prop, JsonObject defaultValue) {
        JsonObject val = defaultValue;
        if (json != null && json.has(prop)) {
            JsonElement prom = json.get(prop);
            if (prom != null && !prom.isJsonNull() && prom.isJsonObject()) {
                val = prom.getAsJsonObject();
            }
        }

        return val;
    }

    public static long getLong(JsonObject json, String prop) {
        return getLongOr(json, prop, 0L);
    }

    public static Long getLongOr(JsonObject json, String prop, Long defaultValue) {
        return hasNumber(json, prop) ? Long.valueOf(json.get(prop).getAsLong()) : defaultValue;
    }

    public static <T> List<T> getList(JsonObject json, String prop, JsonElementParser<T> parser) {
        JsonArray json_array = getJsonArray(json, prop);
        // Returns null, not an empty list, when the property is missing, is not an array or is an
        // empty array.
        if (json_array != null && json_array.size() > 0) {
            List<T> list = new ArrayList<>();
            Iterator<JsonElement> iterator = json_array.iterator();

            while (iterator.hasNext()) {
                JsonElement el = iterator.next();
                // JSON nulls in the array are dropped, so the list can be shorter than the array.
                if (el != null && !el.isJsonNull()) {
                    // String primitives are passed unquoted, everything else as JSON text
                    list.add(parser.parse(isStringPrimitive(el) ? el.getAsString() : el.toString()));
                }
            }

            return list;
        } else {
            return null;
        }
    }

    public static String getString(JsonObject json, String prop) {
        return getStringOr(json, prop, null);
    }

    public static String getStringOr(JsonObject json, String prop, String defaultValue) {
        // A number or boolean is not a string primitive, so for {"a": 5} this returns defaultValue
        // rather than "5".
        return hasStringValue(json, prop) ? json.get(prop).getAsString() : defaultValue;
    }

    public static boolean hasNumber(JsonObject json, String prop) {
        boolean hasValue = false;
        if (json != null && json.has(prop)) {
            JsonElement el = json.get(prop);
            if (el != null && !el.isJsonNull() && el.isJsonPrimitive() && el.getAsJsonPrimitive() != null && el.getAsJsonPrimitive().isNumber()) {
                hasValue = true;
            }
        }

        return hasValue;
    }

    private static boolean isStringPrimitive(JsonElement el) {
        return el != null && !el.isJsonNull() && el.isJsonPrimitive() && el.getAsJsonPrimitive() != null && el.getAsJsonPrimitive().isString();
    }

    public static boolean hasStringValue(JsonObject json, String prop) {
        boolean hasValue = false;
        if (json != null && json.has(prop)) {
            JsonElement el = json.get(prop);
            hasValue = isStringPrimitive(el);
        }

        return hasValue;
    }
}
