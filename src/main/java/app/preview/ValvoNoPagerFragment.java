/*
 * Shows a list of page images in a zoomable pager and keeps a toolbar, a page-number title and a
 * draggable thumbnail grid in step with it. The `pages` list is the shared state: the pager
 * adapter is created with it, thumbnails are built from it, and removal, drag reordering and edit
 * results change it in place before the adapter is notified. `setPages` must run before
 * `onCreateView`, because the adapter is created there from `pages`. A pager position equal to
 * `getDisplayedPageCount()` is treated as the export page, and the buttons, thumbnail grid and
 * title react to it. Event bus subscriptions handle fullscreen toggles, orientation changes, page
 * clicks and finished edits, and back presses close fullscreen, the grid or the confirm dialog in
 * that order.
 */
package app.preview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.almelor.project.android.base.BaseApplication;
import de.almelor.project.android.helper.SO_ValvoNoLayoutHelper;
import de.almelor.project.android.smingo_valvono.detection.SO_DetectionActivity;
import de.almelor.project.android.smingo_valvono.detection.gridview.SO_DraggableLayout;
import de.almelor.project.android.smingo_valvono.events.SO_ChooserResetEvent;
import de.almelor.project.android.smingo_valvono.events.SO_PagerItemClickEvent;
import de.almelor.project.android.smingo_valvono.events.SO_PagerRepresentation;
import de.almelor.project.android.smingo_valvono.interfaces.ISO_ImageRepresentation;
import de.almelor.project.android.smingo_media.viewpager.SO_ValvoNoZoomImageValvoNoViewPager;

import valvono.export.DocumentUtils;
import app.valvono.crop.CropFragment;
import app.valvono.crop.FilterFragment;
import org.greenrobot.eventbus.Subscribe;
import de.almelor.project.android.smingo_valvono.events.FragmentWrapper;
import de.almelor.project.android.smingo_valvono.events.OrientationChangeEvent;
import de.almelor.project.android.base.ValvoNoBaseFragment;
import de.almelor.project.android.smingo_valvono.events.FullscreenEvent;
import de.almelor.project.android.smingo_valvono.R;
import app.media.CapturePermissions;
import util.DensityHelper;

import java.util.List;
import java.util.Locale;

/**
 * Pager Fragment holds image objects for the current activity
 */

public class ValvoNoPagerFragment extends ValvoNoBaseFragment
{

    /**
     * Page images being previewed, in display order; supplied by setPages and changed in place by
     * removal, reordering, addPages and edit results, so indices into it match pager positions.
     */
    private List<ISO_ImageRepresentation> pages;

    /**
     * Reference to the used pager object
     */
    private SO_ValvoNoZoomImageValvoNoViewPager pager;

    /**
     * ViewPagerAdapter for pages
     */
    private DocumentPagerAdapter adapter;

    /**
     * Flag for current fullscreen state
     */
    boolean fullscreen = false;

    /**
     * Reference to the used Toolbar object
     */
    private Toolbar toolbar;

    /**
     * Reference to the used preview thumbnail size
     */
    private int thumbnailSize = 0;

    /**
     * Reference to the used DraggableGridView object
     */
    private SO_DraggableLayout draggableGrid;

    /**
     * While true, the toolbar buttons (except the page check in export) and the add-more dialog
     * button ignore clicks.
     */
    private boolean inputLocked = false;


