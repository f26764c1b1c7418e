/*
 * Finds the four corners of a page in a camera image, and also crops, rotates and filters images.
 * Detection sharpens, blurs and edge-maps the image, extracts Hough segments and sorts them by
 * angle. It then intersects nearly perpendicular line pairs into corner points, binned as top
 * left, top right, bottom right or bottom left. Bins are combined through CombinationIterable into
 * four-corner groups that must pass shape tests, with missing corners rebuilt from neighbouring
 * lines. Survivors are ranked by angle error, edge contrast and optional criteria. image, edgeMap,
 * candidates, cornerIndex and sideIndex carry state between steps, and houghLinesWithImage reads
 * edgeMap, which only cannyWithImage sets.
 */
package app.valvono.processing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.hardware.Camera;
import android.util.Log;

import de.almelor.project.android.smingo_valvono.detection.SO_DetectionActivity;
import de.almelor.project.android.smingo_valvono.detection.enums.SO_FilterTypeEnum;
import de.almelor.project.android.smingo_valvono.interfaces.ISO_EngineWrapper;
import de.almelor.project.android.smingo_valvono.interfaces.ISO_ImageRepresentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import valvono.export.DocumentUtils;
import valvono.export.PointIntersector;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

public class RectangleEngine implements ISO_EngineWrapper
{

	private ImageRepresentationImpl image;
	private PointF[] corners;
	private PointF[] referenceCorners;

	/**
	 * Degrees either side of 90 that still count as a right angle, both between paired lines and
	 * at group corners; 45 gives a window of 45 to 135.
	 */
	private int angleTolerance = 45; // max. 45 deg or 0.7853981633974483 rad
	/**
	 * Squared length in pixels; isRectangle rejects groups with any side or diagonal shorter than
	 * 50.
	 */
	private int minSideLengthSq = 50 * 50;
	/**
	 * Number of Hough segments; selectCornerIndex drops distant end pairs only when more than 7
	 * lines exist, so sparse images keep them.
	 */
	private int lineCount;

	/**
	 * Corner position (0 top left, 1 top right, 2 bottom right, 3 bottom left) of the first empty
	 * bin in collectCandidates, or -1. checkEdgeAngles, insertMissingCorner and insertCornersPair
	 * read it, so it must be set before they run.
	 */
	private int cornerIndex;
	/**
	 * Position of the last empty bin after cornerIndex, or -1; only the two-bin case uses it.
	 */
	private int sideIndex;
	/**
	 * When positive, candidates whose aspect ratio lies outside expectedRatio plus or minus
	 * ratioTolerance get defaultScores instead of measured ones; -1 turns this off.
	 */
	private double expectedRatio = -1.0d;
	private double ratioTolerance = 0.1d;
	/**
	 * Adds the area ranking in rankCandidates when true.
	 */
	private boolean useThirdCriterion = false;
	/**
	 * Draws lines, corners and candidate outlines onto debugImage, a copy of the working image.
	 */
	private boolean debugDraw = true;
	private Mat debugImage;
	/**
	 * Each line is stored as {angle in degrees, x0, y0, x1, y1} with the left end first; these two
	 * lists split all lines into near-horizontal ones and the rest.
	 */
	private List<float[]> horizontalLines;
	private List<float[]> obliqueLines;
	/**
	 * The same lines split again into those rising to the right and those falling to the right or
	 * vertical, for the diagonal pass in findRectangles.
	 */
	private List<float[]> firstQuadrantLines;
	private List<float[]> secondQuadrantLines;
	/**
	 * Four-corner groups, each ordered top left, top right, bottom right, bottom left, that passed
	 * the shape tests; reset for each detection.
	 */
	private List<List<PointIntersector>> candidates;
	/**
	 * Factor that extractCorners multiplies the chosen corners by before returning them.
	 */
	private double scale;
	/**
	 * Canny edge image built by cannyWithImage and searched by houghLinesWithImage.
	 */
	private Mat edgeMap;
	
	/**
	 * Smaller angle between two directions in degrees, from 0 to 180, for inputs in 0 to 360; e.g.
	 * 350 and 10 give 20, not 340.
	 */
	private double angleDiff(final double angle0, final double angle1)
	{
		double diff = Math.abs(angle0 - angle1);
		return diff > 180.0d ? 360.0d - diff : diff;
	}

	/**
	 * Finds which end pair lies closest (0 start-start, 1 start-end, 2 end-start, 3 end-end).
	 * Returns -1 when that pair is still over 5000 squared pixels, about 71 px, apart while more
	 * than 7 lines exist.
	 */
	private int selectCornerIndex(final double[] distSq)
	{
		int dInd = indexOfMin(distSq);
		return distSq[dInd] > 5000.0d && lineCount > 7 ? -1 : dInd;
	}

	/**
	 * Index of the smallest value; on ties the earlier index wins.
	 */
	private static int indexOfMin(final double[] values)
	{
		int n = 0;
		for(int i = 1; i < values.length; ++i)
		{
			if(values[i] < values[n])
			{
				n = i;
			}
		}
		return n;
	}

	/**
	 * Sorts the corners of one bin by y, then x, and merges clusters. Of any corners lying within
	 * 5 px of each other in both x and y, all are marked for removal except the one with the
	 * smallest distToReference. Marked corners are then deleted from the passed list itself, so
	 * the bin shrinks in place.
	 */
	private void sortAndMergeCorners(final List<PointIntersector> corners)
	{
		// Sort corners
		Collections.sort(corners, new Comparator<PointIntersector>()
		{
			@Override
			public int compare(final PointIntersector c0,
					final PointIntersector c1)
			{
				return c0.y != c1.y ? Float.valueOf(c0.y).compareTo(
						Float.valueOf(c1.y)) : Float.valueOf(c0.x).compareTo(
						Float.valueOf(c1.x));
			}
		});

		for(int i = 0; i < corners.size(); ++i)
		{
			if(corners.get(i).remove())
			{
				continue;
			}
			int best = i;
			for(int j = i + 1; j < corners.size(); ++j)
			{
				if(corners.get(j).remove())
				{
					continue;
				}
				// The list is sorted by y, so once a corner is more than 5 px lower than corner i,
				// no later one can be near it.
				if(corners.get(j).y - corners.get(i).y > 5)
				{
					break;
				}
				if(Math.abs(corners.get(j).x - corners.get(i).x) > 5)
				{
					continue;
				}
				if(corners.get(j).distToReference() < corners.get(best).distToReference())
				{
					corners.get(best).setIdxRemove(true);
					best = j;
				}
				else
				{
					corners.get(j).setIdxRemove(true);
				}
			}
			// Repeats the check for earlier unmarked corners up to 5 px above corner i.
			for(int j = i - 1; j >= 0; --j)
			{
				if(corners.get(j).remove())
				{
					continue;
				}
				if(corners.get(i).y - corners.get(j).y > 5)
				{
					break;
				}
				if(Math.abs(corners.get(j).x - corners.get(i).x) > 5)
				{
					continue;
				}
				if(corners.get(j).distToReference() < corners.get(best).distToReference())
				{
					corners.get(best).setIdxRemove(true);
					best = j;
				}
				else
				{
					corners.get(j).setIdxRemove(true);
				}
			}

		}

		// Delete corners that are too close
		for(int i = 0; i < corners.size(); ++i)
		{
			// Removing shifts later elements left, so i steps back to check the element now at the
			// same index.
			if(corners.get(i).remove())
			{
				corners.remove(i);
				--i;
			}
		}
	}

