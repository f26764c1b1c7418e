package lists

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.SortingBottomSheetBinding
import app.contacts.SortOrder
import app.ui.UiActions
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The sort options of a list (layout_list_sorting_bottom_sheet): shows the list's order and hands
 * the chosen one to UiActions.deliverResult, for the result listener the list screen set. The
 * order is changed in place, so the list's sort row shows it too.
 */
class SortingBottomSheetFragment : BottomSheetDialogFragment() {

    /** Kept in the arguments, so a sheet the system recreates shows the same order. */
    private val sortOrder: SortOrder
        get() = requireArguments().getSerializable("SortOrder") as SortOrder

    companion object Factory {

        fun newInstance(sortOrder: SortOrder): SortingBottomSheetFragment {
            val fragment = SortingBottomSheetFragment()
            fragment.arguments = Bundle().apply { putSerializable("SortOrder", sortOrder) }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = SortingBottomSheetBinding.inflate(inflater, container, false)
        binding.setSortingState(sortOrder)
        // The radios stand for the orders the binding checks them by: 0, 1 and 2.
        binding.radioDefault.setOnClickListener { choose { order = 0 } }
        binding.radioDescending.setOnClickListener { choose { order = 1 } }
        binding.radioAscending.setOnClickListener { choose { order = 2 } }
        binding.ascendingContainer.setOnClickListener { choose { isAscending = true } }
        binding.descendingContainer.setOnClickListener { choose { isAscending = false } }
        return binding.root
    }

    private fun choose(change: SortOrder.() -> Unit) {
        sortOrder.change()
        UiActions.deliverResult(sortOrder)
        dismiss()
    }
}
