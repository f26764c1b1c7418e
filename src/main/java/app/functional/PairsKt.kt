/*
 * Creates a Pair from two values without naming its type arguments.
 */
package app.functional

inline fun <A, B> pairOf(
    first: A,
    second: B
): Pair<A, B> {
   return Pair(first, second)
}
