package filetools

import java.io.File

/**
* Returns sequence of files and directories located in this directory and all subdirectories.
* Depending on [direction] provided files will be iterated in one order or another.
* There is no guarantee of any particular order of files in each level.
*
* @param direction walking direction, bottom-up or top-down.
*
* @return sequence of files in this directory and all subdirectories.
*/
public fun File.walk(direction: WalkDirection): FileTreeWalk =
    FileTreeWalk(this, direction)

/**
* Returns sequence of files and directories located in this directory and all subdirectories.
* Files are iterated in bottom-up order: every directory is visited after all of its files
* and subdirectories were visited.
* There is no guarantee of any particular order of files in each level.
*
* @return sequence of files in this directory and all subdirectories.
*/
public fun File.walkBottomUp(): FileTreeWalk = walk(WalkDirection.BOTTOM_UP)
