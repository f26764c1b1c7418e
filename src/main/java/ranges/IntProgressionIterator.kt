/*
 * Yields first, then first + step and so on, until it returns last. An empty direction, such as
 * first 1, last 0 and step 1, sets hasNext false from the start.
 */
package ranges

import java.util.NoSuchElementException

internal class IntProgressionIterator(first: Int, last: Int, step: Int) :
	IntIterator() {
	private val finalElement = last
	private var hasNext = if (step > 0) first <= last else first >= last
	private val step = step
	private var next = if (hasNext) first else finalElement
	override operator fun hasNext(): Boolean {
		return hasNext
	}

	override fun nextInt(): Int {
		val value = next
		// The end is found by equality with last, and the call after that one throws.
		if (value == finalElement) {
			if (!hasNext) throw NoSuchElementException()
			hasNext = false
		} else {
			next += step
		}
		return value
	}
}
