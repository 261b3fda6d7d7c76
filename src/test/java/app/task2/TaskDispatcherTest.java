/*
 * Drives TaskDispatcher, a Runnable whose first constructor argument selects which job run
 * performs on the two objects passed with it, with one test per group of kinds. Each test builds
 * real or Robolectric-shadowed collaborators, runs the dispatcher directly or on its own thread,
 * then checks side effects on those collaborators. Asynchronous work is settled before asserting
 * by idling the main looper, joining threads or draining an executor. A constructor without a kind
 * is also used, for the RTSP channel writer.
 */
package app.task2;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest {
    @Test
    public void kinds0And1_sendResultOrFileThroughOnlyCallback() throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        java.io.File file = java.io.File.createTempFile("shot", ".jpg");
        java.nio.file.Files.write(file.toPath(), new byte[] {3});
        CallbackRequest request = new CallbackRequest(new ResultCallback(new files.ByteSink(out), file));
        // Kind 0 writes the result bytes 1, 2 through the callback, then kind 1 writes the file's
        // single byte 3 through the same one, so the output is their concatenation.
        new TaskDispatcher(0, request, new camera.ResultSink(new byte[] {1, 2})).run();
        new TaskDispatcher(1, request, new scheduling.TaskExecutor()).run();
        assertArrayEquals(new byte[] {1, 2, 3}, out.toByteArray());
        // A request holding a null callback makes kind 0 throw with the single-callback message.
        assertEquals("One and only one callback is allowed.", assertThrows(IllegalStateException.class,
                () -> new TaskDispatcher(0, new CallbackRequest(null), null).run()).getMessage());
    }

    @Test
    public void kind18_dispatchesPointerEvent() {
        android.view.View view = new android.view.View(RuntimeEnvironment.getApplication());
        java.util.List<android.view.MotionEvent> seen = new java.util.ArrayList<>();
        view.setOnTouchListener((v, e) -> seen.add(e));
        // Action 0 is ACTION_DOWN at position 1, 1, with both times 0.
        android.view.MotionEvent down = android.view.MotionEvent.obtain(0, 0, 0, 1, 1, 0);
        new TaskDispatcher(18, new dispatching.Dispatcher(), new dispatching.PointerEvent(view, down)).run();
        // The touch listener receives the very same event instance.
        assertEquals(java.util.List.of(down), seen);
    }

    /**
     * Feeds the given lines to the client's session through kind 16 and returns only what the
     * client wrote in reply, because out is reset first. An empty string is the blank line that
     * ends the headers.
     */
    private static String rtsp(rtsp.RtspClientState client, java.io.ByteArrayOutputStream out, String... lines) {
        out.reset();
        new TaskDispatcher(16, client.session, new collect.ImmutableList<>(java.util.Arrays.asList(lines))).run();
        return out.toString();
    }

    @Test
    public void kind16_rtspResponsesDriveSession() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        rtsp.RtspClientState c = new rtsp.RtspClientState(android.net.Uri.parse("rtsp://localhost/a"), out, "ua");
        c.start();
        // start alone sends OPTIONS with CSeq 0.
        assertEquals("OPTIONS rtsp://localhost/a RTSP/1.0\r\nCSeq: 0\r\nUser-Agent: ua\r\n\r\n", out.toString());
        // A reply with CSeq 9 matches no pending request, so nothing is sent.
        assertEquals("", rtsp(c, out, "RTSP/1.0 200 OK", "CSeq: 9", ""));
        // The OPTIONS reply advertising DESCRIBE makes the client send DESCRIBE with CSeq 1 and an
        // SDP Accept header.
        assertEquals("DESCRIBE rtsp://localhost/a RTSP/1.0\r\nCSeq: 1\r\nUser-Agent: ua\r\nAccept: application/sdp\r\n\r\n",
                rtsp(c, out, "RTSP/1.0 200 OK", "CSeq: 0", "Public: DESCRIBE, SETUP", ""));
        // The body's a=control:t1 is resolved against the base URI to form the SETUP target.
        assertTrue(rtsp(c, out, "RTSP/1.0 200 OK", "CSeq: 1", "", "v=0", "m=video 0 RTP/AVP 96", "a=control:t1")
                .startsWith("SETUP rtsp://localhost/a/t1 RTSP/1.0\r\nCSeq: 2\r\n"));
        // The session id is kept without its ;timeout suffix, and PLAY asks to start at npt 0.
        assertTrue(rtsp(c, out, "RTSP/1.0 200 OK", "CSeq: 2", "Session: s1;timeout=30", "Transport: RTP/AVP/TCP", "")
                .endsWith("Session: s1\r\nRange: npt=0.000-\r\n\r\n"));
        // The PLAY reply moves state to 2, turns npt 1.5 into 1,500,000 microseconds and stores
        // seq 7 for the first track.
        rtsp(c, out, "RTSP/1.0 200 OK", "CSeq: 3", "Range: npt=1.5-", "RTP-Info: url=t1;seq=7", "");
        assertEquals(2, c.state);
        assertEquals(1_500_000L, c.listener.startPositionUs);
        assertEquals(7, ((rtsp.RtpTiming) c.listener.trackTimings.get(0)).sequence);
        // Advancing the main looper by 15 seconds makes the client send another OPTIONS on its
        // own, with CSeq 4.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(15));
        assertTrue(out.toString().startsWith("OPTIONS rtsp://localhost/a RTSP/1.0\r\nCSeq: 4\r\n"));

        // A 302 redirects DESCRIBE to the Location URI, user info included.
        assertTrue(rtsp(c, out, "RTSP/1.0 302 Moved", "CSeq: 4", "Location: rtsp://u:p@localhost/b", "").startsWith("DESCRIBE rtsp://u:p@localhost/b"));
        // A Basic challenge is answered by repeating the request with a Basic Authorization
        // header.
        assertTrue(rtsp(c, out, "RTSP/1.0 401 No", "CSeq: 5", "WWW-Authenticate: Basic realm=\"r\"", "").contains("Authorization: Basic dTpw\r\n"));
        // A second 401 after credentials were sent is not retried; it is reported to the listener
        // as DESCRIBE 401.
        rtsp(c, out, "RTSP/1.0 401 No", "CSeq: 6", "WWW-Authenticate: Basic realm=\"r\"", "");
        assertEquals("DESCRIBE 401", c.listener.error.getMessage());
        // A client whose start URI carries user info answers a Digest challenge with realm, nonce
        // and the full URI; the response value is fixed because every input is.
        rtsp.RtspClientState d = new rtsp.RtspClientState(android.net.Uri.parse("rtsp://u:p@h/a"), out, "ua");
        d.start();
        assertTrue(rtsp(d, out, "RTSP/1.0 401 No", "CSeq: 0", "WWW-Authenticate: Digest realm=\"r\", nonce=\"n\"", "").contains("Authorization: Digest username=\"u\", "
                + "realm=\"r\", nonce=\"n\", uri=\"rtsp://u:p@h/a\", response=\"cbb8cdb4897eb34bdc6f107eeb1672a0\"\r\n"));
    }

    @Test
    public void kind16_serverRequestGets405() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        rtsp.RtspClientState c = new rtsp.RtspClientState(android.net.Uri.parse("rtsp://localhost/a"), out, "ua");
        c.sessionId = "s1";
        // An inbound request is refused with 405, echoing its CSeq and the current session id, and
        // the request counter moves to 6, one past the echoed CSeq.
        assertEquals("RTSP/1.0 405 Method Not Allowed\r\nCSeq: 5\r\nUser-Agent: ua\r\nSession: s1\r\n\r\n",
                rtsp(c, out, "GET_PARAMETER rtsp://localhost/a RTSP/1.0", "CSeq: 5", ""));
        assertEquals(6, c.requestSender.number);
    }

    @Test
    public void kind17_writesBytesAndSwallowsFailure() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        rtsp.RtspClientState c = new rtsp.RtspClientState(android.net.Uri.parse("rtsp://localhost/a"), out, "ua");
        // The writer constructor without a kind writes the bytes straight to the client's output.
        new TaskDispatcher(c.writer, new byte[] {1, 2}, collect.MessageData.EMPTY).run();
        assertArrayEquals(new byte[] {1, 2}, out.toByteArray());
        // A failed write must not throw; it is reported to the open client.
        new TaskDispatcher(new rtsp.ChannelWriter(new java.io.PipedOutputStream(), c), new byte[] {3}, collect.MessageData.EMPTY).run();
        // An unconnected PipedOutputStream throws IOException on write, and that exception becomes
        // the listener's error.
        assertTrue(c.listener.error instanceof java.io.IOException);
    }

    @Test
    public void sessionInfo() throws Exception {
        var registry = new tracking.Registry();
        // Kind 20 records false under key k.
        new TaskDispatcher(20, registry, "k").run();
        assertEquals(false, registry.get("k"));
        var dir = java.nio.file.Files.createTempDirectory("s").toFile();
        var queue = java.util.concurrent.Executors.newSingleThreadExecutor();
        var session = new state.SessionState(new metadata.MetadataStore(dir), "s1", new broadcast.Broadcaster(queue));
        // Kind 21 passes a 1500-character value through the tracker, and kind 23 passes a list;
        // the session queues both disk writes on the single-thread executor.
        new TaskDispatcher(21, new tracking.SessionInfoTracker(new tracking.SessionInfoTracker.Core(session)), "x".repeat(1500)).run();
        new TaskDispatcher(23, session, java.util.List.of("a", 3)).run();
        // Shutting down and awaiting termination lets the queued writes finish before the files
        // are read.
        queue.shutdown();
        queue.awaitTermination(5, java.util.concurrent.TimeUnit.SECONDS);
        // 1500 characters go in and the state file holds 1024 bytes, so the stored value is cut to
        // 1024.
        assertEquals(1024, new java.io.File(dir, "s1/state").length());
        // The list is written to the metadata file as a JSON array.
        assertEquals("[\"a\",3]", java.nio.file.Files.readString(new java.io.File(dir, "s1/metadata").toPath()));
    }

    @Test
    public void cameraKinds6To28AndLast() throws Exception {
        var ds = new cameracore.DeferrableSurface();
        ds.terminationFuture.completeExceptionally(new RuntimeException());
        // Kind 6 throws IllegalArgumentException for a surface whose termination future failed.
        assertThrows(IllegalArgumentException.class, () -> new TaskDispatcher(6, ds, "").run());
        var ended = new cameracore.DeferrableSurface();
        ended.terminationFuture.complete(null);
        // The static counter is read just before the call, since other code may have changed it;
        // kind 6 on a terminated surface lowers it by one.
        int active = cameracore.DeferrableSurface.activeCount.get();
        new TaskDispatcher(6, ended, "").run();
        assertEquals(active - 1, cameracore.DeferrableSurface.activeCount.get());
        var vm = new observables.ViewModelHolder();
        var f = new futures.SettableFuture<>();
        new TaskDispatcher(8, vm, f).run();
        // Kind 8 completes the given future exceptionally.
        assertTrue(f.isCompletedExceptionally());
        var seen = new java.util.ArrayList<>();
        var gone = new cameracore.PendingDelivery<>(Runnable::run, seen::add);
        // An inactive delivery drops its value, so kind 9 adds nothing to seen.
        gone.active.set(false);
        new TaskDispatcher(9, gone, new cameracore.ValueBox<>("z")).run();
        assertTrue(seen.isEmpty());
        vm.liveData.setValue(new cameracore.ValueBox<>("a"));
        // Kind 7 delivers the LiveData's current value a, which becomes the first entry.
        new TaskDispatcher(7, vm, new cameracore.PendingDelivery<>(Runnable::run, seen::add)).run();
        var merger = new livedata.LiveDataMerger();
        var src = new androidx.lifecycle.D_2<>();
        new TaskDispatcher(11, merger, src).run();
        // Adding the same source to the merger a second time throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new TaskDispatcher(11, merger, src).run());
        // b is set on the source before merger.f is called, and the final check expects it as the
        // second entry.
        src.setValue("b");
        merger.f(seen::add);
        new TaskDispatcher(22, (imaging.ImageReleaseListener) seen::add, org.robolectric.shadow.api.Shadow.newInstanceOf(android.media.ImageWriter.class)).run();
        // Idling runs the setup the processor posted to its main-looper handler before any
        // listener is attached.
        var proc = new processing.SurfaceProcessor(new android.os.Handler(android.os.Looper.getMainLooper()), 3);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        new TaskDispatcher(26, proc, (processing.SurfaceListener) seen::add).run();
        proc.onFrameAvailable(new android.graphics.SurfaceTexture(3));
        var out = new android.view.Surface(new android.graphics.SurfaceTexture(1));
        new TaskDispatcher(27, proc, new processing.SurfaceRequest(out)).run();
        var so = new camera.SurfaceOutput(new android.util.Size(64, 48));
        new TaskDispatcher(28, proc, so).run();
        // Kind 99 is outside the numbered kinds used above, and its result is checked through seen
        // and the processor buffer below.
        new TaskDispatcher(99, new processing.SurfaceRequest(out), new java.util.concurrent.atomic.AtomicReference<functions.Acceptor<Object>>(seen::add)).run();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // a then b must come first; index 2 is not checked, and a SurfaceRequestCallback and a
        // FrameInfo must follow at 3 and 4.
        assertEquals(java.util.List.of("a", "b"), seen.subList(0, 2));
        assertTrue(seen.get(3) instanceof camera.SurfaceRequestCallback && seen.get(4) instanceof frameinfo.FrameInfo);
        assertTrue(so.surface.isValid() && proc.buffer.surfaces.contains(out));
    }

    @Test
    public void recorderKinds10And13To15() throws Exception {
        // Registers a fake AAC encoder that copies input to output, so recording produces bytes
        // without a real codec.
        org.robolectric.shadows.ShadowMediaCodec.addEncoder("audio/mp4a-latm", new org.robolectric.shadows.ShadowMediaCodec.CodecConfig(4096, 4096, (i, o) -> o.put(i)));
        var got = new java.util.ArrayList<>();
        // Successes are added as their value, errors as their code.
        var rh = new replies.ResponseHolder(new replies.MethodResult() {
            public void success(Object v) { got.add(v); }
            public void error(String code, String m, Object d) { got.add(code); }
        });
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        recorder.RecorderTask task = new recorder.RecorderTask(new recording.RecordingConfig(16000, 1, 64000, bytes), new recorder.RecordingCallbacks(new android.os.Handler(android.os.Looper.getMainLooper()), rh));
        java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(1);
        Thread loop = new Thread(new TaskDispatcher(10, task, latch));
        // Pausing before the thread starts means the loop's first reported status, 0, arrives
        // while paused.
        task.pause();
        loop.start();
        latch.await();
        while (!got.contains(0)) org.robolectric.shadows.ShadowLooper.idleMainLooper();
        task.resume();
        while (bytes.size() == 0) Thread.yield();
        // stop ends the loop so join returns, and one more idle flushes callbacks still posted.
        task.stop();
        loop.join();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        new TaskDispatcher(15, rh, new Exception()).run();
        new TaskDispatcher(13, new replies.ByteHolder(got::add), new byte[0]).run();
        // The first five entries must read 1, 0, 1, 2 and then the error code -1.
        assertEquals(java.util.List.of(1, 0, 1, 2, "-1"), got.subList(0, 5));
    }

    @Test
    public void threadAndCompleterJobs() throws Exception {
        var policy = new android.os.StrictMode.ThreadPolicy.Builder().detectAll().build();
        var applied = new java.util.ArrayList<Object>();
        // The runnable reads priority and policy on the new thread, so it sees only what kind 2
        // applied there before calling it.
        var t = new Thread(new TaskDispatcher(2, new threading.ThreadConfig(10, policy), (Runnable) () -> java.util.Collections.addAll(applied, android.os.Process.getThreadPriority(android.os.Process.myTid()), "" + android.os.StrictMode.getThreadPolicy())));
        t.start();
        t.join();
        assertEquals(java.util.List.of(10, "" + policy), applied);
        var ok = new builders.HeaderBuilder(19);
        var bad = new builders.HeaderBuilder(19);
        var okResult = new threading.CompletableResult<>();
        var badResult = new threading.CompletableResult<>();
        ok.result = okResult;
        bad.result = badResult;
        new TaskDispatcher(3, (java.util.concurrent.Callable<?>) () -> "v", ok).run();
        new TaskDispatcher(3, (java.util.concurrent.Callable<?>) () -> { throw new Exception(); }, bad).run();
        // Kind 3 completes the builder's result with the callable's value or, if the callable
        // throws, exceptionally.
        assertTrue(okResult.getNow(null).equals("v") && badResult.isCompletedExceptionally());
        var latch = new java.util.concurrent.CountDownLatch(1);
        assertThrows(IllegalStateException.class, () -> new TaskDispatcher(12, (processing.RunnableTask) () -> { throw new IllegalStateException(); }, latch).run());
        // The task's exception still propagates out of run, yet the latch is counted down.
        assertEquals(0, latch.getCount());
    }

    @Test
    public void publisherCallbackAndConsumerJobs() {
        var group = new listeners.ListenerGroup();
        var publisher = new futures.SettableFuture<>();
        var a = new cameracore.Subscription();
        var b = new cameracore.Subscription();
        group.listeners.addAll(java.util.List.of(a, b));
        group.completer = group.future = publisher;
        new TaskDispatcher(4, group, a).run();
        // Removing one of two subscriptions leaves the publisher pending.
        assertFalse(publisher.isDone());
        new TaskDispatcher(4, group, b).run();
        // Removing the last one completes the publisher and clears both completer and future.
        assertTrue(publisher.isDone() && group.completer == null && group.future == null);
        var got = new java.util.ArrayList<>();
        var cb = new cameracore.Callback<Object>() {
            public void onSuccess(Object v) { got.add(v); }
            // The cause's message is recorded, so the failed future's exception shows up as e.
            public void onError(Throwable e) { got.add(e.getCause().getMessage()); }
        };
        var bad = new futures.SettableFuture<>();
        bad.setException(new Exception("e"));
        new TaskDispatcher(5, new cameracore.ResultHolder(publisher), cb).run();
        // Kind 5 gives the completed publisher's null to onSuccess, and the failure cause e to
        // onError.
        new TaskDispatcher(5, new cameracore.ResultHolder(bad), cb).run();
        var future = new futures.SettableFuture<>();
        var published = new futures.SettableFuture<>();
        // Kind 19 cancels future and leaves published completed normally.
        new TaskDispatcher(19, published, future).run();
        // Kind 24 hands v to the consumer, the third entry in got.
        new TaskDispatcher(24, (util.ValueConsumer) got::add, "v").run();
        assertEquals(java.util.Arrays.asList(null, "e", "v"), got);
        assertTrue(published.isDone() && !published.isCancelled() && future.isCancelled());
    }
}
