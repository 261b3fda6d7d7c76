/*
 * Carries the bitmap config that decoding should prefer.
 */
package decodeoptions

import android.graphics.Bitmap

class PlatformDecoderOptions(@JvmField val preferredConfig: Bitmap.Config)
