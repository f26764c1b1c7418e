package sequences

fun <T> Sequence<T>.asIterable(): Iterable<T> {
    // Each iteration calls iterator() again, so a once-only sequence still allows one pass.
    return Iterable { iterator() }
}

fun <T, C : MutableCollection<in T>> Sequence<T>.toCollection(destination: C): C {
    for (item in this) {
        destination.add(item)
    }
    return destination
}

/**
 * Returns a [List] containing all elements of the original sequence.
 *
 * The operation is _terminal_.
 */
fun <T> Sequence<T>.toList(): List<T> {
    // The buffer is copied, so the caller never holds the mutable list.
    return this.toMutableList().toList()
}

/**
 * Returns a [MutableList] filled with all elements of this sequence.
 *
 * The operation is _terminal_.
 */
fun <T> Sequence<T>.toMutableList(): MutableList<T> {
    return toCollection(ArrayList<T>())
}
