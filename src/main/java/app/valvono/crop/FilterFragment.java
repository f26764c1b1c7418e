/*
 * Shows the page being edited as a preview and lets the user pick a colour filter from a
 * horizontal panel of thumbnails, rotate the page, open the crop screen, discard the edit or
 * accept it. FilterTask builds filtered bitmaps on background threads, and full-size results are
 * cached in filterBitmaps by filter type. The busy flag blocks toolbar actions while a full-size
 * filter, auto-crop or crop hand-over is running. imageRepresentation, taken from
 * pagerRepresentation, carries the filter type, rotation, file paths and working bitmap, so
 * setPagerRepresentation must run before onCreateView reads it. saveResult writes the chosen
 * bitmap back and then either returns to the pager fragment or exports the file, and
 * onPagerRepresentationEvent takes in the page coming back from cropping.
 */
package app.valvono.crop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import de.almelor.project.android.base.BaseApplication;
import de.almelor.project.android.helper.SO_ValvoNoLayoutHelper;
import de.almelor.project.android.smingo_valvono.detection.SO_DetectionActivity;
import de.almelor.project.android.smingo_valvono.detection.enums.SO_FilterTypeEnum;
import de.almelor.project.android.smingo_valvono.events.SO_PagerRepresentation;
import de.almelor.project.android.smingo_valvono.interfaces.ISO_ImageRepresentation;

import valvono.export.DocumentUtils;
import app.preview.ValvoNoPagerFragment;

import de.almelor.project.android.smingo_valvono.events.FragmentWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import util.DensityHelper;
import app.media.ThumbnailLoader;

import de.almelor.project.android.smingo_valvono.R;
import org.greenrobot.eventbus.Subscribe;

import de.almelor.project.android.base.ValvoNoBaseFragment;

/**
 * Fragment for applying picture filter.
 */

public class FilterFragment extends ValvoNoBaseFragment
{

	/**
	 * Looked up inside the inflated content view in onCreateView, so it stays null until then.
	 */
	protected Toolbar toolbar;
	/**
	 * The page under edit, replaced on every setPagerRepresentation call; every preview, filter
	 * and save step reads or writes it.
	 */
	private ISO_ImageRepresentation imageRepresentation;
	private SO_PagerRepresentation pagerRepresentation;
	/**
	 * Filter type captured when the view is created; the discard dialog writes it back so a
	 * confirmed discard undoes the filter choice.
	 */
	private SO_FilterTypeEnum filterType;
	private HorizontalScrollView filterScroll;
	private LinearLayout filterContainer;
	private ImageView imageView;
	/**
	 * Latest full-size filtered result, or the working bitmap when the page arrives with a
	 * non-original filter; used as the fallback by saveResult and rotation.
	 */
	private Bitmap filteredBitmap;
	/**
	 * Unfiltered working bitmap, used when the filter type is ORIGINAL.
	 */
	private Bitmap originalBitmap;
	/**
	 * Set by any thumbnail tap and cleared by a confirmed discard; decides whether back and
	 * discard leave at once, save or ask for confirmation.
	 */
	private boolean filterApplied = false;
	/**
	 * Set only by the discard dialog's OK button so the back press that follows is allowed to
	 * close the fragment.
	 */
	private boolean exitConfirmed = false;
	/**
	 * True while a full-size filter, an auto-crop or the crop hand-over runs; click handlers
	 * ignore input while it is set.
	 */
	private boolean busy = false;
	/**
	 * Full-size filter results keyed by filter type, created lazily by FilterTask and set back to
	 * null after a new crop because its bitmaps came from the old crop.
	 */
	private HashMap<SO_FilterTypeEnum, Bitmap> filterBitmaps;


