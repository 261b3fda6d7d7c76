/*
 * Tests DispatchTask. The last constructor argument, an int kind or null in the four-argument
 * form, selects the job run() performs on the other arguments. The jobs cover disk cache writes,
 * fragment transitions, emoji loading, WebView events, messaging, performance traces, camera focus
 * and zoom, audio encoding, Firestore writes, queries and bundles, and task completion. The
 * Firestore tests share helpers: storeRun posts a task to the plugin's cached thread pool and
 * waits for its ResultReply list, storeWrite builds one WriteCommand, and storeGet reads a
 * document back as text. storeClient and storeAwait build a client over in-memory SQLite and wait
 * on its tasks.
 */
package app.task;

import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {
    @Test
    public void kind21_diskCacheWrite() throws Exception {
        java.io.File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // A file named plain is created first, so the cache for that iteration sits on a file and
        // not a directory. There the write is expected to throw, while for disk it must succeed.
        java.nio.file.Files.write(new java.io.File(dir, "plain").toPath(), new byte[1]);
        for (String sub : new String[] {"disk", "plain"}) {
            diskcache.DiskCacheBuffer cache = new diskcache.DiskCacheBuffer(new java.io.File(dir, sub));
            cachekeys.CacheKey key = new cachekeys.CacheKey("http://h/a.png");
            images.EncodedImage image = new images.EncodedImage(new byte[] {7, 8});
            cache.stagingArea.put(key, image);
            try {
                new DispatchTask(cache, key, image, 21).run();
                // The write is checked by reading the key's cache file back byte for byte.
                assertArrayEquals(new byte[] {7, 8}, java.nio.file.Files.readAllBytes(cache.fileFor(key).toPath()));
            } catch (Exception e) {
                assertEquals("plain", sub);
            }
            // remove returning false shows that kind 21 already took the entry out of the staging
            // area, on success and on failure alike. The image's bytes are released in both cases
            // too.
            assertFalse(cache.stagingArea.remove(key, image));
            assertNull(image.bytes);
        }
    }

    @Test
    public void kind2_endsViewTransitionThenCompletesOperation() {
        android.widget.FrameLayout container = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());
        android.view.View child = new android.view.View(container.getContext());
        container.addView(child);
        // startViewTransition keeps the removed child attached until the transition ends. Kind 2
        // must end it, which detaches the child, and then mark the operation completed.
        container.startViewTransition(child);
        container.removeView(child);
        androidx.fragment.app.g0_2 controller = new androidx.fragment.app.g0_2();
        androidx.fragment.app.FragmentOperation operation = new androidx.fragment.app.FragmentOperation(controller);
        new DispatchTask(container, child, new androidx.fragment.app.f_2(operation), 2).run();
        assertNull(child.getParent());
        assertTrue(operation.completed);
    }

    @Test
    public void kind5_noFontProviderReportsFailureAndShutsExecutor() {
        emojicallback.LoaderCallback callback = new emojicallback.LoaderCallback();
        java.util.concurrent.ThreadPoolExecutor executor = (java.util.concurrent.ThreadPoolExecutor) java.util.concurrent.Executors.newFixedThreadPool(1);
        // No font provider is found in this environment, so kind 5 is expected to pass that
        // failure to the callback and to shut down the executor it was given.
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
        android.webkit.ClientCertRequest cert = new android.webkit.ClientCertRequest() {
            public String[] getKeyTypes() { return null; } public java.security.Principal[] getPrincipals() { return null; }
            public String getHost() { return null; } public int getPort() { return 0; } public void ignore() { } public void cancel() { }
            public void proceed(java.security.PrivateKey k, java.security.cert.X509Certificate[] c) { } };
        // Kinds 18 and 19 each send one message, in call order, on a channel whose name ends in
        // the WebViewClient method. The first payload decodes back to the proxy, the view and the
        // certificate request.
        new DispatchTask(proxy, view, cert, 18).run();
        new DispatchTask(proxy, view, java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {android.webkit.WebResourceRequest.class}, (p, m, a) -> null), 19).run();
        assertTrue(engine.sent.get(0).getFirst().endsWith("WebViewClient.onReceivedClientCertRequest"));
        assertTrue(engine.sent.get(1).getFirst().endsWith("WebViewClient.requestLoading"));
        assertEquals(java.util.Arrays.asList(proxy, view, cert), registrar.getCodec().decodeMessage(engine.sent.get(0).getSecond()));
    }

    @Test
    public void messagingAutoInit() {
        // Kind 6 needs the provider's setup in place before it reads the map.
        org.robolectric.Robolectric.setupContentProvider(app.dispatch.InitProvider.class);
        var ok = new com.google.android.gms.tasks.TaskCompletionSource<Object>();
        var bad = new com.google.android.gms.tasks.TaskCompletionSource<Object>();
        // A map with enabled gets a reply under isAutoInitEnabled, and an empty map fails the task
        // with an exception.
        new DispatchTask(null, java.util.Map.of("enabled", false), ok, 6).run();
        new DispatchTask(null, java.util.Map.of(), bad, 6).run();
        assertEquals(java.util.Map.of("isAutoInitEnabled", false), ok.getTask().getResult());
        assertNotNull(bad.getTask().getException());
    }

    @Test
    public void perfTraceAndHttpMetric() {
        var replies = new java.util.ArrayList<Object>();
        perfplugin.ResultCallback cb = r -> replies.add(r.value);
        // The next handles are read first because kinds 7 and 8 reply with the handle they use,
        // which the assertions compare against.
        int trace = perfplugin.PerformancePlugin.nextTraceHandle, metric = perfplugin.PerformancePlugin.nextMetricHandle;
        new DispatchTask("t", cb, null, 7).run();
        // A trace name starting with an underscore is refused: the callback receives an
        // IllegalArgumentException, not a handle.
        new DispatchTask("_t", cb, null, 7).run();
        new DispatchTask(new perfplugin.HttpMetricOptions("https://x.test", perfplugin.HttpMetricOptions.Method.PATCH), cb, null, 8).run();
        assertEquals((long) trace, replies.get(0));
        assertTrue(replies.get(1) instanceof IllegalArgumentException);
        assertEquals((long) metric, replies.get(2));
        assertNotNull(perfplugin.PerformancePlugin.traces.get(trace).startTime);
        var m = perfplugin.PerformancePlugin.httpMetrics.get(metric);
        assertEquals("PATCH", m.builder.method);
        // The request start time is expected to come from the same timer that started the metric.
        assertEquals(m.timer.startMicros, m.builder.requestStartTimeMicros);
    }

    @Test
    public void cameraKinds22To24AndLast() throws Exception {
        var ch = org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics();
        // At most one AF region is allowed, so the action with two points in its first list ends
        // up with a single region in total.
        org.robolectric.Shadows.shadowOf(ch).set(android.hardware.camera2.CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
        var control = new cameractl.CameraControlImpl(new camera.CameraDevice(), ch);
        var zoom = new zoom.ZoomControl(control, new cameractl.ZoomImpl(new android.graphics.Rect(0, 0, 400, 300)));
        futures.Completer<Object> a = new futures.Completer<>(), b = new futures.Completer<>(), c = new futures.Completer<>();
        long[] at = {0};
        // Kind 22 is expected to schedule the flash callback more than 2.9 seconds after now and
        // to complete a.
        new DispatchTask(new cameractl.ScreenFlashTask((t, l) -> at[0] = t), new java.util.concurrent.atomic.AtomicReference<>(), a, 22).run();
        assertTrue(at[0] > System.currentTimeMillis() + 2900 && a.future.isDone());
        var focus = new cameractl.FocusMeteringControl(control, java.util.concurrent.Executors.newSingleThreadScheduledExecutor(), null);
        var p = new ops.MeteringPoint(0.5f, 0.5f, 0.1f);
        futures.Completer<Object> off = new futures.Completer<>(), none = new futures.Completer<>();
        // Focus control starts inactive, so this action fails. Once it is active, an action with
        // no points in its first list also fails and leaves no AF regions.
        new DispatchTask(focus, off, new ops.FocusMeteringAction(java.util.List.of(p), java.util.List.of(), java.util.List.of(), 0), 23).run();
        focus.isActive = true;
        new DispatchTask(focus, none, new ops.FocusMeteringAction(java.util.List.of(), java.util.List.of(p), java.util.List.of(p), 0), 23).run();
        assertTrue(off.future.isCompletedExceptionally() && none.future.isCompletedExceptionally() && focus.afRegions.length == 0);
        new DispatchTask(focus, b, new ops.FocusMeteringAction(java.util.List.of(p, p), java.util.List.of(p), java.util.List.of(), 0), 23).run();
        // The point at (0.5, 0.5) with size 0.1 on the 400x300 crop gives a 40x30 box centred at
        // (200, 150), so it spans 180 to 220 by 135 to 165.
        assertEquals(new android.graphics.Rect(180, 135, 220, 165), focus.afRegions[0].getRect());
        assertEquals(1, focus.afRegions.length + focus.aeRegions.length);
        // b stays pending until a result with AF state 4 arrives, and it then completes with true.
        control.device.deliver(org.robolectric.shadows.TotalCaptureResultBuilder.newBuilder().setSequenceId(1).set(android.hardware.camera2.CaptureResult.CONTROL_AF_STATE, 4).build());
        assertEquals(true, b.future.get());
        // While zoom is inactive, kind 24 fails and the live ratio stays 1. Once it is active,
        // ratio 2 halves the crop to 200x150 centred in 400x300, which is (100, 75, 300, 225).
        new DispatchTask(zoom, c, new camerastate.ZoomStateSnapshot(2f), 24).run();
        assertTrue(c.future.isCompletedExceptionally() && zoom.liveData.d().zoomRatio == 1f);
        zoom.isActive = true;
        new DispatchTask(zoom, c, new camerastate.ZoomStateSnapshot(2f), 24).run();
        assertEquals(new android.graphics.Rect(100, 75, 300, 225), zoom.zoomImpl.getCropSensorRegion());
        android.view.Surface[] seen = {null};
        // The last kind forwards onSurfacePrepared through the wrapper to the wrapped callback,
        // together with the surface.
        new DispatchTask(new capturesession.SessionCallbackWrapper(new android.hardware.camera2.CameraCaptureSession.StateCallback() {
            public void onConfigured(android.hardware.camera2.CameraCaptureSession s) {}
            public void onConfigureFailed(android.hardware.camera2.CameraCaptureSession s) {}
            public void onSurfacePrepared(android.hardware.camera2.CameraCaptureSession s, android.view.Surface x) { seen[0] = x; }
        }), org.robolectric.shadow.api.Shadow.newInstanceOf(android.hardware.camera2.impl.CameraCaptureSessionImpl.class), new android.view.Surface(new android.graphics.SurfaceTexture(1)), 25).run();
        assertNotNull(seen[0]);
    }

    @Test
    public void recordingKinds3To12() throws Exception {
        var source = new audio.AudioSource();
        // Kind 3 stores the callback on the source. With the state set to 2 and no callback, the
        // same kind throws AssertionError.
        new DispatchTask(source, null, (sourcecallback.AudioSourceCallback) s -> {}, 3).run();
        source.state = 2;
        assertThrows(AssertionError.class, () -> new DispatchTask(source, null, null, 3).run());
        var stream = new audio.AudioStream(new android.media.AudioRecord(1, 16000, 16, 2, 4096));
        // Kind 4 sets the stream's recording callback through an executor that runs tasks inline,
        // so it is set before the assertion.
        new DispatchTask(new audio.AudioStreamHolder(stream), null, new scheduling.WrappedExecutor(Runnable::run), 4).run();
        assertTrue(source.callback != null && stream.recordingCallback != null);
        var events = new java.util.ArrayList<>();
        var cb = new encoder.EncoderCallback() {
            public void onEncodeStart() { events.add(1); }
            public void onEncodeError(encoder.EncodeException e) { events.add(e.getMessage()); }
        };
        // The four-argument form with a null kind passes the message bad to onEncodeError. It is
        // the first of the events, followed by onEncodeStart's 1 and then the input's observed
        // false.
        new DispatchTask(cb, 0, "bad", null).run();
        org.robolectric.shadows.ShadowMediaCodec.addEncoder("audio/mp4a-latm", new org.robolectric.shadows.ShadowMediaCodec.CodecConfig(64, 64, (i, o) -> o.put(i)));
        encoder.EncoderImpl enc = new encoder.EncoderImpl("e", android.media.MediaCodec.createEncoderByType("audio/mp4a-latm"), android.media.MediaFormat.createAudioFormat("audio/mp4a-latm", 16000, 1), true);
        // Kind 12 attaches the callback to the encoder's input before the codec starts.
        new DispatchTask(enc.input, (java.util.concurrent.Executor) Runnable::run, cb, 12).run();
        enc.startCodec();
        // The encoder's state after kind 10 depends on the state the Runnable sets: 6 leads to 3,
        // and 7 leads to 9.
        new DispatchTask(enc, new java.util.ArrayList<>(), (Runnable) () -> enc.state = 6, 10).run();
        assertEquals(3, enc.state);
        new DispatchTask(enc, new java.util.ArrayList<>(), (Runnable) () -> enc.state = 7, 10).run();
        assertEquals(9, enc.state);
        encoder.ByteBufferInput input = new encoder.ByteBufferInput();
        // Kind 11 reports the input's current state, false, to the observer through an executor
        // that runs tasks inline.
        new DispatchTask(input, (observable.StateObserver) events::add, (java.util.concurrent.Executor) Runnable::run, 11).run();
        assertEquals(java.util.List.of("bad", 1, false), events);
    }

    /**
     * Tasks.await blocks, so it runs on the plugin's thread pool, and the test waits at most 9
     * seconds for it.
     */
    static <T> T storeAwait(com.google.android.gms.tasks.Task<T> t) throws Exception {
        return io.flutter.plugins.firebase.core.FlutterFirebasePlugin.cachedThreadPool.submit(() -> com.google.android.gms.tasks.Tasks.await(t)).get(9, java.util.concurrent.TimeUnit.SECONDS);
    }

    /**
     * Each project id gets its own database path and backend, so tests using different ids share
     * no documents. create(null) gives an in-memory SQLite database.
     */
    static synccore.FirestoreClient storeClient(String p) {
        String db = "projects/" + p + "/databases/d";
        return new synccore.FirestoreClient(new local.Persistence(android.database.sqlite.SQLiteDatabase.create(null)), new serial.Statement(1, db, null),
                com.google.firebase.firestore.InMemoryBackend.forDatabase(db));
    }

    /**
     * The reply list decides each outcome in the tests: a null first element marks success and a
     * three-element list marks an error. The FirestoreInstances constructor is called only for its
     * effect with the application context.
     */
    static List storeRun(Object request, int kind) throws Exception {
        new FirestoreInstances(RuntimeEnvironment.getApplication());
        FirestoreRef app = new FirestoreRef();
        app.appName = "dt";
        java.util.concurrent.CompletableFuture<Object> reply = new java.util.concurrent.CompletableFuture<>();
        io.flutter.plugins.firebase.core.FlutterFirebasePlugin.cachedThreadPool.execute(new DispatchTask(app, request, new reply.ResultReply(new ArrayList(), reply::complete, 13), kind));
        return (List) reply.get(9, java.util.concurrent.TimeUnit.SECONDS);
    }

    static WriteCommand storeWrite(int type, String path, Object key, Object value) {
        WriteCommand w = new WriteCommand();
        w.type = type;
        w.path = path;
        // data is a mutable HashMap so that tests can add fields after building the command.
        w.data = new HashMap<>(Map.of(key, value));
        w.options = new WriteOptions();
        return w;
    }

    static String storeGet(String path) {
        // String concatenation prints a missing document as null, which the assertions compare as
        // text.
        return "" + com.google.firebase.firestore.InMemoryBackend.forDatabase("projects/dt/databases/(default)").documents.get(path);
    }

    @Test
    public void k0_batchWrite() throws Exception {
        WriteCommand merge = storeWrite(3, "c/a", "w.3", 2L);
        merge.options.merge = true;
        // The first batch succeeds. Merging w.3 keeps it as a literal key next to n, and the last
        // write on c/b, type 4, leaves c/b absent.
        assertNull(storeRun(List.of(storeWrite(3, "c/a", "n", 1L), merge, storeWrite(3, "c/b", "n", 1L), storeWrite(2, "c/b", "n", 5L), storeWrite(4, "c/b", "", 0)), 0).get(0));
        // This batch fails with a three-element reply. c/a still exists later, so none of its
        // writes were applied.
        assertEquals(3, storeRun(List.of(storeWrite(4, "c/a", "", 0), storeWrite(0, "c/c", "", 0)), 0).size());
        WriteCommand fields = storeWrite(3, "c/a", "m", 3L);
        fields.data.put("x", 9L);
        // mergeFields limits the write to m, so x is dropped while the existing n and w.3 stay.
        fields.options.mergeFields = List.of("m");
        storeRun(List.of(fields), 0);
        assertEquals("{n=1, w.3=2, m=3} null", storeGet("c/a") + " " + storeGet("c/b"));
    }

    @Test
    public void k1_update() throws Exception {
        storeRun(List.of(storeWrite(3, "c/u", "k", 1L)), 0);
        RequestArgs r = new RequestArgs();
        r.path = "c/u";
        // The dotted string key is split into a nested path, a={b=1}, while FieldPathRef keeps k.2
        // as one field name.
        r.data = new HashMap<>(Map.of("a.b", 1L, new docstore.FieldPathRef(new model.FieldPath(List.of("k.2"))), 2L));
        assertNull(storeRun(r, 1).get(0));
        r.data.clear();
        // Update data with no fields fails with the error reply and leaves the document as it was.
        // A non-string key fails the same way.
        assertEquals("3 {k=1, a={b=1}, k.2=2}", storeRun(r, 1).size() + " " + storeGet("c/u"));
        r.data.put(5, 1L);
        assertEquals(3, storeRun(r, 1).size());
    }

    @Test
    public void k13_listenerUnlessMuted() {
        ArrayList<Object> heard = new ArrayList<>();
        synccore.AsyncEventListener l = new synccore.AsyncEventListener(Runnable::run, (v, e) -> heard.add(v));
        l.onEvent("v", null);
        // Once muted is set, later events are dropped, so only v reaches the listener.
        l.muted = true;
        l.onEvent("w", null);
        assertEquals(List.of("v"), heard);
    }

    @Test
    public void k14_writeMutations() {
        synccore.FirestoreClient c = storeClient("k14");
        ArrayList<Object> seen = new ArrayList<>();
        c.addSnapshotsListener(new synccore.AsyncEventListener(Runnable::run, (v, e) -> seen.add(((Map<?, model.MutableDocument>) v).values().iterator().next().documentState)));
        com.google.android.gms.tasks.TaskCompletionSource<Void> done = new com.google.android.gms.tasks.TaskCompletionSource<>();
        new DispatchTask(c, List.of(new mutation.DeleteMutation(model.DocumentKey.fromPathString("c/a"), mutation.Precondition.NONE)), done, 14).run();
        // The listener sees two snapshots of c/a with states 1 then 2, the task succeeds, and no
        // mutation batch is left pending.
        assertEquals(List.of(1, 2, true, 0), List.of(seen.get(0), seen.get(1), done.getTask().isSuccessful(), c.localStore.pendingBatches().size()));
    }

    @Test
    public void k15_namedQuery() throws Exception {
        synccore.FirestoreClient c = storeClient("k15");
        c.localStore.saveNamedQuery(new bundle.NamedQuery("q", new bundle.BundledQuery(new core.TargetQuery(model.ResourcePath.fromString("p"), null), 2)));
        core.TargetQuery q = storeAwait(c.getNamedQuery("q"));
        // A saved named query comes back with its path and limit type, and an unknown name yields
        // null.
        assertEquals("p 2 null", q.path + " " + q.limitType + " " + storeAwait(c.getNamedQuery("x")));
    }

    @Test
    public void k16_loadBundle() throws Exception {
        synccore.FirestoreClient c = storeClient("k16");
        String meta = "{'metadata':{'id':'b','createTime':{'seconds':9},'totalDocuments':1,'totalBytes':70}}".replace('\'', '"'),
                doc = "{'document':{'name':'projects/k16/databases/d/documents/c/a','updateTime':'2020-01-01T00:00:00Z'}}".replace('\'', '"');
        ArrayList<Object> log = new ArrayList<>();
        // Each text is a series of JSON elements, each preceded by its length. The three inputs
        // are a full bundle, metadata alone, and a document with no metadata.
        for (String text : new String[] {meta.length() + meta + doc.length() + doc, meta.length() + meta, doc.length() + doc}) {
            docstore.BundleLoadTask task = new docstore.BundleLoadTask();
            task.addOnProgressListener(p -> log.add(p.documentsLoaded + ":" + p.bytesLoaded + ":" + p.state));
            c.loadBundle(new bundle.BundleReader(new java.io.ByteArrayInputStream(text.getBytes()) {
                @Override public void close() { log.add("closed"); }
            }, new serial.Statement(1, "projects/k16/databases/d", null)), task);
            // The test relies on this wait so that the load is finished when its outcome is read.
            storeAwait(c.getNamedQuery("x"));
            log.add(task.task.getException() == null ? "ok" : ((docstore.FirestoreError) task.task.getException()).code);
        }
        // The stream is closed in every case, the first two loads end without error, and only the
        // one missing metadata fails with INVALID_ARGUMENT.
        assertEquals(List.of("0:0:2", "1:100:2", "1:70:3", "closed", "ok", "1:70:3", "closed", "ok", "closed", docstore.FirestoreErrorCode.INVALID_ARGUMENT), log);
    }

    @Test
    public void k17_allocateTarget() {
        local.LocalStore s = storeClient("k17").localStore;
        local.TargetData a = s.allocateTarget(new core.TargetQuery(model.ResourcePath.fromString("a"), null)), b = s.allocateTarget(new core.TargetQuery(model.ResourcePath.fromString("b"), null));
        // Target ids go up by 2 from 2, which leaves nextId at 6. Sequence numbers are 1 and 2,
        // and both targets are stored as rows.
        assertEquals(List.of(2, 4, 6, 1L, 2L, 2), List.of(a.targetId, b.targetId, s.targetIdGenerator.nextId, a.sequenceNumber, b.sequenceNumber,
                s.persistence.count("SELECT COUNT(*) FROM targets")));
    }

    @Test
    public void callTaskCompletesSource() {
        var io = new java.io.IOException();
        var thrown = new IllegalStateException();
        var failed = new com.google.android.gms.tasks.TaskCompletionSource<Object>();
        failed.setException(io);
        // The four callables return a successful task, return a failed task, throw an exception,
        // and throw an Error.
        asynctasks.TaskCallable[] calls = {() -> com.google.android.gms.tasks.Tasks.forResult("v"), failed::getTask, () -> { throw thrown; }, () -> { throw new AssertionError(); }};
        var s = new java.util.ArrayList<com.google.android.gms.tasks.Task<Object>>();
        for (var c : calls) {
            var source = new com.google.android.gms.tasks.TaskCompletionSource<Object>();
            new DispatchTask(c, (java.util.concurrent.Executor) Runnable::run, source, 20).run();
            s.add(source.getTask());
        }
        assertEquals("v", s.get(0).getResult());
        assertTrue(s.get(1).getException() == io && s.get(2).getException() == thrown);
        // Kind 20 passes the first three outcomes through unchanged but wraps the Error in an
        // exception with this message.
        assertEquals("Unhandled throwable in callTask.", s.get(3).getException().getMessage());
    }
}
