package model

/**
 * Where the documents behind a root list entry come from.
 */
enum class DocumentsFrom {
	/**
	 * Entries backed by the user's own folders, as opposed to the other three sources.
	 */
	FOLDERS,
	SYSTEM,
	FAVORITES,
	CONTACTS
}
