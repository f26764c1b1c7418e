package de.almelor.project.android.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import util.DensityHelper;
import app.media.ImageLoader;

public class SO_ValvoNoLayoutHelper {

    ///////////////////////////////////////////////////////////////////////////////////
    //                                                                               //
    //                                  Variables                                    //
    //                                                                               //
    ///////////////////////////////////////////////////////////////////////////////////

	private static final String kTAG = "ExampleLayoutHelper";

    ///////////////////////////////////////////////////////////////////////////////////
    //                                                                               //
    //                                   Methods                                     //
    //                                                                               //
    ///////////////////////////////////////////////////////////////////////////////////

	/**
	 * This method appends an item to the given ViewGroup and uses the given layout and
	 * container ID. The method will select a views with the given layout
	 *
	 * @param context			The current context
	 * @param parent			The ViewGroup where the item should be added
	 * @param res				The layout resource
	 * @param container			The container which will be used as root to add the views
	 * @param icon				The icon path
	 * @param title				The text that should be displayed at the root
	 * @param subtitle			The text that should be displayed below the root text
	 * @param listener			The simple listener that should be fired, once the item was clicked
	 * @param data				The source data
	 * @param dataKey			The tag key for the data or -1
	 */
	public static void addItemToBottomSheet(final Context context, final LinearLayout parent, final int res,
	                                        final int container, final String icon, final String title,
	                                        final String subtitle, final View.OnClickListener listener,
	                                        final Object data, final int dataKey) {

		// Inflate the given layout resource
		final ViewGroup viewAppendix	    	= (ViewGroup) LayoutInflater.from(context).inflate(res, parent, false);
		// A container id that is not in the inflated layout gives null here, and the addView calls
		// below then throw NullPointerException.
		final LinearLayout currentContainer	    = viewAppendix.findViewById(container);

		// Add the icon if visible
		if (parent != null) {
			// When parent is null the layout is still inflated, but nothing is added or attached.
			if (icon != null) {

				// Create a new ImageView and add the view to the container
				final ImageView imageView       = new ImageView(context);
				ImageLoader.load(context, icon, imageView);
				// The icon is 24dp square; for example at density 2.0 that is 48 by 48 px.
				imageView.setLayoutParams(new LinearLayout.LayoutParams(DensityHelper.toPx(24, context),
						DensityHelper.toPx(24, context)));
				// Add the new imageView to the container
				currentContainer.addView(imageView);
			}

			// Add the title if visible
			if (title != null) {

				// Create a new TextView and add the view to the container
				final TextView titleView        = new TextView(context);
				titleView.setText(title);
				// The title is indented by 32dp to sit to the right of the 24dp icon.
				titleView.setPadding(DensityHelper.toPx(32, context), 0, 0, 0);
				titleView.setTextSize(16);
				// Add the new textView to the container
				currentContainer.addView(titleView);
			}

			// Add the subtitle if visible
			if (subtitle != null) {

				// Create a new TextView and add the view to the container
				final TextView subtitleView     = new TextView(context);
				subtitleView.setText(subtitle);
				// Add the new textView to the container
				currentContainer.addView(subtitleView);
			}

			// Check if the provided listener is null, if it is not null it will
			// be used by the container
			if (listener != null) {

				// Set the event listener to the container
				currentContainer.setOnClickListener(listener);
			}

            // Check if the provided userData is null, if it is not null it will
            // be used by the container
            if (data != null) {
                // Check if the tag key is defined
                if (dataKey != -1) {
                    // Keyed tags need an id from resources; setTag(int, Object) throws for other
                    // key values.
                    currentContainer.setTag(dataKey, data);
                } else {
                    currentContainer.setTag(data);
                }
            } else {
                // Check if the tag key is defined
                if (dataKey != -1) {
                    // With no data but a key, the key itself becomes the plain tag.
                    currentContainer.setTag(dataKey);
                }
            }


			// Finally add this view to the parent container ViewGroup
			parent.addView(viewAppendix);
		}
	}

	/**
	 * This method will apply an certain alpha value to an already
	 * present color value. The red, green and blue parts are kept
	 * and the new opacity is applied
	 *
	 * @param color      The current color that should be influenced
	 * @param newAlpha   The new opacity between 0 and 1
	 */
	public static int adjustAlpha(int color, float newAlpha) {

		// Calculate
		final int alpha = (int) (255 * newAlpha);
		// Only the RGB channels are kept; newAlpha 0.5 gives alpha (int)127.5 = 127, and values
		// outside 0..1 give an alpha outside 0..255.
		final int red   = Color.red(color);
		final int green = Color.green(color);
		final int blue  = Color.blue(color);

		// Final reformatting
		return Color.argb(alpha, red, green, blue);
	}

