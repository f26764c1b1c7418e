/*
 * Offers small helpers over okio types: writing a ByteString's bytes into a Buffer, parsing a hex
 * digit, and mapping a position in UTF-8 bytes to a UTF-16 char index. The mapping decodes one
 * code point at a time and counts code points and UTF-16 units side by side. It returns -1 at the
 * first control character other than LF or CR, at U+FFFD, or at a malformed or truncated sequence,
 * unless the target has already been reached.
 */
package app.io

import okio.Buffer
import okio.ByteString

object Utf8Codec {

    val hexDigits = charArrayOf(
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    )

    fun ByteString.commonWrite(buffer: Buffer, offset: Int, byteCount: Int) {
        // Copies the whole ByteString to an array, then writes byteCount bytes of it starting at
        // offset.
        buffer.write(toByteArray(), offset, byteCount)
    }

    fun byteToCharIndex(bytes: ByteArray, targetByteIndex: Int): Int {
        return utf8CharIndex(bytes, targetByteIndex)
    }

    fun hexValue(char: Char): Int {
        return decodeHexDigit(char)
    }

    // Returns the UTF-16 char index of the given code point index, or -1 on control or malformed input.
    private fun utf8CharIndex(bytes: ByteArray, targetByteIndex: Int): Int {
        // byteIndex counts decoded code points, not bytes, and is what targetByteIndex is compared
        // with; bytePos is the actual byte offset, and charIndex counts the UTF-16 units passed so
        // far.
        var byteIndex = 0
        var charIndex = 0
        var bytePos = 0

        while (bytePos < bytes.size) {
            val b = bytes[bytePos].toInt()
            when {
                b >= 0 -> {
                    // single byte (ASCII)
                    if (byteIndex++ == targetByteIndex) return charIndex
                    // The target is answered before this check, so even a rejected character can
                    // still be located.
                    if ((b != 0x0A && b != 0x0D && (b in 0x00..0x1F || b in 0x7F..0x9F)) || b == 0xFFFD)
                        return -1
                    charIndex += if (b < 0x10000) 1 else 2
                    bytePos++
                    // following ASCII bytes
                    while (bytePos < bytes.size && bytes[bytePos] >= 0) {
                        val c = bytes[bytePos++].toInt() and 0xFF
                        if (byteIndex++ == targetByteIndex) return charIndex
                        if ((c != 0x0A && c != 0x0D && (c in 0x00..0x1F || c in 0x7F..0x9F)) || c == 0xFFFD)
                            return -1
                        charIndex += if (c < 0x10000) 1 else 2
                    }
                }

                (b shr 5) == -2 -> {
                    // two-byte
                    if (bytePos + 1 >= bytes.size) return if (byteIndex == targetByteIndex) charIndex else -1
                    val b2 = bytes[bytePos + 1].toInt()
                    if ((b2 and 0xC0) != 0x80) return if (byteIndex == targetByteIndex) charIndex else -1
                    // For C3 A9, the sign-extended bytes xor to 0x0F69, and xor 0x0F80 clears the
                    // prefix bits, giving 0xE9.
                    val cp = (b shl 6) xor b2 xor 0x0F80
                    // Overlong two-byte forms below 0x80 are treated as malformed.
                    if (cp < 0x80) return if (byteIndex == targetByteIndex) charIndex else -1
                    if (byteIndex++ == targetByteIndex) return charIndex
                    if ((cp != 0x0A && cp != 0x0D && (cp in 0x00..0x1F || cp in 0x7F..0x9F)) || cp == 0xFFFD)
                        return -1
                    charIndex += if (cp < 0x10000) 1 else 2
                    bytePos += 2
                }

                (b shr 4) == -2 -> {
                    // three-byte
                    if (bytePos + 2 >= bytes.size) return if (byteIndex == targetByteIndex) charIndex else -1
                    val b2 = bytes[bytePos + 1].toInt()
                    if ((b2 and 0xC0) != 0x80) return if (byteIndex == targetByteIndex) charIndex else -1
                    val b3 = bytes[bytePos + 2].toInt()
                    if ((b3 and 0xC0) != 0x80) return if (byteIndex == targetByteIndex) charIndex else -1
                    // Uses the same trick for three bytes; the constant cancels the sign extension
                    // and prefix bits of all three.
                    val cp = (b shl 12) xor (b2 shl 6) xor b3 xor 0xFFFE1F80.toInt()
                    // Overlong forms and surrogates end the scan, unless the target sits at this
                    // code point.
                    if (cp < 0x800 || cp in 0xD800..0xDFFF) return if (byteIndex == targetByteIndex) charIndex else -1
                    if (byteIndex++ == targetByteIndex) return charIndex
                    if ((cp != 0x0A && cp != 0x0D && (cp in 0x00..0x1F || cp in 0x7F..0x9F)) || cp == 0xFFFD)
                        return -1
                    charIndex += if (cp < 0x10000) 1 else 2
                    bytePos += 3
                }

                (b shr 3) == -2 -> {
                    // four-byte
                    if (bytePos + 3 >= bytes.size) return if (byteIndex == targetByteIndex) charIndex else -1
                    val b2 = bytes[bytePos + 1].toInt()
                    if ((b2 and 0xC0) != 0x80) return if (byteIndex == targetByteIndex) charIndex else -1
                    val b3 = bytes[bytePos + 2].toInt()
                    if ((b3 and 0xC0) != 0x80) return if (byteIndex == targetByteIndex) charIndex else -1
                    val b4 = bytes[bytePos + 3].toInt()
                    if ((b4 and 0xC0) != 0x80) return if (byteIndex == targetByteIndex) charIndex else -1
                    val cp = (b shl 18) xor (b2 shl 12) xor (b3 shl 6) xor b4 xor 0x381F80
                    if (cp > 0x10FFFF || cp in 0xD800..0xDFFF || cp < 0x10000)
                        return if (byteIndex == targetByteIndex) charIndex else -1
                    if (byteIndex++ == targetByteIndex) return charIndex
                    if ((cp != 0x0A && cp != 0x0D && (cp in 0x00..0x1F || cp in 0x7F..0x9F)) || cp == 0xFFFD)
                        return -1
                    // Code points above 0xFFFF take two UTF-16 units, as a surrogate pair.
                    charIndex += if (cp < 0x10000) 1 else 2
                    bytePos += 4
                }

                else -> {
                    // malformed
                    if (byteIndex == targetByteIndex) return charIndex
                    return -1
                }
            }
        }

        // Reached when the target lies past the last code point, which gives the total UTF-16
        // length; for 61 C3 A9, target 1 returns 1 and target 2 returns 2.
        return charIndex
    }

    /**
     * Accepts both cases and throws IllegalArgumentException for anything else, so 'F' and 'f'
     * both give 15.
     */
    private fun decodeHexDigit(c: Char): Int = when (c) {
        in '0'..'9' -> c - '0'
        in 'a'..'f' -> c - 'a' + 10
        in 'A'..'F' -> c - 'A' + 10
        else -> throw IllegalArgumentException("Unexpected hex digit: $c")
    }

}
