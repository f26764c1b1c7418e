/*
 * Pairs a document attribute with an editable string value, hashing over both.
 */
package app.documents2

import app.document2.DocumentAttribute
import app.document2.DocumentAttributeValue
import java.io.Serializable

data class DocumentAttributeWithValue(val documentAttribute: DocumentAttribute, var value: String) : Serializable {

    /**
     * Equal to a DocumentAttributeValue with the same attribute id; any other object falls back to
     * Any's identity check.
     */
    override fun equals(other: Any?): Boolean =
            when (other) {
                is DocumentAttributeValue -> documentAttribute.id == other.documentAttributeId
                else -> super.equals(other)
            }

    override fun hashCode(): Int {
        return documentAttribute.hashCode() * 31 +
                value.hashCode()
    }

}
