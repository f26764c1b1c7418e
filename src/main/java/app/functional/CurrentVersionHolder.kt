/*
 * Supplies the Version that Version.currentVersion holds, here 1.7.20.
 */
package app.functional

internal object CurrentVersionHolder {
    fun createCurrentVersion(): Version {
        return Version(
            major = 1,
            minor = 7,
            patch = 20
        )
    }
}
