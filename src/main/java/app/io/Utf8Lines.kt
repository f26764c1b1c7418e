/*
 * Reads a line from an okio Buffer given the terminator's offset, dropping either a CRLF or the
 * single terminator byte.
 */
package app.io

import java.io.EOFException

import okio.Buffer

object Utf8Lines {

    val hexDigits = "0123456789abcdef".toByteArray(Charsets.UTF_8)

    @Throws(EOFException::class)
    fun Buffer.readUtf8Line(byteCount: Long): String {
        val length = byteCount.takeIf { it > 0 && this[it - 1] == '\r'.toByte() }?.let {
            readUtf8(it - 1).also { skip(2) }
        } ?: readUtf8(byteCount).also { skip(1) }

        return length
    }
}
