/*
 * A RecyclerView that sets its own layout manager and a divider decoration for vertically stacked
 * rows when constructed, so layouts need no code to configure either.
 */
package de.galdaren.foxdox.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/** Vertical list with a divider line between its rows. */
class DividerRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    init {
        layoutManager = FoxdoxLayoutManager(context)
        addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }
}
