package app.contacts

import app.documents.CornerPosition
import app.documents.DocumentAttributeDao

/**
 * kind and documentsFrom are mutable so callers can edit them in place.
 */
interface EditableContact {
	val id: String
	val name: String
	val isGroup: Boolean
	var kind: CornerPosition
	var documentsFrom: DocumentAttributeDao
}
