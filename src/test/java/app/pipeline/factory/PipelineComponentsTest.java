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
    private static ImagePipelineConfig pipelineConfig() {
        return new ImagePipelineConfig(RuntimeEnvironment.getApplication());
    }

    /** The animated factory is kept process-wide in c_2, with the counting cache of whoever built it first. */
    private static void pipelineForgetAnimatedFactory() {
        com.facebook.imagepipeline.nativecode.c_2.b = false;
        com.facebook.imagepipeline.nativecode.c_2.c = null;
    }

    private static byte[] pipelineImage(String format, int width, int height) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB), format, out);
        return out.toByteArray();
    }

    @Test
    public void getImagePipeline_buildsOnceFromSharedParts() throws Exception {
        PipelineComponents.imagePipeline = null;
        pipelineForgetAnimatedFactory();
        ImagePipelineConfig config = pipelineConfig();
        PipelineComponents components = new PipelineComponents(config);
        ImagePipeline pipeline = components.getImagePipeline();
        producers.ProducerFactory producers = pipeline.getProducerSequenceFactory().getProducerFactory();
        assertSame(pipeline.getBitmapMemoryCache(), producers.getBitmapMemoryCache());
        assertSame(pipeline.getEncodedMemoryCache(), producers.getEncodedMemoryCache());
        assertSame(config.poolFactory.byteArrayPool, producers.getByteArrayPool());
        assertSame(components.threadHandoffProducerQueue, pipeline.getThreadHandoffProducerQueue());
        // A GIF goes through the animated factory, whose frame lands in the shared counting cache.
        Bitmap frame = producers.getImageDecoder().decode(new images.EncodedImage(pipelineImage("gif", 5, 4)));
        assertEquals(5, frame.getWidth());
        assertEquals(1, ((counting.CountingLruCache) components.getBitmapCountingMemoryCache()).getCount());
        // Every later caller gets the first pipeline.
        assertSame(pipeline, new PipelineComponents(pipelineConfig()).getImagePipeline());
    }

    @Test
    public void memoryCaches_countWithConfigParamsAndTrackStats() {
        pipelineForgetAnimatedFactory();
        ImagePipelineConfig config = pipelineConfig();
        config.bitmapMemoryCacheParamsSupplier = () -> new counting.MemoryCacheParams(1 << 20, 2);
        config.encodedMemoryCacheParamsSupplier = () -> new counting.MemoryCacheParams(3, 10);
        PipelineComponents components = new PipelineComponents(config);
        cache.MemoryCache bitmaps = components.getBitmapMemoryCache();
        for (int i = 0; i < 3; i++) {
            bitmaps.cache("k" + i, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        }
        assertNull(bitmaps.get("k0"));
        assertNotNull(bitmaps.get("k2"));
        assertEquals(1, config.imageCacheStatsTracker.bitmapMisses);
        assertEquals(1, config.imageCacheStatsTracker.bitmapHits);
        assertSame(components.getBitmapCountingMemoryCache(), components.getAnimatedFactory().getMemoryCache());
        // An encoded image bigger than the whole cache is not kept.
        cache.MemoryCache encoded = components.getEncodedMemoryCache();
        encoded.cache("big", new images.EncodedImage(new byte[4]));
        encoded.cache("small", new images.EncodedImage(new byte[3]));
        assertNull(encoded.get("big"));
        assertNotNull(encoded.get("small"));
        assertEquals(1, config.imageCacheStatsTracker.encodedMisses);
        assertEquals(1, config.imageCacheStatsTracker.encodedHits);
    }

    @Test
    public void platformDecoderAndBitmapFactory_decodeAndReuseBitmaps() throws Exception {
        PipelineComponents components = new PipelineComponents(pipelineConfig());
        decoders.PooledPlatformDecoder decoder = (decoders.PooledPlatformDecoder) components.getPlatformDecoder();
        assertEquals(1, decoder.variant);
        Bitmap bitmap = decoder.decode(new images.EncodedImage(pipelineImage("png", 3, 2)));
        assertEquals(3, bitmap.getWidth());
        assertEquals(2, bitmap.getHeight());
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            assertEquals(0, ((decoders.PooledPlatformDecoder) new PipelineComponents(pipelineConfig()).getPlatformDecoder()).variant);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // A bitmap given back by closing its reference is handed out again.
        bitmaps.PlatformBitmapFactory factory = components.getPlatformBitmapFactory();
        references.CloseableReference<Bitmap> first = factory.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Bitmap pooled = first.getValue();
        first.close();
        assertSame(pooled, factory.createBitmap(4, 4, Bitmap.Config.ARGB_8888).getValue());
    }

    @Test
    public void getAnimatedFactory_cachedOnceBuiltAndRetriedAfterFailure() {
        pipelineForgetAnimatedFactory();
        ImagePipelineConfig config = pipelineConfig();
        PipelineComponents components = new PipelineComponents(config);
        config.executorSupplier = null; // the factory's constructor refuses a null executor supplier
        assertNull(components.getAnimatedFactory());
        assertFalse(com.facebook.imagepipeline.nativecode.c_2.b);
        config.executorSupplier = new ExecutorSupplier();
        com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl factory = components.getAnimatedFactory();
        assertNotNull(factory);
        assertSame(factory, com.facebook.imagepipeline.nativecode.c_2.c);
        assertTrue(com.facebook.imagepipeline.nativecode.c_2.b);
        assertSame(factory, new PipelineComponents(pipelineConfig()).getAnimatedFactory());
    }

    @Test
    public void viewBindingConstructor_holdsTheLayoutsViews() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        androidx.constraintlayout.widget.ConstraintLayout root = new androidx.constraintlayout.widget.ConstraintLayout(c),
                part = new androidx.constraintlayout.widget.ConstraintLayout(c);
        android.widget.TextView text = new android.widget.TextView(c);
        android.widget.LinearLayout row = new android.widget.LinearLayout(c);
        com.giphy.sdk.ui.views.GPHMediaView media = new com.giphy.sdk.ui.views.GPHMediaView(c);
        android.widget.ImageView icon = new android.widget.ImageView(c);
        com.giphy.sdk.ui.views.GPHVideoPlayerView player = new com.giphy.sdk.ui.views.GPHVideoPlayerView(c);
        PipelineComponents views = new PipelineComponents(root, text, part, part, row, text, row, text, row, text, media, part, media, icon, player);
        assertSame(root, views.threadHandoffProducerQueue);
        assertSame(row, views.imageDecoder);
        assertSame(media, views.platformBitmapFactory);
        assertSame(icon, views.platformDecoder);
        assertSame(player, views.animatedFactory);
    }
}
