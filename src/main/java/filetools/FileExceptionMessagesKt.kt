/*
 * Builds an exception message from a file path, adding an optional second file after " -> " and an
 * optional reason after ": ".
 */
package filetools

import java.io.File

internal fun File.exceptionMessage(other: File? = null, reason: String? = null): String =
    buildMessage(this, other, reason)
private fun buildMessage(file: File, other: File? = null, reason: String? = null): String =
    StringBuilder(file.toString()).apply {
        if (other != null) {
            append(" -> $other")
        }
        if (reason != null) {
            append(": $reason")
        }
    }.toString()
