/*
 * Order of a tree walk: each directory before its contents, or after them.
 */
package filetools

enum class WalkDirection {
    TOP_DOWN,
    BOTTOM_UP
}
