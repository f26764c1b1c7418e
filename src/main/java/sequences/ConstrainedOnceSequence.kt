/*
 * Allows a sequence to be iterated only once. iterator() atomically swaps the source to null, so
 * any later call, from any thread, throws IllegalStateException.
 */
package sequences

import java.util.concurrent.atomic.AtomicReference

internal class ConstrainedOnceSequence<T>(sequence: Sequence<T>) : Sequence<T> {
    private val sourceRef: AtomicReference<Sequence<T>?> = AtomicReference(sequence)

    override fun iterator(): Iterator<T> {
        return (sourceRef.getAndSet(null) ?: throw IllegalStateException("This sequence can be consumed only once.")).iterator()
    }
}