	/**
	 * Runs the whole detection on one image and returns its four corners at original-image scale,
	 * or null when extractCorners finds none. The image is resized, sharpened, blurred and
	 * edge-mapped through the activity's wrapper, and then lines are collected, paired and ranked.
	 * The per-call fields are rebuilt first, so nothing carries over from an earlier image.
	 */
	private PointF[] detectEdges(ISO_ImageRepresentation image, boolean doFirstScoring)
	{
		
		this.image = (ImageRepresentationImpl)image;
		
		this.image.resizeWithSize();

		SO_DetectionActivity.getWrapper().laplacianWithImage(this.image);
		SO_DetectionActivity.getWrapper().medianBlurWithImage(this.image);
		SO_DetectionActivity.getWrapper().cannyWithImage(this.image);
		
		scale = this.image.getScaleFactor();

		corners = new PointF[4];
		candidates = new ArrayList<List<PointIntersector>>();

		debugImage = this.image.getMat().clone();

		horizontalLines = new ArrayList<float[]>();
		obliqueLines = new ArrayList<float[]>();
		firstQuadrantLines = new ArrayList<float[]>();
		secondQuadrantLines = new ArrayList<float[]>();
		
		Mat lines = houghLinesWithImage(0, true, this.image); // getting the lines with the Hough algorithm
		// lineCount must be set before findRectangles, because selectCornerIndex reads it.
		lineCount = lines.rows();
		collectLines(lines);
		findRectangles();

		Point[] pts = extractCorners(doFirstScoring);
		// The local array shadows the field corners, which extractCorners has already filled with
		// the unscaled refined points.
		if(pts != null)
		{
			PointF[] corners = new PointF[4];
			int i = 0;
			for(Point pt : pts)
			{
				corners[i++] = new PointF((float)pt.x, (float)pt.y);
			}
			return corners;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Pairs every near-horizontal line with every oblique line whose direction differs by 45 to
	 * 135 degrees, turns the closest end points into a corner and bins it by corner position. When
	 * the bins yield fewer than five candidates, lines rising to the right are paired the same way
	 * with lines falling to the right. Those groups are added to the existing candidates.
	 */
	private void findRectangles()
	{

		List<PointIntersector> pointsTopLeft = new ArrayList<PointIntersector>(50);
		List<PointIntersector> pointsTopRight = new ArrayList<PointIntersector>(50);
		List<PointIntersector> pointsBottomLeft = new ArrayList<PointIntersector>(50);
		List<PointIntersector> pointsBottomRight = new ArrayList<PointIntersector>(50);

		double[] sq = new double[4]; // squared distances between the line end points
			
		int lowerBorder = 90 - angleTolerance;
		int upperBorder = 90 + angleTolerance;

		for(float[] line0 : horizontalLines)
		{
			for(float[] line1 : obliqueLines)
			{
				double d = angleDiff(
						line0[0], 
						line1[0]
					);
				if(d < lowerBorder || d > upperBorder)
				{
					continue;
				}

				sq[0] = squaredDistance(
						line0[1], line0[2], 
						line1[1], line1[2]
					);
				sq[1] = squaredDistance(
						line0[1], line0[2], 
						line1[3], line1[4]
					);
				sq[2] = squaredDistance(
						line0[3], line0[4], 
						line1[1], line1[2]
					);
				sq[3] = squaredDistance(
						line0[3], line0[4], 
						line1[3], line1[4]
					);

				int idx = selectCornerIndex(sq);
				if(idx == -1)
				{
					continue;
				}
				PointIntersector corner;
				try
				{
					// The constructor may throw ArithmeticException for a pair; that pair is
					// skipped.
					corner = new PointIntersector(sq[idx], line0, line1, image.getImageWidth(),image.getImageHeight());
				}
				catch(ArithmeticException e) {continue;}
				if(debugDraw)
				{
					Imgproc.circle(debugImage, new Point(corner.x, corner.y), 3, new Scalar(200, 200, 200));
				}
				// The meeting ends and the oblique line's angle decide the bin: lines run left to
				// right, so an angle up to 90 rises to the right. E.g. idx 0 means both left ends
				// meet: with a rising oblique line the corner sits at the bottom left, otherwise
				// at the top left. Top-left and bottom-right corners also get lines A and B
				// swapped.
				switch(idx)
				{
					case 0:
						if(line1[0] <= 90.0f)
						{
							corner.setCornerIndex(3);
							pointsBottomLeft.add(corner);
						}
						else
						{
							corner.setLineA(line1);
							corner.setLineB(line0);
							corner.setCornerIndex(0);
							pointsTopLeft.add(corner);
						}
						break;

					case 1:
						if(line1[0] <= 90.0f)
						{
							corner.setLineA(line1);
							corner.setLineB(line0);
							corner.setCornerIndex(0);
							pointsTopLeft.add(corner);
						}
						else
						{
							corner.setCornerIndex(3);
							pointsBottomLeft.add(corner);
						}
						break;
						
					case 2:
						if(line1[0] <= 90.0f)
						{
							corner.setLineA(line1);
							corner.setLineB(line0);
							corner.setCornerIndex(2);
							pointsBottomRight.add(corner);
						}
						else
						{
							corner.setCornerIndex(1);
							pointsTopRight.add(corner);
						}
						break;
						
					case 3:
						if(line1[0] <= 90.0f)
						{
							corner.setCornerIndex(1);
							pointsTopRight.add(corner);
						}
						else
						{
							corner.setLineA(line1);
							corner.setLineB(line0);
							corner.setCornerIndex(2);
							pointsBottomRight.add(corner);
						}
						break;
				}
			}
		}

		collectCandidates(pointsTopLeft, pointsTopRight, pointsBottomRight, pointsBottomLeft);

		Log.w("SS", "anzahl eckpunkte vertical/horizontal: "+pointsTopLeft.size() + ";" + pointsTopRight.size() + "; " + pointsBottomRight.size() + "; " + pointsBottomLeft.size());

		// Too few candidates: also pair the diagonal line groups
		if(candidates.size() < 5)
		{
			// Fresh bins, so the diagonal pass groups only its own corners; candidates still holds
			// the results of the first pass.
			pointsTopLeft = new ArrayList<PointIntersector>(50);
			pointsTopRight = new ArrayList<PointIntersector>(50);
			pointsBottomLeft = new ArrayList<PointIntersector>(50);
			pointsBottomRight = new ArrayList<PointIntersector>(50);

			for(float[] line0 : firstQuadrantLines)
			{
				for(float[] line1 : secondQuadrantLines)
				{
					double d = angleDiff(
							line0[0], 
							line1[0]
						);
					if(d < lowerBorder || d > upperBorder) continue;

					sq[0] = squaredDistance(
							line0[1], line0[2], 
							line1[1], line1[2]
						);
					sq[1] = squaredDistance(
							line0[1], line0[2], 
							line1[3], line1[4]
						);
					sq[2] = squaredDistance(
							line0[3], line0[4], 
							line1[1], line1[2]
						);
					sq[3] = squaredDistance(
							line0[3], line0[4], 
							line1[3], line1[4]
						);

					int idx = selectCornerIndex(sq);
					if(idx == -1)
					{
						continue;
					}
					PointIntersector corner;
					try
					{
						corner = new PointIntersector(sq[idx], line0, line1, image.getImageWidth(), image.getImageHeight());
					}
					catch(ArithmeticException e) {continue;}
					if(debugDraw)
					{
						Imgproc.circle(debugImage, new Point(corner.x, corner.y), 3, new Scalar(200, 200, 200));
					}
					// After orderPoints, line0 here rises to the right and line1 falls to the
					// right or is vertical, so the end pair alone fixes the bin. E.g. idx 0, both
					// left ends meeting, is the leftmost point and goes to top left.
					switch(idx)
					{
						case 0:
							corner.setLineA(line1);
							corner.setLineB(line0);
							corner.setCornerIndex(0);
							pointsTopLeft.add(corner);
							break;

						case 1:
							corner.setCornerIndex(3);
							pointsBottomLeft.add(corner);
							break;
							
						case 2:
							corner.setCornerIndex(1);
							pointsTopRight.add(corner);
							break;
							
						case 3:
							corner.setLineA(line1);
							corner.setLineB(line0);
							corner.setCornerIndex(2);
							pointsBottomRight.add(corner);
							break;
					}
				}
			}

			collectCandidates(pointsTopLeft, pointsTopRight, pointsBottomRight, pointsBottomLeft);

			Log.w("SS", "anzahl eckpunkte diagonalen: "+pointsTopLeft.size() + "; " + pointsTopRight.size() + "; " + pointsBottomRight.size() + "; " + pointsBottomLeft.size());
			
		}
		
	}

	/**
	 * Adds the group unless some existing candidate matches it at all four positions under
	 * cornersMatch with tolerance 10. Both groups are read at indices 0 to 3, so the group must
	 * have four corners.
	 */
	private void addUniqueCandidate(final List<PointIntersector> groupOfPoints)
	{
		boolean isDuplicate = false;
		for(List<PointIntersector> group : candidates)
		{
			isDuplicate = true;
			for(int i = 0; i < 4; ++i)
			{
				if(!groupOfPoints.get(i).cornersMatch(group.get(i), 10))
				{
					isDuplicate = false;
					break;
				}
				
			}
			if(isDuplicate)
			{
				break;
			}
		}
		if(!isDuplicate)
		{
			candidates.add(groupOfPoints);
		}
	}

	/**
	 * Turns four bins of corners into candidate groups. Each non-empty bin is merged by
	 * sortAndMergeCorners, and empty bins set cornerIndex and sideIndex. With four filled bins,
	 * every full combination is tested, and then each bin is left out in turn and its corner
	 * rebuilt from lines. With three, the missing corner is rebuilt. Two bins are used only when
	 * the empty ones are opposite (index sum even); insertCornersPair then supplies both missing
	 * corners. One filled bin or none adds nothing.
	 */
	@SafeVarargs
	private final void collectCandidates(final List<PointIntersector>... pointCornerList)
	{
		// without any candidates yet, groups are added without the duplicate check
		boolean takeDiag = candidates.size()==0;
		List<List<PointIntersector>> pointLists = new ArrayList<List<PointIntersector>>();
		List<PointIntersector> tmp;
		int indexNotEmpty;
		int notEmpty = 0;

		cornerIndex = -1;
		sideIndex = -1;
		
		// Bins arrive in corner order, so i is the corner position; e.g. empty bins 1 and 3 give
		// cornerIndex 1 and sideIndex 3, and a third empty bin would overwrite sideIndex.
		for(int i=0;i<pointCornerList.length;i++)
		{
			if(pointCornerList[i].size()>0) { 
				notEmpty++;
				sortAndMergeCorners(pointCornerList[i]);
				pointLists.add(pointCornerList[i]);
			}
			else if(cornerIndex==-1) cornerIndex = i;
				else sideIndex = i;
			
		}
		
		// Combinations are produced lazily as a loop walks them, one corner per bin in bin order.
		// Each is a new list, so adding it to candidates keeps it apart from the bins.
		Iterable<List<PointIntersector>> groups = combinations(pointLists);

		if(notEmpty == 4)
		{
			for(List<PointIntersector> groupOfPoints : groups)
			{
				if(isRectangle(groupOfPoints)
						&& hasRightAngles(groupOfPoints)
						&& checkEdgeAngles(groupOfPoints)
						&& acceptAll(groupOfPoints)
						)
				{
					if(takeDiag)
						candidates.add(groupOfPoints);
					else
						addUniqueCandidate(groupOfPoints);
				}
			}
			// also try every group with one corner left out and rebuilt from the lines
			for(indexNotEmpty = 0; indexNotEmpty<4; indexNotEmpty++)
			{
				// The left-out bin is put back at the same index after the loop, so pointLists is
				// whole again for the next round; cornerIndex names the position to rebuild.
				tmp = pointLists.get(indexNotEmpty);
				pointLists.remove(indexNotEmpty);
				cornerIndex = indexNotEmpty;
				for(List<PointIntersector> tmpst : combinations(pointLists))
				{
					if(checkEdgeAngles(tmpst)) 
					{
						insertMissingCorner(tmpst);
						// If building the corner throws, the group keeps three corners and
						// isRectangle rejects it.
						if(isRectangle(tmpst) && hasRightAngles(tmpst)) addUniqueCandidate(tmpst);
					}
				}
				pointLists.add(indexNotEmpty, tmp);
			}
		}
		else if(notEmpty == 3)
		{
			for(List<PointIntersector> groupOfPoints : groups)
			{
				// Here cornerIndex is the single empty bin, so the side across the gap is skipped
				// and the corner is rebuilt there.
				if(checkEdgeAngles(groupOfPoints))
				{
					insertMissingCorner(groupOfPoints);
					if(isRectangle(groupOfPoints) && hasRightAngles(groupOfPoints))
					{
						if(takeDiag)
							candidates.add(groupOfPoints);
						else
							addUniqueCandidate(groupOfPoints);
					}
				}
			}
		}
		else if(notEmpty == 2 && (cornerIndex + sideIndex) % 2 == 0)
		{
			for(List<PointIntersector> groupOfPoints : groups)
			{
				// Adds the two opposite missing corners; if a constructor throws, the group stays
				// at two corners and the size check rejects it.
				insertCornersPair(groupOfPoints);
				if(isRectangle(groupOfPoints) && groupOfPoints.size() == 4 && hasRightAngles(groupOfPoints)) {
					if(takeDiag)
						candidates.add(groupOfPoints);
					else
						addUniqueCandidate(groupOfPoints);
				}
			}
		}

		Log.w("RectangleLists","Anzahl Kombinationen insgesamt: "+candidates.size());
	}

	/**
	 * For each side, compares the leaving line of one corner with the entering line of the next
	 * and fails when they are not nearly the same line. The side across the missing corner given
	 * by cornerIndex is skipped, and -1 skips none.
	 */
	private boolean checkEdgeAngles(List<PointIntersector> pointsSquare) // parallel lines
	{
		int l = pointsSquare.size();
		float[] line0, line1;
		for(int i = 0; i<l; i++)
		{
			int j = (i+1) % l;
			// j is the index in the shortened list that follows the gap; e.g. with cornerIndex 1
			// the list is top left, bottom right, bottom left, and the pair 0 to 1 spans the
			// missing corner.
			if(cornerIndex == j || (cornerIndex == 3 && j == 0)) continue;
			line0 = pointsSquare.get(i).getLeavingLine();
			line1 = pointsSquare.get(j).getEnteringLine();
			double[] k = new double[2]; double[] k1 = new double[2];
			k1[0] = ((line1[4]-line1[2])/(line1[3]-line1[1]));
			k[0] = ((line0[4]-line0[2])/(line0[3]-line0[1]));
			int x = 5;
			// Fails when the angles differ by more than 5 degrees, with two exceptions: one angle
			// within 5 of 0 and the other within 5 of 360, or one in 85 to 90 and the other in 270
			// to 275 with a sum near 360. E.g. 2 and 358 pass, 10 and 20 fail.
			if(Math.abs(line1[0] - line0[0]) > x && ((!(Math.min(line1[0], line0[0]) <= x && Math.max(line1[0], line0[0]) >= 360-x && line1[0]+line0[0] <= 360+x)) && (!(Math.min(line1[0], line0[0]) >= 90-x && Math.min(line1[0], line0[0]) <= 90 &&
					Math.max(line1[0], line0[0]) >= 270 && Math.max(line1[0], line0[0]) <= 270+x && line1[0]+line0[0] <= 360+x && line1[0]+line0[0] >= 360-x)))){ return false; }
			// y-intercepts at x = 0 of both lines, from the slopes above.
			k1[1] = line1[2]-(k1[0]*line1[1]);
			k[1] = line0[2]-(k[0]*line0[1]);
			// Lines whose intercepts differ by more than 40 px still pass when their segments
			// cover nearly the same x range or the same y range, with both ends within 15 px.
			if(Math.abs(k1[1] - k[1]) > 40)
			{
				if(!((Math.abs(Math.max(line1[1], line1[3])-Math.max(line0[1], line0[3])) < 15
					&& Math.abs(Math.min(line1[1], line1[3])-Math.min(line0[1], line0[3])) < 15)
				|| (Math.abs(Math.max(line1[2], line1[4])-Math.max(line0[2], line0[4])) < 15
					&& Math.abs(Math.min(line1[2], line1[4])-Math.min(line0[2], line0[4])) < 15))) return false;
			}
		}
		return true;
	}

	/**
	 * Rebuilds the corner at cornerIndex in a three-corner group by crossing the previous corner's
	 * leaving line with the next corner's entering line. It inserts that corner there, so the
	 * order runs top left to bottom left. E.g. for cornerIndex 0 the group is top right, bottom
	 * right, bottom left, and indices 2 and 0 are the neighbours. An ArithmeticException leaves
	 * the group unchanged.
	 */
	private void insertMissingCorner(List<PointIntersector> groupOfPoints) {
		try
		{
			PointIntersector newCorner;
			switch(cornerIndex)
			{
				case 0:
					newCorner = new PointIntersector(groupOfPoints.get(2).getLeavingLine(), groupOfPoints.get(0).getEnteringLine(), image.getImageWidth(),image.getImageHeight());
					break;

				case 1:
					newCorner = new PointIntersector(groupOfPoints.get(0).getLeavingLine(), groupOfPoints.get(1).getEnteringLine(), image.getImageWidth(),image.getImageHeight());
					break;
					
				case 2:
					newCorner = new PointIntersector(groupOfPoints.get(1).getLeavingLine(), groupOfPoints.get(2).getEnteringLine(), image.getImageWidth(),image.getImageHeight());
					break;

				case 3:
					newCorner = new PointIntersector(groupOfPoints.get(2).getLeavingLine(), groupOfPoints.get(0).getEnteringLine(), image.getImageWidth(),image.getImageHeight());
					break;
					
				default:
					newCorner = null;
			}
			if(newCorner != null)
			{
				newCorner.setCornerIndex(cornerIndex);
				groupOfPoints.add(cornerIndex, newCorner);
				if(!acceptAll(groupOfPoints))
				{
					groupOfPoints.remove(cornerIndex);
				}
			}
		}
		catch(ArithmeticException e) {}
	}

	// top left with bottom left and bottom right with top right
	private void insertCornersPair(List<PointIntersector> groupOfPoints) {
		// Handles two opposite known corners at indices 0 and 1: crossing their lines in both
		// orders yields the two missing corners. These are inserted at 0 and 2 when top left is
		// missing, or at 1 and 3 when top right is. E.g. with top right and bottom left known, the
		// result is new top left, top right, new bottom right, bottom left.
		try
		{
			PointIntersector newCorner0, newCorner1; newCorner0 = newCorner1 = null;
			switch(cornerIndex) {
				case 0:
				case 2:
					newCorner0 = new PointIntersector(groupOfPoints.get(1).getLeavingLine(), groupOfPoints.get(0).getEnteringLine(), image.getImageWidth(), image.getImageHeight());
					newCorner1 = new PointIntersector(groupOfPoints.get(0).getLeavingLine(), groupOfPoints.get(1).getEnteringLine(), image.getImageWidth(), image.getImageHeight());
					break;
				case 1:
				case 3:
					newCorner0 = new PointIntersector(groupOfPoints.get(0).getLeavingLine(), groupOfPoints.get(1).getEnteringLine(), image.getImageWidth(),image.getImageHeight());
					newCorner1 = new PointIntersector(groupOfPoints.get(1).getLeavingLine(), groupOfPoints.get(0).getEnteringLine(), image.getImageWidth(),image.getImageHeight());
					break;
			}
			if(newCorner0 != null && newCorner1 != null)
			{
				newCorner0.setCornerIndex(cornerIndex == 0 ? 0 : 1);
				groupOfPoints.add(cornerIndex == 0 ? 0 : 1, newCorner0);
				newCorner1.setCornerIndex(sideIndex == 2 ? 2 : 3);
				groupOfPoints.add(sideIndex == 2 ? 2 : 3, newCorner1);
			}
		}
		catch(ArithmeticException e) {}
	}
	
	// every group is accepted
	private boolean acceptAll(List<PointIntersector> groupOfPoints)
	{
		return true;
	}
	
	/**
	 * Reads each Hough segment as x0, y0, x1, y1, orders its ends left to right and files it
	 * twice. It goes in as near-horizontal when its angle is within 45 degrees of 0 or 180,
	 * otherwise as oblique, and again as rising or falling by angle. E.g. a segment from (0,100)
	 * to (100,0) has angle 45 and goes to obliqueLines and firstQuadrantLines.
	 */
	private void collectLines(final Mat lines)
	{
		for(int i = 0; i < lines.rows(); ++i)
		{
			double[] line = lines.get(i, 0);

			final PointF line0 = new PointF(
					(float)line[0],
					(float)line[1]
				);
			final PointF line1 = new PointF(
					(float)line[2],
					(float)line[3]
				);

			if(debugDraw)
			{
				Imgproc.line(
					debugImage,
					new Point(line0.x, line0.y),
					new Point(line1.x, line1.y),
					new Scalar(200, 200, 155),
					1
				);
			}

			// After ordering, dx is not negative, so angles fall in 0 to below 90 (rising) or 270
			// to below 360 (falling or vertical).
			orderPoints(line0, line1);

			float angle = angleBetween(line0, line1);
			if((angle >= 0.0f && angle < 45.0f)
					|| (angle >= 135.0f && angle < 225.0f)
					|| (angle >= 315.0f && angle <= 360.0f))
			{
				horizontalLines.add(new float[]{angle, line0.x, line0.y, line1.x, line1.y});
			}
			else
			{
				obliqueLines.add(new float[]{angle, line0.x, line0.y, line1.x, line1.y});
			}

			if((angle >= 0 && angle < 90)
					|| (angle >= 180 && angle < 270))
			{
				firstQuadrantLines.add(new float[]{angle, line0.x, line0.y, line1.x, line1.y});
			}
			else
			{
				secondQuadrantLines.add(new float[]{angle, line0.x, line0.y, line1.x, line1.y});
			}
		}
	}

	/**
	 * At each corner, measures the angle between the directions to the next and to the previous
	 * corner, and fails outside 90 plus or minus angleTolerance; (i + 3) % l is the previous
	 * corner when l is 4.
	 */
	private boolean hasRightAngles(final List<PointIntersector> corners)
	{
		int l = corners.size();
		for(int i = 0; i < l; ++i)
		{
			float angleA = angleBetween(
					corners.get(i),
					corners.get((i + 1) % l)
				);
			float angleB = angleBetween(
					corners.get(i),
					corners.get((i + 3) % l)
				);
			double distance = angleDiff(angleA, angleB);

			if(distance < 90-angleTolerance || distance > 90+angleTolerance)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Accepts exactly four corners whose sides and both diagonals are at least 50 px long and that
	 * keep a loose top left, top right, bottom right, bottom left order. Neither top corner may
	 * lie below the bottom corner on its side, and neither left corner right of the right corner
	 * on its row.
	 */
	private boolean isRectangle(final List<PointIntersector> corners)
	{
		if(corners.size() != 4)
		{
			return false;
		}

		int l = corners.size();
		for(int i = 0; i < l; ++i)
		{
			if(distanceSq(
					corners.get(i),
					corners.get((i + 1) % l)
				) < minSideLengthSq)
			{
				return false;
			}
		}

		// Two diagonals should be large enough
		if(distanceSq(corners.get(0), corners.get(2)) < minSideLengthSq)
		{
			return false;
		}
		if(distanceSq(corners.get(1), corners.get(3)) < minSideLengthSq)
		{
			return false;
		}

		if(corners.get(0).y > corners.get(3).y) return false;
		else if(corners.get(1).y > corners.get(2).y) return false;
		else if(corners.get(0).x > corners.get(1).x) return false;
		else if(corners.get(3).x > corners.get(2).x) return false;
		
		return true;
	}

	/**
	 * Swaps the two points in place so that the one with the smaller x, or on equal x the smaller
	 * y, comes first; the callers' own PointF objects change.
	 */
	private void orderPoints(final PointF cornerA, final PointF cornerB)
	{
		if(cornerA.x > cornerB.x
				|| (cornerA.x == cornerB.x && cornerA.y > cornerB.y))
		{
			// A copy is needed because cornerA is overwritten before cornerB takes its old values.
			PointF tmp = GeometryHelper.copyPoint(cornerA);
			cornerA.x = cornerB.x;
			cornerA.y = cornerB.y;
			cornerB.x = tmp.x;
			cornerB.y = tmp.y;
		}
	}

	private double distanceSq(final PointF p0, final PointF p1)
	{
		return squaredDistance(p0.x, p0.y, p1.x, p1.y);
	}

	private double squaredDistance(final double x0, final double y0,
			final double x1, final double y1)
	{
		double dx = x0 - x1;
		double dy = y0 - y1;
		return dx * dx + dy * dy;
	}

	/**
	 * Direction from A to B in degrees, from 0 to below 360, counterclockwise with y negated so
	 * that up in the image is 90; e.g. (0,0) to (0,-10) gives 90, and (0,0) to (10,0) gives 0.
	 */
	private float angleBetween(final PointF cornerA, final PointF cornerB)
	{
		double angle = java.lang.Math.atan2(
				-(cornerB.y - cornerA.y),
				cornerB.x - cornerA.x
			);
		if(angle < 0.0d)
		{
			// normalize to get values between 0 and 2PI
			angle += 2 * 3.141592653589793d;
		}
		angle = Math.toDegrees(angle);

		return (float)angle;
	}

	/**
	 * Scores of one candidate plus its index in candidates; rankCandidates adds the rank under
	 * each criterion to rankSum, and the lowest sum wins.
	 */
	private class CandidateScore
	{
		int angleScore;
		int colorScore;
		int distanceScore;
		int index;
		int areaScore;
		int rankSum = 0;

		public CandidateScore(int i, int[] score)
		{
			if(score.length >= 3)
			{
				angleScore = score[0];
				colorScore = score[1];
				areaScore = score[2];
			}
			
			// With three scores, distanceScore stays 0, so ranking by distance then gives every
			// candidate the same rank.
			if(score.length >= 4)
			{
				distanceScore = score[3];
			}
			
			index = i;
		}
	}

	/**
	 * Fixed scores for candidates outside the expected aspect ratio: angle error 360, zero
	 * contrast and area, and, with reference corners, the largest int as distance.
	 */
	private int[] defaultScores()
	{
		return referenceCorners == null ? new int[]{ 360, 0, 0 } : new int[]{ 360, 0, 0, Integer.MAX_VALUE };
	}

	/**
	 * Measures a four-corner group. Score 0 is how far the corners' angles sum from 360, score 1
	 * the edge contrast summed along the four sides, and score 2 the area. Score 3, only with
	 * reference corners, is the summed squared distance from each corner to its reference.
	 */
	private int[] scoreCandidate(List<PointIntersector> corners)
	{
		int[] score = referenceCorners == null ? new int[3] : new int[4];

		int l = corners.size();
		double angleSum = 0.0d;
		double contrastSum = 0.0d;
		int distanceSum = 0;
		for(int i = 0; i < l; ++i)
		{
			angleSum += corners.get(i).getAngle();
			contrastSum += calculateColorDiff(image, corners.get(i), corners.get((i + 1) % l), false);
			if(referenceCorners != null)
			{
				// The compound assignment truncates each squared distance to int.
				distanceSum += distanceSq(corners.get(i),referenceCorners[i]);
			}
		}

		score[0] = (int)Math.abs(360.0d - angleSum);
		// The cast applies before the division, so e.g. 12345.6 truncates to 12345 and integer
		// division gives 123.
		score[1] = (int)contrastSum / 100;
		score[2] = polygonArea(corners);
		if(score.length > 3)
		{
			score[3] = distanceSum;
		}

		return score;
	}

	/**
	 * Area from the cross product of the diagonals, halved and truncated to int; e.g. corners
	 * (0,0), (10,0), (10,10), (0,10) give (10·10 + (−10)(−10)) / 2 = 100. Corners in the opposite
	 * rotational direction give a negative value.
	 */
	private int polygonArea(List<PointIntersector> pts)
	{
		int d = (int)((pts.get(2).x - pts.get(0).x) * (pts.get(3).y - pts.get(1).y)
				+ (pts.get(3).x - pts.get(1).x) * (pts.get(0).y - pts.get(2).y));
		return d / 2;
	}

	/**
	 * Estimates the output width and height from the four sorted corners. Side 0–1 is paired with
	 * side 3–2 and side 1–2 with side 0–3, and the longer of each pair is kept; their quotient is
	 * the aspect ratio. E.g. corners (200,0), (0,0), (0,100), (200,100) give 200 / 100 = 2. One
	 * length is rounded directly and the other derived through the ratio, and both then go with
	 * rotation to GeometryHelper.buildSize.
	 */
	private Size computeOutputSize(final List<Point> corners, final Size originalSize, final Context context, final int rotation) {
		// Shifting every corner by half the image size moves the points but leaves all lengths
		// unchanged.
		int w2 = (int)originalSize.width/2;
		int h2 = (int)originalSize.height/2;
		double x = corners.get(1).x - w2;
		double y = corners.get(1).y - h2;
		double x0 = corners.get(0).x - w2;
		double y0 = corners.get(0).y - h2;
		double x2 = corners.get(2).x - w2;
		double y2 = corners.get(2).y - h2;
		double x3 = corners.get(3).x - w2;
		double y3 = corners.get(3).y - h2;
		double dy0 = (y0-y3);
		double dx0 = (x0-x3);
		double dxa = x0 - x;
		double dya = y0 - y;
		double dis1 = Math.sqrt(dxa*dxa+dya*dya);
		double dxb = x3 - x2;
		double dyb = y3 - y2;
		double dis3 = Math.sqrt(dxb*dxb+dyb*dyb);
		double dxc = x - x2;
		double dyc = y - y2;
		double dis2 = Math.sqrt(dxc*dxc+dyc*dyc);
		double dis4 = Math.sqrt(dx0*dx0+dy0*dy0);
		double prop = Math.max(dis1, dis3);
		double prop2 = Math.max(dis2, dis4);
		double ratio = prop / prop2;
		Log.d("Aspect Ratio2 ", String.format("Ratio: %s", ratio));
		double yDist1 = GeometryHelper.distance(x, y, x0, y0);
		double yDist2 = GeometryHelper.distance(x2, y2, x3, y3);
		double xDist1 = GeometryHelper.distance(x, y, x2, y2);
		double xDist2 = GeometryHelper.distance(x0, y0, x3, y3);
		double yDis = Math.max(yDist1, yDist2);
		double xDis = Math.max(xDist1, xDist2);
		double ratio2 = yDis / xDis;
		int width, height;
		if(ratio2 >= ratio || ratio == Double.NaN) {
			width = (int) Math.round(yDis);
			height = (int) Math.round(width * 1.0 / (ratio != Double.NaN?ratio:ratio2));
		} else {
			height = (int) Math.round(xDis);
			width = (int) Math.round(height * ratio);
		}
		return GeometryHelper.buildSize(width, height, rotation);
	}

	/**
	 * Rebuilds the four sides from the corners (0–1, 1–2, 2–3, 3–0) and tries every shift of -1, 0
	 * or +1 pixel on both ends of each side. That gives 81 variants per side, each scored with
	 * calculateColorDiff on the source image. A variant replaces a side only when it beats the
	 * highest weight recorded so far in this call. The new corners are the intersections of
	 * neighbouring sides; e.g. corner 0 comes from sides 3–0 and 0–1.
	 */
	private List<PointIntersector> refineCorners(List<PointIntersector> corners)
	{
		// Index 0, the angle slot, is set to -1; only the end points are filled.
		float[] line0 = {-1,corners.get(0).x,corners.get(0).y,corners.get(1).x,corners.get(1).y};
		float[] line1 = {-1,corners.get(1).x,corners.get(1).y,corners.get(2).x,corners.get(2).y};
		float[] line2 = {-1,corners.get(2).x,corners.get(2).y,corners.get(3).x,corners.get(3).y};
		float[] line3 = {-1,corners.get(3).x,corners.get(3).y,corners.get(0).x,corners.get(0).y};
		float[][] lines = {line0, line1, line2, line3};
		double weight = 0;

		// move each end point by up to one pixel where the edge contrast is highest
		for(int idx = 0; idx<4; idx++)
		{
			PointF P = new PointF(lines[idx][1], lines[idx][2]);
			PointF Q = new PointF(lines[idx][3], lines[idx][4]);

			for(int px = -1; px<2; px++)
			{
				for(int py = -1; py<2; py++)
				{
					for(int qx = -1; qx<2; qx++)
					{
						for(int qy = -1; qy<2; qy++)
						{
							double weightNew = calculateColorDiff(image, new PointF(lines[idx][1]+px, lines[idx][2]+py), new PointF(lines[idx][3]+qx, lines[idx][4]+qy), true);
							if(weightNew > weight) { weight = weightNew;
								P = new PointF(lines[idx][1]+px, lines[idx][2]+py);
								Q = new PointF(lines[idx][3]+qx, lines[idx][4]+qy);
							}
						}
					}
				}
			}
			lines[idx][1] = P.x; lines[idx][2] = P.y; lines[idx][3] = Q.x; lines[idx][4] = Q.y;
		}
		List<PointIntersector> newCorners = new ArrayList<PointIntersector>();
		newCorners.add(new PointIntersector(line0, line3, image.getImageWidth(),image.getImageHeight()));
		newCorners.add(new PointIntersector(line0, line1, image.getImageWidth(),image.getImageHeight()));
		newCorners.add(new PointIntersector(line1, line2, image.getImageWidth(),image.getImageHeight()));
		newCorners.add(new PointIntersector(line2, line3, image.getImageWidth(),image.getImageHeight()));

		return newCorners;
	}

	/**
	 * Builds a 255-bin histogram of the grey image, normalises it to 0 to 100 and sums the bins in
	 * thirds: 0–84, 85–169 and 170–254. Returns true only when one third is more than twice the
	 * other two together. Otherwise the grey image replaces the working image and false is
	 * returned.
	 */
	private boolean isColorful()
	{
		Mat hist = new Mat();
		MatOfInt histSize = new MatOfInt(255);
		MatOfFloat histRange = new MatOfFloat(0f, 256f);
		List<Mat> channels = new ArrayList<Mat>();
		Mat grey = new Mat();
		Imgproc.cvtColor(image.getMat(), grey, Imgproc.COLOR_BGR2GRAY);
		channels.add(grey);

		Imgproc.calcHist(channels, new MatOfInt(0), new Mat(), hist, histSize, histRange, false);
		Core.normalize(hist, hist, 0, 100, Core.NORM_MINMAX, -1, new Mat());

		int[] histCategories = new int[3];
		int[] bounds = {(int)(histSize.get(0,0)[0])/3*1,(int)(histSize.get(0,0)[0])/3*2};
		for(int i=0; i<bounds[0]; i++) histCategories[0] += hist.get(i,0)[0];
		for(int i=bounds[0]; i<bounds[1]; i++) histCategories[1] += hist.get(i,0)[0];
		for(int i=bounds[1]; i<(int)(histSize.get(0,0)[0]); i++) histCategories[2] += hist.get(i,0)[0];
		hist.release();
		
		if(((histCategories[0]+histCategories[1])*2 >= histCategories[2]) && ((histCategories[0]+histCategories[2])*2 >= histCategories[1])
				&& ((histCategories[1]+histCategories[2])*2 >= histCategories[0]))
		{
			// The grey Mat becomes the working image here, so it is released only on the other
			// path.
			image.setMat(grey);
			return false;
		}
		grey.release();
		return true;
	}	

	/**
	 * Builds edgeMap with Canny (thresholds 50 and 300, aperture 5, L2 gradient). When isColorful
	 * returns true, each channel gets its own Canny, the three edge maps are OR-ed, and the
	 * working image is then made grey. Otherwise isColorful has already made the image grey, and
	 * one pass runs on it.
	 */
	@Override
	public void cannyWithImage(ISO_ImageRepresentation matImage)
	{
		edgeMap = new Mat();
		this.image = (ImageRepresentationImpl)matImage;

		if(isColorful())
		{
			List<Mat> rgb = new ArrayList<Mat>();
			Core.split(image.getMat(), rgb);
			// Canny writes back into each channel Mat, which then holds that channel's edges.
			Imgproc.Canny(rgb.get(0), rgb.get(0), 50, 300, 5, true);
			Imgproc.Canny(rgb.get(1), rgb.get(1), 50, 300, 5, true);
			Imgproc.Canny(rgb.get(2), rgb.get(2), 50, 300, 5, true);

			Core.bitwise_or(rgb.get(0), rgb.get(1), edgeMap);
			Core.bitwise_or(edgeMap, rgb.get(2), edgeMap);
			Imgproc.cvtColor(image.getMat(),image.getMat(), Imgproc.COLOR_RGB2GRAY);
		}
		else
		{
			Imgproc.Canny(image.getMat(), edgeMap, 50, 300, 5, true);
		}
	}

	/**
	 * Converts an NV21 preview frame to an ARGB bitmap. The single-channel Mat has 1.5 times the
	 * preview height in rows: the full luma plane followed by the half-height interleaved chroma.
	 * E.g. 640×480 gives 720 rows.
	 */
	@Override
	public Bitmap createLivePreviewBitmap(Context context, Camera camera, byte[] data)
	{
		Camera.Size size = camera.getParameters().getPreviewSize();

		Mat matYUV = new Mat(size.height + size.height / 2, size.width, CvType.CV_8UC1);
		Mat matRGB = new Mat();

		matYUV.put(0, 0, data);
		Imgproc.cvtColor(matYUV, matRGB, Imgproc.COLOR_YUV2RGBA_NV21);

		Bitmap bitmap = Bitmap.createBitmap(matRGB.cols(), matRGB.rows(), Bitmap.Config.ARGB_8888);

		Utils.matToBitmap(matRGB, bitmap);

		matYUV.release();
		matRGB.release();

		return bitmap;
	}

	/**
	 * Reads the full-size original from disk, orders the corners with
	 * GeometryHelper.sortClockwise, warps the quadrilateral onto an upright rectangle sized by
	 * computeOutputSize, writes it out and returns the file path.
	 */
	@Override
	public String cropWithImage(ISO_ImageRepresentation imageRep,
			List<PointF> corners, Context context, int rotation)
	{
		// The original file is read, not the resized working image, so the corners must be given
		// in original-image coordinates.
		Mat originalImage = Imgcodecs.imread(imageRep.getOriginalPath());

		List<Point> srcPoints = new ArrayList<Point>();
		for(PointF c : corners)
		{
			srcPoints.add(new Point(c.x, c.y));
		}

		List<Point> dstPoints = new ArrayList<Point>();
		GeometryHelper.sortClockwise(srcPoints);

		Size size = computeOutputSize(srcPoints, new Size(originalImage.cols(), originalImage.rows()), context, rotation);
		// getPerspectiveTransform pairs these with srcPoints by index, in the order top right, top
		// left, bottom left, bottom right, so this order has to agree with the order sortClockwise
		// produces.
		dstPoints.add(new Point(size.width, 0f));
		dstPoints.add(new Point(0f, 0f));
		dstPoints.add(new Point(0f, size.height));
		dstPoints.add(new Point(size.width, size.height));

		MatOfPoint2f imageSourceCoords = new MatOfPoint2f();
		imageSourceCoords.fromList(srcPoints);
		MatOfPoint2f imageDestinationCoords = new MatOfPoint2f();
		imageDestinationCoords.fromList(dstPoints);

		Mat perspectiveTransform = Imgproc.getPerspectiveTransform(imageSourceCoords, imageDestinationCoords);
		Mat warpedImage = new Mat(size, originalImage.type());
		Imgproc.warpPerspective(originalImage, warpedImage, perspectiveTransform, size);

		// An existing cropped path is reused, so a later crop overwrites the same file; otherwise
		// a working copy of the original supplies the path.
		String copyPath = imageRep.getCroppedPath() == null ? DocumentUtils.copyToWorkingCopy(context, imageRep.getOriginalPath()) : imageRep.getCroppedPath();
		Imgcodecs.imwrite(copyPath, warpedImage);
		return copyPath;
	}

	/**
	 * Dispatches to PageDetector.detectCorners or detectEdges according to the activity's setting,
	 * passing doFirstScoring on.
	 */
	@Override
	public PointF[] doEdgeDetection(ISO_ImageRepresentation image, boolean doFirstScoring)
	{
		if(SO_DetectionActivity.isUseOldAlgorithm()) return PageDetector.detectCorners(image,doFirstScoring);
		else
			return this.detectEdges(image, doFirstScoring);
	}

	/**
	 * Filter types other than grey shades and white balance return the source bitmap itself.
	 */
	@Override
	public Bitmap filterBitmap(Bitmap source, SO_FilterTypeEnum filterType)
	{
		Bitmap returnVal = source;
		switch (filterType)
		{
		case GRAY_SHADES:
			returnVal = DocumentUtils.applyColorFilter(source);
			break;
		case WHITE_BALANCED:
			returnVal = whiteBalance(source);
		default:
			break;
		}
		return returnVal;
	}

	/**
	 * A null bitmap gives null; otherwise its pixels go into a Mat, which rotateMat turns and
	 * converts back.
	 */
	@Override
	public Bitmap rotateImage(Bitmap source, int rotation)
	{
		Bitmap rotatedBitmap;

		if(source != null) {
			Mat img = new Mat();
			Utils.bitmapToMat(source, img);
			rotatedBitmap = rotateMat(img, rotation);
		}
		else
		{
			rotatedBitmap = null;
		}
		return rotatedBitmap;
	}
	
	/**
	 * Turns the Mat in place for codes 6, 3 and 8 and returns it as a new ARGB bitmap; any other
	 * code leaves it unrotated.
	 */
	public Bitmap rotateMat(Mat matImage, int rotation) {
        switch(rotation) {
            case 6: Core.transpose(matImage,matImage); Core.flip(matImage,matImage,1); break; //rotate clockwise
            case 3: Core.transpose(matImage,matImage); Core.flip(matImage,matImage,1); Core.flip(matImage,matImage,0); Core.transpose(matImage,matImage); break; //rotate by 180 degrees
            case 8: Core.transpose(matImage,matImage); Core.flip(matImage,matImage,0); break; //rotate counterclockwise
        }
        Bitmap bmp = Bitmap.createBitmap(matImage.width(), matImage.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(matImage, bmp);
        return bmp;
    }
	
	/**
	 * Enhances the image with ImageEnhancer.toEnhancedBitmap and returns a copy drawn onto a new
	 * bitmap of the same size and config.
	 */
	public Bitmap whiteBalance(Bitmap image)
	{
		Paint paint = new Paint();
		Mat img = new Mat();
		Utils.bitmapToMat(image, img);
		Bitmap returnVal = ImageEnhancer.toEnhancedBitmap(img);

		Bitmap balancedImage = Bitmap.createBitmap(returnVal.getWidth(), returnVal.getHeight(),
				returnVal.getConfig());
		Canvas canvas = new Canvas(balancedImage);
		canvas.drawBitmap(returnVal, 0, 0, paint);

		return balancedImage;
	}

	/**
	 * Walks from P to Q in Bresenham steps. At each step with 3 pixels of room on both sides, it
	 * adds the brightness differences across the line at offsets 3 and 1: above and below for
	 * mostly horizontal lines, left and right otherwise. seekSurrounding reads the source Mat
	 * instead of the working Mat; either must hold one byte per pixel, as width × height bytes are
	 * copied. Equal points give 0.
	 */
	@Override
	public double calculateColorDiff(ISO_ImageRepresentation image, PointF P, PointF Q, boolean seekSurrounding)
	{
		if(P.x == Q.x && P.y == Q.y) return 0.0d;
		PointF S = GeometryHelper.copyPoint(P);
		int dx = (int)(Q.x - S.x);
		int dy = (int)(Q.y - S.y);
		int dxy = dx > 0 ? 1 : -1;
		int dyx = dy > 0 ? 1 : -1;
		double diffCl = 0.0d;
		
		byte[] tmpImg = new byte[image.getImageWidth()*image.getImageHeight()];
		if(seekSurrounding) ((ImageRepresentationImpl)image).getSourceMat().get(0,0,tmpImg);
		else ((ImageRepresentationImpl)image).getMat().get(0,0,tmpImg);
		
		Mat edges = ((ImageRepresentationImpl)image).getSourceMat().submat(36, 44, 46, 160);
		edges.get(0, 0, new byte[edges.rows()*edges.cols()]);
		
		// walk along the line (Bresenham) and sum the brightness differences across it
		int ze;
		// ze is the error term: it starts at -|dx| and gains 2|dy| per x step; once it is
		// positive, y steps and it loses 2|dx|. E.g. dx 4 and dy 2 step y after the second and
		// fourth x steps.
		if(Math.abs(dy) < Math.abs(dx))
		{
			ze = -Math.abs(dx);
			dy = Math.abs(dy)*2;
			dx = ze*2;
			do
			{
				if((int)S.y+3<image.getImageHeight() && (int)S.y-3>=0&& (int)S.x<image.getImageWidth() && (int)S.x >= 0)
				{
					// Row-major index width × row + column into the copied bytes; & 0xFF reads
					// each byte as 0 to 255.
					diffCl += Math.abs((tmpImg[(int)(image.getImageWidth()*(S.y+3)+S.x)] & 0xFF)-(tmpImg[(int)(image.getImageWidth()*(S.y-3)+S.x)] & 0xFF));
					diffCl += Math.abs((tmpImg[(int)(image.getImageWidth()*(S.y+1)+S.x)] & 0xFF)-(tmpImg[(int)(image.getImageWidth()*(S.y-1)+S.x)] & 0xFF));
				}
				S.x += dxy;
				ze += dy;
				if(ze > 0) { S.y += dyx; ze += dx; }
			} while(S.x != Q.x);
		}
		else
		{
			ze = -Math.abs(dy);
			dx = Math.abs(dx)*2;
			dy = ze*2;
			do
			{
				if((int)S.x+3<image.getImageWidth() && (int)S.x-3>=0&& (int)S.y<image.getImageHeight() && (int)S.y >= 0)
				{
					diffCl += Math.abs((tmpImg[(int)(image.getImageWidth()*S.y+S.x+3)] & 0xFF)-(tmpImg[(int)(image.getImageWidth()*S.y+S.x-3)] & 0xFF));
					diffCl += Math.abs((tmpImg[(int)(image.getImageWidth()*S.y+S.x+1)] & 0xFF)-(tmpImg[(int)(image.getImageWidth()*S.y+S.x-1)] & 0xFF));
				}
				S.y += dyx;
				ze += dx;
				if(ze>0) { S.x += dxy; ze += dy; }
			} while(S.y != Q.y);
		}
		
		return diffCl;
	}

	/**
	 * Sharpens the working Mat in place by adding its Laplacian in float and converting back to
	 * 8-bit, which saturates results to 0 to 255.
	 */
	@Override
	public void laplacianWithImage(ISO_ImageRepresentation matImage)
	{
		Mat image = ((ImageRepresentationImpl)matImage).getMat();

		Mat output = new Mat();
		Imgproc.Laplacian(image, output, 3);
		
		output.convertTo(output,CvType.CV_32F);
		image.convertTo(image,CvType.CV_32F);
		Core.add(image,output,image);
		image.convertTo(image,CvType.CV_8U);
	}

	/**
	 * Median-filters with a 9-pixel aperture at full size, at half size and again at full size;
	 * the final resize restores the original dimensions for the later steps.
	 */
	@Override
	public void medianBlurWithImage(ISO_ImageRepresentation matImage)
	{
		Mat input = ((ImageRepresentationImpl)matImage).getMat();
		int w = input.cols(); int h = input.rows();
		Imgproc.medianBlur(input, input, 9);
		Imgproc.resize(input, input, new Size(0.5*w, 0.5*h));
		Imgproc.medianBlur(input, input, 9);
		Imgproc.resize(input, input, new Size(w, h));
		Imgproc.medianBlur(input, input, 9);

		((ImageRepresentationImpl)matImage).setMat(input);
	}

	/**
	 * Runs probabilistic Hough on edgeMap at 1 px and 1 degree resolution. Threshold is 3/20 of
	 * the shorter image side and serves as the minimum length and the vote count (four fifths of
	 * it in mode 2). The gap allowed is a fifth of Threshold in mode 0 and a third in modes 1 and
	 * 2. E.g. a 400 × 600 image gives Threshold 60 and gap 12 in mode 0.
	 */
	@Override
	public Mat houghLinesWithImage(int linesThreshold, boolean randomize, ISO_ImageRepresentation imageRep)
	{
		Mat lines = new Mat();
		int Threshold = Math.min(imageRep.getImageWidth(), imageRep.getImageHeight()) * 3 / 20;
		// A negative mode raises vote count and minimum length by a fifth of Threshold per step;
		// e.g. -2 with Threshold 60 gives 84. No case below matches, so these lines are returned.
		if(linesThreshold<0) Imgproc.HoughLinesP(edgeMap, lines, 1, Math.PI / 180, Threshold-((Threshold*linesThreshold)/5), Threshold-((Threshold*linesThreshold)/5), Threshold/5);
		switch (linesThreshold)
		{
		case 0:
			Imgproc.HoughLinesP(edgeMap, lines, 1, Math.PI / 180, Threshold, Threshold, Threshold/5);
			// with too many lines, raise the threshold step by step
			if(randomize)
			{
				int i;
				// i is decremented in the condition, so while more than 80 lines remain, up to
				// nine retries run with i from -1 to -9. Each retry raises vote count and length
				// by a fifth: 72, 84 and so on for Threshold 60.
				for(i = 0; lines.rows() > 80 && --i > -10;)
				{
					Imgproc.HoughLinesP(edgeMap, lines, 1, Math.PI / 180, Threshold-((Threshold*i)/5), Threshold-((Threshold*i)/5), Threshold/5);
				}
				Log.w("HoughLines","anzahl 1: "+lines.rows()+" modus: "+i);
			}
			else Log.w("HoughLines","anzahl 1: "+lines.rows());
			break;

		case 1:
			Imgproc.HoughLinesP(edgeMap, lines, 1, Math.PI / 180, Threshold, Threshold, Threshold/3);
			Log.w("HoughLines","anzahl 2: "+lines.rows());
			break;
		
		case 2:
			Imgproc.HoughLinesP(edgeMap, lines, 1, Math.PI / 180, Threshold * 4/5, Threshold, Threshold/3);
			Log.w("HoughLines","anzahl 3: "+lines.rows());
			break;
		}
		return lines;
	}
	
	/**
	 * Chooses the best candidate, refines it and returns its corners multiplied by scale, keeping
	 * the unscaled points in the field corners. Returns null when there are no candidates or when
	 * refinement gives other than four corners.
	 */
	public Point[] extractCorners(boolean doFirstScoring)
	{
		Point[] pts = new Point[4];
		
		if(candidates.size()==0) return null;
		else if(candidates.size()>50) Collections.sort(candidates, new Comparator<List<PointIntersector>>() {@Override
			public int compare(List<PointIntersector> o1, List<PointIntersector> o2) {
				int c1 = polygonArea(o1);int c2 = polygonArea(o2);
				return Integer.valueOf(c1).compareTo(Integer.valueOf(c2))*-1;}});
		
		// at most 50 candidates are scored
		CandidateScore[] scores = new CandidateScore[Math.min(50, candidates.size())];

		int index = 0;
		int[] score;
		for(List<PointIntersector> groupOfPoints : candidates)
		{
			// Candidates outside the expected aspect ratio get the fixed defaultScores instead of
			// measured ones.
			score =
					(expectedRatio > 0.0d
								&& (GeometryHelper.aspectRatio(groupOfPoints) < expectedRatio - ratioTolerance
									|| GeometryHelper.aspectRatio(groupOfPoints) > expectedRatio + ratioTolerance))
							? defaultScores()
							: scoreCandidate(groupOfPoints);
			// index is both the array slot and the position in candidates, which is not reordered
			// after the sort above.
			scores[index] = new CandidateScore(index, score);

			if(debugDraw)
			{
				for(int k = 0; k < 4; ++k)
				{
					Imgproc.line(
							debugImage,
							new Point(groupOfPoints.get(k).x, groupOfPoints.get(k).y),
							new Point(groupOfPoints.get((k + 1) % 4).x, groupOfPoints.get((k + 1) % 4).y),
							new Scalar(index * 20, 0, 0),
							1
						);
				}
			}
			if(++index >= 50) break;
		}

		int idx = rankCandidates(scores, doFirstScoring);
		List<PointIntersector> newLines = refineCorners(candidates.get(idx));
		if(newLines == null || newLines.size() != 4)
		{
			return null;
		}

		corners[0] = newLines.get(0).clone();
		pts[0] = new Point(Math.round(corners[0].x * scale), Math.round(corners[0].y * scale));
		corners[1] = newLines.get(1).clone();
		pts[1] = new Point(Math.round(corners[1].x * scale), Math.round(corners[1].y * scale));
		corners[2] = newLines.get(2).clone();
		pts[2] = new Point(Math.round(corners[2].x * scale), Math.round(corners[2].y * scale));
		corners[3] = newLines.get(3).clone();
		pts[3] = new Point(Math.round(corners[3].x * scale), Math.round(corners[3].y * scale));

		return pts;
	}

	/**
	 * Ranks candidates under each criterion with dense ranks: equal scores share one, and each new
	 * value adds one. It sums the ranks and returns the candidate index with the lowest sum. Angle
	 * error and distance rank ascending, contrast and area descending; area counts only with
	 * useThirdCriterion and distance only with doFirstScoring. E.g. angle scores 2, 2, 5 rank 0,
	 * 0, 1. scores must not be empty.
	 */
	private int rankCandidates(CandidateScore[] scores, boolean doFirstScoring)
	{
		int rank, prevScore;

		Arrays.sort(scores, new Comparator<CandidateScore>() {
			@Override
			public int compare(CandidateScore a, CandidateScore b) {
				return Integer.valueOf(a.angleScore).compareTo(Integer.valueOf(b.angleScore));
			}
		});

		rank = 0;
		prevScore = scores[0].angleScore;
		for(CandidateScore score : scores)
		{
			if(prevScore != score.angleScore) { rank++; prevScore = score.angleScore; }
			score.rankSum += rank;
		}

		Arrays.sort(scores, new Comparator<CandidateScore>() {
			@Override
			public int compare(CandidateScore a, CandidateScore b) {
				return Integer.valueOf(a.colorScore).compareTo(Integer.valueOf(b.colorScore)) * -1;
			}
		});

		rank = 0;
		prevScore = scores[0].colorScore;
		for(CandidateScore score : scores)
		{
			if(prevScore != score.colorScore) { rank++; prevScore = score.colorScore; }
			score.rankSum += rank;
		}

		if(useThirdCriterion)
		{

			Arrays.sort(scores, new Comparator<CandidateScore>() {
				@Override
				public int compare(CandidateScore a, CandidateScore b) {
					return Integer.valueOf(a.areaScore).compareTo(Integer.valueOf(b.areaScore)) * -1;
				}
			});

			rank = 0;
			prevScore = scores[0].areaScore;
			for (CandidateScore score : scores) {
				if (prevScore != score.areaScore) { rank++; prevScore = score.areaScore; }
				score.rankSum += rank;
			}
		}

		if(doFirstScoring)
		{
			Arrays.sort(scores, new Comparator<CandidateScore>() {
				@Override
				public int compare(CandidateScore a, CandidateScore b) {
					return Integer.valueOf(a.distanceScore).compareTo(Integer.valueOf(b.distanceScore));
				}
			});

			rank = 0;
			prevScore = scores[0].distanceScore;
			for(CandidateScore score : scores)
			{
				if(prevScore != score.distanceScore) { rank++; prevScore = score.distanceScore; }
				score.rankSum += rank;
			}
			
		}

		// Arrays.sort on objects is stable, so among equal sums the one first in the previous sort
		// order wins.
		Arrays.sort(scores, new Comparator<CandidateScore>() {
			@Override
			public int compare(CandidateScore a, CandidateScore b) {
				return Integer.valueOf(a.rankSum).compareTo(Integer.valueOf(b.rankSum));
			}
		});

		return scores[0].index;
	}
	
	/**
	 * Each call builds a new iterable whose count is fixed from the list sizes at that moment.
	 */
	public Iterable<List<PointIntersector>> combinations(List<List<PointIntersector>> lists) {
        return new CombinationIterable(this, lists);
    }
}
