/*
 * Holds a sort field code and its direction, and maps the code to a label and a query name.
 */
package app.contacts

import android.content.Context
import java.io.Serializable

class SortOrder : Serializable {

	companion object

	var order = 0
	var isAscending = true

	fun getLabel(context: Context): String? {
		// Codes 0 to 2 map to name, created and modified. Any other code gives null here and an
		// empty string from toString.
		return when (order) {
			0 -> context.getString(SortLabels.sortByName)
			1 -> context.getString(SortLabels.sortByCreated)
			2 -> context.getString(SortLabels.sortByModified)
			else -> null
		}
	}

	override fun toString(): String {
		return when (order) {
			0 -> "name"
			1 -> "created"
			2 -> "modified"
			else -> ""
		}
	}
}
