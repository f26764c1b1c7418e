package app.io

import java.io.EOFException

import okio.Buffer
import okio.b_2

object Utf8Lines {

    val hexDigits = b_2.a(
        "0123456789abcdef"
    )

    @Throws(EOFException::class)
    fun Buffer.readUtf8Line(byteCount: Long): String {
        // When byte byteCount - 1 is CR, it is dropped and two bytes are skipped instead of one.
        val length = byteCount.takeIf { it > 0 && this[it - 1] == '\r'.toByte() }?.let {
            readUtf8(it - 1).also { skip(2) }
        } ?: readUtf8(byteCount).also { skip(1) }

        return length
    }
}
