/*
 * Runs the live camera screen for capturing one or more pages. It wires the capture, cancel, done,
 * zoom, live-detection, grid, flash and level controls to a LiveDetector, keeps a page count, and
 * shows the newest page as a small thumbnail. Tapping the thumbnail area opens a draggable strip
 * with every captured page, where a page can be deleted. EventBus events drive the updates: a
 * thumb-image event adds a page, a live-preview event re-enables capture, and a preview-size event
 * redraws the help-rectangle overlay. The page list belongs to the hosting
 * SO_DSLivePreviewActivity: the fragment reads it to build the strip and writes the strip's order
 * back when the strip closes. The camera is released in onPause, onStop and onDestroy, and
 * reopened in onResume and onFragmentShown.
 */
package de.almelor.project.android.smingo_valvono.detection.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import de.almelor.project.android.helper.SO_ValvoNoLayoutHelper;
import de.almelor.project.android.smingo_valvono.detection.SO_DetectionActivity;
import de.almelor.project.android.smingo_valvono.detection.gridview.SO_DraggableLayout;
import de.almelor.project.android.smingo_valvono.events.SO_CameraAutoFocusEvent;
import de.almelor.project.android.smingo_valvono.events.SO_DSOnCameraPreviewSizeChanged;
import de.almelor.project.android.smingo_valvono.events.SO_LivePreviewEvent;
import de.almelor.project.android.smingo_valvono.events.SO_UpdateFileNameEvent;
import de.almelor.project.android.smingo_valvono.events.SO_UpdateThumbImageEvent;
import de.almelor.project.android.smingo_valvono.gson.SO_ValvoNoHelpRectConfiguration;
import de.almelor.project.android.smingo_valvono.gson.SO_LivePreviewResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import de.almelor.project.android.base.ValvoNoBaseFragment;
import valvono.export.DocumentUtils;
import de.almelor.project.android.smingo_valvono.R;
import util.DensityHelper;

public class SO_DSLivePreviewFragment extends ValvoNoBaseFragment {
    /**
     * Created in onCreate only when the host is an SO_DSLivePreviewActivity and the LiveDetector
     * constructor does not throw. While it is null, onCreateView returns before wiring any
     * control.
     */
    private LiveDetector previewController;
    /**
     * The host activity, cast in onAttach. Cancel reports true to it and done reports false.
     */
    private PreviewFinishedListener previewListener;
    private ProgressBar loadingBar;
    private LinearLayout optionsPanel;
    /**
     * Built anew by setupControlButtons and added to the level container. Its visibility is the
     * level toggle's state, and sensor listening is started and stopped along with it.
     */
    private OrientationView orientationIndicator;

    /**
     * The compact page counter and thumbnail. It is hidden while the strip is open and shown again
     * when the strip collapses, if multiple pages are allowed.
     */
    private RelativeLayout multiPageLayout;

    private ImageView thumbImage;
    private ImageButton modeButton;

    private ImageButton liveDetectionButton;
    private ImageButton gridButton;
    private ImageButton levelButton;
    private SO_GridView gridView;
    /**
     * Stays null until showThumbnails first looks it up, so every use before that point checks for
     * null.
     */
    private SO_DraggableLayout thumbStrip;
    private TextView pageCountText;
    private SensorManager sensorManager;

    /**
     * Counts finished collapse animations in refreshThumbnails. The strip is hidden once this
     * reaches the strip's child count.
     */
    private int dismissedCount = 0;
    /**
     * Goes up by one for each thumb-image event that has no position and down by one for each page
     * deleted in the strip. pageCountText shows it.
     */
    private int pageCount = 0;
    /**
     * Holds the flash index that setFlashMode returns. The mode button maps 0 to the auto icon, 1
     * to on and 2 to off.
     */
    private int modeIndex = 0;

    /**
     * Set by a capture tap and cleared only by onLivePreviewEvent. While it is set, further
     * capture taps and taps that would open the strip are ignored.
     */
    private boolean captureInProgress = false;

    /**
     * Decodes one page image off the UI thread for one strip cell. The cell's progress bar shows
     * while decoding, and the delete button appears once decoding ends.
     */
    private class ThumbnailLoadTask extends AsyncTask<Void, Void, Bitmap> {
        private ProgressBar loadingView;
        private ImageView thumbView;
        private SO_LivePreviewResult.SO_LivePreviewResultItem resultItem;
        private ImageView doneView;