    /**
     * Changes visibility only when it differs from the requested state and hides with GONE, so
     * hidden toolbar buttons give up their space; a null view is ignored.
     */
    private void setViewVisible(View view, boolean visible)
    {
        if (view != null)
        {
            // Parsed as (visibility == VISIBLE) != visible; e.g. an INVISIBLE view asked to hide
            // gives false != false, so it is left INVISIBLE rather than made GONE.
            if (view.getVisibility() == View.VISIBLE != visible)
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the page buttons for a real page and hides them on the export page, which is the
     * position equal to getDisplayedPageCount(); e.g. with no page limit and an adapter count of
     * 4, position 3 hides all four buttons.
     */
    private void updateButtonVisibility(int currentItem)
    {
        if (pager == null || toolbar == null)
            return;

        PagerAdapter pagerAdapter = pager.getAdapter();

        // A null adapter also takes the first branch, so buttons stay visible before any adapter
        // is set.
        if (pagerAdapter == null || getDisplayedPageCount() != currentItem)
        {
            // adding is only offered while the page limit is not reached
            boolean canAddPage = SO_DetectionActivity.getMaxPageCount() == 0
                    || (pages != null && pages.size() != SO_DetectionActivity.getMaxPageCount());

            // Example: with a limit of 5 and 5 pages the add button is hidden; with a limit of 0
            // it is always shown.
            setViewVisible(toolbar.findViewById(R.id.addPageButton), canAddPage);
            setViewVisible(toolbar.findViewById(R.id.rotateButton), true);
            setViewVisible(toolbar.findViewById(R.id.editButton), true);
            setViewVisible(toolbar.findViewById(R.id.gridButton), true);
        }
        else //when viewing the Export Page
        {
            setViewVisible(toolbar.findViewById(R.id.addPageButton), false);
            setViewVisible(toolbar.findViewById(R.id.rotateButton), false);
            setViewVisible(toolbar.findViewById(R.id.editButton), false);
            setViewVisible(toolbar.findViewById(R.id.gridButton), false);

            // Leaving fullscreen here brings the title bar and toolbar back, so the export page is
            // never shown without them.
            if (fullscreen)
                toggleFullscreen();

            if (draggableGrid != null)
                draggableGrid.setVisibility(View.GONE);
        }
    }

    /**
     * For each of the five toolbar buttons, finds its icon child and replaces the icon background
     * with a copy tinted in the sub-toolbar button color; a missing button, icon or background, or
     * a null result from colorizeIcon, leaves that icon unchanged.
     */
    private void tintToolbarIcons()
    {
        if (toolbar == null)
            return;

        View convert = toolbar.findViewById(R.id.editButton);

        if (convert != null)
        {
            View convertIcon = convert.findViewById(R.id.editIcon);

            if (convertIcon != null && convertIcon.getBackground() != null)
            {
                Drawable newImg = SO_ValvoNoLayoutHelper.colorizeIcon(convertIcon.getBackground(), SO_DetectionActivity.getSubToolbarButtonColor(getActivity()));

                if (newImg != null)
                {
                    convertIcon.setBackground(newImg);
                }
            }
        }

        View rotate = toolbar.findViewById(R.id.rotateButton);

        if (rotate != null)
        {
            View rotateIcon = rotate.findViewById(R.id.rotateIcon);

            if (rotateIcon != null && rotateIcon.getBackground() != null)
            {
                Drawable newImg = SO_ValvoNoLayoutHelper.colorizeIcon(rotateIcon.getBackground(), SO_DetectionActivity.getSubToolbarButtonColor(getActivity()));

                if (newImg != null)
                {
                    rotateIcon.setBackground(newImg);
                }
            }
        }

        View grid = toolbar.findViewById(R.id.gridButton);

        if (grid != null)
        {
            View gridIcon = grid.findViewById(R.id.gridIcon);

            if (gridIcon != null && gridIcon.getBackground() != null)
            {
                Drawable newImg = SO_ValvoNoLayoutHelper.colorizeIcon(gridIcon.getBackground(), SO_DetectionActivity.getSubToolbarButtonColor(getActivity()));

                if (newImg != null)
                {
                    gridIcon.setBackground(newImg);
                }
            }
        }

        View addPage = toolbar.findViewById(R.id.addPageButton);

        if (addPage != null)
        {
            View addPageIcon = addPage.findViewById(R.id.addPageIcon);

            if (addPageIcon != null && addPageIcon.getBackground() != null)
            {
                Drawable newImg = SO_ValvoNoLayoutHelper.colorizeIcon(addPageIcon.getBackground(), SO_DetectionActivity.getSubToolbarButtonColor(getActivity()));

                if (newImg != null)
                {
                    addPageIcon.setBackground(newImg);
                }
            }
        }

        // The export icon is tinted the same way, even though updateButtonVisibility never hides
        // this button.
        View export = toolbar.findViewById(R.id.exportButton);

        if (export != null)
        {
            View exportImg = export.findViewById(R.id.exportIcon);

            if (exportImg != null && exportImg.getBackground() != null)
            {
                Drawable newImg = SO_ValvoNoLayoutHelper.colorizeIcon(exportImg.getBackground(), SO_DetectionActivity.getSubToolbarButtonColor(getActivity()));

                if (newImg != null)
                {
                    exportImg.setBackground(newImg);
                }
            }
        }
    }

    /**
     * Builds, without showing, the dialog used when leaving with pages still present; OK discards
     * all pages, Cancel only dismisses.
     */
    private AlertDialog createExitConfirmDialog()
    {
        return new AlertDialog.Builder(getActivity())

                .setTitle(getResources().getString(R.string.exitDialogTitle))

                .setMessage(getResources().getString(R.string.exitDialogMessage))

                .setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // With an empty list OK does nothing beyond closing the dialog, so the
                        // back press is not forwarded.
                        if (pages != null && pages.size() > 0)
                        {
                            for (ISO_ImageRepresentation rep : pages)
                            {
                                if (rep.getCroppedPath() != null)
                                    DocumentUtils.deleteFile(rep.getCroppedPath());
                            }

                            // Clearing comes after the delete loop, since the loop needs each
                            // entry to find its cropped file.
                            pages.clear();

                            // With the list now empty, this fragment's onBackPressed no longer
                            // reaches the confirm branch, so the back press can fall through to
                            // the base class.
                            getActivity().onBackPressed();
                        }
                    }
                })

