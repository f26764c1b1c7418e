/*
 * Turns a page photo into a high-contrast bitmap: toEnhancedBitmap copies the input, divides each
 * pixel's luma by a smoothed local bright level, then runs the colour channels through a cached
 * S-shaped curve and converts the result to ARGB_8888. The curve's lookup table is built on first
 * use and kept in a static field shared by every call. createGrayscaleFilter stands apart from
 * that pipeline and returns an Android colour filter that maps pixels to gray.
 */
package app.valvono.processing;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class ImageEnhancer {
    private static Mat gammaLut;

    private static Mat getGammaLut() {
        if (gammaLut == null || gammaLut.empty()) {
            Mat mat = new Mat(1, 256, CvType.CV_8UC1);

            double[] toMat = new double[256];
            for (int i = 0; i < toMat.length; i++) {
                float f = (float) i / 255.0f;
                // Output is 255 * (0.5 - 0.5*cos(pi * f^1.5)) with f = i/255: 0 stays 0 and 255
                // stays 255, while i = 128 gives f^1.5 ≈ 0.356 and about 72, so midtones darken.
                toMat[i] = (0.5 - (0.5 * Math.cos(Math.PI * Math.pow(f, 1.5))));
                toMat[i] = toMat[i] * 255.0;
            }

            mat.put(0, 0, toMat);

            gammaLut = mat;
        }

        return gammaLut;
    }

    /**
     * Changes channels 0 to 2 in place; the input needs at least three channels, and a fourth
     * channel passes through unchanged.
     */
    private static void applyGammaLut(Mat in) {
        Mat lut = getGammaLut();

        List<Mat> channels = new ArrayList<Mat>();
        Core.split(in, channels);

        Core.LUT(channels.get(0), lut, channels.get(0));
        Core.LUT(channels.get(1), lut, channels.get(1));
        Core.LUT(channels.get(2), lut, channels.get(2));

        Core.merge(channels, in);

        for (Mat channel : channels) {
            channel.release();
        }
    }

    /**
     * Divides each pixel's luma by the bright level of its 15x15 cell, so shadowed and well-lit
     * paper both end near white; in comes back as a 4-channel image.
     */
    private static void normalizeLocalContrast(Mat in) {
        int width = in.cols();
        int height = in.rows();
        int length = width * height;

        int cellSize = 15;
        int cellsX = (int) Math.ceil(width * 1.0 / cellSize);
        int cellsY = (int) Math.ceil(height * 1.0 / cellSize);

        Mat hsv = new Mat();

        List<Mat> hsvVector = new ArrayList<>();

        Imgproc.cvtColor(in, hsv, Imgproc.COLOR_BGR2YCrCb);

        Core.split(hsv, hsvVector);

        hsvVector.get(0).convertTo(hsvVector.get(0), CvType.CV_32FC1);
        Core.normalize(hsvVector.get(0), hsvVector.get(0), 0, 1, Core.NORM_MINMAX);

        float[] hsvArray = new float[length];

        hsvVector.get(0).get(0, 0, hsvArray);

        Mat stepTwo = new Mat(cellsY, cellsX, CvType.CV_32FC1);
        float[] stepTwoArray = new float[cellsX * cellsY];

        // Average of the brightest values in every 15x15 cell
        int count = 0;
        for (int i = 0; i < length; ) {
            int push = 0;
            float cell[] = new float[cellSize * cellSize];

            for (int x = 0; x < cellSize; x++) {
                if ((i % width) + x < width) {
                    for (int y = 0; y < cellSize; y++) {
                        if (i + x + (y * width) < length && (i / width) + y < height) {
                            cell[push] = hsvArray[i + x + (y * width)];
                            push++;
                        } else {
                            break;
                        }
                    }
                } else {
                    break;
                }
            }
            Arrays.sort(cell);
            // Unfilled slots stay 0 and sort first; positions 168 to 224 are the top 57 of 225, so
            // zeros enter the average only in cells with 56 or fewer samples.
            cell = Arrays.copyOfRange(cell, 168, 224 + 1);
            float cellAverage = 0;
            for (float c : cell) {
                cellAverage += c;
            }

            cellAverage = cellAverage / (float) cell.length;
            stepTwoArray[count] = cellAverage;
            count++;

            // diff counts the columns left in the current row. With width 40, i goes 0, 15, 30,
            // then 30 + 10 + 14*40 = 600, the first pixel of row 15.
            int diff = width - (i - ((i / width) * width));

            if (diff > 15) {
                i += 15;
            } else {
                i += diff + (width * 14);
            }
        }
        stepTwo.put(0, 0, stepTwoArray);

        Imgproc.blur(stepTwo,stepTwo,new Size(5,5));

        float[] stepThree = new float[length];
        stepTwo.get(0,0,stepTwoArray);
        for(int i = 0; i < length; i++)
        {
            float div = stepTwoArray[((i%width)/15)+((i/width)/15*cellsX)];
            if(div == 0)
            {
                stepThree[i] = 1;
            }
            else
            {
                // A pixel at 0.4 in a cell whose level is 0.8 becomes 0.5; anything at or above
                // its cell level is capped at 1.
                stepThree[i] = Math.min(1, hsvArray[i] / div);
            }
        }

        hsvVector.get(0).put(0,0,stepThree);
        Core.normalize(hsvVector.get(0),hsvVector.get(0),0,255,Core.NORM_MINMAX);
        hsvVector.get(0).convertTo(hsvVector.get(0),CvType.CV_8UC1);
        Core.merge(hsvVector,hsv);

        // The trailing 4 requests four output channels, which is why applyGammaLut later sees a
        // fourth channel.
        Imgproc.cvtColor(hsv,in,Imgproc.COLOR_YCrCb2BGR,4);

        hsv.release();
        stepTwo.release();
        for (Mat channel : hsvVector) {
            channel.release();
        }
    }

    public static ColorMatrixColorFilter createGrayscaleFilter()
    {
        // Every colour row uses the same luma weights, so pure red 255 gives about 76 in each
        // channel; the last row keeps alpha.
        ColorMatrix cm = new ColorMatrix(new float[]{
                +0.299f, +0.587f, +0.114f, +0.f, +0.f,
                +0.299f, +0.587f, +0.114f, +0.f, +0.f,
                +0.299f, +0.587f, +0.114f, +0.f, +0.f,
                +0.000f, +0.000f, +0.000f, +1.f, +0.f,
        });

        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(cm);

        return colorMatrixColorFilter;
    }

    public static Bitmap toEnhancedBitmap(Mat src)
    {
        // The clone keeps the caller's Mat unchanged by the in-place steps.
        Mat tmp = src.clone();

        normalizeLocalContrast(tmp);

        applyGammaLut(tmp);

        Bitmap processed = Bitmap.createBitmap(tmp.cols(),tmp.rows(),Bitmap.Config.ARGB_8888);

        Utils.matToBitmap(tmp,processed);

        tmp.release();

        return processed;
    }
}
