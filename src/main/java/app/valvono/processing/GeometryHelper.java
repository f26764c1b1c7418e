package app.valvono.processing;

import android.graphics.PointF;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.opencv.core.Point;
import org.opencv.core.Size;

import valvono.export.PointIntersector;

/**
 * Plane geometry used by the page detection and the crop.
 */
final class GeometryHelper {

    private GeometryHelper() {
    }

    static PointF copyPoint(PointF p) {
        return new PointF(p.x, p.y);
    }

    static double distance(double x0, double y0, double x1, double y1) {
        return Math.hypot(x1 - x0, y1 - y0);
    }

    /**
     * Width over height of a quadrilateral given top-left, top-right, bottom-right, bottom-left:
     * the mean of top and bottom side over the mean of left and right side.
     */
    static double aspectRatio(List<PointIntersector> c) {
        // Sums instead of means, since the halves cancel in the ratio. Example: widths 200 and 210
        // with heights 100 and 110 give 410 / 210 ≈ 1.95.
        double w = distance(c.get(0).x, c.get(0).y, c.get(1).x, c.get(1).y)
                + distance(c.get(3).x, c.get(3).y, c.get(2).x, c.get(2).y);
        double h = distance(c.get(0).x, c.get(0).y, c.get(3).x, c.get(3).y)
                + distance(c.get(1).x, c.get(1).y, c.get(2).x, c.get(2).y);
        return w / h;
    }

    /**
     * Orders four corners as the crop's destination list: top-right, top-left, bottom-left,
     * bottom-right, i.e. by rising angle around their centre (angles counted with y upwards).
     */
    static void sortClockwise(List<Point> points) {
        // Each coordinate is divided as it is added, so the sums end as the mean. An empty list
        // leaves the centre at 0,0 and nothing to sort.
        double cx = 0, cy = 0;
        for (Point p : points) {
            cx += p.x / points.size();
            cy += p.y / points.size();
        }
        final double fx = cx, fy = cy;
        Collections.sort(points, new Comparator<Point>() {
            @Override
            public int compare(Point a, Point b) {
                return Double.compare(angle(a, fx, fy), angle(b, fx, fy));
            }
        });
    }

    private static double angle(Point p, double cx, double cy) {
        // y is negated because image y grows downwards. Angles then rise counter-clockwise on
        // screen from the right, so an upper-right point falls in (0, π/2) and comes first.
        double a = Math.atan2(-(p.y - cy), p.x - cx);
        // Mapped into [0, 2π), so the order starts at the positive x axis rather than jumping at
        // π.
        return a < 0 ? a + 2 * Math.PI : a;
    }

    /**
     * The output size of a crop; with a positive limit the size is shrunk, keeping its ratio, so
     * that its longer side is at most that many pixels.
     */
    static Size buildSize(int width, int height, int maxSide) {
        int longer = Math.max(width, height);
        if (maxSide > 0 && longer > maxSide) {
            // Example: 4000×3000 with a limit of 2000 gives shrink 2 and a size of 2000×1500.
            // Flooring keeps the longer side within the limit.
            double shrink = (double) longer / maxSide;
            return new Size(Math.floor(width / shrink), Math.floor(height / shrink));
        }
        // A limit of 0 or less, or an image already within it, keeps the given size.
        return new Size(width, height);
    }
}
