package app.contacts

import de.foxdox.postbox.R

/**
 * String ids of the labels for SortOrder's keys.
 */
object SortLabels {
	val sortByName = R.string.SortByName
	val sortByCreated = R.string.SortByCreated
	val sortByModified = R.string.SortByModified
}
