/*
 * Inserts header rows into a wrapped adapter's list. Each position is checked against the header
 * positions from headers, then either shown as a header TextView or translated to a wrapped
 * position and delegated. A change in the wrapped adapter, in sections or in sortOrder triggers a
 * full notifyDataSetChanged. Header positions are recomputed on every call rather than cached.
 */
package lists

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.contacts.SortOrder
import app.ui.UiActions
import de.foxdox.postbox.R

/**
 * Wraps a list adapter and shows a header row before the wrapped item each [ListItem] names: the
 * sort order for SORT, "Documents from <name>" for DOCUMENTS_FROM_CONTACT, the title otherwise.
 */
class SectionAdapter(private val context: Context?, wrapped: RecyclerView.Adapter<*>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The unchecked cast lets view holders of any type be passed back to the wrapped adapter
     * unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    private val adapter = wrapped as RecyclerView.Adapter<RecyclerView.ViewHolder>

    var sections: List<ListItem> = emptyList()
        set(value) {
            // Sorting keeps header positions ascending, which headers relies on when it shifts
            // each header by its index.
            field = value.sortedBy { it.position }
            notifyDataSetChanged()
        }
    private var sortOrder: SortOrder? = null

    init {
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = notifyDataSetChanged()
        })
    }

    fun setSortOrder(sortOrder: SortOrder) {
        this.sortOrder = sortOrder
        notifyDataSetChanged()
    }

    /** Adapter positions of the headers; a header counts only when the wrapped list reaches it. */
    private fun headers(): List<Pair<Int, ListItem>> {
        val count = adapter.itemCount
        if (count == 0) return emptyList()
        // A section at wrapped position p is drawn after the headers kept before it, so its
        // adapter position is p plus its index. Example: sections at 0 and 3 over five items give
        // headers at 0 and 4, seven rows in all. A section at the count itself is kept and ends
        // the list. An empty wrapped list shows no headers.
        return sections.filter { it.position <= count }.mapIndexed { index, section -> (section.position + index) to section }
    }

    private fun sectionAt(position: Int): ListItem? = headers().firstOrNull { it.first == position }?.second

    /**
     * Subtracts the headers placed before position; in the example above, row 5 maps to wrapped
     * item 3.
     */
    private fun wrappedPosition(position: Int): Int = position - headers().count { it.first < position }

    override fun getItemCount(): Int = adapter.itemCount + headers().size

    override fun getItemViewType(position: Int): Int =
        if (sectionAt(position) != null) SECTION_VIEW_TYPE else adapter.getItemViewType(wrappedPosition(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType != SECTION_VIEW_TYPE) return adapter.onCreateViewHolder(parent, viewType)
        val text = TextView(parent.context)
        // Gives 16 dp horizontal and 8 dp vertical padding, converted to pixels by the screen
        // density.
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        text.setPadding(padding, padding / 2, padding, padding / 2)
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(text) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val section = sectionAt(position)
        if (section == null) {
            adapter.onBindViewHolder(holder, wrappedPosition(position))
            return
        }
        val ctx = context ?: holder.itemView.context
        // The sort row opens the sorting sheet on the list's order; other headers take no taps.
        holder.itemView.setOnClickListener(if (section.type != SectionType.SORT) null else View.OnClickListener {
            sortOrder?.let { UiActions.showFragment(SortingBottomSheetFragment.newInstance(it)) }
        })
        (holder.itemView as TextView).text = when (section.type) {
            SectionType.SORT -> sortOrder?.let {
                "${it.getLabel(ctx) ?: ""} (${ctx.getString(if (it.isAscending) R.string.SortAscending else R.string.SortDescending)})"
            } ?: ""
            SectionType.DOCUMENTS_FROM_CONTACT -> ctx.getString(R.string.DocumentsFromSubtitle, section.title)
            SectionType.FOLDERS_FROM -> section.title ?: ""
        }
    }

    companion object {
        /**
         * Int.MIN_VALUE keeps header rows apart from the wrapped adapter's view types unless that
         * adapter uses the same value.
         */
        private const val SECTION_VIEW_TYPE = Int.MIN_VALUE
    }
}
