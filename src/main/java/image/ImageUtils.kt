/*
 * Builds a size-tagged variant of an image URL by inserting a height path segment before the file
 * extension.
 */
package image

object ImageUtils {
    private val HEIGHTS = intArrayOf(36, 48, 80, 200)

    @JvmStatic
    fun cloudinaryBitmap(size: Int, url: String?): String? {
        if (url == null) return null
        val dot = url.lastIndexOf('.')
        // With no dot after the last slash, as in "a.b/c", there is no extension, so the URL comes
        // back unchanged.
        if (dot <= url.lastIndexOf('/')) return url
        // Example: size 1 and "a/b.png" give "a/b/48h.png"; size must be 0 to 3 or the HEIGHTS
        // lookup throws.
        return url.substring(0, dot) + "/" + HEIGHTS[size] + "h" + url.substring(dot)
    }
}
