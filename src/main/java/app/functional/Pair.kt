/*
 * An immutable, serializable two-value holder whose equality and hash depend on both values, in
 * order.
 */
package app.functional

data class Pair<out A, out B> (
    val first: A,
    val second: B
)  : java.io.Serializable {

    override fun toString(): String {
        return "(${first}, ${second})"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Pair<*, *>) return false

        if (first != other.first) return false
        if (second != other.second) return false

        return true
    }

    /**
     * Null components hash as 0; e.g. Pair(null, 5) gives 31 * 0 + 5 = 5.
     */
    override fun hashCode(): Int {
        var result = first?.hashCode() ?: 0
        result = 31 * result + (second?.hashCode() ?: 0)
        return result
    }

}
