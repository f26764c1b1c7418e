/*
 * Describes a rectangle by its start and end coordinates, which default to the span 0 to 1 on both
 * axes. It is parsed from JSON by a private ScanAreaDeserializer that fromJson5 registers.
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

public class ScanArea {
    /**
     * These defaults cover the whole 0 to 1 range, and ScanOptions keeps them when its JSON has no
     * scanarea object.
     */
    private double startX = 0;
    private double startY = 0;
    private double endX = 1;
    private double endY = 1;


    public static ScanArea fromJson5(String json) {
        return new GsonBuilder()
                .registerTypeAdapter(ScanArea.class, new ScanAreaDeserializer())
                .create()
                .fromJson(json, ScanArea.class);
    }

    private static class ScanAreaDeserializer implements JsonDeserializer<ScanArea> {

        @Override
        public ScanArea deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            final ScanArea scanArea = new ScanArea();

            final JsonObject jsonObject = json.getAsJsonObject();
            // Each setter runs whether or not its key is present, so the field defaults are
            // replaced by whatever JsonHelper.getDouble returns for a missing key.
            scanArea.setStartX(JsonHelper.getDouble(jsonObject, "startx"));
            scanArea.setStartY(JsonHelper.getDouble(jsonObject, "starty"));
            scanArea.setEndX(JsonHelper.getDouble(jsonObject, "endx"));
            scanArea.setEndY(JsonHelper.getDouble(jsonObject, "endy"));

            return scanArea;
        }
    }

    public void setEndX(double endX) {
        this.endX = endX;
    }

    public void setEndY(double endY) {
        this.endY = endY;
    }

    public void setStartX(double startX) {
        this.startX = startX;
    }

    public void setStartY(double startY) {
        this.startY = startY;
    }
}