	/**
	 * This method will blend two given colors and return the
	 * mixed color
	 *
	 * @param colorA   The source color
	 * @param colorB   The target color
	 * @param ratio    The opacity (moving from colorA to colorB)
	 */
	public static int blendColors(int colorA, int colorB, float ratio) {

		// Calculate the base factors
		final float inverseRatio    = 1f - ratio;
		// Each channel is a linear mix; ratio 0 gives colorA and 1 gives colorB, and the result is
		// truncated, so mixing 0 and 255 at 0.5 gives 127.
		final float a               = (Color.alpha(colorA) * inverseRatio) + (Color.alpha(colorB) * ratio);
		final float r               = (Color.red(colorA) * inverseRatio) + (Color.red(colorB) * ratio);
		final float g               = (Color.green(colorA) * inverseRatio) + (Color.green(colorB) * ratio);
		final float b               = (Color.blue(colorA) * inverseRatio) + (Color.blue(colorB) * ratio);

		return Color.argb((int) a, (int) r, (int) g, (int) b);
	}

	/**
	 * This method is an universal method to colorize an icon. This is done,
	 * by mutating the drawable and changing its color filter. Be aware, that this
	 * method will return null if the given drawable is null!
	 *
	 * @param icon      The drawable that should be colorized
	 * @param color     The new color of the icon
	 */
	public static Drawable colorizeIcon(Drawable icon, int color) {

		// At first, check if the current icon is null
		if (icon != null) {

			// Create a new mutation for the icon
			icon.mutate();
			// SRC_IN keeps the icon's alpha shape and replaces its colour.
			icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
			return icon;
		} else {
			// If the drawable is null, this method will have no effect.
			// So, print a log and return null!
			Log.w(kTAG, "The given drawable is null!");
		}
		return null;
	}

	/**
	 * This method will colorize all menu icons that are present.
	 * This will affect all items that are currently inflated by the
	 * given Menu. But this method will only be triggered, if the
	 * menu is not null
	 *
	 * @param itemMenu      The current menu of an screen elements
	 * @param color         The color that should be applied to the items
	 */
	public static void colorizeMenuIcons(Menu itemMenu, int color) {

		// Check if the menu is not null
		if (itemMenu != null) {

			// Iterate through all menu items and start the setting of the
			// new color value
			for (int i = 0; i < itemMenu.size(); i++) {
				// Check if the current item has an icon
				if (itemMenu.getItem(i).getIcon() != null) {
					// And finally applying changes to the icon
					itemMenu.getItem(i).getIcon().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
				}
			}
		}
	}

	/**
	 * This method will try to colorize the icons in the
	 * toolbar instance. Be aware, that it is required to
	 * call this method after the toolbar gets inflated
	 * or the menu has been updated
	 *
	 * @param toolbarView   The current toolbar instance
	 * @param color         The new color of the icons
	 */
	public static void colorizeToolbarIcons(Toolbar toolbarView, int color) {
		// Check if the view is not null
		if (toolbarView != null) {
			// Iterate through the container childs
			for (int index = 0; index < toolbarView.getChildCount(); index++) {
				// Only ImageButton children such as the navigation icon are tinted; a button with
				// no drawable would throw here.
				View view = toolbarView.getChildAt(index);
				// Check instance of
				if (view instanceof ImageButton) {
					((ImageButton) view).getDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
				}
			}
			// Colorize the overflow icon
			// Check if the overflow icon is null
			if (toolbarView.getOverflowIcon() != null) {
				// mutate() is used so the tint does not change the shared drawable used by other
				// toolbars.
				toolbarView.getOverflowIcon().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
			}
		}
	}

	/**
	 * This method creates a PopupMenu where the given {@code view}
	 * will be used as anchor. After creating a new instance of {@code PopupMenu}
	 * the given menu resource will be inflated and the {@code listener} will be
	 * called on item clicked events. After setting up the popup instance it
	 * will be shown
	 *
	 * @param context       The current context
	 * @param view          The current anchorView
	 * @param menuRes       The menu resource that should be inflated
	 * @param listener      The listener to reactive to events
	 */
	public static void createPopupMenu(Context context, View view, int menuRes, PopupMenu.OnMenuItemClickListener listener) {
		// Create a new PopupMenu instance anchored to the view
		PopupMenu popupMenu     = new PopupMenu(context, view);
		// Inflate the menu resource
		popupMenu.getMenuInflater().inflate(menuRes, popupMenu.getMenu());
		// Add the listener to the popup
		popupMenu.setOnMenuItemClickListener(listener);
		// Finally show the menu
		popupMenu.show();
	}

