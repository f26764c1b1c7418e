package de.galdaren.foxdox.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import de.foxdox.postbox.R
import model.CornerPosition

class RoundedCornerLayout(context: Context, attributes: AttributeSet?) : FrameLayout(context, attributes) {
    /**
     * Ermöglicht das Setzen der Position der Rundungen (oben, unten, beide) oder keine Rundungen.
     * Setter nimmt einen String entgegen: "top", "bottom", "top_bottom", "none"
     */
    var cornerPosition: String? = null
        set(value) {
            field = value
            // The string is upper-cased to match the constant names, so "top_bottom" becomes
            // TOP_BOTTOM; null throws, and valueOf throws IllegalArgumentException for any unknown
            // name.
            val enumValue = value!!.uppercase()
            setCorners(CornerPosition.valueOf(enumValue))
        }

    /**
     * Hilfsfunktion, um die Rundungen basierend auf dem Enum zu setzen
     */
    fun setCorners(listCornerPosition: CornerPosition) {
        // Each position maps to its own background selector; NONE uses the plain list selector.
        when (listCornerPosition) {
            CornerPosition.TOP -> setBackgroundResource(R.drawable.selector_rounded_top_corners)
            CornerPosition.BOTTOM -> setBackgroundResource(R.drawable.selector_rounded_bottom_corners)
            CornerPosition.TOP_BOTTOM -> setBackgroundResource(R.drawable.selector_rounded_corners)
            CornerPosition.NONE -> setBackgroundResource(R.drawable.selector_list_view)
        }
    }
}
