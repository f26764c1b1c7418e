/*
 * Formats a number with 1024 steps per unit, the given decimal places and the default locale. Each
 * unit switches at 1023 of the smaller unit. For example, 1023 gives 1023/1024 and prints as 1.0
 * KB.
 */
package app.util

import java.util.Locale

fun Number.formatFileSize(decimals: Int = 1): String {
    val size = this.toFloat()
    return when {
        size < 1023 ->
            return String.format(Locale.getDefault(), "%1." + decimals + "f B", size)
        size < 1024 * 1023 ->
            return String.format(Locale.getDefault(), "%1." + decimals + "f KB", size / 1024)
        size < 1024 * 1024 * 1023 ->
            return String.format(Locale.getDefault(), "%1." + decimals + "f MB", size / 1024 / 1024)
        else ->
            return String.format(Locale.getDefault(), "%1." + decimals + "f GB", size / 1024 / 1024 / 1024)
    }
}
