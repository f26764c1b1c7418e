/*
 * Copies collections into arrays. The reported size sets the starting capacity, but the iterator
 * decides how many elements are copied. toArray returns an Any? array whose length matches the
 * elements actually yielded. toArrayTyped reuses the caller's array when size fits; otherwise it
 * allocates an array with the same component type. Either path grows capacity by about 1.5 times
 * when the iterator yields more elements than size reported.
 */
package app.util3

public fun Collection<*>.toArray(): Array<Any?> = copyToArrayImpl(this)

/**
 * A single zero-length array is shared by every empty toArray result, so no allocation is made in
 * that case.
 */
private val EMPTY: Array<Any?> = arrayOf()

/**
 * Copies this collection into [array], or into a new array of the same component type
 * if [array] is too small. When [array] is reused and larger than the collection,
 * a `null` is written right after the last element.
 */
public fun Collection<*>.toArrayTyped(array: Array<Any?>): Array<Any?> {
    val size = size
    // When the collection is empty, a null is written at index 0 if there is room, following the
    // same terminator rule as a partly filled reused array.
    if (size == 0) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    val iterator = iterator()
    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    val resultType = array.javaClass.componentType
    @Suppress("UNCHECKED_CAST")
    var buf = if (size <= array.size) {
        array
    } else {
        // Reflection creates the new array with the argument's component type rather than Any.
        java.lang.reflect.Array.newInstance(resultType, size) as Array<Any?>
    }
    var index = 0
    while (true) {
        buf[index] = iterator.next()
        index++
        if (index >= buf.size) {
            if (!iterator.hasNext()) {
                return buf
            }
            // current capacity exceeded, perform resizing
            val newSize = (index * 3 + 1).ushr(1).let {
                if (it <= index) {
                    if (index >= (Int.MAX_VALUE - 2)) {
                        throw OutOfMemoryError()
                    } else {
                        Int.MAX_VALUE - 2
                    }
                } else {
                    it
                }
            }
            buf = buf.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            // The iterator ran out before the buffer filled. A reused caller array gets a null
            // after the last element, while a newly allocated one is trimmed to length index.
            if (buf === array) array[index] = null
            else buf = buf.copyOf(index)
            return buf
        }
    }
}

private fun copyToArrayImpl(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    // Both early returns give EMPTY, covering a size of zero and an iterator that yields nothing
    // even though size is nonzero.
    if (size == 0) return EMPTY
    val iterator = collection.iterator()
    if (!iterator.hasNext()) return EMPTY
    var index = 0
    var array = arrayOfNulls<Any>(size)
    while (true) {
        array[index++] = iterator.next()
        if (index >= array.size) {
            if (!iterator.hasNext()) {
                return array
            }
            // current capacity exceeded, perform resizing
            val newSize = (index * 3 + 1).ushr(1).let {
                if (it <= index) {
                    if (index >= (Int.MAX_VALUE - 2)) throw OutOfMemoryError()
                    Int.MAX_VALUE - 2
                } else it
            }
            array = array.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            // Trims to the number of elements actually yielded, so a reported size of 5 with only
            // 3 elements gives an array of length 3.
            return array.copyOf(index)
        }
    }
}
