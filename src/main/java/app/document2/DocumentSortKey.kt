/*
 * Orders documents with folders first and then by sortName, while identity rests on id alone.
 */
package app.document2

class DocumentSortKey(val id: String) : Comparable<DocumentSortKey>{
    var sortName: String = ""
    var isFolder: Boolean = false

    // Folders sort before other entries, then by name
    override fun compareTo(other: DocumentSortKey): Int =
        if (isFolder == other.isFolder) {
            // String.compareTo is case-sensitive, so "B" sorts before "a". Two keys with the same
            // flag and name compare as 0 even with different ids, so a sorted set keeps only one.
            sortName.compareTo(other.sortName)
        } else if (isFolder) {
            -1
        } else if (other.isFolder) {
            1
        } else {
            sortName.compareTo(other.sortName)
        }

    override fun equals(other: Any?): Boolean =
        (other is DocumentSortKey) && id == other.id

    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String =
        sortName
}
