/*
 * Holds finder-box settings read from JSON or a Parcel and turns them into two kinds of geometry:
 * layout parameters for the box drawn over the preview, and eight corner coordinates for cropping
 * a source image to that box. fromJson parses through CustomDeserializer, which supplies a default
 * for every missing key. The four is... methods each test whether usage or cropphototorect
 * contains one SO_ValvoNoTypeEnum value, and getOutsideRectColor parses the stored colour string
 * on each call.
 */
package de.almelor.project.android.smingo_valvono.gson;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RelativeLayout;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import de.almelor.project.android.smingo_valvono.detection.enums.SO_ValvoNoTypeEnum;

import java.lang.reflect.Type;

import app.media.JsonHelper;

/**
 * Finder-box config. usage and cropphototorect are bit masks of SO_ValvoNoTypeEnum values; ratio
 * -1 means no fixed aspect, and widthscale is the box size as a fraction of the preview.
 */
public class SO_ValvoNoHelpRectConfiguration implements Parcelable
{
    /**
     * Rebuilds instances through the Parcel constructor, which reads the five fields in the order
     * writeToParcel writes them.
     */
    public static final Creator<SO_ValvoNoHelpRectConfiguration> CREATOR = new Creator<SO_ValvoNoHelpRectConfiguration>()
    {
        @Override
        public SO_ValvoNoHelpRectConfiguration createFromParcel(Parcel parcel)
        {
            return new SO_ValvoNoHelpRectConfiguration(parcel);
        }

        @Override
        public SO_ValvoNoHelpRectConfiguration[] newArray(int i)
        {
            return new SO_ValvoNoHelpRectConfiguration[i];
        }
    };
    private int usage;
    private int cropphototorect;
    private double ratio;
    private double widthscale;

    /**
     * Kept as the raw string and parsed on each call to getOutsideRectColor, so an invalid value
     * is only noticed there.
     */
    private String outsiderectcolor;

    public static SO_ValvoNoHelpRectConfiguration fromJson(String jsonString)
    {
        return new GsonBuilder().registerTypeAdapter(SO_ValvoNoHelpRectConfiguration.class, new SO_ValvoNoHelpRectConfiguration.CustomDeserializer()).create().fromJson(jsonString, SO_ValvoNoHelpRectConfiguration.class);
    }

    /**
     * Calls the six-argument form with rotateXY false. The arguments land in parameters with other
     * names, but that method only takes the minimum of each width pair and each height pair, so
     * the order does not change the result.
     */
    public RelativeLayout.LayoutParams getCenterContainerLayoutParams(Context context, int cameraPreviewWidth, int cameraPreviewHeight, int deviceScreenWidth, int deviceScreenHeight)
    {
        return this.getCenterContainerLayoutParams(context, cameraPreviewWidth, cameraPreviewHeight, deviceScreenWidth, deviceScreenHeight, false);
    }

    public int getOutsideRectColor()
    {
        try
        {
            // A string Color.parseColor cannot read falls back to the deserializer's default
            // colour instead of throwing.
            return Color.parseColor(this.outsiderectcolor);
        }
        catch (IllegalArgumentException e)
        {
            return Color.parseColor("#60000000");
        }
    }

