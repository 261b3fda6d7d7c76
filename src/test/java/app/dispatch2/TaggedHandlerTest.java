package app.dispatch2;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.Window;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaggedHandlerTest {
    @Test
    public void menuCallbacks_closePanelAndReportRootSubMenu() {
        Context ctx = RuntimeEnvironment.getApplication();
        Window window = org.robolectric.Robolectric.setupActivity(android.app.Activity.class).getWindow();
        List<Object> calls = new ArrayList<>();
        window.setCallback((Window.Callback) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Window.Callback.class}, (p, m, a) -> calls.add(m.getName() + a[0])));
        menu.MenuBuilder root = new menu.MenuBuilder(ctx);
        appcompat.PanelState panel = new appcompat.PanelState(0, root);
        panel.isOpen = true;
        appcompat.MenuDelegate delegate = new appcompat.MenuDelegate(window);
        delegate.panels = new appcompat.PanelState[] {null, panel};
        delegate.hasActionBar = true;
        TaggedHandler handler = new TaggedHandler(0, false);
        handler.delegate = delegate;
        handler.onCloseMenu(root, true);
        handler.onOpenSubMenu(new menu.MenuBuilder(ctx, root));
        handler.onOpenSubMenu(root);
        assertEquals(List.of("onPanelClosed0", "onMenuOpened108"), calls);
    }

    @Test
    public void onActivityResult_goesToLaunchingFragment() {
        List<Object> got = new ArrayList<>();
        androidx.fragment.app.V_2 manager = new androidx.fragment.app.V_2();
        manager.c.active.put("f", new androidx.fragment.app.y_2("f") {
            @Override public void y(int request, int result, android.content.Intent data) { got.add(request + result); }
        });
        manager.E.add(new androidx.fragment.app.P_2("f", 7));
        TaggedHandler handler = new TaggedHandler(0, false);
        handler.delegate = manager;
        handler.onActivityResult(new activityresult.ActivityResult(-1, null));
        assertEquals(List.of(6), got);
    }

    @Test
    public void getAvailableWidth_clampsAtZero() {
        com.google.android.material.sidesheet.SideSheetBehavior b = new com.google.android.material.sidesheet.SideSheetBehavior();
        b.m = 300;
        b.l = 40;
        TaggedHandler handler = new TaggedHandler(0, false);
        handler.delegate = b;
        assertEquals(260, handler.getAvailableWidth());
        b.n = 500;
        assertEquals(0, handler.getAvailableWidth());
    }

    @Test
    public void applyCursorType_namesToSystemIcons() {
        Context ctx = RuntimeEnvironment.getApplication();
        embedding.HostView view = new embedding.HostView(ctx);
        TaggedHandler handler = new TaggedHandler(0, false);
        handler.delegate = new mousecursor.IconResolver(view);
        handler.applyCursorType("text");
        assertEquals(android.view.PointerIcon.getSystemIcon(ctx, 1008), view.getPointerIcon());
        handler.applyCursorType("unknown");
        assertEquals(android.view.PointerIcon.getSystemIcon(ctx, 1000), view.getPointerIcon());
    }

    @Test
    public void peekId3Data_decodesFirstTagAndPeeksPastAll() {
        byte[] tag = {'I', 'D', '3', 4, 0, 0, 0, 0, 0, 15, 'T', 'I', 'T', '2', 0, 0, 0, 5, 0, 0, 3, 'S', 'o', 'n', 'g'};
        byte[] file = java.util.Arrays.copyOf(tag, 60);
        System.arraycopy(tag, 0, file, 25, 25);
        extractor.PeekableInput input = new extractor.PeekableInput(file);
        metadata.Metadata m = new TaggedHandler(5).peekId3Data(input, null);
        assertEquals(1, m.entries.size());
        assertEquals("Song", ((id3.Id3Frame) m.entries.get(0)).value);
        assertEquals(50, input.peekPosition);
        assertTrue(new TaggedHandler(5).peekId3Data(new extractor.PeekableInput(file), (v, a, b, c, d) -> a != 'T').entries.isEmpty());
    }

    @Test
    public void measurementSessions() throws Exception {
        var e = new measurement.MeasurementEngine(org.robolectric.RuntimeEnvironment.getApplication(), "m.db");
        e.ensureRunning();
        var h = new TaggedHandler(new measurement.SessionManager(new measurement.MeasurementService(e.app.context, new com.google.android.gms.measurement.internal.zzjd(e))));
        e.app.context.getSharedPreferences("measurement.prefs", 0).edit().putString("first_open_referrer", "store").commit();
        long t = 1700000000000L;
        e.getScheduler().executor.submit(() -> { h.startSession(t); h.updateSession(t + 60_000L); h.updateSession(t + 1_920_000L); }).get();
        assertEquals("_s{\"_sid\":1700000000}_ssr{\"_ffr\":\"store\"}_s{\"_sid\":1700001920}_ssr{\"_ffr\":\"store\"}",
                android.database.DatabaseUtils.stringForQuery(e.store.getDatabase(), "SELECT group_concat(name || data, '') FROM raw_events", null));
        assertEquals(measurement.InitState.GRANTED, TaggedHandler.parseState("g").delegate);
        assertEquals(measurement.InitState.UNINITIALIZED, TaggedHandler.parseState("gd").delegate);
    }

    @Test
    public void appEventLoggedWhenFlagOn() {
        var ctx = org.robolectric.RuntimeEnvironment.getApplication();
        var logger = new TaggedHandler(ctx, "fb");
        logger.logEvent("on", new android.os.Bundle());
        eventconfig.FeatureFlags.enabled = false;
        logger.logEvent("off", new android.os.Bundle());
        eventconfig.FeatureFlags.enabled = true;
        assertEquals("[{\"_eventName\":\"on\"}]", ctx.getSharedPreferences("eventlog.fb", 0).getString("queue", null));
    }

    @Test
    public void messagingStoredMessages() {
        messaging.AppHolder.context = org.robolectric.RuntimeEnvironment.getApplication();
        var h = new TaggedHandler(3, false);
        var prefs = h.getPreferences();
        prefs.edit().putString("m1", "{\"a\":1}").putString("m2", "bad").putString("notification_ids", "m1,m2,").commit();
        assertEquals("{a=1, to=m1}", h.getStoredMessage("m1").get("message").toString());
        assertNull(h.getStoredMessage("m2"));
        h.removeMessage("m1");
        assertEquals("m2,", prefs.getString("notification_ids", null));
    }

    @Test
    public void recordingKind6AndLastKind() throws Exception {
        video.Recording rec = new video.Recording();
        rec.inProgressRecording = "r";
        rec.stateAfterEncoding = 4;
        new TaggedHandler(rec, 6).onSuccess(null);
        assertThrows(IllegalStateException.class, () -> new TaggedHandler(rec, 6).onFailure(new Exception()));
        org.robolectric.shadows.ShadowMediaCodec.addEncoder("audio/mp4a-latm", new org.robolectric.shadows.ShadowMediaCodec.CodecConfig(64, 64, (i, o) -> o.put(i)));
        android.media.MediaCodec codec = android.media.MediaCodec.createEncoderByType("audio/mp4a-latm");
        codec.configure(android.media.MediaFormat.createAudioFormat("audio/mp4a-latm", 16000, 1), null, null, 1);
        codec.start();
        List<String> errors = new ArrayList<>();
        TaggedHandler handler = new TaggedHandler(new encoding.Session(Runnable::run, new encoder.EncoderCallback() {
            public void onEncodeStart() {}
            public void onEncodeError(encoder.EncodeException e) { errors.add(e.getMessage()); }
        }), 7);
        encoding.PendingRequest req = new encoding.PendingRequest(codec, codec.dequeueInputBuffer(0));
        handler.onSuccess(req);
        req.terminationFuture.completeExceptionally(new Exception("lost"));
        assertThrows(IllegalStateException.class, () -> { req.finished.set(true); handler.onSuccess(req); });
        handler.onFailure(new Exception());
        assertEquals(List.of("lost", "Unable to acquire InputBuffer."), errors);
        assertTrue(req.acquired && rec.state == 4);
    }
}
