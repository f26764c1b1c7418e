package lists;

/**
 * Kind of a section header in a list: the sort header at the top, or the header over the items
 * shared by a contact.
 */
public enum SectionType {
    SORT,
    FOLDERS_FROM,
    DOCUMENTS_FROM_CONTACT
}
