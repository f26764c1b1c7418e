/*
 * Chooses an icon resource for a MIME type string and converts HTML strings to Spanned.
 * getFileType first tries an exact match in the table, then falls back on the type's leading
 * prefix, and finally on a generic file icon.
 */
package app.util

import android.text.Spanned
import androidx.core.text.HtmlCompat
import app.common.IconResources

/**
 * Keys are matched exactly and case-sensitively. A value with parameters, such as
 * "application/pdf; charset=binary", misses the table and, as it starts with no listed prefix,
 * gets IconResources.file.
 */
private val mimeTypes = hashMapOf(
    "application/pdf" to IconResources.pdf,
    "application/vnd.ms-outlook" to IconResources.outlook,
    "application/zip" to IconResources.zip,
    "message/rfc822" to IconResources.mail,

    // Excel
    "application/vnd.ms-excel" to IconResources.spreadsheet,
    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" to IconResources.spreadsheet,
    "application/vnd.openxmlformats-officedocument.spreadsheetml.template" to IconResources.spreadsheet,
    "application/vnd.ms-excel.sheet.macroEnabled.12" to IconResources.spreadsheet,
    "application/vnd.ms-excel.sheet.binary.macroEnabled.12" to IconResources.spreadsheet,
    "application/vnd.oasis.opendocument.spreadsheet" to IconResources.spreadsheet,
    "application/vnd.oasis.opendocument.spreadsheet-template" to IconResources.spreadsheet,

    // Word
    "application/msword" to IconResources.document,
    "application/vnd.openxmlformats-officedocument.wordprocessingml.document" to IconResources.document,
    "application/vnd.openxmlformats-officedocument.wordprocessingml.template" to IconResources.document,
    "application/vnd.ms-word.document.macroEnabled.12" to IconResources.document,
    "application/vnd.ms-word.template.macroEnabled.12" to IconResources.document,
    "application/vnd.oasis.opendocument.text" to IconResources.document,
    "application/vnd.oasis.opendocument.text-template" to IconResources.document,

    // Powerpoint
    "application/vnd.ms-powerpoint" to IconResources.presentation,
    "application/vnd.openxmlformats-officedocument.presentationml.presentation" to IconResources.presentation,
    "application/vnd.openxmlformats-officedocument.presentationml.template" to IconResources.presentation,
    "application/vnd.openxmlformats-officedocument.presentationml.slideshow" to IconResources.presentation,
    "application/vnd.ms-powerpoint.addin.macroEnabled.12" to IconResources.presentation,
    "application/vnd.ms-powerpoint.presentation.macroEnabled.12" to IconResources.presentation,
    "application/vnd.ms-powerpoint.template.macroEnabled.12" to IconResources.presentation,
    "application/vnd.ms-powerpoint.slideshow.macroEnabled.12" to IconResources.presentation,
    "application/vnd.oasis.opendocument.presentation" to IconResources.presentation,
    "application/vnd.oasis.opendocument.presentation-template" to IconResources.presentation

)

/**
 * In compact mode, block elements are separated by single line breaks rather than blank lines.
 */
fun String.toSpanned(): Spanned {
    return HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_COMPACT)
}

/**
 * For example, "image/png" is not in the table and gets IconResources.image, while
 * "application/json" matches neither step and gets IconResources.file.
 */
fun String.getFileType(): Int {
    return mimeTypes[this] ?: when {
        // The prefix checks are case-sensitive, so "Image/png" falls through to
        // IconResources.file.
        startsWith("image/") -> IconResources.image
        startsWith("video/") -> IconResources.video
        startsWith("text/") -> IconResources.text
        startsWith("audio/") -> IconResources.audio
        else -> IconResources.file
    }
}
