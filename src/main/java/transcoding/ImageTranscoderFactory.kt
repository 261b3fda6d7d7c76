package transcoding

/** Picks the transcoder that resizes and rotates images; the pipeline's producers receive it. */
class ImageTranscoderFactory
