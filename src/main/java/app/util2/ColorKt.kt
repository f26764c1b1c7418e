package app.util2

/**
 * Returns true when the color is dark enough that white text should be drawn on it. For example,
 * pure blue 0x0000FF gives 114*255/1000 = 29, which is below 125.
 */
fun showWhiteTextAsBackground(color: Int): Boolean {
    val red = (color shr 16) and 0xff
    val green = (color shr 8) and 0xff
    val blue = color and 0xff
    // weighted perceived brightness of the color
    val lightness = (red * 299 + green * 587 + blue * 114) / 1000
    return lightness < 125
}