                .setNegativeButton(getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                })

                .create();
    }


    /**
     * Adds a page thumbnail to the preview grid
     *
     * @param representation image to add
     */
    private void addThumbnail(final ISO_ImageRepresentation representation, int index)
    {
        // The child size is read once, on the first call; draggableGrid must already be set, which
        // showThumbnails does before calling here.
        if (thumbnailSize == 0)
            thumbnailSize = draggableGrid.getChildSize();

        if (representation != null)
        {
            RelativeLayout item = new RelativeLayout(getActivity());
            item.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            // The tag is the list position when the grid was built; it goes stale after a drag,
            // which is why removal looks up the child index instead.
            item.setTag(index);

            // The spinner is centered over the thumbnail and hidden by ThumbnailLoadTask when
            // decoding finishes.
            ProgressBar progress = new ProgressBar(getActivity());

            RelativeLayout.LayoutParams progress_lp =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            progress_lp.addRule(RelativeLayout.CENTER_IN_PARENT);

            RelativeLayout thumbnailBackground = new RelativeLayout(getActivity());
            thumbnailBackground.setId(R.id.thumbnailBackground);
            thumbnailBackground.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            // A one-unit padding converted through DensityHelper.toPx leaves a thin frame around
            // the thumbnail inside the transparent background.
            int padding = DensityHelper.toPx(1, getActivity());
            thumbnailBackground.setPadding(padding, padding, padding, padding);

            RelativeLayout.LayoutParams thumbnailBackground_lp =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            thumbnailBackground_lp.addRule(RelativeLayout.CENTER_IN_PARENT);

            ImageView thumbnail = new ImageView(getActivity());
            thumbnail.setScaleType(ImageView.ScaleType.CENTER);
            thumbnail.setAdjustViewBounds(true);
            // Loading starts before the views are attached; executeParallel runs tasks on the
            // thread pool so several thumbnails decode at once.
            new ThumbnailLoadTask(progress, thumbnail, representation).executeParallel();

            RelativeLayout.LayoutParams thumbnail_lp =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            thumbnail_lp.addRule(RelativeLayout.CENTER_IN_PARENT);

            ImageView removeIcon = new ImageView(getActivity());
            removeIcon.setTag(index);
            // The remove icon is the removeIcon drawable tinted red.
            removeIcon.setImageDrawable(SO_ValvoNoLayoutHelper.colorizeIcon(getResources().getDrawable(R.drawable.removeIcon), Color.RED));

            removeIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The index is the current position of this thumbnail's item in the grid,
                    // so it stays correct after thumbnails have been dragged to new slots.
                    int indexInGrid = draggableGrid.indexOfChild((View) v.getParent());

                    // The grid child is removed first, so the grid reflects the removal even if
                    // the list guards below fail.
                    draggableGrid.removeViewAt(indexInGrid);
                    draggableGrid.invalidate();

                    if (pages != null && pages.size() > 0)
                    {
                        // Only indices that are real pages are removed from the list; the grid has
                        // one child per page, so this holds unless the two have drifted apart.
                        if (indexInGrid < pages.size())
                        {
                            // Page views in the pager are looked up by a tag equal to their
                            // position, as the rotate button also does.
                            pager.removeView(pager.findViewWithTag(indexInGrid));

                            // The entry is read before removal so its cropped file can be deleted
                            // afterwards.
                            ISO_ImageRepresentation rep = pages.get(indexInGrid);

                            pages.remove(indexInGrid);

                            if (rep.getCroppedPath() != null)
                                DocumentUtils.deleteFile(rep.getCroppedPath());

                            // Notifies the pager after the list shrinks so it drops the removed
                            // page.
                            adapter.notifyDataSetChanged();

                            final PagerAdapter pagerAdapter = pager.getAdapter();

                            if (pagerAdapter != null)
                            {
                                // If pages remain, the grid is rebuilt so thumbnail tags run
                                // 0..n-1 again; otherwise the grid is hidden.
                                if (getDisplayedPageCount() > 0)
                                {
                                    showThumbnails();

                                    updatePageIndicator(pager.getCurrentItem());
                                    updateButtonVisibility(pager.getCurrentItem());
                                }
                                else
                                {
                                    hideThumbnails();

                                    // With start type 0 removing the last page leaves the screen;
                                    // any other start type stays and resets the buttons for
                                    // position 0.
                                    if (SO_DetectionActivity.getStartType() == 0)
                                    {
                                        getActivity().onBackPressed();
                                    }
                                    else
                                    {
                                        updateButtonVisibility(0);
                                    }
                                }
                            }
                        }
                    }
                }
            });

            // The remove icon is 20 by 20 units, converted by DensityHelper, pinned to the item's
            // top right corner.
            RelativeLayout.LayoutParams crossIcon_lp =
                    new RelativeLayout.LayoutParams(DensityHelper.toPx(20, getActivity()),
                            DensityHelper.toPx(20, getActivity()));
            crossIcon_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            // Children are added in this order so the progress spinner, added last, draws above
            // the thumbnail and remove icon.
            thumbnailBackground.addView(thumbnail, thumbnail_lp);

            item.addView(thumbnailBackground, thumbnailBackground_lp);
            item.addView(removeIcon, crossIcon_lp);
            item.addView(progress, progress_lp);

            draggableGrid.addView(item);
        }
    }

    /**
     * Requires adapter to be set; used to tell real pages from the export page and to pick the
     * last real page.
     */
    private int getDisplayedPageCount()
    {
        // When a page limit is set (non-zero) and reached, adapter.getCount() is returned as is;
        // otherwise one is subtracted. The result is the number of real pages, so a position equal
        // to it is the export page that updateButtonVisibility checks for.
        if (SO_DetectionActivity.getMaxPageCount() != 0 && pages != null && pages.size() == SO_DetectionActivity.getMaxPageCount())
        {
            // Example: limit 5, 5 pages and an adapter count of 5 gives 5.
            return adapter.getCount();
        }
        else
        {
            // Example: no limit and an adapter count of 4 gives 3, so position 3 is the export
            // page.
            return adapter.getCount() - 1;
        }
    }

    /**
     * Hides the grid but keeps its children, so showing it again still rebuilds them through
     * showThumbnails.
     */
    private void hideThumbnails()
    {
        if (draggableGrid != null)
            draggableGrid.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the grid from scratch on every call: clears the old children, re-finds the grid in
     * rootView, and adds one thumbnail per page tagged 0..n-1; pages must be non-null.
     */
    private void showThumbnails()
    {
        if (draggableGrid != null)
            draggableGrid.removeAllViewsInLayout();

        draggableGrid = (SO_DraggableLayout) rootView.findViewById(R.id.thumbnailGrid);
        draggableGrid.setMarkCurrentPosition(true);

        draggableGrid.setBackgroundColor(getResources().getColor(R.color.thumbnailGridBackground));
        draggableGrid.setVisibility(View.VISIBLE);

        // Tapping a thumbnail jumps the pager to that page; positions at or past
        // getDisplayedPageCount() are ignored.
        draggableGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int startPosition, long id)
            {
                try
                {
                    if (startPosition < getDisplayedPageCount())
                        pager.setCurrentItem(startPosition);
                }
                catch (IndexOutOfBoundsException ignored)
                {
                    // An out-of-range position is logged and otherwise ignored, leaving the pager
                    // where it was.
                    ignored.printStackTrace();
                }
            }
        });

        int tag = 0;

        for (ISO_ImageRepresentation rep : pages)
        {
            addThumbnail(rep, tag);
            tag++;
        }

        // Marks the thumbnail of the page currently shown in the pager.
        if (pager != null)
            draggableGrid.setCurrentPosition(pager.getCurrentItem());

        // Moves the dragged page from oldIndex to newIndex by swapping neighbours one step at a
        // time; e.g. [A,B,C] from 0 to 2 swaps 0/1 giving [B,A,C], then 1/2 giving [B,C,A].
        draggableGrid.setOnRearrangeListener(new SO_DraggableLayout.OnRearrangeListener()
        {
            @Override
            public void onRearrange(int oldIndex, int newIndex)
            {
                if (pager != null)
                {
                    boolean lowerToHigher = oldIndex < newIndex;

                    // moves the page one step at a time by swapping neighbours
                    int direction = lowerToHigher ? 1 : -1;
                    while (lowerToHigher ? oldIndex < newIndex : oldIndex > newIndex)
                    {
                        // Moving up, the pair is (oldIndex+1, oldIndex); moving down, e.g. 2 to 0,
                        // it is (2, 1) then (1, 0), turning [A,B,C] into [C,A,B].
                        int old = lowerToHigher ? oldIndex + direction : oldIndex;
                        int young = lowerToHigher ? oldIndex : oldIndex + direction;

                        if (old < pages.size() && young < pages.size())
                        {
                            // Holds the entry at young while the two slots exchange contents.
                            ISO_ImageRepresentation rep = pages.get(young);

                            if (rep != null)
                            {
                                pages.set(young, pages.get(old));
                                pages.set(old, rep);

                                if (lowerToHigher)
                                    oldIndex++;
                                else
                                    oldIndex--;
                            }
                        }
                    }

                    // One notify after all swaps, then the pager and the grid's marked position
                    // follow the moved page to its new slot.
                    adapter.notifyDataSetChanged();

                    pager.setCurrentItem(newIndex);
                    draggableGrid.setCurrentPosition(newIndex);
                }
            }
        });
    }

    /**
     * Toggles fullscreen mode. Entering it hides the title bar, the toolbar and the thumbnail grid,
     * leaving it shows the title bar and the toolbar again.
     */
    private void toggleFullscreen()
    {
        // Entering fullscreen also hides the grid, but leaving it does not re-show the grid.
        fullscreen = !fullscreen;

        if (fullscreen)
        {
            if (getTitleBar() != null)
                getTitleBar().setVisibility(View.GONE);

            if (toolbar != null)
                toolbar.setVisibility(View.GONE);

            // SYSTEM_UI_FLAG_FULLSCREEN hides the status bar; passing 0 on exit clears the flags
            // and shows it again.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

            if (draggableGrid != null)
                draggableGrid.setVisibility(View.GONE);
        }
        else
        {
            if (getTitleBar() != null)
                getTitleBar().setVisibility(View.VISIBLE);

            if (toolbar != null)
                toolbar.setVisibility(View.VISIBLE);

            getActivity().getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    /**
     * Sets the title to the formatted page number when the indicator setting is on; e.g. position
     * 1 of 3 pages puts "2/3" into pageIndicatorFormat, while the export page, past the last page,
     * shows the preview title.
     */
    private void updatePageIndicator(int position)
    {
        if (SO_DetectionActivity.isShowPagerIndicatorInToolbar() && getTitleBar() != null)
        {
            if (pages != null && pages.size() > 0 && position + 1 <= pages.size())
            {
                String numberPageString =
                        String.format(Locale.getDefault(),
                                "%d/%d", position + 1, pages.size());

                String pageString = String.format(Locale.getDefault(),
                        getResources().getString(R.string.pageIndicatorFormat), numberPageString);

                getTitleBar().setTitle(pageString);
            }
            else
            {
                getTitleBar().setTitle(R.string.previewTitle);
            }
        }
    }

    /**
     * The base class creates rootView and contentView; if contentView is null nothing is set up
     * and pager, adapter and toolbar stay null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        if (contentView != null)
        {
            inflater.inflate(R.layout.pagerFragment, contentView, true);

            pager = (SO_ValvoNoZoomImageValvoNoViewPager) contentView.findViewById(R.id.pager);
            pager.setUseDefaultMeasure(true);

            // The adapter is created with the current pages, so setPages must have been called
            // before this point.
            adapter = new DocumentPagerAdapter(getActivity(), pages, instanceId);
            pager.setAdapter(adapter);

            toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);

            if (toolbar != null)
            {
                toolbar.setBackgroundColor(SO_DetectionActivity.getPrimaryColor(getActivity()));

                RelativeLayout show = (RelativeLayout) toolbar.findViewById(R.id.gridButton);
                if (show != null)
                {
                    // The grid button toggles the thumbnail grid, rebuilding it each time it is
                    // shown.
                    show.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            if (!inputLocked)
                            {
                                if (draggableGrid != null && draggableGrid.getVisibility() != View.GONE)
                                {
                                    hideThumbnails();
                                }
                                else
                                {
                                    showThumbnails();
                                }
                            }
                        }
                    });
                }

                RelativeLayout rotate = (RelativeLayout) toolbar.findViewById(R.id.rotateButton);
                if (rotate != null)
                {
                    rotate.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            if (!inputLocked)
                            {
                                // Rotating closes the grid, then finds the page view tagged with
                                // the current position and hands its image and representation to a
                                // rotate task.
                                if (draggableGrid != null && draggableGrid.getVisibility() == View.VISIBLE)
                                {
                                    draggableGrid.setVisibility(View.GONE);
                                }

                                View v = pager.findViewWithTag(pager.getCurrentItem());
                                if (v != null)
                                {
                                    ImageView imageView = (ImageView) v.findViewById(R.id.pageImage);

                                    if (imageView != null)
                                    {
                                        new DocumentUtils.RotateImageTask(getActivity(), ValvoNoPagerFragment.this,
                                                adapter.getImage(pager.getCurrentItem()),
                                                imageView).execute();
                                    }
                                }

                            }
                        }
                    });
                }

                final RelativeLayout editFilter = (RelativeLayout) toolbar.findViewById(R.id.editButton);

                if (editFilter != null)
                {
                    editFilter.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            if (!inputLocked)
                            {
                                if (pager.getCurrentItem() < getDisplayedPageCount()) //make sure that export page is not forwarded into edit fragment
                                {
                                    ISO_ImageRepresentation rep = adapter.getImage(pager.getCurrentItem());

                                    if (rep != null)
                                    {
                                        // With document editing enabled the filter fragment opens,
                                        // otherwise the crop fragment; either receives the current
                                        // position and page and is shown through an event bus
                                        // FragmentWrapper.
                                        if (SO_DetectionActivity.isEnableDocumentEditing())
                                        {
                                            FilterFragment filterFragment = SO_DetectionActivity.getEditFragment();
                                            filterFragment.setPagerRepresentation(new SO_PagerRepresentation(pager.getCurrentItem(), rep));

                                            BaseApplication.getEventBus().post(new FragmentWrapper(filterFragment));
                                        }
                                        else
                                        {
                                            CropFragment cropFragment = SO_DetectionActivity.getEdgeDetectionFragment();
                                            cropFragment.setPagerRepresentation(new SO_PagerRepresentation(pager.getCurrentItem(), rep));

                                            BaseApplication.getEventBus().post(new FragmentWrapper(cropFragment));
                                        }
                                    }
                                }
                            }
                        }
                    });
                }

                RelativeLayout add = (RelativeLayout) toolbar.findViewById(R.id.addPageButton);
                if (add != null)
                {
                    add.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            if (!inputLocked)
                            {
                                if (draggableGrid != null && draggableGrid.getVisibility() == View.VISIBLE)
                                {
                                    draggableGrid.setVisibility(View.GONE);
                                }

                                // Asks for pages.size() + 1, e.g. 4 with 3 pages; ViewPager clamps
                                // the item to the last adapter position, which moves the pager to
                                // its final item.
                                if (pager != null)
                                    pager.setCurrentItem(pages.size() + 1, true);
                            }

                        }
                    });
                }

                RelativeLayout export = (RelativeLayout) toolbar.findViewById(R.id.exportButton);
                if (export != null)
                {
                    export.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // Export does nothing without at least one page.
                            if (pages != null && pages.size() > 0)
                            {
                                if (!inputLocked)
                                {
                                    if (draggableGrid != null && draggableGrid.getVisibility() == View.VISIBLE)
                                    {
                                        draggableGrid.setVisibility(View.GONE);
                                    }

                                    // Equivalent to: the setting is on and either there is no
                                    // limit or pages are under it; e.g. limit 5 with 4 pages asks
                                    // first, with 5 pages exports directly.
                                    if ((SO_DetectionActivity.isShowAdditionalPagesDialog() && SO_DetectionActivity.getMaxPageCount() == 0)
                                            || (SO_DetectionActivity.isShowAdditionalPagesDialog() && SO_DetectionActivity.getMaxPageCount() != 0 && pages.size() < SO_DetectionActivity.getMaxPageCount()))
                                    {
                                        showAdditionalPagesDialog();
                                    }
                                    else
                                    {
                                        DocumentUtils.exportFiles(getActivity(), SO_DetectionActivity.getDestinationFileName(), pages);
                                    }
                                }
                            }
                        }
                    });
                }
            }

            // Keeps the toolbar buttons, the grid's marked thumbnail and the title in sync with
            // the selected page.
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrollStateChanged(int state)
                {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                {

                }

                @Override
                public void onPageSelected(int position)
                {
                    updateButtonVisibility(position);

                    if (draggableGrid != null)
                    {
                        draggableGrid.setCurrentPosition(position);
                    }

                    updatePageIndicator(position);
                }
            });

            // Tints the icons once the toolbar has been found and set up.
            tintToolbarIcons();
        }
        return rootView;
    }

    /**
     * Only the first grant result is checked; an empty result array takes the denied branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            // A pending Integer stored by CapturePermissions is passed to the adapter to start the
            // capture that was waiting for permission.
            if (CapturePermissions.getPendingObject() != null && CapturePermissions.getPendingObject() instanceof Integer && adapter != null)
            {
                adapter.startCapture((Integer) CapturePermissions.getPendingObject());
            }
        }
        else
        {
            // Request code 3 shows the capture-specific denial message; any other code shows the
            // general one.
            int resId = requestCode == 3 ?
                    R.string.capturePermissionDenied :
                    R.string.permissionDenied;

            Toast.makeText(getActivity(), resId, Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Sets the title for the current pager position, as updatePageIndicator does, refreshes the
     * buttons, and clears the adapter's busy flag.
     */
    @Override
    public void onShow()
    {
        super.onShow();

        if (!SO_DetectionActivity.isShowPagerIndicatorInToolbar())
        {
            if (getTitleBar() != null)
                getTitleBar().setTitle(R.string.previewTitle);
        }
        else if (getTitleBar() != null)
        {
            int pos = 0;

            if (pager != null)
            {
                pos = pager.getCurrentItem();
            }

            // A position past the last page, such as the export page, shows the plain preview
            // title.
            if (pages != null && pages.size() > 0 && pos + 1 <= pages.size())
            {
                String numberPageString =
                        String.format(Locale.getDefault(),
                                "%d/%d", pos + 1, pages.size());

                String pageString = String.format(Locale.getDefault(),
                        getResources().getString(R.string.pageIndicatorFormat), numberPageString);

                getTitleBar().setTitle(pageString);
            }
            else
            {
                getTitleBar().setTitle(R.string.previewTitle);
            }

            updateButtonVisibility(pos);
        }

        if (adapter != null)
            adapter.setBusy(false);
    }

    /**
     * Same title and button update as onShow, with the adapter's busy flag cleared first.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        if (adapter != null)
            adapter.setBusy(false);

        if (!SO_DetectionActivity.isShowPagerIndicatorInToolbar())
        {
            if (getTitleBar() != null)
                getTitleBar().setTitle(R.string.previewTitle);
        }
        else if (getTitleBar() != null)
        {
            int pos = 0;

            if (pager != null)
            {
                pos = pager.getCurrentItem();
            }

            if (pages != null && pages.size() > 0 && pos + 1 <= pages.size())
            {
                String numberPageString =
                        String.format(Locale.getDefault(),
                                "%d/%d", pos + 1, pages.size());

                String pageString = String.format(Locale.getDefault(),
                        getResources().getString(R.string.pageIndicatorFormat), numberPageString);

                getTitleBar().setTitle(pageString);
            }
            else
            {
                getTitleBar().setTitle(R.string.previewTitle);
            }

            updateButtonVisibility(pos);
        }
    }

    /**
     * Appends the new pages, replaces the adapter with one built from the grown list, and selects
     * the last real page; e.g. 3 pages and no limit with an adapter count of 4 selects item 2.
     * Requires onCreateView to have set up the pager.
     */
    public void addPages(List<ISO_ImageRepresentation> pages)
    {
        this.pages.addAll(pages);

        adapter = new DocumentPagerAdapter(getActivity(), this.pages, instanceId);
        pager.setAdapter(adapter);

        pager.setCurrentItem(getDisplayedPageCount() - 1);

        updateButtonVisibility(pager.getCurrentItem());
    }

    /**
     * Keeps the given list itself; later removals, swaps and edits change it.
     */
    public void setPages(List<ISO_ImageRepresentation> pages)
    {
        this.pages = pages;
    }

    /**
     * Offers to add more pages or export now; adding moves the pager as the add button does,
     * exporting writes all pages.
     */
    protected void showAdditionalPagesDialog()
    {
        new AlertDialog.Builder(getActivity())

                .setMessage(SO_DetectionActivity.getAdditionalPagesMessage())

                .setPositiveButton(R.string.addMorePages, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (!inputLocked)
                        {
                            if (draggableGrid != null && draggableGrid.getVisibility() == View.VISIBLE)
                            {
                                draggableGrid.setVisibility(View.GONE);
                            }

                            if (pager != null)
                                pager.setCurrentItem(pages.size() + 1, true);
                        }
                    }
                })

                .setNegativeButton(R.string.exportPages, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        DocumentUtils.exportFiles(getActivity(), SO_DetectionActivity.getDestinationFileName(), pages);
                    }
                })

                .create().show();
    }

    /**
     * Clears the adapter's busy flag when the chooser is reset.
     */
    @Subscribe
    public void onChooserResetEvent(SO_ChooserResetEvent event)
    {
        if (adapter != null)
            adapter.setBusy(false);
    }

    /**
     * A fullscreen request first closes a visible grid; only when the grid is not showing does it
     * toggle fullscreen.
     */
    @Subscribe
    public void onValvoNoImageFullscreenEvent(FullscreenEvent event) //when receiving the FullscreenEvent
    {
        if (draggableGrid != null && draggableGrid.getVisibility() == View.VISIBLE)
        {
            hideThumbnails();
        }
        else
        {
            toggleFullscreen();
        }
    }

    @Subscribe
    public void onValvoNoOrientationChangeEvent(OrientationChangeEvent event) //when receiving the orientation change event
    {
        // Passing -1 to setDragged and hiding the grid discards any drag in progress when the
        // orientation changes.
        if (draggableGrid != null)
        {
            draggableGrid.setDragged(-1);
            draggableGrid.setVisibility(View.GONE);
        }
    }

    /**
     * The event's position and page are passed unchanged to the edit or crop fragment.
     */
    @Subscribe
    public void onPagerItemClickEvent(SO_PagerItemClickEvent event) //hides the thumbnail grid or opens the clicked page for editing
    {
        if (draggableGrid != null && draggableGrid.getVisibility() == View.VISIBLE)
        {
            hideThumbnails();
        }
        else
        {
            if (SO_DetectionActivity.isEnableDocumentEditing())
            {
                FilterFragment filterFragment = SO_DetectionActivity.getEditFragment();
                filterFragment.setPagerRepresentation(event.getPagerRepresentation());

                BaseApplication.getEventBus().post(new FragmentWrapper(filterFragment));
            }
            else
            {
                CropFragment cropFragment = SO_DetectionActivity.getEdgeDetectionFragment();
                cropFragment.setPagerRepresentation(event.getPagerRepresentation());

                BaseApplication.getEventBus().post(new FragmentWrapper(cropFragment));
            }
        }
    }

    /**
     * Receives an edited page and stores it at its position; with the indicator off the title is
     * reset to the preview title.
     */
    @Subscribe
    public void onPagerRepresentationEvent(SO_PagerRepresentation event)
    {
        if (!SO_DetectionActivity.isShowPagerIndicatorInToolbar())
        {
            if (getTitleBar() != null)
                getTitleBar().setTitle(R.string.previewTitle);
        }

        pages.set(event.getPosition(), event.getImageRepresentation());
        // setKeepBitmaps is true only around this notify, so the adapter refresh for the replaced
        // page runs with it on and later refreshes run with it off.
        adapter.setKeepBitmaps(true);
        adapter.notifyDataSetChanged();
        adapter.setKeepBitmaps(false);
    }

    /**
     * Swiping between base fragments is turned off for this screen.
     */
    @Override
    protected boolean isSwipeEnabled()
    {
        return false;
    }

    @Override
    protected boolean isPagerEnabled()
    {
        return false;
    }

    /**
     * Zero means no options menu resource.
     */
    @Override
    protected int getMenuResId()
    {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The title is read from resources once, when the fragment is created.
        title = getActivity().getResources().getString(R.string.previewTitle);
    }

    /**
     * Each step consumes the back press: first leave fullscreen, then close the grid, then ask
     * before discarding pages; only with no pages does it reach the base class.
     */
    @Override
    public boolean onBackPressed()
    {
        if (fullscreen)
        {
            toggleFullscreen();
            return true;
        }
        else if (draggableGrid != null && draggableGrid.getVisibility() == View.VISIBLE)
        {
            hideThumbnails();
            return true;
        }
        else if (pages != null && pages.size() > 0)
        {
            createExitConfirmDialog().show();

            return true;
        }

        return super.onBackPressed();
    }

    @Override
    protected void onCleanup()
    {

    }

    /**
     * AsyncTask class to load page thumbnails
     */
    private class ThumbnailLoadTask extends AsyncTask<Void, Void, Bitmap>
    {
        /**
         * Views and page captured when the task is created; the task writes to these views when it
         * finishes.
         */
        private ImageView imageView;
        private ISO_ImageRepresentation representation;
        private ProgressBar progressBar;

        private ThumbnailLoadTask(ProgressBar progressBar, ImageView imageView, ISO_ImageRepresentation representation)
        {
            this.progressBar = progressBar;
            this.imageView = imageView;
            this.representation = representation;
        }

        /**
         * Decodes the cropped file if there is one, else the original, scaled to 50 units
         * converted by DensityHelper, then rotates it when the EXIF orientation is not 1, the
         * normal value, and finally applies the page's filter type.
         */
        @Override
        protected Bitmap doInBackground(Void... params)
        {
            Bitmap bitmap = null;

            if (representation.getCroppedPath() != null)
            {
                bitmap = DocumentUtils.decodeScaledFile(
                        representation.getCroppedPath(),
                        DensityHelper.toPx(50, getActivity()),
                        DensityHelper.toPx(50, getActivity()));
            }
            else
            {
                bitmap = DocumentUtils.decodeScaledFile(
                        representation.getOriginalPath(),
                        DensityHelper.toPx(50, getActivity()),
                        DensityHelper.toPx(50, getActivity()));
            }

            if (representation.getRotationExif() != 1)
            {
                bitmap = SO_DetectionActivity.getWrapper().rotateImage(bitmap, representation.getRotationExif());
            }

            return SO_DetectionActivity.getWrapper().filterBitmap(bitmap, representation.getFilterType());
        }

        /**
         * Runs on the shared thread pool instead of AsyncTask's default serial executor, so
         * thumbnails load side by side.
         */
        public void executeParallel(Void... params)
        {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        /**
         * Runs on the main thread; a null or recycled bitmap leaves the image empty, and the
         * spinner is hidden either way.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
            super.onPostExecute(bitmap);

            if (bitmap != null && !bitmap.isRecycled())
                imageView.setImageBitmap(bitmap);

            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
        }

        /**
         * Shows the spinner before decoding starts, on the main thread.
         */
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
        }
    }
}