	/**
	 * Paints the toolbar with the primary colour and tints the icons of the discard, crop, rotate,
	 * filter and accept buttons with the sub-toolbar button colour; a button missing from the
	 * layout, or an icon without a background, is skipped.
	 */
	private void colorizeToolbarIcons()
	{
		// Colorize Toolbar
		if (toolbar != null)
		{
			toolbar.setBackgroundColor(SO_DetectionActivity.getPrimaryColor(getActivity()));
			View discardLayout = toolbar.findViewById(R.id.discard_layout);
			if (discardLayout != null)
			{
				View iv = discardLayout.findViewById(R.id.discard_icon);
				if (iv != null && iv.getBackground() != null)
				{
					int color = SO_DetectionActivity.getSubToolbarButtonColor(getActivity());
					Drawable drawable = SO_ValvoNoLayoutHelper.colorizeIcon(iv.getBackground(), color);

					// A null result from colorizeIcon leaves the icon's existing background in
					// place.
					if (drawable != null)
					{
						iv.setBackground(drawable);
					}
				}
			}

			View saveLayout = toolbar.findViewById(R.id.crop_layout);
			if (saveLayout != null)
			{
				View iv = saveLayout.findViewById(R.id.crop_icon);
				if (iv != null && iv.getBackground() != null)
				{
					Drawable drawable = SO_ValvoNoLayoutHelper.colorizeIcon(iv.getBackground(), SO_DetectionActivity.getSubToolbarButtonColor(getActivity()));
					if (drawable != null)
					{
						iv.setBackground(drawable);
					}
				}
			}


			View rotateLayout = toolbar.findViewById(R.id.rotate_layout);
			if (rotateLayout != null)
			{
				View iv = rotateLayout.findViewById(R.id.rotate_icon);
				if (iv != null && iv.getBackground() != null)
				{
					Drawable drawable = SO_ValvoNoLayoutHelper.colorizeIcon(iv.getBackground(), SO_DetectionActivity.getSubToolbarButtonColor(getActivity()));
					if (drawable != null)
					{
						iv.setBackground(drawable);
					}
				}
			}

			View fillterLayout = toolbar.findViewById(R.id.filter_layout);
			if (fillterLayout != null)
			{
				View iv = fillterLayout.findViewById(R.id.filter_icon);
				if (iv != null && iv.getBackground() != null)
				{
					Drawable drawable = SO_ValvoNoLayoutHelper.colorizeIcon(iv.getBackground(), SO_DetectionActivity.getSubToolbarButtonColor(getActivity()));
					if (drawable != null)
					{
						iv.setBackground(drawable);
					}
				}
			}

			View acceptLayout = toolbar.findViewById(R.id.accept_layout);
			if (acceptLayout != null)
			{
				View iv = acceptLayout.findViewById(R.id.accept_icon);
				if (iv != null && iv.getBackground() != null)
				{
					Drawable drawable = SO_ValvoNoLayoutHelper.colorizeIcon(iv.getBackground(), SO_DetectionActivity.getSubToolbarButtonColor(getActivity()));
					if (drawable != null)
					{
						iv.setBackground(drawable);
					}
				}
			}
		}
	}


