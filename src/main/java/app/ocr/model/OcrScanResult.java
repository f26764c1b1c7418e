/*
 * Holds the outcome of an OCR scan: an overall quality, a fail message and a list of per-scan
 * ScanOptions, parsed by a registered OcrScanResultDeserializer. The deserializer maps the integer
 * quality code to ScanResultQuality by ordinal and copies the fail message string. It turns each
 * element of scanoptions into a ScanOptions through ScanOptions.fromJson6, which in turn parses
 * that element's area, keywords and groups.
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

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class OcrScanResult implements Serializable {
    private List<ScanOptions> scanOptions;
    private String failMessage;
    /**
     * Starts as SO_OCRScanResultQuality_None and stays so when the JSON code is outside the enum's
     * ordinal range.
     */
    private ScanResultQuality quality = ScanResultQuality.SO_OCRScanResultQuality_None;

    public static OcrScanResult fromJson2(String json) {
        return new GsonBuilder()
                .registerTypeAdapter(OcrScanResult.class, new OcrScanResultDeserializer())
                .create()
                .fromJson(json, OcrScanResult.class);
    }

    public static class OcrScanResultDeserializer implements JsonDeserializer<OcrScanResult> {

        @Override
        public OcrScanResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            final OcrScanResult ocrScanResult = new OcrScanResult();
            final JsonObject jsonObject = json.getAsJsonObject();

            int count = JsonHelper.getInt(jsonObject, "desiredaveragescanresultquality");
            // The bounds check keeps values()[count] from throwing ArrayIndexOutOfBoundsException;
            // a code of -1, for example, leaves the default in place.
            if (count >= 0 && count < ScanResultQuality.values().length)
                ocrScanResult.setQuality(ScanResultQuality.values()[count]);
            ocrScanResult.setScanOptions(JsonHelper.getList(jsonObject, "scanoptions", new parser.JsonElementParser<ScanOptions>() {
                @Override
                public ScanOptions parse(String json) {
                    return ScanOptions.fromJson6(json);
                }
            }));
            ocrScanResult.setFailMessage(JsonHelper.getString(jsonObject, "scanresultfailmessage"));

            return ocrScanResult;
        }
    }

    /**
     * This is the class's only getter; the other fields are written by the deserializer but have
     * no accessor here.
     */
    public String getFailMessage() {
        return failMessage;
    }

    public void setQuality(ScanResultQuality quality) {
        this.quality = quality;
    }

    public void setScanOptions(List<ScanOptions> scanOptions) {
        this.scanOptions = scanOptions;
    }

    public void setFailMessage(String failMessage) {
        this.failMessage = failMessage;
    }
}
