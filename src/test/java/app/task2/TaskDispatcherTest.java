package app.task2;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest {
    @Test
    public void kind0_sendsResultThroughOnlyCallback() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        new TaskDispatcher(0, new CallbackRequest(new ResultCallback(new files.ByteSink(out), null)), new camera.ResultSink(new byte[] {1, 2})).run();
        assertArrayEquals(new byte[] {1, 2}, out.toByteArray());
        IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> new TaskDispatcher(0, new CallbackRequest(null), new camera.ResultSink(new byte[0])).run());
        assertEquals("One and only one callback is allowed.", e.getMessage());
    }

    @Test
    public void kind1_sendsFile() throws Exception {
        java.io.File file = java.io.File.createTempFile("shot", ".jpg");
        java.nio.file.Files.write(file.toPath(), new byte[] {9, 8});
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        new TaskDispatcher(1, new CallbackRequest(new ResultCallback(new files.ByteSink(out), file)), new scheduling.TaskExecutor()).run();
        assertArrayEquals(new byte[] {9, 8}, out.toByteArray());
    }

    @Test
    public void kind18_dispatchesPointerEvent() {
        android.view.View view = new android.view.View(RuntimeEnvironment.getApplication());
        java.util.List<android.view.MotionEvent> seen = new java.util.ArrayList<>();
        view.setOnTouchListener((v, e) -> seen.add(e));
        android.view.MotionEvent down = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0);
        new TaskDispatcher(18, new dispatching.Dispatcher(), new dispatching.PointerEvent(view, down)).run();
        assertEquals(java.util.List.of(down), seen);
    }

    // --- RTSP jobs (kinds 16 and 17) ---

    /** Runs kind 16 with the given lines, and returns what the client wrote meanwhile. */
    private static String rtspReceive(rtsp.RtspClientState client, java.io.ByteArrayOutputStream out, String... lines) {
        out.reset();
        new TaskDispatcher(16, client.session, new collect.ImmutableList<>(java.util.Arrays.asList(lines))).run();
        return out.toString();
    }

    @Test
    public void kind16_sessionRunsFromOptionsToPlay() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        rtsp.RtspClientState client = new rtsp.RtspClientState(android.net.Uri.parse("rtsp://localhost/live"), out, "agent");
        client.start();
        assertEquals("OPTIONS rtsp://localhost/live RTSP/1.0\r\nCSeq: 0\r\nUser-Agent: agent\r\n\r\n", out.toString());
        assertEquals("", rtspReceive(client, out, "RTSP/1.0 200 OK", "CSeq: 42", ""));
        assertEquals("DESCRIBE rtsp://localhost/live RTSP/1.0\r\nCSeq: 1\r\nUser-Agent: agent\r\nAccept: application/sdp\r\n\r\n",
                rtspReceive(client, out, "RTSP/1.0 200 OK", "CSeq: 0", "Public: OPTIONS, DESCRIBE, SETUP, PLAY", ""));
        String setup = rtspReceive(client, out, "RTSP/1.0 200 OK", "CSeq: 1", "Content-Base: rtsp://localhost/live/", "",
                "v=0", "s=Cam", "m=video 0 RTP/AVP 96", "a=control:trackID=1");
        assertTrue(setup, setup.startsWith("SETUP rtsp://localhost/live/trackID=1 RTSP/1.0\r\nCSeq: 2\r\n"));
        assertTrue(setup.contains("Transport: RTP/AVP/TCP;unicast;interleaved=0-1\r\n"));
        String play = rtspReceive(client, out, "RTSP/1.0 200 OK", "CSeq: 2", "Session: 12345678;timeout=30",
                "Transport: RTP/AVP/TCP;unicast;interleaved=0-1", "");
        assertEquals(1, client.state);
        assertEquals("12345678", client.sessionId);
        assertTrue(play, play.startsWith("PLAY rtsp://localhost/live RTSP/1.0\r\nCSeq: 3\r\n"));
        assertTrue(play.contains("Session: 12345678\r\nRange: npt=0.000-\r\n"));
        rtspReceive(client, out, "RTSP/1.0 200 OK", "CSeq: 3", "Range: npt=1.5-", "RTP-Info: url=trackID=1;seq=7;rtptime=900", "");
        assertEquals(2, client.state);
        assertEquals(1_500_000L, client.listener.startPositionUs);
        assertEquals(7, ((rtsp.RtpTiming) client.listener.trackTimings.get(0)).sequence);
        assertNull(client.listener.error);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(15));
        assertTrue(out.toString().startsWith("OPTIONS rtsp://localhost/live RTSP/1.0\r\nCSeq: 4\r\n"));
    }

    @Test
    public void kind16_redirectAuthRetryAndFailures() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        rtsp.RtspClientState client = new rtsp.RtspClientState(android.net.Uri.parse("rtsp://localhost/a"), out, "agent");
        client.start();
        String moved = rtspReceive(client, out, "RTSP/1.0 302 Moved", "CSeq: 0", "Location: rtsp://user:pw@localhost:8554/b", "");
        assertTrue(moved, moved.startsWith("DESCRIBE rtsp://user:pw@localhost:8554/b RTSP/1.0\r\nCSeq: 1\r\n"));
        assertEquals("pw", client.credentials.password);
        String retried = rtspReceive(client, out, "RTSP/1.0 401 Unauthorized", "CSeq: 1", "WWW-Authenticate: Basic realm=\"cam\"", "");
        assertTrue(retried, retried.contains("CSeq: 2\r\n") && retried.contains("Authorization: Basic dXNlcjpwdw==\r\n"));
        rtspReceive(client, out, "RTSP/1.0 401 Unauthorized", "CSeq: 2", "WWW-Authenticate: Basic realm=\"cam\"", "");
        assertEquals("DESCRIBE 401", client.listener.error.getMessage());

        client.start();
        rtspReceive(client, out, "RTSP/1.0 461 Unsupported Transport", "CSeq: 3", "");
        assertEquals("OPTIONS 461", client.listener.error.getMessage());
        client.requestSender.send(client.requestSender.buildRequest(10, null, new collect.KeyValueMap(), client.uri));
        rtspReceive(client, out, "RTSP/1.0 200 OK", "CSeq: 4", "");
        assertTrue(client.listener.error.getCause() instanceof exceptions.RtspException);
    }

    @Test
    public void kind16_serverRequestAnswered405() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        rtsp.RtspClientState client = new rtsp.RtspClientState(android.net.Uri.parse("rtsp://localhost/a"), out, "agent");
        client.sessionId = "s1";
        assertEquals("RTSP/1.0 405 Method Not Allowed\r\nCSeq: 5\r\nUser-Agent: agent\r\nSession: s1\r\n\r\n",
                rtspReceive(client, out, "GET_PARAMETER rtsp://localhost/a RTSP/1.0", "CSeq: 5", ""));
        assertEquals(6, client.requestSender.number);
    }

    @Test
    public void kind17_writesBytesAndKeepsFailuresInside() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        rtsp.RtspClientState client = new rtsp.RtspClientState(android.net.Uri.parse("rtsp://localhost/a"), out, "agent");
        new TaskDispatcher(client.writer, new byte[] {1, 2}, collect.MessageData.EMPTY).run();
        assertArrayEquals(new byte[] {1, 2}, out.toByteArray());
        java.io.OutputStream broken = new java.io.OutputStream() {
            @Override public void write(int b) throws java.io.IOException { throw new java.io.IOException("closed"); }
        };
        new TaskDispatcher(new rtsp.ChannelWriter(broken, client), new byte[] {3}, collect.MessageData.EMPTY).run();
    }

    // ---- Session info (issue 7) ----
    @Test
    public void sessionRegistryRecordsTargetAsFalse() {
        var registry = new tracking.Registry();
        new TaskDispatcher(20, registry, "keys").run();
        assertEquals(Boolean.FALSE, registry.get("keys"));
    }

    @Test
    public void sessionStateIsCutSetAndWrittenWhenChanged() throws Exception {
        var dir = java.nio.file.Files.createTempDirectory("s").toFile();
        var queue = java.util.concurrent.Executors.newSingleThreadExecutor();
        var session = new state.SessionState(new metadata.MetadataStore(dir), "s1", new broadcast.Broadcaster(queue));
        var tracker = new tracking.SessionInfoTracker(new tracking.SessionInfoTracker.Core(session));
        new TaskDispatcher(21, tracker, "x".repeat(1500)).run();
        queue.submit(() -> { }).get();
        var file = new java.io.File(dir, "s1/state");
        assertEquals(1024, file.length());
        file.delete();
        new TaskDispatcher(21, tracker, "x".repeat(1600)).run();
        queue.shutdown();
        queue.awaitTermination(5, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(file.exists());
    }

    @Test
    public void sessionMetadataListIsWrittenUnderTheSessionKey() throws Exception {
        var dir = java.nio.file.Files.createTempDirectory("s").toFile();
        var session = new state.SessionState(new metadata.MetadataStore(dir), "s2", new broadcast.Broadcaster(java.util.concurrent.Executors.newSingleThreadExecutor()));
        new TaskDispatcher(23, session, java.util.List.of("a", 3)).run();
        assertEquals("[\"a\",3]", java.nio.file.Files.readString(new java.io.File(dir, "s2/metadata").toPath()));
    }
}
