/*
 * Finds which segment of a SegmentedByteString holds a byte position, by a binary search for pos +
 * 1.
 */
package app.io

import okio.SegmentedByteString

object SegmentSearch {

    fun SegmentedByteString.segment(pos: Int): Int = X().binarySearch(
        value = pos + 0x00000001,
        fromIndex = 0x00000000,
        toIndex = Y().size
    ).let { index ->
        when {
            // A miss comes back as -(insertion point) - 1, so inv() turns -3 back into 2.
            index < 0 -> index.inv()
            else -> index
        }
    }

    fun IntArray.binarySearch(value: Int, fromIndex: Int, toIndex: Int): Int {
        var lo = fromIndex
        var hi = toIndex - 1

        while (lo <= hi) {
            val mid = (lo + hi).ushr(1)
            val midVal = this[mid]
            when {
                midVal < value -> lo = mid + 1
                // Reached only when midVal equals value.
                midVal <= value -> return mid
                else -> hi = mid - 1
            }
        }
        return -lo - 1
    }
}