        /**
         * Uses the thread pool executor so several cells can decode in parallel instead of queuing
         * on AsyncTask's default serial executor.
         */
        public void executeTask(Void... resource) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, resource);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (result != null) {
                this.thumbView.setImageBitmap(result);
            }
            if (this.loadingView != null) {
                this.loadingView.setVisibility(View.GONE);
            }
            if (this.doneView != null) {
                this.doneView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (this.loadingView != null) {
                this.loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap rotated;
            if (this.resultItem.getWorkingPath() != null) {
                rotated = DocumentUtils.decodeScaledFile(this.resultItem.getWorkingPath(), DensityHelper.toPx(50, SO_DSLivePreviewFragment.this.getActivity()), DensityHelper.toPx(75, SO_DSLivePreviewFragment.this.getActivity()));
            } else {
                rotated = DocumentUtils.decodeScaledFile(this.resultItem.getPath(), DensityHelper.toPx(50, SO_DSLivePreviewFragment.this.getActivity()), DensityHelper.toPx(75, SO_DSLivePreviewFragment.this.getActivity()));
            }
            return rotated;
        }

        private ThumbnailLoadTask(ProgressBar loadingView2, ImageView thumbView2, SO_LivePreviewResult.SO_LivePreviewResultItem resultItem2, ImageView doneView2) {
            this.loadingView = loadingView2;
            this.thumbView = thumbView2;
            this.resultItem = resultItem2;
            this.doneView = doneView2;
        }
    }

