/*
 * Holds total and used disk space, set from longs and stored as floats, and derives a usage
 * percentage and a formatted usage string.
 */
package app.account

import android.content.Context
import app.util.formatFileSize
import de.foxdox.postbox.R

/**
 * Container object to store disk space and disk space usage information
 */
class DiskSpace {
    private var totalSpace: Float = 0f
    private var usedSpace: Float = 0f

    fun formatUsage(context: Context): String =
            String.format(context.getString(R.string.StorageUsed), usedSpace.formatFileSize(), totalSpace.formatFileSize())

    /**
     * E.g. 250 used of 1000 total gives 25; a zero total yields 0.
     */
    val usedPercent: Int
        get() = if (totalSpace != 0f) (usedSpace / totalSpace * 100).toInt() else 0

    fun setTotalSpace(space: Long) {
        totalSpace = space.toFloat()
    }

    fun setUsedSpace(space: Long) {
        usedSpace = space.toFloat()
    }
}
