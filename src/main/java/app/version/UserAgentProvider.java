/*
 * Builds a space-separated name/version string as a Firebase component. The set of LibraryVersion
 * components is formatted once when the component is created, and versions held in LibraryRegistry
 * are formatted afresh and appended on every describe call.
 */
package app.version;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

/**
 * Provides a string of library names and versions
 */
public class UserAgentProvider implements VersionSupplier {

  private final String libraryVersions;
  private final LibraryRegistry registry;

  UserAgentProvider(final Set<LibraryVersion> libraryVersions, final LibraryRegistry libraryRegistry) {
    this.libraryVersions = formatLibraries(libraryVersions);
    registry = libraryRegistry;
  }

  /**
   * Declares a dependency on every LibraryVersion registered in the container, which the factory
   * receives as a set.
   */
  public static Component<VersionSupplier> createComponent() {
    return Component
            .builder(VersionSupplier.class)
            .add(Dependency.setOf(LibraryVersion.class))
            .factory(c -> createInstance(c))
            .build();
  }

  private static VersionSupplier createInstance(final ComponentContainer c) {

    final Set<LibraryVersion> libraryVersions = c.setOf(LibraryVersion.class);
    final LibraryRegistry libraryRegistry = LibraryRegistry.getInstance();

    return new UserAgentProvider(libraryVersions, libraryRegistry);
  }

  private static String formatLibraries(final Set<LibraryVersion> libraries) {

    final StringBuilder sb = new StringBuilder();
    final Iterator<LibraryVersion> iter = libraries.iterator();

    // Order follows the set's iterator. For entries a 1.0 and b 2.0 the result is a/1.0 b/2.0 with
    // no trailing space, and an empty set gives an empty string.
    while(iter.hasNext()) {

      final LibraryVersion library = iter.next();

      sb.append(library.getLibraryName()).append('/').append(library.getVersion());
      if(iter.hasNext()) {
        sb.append(' ');
      }
    }

    return sb.toString();
  }

  @Override
  public String describe() {
    // With nothing registered, the cached string is returned alone, avoiding a trailing space.
    if(registry.getRegisteredVersions().isEmpty()) {
      return libraryVersions;
    } else {
      return libraryVersions + " " + formatLibraries(registry.getRegisteredVersions());
    }
  }
}
