/*
 * Checks how PipelineComponents builds and reuses the image pipeline's parts from an
 * ImagePipelineConfig. It covers caches, pools and executors shared with the producer factory,
 * cache size limits and hit statistics, the platform decoder chosen by SDK level, bitmap pooling,
 * and the animated factory. Every test builds its components through the pipeline helper, which
 * resets static state first. The tests then inspect the returned objects or the config's own
 * members, often with assertSame so that shared instances, not just equal ones, are required.
 */
package app.pipeline.factory;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PipelineComponentsTest {
    /**
     * The two static fields on c_2 are reset before each construction, so values left by an
     * earlier test cannot reach the assertions in getAnimatedFactory.
     */
    private static PipelineComponents pipeline(ImagePipelineConfig config) {
        com.facebook.imagepipeline.nativecode.c_2.b = false;
        com.facebook.imagepipeline.nativecode.c_2.c = null;
        return new PipelineComponents(config);
    }

    /**
     * Encodes a blank 5x4 RGB image (type 1 is TYPE_INT_RGB) in the given ImageIO format, which
     * gives decoders a known width of 5 and height of 4 to check.
     */
    private static images.EncodedImage pipelineImage(String format) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(5, 4, 1), format, out);
        return new images.EncodedImage(out.toByteArray());
    }

    @Test
    public void getImagePipeline() throws Exception {
        ImagePipelineConfig config = new ImagePipelineConfig(RuntimeEnvironment.getApplication());
        PipelineComponents components = pipeline(config);
        ImagePipeline pipeline = components.getImagePipeline();
        producers.ProducerFactory producers = pipeline.getProducerSequenceFactory().getProducerFactory();
        // assertSame is used because the pipeline and its producer factory must hold the very same
        // caches, pool and handoff queue, not copies.
        assertSame(pipeline.getBitmapMemoryCache(), producers.getBitmapMemoryCache());
        assertSame(pipeline.getEncodedMemoryCache(), producers.getEncodedMemoryCache());
        assertSame(config.poolFactory.byteArrayPool, producers.getByteArrayPool());
        assertSame(config.executorSupplier.getLightweightExecutor(), pipeline.getThreadHandoffProducerQueue().executor);
        assertSame(pipeline.getThreadHandoffProducerQueue(), pipeline.getProducerSequenceFactory().getThreadHandoffProducerQueue());
        // The GIF built by pipelineImage is 5 pixels wide, so a width of 5 shows that the decoder
        // read the real image.
        assertEquals(5, producers.getImageDecoder().decode(pipelineImage("gif")).getWidth());
        // After that decode, exactly one entry is expected in the bitmap counting cache.
        assertEquals(1, ((counting.CountingLruCache) components.getBitmapCountingMemoryCache()).getCount());
        // getImagePipeline returns the same object on repeat calls for one PipelineComponents, but
        // a new PipelineComponents builds its own pipeline.
        assertSame(pipeline, components.getImagePipeline());
        assertNotSame(pipeline, new PipelineComponents(new ImagePipelineConfig(RuntimeEnvironment.getApplication())).getImagePipeline());
    }

    @Test
    public void memoryCaches() {
        ImagePipelineConfig config = new ImagePipelineConfig(RuntimeEnvironment.getApplication());
        // The limits are chosen so that each cache hits a different bound. Three 2x2 ARGB bitmaps
        // of 16 bytes each exceed the bitmap cache's 2 entries, while a 4-byte encoded image
        // exceeds its 3-byte limit.
        config.bitmapMemoryCacheParamsSupplier = () -> new counting.MemoryCacheParams(1 << 20, 2);
        config.encodedMemoryCacheParamsSupplier = () -> new counting.MemoryCacheParams(3, 9);
        PipelineComponents components = pipeline(config);
        cache.MemoryCache bitmaps = components.getBitmapMemoryCache(), encoded = components.getEncodedMemoryCache();
        for (int i = 0; i < 3; i++) bitmaps.cache(i, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        encoded.cache("big", new images.EncodedImage(new byte[4]));
        encoded.cache("small", new images.EncodedImage(new byte[3]));
        // Key 0 is the oldest of the three bitmaps, so it is the one evicted, and key 2 survives.
        assertNull(bitmaps.get(0));
        assertNotNull(bitmaps.get(2));
        assertNull(encoded.get("big"));
        assertNotNull(encoded.get("small"));
        trackers.ImageCacheStatsTracker stats = config.imageCacheStatsTracker;
        // The four gets above give one miss and one hit per cache: bitmap 0 misses and 2 hits, big
        // misses and small hits.
        assertEquals("1 1 1 1", stats.bitmapHits + " " + stats.bitmapMisses + " " + stats.encodedHits + " " + stats.encodedMisses);
        // Replacing small with a 4-byte image also goes over the limit, and the old 3-byte entry
        // is not kept under that key either.
        encoded.cache("small", new images.EncodedImage(new byte[4]));
        assertNull(encoded.get("small"));
        // The animated factory is expected to use the components' own bitmap counting cache.
        assertSame(components.getBitmapCountingMemoryCache(), components.getAnimatedFactory().getMemoryCache());
    }

    @Test
    public void platformDecoderAndBitmapFactory() throws Exception {
        PipelineComponents components = pipeline(new ImagePipelineConfig(RuntimeEnvironment.getApplication()));
        decoders.PooledPlatformDecoder decoder = (decoders.PooledPlatformDecoder) components.getPlatformDecoder();
        // The decoder variant depends on Build.VERSION.SDK_INT: it is 1 at the SDK set up for this
        // test and 0 when SDK_INT is forced to 25.
        assertEquals(1, decoder.variant);
        assertEquals(4, decoder.decode(pipelineImage("png")).getHeight());
        // SDK_INT is a static field, so it is restored in finally, and later tests still see 35
        // even if the assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            // A new PipelineComponents is built from the same config so that the decoder is chosen
            // again under the changed SDK level.
            assertEquals(0, ((decoders.PooledPlatformDecoder) pipeline((ImagePipelineConfig) components.config).getPlatformDecoder()).variant);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        // Closing the first reference returns its bitmap to the pool, so the next request with the
        // same size and config gets the same Bitmap object back.
        references.CloseableReference<Bitmap> first = components.getPlatformBitmapFactory().createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Bitmap pooled = first.getValue();
        first.close();
        assertSame(pooled, components.getPlatformBitmapFactory().createBitmap(4, 4, Bitmap.Config.ARGB_8888).getValue());
    }

    @Test
    public void getAnimatedFactory() {
        ImagePipelineConfig config = new ImagePipelineConfig(RuntimeEnvironment.getApplication());
        PipelineComponents components = pipeline(config);
        // With no executor supplier, getAnimatedFactory returns null and c_2.b stays false. Once a
        // supplier is set, it returns the object held in c_2.c, and a fresh PipelineComponents on
        // the same config returns that same object.
        config.executorSupplier = null;
        assertNull(components.getAnimatedFactory());
        assertFalse(com.facebook.imagepipeline.nativecode.c_2.b);
        config.executorSupplier = new ExecutorSupplier();
        assertSame(components.getAnimatedFactory(), com.facebook.imagepipeline.nativecode.c_2.c);
        assertTrue(com.facebook.imagepipeline.nativecode.c_2.b);
        assertSame(com.facebook.imagepipeline.nativecode.c_2.c, new PipelineComponents(config).getAnimatedFactory());
    }
}
