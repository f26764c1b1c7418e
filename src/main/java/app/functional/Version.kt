/*
 * Packs a three-part version into one Int so that comparison, equality and hashing all work on
 * that single number.
 */
package app.functional

class Version(
    private val major: Int,
    private val minor: Int,
    private val patch: Int
) : Comparable<Version> {

    // 0..255.0..255.0..255
    private val encoded = encode(major, minor, patch)

    companion object {

        val currentVersion = CurrentVersionHolder.createCurrentVersion()

        // Each part takes one byte: 1.7.20 becomes 65536 + 1792 + 20 = 67348, and a part outside
        // 0..255 throws IllegalArgumentException.
        private fun encode(major: Int, minor: Int, patch: Int): Int {
            require(major in 0..255 && minor in 0..255 && patch in 0..255) {
                "Version components are out of range: $major.$minor.$patch"
            }
            return major.shl(16) + minor.shl(8) + patch
        }

    }

    /**
     * Encoded values stay below 2^24, so the subtraction cannot overflow.
     */
    override fun compareTo(other: Version): Int = encoded - other.encoded

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return (other as? Version)?.encoded == this.encoded
    }

    override fun hashCode(): Int = encoded

    override fun toString(): String = "$major.$minor.$patch"

}