    public double[] getPointsToCrop(int sourceWidth, int sourceHeight, int controlsRectWidth, int controlsRectHeight, int rectWidth, int rectHeight, boolean rotateXY)
    {
        // Anteil vom Bild
        double[] result = new double[8];

        // All sizes must be nonzero: the math is in double, so a zero height gives an infinite or
        // NaN ratio instead of an exception.
        double ratio = (double) sourceWidth / (double) sourceHeight;
        double rectRatio = (double) controlsRectWidth / (double) controlsRectHeight;

        double shrinkWidth;
        double shrinkHeight;


        // take the rect whose aspect ratio is closest to the source

        double deltaControlRatio = (rectRatio - ratio);
        double deltaRectRatio = ((double) rectWidth / (double) rectHeight) - ratio;
        double deltaToTake = Math.min(Math.abs(deltaControlRatio), Math.abs(deltaRectRatio));
        // On an exact tie the controls rect wins, because its delta is tested first. Example:
        // source 1000x500 (ratio 2), controls 800x400 (delta 0) and finder 500x500 (delta -1)
        // picks the controls rect.
        if (deltaToTake == Math.abs(deltaControlRatio))
        {
            // check crop based in controls rect
            if (controlsRectWidth > sourceWidth)
            {
                // Each shrink is the size difference scaled by the smaller over the larger size,
                // the same formula whichever side is bigger. Example: source width 1000 and
                // controls width 800 give (1000-800)/1000*800 = 160; heights 500 and 400 give 80.
                shrinkWidth = ((double) controlsRectWidth - (double) sourceWidth) / (double) controlsRectWidth * (double) sourceWidth;
            }
            else
            {
                shrinkWidth = ((double) sourceWidth - (double) controlsRectWidth) / (double) sourceWidth * (double) controlsRectWidth;
            }

            if (controlsRectHeight > sourceHeight)
            {
                shrinkHeight = ((double) controlsRectHeight - (double) sourceHeight) / (double) controlsRectHeight * (double) sourceHeight;
            }
            else
            {
                shrinkHeight = ((double) sourceHeight - (double) controlsRectHeight) / (double) sourceHeight * (double) controlsRectHeight;
            }
        }
        else
        {
            // check based in finder box
            if (rectWidth > sourceWidth)
            {
                shrinkWidth = ((double) rectWidth - (double) sourceWidth) / (double) rectWidth * (double) sourceWidth;
            }
            else
            {
                shrinkWidth = ((double) sourceWidth - (double) rectWidth) / (double) sourceWidth * (double) rectWidth;
            }

            if (rectHeight > sourceHeight)
            {
                shrinkHeight = ((double) rectHeight - (double) sourceHeight) / (double) rectHeight * (double) sourceHeight;
            }
            else
            {
                shrinkHeight = ((double) sourceHeight - (double) rectHeight) / (double) sourceHeight * (double) rectHeight;
            }
        }

        double newWidth;
        double newHeight;
        // With rotateXY the shrunk source height becomes the usable width and the shrunk width
        // becomes the usable height. In the example, without rotation, this gives 840 by 420.
        if (rotateXY == true)
        {
            newWidth = (double) sourceHeight - shrinkHeight;
            newHeight = (double) sourceWidth - shrinkWidth;
        }
        else
        {
            newWidth = (double) sourceWidth - shrinkWidth;
            newHeight = (double) sourceHeight - shrinkHeight;
        }

        double resultWidth = (newWidth) * this.widthscale;
        double resultHeight;

        // With ratio -1 both sides scale by widthscale independently; otherwise the height follows
        // the width through the ratio. Example: 840 by 420 with widthscale 0.5 and ratio -1 gives
        // 420 by 210.
        if (this.ratio == -1D)
        {
            if (rotateXY)
            {
                resultHeight = (newHeight) * this.widthscale;
            }
            else
            {
                resultHeight = (newHeight) * this.widthscale;
            }
        }
        else
        {
            resultHeight = (resultWidth) / this.ratio;
        }

        // The two clamps keep the box inside the usable area while keeping its aspect. Example:
        // newWidth 840, widthscale 1.2 and ratio 2 give 1008 by 504, which is cut back to 840 by
        // 420.
        if (resultWidth > newWidth)
        {
            resultHeight = newWidth / (resultWidth / resultHeight);
            resultWidth = newWidth;
        }

        if (resultHeight > newHeight)
        {
            resultWidth = newHeight / (resultHeight / resultWidth);
            resultHeight = newHeight;
        }

        if (rotateXY == false)
        {
            // resultWidth is on top of screen and Height is to left and right
            double switchWidthToHeight = resultWidth;
            resultWidth = resultHeight;
            resultHeight = switchWidthToHeight;
        }

        // Corners run (x+, y-), (x-, y-), (x-, y+), (x+, y+) around the source centre, with
        // resultHeight spanning x and resultWidth spanning y. The centre uses integer division, so
        // an odd width of 1001 centres at 500. In the example the swapped 210 by 420 gives x from
        // 290 to 710 and y from 145 to 355.
        result[0] = ((double) (sourceWidth / 2) + (resultHeight / 2));
        result[1] = ((double) (sourceHeight / 2) - (resultWidth / 2));

        result[2] = ((double) (sourceWidth / 2) - (resultHeight / 2));
        result[3] = ((double) (sourceHeight / 2) - (resultWidth / 2));

        result[4] = ((double) (sourceWidth / 2) - (resultHeight / 2));
        result[5] = ((double) (sourceHeight / 2) + (resultWidth / 2));

        result[6] = ((double) (sourceWidth / 2) + (resultHeight / 2));
        result[7] = ((double) (sourceHeight / 2) + (resultWidth / 2));

        return result;
    }

