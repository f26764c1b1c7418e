package lists

/**
 * A header row shown before the item at [position] of the wrapped list; [title] names the contact
 * or group the following items come from.
 */
class ListItem @JvmOverloads constructor(val position: Int, val type: SectionType, val title: String? = null)
