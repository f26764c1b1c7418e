package model

/**
 * Which corners of a list row are rounded: the first row of a section gets TOP, the last BOTTOM,
 * a single row TOP_BOTTOM, the rows between NONE.
 */
enum class CornerPosition {
	NONE,
	TOP,
	BOTTOM,
	/**
	 * A section of a single row needs both corners, not TOP or BOTTOM alone.
	 */
	TOP_BOTTOM
}