	/**
	 * This method will return the size of an attribute by using
	 * {@link TypedValue#getDimension(DisplayMetrics)}
	 *
	 * @param context       The current applications context
	 * @param attribute     The attribute resource
	 * @return an int containing the pixel value
	 */
	public static int getAttributeValueInPixels(final Context context, final int attribute) {

		// An attribute that does not resolve leaves typedValue empty, and getDimension then
		// throws.
		int value                           = 0;

		// At first create a new typed value and resolve the attribute
		final TypedValue typedValue         = new TypedValue();
		context.getTheme().resolveAttribute(attribute, typedValue, true);
		// Now create a new display metrics instance and
		// load the default display
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay()
				.getMetrics(displayMetrics);
		// Now extract the dimension
		value                               = (int) typedValue.getDimension(displayMetrics);
		return value;
	}

	/**
	 * Returns the color associated to the given hex color value string.
	 * If the value cannot be parsed, then this method will return the
	 * WHITE color
	 *
	 * @param value String
	 * @return The hex color value
	 */
	public static int getColorFromString(String value) {
		// White is the fallback whenever the value cannot be parsed.
		return getColorFromString(value, "#ffffff");
	}

	/**
	 * Get color from string
	 *
	 * @param value			String
	 * @param fallback		String
	 * @return The hex color value
	 */
	public static int getColorFromString(String value, String fallback) {
		// An invalid fallback string itself falls back to white, so parsing can never fail here.
		int color = -1;
		try {
			color = getColorFromString(value, Color.parseColor(fallback));
		} catch (IllegalArgumentException e) {
			color = getColorFromString(value, "#ffffff");
		}
		return color;
	}

	/**
	 * Get color from string
	 *
	 * @param value			String
	 * @param fallback		Integer
	 * @return The hex color value
	 */
	public static int getColorFromString(String value, int fallback) {
		int color = fallback;
		if (null == value) {
			color = fallback;
		} else {
			// A leading '#' is added, so "ff0000" and "#ff0000" give the same colour.
			if (!value.startsWith("#")) {
				value = "#" + value;
			}
			try {
				color = Color.parseColor(value);
			// Catch Java exception in case the color value is bad formatted.
			} catch (IllegalArgumentException e) {
				color = fallback;
			}
		}

		return color;
	}

	/**
	 * This method creates a display address formatted with a line break after
	 * the display name, for example:
	 *
	 * <pre>
	 *     "Company Inc \nCorn Road 4, Corn Town"
	 * </pre>
	 *
	 * @param displayName   The display name
	 * @param companyName   The company entry
	 * @param street        The company street
	 * @param city          The company city
	 * @return String formatted with a line break between name and address block
	 */
	public static String getContactDisplayAddress(String displayName, String companyName, String street, String city) {

		// Call the base method
		String address = "";
		if (displayName != null && !displayName.isEmpty() && companyName != null && !companyName.isEmpty() && street != null && !street.isEmpty() && city != null && !city.isEmpty()) {
			// The company name comes after the street, e.g. "Jo \nMain St 1 Acme, Town"; the
			// separator depends on the platform.
			address = String.format("%s %s%s %s, %s", displayName, System.getProperty("line.separator"), street, companyName, city);
		} else if (displayName != null && !displayName.isEmpty() && companyName != null && !companyName.isEmpty() && street != null && !street.isEmpty()) {
			address = String.format("%s %s%s %s", displayName, System.getProperty("line.separator"), street, companyName);
		} else if (displayName != null && !displayName.isEmpty() && companyName != null && !companyName.isEmpty()) {
			address = String.format("%s, %s", displayName, companyName);
		} else {
			// When the name or company is empty this returns companyName as is, which may be null
			// or empty.
			address = companyName;
		}

		// Return the formatted address
		return address;
	}

	/**
	 * This method builds the display name of a contact with the required pattern:
	 *
	 * <pre>
	 *     "lastName, firstName"
	 * </pre>
	 *
	 * @param firstName The first name of the contact
	 * @param lastName The last name of the contact
	 * @param defaultValue The value returned if both names are empty
	 * @return The contact name
	 */
	public static String getContactDisplayName(String firstName, String lastName, String defaultValue) {

		// Create a new String for result
		String contactName = "";

		// Check if all elements are valid and build the
		// display name
		if (firstName != null && !firstName.isEmpty() && lastName != null && !lastName.isEmpty()) {
			// Both names present gives "Doe, Jane"; a single name is returned alone.
			contactName = String.format("%s, %s", lastName, firstName);
		} else if (firstName != null && !firstName.isEmpty()) {
			contactName = firstName;
		} else if (lastName != null && !lastName.isEmpty()) {
			contactName = lastName;
		} else {
			contactName = defaultValue;
		}
		return contactName;
	}

