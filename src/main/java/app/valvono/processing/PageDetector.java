/*
 * Finds the four corners of a page in an OpenCV image by trying up to nine detection rounds in
 * turn and stopping at the first that succeeds. Each round preprocesses the image and hands it to
 * one of three finders: a contour search for the largest four-sided, roughly right-angled polygon,
 * the same search over convex hulls, or a construction from Hough line segments. Every finder
 * overwrites the static edgeMap and contours fields and returns an index into contours, or -1.
 * detectCorners then reads the chosen polygon from contours, so an index only means something
 * together with the list the last finder left behind.
 */
package app.valvono.processing;

import android.graphics.PointF;

import de.almelor.project.android.smingo_valvono.interfaces.ISO_ImageRepresentation;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class PageDetector {

    /**
     * Results of the most recent finder call, shared across all methods and calls: edgeMap holds
     * the Canny output and contours the candidate polygons that selectedIndex points into.
     */
    static Mat edgeMap;
    static List<MatOfPoint> contours;
    static int selectedIndex = -1;

    // Checks that consecutive edges of the contour meet at roughly straight or right angles
    private static boolean isRectangular(MatOfPoint2f contour) {
        // Tests the corners at points 1, 2 and 3, pairing point 3 with point 0 to close the shape;
        // callers only pass four-point contours, and fewer than two points return true.
        for (int i = 1; i <= contour.toList().size() - 1; i++) {
            double angle1 = Math.atan2(-(contour.toList().get(i).y - contour.toList().get(i - 1).y),
                    contour.toList().get(i).x - contour.toList().get(i - 1).x);

            // The y difference is negated and the atan2 result folded into (0, 360] degrees:
            // negative results become their magnitude, the others become 360 minus themselves.
            angle1 = Math.toDegrees(angle1 < 0 ? Math.abs(angle1) : 2 * Math.PI - angle1);


            // angle2 is the direction of the vector from the next point back to point i, so both
            // angles describe vectors that end at point i.
            double angle2;
            if (i == 1 || i == 2) {
                angle2 = Math.atan2(-(contour.toList().get(i).y - contour.toList().get(i + 1).y),
                        contour.toList().get(i).x - contour.toList().get(i + 1).x);
                angle2 = angle2 < 0 ? Math.abs(angle2) : 2 * Math.PI - angle2;
            } else {
                angle2 = Math.atan2(-(contour.toList().get(i).y - contour.toList().get(0).y),
                        contour.toList().get(i).x - contour.toList().get(0).x);
                angle2 = angle2 < 0 ? Math.abs(angle2) : 2 * Math.PI - angle2;
            }

            angle2 = Math.toDegrees(angle2);

            double deltaAngle = Math.abs(angle1 - angle2);

            // Edges meeting at a right angle differ by about 90 or 270 degrees, and a straight
            // continuation by about 180; the corner passes only when the difference lies strictly
            // within 30 degrees of one of these, so 100 against 195 (95) passes and 100 against
            // 145 (45) fails.
            if ((deltaAngle > 150 && deltaAngle < 210) ||
                    (deltaAngle > 60 && deltaAngle < 120) ||
                    (deltaAngle > 240 && deltaAngle < 300) ||
                    (deltaAngle > 330 && deltaAngle < 30)) {
                // ok
            } else {
                return false;
            }

        }

        return true;
    }

    /**
     * Intersects the infinite lines through two segments given as x1, y1, x2, y2 using the
     * determinant form, with d as that determinant. For (0,10)-(100,10) and (50,0)-(50,100), d is
     * 10000 and the result is (50, 10).
     */
    private static org.opencv.core.Point intersect(double[] line1, double[] line2) {
        double x1, y1, x2, y2, x3, y3, x4, y4;
        x1 = line1[0];
        y1 = line1[1];
        x2 = line1[2];
        y2 = line1[3];
        x3 = line2[0];
        y3 = line2[1];
        x4 = line2[2];
        y4 = line2[3];

        org.opencv.core.Point pt = new org.opencv.core.Point(-1, -1);
        double d = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4);
        if (d != -1) {
            pt.x = ((x1 * y2 - y1 * x2) * (x3 - x4) -
                    (x1 - x2) * (x3 * y4 - y3 * x4)) / d;
            pt.y = ((x1 * y2 - y1 * x2) * (y3 - y4) -
                    (y1 - y2) * (x3 * y4 - y3 * x4)) / d;
        }

        return pt;
    }

    /**
     * Returns the index of the largest contour that simplifies to four vertices, covers more than
     * 2000 square pixels and passes isRectangular, or -1 if none does. The flag only switches
     * Canny settings: thresholds 100/300 with a 3x3 aperture, or 84/170 with 5x5, both using the
     * L2 gradient.
     */
    private static int findLargestQuad(Mat src, boolean detectColors) {
        MatOfPoint2f temp = new MatOfPoint2f();
        MatOfPoint2f approxCurve = new MatOfPoint2f();

        edgeMap = new Mat();
        if (detectColors) {
            Imgproc.Canny(src, edgeMap, 100, 300, 3, true);
        } else {
            Imgproc.Canny(src, edgeMap, 84, 170, 5, true);
        }

        contours = new ArrayList<>();

        // RETR_LIST returns every contour without hierarchy, so an outline nested inside a larger
        // one is still considered.
        Imgproc.findContours(edgeMap, contours, new Mat(), Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_SIMPLE);

        double minimumSize = 2000;
        int indexOfLargest = -1;

        for (int i = 0; i < contours.size(); i++) {
            contours.get(i).convertTo(temp, CvType.CV_32FC2);

            // The tolerance is 2% of the closed perimeter; for a 1000-pixel outline, points within
            // 20 pixels of the simplified polygon can be dropped.
            Imgproc.approxPolyDP(temp, approxCurve, Imgproc.arcLength(temp, true) * 0.02, true);

            // Writes the simplified polygon back over the contour, so detectCorners later reads
            // its four vertices rather than the raw outline.
            approxCurve.convertTo(contours.get(i), CvType.CV_32S);

            if (approxCurve.toList().size() == 4) {
                if (Math.abs(Imgproc.contourArea(approxCurve)) > minimumSize) {
                    if (isRectangular(approxCurve)) {
                        // Raising the threshold to the accepted area means later candidates must
                        // be strictly larger, so the loop ends on the largest; the starting 2000
                        // rejects small quads.
                        minimumSize = Math.abs(Imgproc.contourArea(approxCurve));
                        indexOfLargest = i;
                    }
                }
            }
        }

        return indexOfLargest;
    }

    /**
     * Works like findLargestQuad, but on the convex hulls of the outer contours, which removes
     * dents and concavities in an outline before simplification; it always uses the 100/300 Canny
     * setting.
     */
    private static int findQuadByHull(Mat src) {
        MatOfInt hull_indices = new MatOfInt();
        MatOfPoint2f temp = new MatOfPoint2f();
        MatOfPoint2f approxCurve = new MatOfPoint2f();
        MatOfPoint hull_points_mat = new MatOfPoint();
        List<MatOfPoint> list_of_hulls = new ArrayList<>();
        int indexOfLargest = -1;

        edgeMap = new Mat();
        Imgproc.Canny(src, edgeMap, 100, 300, 3, true);


        contours = new ArrayList<>();
        // RETR_EXTERNAL keeps only the outermost contours, and any contour of 2000 square pixels
        // or less is skipped before a hull is built.
        Imgproc.findContours(edgeMap, contours, new Mat(), Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);

        for (int i = 0; i < contours.size(); i++) {
            List<org.opencv.core.Point> hull_points = new ArrayList<>();

            if (Imgproc.contourArea(contours.get(i)) > 2000) {
                // convexHull yields indices into the contour's points, which are mapped back to
                // coordinates to build the hull polygon.
                Imgproc.convexHull(contours.get(i), hull_indices);

                for (int j = 0; j < hull_indices.toList().size(); j++) {
                    hull_points.add(contours.get(i).toList().get(hull_indices.toList().get(j)));
                }

                hull_points_mat = new MatOfPoint();
                hull_points_mat.fromList(hull_points);

                list_of_hulls.add(hull_points_mat);
            }
        }

        if (list_of_hulls.size() > 0) {
            contours.clear();

            // Replacing contours with the hull list keeps the returned index aligned with what
            // detectCorners reads; if no contour passed the area test, contours keeps the raw
            // outlines and -1 is returned.
            contours = list_of_hulls;

            double minimumSize = 2000;

            for (int i = 0; i < contours.size(); i++) {
                // A failure on one hull is printed and skipped, so the remaining hulls are still
                // examined.
                try {
                    contours.get(i).convertTo(temp, CvType.CV_32FC2);

                    Imgproc.approxPolyDP(temp, approxCurve, Imgproc.arcLength(temp, true) * 0.02, true);

                    approxCurve.convertTo(contours.get(i), CvType.CV_32S);

                    if (approxCurve.toList().size() == 4) {
                        if (Math.abs(Imgproc.contourArea(approxCurve)) > minimumSize) {
                            if (isRectangular(approxCurve)) {
                                minimumSize = Math.abs(Imgproc.contourArea(approxCurve));
                                indexOfLargest = i;

                            }
                        }
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
        }

        return indexOfLargest;
    }


    /**
     * Returns the four page corners as PointF in image coordinates, or null if every round fails;
     * src must be an ImageRepresentationImpl, otherwise the cast throws ClassCastException.
     */
    public static PointF[] detectCorners(ISO_ImageRepresentation src, boolean logcat) {
        int round = 0;
        boolean done = false;
        boolean found = false;

        Mat image = ((ImageRepresentationImpl) src).getMat();

        // Try the detection strategies one after another until one finds a page
        while (!done) {
            // Rounds 0 and 1 use the image as given with both Canny settings. Rounds 2 to 5 use a
            // grayscale copy that is histogram-equalized or median-blurred with a 9-pixel kernel.
            // Round 6 uses equalized and blurred gray with the hull finder, round 7 an eroded copy
            // with the two-segment Hough finder, and round 8 equalized and blurred gray with the
            // first Hough finder.
            switch (round) {
                case 0:
                    selectedIndex = findLargestQuad(image, true);
                    break;
                case 1:
                    selectedIndex = findLargestQuad(image, false);
                    break;
                case 2:
                    Mat grayscale = new Mat();
                    Imgproc.cvtColor(image, grayscale, Imgproc.COLOR_RGB2GRAY);

                    Imgproc.equalizeHist(grayscale, grayscale);

                    selectedIndex = findLargestQuad(grayscale, true);
                    break;
                case 3:
                    grayscale = new Mat();
                    Imgproc.cvtColor(image, grayscale, Imgproc.COLOR_RGB2GRAY);

                    Imgproc.equalizeHist(grayscale, grayscale);

                    selectedIndex = findLargestQuad(grayscale, false);
                    break;
                case 4:
                    grayscale = new Mat();
                    Imgproc.cvtColor(image, grayscale, Imgproc.COLOR_RGB2GRAY);

                    Imgproc.medianBlur(grayscale, grayscale, 9);

                    selectedIndex = findLargestQuad(grayscale, true);
                    break;
                case 5:
                    grayscale = new Mat();
                    Imgproc.cvtColor(image, grayscale, Imgproc.COLOR_RGB2GRAY);

                    Imgproc.medianBlur(grayscale, grayscale, 9);

                    selectedIndex = findLargestQuad(grayscale, false);
                    break;
                case 6:
                    grayscale = new Mat();
                    Imgproc.cvtColor(image, grayscale, Imgproc.COLOR_RGB2GRAY);

                    Imgproc.equalizeHist(grayscale, grayscale);

                    Imgproc.medianBlur(grayscale, grayscale, 9);

                    selectedIndex = findQuadByHull(grayscale);
                    break;
                case 7:
                    Mat eroded = new Mat();
                    Imgproc.erode(image, eroded, Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(3, 3)));
                    selectedIndex = findQuadByHoughLinesAlt(eroded);
                    break;
                case 8:
                    grayscale = new Mat();
                    Imgproc.cvtColor(image, grayscale, Imgproc.COLOR_RGB2GRAY);
                    Imgproc.equalizeHist(grayscale, grayscale);

                    Imgproc.medianBlur(grayscale, grayscale, 9);

                    selectedIndex = findQuadByHoughLines(grayscale);
                    break;
                default:
                    // Round 9 ends the loop with found still false; selectedIndex is still -1 from
                    // round 8, so round is incremented once more before the loop exits.
                    done = true;
                    break;
            }

            if (selectedIndex >= 0) {
                done = true;
                found = true;
            } else {
                round++;
            }
        }

        if (found) {
            // Reads the first four vertices of the selected polygon; every finder only selects
            // polygons with exactly four.
            PointF p1 = new PointF((float) contours.get(selectedIndex).toList().get(0).x, (float) contours.get(selectedIndex).toList().get(0).y);
            PointF p2 = new PointF((float) contours.get(selectedIndex).toList().get(1).x, (float) contours.get(selectedIndex).toList().get(1).y);
            PointF p3 = new PointF((float) contours.get(selectedIndex).toList().get(2).x, (float) contours.get(selectedIndex).toList().get(2).y);
            PointF p4 = new PointF((float) contours.get(selectedIndex).toList().get(3).x, (float) contours.get(selectedIndex).toList().get(3).y);

            // Vertices 1, 0, 3, 2 walk the same polygon in the opposite direction, starting from
            // vertex 1.
            return new PointF[]{p2, p1, p4, p3};
        } else {
            return null;
        }
    }

    /**
     * Builds a four-corner shape from the longest mostly-horizontal and the longest
     * mostly-vertical Hough segment, taking their intersection as one page corner; the shape goes
     * to contours[0], so success returns 0 and failure -1.
     */
    private static int findQuadByHoughLines(Mat src) {
        edgeMap = new Mat();
        Imgproc.Canny(src, edgeMap, 100, 100);

        Mat lines = new Mat();
        // Probabilistic Hough with 1-pixel and 1-degree resolution and 70 votes, keeping segments
        // at least 50 pixels long and bridging gaps up to 30 pixels; each row holds x1, y1, x2,
        // y2.
        Imgproc.HoughLinesP(edgeMap, lines, 1, Math.PI / 180, 70, 50, 30);

        contours = new ArrayList<>();
        // The single placeholder entry receives the constructed shape, which is why a return of 0
        // indexes it.
        contours.add(new MatOfPoint());

        double vline_x, hline_y, maxWidth, maxHeight;

        maxWidth = 0;
        maxHeight = 0;
        double[] horizontalLine = null;
        double[] verticalLine = null;

        // Pick the longest mostly-horizontal and the longest mostly-vertical line
        for (int i = 0; i < lines.rows(); i++) {
            double[] val = lines.get(i, 0);

            double width = Math.abs(val[0] - val[2]);
            double height = Math.abs(val[1] - val[3]);

            // Segments with equal width and height count as vertical.
            if (width > height) {
                if (width > maxWidth) {
                    horizontalLine = val;
                    maxWidth = width;
                }
            } else {
                if (height > maxHeight) {
                    verticalLine = val;
                    maxHeight = height;
                }
            }
        }

        org.opencv.core.Point intersectPoint = null;
        if(horizontalLine != null && verticalLine != null) {
            intersectPoint = intersect(horizontalLine, verticalLine);
        }

        boolean valid = true;

        double area = 0;

        if (intersectPoint != null) {
            // Midpoints are compared through coordinate sums: hline_y is 1 when the horizontal
            // segment sits above the vertical one, and vline_x is 1 when the vertical segment sits
            // left of the horizontal one. With horizontal (100,50)-(500,60) and vertical
            // (90,40)-(95,700), 110 < 740 and 185 < 600, so the intersection becomes the top-left
            // corner.
            if (horizontalLine[1] + horizontalLine[3] < verticalLine[1] + verticalLine[3]) {
                hline_y = 1;
            } else {
                hline_y = -1;
            }

            if (verticalLine[0] + verticalLine[2] < horizontalLine[0] + horizontalLine[2]) {
                vline_x = 1;
            } else {
                vline_x = -1;
            }

            // Reorders the endpoints so the horizontal segment runs left to right and the vertical
            // one top to bottom; the corner branches below depend on this orientation.
            if (horizontalLine[0] > horizontalLine[2]) {
                double x = horizontalLine[0];
                double y = horizontalLine[1];
                horizontalLine[0] = horizontalLine[2];
                horizontalLine[1] = horizontalLine[3];
                horizontalLine[2] = x;
                horizontalLine[3] = y;
            }

            if (verticalLine[1] > verticalLine[3]) {
                double x = verticalLine[0];
                double y = verticalLine[1];
                verticalLine[0] = verticalLine[2];
                verticalLine[1] = verticalLine[3];
                verticalLine[2] = x;
                verticalLine[3] = y;
            }

            List<org.opencv.core.Point> shapePoints = new ArrayList<>();

            MatOfPoint2f contour = new MatOfPoint2f();

            // Each branch lists the corners as top-left, top-right, bottom-right, bottom-left in
            // image coordinates: the intersection, the far ends of both segments, and a fourth
            // corner derived from their offsets. area is the product of the two spans measured
            // from the intersection.
            if (vline_x != -1 && hline_y != -1) {
                shapePoints.add(intersectPoint);
                shapePoints.add(new org.opencv.core.Point(horizontalLine[2], horizontalLine[3]));
                shapePoints.add(new org.opencv.core.Point(horizontalLine[2] + (intersectPoint.x - verticalLine[2]), verticalLine[3] + (horizontalLine[3] - intersectPoint.y)));
                shapePoints.add(new org.opencv.core.Point(verticalLine[2], verticalLine[3]));

                area = Math.abs(intersectPoint.x - horizontalLine[2]) * Math.abs(intersectPoint.y - verticalLine[3]);
            } else if (vline_x != -1) {
                shapePoints.add(new org.opencv.core.Point(verticalLine[0], verticalLine[1]));
                shapePoints.add(new org.opencv.core.Point(horizontalLine[2] - (verticalLine[0] - intersectPoint.x), verticalLine[1] + (horizontalLine[3] - intersectPoint.y)));
                shapePoints.add(new org.opencv.core.Point(horizontalLine[2], horizontalLine[3]));
                shapePoints.add(intersectPoint);

                area = Math.abs(verticalLine[0] - horizontalLine[2]) * Math.abs(verticalLine[1] - intersectPoint.y);
            } else if (hline_y != -1) {
                shapePoints.add(new org.opencv.core.Point(horizontalLine[0], horizontalLine[1]));
                shapePoints.add(intersectPoint);
                shapePoints.add(new org.opencv.core.Point(verticalLine[2], verticalLine[3]));
                shapePoints.add(new org.opencv.core.Point(horizontalLine[0] - (verticalLine[2] - intersectPoint.x), verticalLine[3] - (intersectPoint.y - horizontalLine[1])));

                area = Math.abs(horizontalLine[0] - intersectPoint.x) * Math.abs(intersectPoint.y - verticalLine[3]);
            } else {
                shapePoints.add(new org.opencv.core.Point(horizontalLine[0] + (intersectPoint.x - verticalLine[0]), verticalLine[1] - (intersectPoint.y - horizontalLine[1])));
                shapePoints.add(new org.opencv.core.Point(verticalLine[0], verticalLine[1]));
                shapePoints.add(intersectPoint);
                shapePoints.add(new org.opencv.core.Point(horizontalLine[0], horizontalLine[1]));

                area = Math.abs(horizontalLine[0] - intersectPoint.x) * Math.abs(intersectPoint.y - verticalLine[1]);
            }

            // Any corner outside the image bounds invalidates the shape.
            for (int i = 0; i < shapePoints.size(); i++) {
                if (shapePoints.get(i).x < 0 ||
                        shapePoints.get(i).y < 0 ||
                        shapePoints.get(i).x > src.cols() ||
                        shapePoints.get(i).y > src.rows()) {
                    valid = false;
                }
            }

            // The shape must cover at least a tenth of the image; with integer division that is
            // 30720 square pixels for 640x480.
            if (area < (edgeMap.rows() * edgeMap.cols()) / 10) {
                valid = false;
            }

            contour.fromList(shapePoints);
            if (valid) {
                valid = isRectangular(contour);
            }

            // The shape is stored even when invalid; the return value tells detectCorners whether
            // to use it.
            contour.convertTo(contours.get(0), CvType.CV_32S);
        } else {
            valid = false;
        }

        if (valid) {
            return 0;
        }

        return -1;
    }

    /**
     * Builds a page from two mostly-vertical Hough segments, used as the left and right edges,
     * instead of one horizontal and one vertical segment. It uses the same Canny, Hough and
     * validation settings as findQuadByHoughLines, and on success returns 0 with the shape in
     * contours[0].
     */
    private static int findQuadByHoughLinesAlt(Mat src) {
        edgeMap = new Mat();
        Imgproc.Canny(src, edgeMap, 100, 100);

        Mat lines = new Mat();
        Imgproc.HoughLinesP(edgeMap, lines, 1, Math.PI / 180, 70, 50, 30);

        contours = new ArrayList<>();
        contours.add(new MatOfPoint());

        double maxHeight, maxWidth, xDist, yDist;

        maxWidth = 0;
        maxHeight = 0;
        double[] topHorizontalLine = null;
        double[] bottomHorizontalLine = null;

        for (int i = 0; i < lines.rows(); i++) {
            double[] val = lines.get(i, 0);

            double width = Math.abs(val[0] - val[2]);
            double height = Math.abs(val[1] - val[3]);

            // Only segments taller than wide are kept. topHorizontalLine holds the longest, with
            // its height in maxWidth, and bottomHorizontalLine the runner-up, with its height in
            // maxHeight; a new longest demotes the previous one.
            if (height > width) {
                if (height > maxWidth) {
                    if (maxWidth > maxHeight) {
                        bottomHorizontalLine = topHorizontalLine;
                        topHorizontalLine = val;
                        maxHeight = maxWidth;
                        maxWidth = height;
                    } else {
                        topHorizontalLine = val;
                        maxWidth = height;
                    }
                } else {
                    if (height > maxHeight) {
                        bottomHorizontalLine = val;
                        maxHeight = height;
                    }
                }
            }
        }

        boolean valid = true;

        double area = 0;

        if (topHorizontalLine != null && bottomHorizontalLine != null) {
            // Both segments are reoriented to run top to bottom before the left/right swap below.
            if (topHorizontalLine[1] > topHorizontalLine[3]) {
                double x = topHorizontalLine[0];
                double y = topHorizontalLine[1];
                topHorizontalLine[0] = topHorizontalLine[2];
                topHorizontalLine[1] = topHorizontalLine[3];
                topHorizontalLine[2] = x;
                topHorizontalLine[3] = y;
            }

            if (bottomHorizontalLine[1] > bottomHorizontalLine[3]) {
                double x = bottomHorizontalLine[0];
                double y = bottomHorizontalLine[1];
                bottomHorizontalLine[0] = bottomHorizontalLine[2];
                bottomHorizontalLine[1] = bottomHorizontalLine[3];
                bottomHorizontalLine[2] = x;
                bottomHorizontalLine[3] = y;
            }

            // Make sure the top line is the left one of the two
            if ((topHorizontalLine[0] + topHorizontalLine[2]) > (bottomHorizontalLine[0] + bottomHorizontalLine[2])) {
                double x1 = topHorizontalLine[0];
                double y1 = topHorizontalLine[1];
                double x2 = topHorizontalLine[2];
                double y2 = topHorizontalLine[3];
                topHorizontalLine[0] = bottomHorizontalLine[0];
                topHorizontalLine[1] = bottomHorizontalLine[1];
                topHorizontalLine[2] = bottomHorizontalLine[2];
                topHorizontalLine[3] = bottomHorizontalLine[3];
                bottomHorizontalLine[0] = x1;
                bottomHorizontalLine[1] = y1;
                bottomHorizontalLine[2] = x2;
                bottomHorizontalLine[3] = y2;
            }

            // a1 is the angle at the right segment's upper end, between the line from the left
            // segment's upper end and the right segment itself; a2 is the same angle at the two
            // lower ends.
            double topLineAngle = Math.atan2(-(bottomHorizontalLine[1] - topHorizontalLine[1]), bottomHorizontalLine[0] - topHorizontalLine[0]);
            topLineAngle = (topLineAngle < 0 ? Math.abs(topLineAngle) : 2 * Math.PI - topLineAngle);
            topLineAngle = Math.toDegrees(topLineAngle);

            double topLeftBottomLeftAngle = Math.atan2(-(bottomHorizontalLine[1] - bottomHorizontalLine[3]), bottomHorizontalLine[0] - bottomHorizontalLine[2]);
            topLeftBottomLeftAngle = (topLeftBottomLeftAngle < 0 ? Math.abs(topLeftBottomLeftAngle) : 2 * Math.PI - topLeftBottomLeftAngle);
            topLeftBottomLeftAngle = Math.toDegrees(topLeftBottomLeftAngle);

            double a1 = Math.abs(topLineAngle - topLeftBottomLeftAngle);

            double topLineAngle2 = Math.atan2(-(bottomHorizontalLine[3] - topHorizontalLine[3]), bottomHorizontalLine[2] - topHorizontalLine[2]);
            topLineAngle2 = (topLineAngle2 < 0 ? Math.abs(topLineAngle2) : 2 * Math.PI - topLineAngle2);
            topLineAngle2 = Math.toDegrees(topLineAngle2);

            double topLeftBottomLeftAngle2 = Math.atan2(-(bottomHorizontalLine[3] - bottomHorizontalLine[1]), bottomHorizontalLine[2] - bottomHorizontalLine[0]);
            topLeftBottomLeftAngle2 = (topLeftBottomLeftAngle2 < 0 ? Math.abs(topLeftBottomLeftAngle2) : 2 * Math.PI - topLeftBottomLeftAngle2);
            topLeftBottomLeftAngle2 = Math.toDegrees(topLeftBottomLeftAngle2);

            double a2 = Math.abs(topLineAngle2 - topLeftBottomLeftAngle2);

            List<org.opencv.core.Point> shapePoints = new ArrayList<>();

            MatOfPoint2f contour = new MatOfPoint2f();

            // When a1 >= a2 the shape keeps the right segment's lower end and derives the
            // top-right corner; otherwise it keeps the right upper end and derives the
            // bottom-right. Both orders run top-left, top-right, bottom-right, bottom-left. area
            // multiplies the gap between the kept ends by the height of the left segment in the
            // first case and of the right segment in the second.
            if (a1 >= a2) {
                shapePoints.add(new org.opencv.core.Point(topHorizontalLine[0], topHorizontalLine[1]));
                shapePoints.add(new org.opencv.core.Point(bottomHorizontalLine[2] - (topHorizontalLine[0] - topHorizontalLine[2]), topHorizontalLine[1] + (bottomHorizontalLine[3] - topHorizontalLine[3])));
                shapePoints.add(new org.opencv.core.Point(bottomHorizontalLine[2], bottomHorizontalLine[3]));
                shapePoints.add(new org.opencv.core.Point(topHorizontalLine[2], topHorizontalLine[3]));

                xDist = Math.abs(topHorizontalLine[2] - bottomHorizontalLine[2]);
                yDist = Math.abs(topHorizontalLine[1] - topHorizontalLine[3]);
            } else {
                shapePoints.add(new org.opencv.core.Point(topHorizontalLine[0], topHorizontalLine[1]));
                shapePoints.add(new org.opencv.core.Point(bottomHorizontalLine[0], bottomHorizontalLine[1]));
                shapePoints.add(new org.opencv.core.Point((bottomHorizontalLine[0] + (topHorizontalLine[0] - topHorizontalLine[2])), (topHorizontalLine[3] + (bottomHorizontalLine[1] - topHorizontalLine[1]))));
                shapePoints.add(new org.opencv.core.Point(topHorizontalLine[2], topHorizontalLine[3]));
                xDist = Math.abs(topHorizontalLine[0] - bottomHorizontalLine[0]);
                yDist = Math.abs(bottomHorizontalLine[1] - bottomHorizontalLine[3]);
            }

            area = xDist * yDist;

            for (int i = 0; i < shapePoints.size(); i++) {
                if (shapePoints.get(i).x < 0 ||
                        shapePoints.get(i).y < 0 ||
                        shapePoints.get(i).x > src.cols() ||
                        shapePoints.get(i).y > src.rows()) {
                    valid = false;
                }
            }

            // The same tenth-of-image minimum and bounds test as in findQuadByHoughLines apply,
            // followed by isRectangular.
            if (area < (edgeMap.rows() * edgeMap.cols()) / 10) {
                valid = false;
            }

            contour.fromList(shapePoints);
            if (valid) {
                valid = isRectangular(contour);
            }

            contour.convertTo(contours.get(0), CvType.CV_32S);
        } else {
            valid = false;
        }

        if (valid) {
            return 0;
        }

        return -1;
    }
}
