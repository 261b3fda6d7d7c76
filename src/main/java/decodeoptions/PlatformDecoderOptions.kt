package decodeoptions

import android.graphics.Bitmap

/** The bitmap config the platform decoder asks for. */
class PlatformDecoderOptions(@JvmField val preferredConfig: Bitmap.Config)
