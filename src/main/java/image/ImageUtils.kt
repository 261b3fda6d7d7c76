package image

/** Image URL helpers. */
object ImageUtils {
    private val HEIGHTS = intArrayOf(36, 48, 80, 200)

    /**
     * The URL of a resized copy of the image at url: size picks a height from 36, 48, 80 and 200
     * pixels, added before the file extension ("a/b.gif" at size 2 is "a/b/80h.gif").
     */
    @JvmStatic
    fun cloudinaryBitmap(size: Int, url: String?): String? {
        if (url == null) return null
        val dot = url.lastIndexOf('.')
        if (dot <= url.lastIndexOf('/')) return url
        return url.substring(0, dot) + "/" + HEIGHTS[size] + "h" + url.substring(dot)
    }
}