    /**
     * Document maps to LIVE and photo to CAMERA, the same pairing the enabled checks use on usage;
     * bits outside the tested value do not affect the result.
     */
    public boolean isCropPhotoToRectForDocument()
    {
        return (this.cropphototorect & SO_ValvoNoTypeEnum.LIVE.getValue()) == SO_ValvoNoTypeEnum.LIVE.getValue();
    }

    public boolean isCropPhotoToRectForPhoto()
    {
        return (this.cropphototorect & SO_ValvoNoTypeEnum.CAMERA.getValue()) == SO_ValvoNoTypeEnum.CAMERA.getValue();
    }

    public boolean isDocumentEnabled()
    {
        return (this.usage & SO_ValvoNoTypeEnum.LIVE.getValue()) == SO_ValvoNoTypeEnum.LIVE.getValue();
    }

    public boolean isPhotoEnabled()
    {
        return (this.usage & SO_ValvoNoTypeEnum.CAMERA.getValue()) == SO_ValvoNoTypeEnum.CAMERA.getValue();
    }

    public void setCropPhotoToRect(int cropphototorect)
    {
        this.cropphototorect = cropphototorect;
    }

    public void setOutsideRectColor(String outsideRectColor)
    {
        this.outsiderectcolor = outsideRectColor;
    }

    public void setRatio(double ratio)
    {
        this.ratio = ratio;
    }

    public void setUsage(int usage)
    {
        this.usage = usage;
    }

    public void setWidthScale(double widthscale)
    {
        this.widthscale = widthscale;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // Order must match the Parcel constructor below: two ints, two doubles, then the colour
        // string.
        parcel.writeInt(usage);
        parcel.writeInt(cropphototorect);
        parcel.writeDouble(ratio);
        parcel.writeDouble(widthscale);
        parcel.writeString(outsiderectcolor);
    }

    public SO_ValvoNoHelpRectConfiguration(Parcel parcel)
    {
        this.usage = parcel.readInt();
        this.cropphototorect = parcel.readInt();
        this.ratio = parcel.readDouble();
        this.widthscale = parcel.readDouble();
        this.outsiderectcolor = parcel.readString();
    }

    /**
     * Leaves all numeric fields at 0 and the colour null until the setters run; CustomDeserializer
     * calls every setter right after constructing.
     */
    public SO_ValvoNoHelpRectConfiguration()
    {
    }

    public SO_ValvoNoHelpRectConfiguration(int usage, int cropphototorect, double ratio, double widthscale, String outsiderectcolor)
    {
        this.usage = usage;
        this.cropphototorect = cropphototorect;
        this.ratio = ratio;
        this.widthscale = widthscale;
        this.outsiderectcolor = outsiderectcolor;
    }

