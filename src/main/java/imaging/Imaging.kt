package imaging

fun interface ImageReleaseListener { fun x() }
class ImageSource {}