	/**
	 * Dialog confirming data discard while interrupting the image editing.
	 *
	 * @return Dialog with discard confirmation.
	 */
	private AlertDialog createDiscardDialog()
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setTitle(getResources().getString(R.string.discard_title));
		// The message depends on whether the activity allows multiple pages, so the user is told
		// whether a page or the whole document is lost.
		dialog.setMessage(getResources().getString(SO_DetectionActivity.isAllowMultiplePages() ? R.string.discard_page_message : R.string.discard_document_message));
		dialog.setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// The flags are set before the back press so that onBackPressed2, when it handles
				// it, sees no applied filter and a confirmed exit and passes on to the base
				// handling instead of showing this dialog again.
				filterApplied = false;
				imageRepresentation.setFilterType(filterType);
				exitConfirmed = true;
				getActivity().onBackPressed();
			}
		});
		// No action; the dialog just closes and editing continues.
		dialog.setNegativeButton(getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});
		AlertDialog alertDialog = dialog.create();

		return alertDialog;
	}


	/**
	 * Adds a filter type button option to given filterContainer.
	 */
	private void addFilterOption(SO_FilterTypeEnum filterType, LinearLayout filterContainer)
	{
		// A null filter or container adds no option.
		if (filterType == null || filterContainer == null)
		{
			// Nothing to do
			return;
		}

		RelativeLayout gRL = new RelativeLayout(getActivity());
		// Each option cell is 100 dp wide and as tall as the panel.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityHelper.toPx(100, getActivity()), RelativeLayout.LayoutParams.MATCH_PARENT);
		// The cast binds before the division, so a dimension of 22.5 px becomes 22 and then 5;
		// that 5 goes through toPx as the left and right padding.
		int horizontalPadding = (int) getResources().getDimension(R.dimen.filter_item_padding) / 4;
		gRL.setPadding(DensityHelper.toPx(horizontalPadding, getActivity()), 0, DensityHelper.toPx(horizontalPadding, getActivity()), 0);
		gRL.setLayoutParams(layoutParams);

		// The tag carries the filter type to the click listener, which reads it back from the
		// clicked view.
		gRL.setTag(filterType);


		gRL.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// Taps are ignored while a full-size filter or crop is running.
				if (!busy)
				{
					// Marked as applied at tap time, before any full-size result exists, so back
					// and discard already ask for confirmation or save.
					filterApplied = true;

					SO_FilterTypeEnum filterTypeEnum = (SO_FilterTypeEnum) v.getTag();


					if (filterTypeEnum != null)
					{
						// A cached result is shown at once and becomes the current filter;
						// otherwise a full-size FilterTask builds it and sets the filter type only
						// when it finishes.
						if (filterBitmaps != null && filterBitmaps.containsKey(filterTypeEnum))
						{
							imageRepresentation.setFilterType(filterTypeEnum);
							imageView.setImageBitmap(filterBitmaps.get(filterTypeEnum));
						}
						else
						{
							new FilterTask(filterTypeEnum).executeOnPool();
						}
					}
				}
			}
		});

		// Centred spinner that stays visible until the thumbnail task for this cell finishes and
		// hides it.
		ProgressBar pbar = new ProgressBar(getActivity());
		RelativeLayout.LayoutParams paramsProgressBar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsProgressBar.addRule(RelativeLayout.CENTER_IN_PARENT);


		// Receives the filtered thumbnail from the thumbnail-mode FilterTask started next, which
		// runs on the thread pool alongside the other cells' tasks.
		ImageView ivTemp = new ImageView(getActivity());
		// Asynchronously apply filter
		new FilterTask(pbar, ivTemp, filterType).executeOnPool();


		android.widget.RelativeLayout.LayoutParams paramsImgView = new android.widget.RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
		paramsImgView.addRule(RelativeLayout.CENTER_IN_PARENT);

		// Padding for every grid item
		RelativeLayout gridItemLayout = new RelativeLayout(getActivity());
		gridItemLayout.setBackgroundColor(Color.WHITE);
		int verticalCellPadding = DensityHelper.toPx(5, getActivity());
		gridItemLayout.setPadding(0, verticalCellPadding, 0, verticalCellPadding);
		android.widget.RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		// Add subviews
		gRL.addView(pbar, paramsProgressBar);
		// Added after the progress bar, so the thumbnail is drawn above it.
		gRL.addView(ivTemp, paramsImgView);


		// Cells are appended in the order the caller passes filter types, which for
		// showFilterPanel is the enum order.
		filterContainer.addView(gRL);
	}


	/**
	 * Saves filter edits and persists image filter preview
	 */
	private void saveResult()
	{
		// Does nothing while busy, so accepting during a running filter or crop is ignored.
		if (!busy)
		{
			//assemble final image representation
			// Apply to original
			if (imageRepresentation.getFilterType() == SO_FilterTypeEnum.ORIGINAL && originalBitmap != null)
			{
				imageRepresentation.setWorkingBitmap(originalBitmap);
			}
			else
			{
				if (filterBitmaps != null && filterBitmaps.containsKey(imageRepresentation.getFilterType()))
				{
					// set working bitmap from hashmap
					imageRepresentation.setWorkingBitmap(filterBitmaps.get(imageRepresentation.getFilterType()));
				}
				else
				{
					imageRepresentation.setWorkingBitmap(filteredBitmap);
				}
			}

			// The edited page is written back into the pager representation before leaving.
			pagerRepresentation.setImageRepresentation(imageRepresentation);

			// With multiple pages the result goes back to the pager fragment; with a single page
			// this one representation is exported straight to the destination file name.
			if (SO_DetectionActivity.isAllowMultiplePages())
			{
				((SO_DetectionActivity) getActivity()).onSpecialBackPressed(pagerRepresentation, ValvoNoPagerFragment.class);
			}
			else
			{
				List<ISO_ImageRepresentation> reps = new ArrayList<ISO_ImageRepresentation>();
				reps.add(imageRepresentation);
				DocumentUtils.exportFiles(getActivity(), SO_DetectionActivity.getDestinationFileName(), reps);
			}
		}
	}


	/**
	 * Updates and displays the horizontal filter panel scroll view.
	 */
	private void showFilterPanel()
	{
		//set color of FilterPanel

		filterScroll = (HorizontalScrollView) contentView.findViewById(R.id.filter_scroll_view);
		// Shown each time the filter button opens the panel.
		filterScroll.setBackgroundColor(getResources().getColor(R.color.filter_panel_background));
		filterScroll.setVisibility(LinearLayout.VISIBLE);

		if (filterContainer != null)
		{
			// Earlier option cells are cleared because the panel is rebuilt on each opening, which
			// starts a new thumbnail task for every filter type.
			filterContainer.removeAllViewsInLayout();
		}

		filterContainer = (LinearLayout) contentView.findViewById(R.id.filter_container);

		// One cell per enum value, ORIGINAL included.
		for (SO_FilterTypeEnum ft : SO_FilterTypeEnum.values())
		{
			addFilterOption(ft, filterContainer);
		}
	}


	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The base class supplies rootView and contentView; when contentView is null nothing is
		// inflated and only rootView is returned.
		rootView = (ViewGroup) super.onCreateView(layoutInflater, container, savedInstanceState);

		if (contentView != null)
		{
			layoutInflater.inflate(R.layout.fragment_filter, contentView, true);
			// A clickable content view consumes taps that no child handles.
			contentView.setClickable(true);

			toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);

			// Change visibility based on control options
			if (!SO_DetectionActivity.isAllowMultiplePages())
			{
				RelativeLayout rotateLayout = (RelativeLayout) toolbar.findViewById(R.id.rotate_layout);
				if (rotateLayout != null)
				{
					rotateLayout.setVisibility(View.VISIBLE);
				}
			}

			// Crop-and-rotate-only mode hides filter and discard, but the colour-filter check
			// below runs afterwards and sets the filter button's visibility again, so that check
			// decides its final state.
			if (SO_DetectionActivity.isAllowOnlyCropAndRotate())
			{
				RelativeLayout filterLayout = (RelativeLayout) toolbar.findViewById(R.id.filter_layout);
				if (filterLayout != null)
				{
					filterLayout.setVisibility(View.GONE);
				}

				RelativeLayout discardLayout = (RelativeLayout) toolbar.findViewById(R.id.discard_layout);
				if (discardLayout != null)
				{
					discardLayout.setVisibility(View.GONE);
				}
			}

			if (toolbar != null)
			{
				// Apply color filters to image
				RelativeLayout filterLayout = (RelativeLayout) toolbar.findViewById(R.id.filter_layout);
				if (filterLayout != null)
				{
					// When colour filters are enabled the filter button toggles the panel: any
					// state other than GONE hides it, GONE rebuilds and shows it.
					if (SO_DetectionActivity.isEnableColorFilters())
					{
						filterLayout.setVisibility(View.VISIBLE);
						filterLayout.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{

								if (!busy)
								{
									if (filterScroll != null && filterScroll.getVisibility() != View.GONE)
									{
										filterScroll.setVisibility(View.GONE);
									}
									else
									{
										showFilterPanel();
									}
								}
							}
						});
					}
					else
					{
						filterLayout.setVisibility(View.GONE);
					}
				}

				// Apply cropping
				RelativeLayout saveLayout = (RelativeLayout) toolbar.findViewById(R.id.crop_layout);
				if (saveLayout != null)
				{
					// Crop sets busy before leaving so no other action runs during the hand-over;
					// busy is cleared again by onResume or onPagerRepresentationEvent.
					if (SO_DetectionActivity.isEnableRectEdit())
					{
						saveLayout.setVisibility(View.VISIBLE);
						saveLayout.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								if (!busy)
								{
									busy = true;

									if (filterScroll != null && filterScroll.getVisibility() == View.VISIBLE)
									{
										filterScroll.setVisibility(View.GONE);
									}

									// Open crop fragment
									CropFragment cropFragment = SO_DetectionActivity.getEdgeDetectionFragment();
									// The crop fragment gets the current page through the shared
									// pager representation and is shown by posting a
									// FragmentWrapper on the event bus.
									pagerRepresentation.setImageRepresentation(imageRepresentation);
									cropFragment.setPagerRepresentation(pagerRepresentation);

									BaseApplication.getEventBus().post(new FragmentWrapper(cropFragment));
								}
							}
						});
					}
					else
					{
						saveLayout.setVisibility(View.GONE);
					}
				}

				RelativeLayout discardLayout = (RelativeLayout) toolbar.findViewById(R.id.discard_layout);
				if (discardLayout != null)
				{
					discardLayout.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							if (!busy)
							{
								if (filterScroll != null && filterScroll.getVisibility() == View.VISIBLE)
								{
									filterScroll.setVisibility(View.GONE);
								}

								// In multi-page mode with no filter applied, discard leaves
								// directly; otherwise, and always in single-page mode, the user
								// must confirm.
								if (!filterApplied && SO_DetectionActivity.isAllowMultiplePages())
								{
									getActivity().onBackPressed();
								}
								else
								{
									AlertDialog dialog = createDiscardDialog();
									dialog.show();
								}
							}
						}
					});
				}

				RelativeLayout acceptLayout = (RelativeLayout) toolbar.findViewById(R.id.accept_layout);
				if (acceptLayout != null)
				{
					// Accept calls saveResult, which itself ignores the tap while busy.
					acceptLayout.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							saveResult();
						}
					});
				}

				RelativeLayout rotateLayout = (RelativeLayout) toolbar.findViewById(R.id.rotate_layout);
				if (rotateLayout != null)
				{
					rotateLayout.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// Rotation is stored in the representation first, then the preview is
							// rebuilt by rotating the best available bitmap by getRotationExif and
							// scaling it to the screen: the cached result for the current filter,
							// else filteredBitmap, else originalBitmap.
							if (!busy)
							{
								if (filterScroll != null && filterScroll.getVisibility() == View.VISIBLE)
								{
									filterScroll.setVisibility(View.GONE);
								}

								//rotate image in imageRepresentation
								imageRepresentation.addRotation();

								//apply rotation on viewed image
								if (imageRepresentation.getFilterType() != SO_FilterTypeEnum.ORIGINAL)
								{

									if (filterBitmaps != null && filterBitmaps.containsKey(imageRepresentation.getFilterType()))
									{
										imageView.setImageBitmap(DocumentUtils.scaleToScreen(getActivity(), SO_DetectionActivity.getWrapper()
												.rotateImage(filterBitmaps.get(imageRepresentation.getFilterType()), imageRepresentation.getRotationExif())));
									}
									else if (filteredBitmap != null)
									{
										imageView.setImageBitmap(DocumentUtils.scaleToScreen(getActivity(), SO_DetectionActivity.getWrapper()
												.rotateImage(filteredBitmap, imageRepresentation.getRotationExif())));
									}
									else if (originalBitmap != null)
									{
										imageView.setImageBitmap(DocumentUtils.scaleToScreen(getActivity(), SO_DetectionActivity.getWrapper()
												.rotateImage(originalBitmap, imageRepresentation.getRotationExif())));
									}
								}
								else
								{
									// Apply to original
									if (originalBitmap == null)
									{
										// If original, the imageRepresentation holds the original image
										originalBitmap = imageRepresentation.getWorkingBitmap();
									}

									// rotate image
									imageView.setImageBitmap(DocumentUtils.scaleToScreen(getActivity(), SO_DetectionActivity.getWrapper()
											.rotateImage(originalBitmap, imageRepresentation.getRotationExif())));
								}
							}
						}
					});
				}
			}

			// Setup displayed image view
			imageView = (ImageView) contentView.findViewById(R.id.preview_image);
			// Tapping the preview only closes an open filter panel.
			imageView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (filterScroll != null && filterScroll.getVisibility() == View.VISIBLE)
					{
						filterScroll.setVisibility(View.GONE);
					}
				}
			});

			// Remembered so the discard dialog can restore it.
			filterType = imageRepresentation.getFilterType();

			// On first use the original file is decoded to initialise the representation, and an
			// existing cropped file then replaces the working bitmap.
			if (!imageRepresentation.isInitialized())
			{
				Bitmap workingBitmap = BitmapFactory.decodeFile(imageRepresentation.getOriginalPath());
				imageRepresentation.initWithBitmap(workingBitmap);
				if (imageRepresentation.getCroppedPath() != null)
				{
					imageRepresentation.setWorkingBitmap(BitmapFactory.decodeFile(imageRepresentation.getCroppedPath()));
				}
			}

			// An existing working bitmap is shown scaled to the screen and kept as the original or
			// the filtered bitmap according to the current filter type.
			if (imageRepresentation.getWorkingBitmap() != null)
			{
				// has working image
				imageView.setImageBitmap(DocumentUtils.scaleToScreen(getActivity(), imageRepresentation.getWorkingBitmap()));
				if (imageRepresentation.getFilterType() == SO_FilterTypeEnum.ORIGINAL)
				{
					originalBitmap = imageRepresentation.getWorkingBitmap();
				}
				else
				{
					filteredBitmap = imageRepresentation.getWorkingBitmap();
				}
			}
			else if (imageRepresentation.getFilterType() != SO_FilterTypeEnum.ORIGINAL)
			{
				// With no working bitmap and a non-original filter, the filter is built only after
				// layout, because full-size FilterTask sizes its result from imageView's width and
				// height; the listener removes itself so this runs once.
				contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
				{
					// Wait until layout is build, to get the dimensions of the view
					@Override
					public void onGlobalLayout()
					{
						// This notification is going to be called many times, therefore remove listener
						contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

						new FilterTask(imageRepresentation.getFilterType()).execute();
					}
				});
			}
			else
			{
				// For ORIGINAL without a working bitmap, a stored rotation other than normal is
				// applied to the preview source.
				if (imageRepresentation.getRotationExif() != ExifInterface.ORIENTATION_NORMAL)
				{
					// Prepare original image for preview
					originalBitmap = filteredBitmap;

					// Apply existing rotation in exif tag
					originalBitmap = SO_DetectionActivity.getWrapper().rotateImage(originalBitmap, imageRepresentation.getRotationExif());
				}
			}

			// Runs after the toolbar is found and its buttons configured.
			colorizeToolbarIcons();
		}

		return rootView;
	}


	@Override
	public void onResume()
	{
		super.onResume();

		// Clears busy on every resume, which includes coming back after the crop button set it.
		busy = false;
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		// Auto-crop runs only when the page has no cropped file yet, auto-crop is enabled and the
		// activity is in single-page mode.
		super.onViewCreated(view, savedInstanceState);
		// Check already cropped
		if (imageRepresentation.getCroppedPath() == null && SO_DetectionActivity.isAutoCropDocument() && !SO_DetectionActivity.isAllowMultiplePages())
		{
			// init image representation with a downscaled original image for detection
			Bitmap bitmap = DocumentUtils
					.decodeScaledFile(imageRepresentation.getOriginalPath(), 240, 320);

			// A separate representation carries a copy of the image decoded with 240 and 320 as
			// bounds, plus the original path so the task can reload the full image for cropping.
			ISO_ImageRepresentation representation = SO_DetectionActivity.getImageRepresentationWrapper();
			representation.initWithBitmap(bitmap);
			representation.setOriginalPath(imageRepresentation.getOriginalPath());
			// run edge detection task in pool
			new AutoCropTask(getActivity(), representation).executeOnPool();
		}
	}


	/**
	 * Event-bus handler for an updated pager representation; it replaces the page, clears busy and
	 * refreshes the preview.
	 */
	@Subscribe
	public void onPagerRepresentationEvent(SO_PagerRepresentation pagerRepresentation)
	{
		busy = false;

		if (getTitleBar() != null)
		{
			getTitleBar().setTitle(R.string.filter_title);
		}

		// After this call imageRepresentation is the incoming page, so the switch below reads the
		// incoming filter type.
		setPagerRepresentation(pagerRepresentation);

		// imageRepresentation from cropFragment
		if (pagerRepresentation.getImageRepresentation().getWorkingBitmap() != null)
		{
			imageView.setImageBitmap(DocumentUtils.scaleToScreen(getActivity(), pagerRepresentation.getImageRepresentation().getWorkingBitmap()));

			// ORIGINAL keeps the bitmap as the original and drops the filtered one; WHITE_BALANCED
			// and GRAY_SHADES do the reverse; any other type changes neither.
			switch (imageRepresentation.getFilterType())

			{
				case ORIGINAL:
					originalBitmap = pagerRepresentation.getImageRepresentation().getWorkingBitmap();
					filteredBitmap = null;
					break;
				case WHITE_BALANCED:
					filteredBitmap = pagerRepresentation.getImageRepresentation().getWorkingBitmap();
					originalBitmap = null;
					break;
				case GRAY_SHADES:
					filteredBitmap = pagerRepresentation.getImageRepresentation().getWorkingBitmap();
					originalBitmap = null;
					break;
				default:
					break;
			}

			// reset filterBitmaps (new crop type requires a hard reset here)
			filterBitmaps = null;
		}
	}


	/**
	 * Must be called before onCreateView, which reads imageRepresentation without a null check.
	 */
	public void setPagerRepresentation(SO_PagerRepresentation pagerRepresentation)
	{
		this.pagerRepresentation = pagerRepresentation;
		imageRepresentation = pagerRepresentation.getImageRepresentation();
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Title shown for this screen.
		title = getActivity().getResources().getString(R.string.filter_title);
	}


	/**
	 * Returns true when the back press is handled here. An open panel is closed first; otherwise
	 * with no filter applied the base handles it in multi-page mode or after a confirmed discard.
	 * Example: single-page, filter tapped → dialog; after OK filterApplied is false and
	 * exitConfirmed true, so the next call reaches the base.
	 */
	@Override
	public boolean onBackPressed2()
	{
		if (filterScroll != null && filterScroll.getVisibility() == View.VISIBLE)
		{
			filterScroll.setVisibility(View.GONE);
			return true;
		}

		if (!filterApplied && (SO_DetectionActivity.isAllowMultiplePages() || exitConfirmed))
		{
			return super.onBackPressed2();
		}

		// Multi-page mode treats back with an applied filter as accept; single-page mode asks
		// first.
		if (SO_DetectionActivity.isAllowMultiplePages())
		{
			// Apply changes and return to next level
			saveResult();
		}
		else
		{
			AlertDialog dialog = createDiscardDialog();
			dialog.show();
		}

		return true;
	}


	@Override
	protected void onCleanup()
	{
	}


	/**
	 * Disables the base class's pager and swipe handling for this screen.
	 */
	@Override
	protected boolean isPagerEnabled()
	{
		return false;
	}


	@Override
	protected boolean isSwipeEnabled()
	{
		return false;
	}


	@Override
	protected int getMenuResId()
	{
		return 0;
	}


	/**
	 * Runs the auto crop task in a background thread.
	 */
	private class AutoCropTask extends AsyncTask<Void, Void, ISO_ImageRepresentation>
	{
		/**
		 * Passed to cropDetectedDocument in the background step.
		 */
		Context context;
		ISO_ImageRepresentation representation;


		private AutoCropTask(Context context, ISO_ImageRepresentation representation)
		{
			this.representation = representation;
			this.context = context;

			// busy is set at construction, before onPreExecute, so toolbar taps are blocked from
			// the moment the task is created.
			busy = true;
		}


		@Override
		protected ISO_ImageRepresentation doInBackground(Void... params)
		{
			// Do edge detection in background
			Bitmap temp = representation.getWorkingBitmap();
			// Detection runs on the downscaled copy and succeeds only with exactly four points,
			// flattened into x,y pairs in point order: points (10,20), (200,22), (205,300),
			// (8,298) give crop = {10,20,200,22,205,300,8,298}.
			PointF[] points = SO_DetectionActivity.getWrapper().doEdgeDetection(representation, false);

			if (points != null && points.length == 4)
			{
				double[] crop = new double[8];
				crop[0] = points[0].x;
				crop[1] = points[0].y;
				crop[2] = points[1].x;
				crop[3] = points[1].y;
				crop[4] = points[2].x;
				crop[5] = points[2].y;
				crop[6] = points[3].x;
				crop[7] = points[3].y;

				// Load original bitmap
				Bitmap bitmap = BitmapFactory.decodeFile(representation.getOriginalPath());

				// Crop bitmap
				DocumentUtils.cropDetectedDocument(context, representation, crop, temp.getWidth(), temp.getHeight(), bitmap.getWidth(), bitmap.getHeight(), representation.getOriginalPath(), false);

				return representation;
			}

			// Null when detection fails; onPostExecute then leaves the page unchanged.
			return null;
		}


		public void executeOnPool(Void... voids)
		{
			// Runs on the thread pool so it does not queue behind other tasks on the serial
			// executor.
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, voids);
		}


		@Override
		protected void onPostExecute(ISO_ImageRepresentation result)
		{
			super.onPostExecute(result);

			// After a detach getActivity() is null and the result is dropped, but the progress view is still
			// hidden and busy is still cleared.
			if (getActivity() != null && result != null)
			{
				// The cropped file from the result is decoded to screen size and copied into the
				// fragment's page together with the path and detected corners, then shown.
				imageRepresentation.setWorkingBitmap(DocumentUtils.decodeToScreen(getActivity(), result.getCroppedPath()));
				imageRepresentation.setCroppedPath(result.getCroppedPath());
				imageRepresentation.setDetectedPoints(true, result.getDetectedPoints());
				imageView.setImageBitmap(imageRepresentation.getWorkingBitmap());
			}

			hideProgress();

			busy = false;
		}


		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			// Progress is shown on the UI thread before the background step starts.
			showProgress();
		}
	}

	/**
	 * Private class for asynchronously apply filter to image bitmap.
	 */
	private class FilterTask extends AsyncTask<String, Integer, Bitmap>
	{
		/**
		 * Full mode fills the main preview and the cache; thumbnail mode fills one panel cell and
		 * does not touch shared fields in onPostExecute.
		 */
		private final int thumbnailMode = 0;
		private final int fullMode = 1;
		private final int mode;
		private final ImageView filterImageView;
		private SO_FilterTypeEnum filterOption; // Filter to apply
		private ProgressBar progressBar;

		/**
		 * Full-size task for the main preview; no cell views are involved.
		 */
		private FilterTask(SO_FilterTypeEnum filterOption)
		{
			this.mode = fullMode;
			this.progressBar = null;
			this.filterImageView = null;
			this.filterOption = filterOption;
		}


		/**
		 * Thumbnail task for one panel cell, updating its progress bar and image view.
		 */
		private FilterTask(ProgressBar progressBar, ImageView filterImageView, SO_FilterTypeEnum filterOption)
		{
			this.mode = thumbnailMode;
			this.progressBar = progressBar;
			this.filterImageView = filterImageView;
			this.filterOption = filterOption;
		}


		@Override
		protected Bitmap doInBackground(String... params)
		{
			Bitmap originalImage = null;
			Bitmap filteredImage;

			// Both modes decode from the cropped path, which onPreExecute guarantees is set.
			if (mode == fullMode)
			{
				// Apply filter to full image in imageView
				originalImage = DocumentUtils.decodeToScreen(getActivity(), imageRepresentation.getCroppedPath());
				// The preview is scaled to three quarters of the image view, e.g. a 1080 by 1600
				// view gives 810 by 1200.
				int scaledWidth = (int) (imageView.getWidth() * 0.75d);
				int scaledHeight = (int) (imageView.getHeight() * 0.75d);

				originalImage = DocumentUtils.scaleBitmap(originalImage, scaledWidth, scaledHeight);
			}
			else if (mode == thumbnailMode)
			{
				// Apply filter to thumbnail in grid view
				originalImage = ThumbnailLoader.decodeSampledBitmap(imageRepresentation.getCroppedPath(), DensityHelper.toPx(50, getActivity()), DensityHelper.toPx(50, getActivity()));
			}

			// apply filter to image
			filteredImage = SO_DetectionActivity.getWrapper().filterBitmap(originalImage, filterOption);

			// The stored rotation is applied after filtering so the result matches the rotated
			// page.
			if (imageRepresentation.getRotationExif() != ExifInterface.ORIENTATION_NORMAL)
			{
				// Apply existing rotation in exif tag
				filteredImage = SO_DetectionActivity.getWrapper().rotateImage(filteredImage, imageRepresentation.getRotationExif());
			}

			return filteredImage;
		}


		/**
		 * Runs the filter apply task in a background thread.
		 */
		public void executeOnPool(String... strings)
		{
			// Runs on the thread pool so the panel's thumbnail tasks can run side by side.
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, strings);
		}


		@Override
		protected void onPostExecute(Bitmap result)
		{
			super.onPostExecute(result);

			// Nothing happens when filtering yields no bitmap or the fragment is detached.
			if (result != null && getActivity() != null)
			{
				// A full-size result becomes filteredBitmap, is shown, cached under its filter
				// type and made the current filter, and busy is cleared.
				if (mode == fullMode)
				{
					// Full size mode
					filteredBitmap = result;
					imageView.setImageBitmap(DocumentUtils.scaleToScreen(getActivity(), filteredBitmap));

					if (filterBitmaps == null)
					{
						filterBitmaps = new HashMap<>();
					}

					filterBitmaps.put(filterOption, result);

					hideProgress();
					// Filter asynchronously applied, set filter
					imageRepresentation.setFilterType(filterOption);

					busy = false;
				}
				else if (mode == thumbnailMode)
				{
					// Thumbnail mode
					if (progressBar != null)
					{
						progressBar.setVisibility(View.GONE);
					}

					if (filterImageView != null)
					{
						filterImageView.setImageBitmap(result);
					}
				}
			}
		}


		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			// Runs on the UI thread before the background step: a page without a cropped file gets
			// a working copy of the original as its cropped path, so both modes can read from it.
			if (imageRepresentation.getCroppedPath() == null)
			{
				// fix crop = orig
				imageRepresentation.setCroppedPath(DocumentUtils.copyToWorkingCopy(getActivity(), imageRepresentation.getOriginalPath()));
			}

			// Only full mode blocks the toolbar and shows the screen-wide progress; thumbnails use
			// their own spinner.
			if (mode == fullMode)
			{
				busy = true;
				showProgress();
			}
			else if (mode == thumbnailMode)
			{
				if (progressBar != null)
				{
					progressBar.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
