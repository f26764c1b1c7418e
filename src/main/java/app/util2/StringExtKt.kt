/*
 * String helpers. One decodes Base64 into text, one opens the string as a URL in a Custom Tab
 * tinted with the primary color, and one returns the uppercase hex SHA-256 of its UTF-8 bytes.
 */
package app.util2

import android.content.Context
import android.net.Uri
import android.util.Base64
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import de.foxdox.postbox.R
import java.security.MessageDigest

/**
 * The decoded bytes are read as UTF-8, Kotlin's default for String(ByteArray).
 */
fun String.decodeBase64(): String = String(Base64.decode(this, Base64.DEFAULT))

fun String.openInCustomTab(context: Context) {
    val color = ContextCompat.getColor(context, R.color.primary_color)
    CustomTabsIntent.Builder()
        .setToolbarColor(color)
        .build()
        .launchUrl(context, Uri.parse(this))
}

fun String.sha256Hex(): String {
    val digest = MessageDigest.getInstance("SHA-256").digest(toByteArray(Charsets.UTF_8))
    val hex = StringBuilder(digest.size * 2)
    for (b in digest) {
        val i = b.toInt()
        // Masking with 0xF keeps sign-extended negative bytes inside 0..15. For example, byte -1
        // gives the digits F and F.
        hex.append("0123456789ABCDEF"[(i shr 4) and 0xF])
        hex.append("0123456789ABCDEF"[i and 0xF])
    }
    return hex.toString()
}
