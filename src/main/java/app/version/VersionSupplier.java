package app.version;

/**
 * Supplies a text naming the libraries in use and their versions.
 */
public interface VersionSupplier {
    String describe();
}
