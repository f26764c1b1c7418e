/*
 * Shows a page image under a draggable four-corner crop frame and, on save, crops the source file
 * to that frame. Two bitmaps are decoded from the file and rotated by its EXIF orientation: one
 * sized to the screen for display and one small one whose pixel space holds all stored crop
 * points. Once layout sizes are known, the corners come from stored points, edge detection,
 * externally supplied points or the full frame. mapPointsToScreen fills the shared corner,
 * midpoint, bound and hit-rect fields that the touch listener, OverlayView and cropAndDetect read
 * and write, and SaveTask crops off the main thread.
 */
package app.valvono.crop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.preview.ValvoNoPagerFragment;

import de.almelor.project.android.base.ValvoNoBaseFragment;

import de.almelor.project.android.base.BaseApplication;
import de.almelor.project.android.helper.SO_ValvoNoLayoutHelper;
import de.almelor.project.android.smingo_valvono.detection.SO_DetectionActivity;
import de.almelor.project.android.smingo_valvono.events.SO_DSPreviewFinishedEvent;
import de.almelor.project.android.smingo_valvono.events.SO_DSRestartLastIntentAction;
import de.almelor.project.android.smingo_valvono.events.SO_PagerRepresentation;
import de.almelor.project.android.smingo_valvono.interfaces.ISO_ImageRepresentation;

import valvono.export.DocumentUtils;
import valvono.export.PointIntersector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.almelor.project.android.smingo_valvono.R;

import util.DensityHelper;

/**
 * The host must call setPagerRepresentation before onCreateView runs, because view creation reads
 * the original path and working bitmap from the image representation it supplies.
 */
public class CropFragment extends ValvoNoBaseFragment {

    private ImageView imageView;

    /**
     * Overlay-space limits of the drawn image, recomputed by mapPointsToScreen. Touch positions
     * are clamped to them, corner drags stop one pixel inside them, and a side-handle move is
     * ignored when either new corner would fall outside them.
     */
    private PointF minBound;
    private PointF maxBound;
    /**
     * Display size from DocumentUtils.getDisplaySize, refreshed in onConfigurationChanged before
     * the overlay is rebuilt.
     */
    private Point screenSize;

    private Toolbar toolbar;

    /**
     * The representation's working bitmap as it was when the view was created. onBackPressed2 puts
     * it back, undoing the replacement SaveTask makes.
     */
    private Bitmap originalWorkingBitmap;
    /**
     * Display bitmap shown in imageView; its aspect ratio against the ImageView size gives the
     * letterbox gaps in mapPointsToScreen. edgeBitmap is the small bitmap whose pixel space holds
     * cropPoints, fullFramePoints and stored detected points.
     */
    private Bitmap scaledBitmap;
    private Bitmap edgeBitmap;

    /**
     * Handle being dragged: -1 for none, 0 to 3 for the corners, 4 for the midpoint of edge 0–1, 5
     * for edge 1–2, 6 for edge 2–3 and 7 for edge 3–0.
     */
    private int activeHandle = -1;
    /**
     * While true, clampToBounds leaves points unchanged; the shown code only resets it to false on
     * ACTION_UP and ACTION_CANCEL.
     */
    private boolean suppressClamp = false;
    /**
     * OverlayView draws the magnifier only while this is true; it is set on ACTION_DOWN and
     * ACTION_MOVE and cleared on ACTION_UP and ACTION_CANCEL.
     */
    private boolean isDragging = false;
    /**
     * Which point set the frame toggle last applied; each toggle flips it and picks the icon for
     * the next state.
     */
    private boolean showingFullFrame = false;

    private ISO_ImageRepresentation imageRepresentation;
    private SO_PagerRepresentation pagerRepresentation;
    private OverlayView overlayView;

    /**
     * True only from the first layout pass until attachOverlayView finishes, so the right toolbar
     * button starts a save only outside that window.
     */
    private boolean layoutReady = false;
    /**
     * Raw EXIF orientation tag value, left at 1, the normal orientation, when the file cannot be
     * read.
     */
    private int exifRotation = 1;
    /**
     * Set by the exit dialog's OK button so that onBackPressed2 skips the dialog on the following
     * back press.
     */
    private boolean exitConfirmed = false;
    private boolean isPreviewMode = false;
    /**
     * When true, neither the layout nor the pre-draw listener is registered, and SaveTask returns
     * the original path without cropping.
     */
    private boolean skipCropping = false;

    /**
     * Both arrays hold edge-bitmap coordinates. The full frame lists (0,0), (0,h), (w,h), (w,0),
     * which on screen runs from top-left down the left edge and across to top-right, so index 0
     * pairs with edge midpoints 0 and 3.
     */
    private PointF[] fullFramePoints;
    private PointF[] cropPoints;

    /**
     * Paint with a BitmapShader over the latest view snapshot, and the matrix that shifts and
     * doubles that snapshot inside the magnifier circle.
     */
    private Paint shaderPaint;
    private Matrix shaderMatrix;

    /**
     * Centre of the dragged handle, starting at its hit-rect centre; the magnifier is anchored to
     * it, and on ACTION_UP the hit rects are rebuilt around it.
     */
    private PointF handleCenter;
    /**
     * Touch position clamped to minBound/maxBound, to which ACTION_MOVE adds the drag delta.
     * lastTouch is the raw previous event position used to compute that delta.
     */
    private PointF touchPoint;
    private PointF lastTouch;

    /**
     * True when the edge bitmap is scaled to fill the screen width. It decides which axis carries
     * pageOffset and which carries the fixed margin plus half the side gap, both here and in
     * cropAndDetect.
     */
    private boolean fitsWidth;
    /**
     * Toolbar height and the horizontal and vertical letterbox gaps between the ImageView and the
     * scaled image, all in pixels and recomputed by mapPointsToScreen.
     */
    private int toolbarHeight = 0;
    private int horizontalSpace = 0;
    private int verticalSpace = 0;

    /**
     * Per-move offset in whole pixels since the previous touch event; clampToBounds adds it to the
     * dragged point.
     */
    private int dragDeltaX = 0;
    private int dragDeltaY = 0;
    /**
     * Offset of the image along the axis that does not fill: vertical when fitsWidth, horizontal
     * otherwise.
     */
    private float pageOffset = 0;

    /**
     * Current frame corners in overlay coordinates. clampToBounds moves them in place, and side
     * drags replace them with intersection points.
     */
    private PointF cornerPoint0;
    private PointF cornerPoint1;
    private PointF cornerPoint2;
    private PointF cornerPoint3;
    /**
     * Square hit areas for the eight handles: 0 to 3 around the corners and 4 to 7 around the edge
     * midpoints, in the same numbering as activeHandle.
     */
    private RectF handleRect0;
    private RectF handleRect1;
    private RectF handleRect2;
    private RectF handleRect3;
    private RectF handleRect4;
    private RectF handleRect5;
    private RectF handleRect6;
    private RectF handleRect7;
    /**
     * Midpoints of edges 0–1, 1–2, 2–3 and 3–0, drawn as handles and kept in step whenever a
     * neighbouring corner moves.
     */
    private PointF edgeMidpoint0;
    private PointF edgeMidpoint1;
    private PointF edgeMidpoint2;
    private PointF edgeMidpoint3;
    /**
     * Corner copies that serve as the reference edge for a side drag. Only mapPointsToScreen and
     * corner drags refresh them, not side drags themselves.
     */
    private PointF displayCorner0;
    private PointF displayCorner1;
    private PointF displayCorner2;
    private PointF displayCorner3;
    /**
     * Fallback corners with the image size they refer to; EdgeDetectTask scales them to the edge
     * bitmap when detection returns nothing.
     */
    private List<PointF> externalPoints;
    private int externalWidth;
    private int externalHeight;