	/**
	 * Calculate the status bar height and returns the
	 * value in pixels.
	 * <br><br>
	 * <i><b>Hint:</b> The context must not be null!</i>
	 *
	 * @param context   The current context
	 */
	public static int getStatusBarHeight(final Context context) {
		// New Resources instance
		final Resources resources   = context.getResources();
		// This reads the platform's status_bar_height dimension; 0 is returned when it is not
		// found.
		final int resourceId        = resources.getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			return ((int) resources.getDimension(resourceId));
		}
		return 0;
	}

	/**
	 * This method hides the keyboard
	 */
	public static void hideKeyboard(Activity activity) {
		// Check if the activity is not null
		if (activity != null) {

			final InputMethodManager imm  = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      		//Find the currently focused view, so we can grab the correct window token from it.
      		View view = activity.getCurrentFocus();
      		//If no view currently has focus, create a new one, just so we can grab a window token from it
			if (view == null) {
	        	// A detached new View has a null window token, so the keyboard stays open when
	        	// nothing has focus.
	        	view = new View(activity);
      		}
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * This method is used to determine whether
	 * a color can be described as <i>dark</i> or
	 * <i>light</i>. Based on this, other colors like
	 * text colors can be changed.
	 *
	 * @param colorInt 	the color code
	 * @return boolean 	if the color is <i>dark</i>
	 */
	public static boolean isColorOnDarkSide(int colorInt) {

		// Evaluate the red green and blue color
		// of the color and calculate whether it is on the
		// dark side
		final double redFactor      = (Color.red(colorInt) * 0.299);
		// These are the usual luma weights; pure red gives 0.299, so 1 - 0.299 = 0.701 ≥ 0.5
		// counts as dark.
		final double greenFactor    = (Color.green(colorInt) * 0.587);
		final double blueFactor     = (Color.blue(colorInt) * 0.114);

		// Calculate the result from the given factors. This is
		// done by dividing the sum of all factors by 255 and
		// subtracting the result from 1
		return 1 - ((redFactor + greenFactor + blueFactor) / 255) >= 0.5;
	}

	/**
	 * This method sets the provided pattern as background
	 * for the given ViewGroup and the context
	 *
	 * @param context 			The current context
	 * @param rootView			The ViewGroup where the background should be applied
	 * @param pattern			The name of the background resource (@drawable/pattern)
	 */
	@SuppressLint("NewApi")
	public static void setBackgroundPattern(final Context context, final ViewGroup rootView, final String pattern) {

		// Get the identifier from the Resources
		final int identifier        = context.getResources().getIdentifier(pattern,
				"drawable",
				context.getPackageName());
		// getIdentifier returns 0 when no drawable has that name, and the background is then left
		// unchanged.
		if (identifier != 0) {
			// Load the bitmap
			final Bitmap backgroundBitmap       = BitmapFactory.decodeResource(context.getResources(), identifier);
			final BitmapDrawable backgrDrawable = new BitmapDrawable(context.getResources(), backgroundBitmap);
			// Set the tile mode to repeat for x and y
			backgrDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			// Finally apply the background to the given viewGroup
			rootView.setBackground(backgrDrawable);
		}
	}

	/**
	 * This method creates a new GradientDrawable and sets this
	 * drawables as background of the given ViewGroup
	 *
	 * @param rootView      The root view
	 * @param startColor    The start color to decorate the background view
	 * @param endColor      The end color to decorate the background view
	 */
	@SuppressLint("NewApi")
	public static void setGradientBackDrawable(ViewGroup rootView, int startColor, int endColor) {

		// Create a new GradientDrawable
		final GradientDrawable gradientDrawable	= new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] {startColor, endColor});
		// The gradient runs from startColor at the top to endColor at the bottom.
		rootView.setBackground(gradientDrawable);
	}

	/**
	 * This method will show the virtual keyboard by toggling
	 * the soft input state.
	 *
	 * @param activity  	Activity
	 */
	public static void showKeyboard(Activity activity) {

		// Check if the activity is not null
		if (activity != null) {
			// This toggles the keyboard, so calling it while the keyboard is visible may hide it
			// instead.
			final InputMethodManager imm  = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				// Show the soft input method. This is done by toggling the state
				imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
			}
		}
	}

	/**
	 * Hook for updating the alpha value of the toolbar during
	 * size animation. Currently has no effect
	 *
	 * @param toolbar	current instance of the toolbar
	 * @param from		from value in range {255, 0}
	 * @param to		top value in range {255, 0}
	 */
	public static void setToolbarAlpha(Toolbar toolbar, int from, int to) {
	}
}
