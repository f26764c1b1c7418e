/*
 * Decodes an image file into a Bitmap sized for a requested width and height. A first pass reads
 * only the bounds. If the image's pixel area is below the requested area, it is decoded fully and
 * scaled up; otherwise it is decoded with an inSampleSize from calculateInSampleSize to shrink it.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

public class ThumbnailLoader {
    public ThumbnailLoader() {
    }

    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
        // outHeight, so the flag must be cleared before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int orgWidth = options.outWidth;
        int orgHeight = options.outHeight;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        if (orgWidth * orgHeight < reqWidth * reqHeight) {
            // Smaller than requested: decode fully and scale up keeping the aspect ratio
            bitmap = BitmapFactory.decodeFile(filePath, options);
            if (bitmap != null) {
                Bitmap scaledBitmap = null;
                // Uses the smaller scale factor so the result fits inside the requested box.
                // Example: 100x50 into 400x400 compares 4 with 8, so the width becomes 400 and the
                // height 50/100*400 = 200.
                if ((float)reqWidth / (float)orgWidth < (float)reqHeight / (float)orgHeight) {
                    scaledBitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, (int)((float)orgHeight / (float)orgWidth * (float)reqWidth), true);
                } else {
                    scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int)((float)orgWidth / (float)orgHeight * (float)reqHeight), reqHeight, true);
                }

                bitmap = scaledBitmap;
            }
        } else {
            options.inSampleSize = calculateInSampleSize(orgWidth, orgHeight, reqWidth, reqHeight);
            bitmap = BitmapFactory.decodeFile(filePath, options);
        }

        return bitmap != null ? bitmap : null;
    }

    /**
     * Returns the decode sampling factor; when both requested sizes are 0, the original size is
     * the target. If the image exceeds the target, the factor is the rounded ratio of the shorter
     * side. Example: 4000x3000 for 1000x1000 gives round(3000/1000) = 3.
     */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        if (reqHeight == 0 && reqWidth == 0) {
            reqWidth = width;
            reqHeight = height;
        }

        int inSampleSize;
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float)height / (float)reqHeight);
            } else {
                inSampleSize = Math.round((float)width / (float)reqWidth);
            }
        } else {
            inSampleSize = 1;
        }

        // Images larger than 2048 px are still sampled down
        if (inSampleSize == 1) {
            if (height > 2048) {
                inSampleSize = Math.round((float)height / (float)reqHeight);
            } else if (width > 2048) {
                inSampleSize = Math.round((float)width / (float)reqWidth);
            }
        }

        Log.d("DSHelper.checkSize", String.format("Returing inSampleSize = %s", inSampleSize));
        return inSampleSize;
    }
}
