/*
 * Contract for contacts or groups whose corner kind and document source can be changed.
 */
package app.contacts

import model.CornerPosition
import model.DocumentsFrom

interface EditableContact {
	val id: String
	val name: String
	val isGroup: Boolean
	var kind: CornerPosition
	var documentsFrom: DocumentsFrom
}