    /**
     * Receives true when the user cancels and false when the user taps done.
     */
    public interface PreviewFinishedListener {
        void onPreviewFinished(boolean z);
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void onCleanup() {
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected boolean isPagerEnabled() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentContainer != null) {
            inflater.inflate(R.layout.livePreviewFragment, this.contentContainer, true);
            if (getToolbar() != null) {
                getToolbar().setVisibility(View.GONE);
            }
            this.sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
            // Without a controller no capture, zoom or toggle can work, so the view is returned
            // with none of its controls wired.
            if (this.previewController == null || this.rootView == null) {
                return this.rootView;
            }
            Toolbar subToolbar = (Toolbar) this.rootView.findViewById(R.id.subToolbar);
            if (subToolbar != null) {
                subToolbar.bringToFront();
                subToolbar.setBackgroundColor(SO_DetectionActivity.getPrimaryColor(getActivity()));
                subToolbar.setContentInsetsAbsolute(0, 0);
            }
            RelativeLayout captureButton = (RelativeLayout) this.rootView.findViewById(R.id.captureButton);
            if (captureButton != null) {
                ImageView captureIcon = (ImageView) captureButton.findViewById(R.id.captureIcon);
                if (captureIcon != null) {
                    captureIcon.setBackground(SO_ValvoNoLayoutHelper.colorizeIcon(getResources().getDrawable(R.drawable.iconCapture), SO_DetectionActivity.getSubToolbarButtonColor(getActivity())));
                }
                captureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The strip is collapsed first, so its current order is written back to
                        // the activity before a new page can arrive.
                        SO_DSLivePreviewFragment.this.dismissThumbnails();
                        if (!SO_DSLivePreviewFragment.this.captureInProgress) {
                            SO_DSLivePreviewFragment.this.captureInProgress = true;
                            if (SO_DSLivePreviewFragment.this.loadingBar != null) {
                                SO_DSLivePreviewFragment.this.loadingBar.setVisibility(View.VISIBLE);
                            }
                            // The flag stays set until onLivePreviewEvent clears it, so repeated
                            // taps during a capture do nothing. The loading bar is hidden again in
                            // onUpdateThumbImageEvent.
                            SO_DSLivePreviewFragment.this.previewController.stopAutoCapture();
                        }
                    }
                });
            }
            RelativeLayout cancelButton = (RelativeLayout) this.rootView.findViewById(R.id.cancelButton);
            if (cancelButton != null) {
                ImageView cancelIcon = (ImageView) cancelButton.findViewById(R.id.cancelIcon);
                if (cancelIcon != null) {
                    cancelIcon.setBackground(SO_ValvoNoLayoutHelper.colorizeIcon(getResources().getDrawable(R.drawable.iconCancel), SO_DetectionActivity.getSubToolbarButtonColor(getActivity())));
                }
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SO_DSLivePreviewFragment.this.dismissThumbnails();
                        if (SO_DSLivePreviewFragment.this.previewListener != null) {
                            SO_DSLivePreviewFragment.this.previewListener.onPreviewFinished(true);
                        }
                    }
                });
            }
            RelativeLayout doneButton = (RelativeLayout) this.rootView.findViewById(R.id.doneButton);
            if (doneButton != null) {
                ImageView doneIcon = (ImageView) doneButton.findViewById(R.id.doneIcon);
                if (doneIcon != null) {
                    doneIcon.setBackground(SO_ValvoNoLayoutHelper.colorizeIcon(getResources().getDrawable(R.drawable.iconDone), SO_DetectionActivity.getSubToolbarButtonColor(getActivity())));
                }
                doneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SO_DSLivePreviewFragment.this.dismissThumbnails();
                        if (SO_DSLivePreviewFragment.this.previewListener != null) {
                            SO_DSLivePreviewFragment.this.previewListener.onPreviewFinished(false);
                        }
                    }
                });
            }
            // This flag is reused below to decide whether the multi-page layout is hidden.
            boolean z = false;
            if (SO_DetectionActivity.isEnableZooming()) {
                ((LinearLayout) this.rootView.findViewById(R.id.zoomContainer)).setVisibility(View.VISIBLE);
                SO_VerticalSeekBar zoomControls2 = (SO_VerticalSeekBar) this.rootView.findViewById(R.id.zoomSeekBar);
                // The slider runs from 0 to the controller's maximum zoom, starts at 0, and passes
                // every progress change straight to setZoom, whether or not the user made it.
                zoomControls2.setMax(this.previewController.getMaxZoom2());
                zoomControls2.setProgress(0);
                zoomControls2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        SO_DSLivePreviewFragment.this.previewController.setZoom(progress);
                    }
                });
            }
            LinearLayout animationLayout = (LinearLayout) this.rootView.findViewById(R.id.settingsLayout);
            if (animationLayout != null) {
                animationLayout.setLayoutTransition(new LayoutTransition());
                // Type 4 is LayoutTransition.CHANGING, which animates size changes of the settings
                // layout, for example when the options panel is shown or hidden.
                animationLayout.getLayoutTransition().enableTransitionType(4);
                if (SO_DSLivePreviewActivity.isDisableSettings()) {
                    animationLayout.setVisibility(View.GONE);
                }
            }
            this.optionsPanel = (LinearLayout) this.rootView.findViewById(R.id.optionsPanel);
            // The empty listener makes the panel consume taps so they do not reach the views
            // underneath it.
            this.optionsPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Needs rootView and sensorManager to be set, which is why it runs here and not
            // earlier.
            setupControlButtons();
            ImageButton toggleButton = (ImageButton) this.rootView.findViewById(R.id.settingsToggle);
            if (toggleButton != null) {
                toggleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SO_DSLivePreviewFragment.this.optionsPanel != null) {
                            if (SO_DSLivePreviewFragment.this.optionsPanel.getVisibility() == View.VISIBLE) {
                                SO_DSLivePreviewFragment.this.optionsPanel.setVisibility(View.GONE);
                            } else {
                                SO_DSLivePreviewFragment.this.optionsPanel.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
            this.pageCountText = (TextView) this.rootView.findViewById(R.id.pageCountText);
            if (this.pageCountText != null) {
                this.pageCountText.setText(Integer.toString(this.pageCount));
            }
            this.thumbImage = (ImageView) this.rootView.findViewById(R.id.thumbImage);
            this.multiPageLayout = (RelativeLayout) this.rootView.findViewById(R.id.multiPageLayout);
            if (this.multiPageLayout != null) {
                RelativeLayout relativeLayout = this.multiPageLayout;
                if (!SO_DSLivePreviewActivity.isAllowMultiplePages()) {
                    z = true;
                }
                // 8 is GONE and 0 is VISIBLE, so the page counter appears only when multiple pages
                // are allowed.
                relativeLayout.setVisibility(z ? 8 : 0);
                this.multiPageLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The strip cannot open while a capture is running.
                        if (!SO_DSLivePreviewFragment.this.captureInProgress) {
                            SO_DSLivePreviewFragment.this.showThumbnails();
                        }
                    }
                });
            }
            // Looked up after the listeners are wired, so each listener that uses the bar checks
            // it for null.
            this.loadingBar = (ProgressBar) this.rootView.findViewById(R.id.loadingBar);
            updateStatus();
        }
        return this.rootView;
    }

    /**
     * Wires the four toggle buttons and sets the starting state of the grid and level views. Type
     * 222 starts with the grid on and the level shown and listening. Any other type hides the grid
     * view and leaves the level hidden.
     */
    private void setupControlButtons() {
        if (this.rootView != null) {
            this.liveDetectionButton = (ImageButton) this.rootView.findViewById(R.id.liveDetectionButton);
            if (this.liveDetectionButton != null) {
                if (SO_DSLivePreviewActivity.isEnableLiveDetection()) {
                    this.liveDetectionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Drawable resultDrawable;

                            if (SO_DSLivePreviewFragment.this.previewController != null) {
                                // Flips the controller's live preview flag, then reads it back to
                                // choose the icon, so the icon follows whatever state the
                                // controller actually holds.
                                SO_DSLivePreviewFragment.this.previewController.setLivePreviewEnabled(!SO_DSLivePreviewFragment.this.previewController.isLivePreviewEnabled());
                                if (SO_DSLivePreviewFragment.this.previewController.isLivePreviewEnabled()) {
                                    resultDrawable = SO_DSLivePreviewFragment.this.getResources().getDrawable(R.drawable.iconLiveDetectionOn);
                                } else {
                                    resultDrawable = SO_DSLivePreviewFragment.this.getResources().getDrawable(R.drawable.iconLiveDetectionOff);
                                }
                                SO_DSLivePreviewFragment.this.liveDetectionButton.setBackground(resultDrawable);
                            }
                        }
                    });
                } else {
                    this.liveDetectionButton.setVisibility(View.GONE);
                }
            }
            this.gridButton = (ImageButton) this.rootView.findViewById(R.id.gridButton);
            if (this.gridButton != null) {
                this.gridButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Drawable resultDrawable;
                        if (SO_DSLivePreviewFragment.this.gridView != null) {
                            SO_DSLivePreviewFragment.this.gridView.setIsGridEnabled(!SO_DSLivePreviewFragment.this.gridView.isGridEnabled());
                            if (SO_DSLivePreviewFragment.this.gridView.isGridEnabled()) {
                                resultDrawable = SO_DSLivePreviewFragment.this.getResources().getDrawable(R.drawable.iconGridOn);
                            } else {
                                resultDrawable = SO_DSLivePreviewFragment.this.getResources().getDrawable(R.drawable.iconGridOff);
                            }
                            SO_DSLivePreviewFragment.this.gridButton.setBackground(resultDrawable);
                        }
                    }
                });
            }
            this.modeButton = (ImageButton) this.rootView.findViewById(R.id.modeButton);
            if (this.modeButton != null) {
                this.modeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Drawable resultDrawable;

                        // Asks for the next index but stores the index the controller returns, so
                        // the icon matches the controller. Any value other than 0, 1 or 2 shows
                        // the auto icon.
                        SO_DSLivePreviewFragment.this.modeIndex = SO_DSLivePreviewFragment.this.previewController.setFlashMode(SO_DSLivePreviewFragment.this.modeIndex + 1);
                        switch (SO_DSLivePreviewFragment.this.modeIndex) {
                            case 0:
                                resultDrawable = SO_DSLivePreviewFragment.this.getResources().getDrawable(R.drawable.iconFlashAuto);
                                break;
                            case 1:
                                resultDrawable = SO_DSLivePreviewFragment.this.getResources().getDrawable(R.drawable.iconFlashOn);
                                break;
                            case 2:
                                resultDrawable = SO_DSLivePreviewFragment.this.getResources().getDrawable(R.drawable.iconFlashOff);
                                break;
                            default:
                                resultDrawable = SO_DSLivePreviewFragment.this.getResources().getDrawable(R.drawable.iconFlashAuto);
                                break;
                        }
                        SO_DSLivePreviewFragment.this.modeButton.setBackground(resultDrawable);
                    }
                });
            }

            this.levelButton = (ImageButton) this.rootView.findViewById(R.id.levelButton);
            if (this.levelButton != null) {
                this.levelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Drawable resultDrawable;
                        if (SO_DSLivePreviewFragment.this.orientationIndicator != null) {
                            // The level's visibility is its on/off state. Showing it also starts
                            // sensor listening and hiding it stops listening.
                            if (SO_DSLivePreviewFragment.this.orientationIndicator.getVisibility() == View.GONE) {
                                SO_DSLivePreviewFragment.this.orientationIndicator.setVisibility(View.VISIBLE);
                                SO_DSLivePreviewFragment.this.orientationIndicator.startListening();
                                resultDrawable = SO_DSLivePreviewFragment.this.getResources().getDrawable(R.drawable.iconLevelOn);
                            } else {
                                SO_DSLivePreviewFragment.this.orientationIndicator.setVisibility(View.GONE);
                                SO_DSLivePreviewFragment.this.orientationIndicator.stopListening();
                                resultDrawable = SO_DSLivePreviewFragment.this.getResources().getDrawable(R.drawable.iconLevelOff);
                            }
                            SO_DSLivePreviewFragment.this.levelButton.setBackground(resultDrawable);
                        }
                    }
                });
            }
            this.gridView = (SO_GridView) this.rootView.findViewById(R.id.gridView);
            // Without a null check, this requires the layout to contain gridView.
            if (SO_DSLivePreviewActivity.getType() == 222) {
                this.gridView.setIsGridEnabled(true);
            } else {
                this.gridView.setVisibility(View.GONE);
            }
            RelativeLayout levelLayout = (RelativeLayout) this.rootView.findViewById(R.id.levelContainer);
            // A new indicator is created and added to levelContainer every time this method runs.
            this.orientationIndicator = new OrientationView(getActivity(), this.sensorManager);
            if (SO_DSLivePreviewActivity.getType() == 222) {
                this.orientationIndicator.setVisibility(View.VISIBLE);
                this.orientationIndicator.startListening();
            } else {
                this.orientationIndicator.setVisibility(View.GONE);
            }
            levelLayout.addView(this.orientationIndicator);
        }
    }

    /**
     * Collapses the open strip and updates the compact counter and thumbnail. When the strip has
     * cells, the given list is cleared and rebuilt from the cells' tags in strip order, so
     * deletions made in the strip carry over. The list may be the activity's own list, which is
     * then refilled in place. The rebuilt list is passed back to the activity, and the last item
     * becomes the compact thumbnail.
     */
    private void refreshThumbnails(List<SO_LivePreviewResult.SO_LivePreviewResultItem> resultItems) {
        if (this.thumbStrip != null && this.thumbStrip.getVisibility() == View.VISIBLE) {
            if (this.thumbStrip.getChildCount() > 0) {
                resultItems.clear();
                final float thumbWidth = (float) DensityHelper.toPx(95, getActivity());
                for (int i = 0; i < this.thumbStrip.getChildCount(); i++) {
                    View thumb = this.thumbStrip.getChildAt(i);
                    if (thumb != null) {
                        int idx = (this.thumbStrip.getChildCount() - 1) - i;
                        // Each cell slides left by its position times 95 dp while shrinking to
                        // 0.7. For example, the cell at i = 2 ends 190 dp to the left of where it
                        // started.
                        thumb.setTranslationX(0.0f);
                        thumb.animate().translationX(((float) (-i)) * thumbWidth).scaleX(0.7f).scaleY(0.7f).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // The strip is hidden only when every cell's animation has ended,
                                // so the collapse stays visible until it finishes.
                                SO_DSLivePreviewFragment.this.dismissedCount = SO_DSLivePreviewFragment.this.dismissedCount + 1;
                                if (SO_DSLivePreviewFragment.this.dismissedCount >= SO_DSLivePreviewFragment.this.thumbStrip.getChildCount()) {
                                    SO_DSLivePreviewFragment.this.thumbStrip.setVisibility(View.GONE);
                                }
                            }
                        });

                        // Cell tags hold the page items, so the list follows the strip's current
                        // order after any deletions.
                        resultItems.add((SO_LivePreviewResult.SO_LivePreviewResultItem) thumb.getTag());
                    }
                }
            } else {
                // An open strip with no cells, for example after deleting every page, is simply
                // hidden.
                this.thumbStrip.setVisibility(View.GONE);
            }
            if (getActivity() != null && getActivity() instanceof SO_DSLivePreviewActivity) {
                ((SO_DSLivePreviewActivity) getActivity()).setLivePreviewResult(resultItems);
            }
        }
        if (this.multiPageLayout != null && SO_DSLivePreviewActivity.isAllowMultiplePages()) {
            this.multiPageLayout.setVisibility(View.VISIBLE);
        }
        if (this.pageCountText != null) {
            this.pageCountText.setText(Integer.toString(this.pageCount));
        }
        if (this.thumbImage != null) {
            // The last item is the newest page. Its working path is preferred over the original
            // path. With an empty list, the thumbnail is cleared.
            if (resultItems.size() > 0) {
                SO_LivePreviewResult.SO_LivePreviewResultItem item = resultItems.get(resultItems.size() - 1);
                if (item != null) {
                    String filename = null;
                    if (item.getWorkingPath() != null) {
                        filename = item.getWorkingPath();
                    } else {
                        filename = item.getPath();
                    }
                    loadThumbnail(filename);
                } else {
                    this.thumbImage.setImageBitmap(null);
                }
            } else {
                this.thumbImage.setImageBitmap(null);
            }
        }
    }

    /**
     * Decodes in two passes. The first reads only the image bounds. The second decodes with a
     * sample size from calculateSampleSize, aimed at 50 by 50 pixels (not dp). The result,
     * possibly null, replaces the thumbnail bitmap.
     */
    private void loadThumbnail(String filename) {
        if (this.thumbImage != null) {
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filename, bitmapOptions);
            int width = bitmapOptions.outWidth;
            int height = bitmapOptions.outHeight;
            int reqWidth = 50;
            int reqHeight = 50;
            bitmapOptions.inJustDecodeBounds = false;
            bitmapOptions.inSampleSize = DocumentUtils.calculateSampleSize(width, height, reqWidth, reqHeight);
            this.thumbImage.setImageBitmap(BitmapFactory.decodeFile(filename, bitmapOptions));
        }
    }

    /**
     * Hides the compact view, removes any earlier cells, and builds one cell per page from the
     * activity's list, numbered from 1 in list order and animated in.
     */
    private void showThumbnails() {
        if (this.multiPageLayout != null) {
            this.multiPageLayout.setVisibility(View.GONE);
        }
        if (this.thumbStrip != null) {
            this.thumbStrip.removeAllViewsInLayout();
        }
        this.thumbStrip = (SO_DraggableLayout) this.rootView.findViewById(R.id.thumbStrip);
        this.thumbStrip.setBackgroundColor(getResources().getColor(R.color.thumbStripBackground));
        this.thumbStrip.setVisibility(View.VISIBLE);
        if (getActivity() != null && (getActivity() instanceof SO_DSLivePreviewActivity)) {
            int count = 0;
            for (SO_LivePreviewResult.SO_LivePreviewResultItem result : ((SO_DSLivePreviewActivity) getActivity()).getLivePreviewResult()) {
                count++;
                addThumbnail(result, count, true);
            }
        }
    }

    /**
     * Builds one strip cell: a full-size RelativeLayout tagged with the page item, holding a
     * centred spinner, a centred image and a delete button in the top right corner. index is
     * 1-based. The delete button's tag is index − 1, the cell's zero-based position in the strip,
     * which the delete handler uses to find the cell.
     */
    private void addThumbnail(SO_LivePreviewResult.SO_LivePreviewResultItem result, int index, boolean withAnimation) {
        if (result != null) {
            RelativeLayout layout = new RelativeLayout(getActivity());
            layout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            layout.setTag(result);
            ProgressBar loadingView = new ProgressBar(getActivity());
            RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(-2, -2);
            progressParams.addRule(13);
            ImageView thumbnail = new ImageView(getActivity());
            ImageView done = new ImageView(getActivity());
            // Starting the task before the views are attached is fine, because the task only
            // touches them on the UI thread.
            new ThumbnailLoadTask(loadingView, thumbnail, result, done).executeTask(new Void[0]);
            RelativeLayout.LayoutParams thumbnailParams = new RelativeLayout.LayoutParams(-2, -2);
            thumbnailParams.addRule(13);
            done.setVisibility(View.GONE);
            done.setTag(Integer.valueOf(index - 1));
            done.setImageDrawable(SO_ValvoNoLayoutHelper.colorizeIcon(getResources().getDrawable(R.drawable.iconDelete), -65536));
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes the page's original file and, if present, its working file, then
                    // lowers pageCount and removes the cell. The activity's list changes only when
                    // refreshThumbnails rebuilds it from the remaining cells.
                    int index = (Integer) v.getTag();
                    SO_LivePreviewResult.SO_LivePreviewResultItem result = (SO_LivePreviewResult.SO_LivePreviewResultItem) SO_DSLivePreviewFragment.this.thumbStrip.getChildAt(index).getTag();
                    if (result != null) {
                        DocumentUtils.deleteFile(result.getPath());
                        if (result.getWorkingPath() != null) {
                            DocumentUtils.deleteFile(result.getWorkingPath());
                        }
                    }
                    SO_DSLivePreviewFragment.this.pageCount = SO_DSLivePreviewFragment.this.pageCount - 1;
                    // shift the position tags of all thumbnails after the removed one down by one
                    boolean found = false;
                    // Example: with delete tags 0, 1, 2, 3 and index 1, child 1 matches and sets
                    // found, child 2 is retagged 1 and child 3 is retagged 2. Because found is
                    // tested before the match, the deleted cell itself is not retagged. This
                    // relies on each remaining tag still equalling its position.
                    for (int i = 0; i < SO_DSLivePreviewFragment.this.thumbStrip.getChildCount(); i++) {
                        View child = SO_DSLivePreviewFragment.this.thumbStrip.getChildAt(i);
                        if (child != null) {
                            View found2 = child.findViewWithTag(index);
                            if (found) {
                                View nextChild = child.findViewWithTag(i);
                                if (nextChild != null) {
                                    nextChild.setTag(Integer.valueOf(i - 1));
                                }
                            } else if (found2 != null) {
                                found = true;
                            }
                        }
                    }
                    // Removal comes after the retagging loop, so positions used inside the loop
                    // still match the tags.
                    SO_DSLivePreviewFragment.this.thumbStrip.removeViewAt(index);
                    SO_DSLivePreviewFragment.this.thumbStrip.invalidate();
                }
            });
            // A 20 dp square. Rule 11 is ALIGN_PARENT_RIGHT.
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(DensityHelper.toPx(20, getActivity()), DensityHelper.toPx(20, getActivity()));
            buttonParams.addRule(11);
            layout.addView(loadingView, progressParams);
            layout.addView(thumbnail, thumbnailParams);
            layout.addView(done, buttonParams);
            this.thumbStrip.addView(layout);
            if (withAnimation) {
                // The cell starts 65 dp minus 95 dp times index to the left, at scale 0.7, then
                // slides to 0 at full size. For index 3 it starts at 65 − 285 = −220 dp.
                float thumbWidth = (float) (DensityHelper.toPx(95, getActivity()) * index);
                layout.setTranslationX(((float) DensityHelper.toPx(65, getActivity())) - thumbWidth);
                layout.setScaleX(0.7f);
                layout.setScaleY(0.7f);
                layout.animate().translationX(0.0f).scaleX(1.0f).scaleY(1.0f);
            }
        }
    }

    private void releaseResources() {
        if (this.orientationIndicator != null) {
            this.orientationIndicator.stopListening();
        }
    }

    /**
     * Passes a fresh empty list, so the rebuilt list comes entirely from the strip's cells.
     * Nothing happens when the strip is closed.
     */
    private void dismissThumbnails() {
        if (this.thumbStrip != null && this.thumbStrip.getVisibility() == View.VISIBLE) {
            refreshThumbnails(new ArrayList<>());
        }
    }

    private void updateStatus() {
    }

    /**
     * Called from onPause, onStop and onDestroy, so it can run several times in a row.
     */
    private void pausePreview() {
        if (this.previewController != null) {
            this.previewController.releaseCamera();
        }
        releaseResources();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pausePreview();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        if (this.previewController != null) {
            this.previewController.reopenCamera();
            updateStatus();
            FrameLayout previewFrameLayout = (FrameLayout) this.rootView.findViewById(R.id.previewFrame);
            previewFrameLayout.removeAllViews();
            previewFrameLayout.addView(this.previewController.getContainer());
        }
        updateStatus();
        // The collapse and thumbnail refresh run only when the activity already holds at least one
        // page.
        if (getActivity() != null && (getActivity() instanceof SO_DSLivePreviewActivity) && ((SO_DSLivePreviewActivity) getActivity()).getLivePreviewResult() != null && ((SO_DSLivePreviewActivity) getActivity()).getLivePreviewResult().size() > 0) {
            refreshThumbnails(((SO_DSLivePreviewActivity) getActivity()).getLivePreviewResult());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePreview();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.orientationIndicator != null && this.orientationIndicator.getVisibility() == View.VISIBLE) {
            this.orientationIndicator.startListening();
        }
        if (this.previewController != null) {
            this.previewController.reopenCamera();
            updateStatus();
            FrameLayout previewFrameLayout = (FrameLayout) this.rootView.findViewById(R.id.previewFrame);
            previewFrameLayout.removeAllViews();
            previewFrameLayout.addView(this.previewController.getContainer());
        }
        updateStatus();
        if (getActivity() != null && (getActivity() instanceof SO_DSLivePreviewActivity) && ((SO_DSLivePreviewActivity) getActivity()).getLivePreviewResult() != null && ((SO_DSLivePreviewActivity) getActivity()).getLivePreviewResult().size() > 0) {
            refreshThumbnails(((SO_DSLivePreviewActivity) getActivity()).getLivePreviewResult());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        pausePreview();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.previewListener = (PreviewFinishedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement VideoModePhotoTokenListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getActivity() != null && (getActivity() instanceof SO_DSLivePreviewActivity)) {
                this.previewController = new LiveDetector(getActivity(), ((SO_DSLivePreviewActivity) getActivity()).getFileName());
            }
        } catch (RuntimeException e) {
            Toast.makeText(getActivity(), R.string.cameraError, Toast.LENGTH_LONG).show();
            e.printStackTrace();
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
        setHasOptionsMenu(true);
    }

    @Subscribe
    public void onUpdateFileNameEvent(SO_UpdateFileNameEvent event) {
        if (event.getFileName() != null && this.previewController != null) {
            this.previewController.setFilePath2(event.getFileName());
        }
    }

    @Subscribe
    public void onCameraPreviewSizeChangedEvent(SO_DSOnCameraPreviewSizeChanged event) {
        if (SO_DSLivePreviewActivity.getHelpRectConfiguration() != null && ((SO_DSLivePreviewActivity.getType() == 222 && SO_DSLivePreviewActivity.getHelpRectConfiguration().isDocumentEnabled()) || (SO_DSLivePreviewActivity.getType() == 111 && SO_DSLivePreviewActivity.getHelpRectConfiguration().isPhotoEnabled()))) {
            RelativeLayout overlayLayout = (RelativeLayout) this.rootView.findViewById(R.id.helpRectOverlay);
            if (overlayLayout != null) {
                overlayLayout.removeAllViewsInLayout();
                RelativeLayout centerContainer = new RelativeLayout(getActivity());
                centerContainer.setId(R.id.overlayCenter);
                int previewWidth = event.getWidth();
                int previewHeight = event.getHeight();
                if (this.rootView != null) {
                    RelativeLayout previewContainer = (RelativeLayout) this.rootView.findViewById(R.id.previewContainer);
                    if (previewContainer != null) {
                        previewWidth = previewContainer.getWidth();
                        previewHeight = previewContainer.getHeight();
                    }
                }
                RelativeLayout.LayoutParams rectParams = SO_DSLivePreviewActivity.getHelpRectConfiguration().getCenterContainerLayoutParams(getActivity(), event.getWidth(), event.getHeight(), previewWidth, previewHeight);
                rectParams.addRule(13);
                addHelpRectOverlay(SO_DSLivePreviewActivity.getHelpRectConfiguration(), centerContainer, overlayLayout);
                // The centre is added after the bands that refer to its id. RelativeLayout
                // resolves rules among its children, so the rules still apply.
                overlayLayout.addView(centerContainer, rectParams);
            }
        }
    }

    /**
     * Fills the area around the centre rectangle with four coloured bands. Top is ABOVE (2) the
     * centre, bottom is BELOW (3) it, and left (LEFT_OF, 0) and right (RIGHT_OF, 1) sit between
     * the top and bottom bands. Together they shade everything outside the centre.
     */
    protected void addHelpRectOverlay(SO_ValvoNoHelpRectConfiguration helpRectConfiguration, RelativeLayout centerContainer, RelativeLayout mainContainer) {
        RelativeLayout.LayoutParams topOverlayLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
        RelativeLayout topOverlay = new RelativeLayout(getActivity());
        topOverlay.setId(R.id.overlayTop);
        topOverlay.setBackgroundColor(helpRectConfiguration.getOutsideRectColor());
        topOverlayLayoutParams.addRule(2, centerContainer.getId());
        mainContainer.addView(topOverlay, topOverlayLayoutParams);
        RelativeLayout.LayoutParams bottomOverlayLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
        RelativeLayout bottomOverlay = new RelativeLayout(getActivity());
        bottomOverlay.setId(R.id.overlayBottom);
        bottomOverlay.setBackgroundColor(helpRectConfiguration.getOutsideRectColor());
        bottomOverlayLayoutParams.addRule(3, centerContainer.getId());
        mainContainer.addView(bottomOverlay, bottomOverlayLayoutParams);
        RelativeLayout.LayoutParams leftOverlayLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
        RelativeLayout leftOverlay = new RelativeLayout(getActivity());
        leftOverlay.setId(R.id.overlayLeft);
        leftOverlay.setBackgroundColor(helpRectConfiguration.getOutsideRectColor());
        leftOverlayLayoutParams.addRule(0, centerContainer.getId());
        leftOverlayLayoutParams.addRule(2, bottomOverlay.getId());
        leftOverlayLayoutParams.addRule(3, topOverlay.getId());
        mainContainer.addView(leftOverlay, leftOverlayLayoutParams);
        RelativeLayout.LayoutParams rightOverlayLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
        RelativeLayout rightOverlay = new RelativeLayout(getActivity());
        rightOverlay.setId(R.id.overlayRight);
        rightOverlay.setBackgroundColor(helpRectConfiguration.getOutsideRectColor());
        rightOverlayLayoutParams.addRule(1, centerContainer.getId());
        rightOverlayLayoutParams.addRule(2, bottomOverlay.getId());
        rightOverlayLayoutParams.addRule(3, topOverlay.getId());
        mainContainer.addView(rightOverlay, rightOverlayLayoutParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateThumbImageEvent(SO_UpdateThumbImageEvent event) {
        if (event.getPosition() == null) {
            this.pageCount++;
            if (this.thumbStrip == null || this.thumbStrip.getVisibility() != View.VISIBLE) {
                if (this.pageCount >= 1 && SO_DSLivePreviewActivity.isAllowMultiplePages() && this.multiPageLayout != null) {
                    this.multiPageLayout.setVisibility(View.VISIBLE);
                }
            } else {
                this.thumbStrip.removeAllViewsInLayout();
                if (getActivity() != null && getActivity() instanceof SO_DSLivePreviewActivity) {
                    int count = 0;
                    for (SO_LivePreviewResult.SO_LivePreviewResultItem result : ((SO_DSLivePreviewActivity) getActivity()).getLivePreviewResult()) {
                        count++;
                        addThumbnail(result, count, false);
                    }
                }
            }
            if (this.pageCountText != null) {
                this.pageCountText.setText(Integer.toString(this.pageCount));
            }
            if (event.getThumbBitmap() != null) {
                this.thumbImage.setImageBitmap(event.getThumbBitmap());
            } else {
                loadThumbnail(event.getFilePath());
            }
        } else if (this.pageCount <= event.getPosition().intValue()) {
            if (event.getThumbBitmap() != null) {
                this.thumbImage.setImageBitmap(event.getThumbBitmap());
            } else if (event.getFilePath() != null) {
                loadThumbnail(event.getFilePath());
            }
        }
        // The loading bar hides when the event's activity count is 0 or no greater than pageCount.
        // For example, a count of 2 with pageCount 3 hides it.
        if (this.loadingBar != null && (event.getCurrentActivityCount().intValue() == 0 || event.getCurrentActivityCount().intValue() <= this.pageCount)) {
            this.loadingBar.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onCameraAutoFocusEvent(SO_CameraAutoFocusEvent event) {
        dismissThumbnails();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLivePreviewEvent(SO_LivePreviewEvent event) {
        this.previewController.setDetectionEnabled(event.isPreviewing());
        refreshView();
        this.captureInProgress = false;
    }
}
