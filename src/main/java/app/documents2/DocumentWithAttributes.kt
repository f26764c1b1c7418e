/*
 * Pairs a local document with its type name and an optional list of attribute values; equality and
 * hash use only the document and the type name, ignoring attributes.
 */
package app.documents2

import app.document2.LocalDocument
import java.io.Serializable

data class DocumentWithAttributes(val document: LocalDocument, var documentTypeName: String) : Serializable {
    var attributes: List<DocumentAttributeWithValue>? = null

    override fun equals(other: Any?): Boolean =
            when (other) {
                null -> false
                is DocumentWithAttributes -> {
                    if (document != other.document)
                        false
                    else documentTypeName == other.documentTypeName
                }
                else -> false
            }

    override fun hashCode(): Int = (document.hashCode() * 31 + documentTypeName.hashCode())
}
