/*
 * Edit text that sends taps on its right compound drawable to its own listener. On a touch-down,
 * the drawable's strip at the right edge is checked, widened by touchTolerance pixels on each side
 * and spanning the padded height. A hit calls the listener and consumes the event; anything else
 * falls through to normal text handling.
 */
package de.galdaren.foxdox.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.material.textfield.TextInputEditText

class DrawableTextInputEditText(context: Context, attrs: AttributeSet) : TextInputEditText(context, attrs) {
    var onRightDrawableClickListener: OnClickListener? = null
    internal var drawable: Drawable? = null
    var rightDrawable: Drawable? = null

    private val touchTolerance = 10

    init {
        // Index 2 of compoundDrawables is the right drawable, here the one set from the layout
        // attributes at construction.
        rightDrawable = this.compoundDrawables[2]
    }

    fun applyRightDrawable() {
        this.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rightDrawable, null)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (onRightDrawableClickListener != null &&
            compoundDrawables[2] != null &&
            event != null && event.action == MotionEvent.ACTION_DOWN) {
            val x = event.x.toInt()
            val y = event.y.toInt()
            val bounds = compoundDrawables[2].bounds
            // With a bounds width of 48 and the tolerance of 10, x must lie between right - 58 and
            // right - paddingRight + 10.
            if (x >= right - bounds.width() - touchTolerance &&
                x <= right - paddingRight + touchTolerance &&
                y >= paddingTop - touchTolerance &&
                y <= height - paddingBottom + touchTolerance) {
                onRightDrawableClickListener!!.onClick(this)
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
