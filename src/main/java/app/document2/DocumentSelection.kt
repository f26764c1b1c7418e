package app.document2

class DocumentSelection(val id: String) {
    var displayName: String = ""
    var thumbnailPath: String? = null
    var isSelected: Boolean = false

    /**
     * Equal and hashed by id alone, so toggling isSelected keeps an entry's hash.
     */
    override fun equals(other: Any?): Boolean =
        other is DocumentSelection && id == other.id

    override fun hashCode(): Int = id.hashCode()
}
