/*
 * Sizes an encoded image by its byte-array length, counting an image without bytes as zero; a
 * value that isn't an EncodedImage makes the cast throw.
 */
package descriptors

import cache.ValueDescriptor
import images.EncodedImage

class EncodedValueDescriptor : ValueDescriptor {
    override fun getSizeInBytes(value: Any) = (value as EncodedImage).bytes?.size ?: 0
}
