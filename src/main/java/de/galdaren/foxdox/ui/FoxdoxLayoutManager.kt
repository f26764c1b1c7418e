/*
 * Linear layout manager for RecyclerView that turns off predictive item animations and catches
 * IndexOutOfBoundsException during layout and vertical scrolling, logging it instead of letting it
 * crash the list.
 */
package de.galdaren.foxdox.ui

import android.content.Context
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FoxdoxLayoutManager : LinearLayoutManager {
    constructor(context: Context) : super(context)

    /**
     * Predictive animations need a pre-layout pass, and returning false skips it.
     */
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        }
        catch (ex: IndexOutOfBoundsException) {
            Log.e("onLayoutChildren", ex.toString())
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        return try {
            super.scrollVerticallyBy(dy, recycler, state)
        }
        catch (ex: IndexOutOfBoundsException) {
            Log.e("scrollVerticallyBy", ex.toString())
            // Reporting zero means the scroll counts as not consumed.
            0
        }

    }
}
