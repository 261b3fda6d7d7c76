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
                new Class<?>[] {Window.Callback.class}, (p, m, a) -> {
                    calls.add(m.getName() + a[0]);
                    calls.add(a[1]);
                    return m.getReturnType() == boolean.class ? true : null;
                }));
        menu.MenuBuilder root = new menu.MenuBuilder(ctx), sub = new menu.MenuBuilder(ctx, root);
        appcompat.PanelState panel = new appcompat.PanelState(0, root);
        panel.isOpen = true;
        appcompat.MenuDelegate delegate = new appcompat.MenuDelegate(window);
        delegate.panels = new appcompat.PanelState[] {null, panel};
        delegate.hasActionBar = true;
        TaggedHandler handler = new TaggedHandler(0, false);
        handler.delegate = delegate;
        handler.onCloseMenu(root, true);
        assertFalse(panel.isOpen);
        assertTrue(handler.onOpenSubMenu(sub));
        assertTrue(handler.onOpenSubMenu(root));
        assertEquals(Arrays.asList("onPanelClosed0", root, "onMenuOpened108", root), calls);
    }

    @Test
    public void onActivityResult_goesToLaunchingFragment() {
        List<Object> got = new ArrayList<>();
        androidx.fragment.app.V_2 manager = new androidx.fragment.app.V_2();
        manager.c.active.put("f1", new androidx.fragment.app.y_2("f1") {
            @Override public void y(int requestCode, int resultCode, android.content.Intent data) {
                got.add(requestCode); got.add(resultCode); got.add(data);
            }
        });
        manager.E.add(new androidx.fragment.app.P_2("f1", 7));
        TaggedHandler handler = new TaggedHandler(0, false);
        handler.delegate = manager;
        android.content.Intent data = new android.content.Intent("done");
        handler.onActivityResult(new activityresult.ActivityResult(-1, data));
        assertEquals(Arrays.asList(7, -1, data), got);
        assertTrue(manager.E.isEmpty());
    }

    @Test
    public void getAvailableWidth_clampsAtZero() {
        com.google.android.material.sidesheet.SideSheetBehavior behavior = new com.google.android.material.sidesheet.SideSheetBehavior();
        behavior.m = 300; behavior.l = 40; behavior.n = 20;
        TaggedHandler handler = new TaggedHandler(0, false);
        handler.delegate = behavior;
        assertEquals(240, handler.getAvailableWidth());
        behavior.l = 400;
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

    // --- ID3 peeking (issue 15) ---

    private static byte[] id3TextTag(String frameId, String text) {
        byte[] value = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        int frameSize = 1 + value.length;
        java.nio.ByteBuffer tag = java.nio.ByteBuffer.allocate(20 + frameSize);
        tag.put("ID3".getBytes()).put((byte) 4).put((byte) 0).put((byte) 0).putInt(10 + frameSize);
        tag.put(frameId.getBytes()).putInt(frameSize).putShort((short) 0).put((byte) 3).put(value);
        return tag.array();
    }

    @Test
    public void peekId3Data_decodesFirstTagSkipsOthersAndPeeksPastThem() {
        byte[] first = id3TextTag("TIT2", "Song"), second = id3TextTag("TPE1", "Band");
        java.io.ByteArrayOutputStream file = new java.io.ByteArrayOutputStream();
        file.writeBytes(first);
        file.writeBytes(second);
        file.writeBytes(new byte[] {(byte) 0xFF, (byte) 0xFB, 0, 0, 0, 0, 0, 0, 0, 0});
        extractor.PeekableInput input = new extractor.PeekableInput(file.toByteArray());
        metadata.Metadata metadata = new TaggedHandler(5).peekId3Data(input, null);
        assertEquals(1, metadata.entries.size());
        id3.Id3Frame title = (id3.Id3Frame) metadata.entries.get(0);
        assertEquals("TIT2", title.id);
        assertEquals("Song", title.value);
        assertEquals(first.length + second.length, input.peekPosition);

        input = new extractor.PeekableInput(file.toByteArray());
        metadata = new TaggedHandler(5).peekId3Data(input, (v, a, b, c, d) -> a != 'T');
        assertTrue(metadata.entries.isEmpty());
        input = new extractor.PeekableInput(new byte[] {(byte) 0xFF, (byte) 0xFB, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        assertNull(new TaggedHandler(5).peekId3Data(input, null));
        assertEquals(0, input.peekPosition);
    }

    // ---- Measurement sessions, app events and messaging (issues 5 and 6) ----
    /** Runs the session call on the engine's worker; returns the events stored, as "name{params};". */
    private static String measurementSession(measurement.MeasurementEngine engine, java.util.function.Consumer<TaggedHandler> call) throws Exception {
        engine.ensureRunning();
        var service = new measurement.MeasurementService(engine.app.context, new com.google.android.gms.measurement.internal.zzjd(engine));
        var sessions = new TaggedHandler(new measurement.SessionManager(service));
        engine.getScheduler().executor.submit(() -> call.accept(sessions)).get();
        var out = new StringBuilder();
        try (var c = engine.store.getDatabase().rawQuery("SELECT name, data FROM raw_events", null)) {
            while (c.moveToNext()) out.append(c.getString(0)).append(c.getString(1)).append(';');
        }
        return out.toString();
    }

    private static measurement.MeasurementEngine measurementEngine() {
        return new measurement.MeasurementEngine(org.robolectric.RuntimeEnvironment.getApplication(), "m.db");
    }

    @Test
    public void measurementParseStateMapsOneCharacter() {
        assertEquals(measurement.InitState.GRANTED, TaggedHandler.parseState("g").delegate);
        assertEquals(measurement.InitState.UNINITIALIZED, TaggedHandler.parseState("gd").delegate);
        assertEquals(measurement.InitState.UNINITIALIZED, TaggedHandler.parseState("?").delegate);
    }

    @Test
    public void measurementStartSessionStoresIdAndLogsEvents() throws Exception {
        var engine = measurementEngine();
        engine.app.context.getSharedPreferences("measurement.prefs", 0).edit().putString("first_open_referrer", "store").commit();
        assertEquals("_s{\"_sid\":1700000123};_ssr{\"_ffr\":\"store\"};", measurementSession(engine, s -> s.startSession(1700000123456L)));
        try (var c = engine.store.getDatabase().rawQuery("SELECT value FROM user_attributes WHERE name='_sid'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1700000123L, c.getLong(0));
        }
    }

    @Test
    public void measurementUpdateSessionStartsANewSessionOnlyAfterExpiry() throws Exception {
        var engine = measurementEngine();
        long t = 1700000000000L;
        measurementSession(engine, s -> s.startSession(t));
        engine.app.identityStore.appInstanceId.set("id1");
        assertEquals("_s{\"_sid\":1700000000};", measurementSession(engine, s -> s.updateSession(t + 60_000L)));
        assertEquals("id1", engine.app.identityStore.appInstanceId.get());
        assertEquals("_s{\"_sid\":1700000000};_s{\"_sid\":1700001920};", measurementSession(engine, s -> s.updateSession(t + 1_920_000L)));
        assertNull(engine.app.identityStore.appInstanceId.get());
    }

    @Test
    public void measurementExpiredSessionResumesInForeground() throws Exception {
        var info = new android.app.ActivityManager.RunningAppProcessInfo();
        android.app.ActivityManager.getMyMemoryState(info);
        assertEquals(info.importance == 100, measurementSession(measurementEngine(), TaggedHandler::resumeSessionIfForeground).startsWith("_s{"));
    }

    @Test
    public void appEventIsLoggedOnlyWhenTheFlagIsOn() {
        var context = org.robolectric.RuntimeEnvironment.getApplication();
        var logger = new TaggedHandler(context, "fbapp");
        logger.logEvent("opened", new android.os.Bundle());
        eventconfig.FeatureFlags.enabled = false;
        logger.logEvent("hidden", new android.os.Bundle());
        eventconfig.FeatureFlags.enabled = true;
        assertEquals("[{\"_eventName\":\"opened\"}]", context.getSharedPreferences("eventlog.fbapp", 0).getString("queue", null));
    }

    @Test
    public void messagingStoredMessagesAreReadAndRemoved() {
        messaging.AppHolder.context = org.robolectric.RuntimeEnvironment.getApplication();
        var store = new TaggedHandler(3, false);
        var prefs = store.getPreferences();
        prefs.edit().putString("m1", "{\"data\":{\"a\":\"b\"}}").putString("m2", "bad").putString("notification_ids", "m1,m2,").commit();
        var message = (java.util.Map<?, ?>) store.getStoredMessage("m1").get("message");
        assertEquals("m1", message.get("to"));
        assertEquals(java.util.Map.of("a", "b"), message.get("data"));
        assertNull(store.getStoredMessage("m2"));
        store.removeMessage("m1");
        assertFalse(prefs.contains("m1"));
        assertEquals("m2,", prefs.getString("notification_ids", null));
    }
}
