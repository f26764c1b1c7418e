package extensions

import android.graphics.Color

/**
 * True when the colour's perceived brightness (ITU-R BT.601 weights) is below one half.
 */
fun Int.isDarkColor(): Boolean =
	(0.299 * Color.red(this) + 0.587 * Color.green(this) + 0.114 * Color.blue(this)) / 255 < 0.5