    public RelativeLayout.LayoutParams getCenterContainerLayoutParams(Context context, int screenWidth, int screenHeight, int cameraPreviewWidth, int cameraPreviewHeight, boolean rotateXY)
    {
        // use the smaller of both sizes
        int previewWidth;
        int previewHeight;

        previewWidth = Math.min(screenWidth, cameraPreviewWidth);
        previewHeight = Math.min(screenHeight, cameraPreviewHeight);

        // finder box sizing
        if (context != null && context instanceof Activity)
        {
            // Example: screen 1080x1920 and preview 1440x1080 give a 1080 by 1080 area; widthscale
            // 0.5 makes the width 540 and ratio 1.5 makes the height 360, which fits, so rotateXY
            // true returns 360 by 540. Sizes are truncated to whole pixels.
            int centerWidth = (int) ((double) previewWidth * this.widthscale);
            int centerHeight;

            if (this.ratio == -1D)
            {
                centerHeight = (int) ((double) previewHeight * this.widthscale);
            }
            else
            {
                centerHeight = (int) ((double) centerWidth / this.ratio);
            }

            // if the centerwidth is greater than the preview width, we need to shrink
            if (centerWidth > previewWidth)
            {
                // Keeps the width-to-height ratio while fitting the width: previewWidth 1000,
                // widthscale 1.2 and ratio 2 give 1200 by 600, cut to 1000 by 500.
                double centerRatio = (double) centerWidth / (double) centerHeight;
                centerHeight = (int) ((double) previewWidth / centerRatio);
                centerWidth = previewWidth;
            }

            // shrink to fit the preview height
            if (centerHeight > previewHeight)
            {
                // Then fits the height the same way; this can only shrink the width further, so
                // both limits hold afterwards.
                double centerRatio = (double) centerHeight / (double) centerWidth;
                centerWidth = (int) ((double) previewHeight / centerRatio);
                centerHeight = previewHeight;
            }

            if (rotateXY == true)
            {
                return new RelativeLayout.LayoutParams(centerHeight, centerWidth);
            }
            else
            {
                return new RelativeLayout.LayoutParams(centerWidth, centerHeight);
            }
        }
        else
        {
            // Any non-Activity context, including null, gets a box that fills its parent in both
            // directions.
            return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
    }

    public static class CustomDeserializer implements JsonDeserializer<SO_ValvoNoHelpRectConfiguration>
    {
        @Override
        public SO_ValvoNoHelpRectConfiguration deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException
        {
            SO_ValvoNoHelpRectConfiguration helpRectConfiguration = new SO_ValvoNoHelpRectConfiguration();
            // getAsJsonObject throws for anything other than a JSON object, so a top-level array
            // or string fails here.
            JsonObject jsonObject = element.getAsJsonObject();

            // Both masks default to CAMERA and LIVE combined, so with those keys absent every
            // is... check returns true; ratio and widthscale default to -1 and 0.5, giving a box
            // half the preview area's width and half its height.
            helpRectConfiguration.setUsage(JsonHelper.getIntOr(jsonObject, "usage", SO_ValvoNoTypeEnum.CAMERA.getValue() | SO_ValvoNoTypeEnum.LIVE.getValue()));
            helpRectConfiguration.setCropPhotoToRect(JsonHelper.getIntOr(jsonObject, "cropphototorect", SO_ValvoNoTypeEnum.CAMERA.getValue() | SO_ValvoNoTypeEnum.LIVE.getValue()));
            helpRectConfiguration.setRatio(JsonHelper.getDoubleOr(jsonObject, "ratio", -1D));
            helpRectConfiguration.setWidthScale(JsonHelper.getDoubleOr(jsonObject, "widthscale", 0.5D));
            helpRectConfiguration.setOutsideRectColor(JsonHelper.getStringOr(jsonObject, "outsiderectcolor", "#60000000"));
            return helpRectConfiguration;
        }
    }
}
