package valvono.export;

import android.graphics.PointF;

/**
 * A page corner candidate: the intersection of two detected lines, each given as
 * {angle, x0, y0, x1, y1}. Line A is the side entering the corner and line B the side leaving it,
 * in the corner order top-left, top-right, bottom-right, bottom-left. The constructors throw
 * ArithmeticException when the lines are parallel or (given an image size) meet outside the image.
 */
public class PointIntersector extends PointF {

    private float[] lineA;
    private float[] lineB;
    private int cornerIndex = -1;
    private boolean remove;
    private final double distToReference;

    /**
     * distSq is the squared distance between the two line ends that form the corner.
     */
    public PointIntersector(double distSq, float[] lineA, float[] lineB, int width, int height) {
        this.distToReference = distSq;
        this.lineA = lineA;
        this.lineB = lineB;
        intersect(width, height);
    }

    public PointIntersector(float[] lineA, float[] lineB, int width, int height) {
        this(0.0d, lineA, lineB, width, height);
    }

    /**
     * The intersection of the two lines wherever it lies.
     */
    public PointIntersector(float[] lineA, float[] lineB) {
        this(0.0d, lineA, lineB, -1, -1);
    }

    /** A negative width means no image bounds. */
    private void intersect(int width, int height) {
        // Index 0 is the angle; only the two end points define each line.
        double x1 = lineA[1], y1 = lineA[2], x2 = lineA[3], y2 = lineA[4];
        double x3 = lineB[1], y3 = lineB[2], x4 = lineB[3], y4 = lineB[4];
        // d is the cross product of the directions: near 0 for parallel lines or a line of zero
        // length.
        double d = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4);
        if (Math.abs(d) < 1e-6) {
            throw new ArithmeticException("parallel lines");
        }
        double a = x1 * y2 - y1 * x2;
        double b = x3 * y4 - y3 * x4;
        // The lines are taken as infinite: (0,2)-(4,2) and (3,0)-(3,5) give d 20, a -8, b 15,
        // meeting at (3, 2).
        double px = (a * (x3 - x4) - (x1 - x2) * b) / d;
        double py = (a * (y3 - y4) - (y1 - y2) * b) / d;
        // Bounds are inclusive, and height is checked only when a width is given.
        if (width >= 0 && (px < 0 || py < 0 || px > width || py > height)) {
            throw new ArithmeticException("intersection outside the image");
        }
        // x and y are set only when the lines meet; otherwise the constructor has already thrown.
        x = (float) px;
        y = (float) py;
    }

    public float[] getEnteringLine() {
        return lineA;
    }

    public float[] getLeavingLine() {
        return lineB;
    }

    public void setLineA(float[] lineA) {
        this.lineA = lineA;
    }

    public void setLineB(float[] lineB) {
        this.lineB = lineB;
    }

    public void setCornerIndex(int cornerIndex) {
        this.cornerIndex = cornerIndex;
    }

    public boolean remove() {
        return remove;
    }

    public void setIdxRemove(boolean remove) {
        this.remove = remove;
    }

    public double distToReference() {
        return distToReference;
    }

    /**
     * The angle between the two lines in degrees, folded to 0..90: 90 for a right-angled corner.
     */
    public double getAngle() {
        // Angles are in degrees: 10 and 100 give 90, 170 and 10 give 20.
        double d = Math.abs(lineA[0] - lineB[0]) % 180.0d;
        return d > 90.0d ? 180.0d - d : d;
    }

    public boolean cornersMatch(PointIntersector other, int tolerance) {
        // Compared per axis, so the match region is a square of side 2 * tolerance, not a circle.
        return Math.abs(x - other.x) <= tolerance && Math.abs(y - other.y) <= tolerance;
    }

    @Override
    public PointF clone() {
        // Returns a plain PointF, without the lines, corner index or remove flag.
        return new PointF(x, y);
    }
}
