package app.version;

/**
 * Safely looks up the Kotlin runtime version, null when it is not available
 */
public final class SafeVersionLookup {

  /**
   * Returns null rather than throwing when the Kotlin runtime classes are absent from the
   * classpath.
   */
  public static String lookup() {
    try {
      return kotlin.KotlinVersion.CURRENT.toString();
    } catch (final NoClassDefFoundError error) {
      return null;
    }
  }
}
