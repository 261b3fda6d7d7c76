package app.task;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {
    @Test
    public void kind21_diskCacheWrite_writesFileThenUnstagesAndCloses() throws Exception {
        java.io.File dir = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "disk21");
        diskcache.DiskCacheBuffer cache = new diskcache.DiskCacheBuffer(dir);
        cachekeys.CacheKey key = new cachekeys.CacheKey("http://example.invalid/a.png");
        images.EncodedImage image = new images.EncodedImage(new byte[] {7, 8, 9});
        cache.stagingArea.put(key, image);
        new DispatchTask(cache, key, image, 21).run();
        assertArrayEquals(new byte[] {7, 8, 9}, java.nio.file.Files.readAllBytes(cache.fileFor(key).toPath()));
        assertFalse(cache.stagingArea.remove(key, image));
        assertNull(image.getBytes());
    }

    @Test
    public void kind21_diskCacheWrite_failedWriteStillUnstagesAndCloses() throws Exception {
        java.io.File notADir = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "disk21-file");
        notADir.getParentFile().mkdirs();
        java.nio.file.Files.write(notADir.toPath(), new byte[1]);
        diskcache.DiskCacheBuffer cache = new diskcache.DiskCacheBuffer(notADir);
        cachekeys.CacheKey key = new cachekeys.CacheKey("k");
        images.EncodedImage image = new images.EncodedImage(new byte[] {1});
        cache.stagingArea.put(key, image);
        try {
            new DispatchTask(cache, key, image, 21).run();
            fail("write into a plain file succeeded");
        } catch (Exception e) {
            assertTrue(e instanceof java.io.IOException);
        }
        assertFalse(cache.stagingArea.remove(key, image));
        assertNull(image.getBytes());
    }

    @Test
    public void kind2_endsViewTransitionThenCompletesOperation() {
        android.widget.FrameLayout container = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());
        android.view.View child = new android.view.View(container.getContext());
        container.addView(child);
        container.startViewTransition(child);
        container.removeView(child);
        androidx.fragment.app.g0_2 controller = new androidx.fragment.app.g0_2();
        androidx.fragment.app.FragmentOperation operation = new androidx.fragment.app.FragmentOperation(controller);
        androidx.fragment.app.f_2 effect = new androidx.fragment.app.f_2(operation);
        controller.running.add(effect);
        new DispatchTask(container, child, effect, 2).run();
        assertNull(child.getParent());
        assertTrue(operation.completed);
    }

    @Test
    public void kind5_noFontProviderReportsFailureAndShutsExecutor() {
        emojicallback.LoaderCallback callback = new emojicallback.LoaderCallback();
        java.util.concurrent.ThreadPoolExecutor executor = new java.util.concurrent.ThreadPoolExecutor(0, 1, 1,
                java.util.concurrent.TimeUnit.SECONDS, new java.util.concurrent.LinkedBlockingQueue<>());
        new DispatchTask(new emojiinit.EmojiInitializer(RuntimeEnvironment.getApplication()), callback, executor, 5).run();
        assertEquals("EmojiCompat font provider not available on this device.", callback.failure.getMessage());
        assertTrue(executor.isShutdown());
    }

    @Test
    public void kinds18and19_sendWebViewEventsOverTheirChannels() {
        io.flutter.embedding.engine.EngineMessenger engine = new io.flutter.embedding.engine.EngineMessenger();
        webview.ProxyRegistrar registrar = new webview.ProxyRegistrar(engine);
        webview.WebViewClientProxy proxy = new webview.WebViewClientProxy(new webview.ProxyApi(registrar));
        android.webkit.WebView view = new android.webkit.WebView(RuntimeEnvironment.getApplication());
        Object request = java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {android.webkit.WebResourceRequest.class}, (p, m, a) -> null);
        android.webkit.ClientCertRequest cert = new android.webkit.ClientCertRequest() {
            public String[] getKeyTypes() { return null; }
            public java.security.Principal[] getPrincipals() { return null; }
            public String getHost() { return "h"; }
            public int getPort() { return 443; }
            public void proceed(java.security.PrivateKey k, java.security.cert.X509Certificate[] c) { }
            public void ignore() { }
            public void cancel() { }
        };
        new DispatchTask(proxy, view, cert, 18).run();
        new DispatchTask(proxy, view, request, 19).run();
        String prefix = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.";
        assertEquals(prefix + "onReceivedClientCertRequest", engine.sent.get(0).getFirst());
        assertEquals(prefix + "requestLoading", engine.sent.get(1).getFirst());
        assertEquals(java.util.Arrays.asList(proxy, view, cert), registrar.getCodec().decodeMessage(engine.sent.get(0).getSecond()));
        assertEquals(java.util.Arrays.asList(proxy, view, request), registrar.getCodec().decodeMessage(engine.sent.get(1).getSecond()));
    }

    // ---- Messaging auto-init and performance traces (issues 6 and 7) ----
    private static Exception messagingAutoInit(java.util.Map<String, ?> arguments, Object expected) {
        var source = new com.google.android.gms.tasks.TaskCompletionSource<Object>();
        new DispatchTask(null, arguments, source, 6).run();
        if (expected != null) assertEquals(java.util.Map.of("isAutoInitEnabled", expected), source.getTask().getResult());
        return source.getTask().getException();
    }

    @Test
    public void messagingAutoInitIsSwitchedAndReadBack() {
        messaging.AppHolder.context = org.robolectric.RuntimeEnvironment.getApplication();
        messagingAutoInit(java.util.Map.of("enabled", false), false);
        messagingAutoInit(java.util.Map.of("enabled", true), true);
        assertTrue(messagingAutoInit(java.util.Map.of(), null) instanceof NullPointerException);
        assertTrue(messagingAutoInit(java.util.Map.of("enabled", "no"), null) instanceof ClassCastException);
    }

    @Test
    public void perfTraceIsStartedUnderTheNextHandle() {
        var replies = new java.util.ArrayList<Object>();
        int handle = perfplugin.PerformancePlugin.nextTraceHandle;
        new DispatchTask("checkout", (perfplugin.ResultCallback) r -> replies.add(r.value), null, 7).run();
        new DispatchTask("_bad", (perfplugin.ResultCallback) r -> replies.add(r.value), null, 7).run();
        assertEquals((long) handle, replies.get(0));
        assertTrue(replies.get(1) instanceof IllegalArgumentException);
        assertNotNull(perfplugin.PerformancePlugin.traces.get(handle).startTime);
    }

    @Test
    public void perfHttpMetricStartsAtCreation() {
        var replies = new java.util.ArrayList<Object>();
        int handle = perfplugin.PerformancePlugin.nextMetricHandle;
        var options = new perfplugin.HttpMetricOptions("https://example.com/a", perfplugin.HttpMetricOptions.Method.PATCH);
        new DispatchTask(options, (perfplugin.ResultCallback) r -> replies.add(r.value), null, 8).run();
        assertEquals(java.util.List.of((long) handle), replies);
        var metric = perfplugin.PerformancePlugin.httpMetrics.get(handle);
        assertEquals("PATCH", metric.builder.method);
        assertEquals(metric.timer.startMicros, metric.builder.requestStartTimeMicros);
    }
}
