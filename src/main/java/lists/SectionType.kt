package lists

/** Kind of a header row that [SectionAdapter] puts between a list's items. */
enum class SectionType {
    /**
     * Only SORT headers take taps, which open the sorting sheet.
     */
    SORT,
    DOCUMENTS_FROM_CONTACT,
    FOLDERS_FROM
}
