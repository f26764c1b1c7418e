package app.version;

/**
 * One library's name and version.
 */
public interface LibraryVersion {
    /**
     * Kept in a HashSet, so equals and hashCode decide what counts as a duplicate.
     */
    String getLibraryName();

    String getVersion();
}
