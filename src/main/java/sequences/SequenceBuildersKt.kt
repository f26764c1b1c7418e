/*
 * Turns iterators and sequences into single-pass sequences without wrapping one that is already
 * constrained.
 */
package sequences

fun <T> Iterator<T>.asSequence(): Sequence<T> = Sequence { this }.constrainOnce()

internal fun <T> Sequence<T>.constrainOnce(): Sequence<T> {
    return if (this is ConstrainedOnceSequence<T>) this else ConstrainedOnceSequence<T>(
        this
    )
}
