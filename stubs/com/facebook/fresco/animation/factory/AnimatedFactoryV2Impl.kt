// Stand-in for the image pipeline's animated image factory, written for this project: BitmapFactory gives the first frame, kept in the shared bitmap cache.
package com.facebook.fresco.animation.factory

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.pipeline.factory.ExecutorSupplier
import bitmaps.PlatformBitmapFactory
import cache.MemoryCache
import images.EncodedImage
import serial.SerialExecutorService

class AnimatedFactoryV2Impl(
    val bitmapFactory: PlatformBitmapFactory,
    val executorSupplier: ExecutorSupplier,
    val memoryCache: MemoryCache,
    downscaleFrames: Boolean,
    balancedStrategy: Boolean,
    fpsLimit: Int,
    preparationMs: Int,
    serialExecutor: SerialExecutorService?,
) {
    fun decode(image: EncodedImage): Bitmap? {
        val bytes = image.bytes ?: return null
        val key = bytes.contentHashCode() to bytes.size
        return memoryCache.get(key) as Bitmap?
            ?: BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.also { memoryCache.cache(key, it) }
    }
}
