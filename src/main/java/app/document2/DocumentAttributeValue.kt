package app.document2

class DocumentAttributeValue(val documentId: String, val documentAttributeId: String) {
    var value: String = ""
    var note: String = ""

    /**
     * Equality is by the document and attribute ids; value and note are ignored.
     */
    override fun equals(other: Any?): Boolean =
        if (other is DocumentAttributeValue) {
            documentAttributeId == other.documentAttributeId && documentId == other.documentId
        } else {
            super.equals(other)
        }

    /**
     * Value and note also feed the hash, so editing them changes the hash of an entry kept in a
     * hashed collection.
     */
    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + documentAttributeId.hashCode()
        result = 31 * result + documentId.hashCode()
        result = 31 * result + note.hashCode()
        return result
    }

    override fun toString(): String =
        "DocumentAttributeValue(documentId=$documentId, documentAttributeId=$documentAttributeId)"
}
