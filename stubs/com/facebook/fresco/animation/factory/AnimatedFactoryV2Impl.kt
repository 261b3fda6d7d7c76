// Stand-in for the animated image factory of the image pipeline, written for this project: it decodes
// an animated GIF or WebP through Android's BitmapFactory, which gives the first frame, and keeps that
// frame in the bitmap counting cache it shares with the pipeline.
package com.facebook.fresco.animation.factory

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.pipeline.factory.ExecutorSupplier
import bitmaps.PlatformBitmapFactory
import cache.MemoryCache
import images.EncodedImage
import serial.SerialExecutorService

// PipelineComponents looks this constructor up with primitive boolean and int parameters.
class AnimatedFactoryV2Impl(
    val bitmapFactory: PlatformBitmapFactory,
    val executorSupplier: ExecutorSupplier,
    val memoryCache: MemoryCache,
    val downscaleFrameToDrawableDimensions: Boolean,
    val useBalancedAnimationStrategy: Boolean,
    val animationFpsLimit: Int,
    val balancedStrategyPreparationMs: Int,
    val serialExecutorService: SerialExecutorService?,
) {
    /** Decodes the image's first frame; a frame already cached for the same bytes is reused. */
    fun decode(image: EncodedImage): Bitmap? {
        val bytes = image.bytes ?: return null
        val key = bytes.contentHashCode() to bytes.size
        (memoryCache.get(key) as Bitmap?)?.let { return it }
        val frame = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null
        memoryCache.cache(key, frame)
        return frame
    }
}
