/*
 * Lazily walks a file tree as a sequence, in top-down or bottom-up order. Each iterator keeps a
 * stack of nodes, one per directory being read, with a one-shot node when the start is a plain
 * file. The iterator repeatedly asks the top node for its next file. It pops the node when that
 * file is null, and pushes a new directory node when the file is a subdirectory that may still be
 * descended into. Optional callbacks run when a directory is entered, left or cannot be listed,
 * and maxDepth caps how deep the stack may grow.
 */
package filetools

import java.io.File
import java.io.IOException
import java.util.ArrayDeque
import kotlin.io.AccessDeniedException

/**
 * maxDepth limits the stack size: a subdirectory gets its own node only while fewer than maxDepth
 * nodes are stacked.
 */
class FileTreeWalk private constructor (
    private val start: File,
    private val direction: WalkDirection,
    private val onEnter: ((File) -> Boolean)?,
    private val onLeave: ((File) -> Unit)?,
    private val onFail: ((File, IOException) -> Unit)?,
    private val maxDepth: Int
) : Sequence<File> {

    /**
     * Creates a walk with no enter, leave or fail callbacks and a depth limit of
     * Integer.MAX_VALUE.
     */
    internal constructor(start: File, direction: WalkDirection) : this(start, direction, null, null, null, Integer.MAX_VALUE)

    /**
     * Returns an iterator walking through files.
     */

    override fun iterator(): Iterator<File> = FileIterator()

    /**
     * Node of the walk, [root] is its file or directory.
     */

    private abstract class Node(val root: File) {
        /**
         * Returns the next unvisited file
         */

        abstract fun nextFile(): File?
    }

    private abstract class DirectoryNode(rootDir: File) : Node(rootDir)

    private inner class FileIterator : AbstractIterator<File>() {
        /**
         * Each node above the bottom belongs to a subdirectory of the node beneath it, and only
         * the top node is read.
         */
        private val stack = ArrayDeque<Node>()

        /**
         * A start path that is neither a directory nor a file, such as a missing one, yields an
         * empty sequence.
         */
        init {
            if (start.isDirectory) {
                stack.push(directoryNode(start))
            } else if (start.isFile) {
                stack.push(FileNode(start))
            } else {
                done()
            }
        }

        private fun directoryNode(rootDir: File): DirectoryNode = when (direction) {
            WalkDirection.TOP_DOWN -> TopDownDirectoryNode(rootDir)
            WalkDirection.BOTTOM_UP -> BottomUpDirectoryNode(rootDir)
        }

        /**
         * Loops until some node yields a file to return; it returns null once the stack is empty.
         */
        private fun gotoNext(): File? {
            while (true) {
                val topNode = stack.peek() ?: return null
                val nextFile = topNode.nextFile()

                if (nextFile == null) {
                    stack.pop()
                } else {
                    // Without the root check, a directory node returning its own directory would
                    // push a fresh node for it again and again. With maxDepth 1, the start node
                    // fills the stack, so its subdirectories are returned but not entered.
                    if (nextFile == topNode.root || !nextFile.isDirectory || stack.size >= maxDepth) {
                        return nextFile
                    } else {
                        stack.push(directoryNode(nextFile))
                    }
                }
            }
        }

        override fun computeNext() {
            val nextFile = gotoNext()
            if (nextFile != null) setNext(nextFile) else done()
        }

        private inner class TopDownDirectoryNode(rootDir: File) : DirectoryNode(rootDir) {

            /** Indicates that rootDir itself has already been returned. */
            private var rootVisited: Boolean = false

            /** Contents of the directory. */
            private var files: Array<File>? = null

            /** Index of the next file. */
            private var index: Int = 0

            /**
             * Returns the directory itself first, then lists it on the next call and returns its
             * entries one by one. When there are no more entries it calls onLeave and returns
             * null, which pops this node.
             */
            override fun nextFile(): File? {
                if (!rootVisited) {
                    // If onEnter rejects the directory, returning null here skips the directory
                    // and everything under it.
                    if (onEnter?.invoke(root) == false)
                        return null
                    rootVisited = true
                    return root
                } else if (files == null || index < files!!.size) {

                    if (files == null) {
                        // Listing is deferred until after the directory itself has been returned.
                        // A null result means it could not be listed, which is reported through
                        // onFail.
                        files = root.listFiles()

                        if (files == null) {
                            onFail?.invoke(root, AccessDeniedException(root, reason = "Cannot list files in a directory"))
                        }

                        // A directory that cannot be listed or is empty is still left through
                        // onLeave, so every returned directory gets a matching leave call.
                        if (files == null || files!!.isEmpty()) {
                            onLeave?.invoke(root)
                            return null
                        }
                    }

                    return files!![index++]
                } else {
                    onLeave?.invoke(root);
                    return null;
                }
            }
        }

        private inner class BottomUpDirectoryNode(rootDir: File) : DirectoryNode(rootDir) {

            /** Indicates that all directory's files were visited. */
            private var rootVisited: Boolean = false

            /** Contents of the directory. */
            private var files: Array<File>? = null

            /** Index of the next file. */
            private var index: Int = 0

            /** Indicates that listing the directory failed. */
            private var failed: Boolean = false

            /**
             * Returns every entry before the directory itself, then onLeave and null. With a
             * directory a holding file f and subdirectory b with file g, the order is f, g, b, a,
             * assuming f is listed before b.
             */
            override fun nextFile(): File? {
                if (!failed && files == null) {
                    if (onEnter?.invoke(root) == false)
                        return null
                    files = root.listFiles()
                    if (files == null) {
                        onFail?.invoke(root, AccessDeniedException(root, reason = "Cannot list files in a directory"))
                        // The failed flag stops this node from calling onEnter again or re-listing
                        // on later calls, so it moves straight on to returning the root.
                        failed = true
                    }
                }
                if (files != null && index < files!!.size) return files!![index++]
                else if (!rootVisited) {
                    rootVisited = true
                    return root
                } else {
                    onLeave?.invoke(root)
                    return null
                }
            }
        }

        private inner class FileNode(rootFile: File) : Node(rootFile) {
            private var rootVisited: Boolean = false

            /**
             * Returns its file exactly once, then null.
             */
            override fun nextFile(): File? {
                if (rootVisited) {
                    return null
                } else {
                    rootVisited = true
                    return root
                }
            }
        }
    }
}
