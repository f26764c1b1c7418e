/*
 * Int helpers: an exclusive-end range, clamping, a descending progression and two-argument min and
 * max.
 */
package ranges

public infix fun Int.until(to: Int): IntRange {
	// Computing to - 1 at Int.MIN_VALUE would overflow, so that case returns EMPTY; for example, 0
	// until 3 gives 0..2.
	return if (to <= Int.MIN_VALUE) IntRange.EMPTY else IntRange(this, to - 1)
}

public fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
	if (minimumValue > maximumValue)
		throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
	// For example, 5.coerceIn(0, 3) returns 3, and -1.coerceIn(0, 3) returns 0.
	return when {
		this < minimumValue -> minimumValue
		this > maximumValue -> maximumValue
		else -> this
	}
}
public infix fun Int.downTo(to: Int): IntProgression {
	return IntProgression.fromClosedRange(this, to, -1)
}
public fun minOf(a: Int, b: Int) : Int = if (a < b) a else b
public fun minOf(a: Long, b: Long): Long = if (a < b) a else b
public fun maxOf(a: Int, b: Int): Int = if (a > b) a else b
public fun maxOf(a: Long, b: Long): Long = if (a > b) a else b
