package app.version;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide set of library versions, read by UserAgentProvider on each describe call.
 */
public class LibraryRegistry {
    private static final LibraryRegistry INSTANCE = new LibraryRegistry();

    private final Set<LibraryVersion> versions = new HashSet<>();

    public static LibraryRegistry getInstance() {
        return INSTANCE;
    }

    public Set<LibraryVersion> getRegisteredVersions() {
        // Copied under the set's lock, so callers get a snapshot that later changes to the set do
        // not reach and that they cannot change.
        synchronized (versions) {
            return Collections.unmodifiableSet(new HashSet<>(versions));
        }
    }
}
