/*
 * Holds a status notice (level, title, optional description) and maps its level to colors: the
 * level picks the background, whose darkness then picks the text color.
 */
package de.galdaren.foxdox.model

import android.content.Context
import de.foxdox.postbox.R
import androidx.core.content.ContextCompat
import extensions.isDarkColor

class StatusMessage @JvmOverloads constructor(var level: String = "info",
               var title: String = "",
               var description: String? = null) {

    fun getBackgroundColor(context: Context): Int {
        // Any level other than "warn" or "error", such as "debug", falls back to the info color.
        return ContextCompat.getColor(context, when (level) {
                "warn" -> R.color.statusWarnColor
                "error" -> R.color.statusErrorColor
                else -> R.color.statusInfoColor
            })
    }

    fun getTextColorRes(context: Context): Int {
        return ContextCompat.getColor(context, if (getBackgroundColor(context).isDarkColor()) R.color.colorForeground else R.color.textColorPrimary)
    }
}
