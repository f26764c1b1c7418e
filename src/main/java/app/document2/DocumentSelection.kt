package app.document2

class DocumentSelection(val id: String) {
    var displayName: String = ""
    var thumbnailPath: String? = null
    var isSelected: Boolean = false

    /**
     * Equal by id alone, while the hash also uses display name, thumbnail and selection, so
     * toggling isSelected changes the hash.
     */
    override fun equals(other: Any?): Boolean =
        other is DocumentSelection && id == other.id

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + displayName.hashCode()
        result = 31 * result + (thumbnailPath?.hashCode() ?: 0)
        result = 31 * result + isSelected.hashCode()
        return result
    }
}