    /** Remaps the crop points and rebuilds the overlay after a configuration change once layout is done. */
    ViewTreeObserver.OnGlobalLayoutListener recenterListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Removing itself first makes the listener run once per registration;
            // onConfigurationChanged adds it again on every change.
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            resetOverlay();
        }
    };

    private void resetOverlay()
    {
        // Before any crop points exist there is nothing to map, and the initial layout listener or
        // EdgeDetectTask builds the overlay later.
        if (cropPoints == null) {
            return;
        }
        // Remaps cropPoints, not the corners the user may have dragged, so after a configuration
        // change the frame returns to the detected or stored set.
        mapPointsToScreen(cropPoints);
        if (contentView != null){
            // Remove the old overlay before building a new one so its stale touch listener and hit
            // rects do not stay in the hierarchy.
            contentView.removeView(overlayView);
        }
        attachOverlayView();
    }

    /**
     * Once the layout size is known, shows the previously detected points if there are at least four,
     * otherwise starts the edge detection task.
     */
    ViewTreeObserver.OnGlobalLayoutListener initialLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Runs once, after views have real sizes, which mapPointsToScreen needs for its
            // letterbox and scale arithmetic.
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            layoutReady = true;
            // Stored points from an earlier pass are reused; with fewer than four the frame cannot
            // be drawn, so detection runs as it would with none.
            if (imageRepresentation.getDetectedPoints() == null) {
                runEdgeDetection();
            } else {
                int count = imageRepresentation.getDetectedPoints().size();
                PointF[] points = new PointF[count];
                // Copies every stored point, but mapPointsToScreen only assigns indices 0 to 3, so
                // a fifth or later point plays no part in the frame.
                for (int i = 0; i < imageRepresentation.getDetectedPoints().size(); i++) {
                    points[i] = imageRepresentation.getDetectedPoints().get(i);
                }
                if (count > 3) {
                    // The full-image frame in edge-bitmap pixels, which the toggle can switch to;
                    // edgeBitmap must have been decoded in onCreateView for this to work.
                    fullFramePoints = new PointF[4];
                    fullFramePoints[0] = new PointF(0f, 0f);
                    fullFramePoints[1] = new PointF(0, edgeBitmap.getHeight());
                    fullFramePoints[2] = new PointF(edgeBitmap.getWidth(), edgeBitmap.getHeight());
                    fullFramePoints[3] = new PointF(edgeBitmap.getWidth(), 0f);
                    cropPoints = points;
                    mapPointsToScreen(points);
                    attachOverlayView();
                } else {
                    runEdgeDetection();
                }
            }
        }
    };

    /** Captures a bitmap snapshot of the current view on each pre-draw, used as the magnifier's shader source. */
    ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Runs before every frame while registered, so the shader always holds the latest look
            // of contentView. Because the overlay is a child of contentView, the snapshot includes
            // the frame line and handles.
            Bitmap bitmap = captureViewBitmap(contentView);
            if (bitmap != null) {
                BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                shaderPaint = new Paint();
                shaderPaint.setShader(shader);
            }
            // Returning true lets the pending draw go ahead.
            return true;
        }
    };

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected boolean isPagerEnabled() {
        return false;
    }

    public boolean isPreviewMode() {
        return isPreviewMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the base class provides no content view, nothing is inflated and the bare root is
        // returned.
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        if (contentView != null) {
            inflater.inflate(R.layout.fragment_crop, contentView, true);
            contentView.setClickable(true);

            // The orientation tag is read from the source file because both decoded bitmaps, and
            // later the full bitmap in cropAndDetect, are rotated by it.
            try {
                ExifInterface exif = new ExifInterface(imageRepresentation.getOriginalPath());
                exifRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            } catch (IOException e) {
                e.printStackTrace();
            }

            screenSize = DocumentUtils.getDisplaySize(getActivity().getWindowManager());
            imageView = (ImageView) rootView.findViewById(R.id.crop_image);
            // Kept before anything below changes the representation, so back navigation can
            // restore it.
            originalWorkingBitmap = imageRepresentation.getWorkingBitmap();

            // Decodes both the screen-sized display bitmap and the small edge bitmap; the flags
            // are createEdgeBitmap=true and skipScaledBitmap=false.
            loadScaledBitmaps(imageRepresentation.getOriginalPath(),true, false);

            if (scaledBitmap != null || edgeBitmap != null) {
                // Rotating both bitmaps the same way keeps the display and edge bitmap aspect
                // ratios matched, which the point mapping relies on.
                scaledBitmap = SO_DetectionActivity.getWrapper().rotateImage(scaledBitmap, exifRotation);
                edgeBitmap = SO_DetectionActivity.getWrapper().rotateImage(edgeBitmap, exifRotation);
                imageView.setImageBitmap(scaledBitmap);
                // The representation is initialised with the rotated small bitmap, the same pixel
                // space that cropAndDetect later scales stored points into.
                imageRepresentation.initWithBitmap(edgeBitmap);
                screenSize = DocumentUtils.getDisplaySize(getActivity().getWindowManager());
            }

            toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
            if (toolbar != null) {
                toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Switches the frame between the stored or detected corners and the full
                        // image. PointsTask remaps the chosen set and rebuilds the overlay, so
                        // corners dragged by hand are replaced in both directions.
                        if (menuItem.getItemId() == R.id.menu_toggle_frame) {
                            if(cropPoints != null) {
                                if (showingFullFrame) {
                                    Drawable d = getResources().getDrawable(R.drawable.ic_frame_detected);
                                    d = SO_ValvoNoLayoutHelper.colorizeIcon(d, SO_DetectionActivity.getSubToolbarButtonColor(getActivity()));
                                    menuItem.setIcon(d);
                                    new PointsTask().executeWithPoints(cropPoints);
                                    showingFullFrame = false;
                                } else {
                                    Drawable d = getResources().getDrawable(R.drawable.ic_frame_full);
                                    d = SO_ValvoNoLayoutHelper.colorizeIcon(d, SO_DetectionActivity.getSubToolbarButtonColor(getActivity()));
                                    menuItem.setIcon(d);
                                    new PointsTask().executeWithPoints(fullFramePoints);
                                    showingFullFrame = true;
                                }
                            }
                        } else if (menuItem.getItemId() == R.id.menu_save) {
                            new SaveTask().executeSave();
                        }
                        return false;
                    }
                });
                toolbar.setBackgroundColor(SO_DetectionActivity.getPrimaryColor(getActivity()));

                RelativeLayout leftContainer = (RelativeLayout) toolbar.findViewById(R.id.toolbar_left_button);
                if (leftContainer != null) {
                    TextView leftText = (TextView) leftContainer.findViewById(R.id.toolbar_left_text);
                    ImageView leftIcon = (ImageView) leftContainer.findViewById(R.id.toolbar_left_icon);
                    if (leftText != null && leftIcon != null) {

                        // In preview mode the side buttons show text labels; otherwise they show
                        // icons.
                        leftText.setVisibility(isPreviewMode ? View.VISIBLE : View.GONE);
                        leftText.setTextColor(SO_DetectionActivity.getSubToolbarButtonColor(getActivity()));
                        leftIcon.setVisibility(isPreviewMode ? View.GONE : View.VISIBLE);
                    }

                    leftContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // In preview mode the left button posts an event asking for the last
                            // intent action to be restarted, instead of toggling the frame.
                            if (isPreviewMode) {
                                BaseApplication.getEventBus().post(new SO_DSRestartLastIntentAction());
                            } else {
                                // Outside preview mode it does the same frame toggle as the menu
                                // item, but puts the icon on the left button through
                                // setToolbarButtonIcon.
                                if(cropPoints != null) {
                                    if (showingFullFrame) {
                                        Drawable rot = getResources().getDrawable(R.drawable.ic_frame_detected);
                                        rot = SO_ValvoNoLayoutHelper.colorizeIcon(rot, SO_DetectionActivity.getSubToolbarButtonColor(getActivity()));
                                        setToolbarButtonIcon(rot);
                                        new PointsTask().executeWithPoints(cropPoints);
                                        showingFullFrame = false;
                                    } else {
                                        Drawable rot = getResources().getDrawable(R.drawable.ic_frame_full);
                                        rot = SO_ValvoNoLayoutHelper.colorizeIcon(rot, SO_DetectionActivity.getSubToolbarButtonColor(getActivity()));
                                        setToolbarButtonIcon(rot);
                                        new PointsTask().executeWithPoints(fullFramePoints);
                                        showingFullFrame = true;
                                    }
                                }
                            }
                        }
                    });
                }

                RelativeLayout rightContainer = (RelativeLayout) toolbar.findViewById(R.id.toolbar_right_button);
                if (rightContainer != null) {
                    TextView rightText = (TextView) rightContainer.findViewById(R.id.toolbar_right_text);
                    ImageView rightIcon = (ImageView) rightContainer.findViewById(R.id.toolbar_right_icon);
                    if (rightText != null && rightIcon != null) {
                        rightText.setVisibility(isPreviewMode ? View.VISIBLE : View.GONE);
                        rightText.setTextColor(SO_DetectionActivity.getSubToolbarButtonColor(getActivity()));
                        rightIcon.setVisibility(isPreviewMode ? View.GONE : View.VISIBLE);
                    }

                    rightContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // layoutReady is true only between the first layout pass and the first
                            // attachOverlayView, while the frame is still being set up, so taps
                            // then are ignored.
                            if (!layoutReady) {
                                new SaveTask().executeSave();
                            }
                        }
                    });
                }
            }
            // Tints the left and right icons the layout already carries; setToolbarButtonIcon
            // tints new icons before setting them.
            colorizeToolbarButtons();
        }
        return rootView;
    }

    /**
     * Sets the drawable as the background, not the image, of the left icon view, which is also
     * where colorizeToolbarButtons reads the icon from.
     */
    private void setToolbarButtonIcon(Drawable icon)
    {
        if(toolbar != null && icon != null)
        {
            View buttonTouchLayout = this.toolbar.findViewById(R.id.toolbar_left_button);
            if(buttonTouchLayout != null)
            {
                View buttonBackground = buttonTouchLayout.findViewById(R.id.toolbar_left_icon);
                if(buttonBackground != null && buttonBackground instanceof ImageView)
                {
                    buttonBackground.setBackground(icon);
                }
            }
        }
    }

    /**
     * Rebuilds the hit rects that depend on handle handleIndex, given its new centre (x, y), and
     * returns false for an index outside 0 to 7, including -1 for no handle. Each rect is a square
     * of half-size toPx(20) around its centre: if toPx(20) is 40 px, a handle at (300, 500) gets
     * the rect (260, 460)-(340, 540).
     */
    private boolean updateHandleRects(int handleIndex, float x, float y) {
        switch (handleIndex) {
            // A moved corner changes its own rect and the midpoints of its two edges. Corner 0
            // affects edges 0–1 (rect 4) and 0–3 (rect 7), each midpoint being the average of (x,
            // y) and the other corner of that edge.
            case 0:
                handleRect0 = new RectF(x - DensityHelper.toPx(20, getActivity()), y - DensityHelper.toPx(20, getActivity()), x + DensityHelper.toPx(20, getActivity()), y + DensityHelper.toPx(20, getActivity()));
                handleRect4 = new RectF((cornerPoint1.x + x) / 2 - DensityHelper.toPx(20, getActivity()), (cornerPoint1.y + y) / 2 - DensityHelper.toPx(20, getActivity()), (cornerPoint1.x + x) / 2 + DensityHelper.toPx(20, getActivity()), (cornerPoint1.y + y) / 2 + DensityHelper.toPx(20, getActivity()));
                handleRect7 = new RectF((cornerPoint3.x + x) / 2 - DensityHelper.toPx(20, getActivity()), (cornerPoint3.y + y) / 2 - DensityHelper.toPx(20, getActivity()), (x + cornerPoint3.x) / 2 + DensityHelper.toPx(20, getActivity()), (y + cornerPoint3.y) / 2 + DensityHelper.toPx(20, getActivity()));
                break;
            case 1:
                handleRect1 = new RectF(x - DensityHelper.toPx(20, getActivity()), y - DensityHelper.toPx(20, getActivity()), x + DensityHelper.toPx(20, getActivity()), y + DensityHelper.toPx(20, getActivity()));
                handleRect4 = new RectF((cornerPoint0.x + x) / 2 - DensityHelper.toPx(20, getActivity()), (cornerPoint0.y + y) / 2 - DensityHelper.toPx(20, getActivity()), (cornerPoint0.x + x) / 2 + DensityHelper.toPx(20, getActivity()), (cornerPoint0.y + y) / 2 + DensityHelper.toPx(20, getActivity()));
                handleRect5 = new RectF((cornerPoint2.x + x) / 2 - DensityHelper.toPx(20, getActivity()), (cornerPoint2.y + y) / 2 - DensityHelper.toPx(20, getActivity()), (x + cornerPoint2.x) / 2 + DensityHelper.toPx(20, getActivity()), (y + cornerPoint2.y) / 2 + DensityHelper.toPx(20, getActivity()));
                break;
            case 2:
                handleRect2 = new RectF(x - DensityHelper.toPx(20, getActivity()), y - DensityHelper.toPx(20, getActivity()), x + DensityHelper.toPx(20, getActivity()), y + DensityHelper.toPx(20, getActivity()));
                handleRect5 = new RectF((cornerPoint1.x + x) / 2 - DensityHelper.toPx(20, getActivity()), (cornerPoint1.y + y) / 2 - DensityHelper.toPx(20, getActivity()), (cornerPoint1.x + x) / 2 + DensityHelper.toPx(20, getActivity()), (cornerPoint1.y + y) / 2 + DensityHelper.toPx(20, getActivity()));
                handleRect6 = new RectF((cornerPoint3.x + x) / 2 - DensityHelper.toPx(20, getActivity()), (cornerPoint3.y + y) / 2 - DensityHelper.toPx(20, getActivity()), (x + cornerPoint3.x) / 2 + DensityHelper.toPx(20, getActivity()), (y + cornerPoint3.y) / 2 + DensityHelper.toPx(20, getActivity()));
                break;
            case 3:
                handleRect3 = new RectF(x - DensityHelper.toPx(20, getActivity()), y - DensityHelper.toPx(20, getActivity()), x + DensityHelper.toPx(20, getActivity()), y + DensityHelper.toPx(20, getActivity()));
                handleRect6 = new RectF((cornerPoint2.x + x) / 2 - DensityHelper.toPx(20, getActivity()), (cornerPoint2.y + y) / 2 - DensityHelper.toPx(20, getActivity()), (cornerPoint2.x + x) / 2 + DensityHelper.toPx(20, getActivity()), (cornerPoint2.y + y) / 2 + DensityHelper.toPx(20, getActivity()));
                handleRect7 = new RectF((cornerPoint0.x + x) / 2 - DensityHelper.toPx(20, getActivity()), (cornerPoint0.y + y) / 2 - DensityHelper.toPx(20, getActivity()), (x + cornerPoint0.x) / 2 + DensityHelper.toPx(20, getActivity()), (y + cornerPoint0.y) / 2 + DensityHelper.toPx(20, getActivity()));
                break;
            // A moved side changes both of its corners, so its own rect goes to (x, y), the rects
            // of corners 0 and 1 follow the current corner fields, and the neighbouring midpoint
            // rects 5 and 7 are recomputed from the corners.
            case 4:
                handleRect4 = new RectF(x - DensityHelper.toPx(20, getActivity()), y - DensityHelper.toPx(20, getActivity()), x + DensityHelper.toPx(20, getActivity()), y + DensityHelper.toPx(20, getActivity()));
                handleRect0 = new RectF(cornerPoint0.x - DensityHelper.toPx(20, getActivity()), cornerPoint0.y - DensityHelper.toPx(20, getActivity()), cornerPoint0.x + DensityHelper.toPx(20, getActivity()), cornerPoint0.y + DensityHelper.toPx(20, getActivity()));
                handleRect1 = new RectF(cornerPoint1.x - DensityHelper.toPx(20, getActivity()), cornerPoint1.y - DensityHelper.toPx(20, getActivity()), cornerPoint1.x + DensityHelper.toPx(20, getActivity()), cornerPoint1.y + DensityHelper.toPx(20, getActivity()));
                handleRect5 = new RectF((cornerPoint1.x + cornerPoint2.x) / 2 - DensityHelper.toPx(20, getActivity()), (cornerPoint1.y + cornerPoint2.y) / 2 - DensityHelper.toPx(20, getActivity()), (cornerPoint1.x + cornerPoint2.x) / 2 + DensityHelper.toPx(20, getActivity()), (cornerPoint1.y + cornerPoint2.y) / 2 + DensityHelper.toPx(20, getActivity()));
                handleRect7 = new RectF((cornerPoint0.x + cornerPoint3.x) / 2 - DensityHelper.toPx(20, getActivity()), (cornerPoint0.y + cornerPoint3.y) / 2 - DensityHelper.toPx(20, getActivity()), (cornerPoint0.x + cornerPoint3.x) / 2 + DensityHelper.toPx(20, getActivity()), (cornerPoint0.y + cornerPoint3.y) / 2 + DensityHelper.toPx(20, getActivity()));
                break;
            case 5:
                handleRect5 = new RectF(x - DensityHelper.toPx(20, getActivity()), y - DensityHelper.toPx(20, getActivity()), x + DensityHelper.toPx(20, getActivity()), y + DensityHelper.toPx(20, getActivity()));
                handleRect1 = new RectF(cornerPoint1.x - DensityHelper.toPx(20, getActivity()), cornerPoint1.y - DensityHelper.toPx(20, getActivity()), cornerPoint1.x + DensityHelper.toPx(20, getActivity()), cornerPoint1.y + DensityHelper.toPx(20, getActivity()));
                handleRect2 = new RectF(cornerPoint2.x - DensityHelper.toPx(20, getActivity()), cornerPoint2.y - DensityHelper.toPx(20, getActivity()), cornerPoint2.x + DensityHelper.toPx(20, getActivity()), cornerPoint2.y + DensityHelper.toPx(20, getActivity()));
                handleRect4 = new RectF((cornerPoint0.x + cornerPoint1.x) / 2 - DensityHelper.toPx(20, getActivity()), (cornerPoint0.y + cornerPoint1.y) / 2 - DensityHelper.toPx(20, getActivity()), (cornerPoint0.x + cornerPoint1.x) / 2 + DensityHelper.toPx(20, getActivity()), (cornerPoint0.y + cornerPoint1.y) / 2 + DensityHelper.toPx(20, getActivity()));
                handleRect6 = new RectF((cornerPoint2.x + cornerPoint3.x) / 2 - DensityHelper.toPx(20, getActivity()), (cornerPoint2.y + cornerPoint3.y) / 2 - DensityHelper.toPx(20, getActivity()), (cornerPoint2.x + cornerPoint3.x) / 2 + DensityHelper.toPx(20, getActivity()), (cornerPoint2.y + cornerPoint3.y) / 2 + DensityHelper.toPx(20, getActivity()));
                break;
            case 6:
                handleRect6 = new RectF(x - DensityHelper.toPx(20, getActivity()), y - DensityHelper.toPx(20, getActivity()), x + DensityHelper.toPx(20, getActivity()), y + DensityHelper.toPx(20, getActivity()));
                handleRect2 = new RectF(cornerPoint2.x - DensityHelper.toPx(20, getActivity()), cornerPoint2.y - DensityHelper.toPx(20, getActivity()), cornerPoint2.x + DensityHelper.toPx(20, getActivity()), cornerPoint2.y + DensityHelper.toPx(20, getActivity()));
                handleRect3 = new RectF(cornerPoint3.x - DensityHelper.toPx(20, getActivity()), cornerPoint3.y - DensityHelper.toPx(20, getActivity()), cornerPoint3.x + DensityHelper.toPx(20, getActivity()), cornerPoint3.y + DensityHelper.toPx(20, getActivity()));
                handleRect5 = new RectF((cornerPoint1.x + cornerPoint2.x) / 2 - DensityHelper.toPx(20, getActivity()), (cornerPoint1.y + cornerPoint2.y) / 2 - DensityHelper.toPx(20, getActivity()), (cornerPoint1.x + cornerPoint2.x) / 2 + DensityHelper.toPx(20, getActivity()), (cornerPoint1.y + cornerPoint2.y) / 2 + DensityHelper.toPx(20, getActivity()));
                handleRect7 = new RectF((cornerPoint0.x + cornerPoint3.x) / 2 - DensityHelper.toPx(20, getActivity()), (cornerPoint0.y + cornerPoint3.y) / 2 - DensityHelper.toPx(20, getActivity()), (cornerPoint0.x + cornerPoint3.x) / 2 + DensityHelper.toPx(20, getActivity()), (cornerPoint0.y + cornerPoint3.y) / 2 + DensityHelper.toPx(20, getActivity()));
                break;
            case 7:
                handleRect7 = new RectF(x - DensityHelper.toPx(20, getActivity()), y - DensityHelper.toPx(20, getActivity()), x + DensityHelper.toPx(20, getActivity()), y + DensityHelper.toPx(20, getActivity()));
                handleRect0 = new RectF(cornerPoint0.x - DensityHelper.toPx(20, getActivity()), cornerPoint0.y - DensityHelper.toPx(20, getActivity()), cornerPoint0.x + DensityHelper.toPx(20, getActivity()), cornerPoint0.y + DensityHelper.toPx(20, getActivity()));
                handleRect3 = new RectF(cornerPoint3.x - DensityHelper.toPx(20, getActivity()), cornerPoint3.y - DensityHelper.toPx(20, getActivity()), cornerPoint3.x + DensityHelper.toPx(20, getActivity()), cornerPoint3.y + DensityHelper.toPx(20, getActivity()));
                handleRect4 = new RectF((cornerPoint0.x + cornerPoint1.x) / 2 - DensityHelper.toPx(20, getActivity()), (cornerPoint0.y + cornerPoint1.y) / 2 - DensityHelper.toPx(20, getActivity()), (cornerPoint0.x + cornerPoint1.x) / 2 + DensityHelper.toPx(20, getActivity()), (cornerPoint0.y + cornerPoint1.y) / 2 + DensityHelper.toPx(20, getActivity()));
                handleRect6 = new RectF((cornerPoint2.x + cornerPoint3.x) / 2 - DensityHelper.toPx(20, getActivity()), (cornerPoint2.y + cornerPoint3.y) / 2 - DensityHelper.toPx(20, getActivity()), (cornerPoint2.x + cornerPoint3.x) / 2 + DensityHelper.toPx(20, getActivity()), (cornerPoint2.y + cornerPoint3.y) / 2 + DensityHelper.toPx(20, getActivity()));
                break;
            // With no active handle, ACTION_UP returns false and the gesture is not consumed.
            default:
                return false;
        }
        return true;
    }

    /** Rounds to two decimals; values from 0.95 upwards become 1. */
    private float roundScale(float value)
    {
        // For example 0.946 becomes 95 and then 0.95, which returns 1, while 0.944 becomes 0.94.
        float round = (float) Math.round(value * 100);
        round = round / 100f;
        if (round >= 0.95)
            return 1;
        return round;
    }

    /**
     * Loads and scales bitmaps from the source file.
     *
     * <p>Two bitmaps can be produced:
     * <ul>
     *   <li>{@code scaledBitmap} – fits within the screen, used for display</li>
     *   <li>{@code edgeBitmap} – small (240x320 sample size), used for edge detection</li>
     * </ul>
     * </p>
     */
    private void loadScaledBitmaps(String filePath, boolean createEdgeBitmap, boolean skipScaledBitmap) {

        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
        // sizes are known before picking a sample size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;
        // Reset so that the following decodes with the same options return pixels.
        options.inJustDecodeBounds = false;

        // set bitmap scaled to screen size
        if(!skipScaledBitmap) {
            screenSize = DocumentUtils.getDisplaySize(getActivity().getWindowManager());
            Log.d("scaleBitmap", String.format("1 ScreenResolution: %s x %s", screenSize.x, screenSize.y));
            Log.d("scaleBitmap", String.format("2 Original Size of the picture: %s x %s", originalWidth, originalHeight));

            // A source with fewer pixels than the screen is decoded whole and scaled up to the
            // screen less 32 px on one axis.
            if (originalWidth * originalHeight < screenSize.x * screenSize.y) {
                Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                scaledBitmap = bitmap;
                if (bitmap != null) {
                    // Both quotients use integer division. For an 800x600 image on a 1080x1920
                    // screen, 1080/800 is 1 and 1920/600 is 3, so width wins: the width becomes
                    // 1048 and the height 600/800 × 1048 = 786.
                    if (screenSize.x / originalWidth < screenSize.y / originalHeight) {
                        float factor = (((float) originalHeight / (float) originalWidth) * (screenSize.x - 32));
                        scaledBitmap = Bitmap.createScaledBitmap(bitmap, screenSize.x - 32, (int) factor, true);
                    } else {
                        float factor = (((float) originalWidth / (float) originalHeight) * (screenSize.y - 32));
                        scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) factor, screenSize.y - 32, true);
                    }
                }
            } else {
                // Larger sources are subsampled while decoding, with the sample size DocumentUtils
                // picks for the screen size, to keep memory low.
                options.inSampleSize = DocumentUtils.calculateSampleSize(originalWidth, originalHeight, screenSize.x, screenSize.y);
                scaledBitmap = BitmapFactory.decodeFile(filePath, options);
            }
            if (scaledBitmap != null) {
                Log.d("scaleBitmap", String.format("3 Size of scaled picture: %s x %s", scaledBitmap.getWidth(), scaledBitmap.getHeight()));
            }
        }

        // set new Bitmap for edgeDetection
        if (createEdgeBitmap) {
            // Reuses the same options with a new sample size aimed at 240x320, giving the small
            // bitmap that detection and the stored points use.
            options.inSampleSize = DocumentUtils.calculateSampleSize(originalWidth, originalHeight, 240, 320);
            edgeBitmap = BitmapFactory.decodeFile(filePath, options);
            if (edgeBitmap != null) {
                Log.d("scaleBitmap", String.format("4 Size of the edge Detection: %s x %s", edgeBitmap.getWidth(), edgeBitmap.getHeight()));
            }
        }
    }

    /**
     * Translates the four draggable screen-space corner positions into coordinates of the rotated original
     * bitmap, stores them scaled down to the edge-detection bitmap and crops the original image.
     *
     * @return the result of the crop, the path of the cropped image
     */
    private String cropAndDetect()
    {
        // Returns the path of the cropped file and, as a side effect, stores the corners on the
        // representation in edge-bitmap pixels. It runs on SaveTask's background thread.
        List<PointF> actualPoints = new ArrayList<PointF>();
        // The full-resolution file is decoded and rotated like the display bitmaps, so the corner
        // coordinates apply to the same orientation.
        Bitmap bitmap = BitmapFactory.decodeFile(this.imageRepresentation.getOriginalPath());
        bitmap = SO_DetectionActivity.getWrapper().rotateImage(bitmap, exifRotation);

        // Sample size between the rotated original and the edge bitmap; dividing original-pixel
        // corners by it gives edge-bitmap coordinates.
        int sampleSize = DocumentUtils.calculateSampleSize(bitmap.getWidth(), bitmap.getHeight(), this.edgeBitmap.getWidth(), this.edgeBitmap.getHeight());

        float p;
        float ratio;

        // Picks the same axis as mapPointsToScreen did for its scale, so ratio is the inverse of
        // that mapping: original pixels along the fitted axis divided by displayed pixels along
        // that axis.
        if(fitsWidth)
        {
            p = bitmap.getWidth();
            ratio = ((float)screenSize.x - DensityHelper.toPx(32, getActivity()) - horizontalSpace);
        }
        else
        {
            if((float)screenSize.y - DensityHelper.toPx(32, getActivity()) - toolbarHeight - verticalSpace >= imageView.getHeight()) {
                p = bitmap.getWidth();
                ratio = ((float)screenSize.x - DensityHelper.toPx(32, getActivity()) - horizontalSpace);
            }
            else {
                p = bitmap.getHeight();
                ratio = ((float)screenSize.y - DensityHelper.toPx(32, getActivity()) - toolbarHeight - verticalSpace);
            }
        }

        // Example: an original 3000 px wide shown across 1080 − 96 − 0 = 984 px, if toPx(32) is
        // 96, gives ratio 3000 / 984 ≈ 3.05.
        ratio = p / ratio;

        if(fitsWidth)
        {
            // Undoes the offsets mapPointsToScreen added: the side margin plus half the horizontal
            // gap on x and pageOffset on y. With toPx(16) = 48 and no gap, a corner at x = 540
            // becomes (540 − 48) × 3.05 ≈ 1500 original pixels.
            actualPoints.add(new PointF(((cornerPoint0.x - DensityHelper.toPx(16,getActivity()) - (horizontalSpace/2)) * ratio), (cornerPoint0.y - pageOffset) * ratio));
            actualPoints.add(new PointF(((cornerPoint1.x - DensityHelper.toPx(16,getActivity()) - (horizontalSpace/2)) * ratio), (cornerPoint1.y - pageOffset) * ratio));
            actualPoints.add(new PointF(((cornerPoint2.x - DensityHelper.toPx(16,getActivity()) - (horizontalSpace/2)) * ratio), (cornerPoint2.y - pageOffset) * ratio));
            actualPoints.add(new PointF(((cornerPoint3.x - DensityHelper.toPx(16,getActivity()) - (horizontalSpace/2)) * ratio), (cornerPoint3.y - pageOffset) * ratio));
        }
        else {
            // When the height is fitted, pageOffset lies on x and the margin plus half the
            // vertical gap lies on y.
            actualPoints.add(new PointF((cornerPoint0.x - pageOffset) * ratio , (cornerPoint0.y - DensityHelper.toPx(16,getActivity()) - (verticalSpace/2)) * ratio));
            actualPoints.add(new PointF((cornerPoint1.x - pageOffset) * ratio , (cornerPoint1.y - DensityHelper.toPx(16,getActivity()) - (verticalSpace/2)) * ratio));
            actualPoints.add(new PointF((cornerPoint2.x - pageOffset) * ratio , (cornerPoint2.y - DensityHelper.toPx(16,getActivity()) - (verticalSpace/2)) * ratio));
            actualPoints.add(new PointF((cornerPoint3.x - pageOffset) * ratio , (cornerPoint3.y - DensityHelper.toPx(16,getActivity()) - (verticalSpace/2)) * ratio));
        }

        // Stores a copy of the corners scaled to the edge bitmap, so a later pass through the
        // initial layout listener can reuse them.
        List<PointF> scaledForEdge = new ArrayList<PointF>();
        for (PointF point : actualPoints) {
            scaledForEdge.add(new PointF(point.x /sampleSize, point.y /sampleSize)) ;
        }
        this.imageRepresentation.setDetectedPoints(false, scaledForEdge);

        // The crop itself uses the full-resolution corners together with the activity's maximum
        // pixel count.
        return SO_DetectionActivity.getWrapper().cropWithImage(this.imageRepresentation, actualPoints, getActivity(), SO_DetectionActivity.getMaxImagePixels());
    }

    /**
     * Depth-first: detaches each background drawable's callback, walks the children, then empties
     * each group, so drawables no longer refer back to the views.
     */
    private void releaseViewTree(View view) {
        if(view.getBackground() != null)
        {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            int count = ((ViewGroup) view).getChildCount();
            for (int i = 0; i < count; i++) {
                releaseViewTree(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * Remaps a point set on a pool thread, then rebuilds the overlay on the main thread in
     * onPostExecute.
     */
    private class PointsTask extends AsyncTask<PointF[], Void, Long> {
        @Override
        protected Long doInBackground(PointF[]... params) {
            // A null set skips the remap, and the overlay is then rebuilt from the current corner
            // fields.
            if(params[0] != null) {
                mapPointsToScreen(params[0]);
            }
            return null;
        }

        public void executeWithPoints(PointF[]... params) {
            // The thread-pool executor lets the task run alongside other AsyncTasks instead of
            // waiting on the serial default executor.
            this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);

            // attachOverlayView touches views, so it runs here on the main thread after the
            // background mapping has finished.
            attachOverlayView();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /** Stores copies of the current corners, used as edge references while a side handle is dragged. */
    private void refreshDisplayCorners() {
        // Called after each corner move; side drags do not call it, so during a side drag the
        // reference edge stays where the last corner move or mapPointsToScreen left it.
        displayCorner0 = DocumentUtils.copyPoint(cornerPoint0);
        displayCorner1 = DocumentUtils.copyPoint(cornerPoint1);
        displayCorner2 = DocumentUtils.copyPoint(cornerPoint2);
        displayCorner3 = DocumentUtils.copyPoint(cornerPoint3);
    }

    /**
     * Maps the given edge-bitmap points to screen space and stores the result in
     * {@code cornerPoint0–3}.
     * Also recalculates minBound/maxBound, the edge midpoints and all handle hit-rects.
     */
    private void mapPointsToScreen(PointF[] points) {
        // A detached fragment has no context for the density conversions below, so nothing is
        // updated.
        if (getActivity() == null) {
            return;
        }
        if (getToolbarView() != null) {
            // The toolbar height is taken away from the usable screen height in the scale and
            // bound calculations.
            toolbarHeight = getToolbarView().getHeight();
        }

        // The image's drawn size when fitted to the ImageView height (actualWidth) or width
        // (actualHeight); any positive remainder is a letterbox gap. For a 1000x1500 ImageView
        // showing a 750x1000 bitmap, actualWidth = 1125 and actualHeight = 1333, so
        // horizontalSpace = 0 and verticalSpace = 167.
        int actualWidth =  Math.round((float) imageView.getHeight() * (float) this.scaledBitmap.getWidth() / (float) this.scaledBitmap.getHeight());
        int actualHeight = Math.round((float) imageView.getWidth() * (float) this.scaledBitmap.getHeight() / (float) this.scaledBitmap.getWidth());
        horizontalSpace = Math.max(imageView.getWidth() - actualWidth, 0);
        verticalSpace = Math.max(imageView.getHeight() - actualHeight, 0);
        Log.d("calculatePoints",String.format("Scaled Image: %s x %s", actualWidth, actualHeight));
        Log.d("calculatePoints",String.format("Calculated Spaces: %s x %s", horizontalSpace, verticalSpace));

        float scale;

        // Compares how far the edge bitmap can grow on each axis. With a 1080x1920 screen and a
        // 240x320 edge bitmap, 4.5 ≤ 6, so the width is fitted and scale = (1080 − toPx(32) −
        // horizontalSpace) / 240, which is 4.1 if toPx(32) is 96.
        if (((float) screenSize.x / (float) edgeBitmap.getWidth()) <= ((float) screenSize.y / (float) edgeBitmap.getHeight()))
        {
            scale = ((float) screenSize.x - DensityHelper.toPx(32, getActivity()) - horizontalSpace) / edgeBitmap.getWidth();
            fitsWidth = true;
        } else
        {
            // When the height-limited area is at least the ImageView height, the width-based scale
            // is still used, though fitsWidth stays false, matching the same test in
            // cropAndDetect.
            if((float)screenSize.y - DensityHelper.toPx(32, getActivity()) - toolbarHeight - verticalSpace >= imageView.getHeight()) {
                scale = ((float) screenSize.x - DensityHelper.toPx(32, getActivity()) - horizontalSpace) / edgeBitmap.getWidth();
            }
            else {
                scale = ((float) screenSize.y - DensityHelper.toPx(32, getActivity()) - toolbarHeight - verticalSpace) / edgeBitmap.getHeight();
            }
            fitsWidth =  false;
        }
        Log.d("calculatePoints",String.format("Ratio: %s", scale));

        // Offset along the axis that does not fill: the margin plus half the gap, using integer
        // halving, so a 167 px gap adds 83. The extra 2 px applies only to a portrait bitmap whose
        // horizontal gap exceeds its vertical one.
        if(fitsWidth)
        {
            pageOffset = DensityHelper.toPx(16, getActivity()) + (verticalSpace/2);
            if(scaledBitmap.getHeight() > scaledBitmap.getWidth() && horizontalSpace > verticalSpace)
            {
                pageOffset += 2;
            }
        }
        else
        {
            pageOffset = DensityHelper.toPx(16, getActivity()) + (horizontalSpace/2);
        }

        // The image's drawn rectangle in overlay coordinates: the top-left margin point, and that
        // point plus the edge bitmap's size times scale.
        minBound = fitsWidth
                ? new PointF(DensityHelper.toPx(16,getActivity()) + (horizontalSpace/2) + 0, 0 + pageOffset)
                : new PointF(0 + pageOffset, DensityHelper.toPx(16,getActivity()) + (verticalSpace/2) );

        maxBound = fitsWidth
                ? new PointF(DensityHelper.toPx(16,getActivity()) + (horizontalSpace/2) + (edgeBitmap.getWidth() * scale) , (edgeBitmap.getHeight() * scale) + pageOffset)
                : new PointF(pageOffset + (edgeBitmap.getWidth() * scale), DensityHelper.toPx(16,getActivity()) + (verticalSpace/2) + (edgeBitmap.getHeight() * scale));

        float cornerX = 0;
        float cornerY = 0;
        float prevX = 0;
        float prevY = 0;
        // Each point is scaled and shifted like the image itself; continuing the example, (120,
        // 160) becomes x = 120 × 4.1 + 48 + 0 = 540 and y = 656 + pageOffset.
        for (int i=0;i<points.length;i++) {
            PointF point = points[i];
            cornerX = point.x * scale;
            cornerY = point.y * scale;

            if(fitsWidth)
            {
                cornerY += pageOffset;
                cornerX += DensityHelper.toPx(16,getActivity()) + (horizontalSpace/2);
            }
            else
            {
                cornerY += DensityHelper.toPx(16,getActivity()) + (verticalSpace/2);
                cornerX += pageOffset;
            }
            // midpoint between this point and the previous one
            float xMid = (prevX + cornerX) / 2;
            float yMid = (prevY + cornerY) / 2;

            // Index 0 only sets the first corner; its midpoint with the starting (0, 0) is not
            // used. Indices 1 to 3 set the midpoints of edges 0–1, 1–2 and 2–3, and index 3 closes
            // the shape with edge 3–0, so all eight handles exist only when at least four points
            // are passed.
            switch(i) {
                case 0: {
                    cornerPoint0 = new PointF(cornerX, cornerY);
                    displayCorner0 = DocumentUtils.copyPoint(cornerPoint0);
                    handleRect0 = new RectF(cornerPoint0.x - DensityHelper.toPx(20, getActivity()), cornerPoint0.y - DensityHelper.toPx(20, getActivity()), cornerPoint0.x + DensityHelper.toPx(20, getActivity()), cornerPoint0.y + DensityHelper.toPx(20, getActivity()));
                    break;
                }
                case 1: {
                    cornerPoint1 = new PointF(cornerX, cornerY);
                    displayCorner1 = DocumentUtils.copyPoint(cornerPoint1);
                    handleRect1 = new RectF(cornerPoint1.x - DensityHelper.toPx(20, getActivity()), cornerPoint1.y - DensityHelper.toPx(20, getActivity()), cornerPoint1.x + DensityHelper.toPx(20, getActivity()), cornerPoint1.y + DensityHelper.toPx(20, getActivity()));
                    edgeMidpoint0 = new PointF(xMid, yMid);
                    handleRect4 = new RectF(edgeMidpoint0.x - DensityHelper.toPx(20, getActivity()), edgeMidpoint0.y - DensityHelper.toPx(20, getActivity()), edgeMidpoint0.x + DensityHelper.toPx(20, getActivity()), edgeMidpoint0.y + DensityHelper.toPx(20, getActivity()));
                    break;
                }
                case 2: {
                    cornerPoint2 = new PointF(cornerX, cornerY);
                    displayCorner2 = DocumentUtils.copyPoint(cornerPoint2);
                    handleRect2 = new RectF(cornerPoint2.x - DensityHelper.toPx(20, getActivity()), cornerPoint2.y - DensityHelper.toPx(20, getActivity()), cornerPoint2.x + DensityHelper.toPx(20, getActivity()), cornerPoint2.y + DensityHelper.toPx(20, getActivity()));
                    edgeMidpoint1 = new PointF(xMid, yMid);
                    handleRect5 = new RectF(edgeMidpoint1.x - DensityHelper.toPx(20, getActivity()), edgeMidpoint1.y - DensityHelper.toPx(20, getActivity()), edgeMidpoint1.x + DensityHelper.toPx(20, getActivity()), edgeMidpoint1.y + DensityHelper.toPx(20, getActivity()));
                    break;
                }
                case 3: {
                    cornerPoint3 = new PointF(cornerX, cornerY);
                    displayCorner3 = DocumentUtils.copyPoint(cornerPoint3);
                    handleRect3 = new RectF(cornerPoint3.x - DensityHelper.toPx(20, getActivity()), cornerPoint3.y - DensityHelper.toPx(20, getActivity()), cornerPoint3.x + DensityHelper.toPx(20, getActivity()), cornerPoint3.y + DensityHelper.toPx(20, getActivity()));

                    edgeMidpoint2 = new PointF(xMid, yMid);
                    handleRect6 = new RectF(edgeMidpoint2.x - DensityHelper.toPx(20, getActivity()), edgeMidpoint2.y - DensityHelper.toPx(20, getActivity()), edgeMidpoint2.x + DensityHelper.toPx(20, getActivity()), edgeMidpoint2.y + DensityHelper.toPx(20, getActivity()));

                    // The closing edge 3–0 cannot come from the previous-point pair, so its
                    // midpoint is taken directly from corners 3 and 0.
                    xMid = (cornerPoint3.x + cornerPoint0.x) / 2;
                    yMid = (cornerPoint3.y + cornerPoint0.y) / 2;
                    edgeMidpoint3 = new PointF(xMid, yMid);
                    handleRect7 = new RectF(edgeMidpoint3.x - DensityHelper.toPx(20, getActivity()), edgeMidpoint3.y - DensityHelper.toPx(20, getActivity()), edgeMidpoint3.x + DensityHelper.toPx(20, getActivity()), edgeMidpoint3.y + DensityHelper.toPx(20, getActivity()));
                    break;
                }
            }
            prevX = cornerX;
            prevY = cornerY;
        }
    }

    /**
     * Tints the current backgrounds of both toolbar side icons; views or backgrounds that are
     * missing are skipped.
     */
    private void colorizeToolbarButtons() {
        if (this.toolbar != null) {
            View button = this.toolbar.findViewById(R.id.toolbar_left_button);
            if (button != null) {
                View leftToolBack = button.findViewById(R.id.toolbar_left_icon);
                if (leftToolBack != null && leftToolBack.getBackground() != null) {
                    Drawable image = SO_ValvoNoLayoutHelper.colorizeIcon(leftToolBack.getBackground(), SO_DetectionActivity.getSubToolbarButtonColor(getActivity()));
                    if (image != null) {
                        leftToolBack.setBackground(image);
                    }
                }
            }

            button = this.toolbar.findViewById(R.id.toolbar_right_button);
            if (button != null) {
                View rightToolBack = button.findViewById(R.id.toolbar_right_icon);
                if (rightToolBack != null && rightToolBack.getBackground() != null) {
                    Drawable image = SO_ValvoNoLayoutHelper.colorizeIcon(rightToolBack.getBackground(), SO_DetectionActivity.getSubToolbarButtonColor(getActivity()));
                    if (image != null) {
                        rightToolBack.setBackground(image);
                    }
                }
            }
        }
    }

    private AlertDialog createExitDialog()
    {
        // The positive button sets exitConfirmed before asking the activity to go back again, so
        // that if onBackPressed2 is reached again, the dialog is skipped.
        AlertDialog myQuittingDialogBox =new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.exit_dialog_title))
                .setMessage(null)
                .setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        exitConfirmed = true;
                        getActivity().onBackPressed();
                    }
                })
                .setNegativeButton(getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog and leaves the fragment as it is.
                    public void onClick(DialogInterface dialog, int which) {}
                })
                .create();
        return myQuittingDialogBox;
    }

    /**
     * Detection runs on AsyncTask's default executor; EdgeDetectTask always ends by mapping some
     * set of four corners and attaching the overlay.
     */
    private void runEdgeDetection() {
        new EdgeDetectTask().execute(imageRepresentation);
    }

    /**
     * Builds the interactive {@link OverlayView} (draggable corner/midpoint handles and document
     * outline) and adds it on top of the crop ImageView in the fragment layout.
     *
     * <p>Must be called after {@code cornerPoint0–3}, {@code minBound}, and {@code maxBound} are set.</p>
     */
    private void attachOverlayView() {
        // Needs the corner, midpoint, bound and hit-rect fields that mapPointsToScreen sets;
        // without an activity nothing is rebuilt.
        if (this.getActivity() != null) {
            imageView.setImageBitmap(scaledBitmap);

            // The previous overlay is removed only if it is still a child of contentView, since
            // resetOverlay may already have removed it.
            if (overlayView != null && overlayView.getParent() == this.contentView) {
                this.contentView.removeView(overlayView);
            }

            overlayView = new OverlayView(this.getActivity());

            // Each new overlay starts with fresh drag state, so a gesture that was in progress
            // does not carry over into the new overlay.
            shaderMatrix = new Matrix();
            handleCenter = new PointF(0, 0);
            touchPoint = new PointF(0, 0);
            lastTouch = new PointF(0, 0);
            dragDeltaX = dragDeltaY = 0;

            overlayView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {

                    // The clamped position keeps the magnifier and corner moves inside the drawn
                    // image even when the finger leaves it.
                    if (event.getX() < minBound.x) {
                        touchPoint.x = minBound.x;
                    } else {
                        if (event.getX() > maxBound.x) {
                            touchPoint.x = maxBound.x;
                        } else {
                            touchPoint.x = event.getX();
                        }
                    }

                    if (event.getY() < minBound.y) {
                        touchPoint.y = minBound.y;
                    } else {
                        if (event.getY() > maxBound.y) {
                            touchPoint.y = maxBound.y;
                        } else {
                            touchPoint.y = event.getY();
                        }
                    }

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Corners are tested before midpoints, so where a corner rect and a
                            // midpoint rect overlap, the corner wins. A touch outside every rect
                            // returns false and the event is not consumed.
                            if (handleRect0.contains(event.getX(), event.getY())) {
                                activeHandle = 0;
                                handleCenter.x = handleRect0.centerX();
                                handleCenter.y = handleRect0.centerY();
                            } else if (handleRect1.contains(event.getX(), event.getY())) {
                                activeHandle = 1;
                                handleCenter.x = handleRect1.centerX();
                                handleCenter.y = handleRect1.centerY();
                            } else if (handleRect2.contains(event.getX(), event.getY())) {
                                activeHandle = 2;
                                handleCenter.x = handleRect2.centerX();
                                handleCenter.y = handleRect2.centerY();
                            } else if (handleRect3.contains(event.getX(), event.getY())) {
                                activeHandle = 3;
                                handleCenter.x = handleRect3.centerX();
                                handleCenter.y = handleRect3.centerY();
                            } else if (handleRect4.contains(event.getX(), event.getY())) {
                                activeHandle = 4;
                                handleCenter.x = handleRect4.centerX();
                                handleCenter.y = handleRect4.centerY();
                            } else if (handleRect5.contains(event.getX(), event.getY())) {
                                activeHandle = 5;
                                handleCenter.x = handleRect5.centerX();
                                handleCenter.y = handleRect5.centerY();
                            } else if (handleRect6.contains(event.getX(), event.getY())) {
                                activeHandle = 6;
                                handleCenter.x = handleRect6.centerX();
                                handleCenter.y = handleRect6.centerY();
                            } else if (handleRect7.contains(event.getX(), event.getY())) {
                                activeHandle = 7;
                                handleCenter.x = handleRect7.centerX();
                                handleCenter.y = handleRect7.centerY();
                            } else {
                                return false;
                            }
                            // Records the raw touch position as the base for the first move's
                            // delta.
                            lastTouch.x = event.getX();
                            lastTouch.y = event.getY();
                            isDragging = true;
                            overlayView.invalidate();
                            return true;

                        case MotionEvent.ACTION_UP:
                            // Moves the released handle's hit rects to handleCenter so later
                            // touches find it where it was dropped.
                            if (updateHandleRects(activeHandle, handleCenter.x, handleCenter.y)) {
                                suppressClamp = false;
                                isDragging = false;
                                activeHandle = -1;
                                overlayView.invalidate();
                                return true;
                            } else {
                                return false;
                            }

                        case MotionEvent.ACTION_MOVE:
                            // The (int) casts truncate toward zero, so a 2.8 px move counts as 2.
                            // The delta is then added to the already clamped touch point, which is
                            // what clampToBounds tests.
                            dragDeltaX = (int) (event.getX() - lastTouch.x);
                            dragDeltaY = (int) (event.getY() - lastTouch.y);
                            touchPoint.x += dragDeltaX;
                            touchPoint.y += dragDeltaY;
                            switch (activeHandle) {
                                case 0:
                                    // clampToBounds moves the corner by the delta in place, or
                                    // pins it one pixel inside a bound. The two midpoints of its
                                    // edges are then recomputed.
                                    cornerPoint0 = clampToBounds(cornerPoint0, touchPoint);
                                    refreshDisplayCorners();
                                    edgeMidpoint0.x = (cornerPoint0.x + cornerPoint1.x) / 2;
                                    edgeMidpoint0.y = (cornerPoint0.y + cornerPoint1.y) / 2;
                                    edgeMidpoint3.x = (cornerPoint0.x + cornerPoint3.x) / 2;
                                    edgeMidpoint3.y = (cornerPoint0.y + cornerPoint3.y) / 2;
                                    // handleCenter is moved by the same rule as the corner,
                                    // keeping the magnifier anchored on the dragged handle.
                                    handleCenter = clampToBounds(handleCenter, touchPoint);
                                    break;
                                case 1:
                                    cornerPoint1 = clampToBounds(cornerPoint1, touchPoint);
                                    refreshDisplayCorners();
                                    edgeMidpoint0.x = (cornerPoint1.x + cornerPoint0.x) / 2;
                                    edgeMidpoint0.y = (cornerPoint1.y + cornerPoint0.y) / 2;
                                    edgeMidpoint1.x = (cornerPoint1.x + cornerPoint2.x) / 2;
                                    edgeMidpoint1.y = (cornerPoint1.y + cornerPoint2.y) / 2;
                                    handleCenter = clampToBounds(handleCenter, touchPoint);
                                    break;
                                case 2:
                                    cornerPoint2 = clampToBounds(cornerPoint2, touchPoint);
                                    refreshDisplayCorners();
                                    edgeMidpoint1.x = (cornerPoint2.x + cornerPoint1.x) / 2;
                                    edgeMidpoint1.y = (cornerPoint2.y + cornerPoint1.y) / 2;
                                    edgeMidpoint2.x = (cornerPoint2.x + cornerPoint3.x) / 2;
                                    edgeMidpoint2.y = (cornerPoint2.y + cornerPoint3.y) / 2;
                                    handleCenter = clampToBounds(handleCenter, touchPoint);
                                    break;
                                case 3:
                                    cornerPoint3 = clampToBounds(cornerPoint3, touchPoint);
                                    refreshDisplayCorners();
                                    edgeMidpoint2.x = (cornerPoint3.x + cornerPoint2.x) / 2;
                                    edgeMidpoint2.y = (cornerPoint3.y + cornerPoint2.y) / 2;
                                    edgeMidpoint3.x = (cornerPoint3.x + cornerPoint0.x) / 2;
                                    edgeMidpoint3.y = (cornerPoint3.y + cornerPoint0.y) / 2;
                                    handleCenter = clampToBounds(handleCenter, touchPoint);
                                    break;
                                case 4:
                                    // Side drag of edge 0–1: a line is built from the reference
                                    // edge between displayCorner0 and displayCorner1 and that
                                    // edge's midpoint shifted by this move's delta, then
                                    // intersected with edges 0–3 and 1–2 to give new corners 0 and
                                    // 1.
                                    float[] linePoints0 = DocumentUtils.adjustCornerOffset(new float[] { -1, displayCorner0.x, displayCorner0.y, displayCorner1.x, displayCorner1.y }, edgeMidpoint0.x + dragDeltaX, edgeMidpoint0.y + dragDeltaY);
                                    PointF intersection0 = new PointIntersector(new float[] { -1, cornerPoint0.x, cornerPoint0.y, cornerPoint3.x, cornerPoint3.y }, linePoints0);
                                    PointF intersection1 = new PointIntersector(linePoints0, new float[] { -1, cornerPoint1.x, cornerPoint1.y, cornerPoint2.x, cornerPoint2.y });
                                    // If either intersection leaves the image bounds, the move is
                                    // dropped: the corners, midpoints and hit rects stay as they
                                    // were, and lastTouch still advances below.
                                    if ((intersection0.x < minBound.x) || (intersection0.x > maxBound.x) || (intersection0.y < minBound.y) || (intersection0.y > maxBound.y) || (intersection1.x < minBound.x) || (intersection1.x > maxBound.x)
                                            || (intersection1.y < minBound.y) || (intersection1.y > maxBound.y)) {
                                    } else {
                                        cornerPoint0 = intersection0;
                                        cornerPoint1 = intersection1;
                                        edgeMidpoint0.x = (cornerPoint0.x + cornerPoint1.x) / 2;
                                        edgeMidpoint0.y = (cornerPoint0.y + cornerPoint1.y) / 2;
                                        edgeMidpoint1.x = (cornerPoint1.x + cornerPoint2.x) / 2;
                                        edgeMidpoint1.y = (cornerPoint1.y + cornerPoint2.y) / 2;
                                        edgeMidpoint3.x = (cornerPoint0.x + cornerPoint3.x) / 2;
                                        edgeMidpoint3.y = (cornerPoint0.y + cornerPoint3.y) / 2;
                                        // handleCenter and the hit rects follow the new midpoint,
                                        // so both the magnifier and the next hit test track the
                                        // moved side.
                                        handleCenter = DocumentUtils.copyPoint(edgeMidpoint0);
                                        updateHandleRects(activeHandle, edgeMidpoint0.x, edgeMidpoint0.y);
                                    }
                                    break;
                                case 5:
                                    // Same as handle 4 for edge 1–2: the shifted line meets edges
                                    // 0–1 and 3–2 to give new corners 1 and 2.
                                    float[] linePoints1 = DocumentUtils.adjustCornerOffset(new float[] { -1, displayCorner1.x, displayCorner1.y, displayCorner2.x, displayCorner2.y }, edgeMidpoint1.x + dragDeltaX, edgeMidpoint1.y + dragDeltaY);
                                    PointF intersection2 = new PointIntersector(new float[] { -1, cornerPoint0.x, cornerPoint0.y, cornerPoint1.x, cornerPoint1.y }, linePoints1);
                                    PointF intersection3 = new PointIntersector(linePoints1, new float[] { -1, cornerPoint3.x, cornerPoint3.y, cornerPoint2.x, cornerPoint2.y });
                                    if ((intersection2.x < minBound.x) || (intersection2.x > maxBound.x) || (intersection2.y < minBound.y) || (intersection2.y > maxBound.y) || (intersection3.x < minBound.x) || (intersection3.x > maxBound.x)
                                            || (intersection3.y < minBound.y) || (intersection3.y > maxBound.y)) {
                                    } else {
                                        cornerPoint1 = intersection2;
                                        cornerPoint2 = intersection3;
                                        edgeMidpoint1.x = (cornerPoint1.x + cornerPoint2.x) / 2;
                                        edgeMidpoint1.y = (cornerPoint1.y + cornerPoint2.y) / 2;
                                        edgeMidpoint0.x = (cornerPoint0.x + cornerPoint1.x) / 2;
                                        edgeMidpoint0.y = (cornerPoint0.y + cornerPoint1.y) / 2;
                                        edgeMidpoint2.x = (cornerPoint2.x + cornerPoint3.x) / 2;
                                        edgeMidpoint2.y = (cornerPoint2.y + cornerPoint3.y) / 2;
                                        handleCenter = DocumentUtils.copyPoint(edgeMidpoint1);
                                        updateHandleRects(activeHandle, edgeMidpoint1.x, edgeMidpoint1.y);
                                    }
                                    break;
                                case 6:
                                    // Edge 2–3, using the reference edge from displayCorner3 to
                                    // displayCorner2; the shifted line meets edges 1–2 and 0–3 to
                                    // give new corners 2 and 3.
                                    float[] linePoints2 = DocumentUtils.adjustCornerOffset(new float[] { -1, displayCorner3.x, displayCorner3.y, displayCorner2.x, displayCorner2.y }, edgeMidpoint2.x + dragDeltaX, edgeMidpoint2.y + dragDeltaY);
                                    PointF intersection4 = new PointIntersector(new float[] { -1, cornerPoint1.x, cornerPoint1.y, cornerPoint2.x, cornerPoint2.y }, linePoints2);
                                    PointF intersection5 = new PointIntersector(linePoints2, new float[] { -1, cornerPoint0.x, cornerPoint0.y, cornerPoint3.x, cornerPoint3.y });
                                    if ((intersection5.x < minBound.x) || (intersection5.x > maxBound.x) || (intersection5.y < minBound.y) || (intersection5.y > maxBound.y) || (intersection4.x < minBound.x) || (intersection4.x > maxBound.x)
                                            || (intersection4.y < minBound.y) || (intersection4.y > maxBound.y)) {
                                    } else {
                                        cornerPoint3 = intersection5;
                                        cornerPoint2 = intersection4;
                                        edgeMidpoint2.x = (cornerPoint2.x + cornerPoint3.x) / 2;
                                        edgeMidpoint2.y = (cornerPoint2.y + cornerPoint3.y) / 2;
                                        edgeMidpoint1.x = (cornerPoint1.x + cornerPoint2.x) / 2;
                                        edgeMidpoint1.y = (cornerPoint1.y + cornerPoint2.y) / 2;
                                        edgeMidpoint3.x = (cornerPoint0.x + cornerPoint3.x) / 2;
                                        edgeMidpoint3.y = (cornerPoint0.y + cornerPoint3.y) / 2;
                                        handleCenter = DocumentUtils.copyPoint(edgeMidpoint2);
                                        updateHandleRects(activeHandle, edgeMidpoint2.x, edgeMidpoint2.y);
                                    }
                                    break;
                                case 7:
                                    // Edge 3–0: the shifted line meets edges 3–2 and 0–1 to give
                                    // new corners 3 and 0.
                                    float[] linePoints3 = DocumentUtils.adjustCornerOffset(new float[] { -1, displayCorner0.x, displayCorner0.y, displayCorner3.x, displayCorner3.y }, edgeMidpoint3.x + dragDeltaX, edgeMidpoint3.y + dragDeltaY);
                                    PointF intersection6 = new PointIntersector(new float[] { -1, cornerPoint3.x, cornerPoint3.y, cornerPoint2.x, cornerPoint2.y }, linePoints3);
                                    PointF intersection7 = new PointIntersector(linePoints3, new float[] { -1, cornerPoint0.x, cornerPoint0.y, cornerPoint1.x, cornerPoint1.y });
                                    if ((intersection6.x < minBound.x) || (intersection6.x > maxBound.x) || (intersection6.y < minBound.y) || (intersection6.y > maxBound.y) || (intersection7.x < minBound.x) || (intersection7.x > maxBound.x)
                                            || (intersection7.y < minBound.y) || (intersection7.y > maxBound.y)) {
                                    } else {
                                        cornerPoint3 = intersection6;
                                        cornerPoint0 = intersection7;
                                        edgeMidpoint3.x = (cornerPoint0.x + cornerPoint3.x) / 2;
                                        edgeMidpoint3.y = (cornerPoint0.y + cornerPoint3.y) / 2;
                                        edgeMidpoint0.x = (cornerPoint0.x + cornerPoint1.x) / 2;
                                        edgeMidpoint0.y = (cornerPoint0.y + cornerPoint1.y) / 2;
                                        edgeMidpoint2.x = (cornerPoint3.x + cornerPoint2.x) / 2;
                                        edgeMidpoint2.y = (cornerPoint3.y + cornerPoint2.y) / 2;
                                        handleCenter = DocumentUtils.copyPoint(edgeMidpoint3);
                                        updateHandleRects(activeHandle, edgeMidpoint3.x, edgeMidpoint3.y);
                                    }
                                    break;
                                default:
                                    return false;
                            }
                            // lastTouch advances on every handled move, whether or not the side
                            // move was accepted, so each delta covers only the latest step.
                            lastTouch.x = event.getX();
                            lastTouch.y = event.getY();
                            isDragging = true;
                            overlayView.invalidate();
                            return true;
                        // A cancelled gesture ends the drag without rebuilding hit rects, so they
                        // stay where the last accepted move left them.
                        case MotionEvent.ACTION_CANCEL:
                            suppressClamp = false;
                            isDragging = false;
                            activeHandle = -1;
                            overlayView.invalidate();
                            return true;
                    }
                    return true;
                }
            });

            if (this.contentView != null) {
                // The overlay fills the content view, so its coordinates match those
                // mapPointsToScreen computed from the content layout.
                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                this.contentView.addView(overlayView, rp);
            }
            // Closes the window in which the right toolbar button ignores taps.
            layoutReady = false;
        }
    }

    /**
     * Constrains {@code point} to the visible image bounds while a handle drag is active.
     * Puts the point 1 px inside the boundary if the touch is at or outside it,
     * otherwise applies the drag delta normally.
     */
    private PointF clampToBounds(PointF point, PointF touch) {
        // Each axis is handled only when its delta is non-zero. For example, with minBound.x = 48
        // and touch.x = 40, point.x becomes 49 whatever its earlier value; otherwise point.x grows
        // by dragDeltaX.
        if ((dragDeltaX != 0) && !suppressClamp) {
            if (touch.x <= minBound.x) {
                point.x = minBound.x + 1;
            } else {
                if (touch.x >= maxBound.x) {
                    point.x = maxBound.x - 1;
                } else {
                    point.x += dragDeltaX;
                }
            }
        }
        if (dragDeltaY != 0 && !suppressClamp) {
            if (touch.y <= minBound.y) {
                point.y = minBound.y + 1;
            } else {
                if (touch.y >= maxBound.y) {
                    point.y = maxBound.y - 1;
                } else {
                    point.y += dragDeltaY;
                }
            }
        }
        // Returns the same object it was given, now changed, so callers assigning the result keep
        // the same PointF.
        return point;
    }

    /** Renders the current view hierarchy into an off-screen bitmap used as the magnifier shader source. */
    private Bitmap captureViewBitmap(View view) {
        Bitmap bitmap = null;
        if (view != null) {
            // The bitmap is exactly the view's current size; the background, or white when there
            // is none, is painted first under the view's own drawing.
            int width = view.getWidth();
            int height = view.getHeight();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null) {
                bgDrawable.draw(canvas);
            } else {
                canvas.drawColor(Color.WHITE);
            }
            view.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Draws the eight handles, the frame outline and, during a drag, a circular 2x magnifier. It
     * holds no geometry of its own and reads the fragment's fields on each draw.
     */
    class OverlayView extends View {

        private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Frame colour comes from the activity settings; the two handle colours are fixed ARGB
         * values parsed here.
         */
        private final int documentFrameColor;
        private final int handleFillColor;
        private final int handleStrokeColor;
        private Path outlinePath;
        /**
         * Toolbar height read once when the overlay is built; the magnifier treats it as the top
         * edge it must not cross.
         */
        private int topOffset;
        /**
         * Magnifier radius and its distance above the handle, in pixels converted from dp.
         */
        float magnifierRadius;
        float magnifierOffset;

        private int viewWidth, viewHeight, handleRadius;

        public OverlayView(Context context) {
            super(context);
            documentFrameColor = SO_DetectionActivity.getDocumentFrameColor(context);
            handleFillColor = Color.parseColor("#77ffffff");
            handleStrokeColor = Color.parseColor("#77939393");

            // If the toolbar has not been laid out yet, its height reads 0 and the magnifier may
            // rise higher.
            if(getToolbarView() != null) {topOffset = getToolbarView().getHeight();}
            outlinePath = new Path();
            handleRadius = DensityHelper.toPx(15, getActivity());
            magnifierRadius = DensityHelper.toPx(50, getActivity());
            magnifierOffset = DensityHelper.toPx(85, getActivity());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (getActivity() != null) {
                // Falls back to the canvas size when no measure pass has set the view size.
                if (viewWidth == 0 || viewHeight == 0) {
                    viewWidth = canvas.getWidth();
                    viewHeight = canvas.getHeight();
                }
                // fill circle
                strokePaint.setColor(handleFillColor);
                // Each handle is drawn twice, a filled circle and then a 2 px outline, both of
                // radius handleRadius.
                strokePaint.setStyle(Paint.Style.FILL);
                strokePaint.setStrokeWidth(2);

                canvas.drawCircle(cornerPoint0.x, cornerPoint0.y, handleRadius, strokePaint);
                canvas.drawCircle(cornerPoint1.x, cornerPoint1.y, handleRadius, strokePaint);
                canvas.drawCircle(cornerPoint2.x, cornerPoint2.y, handleRadius, strokePaint);
                canvas.drawCircle(cornerPoint3.x, cornerPoint3.y, handleRadius, strokePaint);
                canvas.drawCircle(edgeMidpoint0.x, edgeMidpoint0.y, handleRadius, strokePaint);
                canvas.drawCircle(edgeMidpoint1.x, edgeMidpoint1.y, handleRadius, strokePaint);
                canvas.drawCircle(edgeMidpoint2.x, edgeMidpoint2.y, handleRadius, strokePaint);
                canvas.drawCircle(edgeMidpoint3.x, edgeMidpoint3.y, handleRadius, strokePaint);

                // stroke circle
                strokePaint.setColor(handleStrokeColor);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeWidth(2);

                canvas.drawCircle(cornerPoint0.x, cornerPoint0.y, handleRadius, strokePaint);
                canvas.drawCircle(cornerPoint1.x, cornerPoint1.y, handleRadius, strokePaint);
                canvas.drawCircle(cornerPoint2.x, cornerPoint2.y, handleRadius, strokePaint);
                canvas.drawCircle(cornerPoint3.x, cornerPoint3.y, handleRadius, strokePaint);

                canvas.drawCircle(edgeMidpoint0.x, edgeMidpoint0.y, handleRadius, strokePaint);
                canvas.drawCircle(edgeMidpoint1.x, edgeMidpoint1.y, handleRadius, strokePaint);
                canvas.drawCircle(edgeMidpoint2.x, edgeMidpoint2.y, handleRadius, strokePaint);
                canvas.drawCircle(edgeMidpoint3.x, edgeMidpoint3.y, handleRadius, strokePaint);

                // The path is reused: reset, then a closed quadrilateral through corners 0, 1, 2,
                // 3 and back to 0.
                outlinePath.reset();
                outlinePath.moveTo(cornerPoint0.x, cornerPoint0.y);
                outlinePath.lineTo(cornerPoint1.x, cornerPoint1.y);
                outlinePath.lineTo(cornerPoint2.x, cornerPoint2.y);
                outlinePath.lineTo(cornerPoint3.x, cornerPoint3.y);
                outlinePath.lineTo(cornerPoint0.x, cornerPoint0.y);
                strokePaint.setColor(documentFrameColor);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeWidth(3);
                canvas.drawPath(outlinePath, strokePaint);

                // magnifier above the dragged handle, swung sideways when it would reach the top bar
                if (isDragging) {
                    // n records which placement was used: 0 for straight above the handle, 1 for
                    // swung to the side.
                    int n = 0;
                    float magnifierCenterX = 0f;
                    float magnifierCenterY = 0f;
                    shaderMatrix.reset();

                    // Keeps the magnifier's centre at least 1.5 radii above the handle; with 50
                    // and 85 dp, 75 < 85, so the offset stays at 85.
                    if(magnifierRadius * 1.5F > magnifierOffset)
                    {
                        magnifierOffset = magnifierRadius * 1.5F;
                    }
                    float vlZ = (magnifierRadius + topOffset);

                    // Simplifies to handleCenter.y − magnifierOffset < topOffset, meaning the
                    // straight-up circle would centre above the toolbar line. With radius 50,
                    // offset 85 and topOffset 56, this holds for handles above y = 141.
                    if (handleCenter.y - magnifierOffset + magnifierRadius < magnifierRadius + topOffset) {
                        // The angle grows from 90 degrees as the handle nears the top. For a
                        // handle at y = 100: |100 − 85 + 50| = 65, 65 × 180 / 106 ≈ 110.4, plus 90
                        // gives about 200.4 degrees.
                        float zOff = Math.abs(handleCenter.y - magnifierOffset + magnifierRadius) * 180f / (vlZ);
                        zOff += 90;
                        double vlXCet = (magnifierRadius * 2F) * Math.cos(Math.toRadians(zOff));
                        double vlYCet = magnifierRadius * Math.sin(Math.toRadians(zOff));

                        // The circle swings toward the middle of the view. At 200.4 degrees the
                        // cosine is about −0.937, so a right-half touch places the centre about 94
                        // px left of the handle, and a left-half touch about 94 px right.
                        if(touchPoint.x < (viewWidth / 2)){
                            vlXCet = -vlXCet;
                            magnifierCenterX = (float) (handleCenter.x - ((magnifierRadius * 2F) * Math.cos(Math.toRadians(zOff))));
                        } else {
                            magnifierCenterX = (float) (handleCenter.x + ((magnifierRadius * 2F) * Math.cos(Math.toRadians(zOff))));
                        }

                        // Vertical correction per degree beyond 180. At 200.4 degrees, vlYRot =
                        // (35 / 90) × 20.4 ≈ 7.9, and the sine term adds 50 × −0.348 ≈ −17.4,
                        // giving a centre y of about 100 − 7.9 − 17.4 ≈ 74.7.
                        float vlYAl = ((magnifierOffset - magnifierRadius)) / 90f;
                        float vlYRot = vlYAl * (zOff - 180F);
                        float incr = Math.abs((11F * (zOff - 180F) / 1000F));
                        float rotAl = ((magnifierOffset + (magnifierRadius / (roundScale(incr) + 1F))) / 90F) * (zOff - 180F);
                        magnifierCenterY = (float) (handleCenter.y - vlYRot + (magnifierRadius * Math.sin(Math.toRadians(zOff))));

                        // Translation for the swung circle, built from the same angle terms as its
                        // centre so the magnified content moves with it; rotAl uses roundScale on
                        // a small angle-based increment.
                        float mXt = (handleCenter.x - (handleCenter.x / 2F)) - (float) vlXCet / 2F;
                        float mYt = (handleCenter.y - ((handleCenter.y / 2F) - (float) (vlYRot + vlYCet) / 2F - (rotAl / 2F)));
                        shaderMatrix.postTranslate(-mXt, -mYt);
                        n = 1;
                    } else {
                        // Translating by (−x/2, −(y/2 + offset/2)) and then scaling by 2 sends the
                        // snapshot pixel at the handle (x, y) to (x, y − offset), the centre of
                        // the circle drawn below, so the area under the finger appears enlarged
                        // twice above it.
                        float mXt = (handleCenter.x - (handleCenter.x / 2F));
                        float mYt = (handleCenter.y - ((handleCenter.y / 2F) - magnifierOffset / 2F) );
                        shaderMatrix.postTranslate(-mXt, -mYt);
                        n = 0;
                    }

                    // The scale comes after the translation, so the translation is doubled too,
                    // which is why the translations above use half values.
                    shaderMatrix.postScale(2F, 2F);

                    // shaderPaint is created only by the pre-draw listener, so the magnifier
                    // relies on that listener having run at least once since onResume.
                    shaderPaint.getShader().setLocalMatrix(shaderMatrix);
                    shaderPaint.setFilterBitmap(true);
                    shaderPaint.setAntiAlias(true);
                    shaderPaint.setDither(true);

                    if (n != 0) {
                        canvas.drawCircle(magnifierCenterX, magnifierCenterY, magnifierRadius, shaderPaint);
                    } else {
                        canvas.drawCircle(handleCenter.x, handleCenter.y - magnifierOffset, magnifierRadius, shaderPaint);
                    }
                }
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Stores the measured size so onDraw can tell the left half from the right half when
            // placing the magnifier.
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
            viewHeight = MeasureSpec.getSize(heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Crops the image and updates the representation on a pool thread, then hides the progress
     * indicator and hands the result on in onPostExecute.
     */
    private class SaveTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... input) {

            // With skipCropping set, the original path is returned unchanged and the
            // representation is not modified.
            String lastImagePath = imageRepresentation.getOriginalPath();
            if(!skipCropping) {
                lastImagePath = cropAndDetect();
                imageRepresentation.setCroppedPath(lastImagePath);

                // The working bitmap becomes the cropped file decoded for the screen, scaled
                // toward three quarters of the ImageView size and passed through the
                // representation's filter type.
                Bitmap bitmap = DocumentUtils.decodeToScreen(getActivity(), lastImagePath);
                imageRepresentation.setWorkingBitmap(SO_DetectionActivity.getWrapper().filterBitmap(
                        DocumentUtils.scaleBitmap(bitmap, (int) ((double) imageView.getWidth() * 0.75),(int) ((double) imageView.getHeight() * 0.75)), imageRepresentation.getFilterType()));

                if (exifRotation != ExifInterface.ORIENTATION_UNDEFINED
                        || exifRotation != ExifInterface.ORIENTATION_NORMAL) {
                    // The cropped file was made from the bitmap already rotated by exifRotation,
                    // so that rotation is passed to removeRotation on the representation.
                    imageRepresentation.removeRotation(DocumentUtils.exifToRotation(exifRotation));
                }

                // Any rotation still recorded on the representation is applied to the new working
                // bitmap so it shows in that orientation.
                if (imageRepresentation.getRotationExif() != ExifInterface.ORIENTATION_NORMAL) {
                    imageRepresentation.setWorkingBitmap(SO_DetectionActivity.getWrapper().rotateImage(imageRepresentation.getWorkingBitmap(), imageRepresentation.getRotationExif()));
                }

                // Puts the updated representation back into the pager entry handed on in
                // onPostExecute.
                pagerRepresentation.setImageRepresentation(imageRepresentation);
            }
            return lastImagePath;
        }

        public void executeSave(Void... params) {
            this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before doInBackground, so progress shows during the decode
            // and crop.
            showProgress();
        }

        @Override
        protected void onPostExecute(String imagePath) {
            super.onPostExecute(imagePath);

            hideProgress();
            // The overlay is removed so the frame and handles do not stay on screen while the next
            // screen is opened.
            if (contentView != null) {
                if(overlayView != null) {
                    contentView.removeView(overlayView);
                }
            }

            // Preview mode either exports at once, when single output should be processed
            // directly, or posts a finished event. Otherwise editing opens FilterFragment,
            // multi-page mode returns to the pager, and single-page mode exports this one image.
            if (isPreviewMode) {
                if (SO_DetectionActivity.isDirectlyProcessSingleOutput()) {
                    DocumentUtils.exportFiles(getActivity(), SO_DetectionActivity.getDestinationFileName(), Collections.singletonList(imageRepresentation));
                } else {
                    BaseApplication.getEventBus().post(new SO_DSPreviewFinishedEvent(imageRepresentation));
                }
            } else {
                if (SO_DetectionActivity.isEnableDocumentEditing()) {
                    ((SO_DetectionActivity) getActivity()).onSpecialBackPressed(pagerRepresentation, FilterFragment.class);
                } else {
                    if (SO_DetectionActivity.isAllowMultiplePages()) {
                        ((SO_DetectionActivity) getActivity()).onSpecialBackPressed(pagerRepresentation, ValvoNoPagerFragment.class);
                    } else {
                        List<ISO_ImageRepresentation> resultList = new ArrayList<ISO_ImageRepresentation>();
                        resultList.add(imageRepresentation);
                        DocumentUtils.exportFiles(getActivity(), SO_DetectionActivity.getDestinationFileName(), resultList);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(contentView != null) {
            // Teardown: the snapshot listener is removed before the views are released, then
            // contentView is emptied and nulled, so later callbacks that check it for null do
            // nothing.
            contentView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            releaseViewTree(contentView);
            contentView.removeAllViewsInLayout();
            contentView = null;
            System.gc();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (contentView != null) {
            // Stops snapshots while the fragment is paused; onResume registers the listener again.
            contentView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
    }

    /**
     * Must be set before onViewCreated and onResume, where it decides whether the listeners are
     * registered.
     */
    public void setSkipCropping(boolean skipCropping)
    {
        this.skipCropping = skipCropping;
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    /**
     * Corners in a width x height pixel space; they are used only when edge detection returns null
     * and the list has exactly four points.
     */
    public void setExternalPoints(List<PointF> points, int width, int height)
    {
        externalPoints = points;
        externalWidth = width;
        externalHeight = height;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (contentView != null) {
            if(isPreviewMode) {
                // Preview mode shows the page on black with the toolbar hidden.
                contentView.setBackgroundColor(Color.BLACK);
                if(getToolbarView() != null) {
                    getToolbarView().setVisibility(View.GONE);
                }
            }
            if(!skipCropping) {
                // Snapshots are captured only while cropping is on, since only the magnifier uses
                // them.
                contentView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
        }
    }

    public void setPagerRepresentation(SO_PagerRepresentation pagerRepresentation)
    {
        // Also takes the image representation from the pager entry; both must be set before
        // onCreateView reads them.
        this.pagerRepresentation = pagerRepresentation;
        imageRepresentation = pagerRepresentation.getImageRepresentation();
    }

    public void setPreviewMode(boolean previewMode) {
        this.isPreviewMode = previewMode;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!skipCropping) {
            // The corners cannot be placed before layout, so setup waits for the first global
            // layout pass.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(initialLayoutListener);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new display size is read now; the recenter listener remaps the corners once the new
        // layout has run.
        screenSize = DocumentUtils.getDisplaySize(getActivity().getWindowManager());
        if (!skipCropping) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(recenterListener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the title the base fragment shows, read from resources while the activity is
        // attached.
        this.title = getActivity().getResources().getString(R.string.crop_title);
        setHasOptionsMenu(true);
    }

    @Override
    protected void onCleanup() {
    }

    @Override
    public boolean onBackPressed2() {
        // Single-page mode without editing asks for confirmation before leaving; every other path
        // restores the working bitmap captured on entry and defers to the base class.
        if (!isPreviewMode) {
            if(!SO_DetectionActivity.isEnableDocumentEditing() &&!SO_DetectionActivity.isAllowMultiplePages() && !exitConfirmed) {
                AlertDialog d = createExitDialog();
                d.show();
                return true;
            } else {
                if (originalWorkingBitmap != null) {
                    imageRepresentation.setWorkingBitmap(originalWorkingBitmap);
                }
                return super.onBackPressed2();
            }
        } else {
            if (originalWorkingBitmap != null) {
                imageRepresentation.setWorkingBitmap(originalWorkingBitmap);
            }
            return super.onBackPressed2();
        }
    }

    /**
     * Runs edge detection on the representation off the main thread, then on the main thread sets
     * cropPoints and fullFramePoints, maps them to the screen and attaches the overlay.
     */
    protected class EdgeDetectTask extends AsyncTask<ISO_ImageRepresentation, Void, PointF[]> {

        @Override
        protected PointF[] doInBackground(ISO_ImageRepresentation... input) {

            // Returns the detected corners or null; onPostExecute reads only the first four
            // entries.
            return SO_DetectionActivity.getWrapper().doEdgeDetection(input[0], false);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgress();
        }

        @Override
        protected void onPostExecute(PointF[] result) {
            super.onPostExecute(result);

            // Detected corners become cropPoints; the full frame is built for the toggle.
            if (result != null) {
                fullFramePoints = new PointF[4];
                fullFramePoints[0] = new PointF(0f, 0f);
                fullFramePoints[1] = new PointF(0, edgeBitmap.getHeight());
                fullFramePoints[2] = new PointF(edgeBitmap.getWidth(), edgeBitmap.getHeight());
                fullFramePoints[3] = new PointF(edgeBitmap.getWidth(), 0f);

                cropPoints = new PointF[4];
                cropPoints[0] = result[0];
                cropPoints[1] = result[1];
                cropPoints[2] = result[2];
                cropPoints[3] = result[3];

                mapPointsToScreen(result);
                attachOverlayView();
            } else {
                // Without detection results, four external points are scaled per axis to the edge
                // bitmap. With a 240x320 edge bitmap and a 1200x1600 source, both ratios are 0.2,
                // so (600, 800) becomes (120, 160).
                if (externalPoints != null && externalPoints.size() == 4) {
                    float ration = (float) edgeBitmap.getWidth() / (float) externalWidth;
                    float ratioh = (float) edgeBitmap.getHeight() / (float) externalHeight;

                    PointF[] pointF = new PointF[4];
                    pointF[0] = new PointF(externalPoints.get(0).x * ration, externalPoints.get(0).y * ratioh);
                    pointF[1] = new PointF(externalPoints.get(1).x * ration, externalPoints.get(1).y * ratioh);
                    pointF[2] = new PointF(externalPoints.get(2).x * ration, externalPoints.get(2).y * ratioh);
                    pointF[3] = new PointF(externalPoints.get(3).x * ration, externalPoints.get(3).y * ratioh);

                    fullFramePoints = new PointF[4];
                    fullFramePoints[0] = new PointF(0, 0);
                    fullFramePoints[1] = new PointF(0, edgeBitmap.getHeight());
                    fullFramePoints[2] = new PointF(edgeBitmap.getWidth(), edgeBitmap.getHeight());
                    fullFramePoints[3] = new PointF(edgeBitmap.getWidth(), 0);

                    cropPoints = new PointF[4];
                    cropPoints[0] = pointF[0];
                    cropPoints[1] = pointF[1];
                    cropPoints[2] = pointF[2];
                    cropPoints[3] = pointF[3];

                    mapPointsToScreen(pointF);
                    attachOverlayView();
                } else {
                    // With neither detection nor external points, the frame covers the whole
                    // image, and cropPoints and fullFramePoints hold the same coordinates in
                    // separate objects.
                    PointF[] points = new PointF[4];
                    points[0] = new PointF(0, 0);
                    points[1] = new PointF(0, edgeBitmap.getHeight());
                    points[2] = new PointF(edgeBitmap.getWidth(), edgeBitmap.getHeight());
                    points[3] = new PointF(edgeBitmap.getWidth(), 0);

                    cropPoints = new PointF[4];
                    cropPoints[0] = new PointF(0, 0);
                    cropPoints[1] = new PointF(0, edgeBitmap.getHeight());
                    cropPoints[2] = new PointF(edgeBitmap.getWidth(), edgeBitmap.getHeight());
                    cropPoints[3] = new PointF(edgeBitmap.getWidth(), 0);

                    fullFramePoints = new PointF[4];
                    fullFramePoints[0] = points[0];
                    fullFramePoints[1] = points[1];
                    fullFramePoints[2] = points[2];
                    fullFramePoints[3] = points[3];

                    mapPointsToScreen(points);
                    attachOverlayView();
                }
            }
            // Progress is hidden on every path, after the overlay has been attached.
            hideProgress();
        }
    }
}
