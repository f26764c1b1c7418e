/*
 * Describes one attribute of a document type, with name, rank, order and weight as editable
 * values.
 */
package app.document2

import java.io.Serializable

class DocumentAttribute(val id: String, var documentTypeId: String) : Serializable {
    var name: String? = null
    var rank: Int = 0
    var order: Int = 0
    var weight: Int = 0

    /**
     * Two attributes are equal only when both id and documentTypeId match; name, rank, order and
     * weight are ignored, and hashCode combines the same two ids.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DocumentAttribute) {
            return false
        }
        if (id != other.id) {
            return false
        }
        if (documentTypeId != other.documentTypeId) {
            return false
        }
        return true
    }

    override fun hashCode(): Int =
        31 * id.hashCode() + documentTypeId.hashCode()

    override fun toString(): String =
        "DocumentAttribute(id=$id, documentTypeId=$documentTypeId)"
}
