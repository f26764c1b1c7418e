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
     * Hashed by the same ids as equals, so editing value or note keeps an entry's hash.
     */
    override fun hashCode(): Int {
        var result = documentAttributeId.hashCode()
        result = 31 * result + documentId.hashCode()
        return result
    }

    override fun toString(): String =
        "DocumentAttributeValue(documentId=$documentId, documentAttributeId=$documentAttributeId)"
}
