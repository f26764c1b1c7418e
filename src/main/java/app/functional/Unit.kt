package app.functional

/**
 * The type with only one value: the Unit object. This type corresponds to the `void` type in Java.
 */
object Unit {
    /**
     * Prints like kotlin.Unit, but it is a separate object and never equal to it.
     */
    override fun toString(): String = "kotlin.Unit"
}
