/*
 * Tests drive one class, TaggedHandler, through many unrelated roles under Robolectric. Each test
 * either builds it with different constructor arguments, often a trailing integer beside a
 * collaborator, or assigns its public delegate field. It then checks the effect on real or
 * shadowed Android objects, preferences, SQLite tables, futures and task objects. The tests share
 * no mutable state, except the serializer and timestamp constants used by the store decoding tests
 * and the static feature flag, which one test resets.
 */
package app.dispatch2;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.Window;
import java.util.*;
import indexing.*;
import local.*;
import localproto.*;
import model.*;
import protos.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaggedHandlerTest {
    @Test
    public void toListAndToMap_convertNestedJson_buildKeyJoins() throws Exception {
        // The JSON mixes an array holding a nested object with an explicit null, so one call
        // checks recursion through both arrays and objects.
        Object nested = TaggedHandler.toMap(new org.json.JSONObject("{\"a\":[1,{\"b\":[true]}],\"n\":null}"));
        assertEquals("{a=[1, {b=[true]}], n=null}", nested.toString());
        // Arrays must come back as ArrayList rather than JSONArray, and JSON null must stay as the
        // JSONObject.NULL sentinel rather than Java null.
        assertTrue(((Map) nested).get("a") instanceof ArrayList);
        assertEquals(org.json.JSONObject.NULL, ((Map) nested).get("n"));
        // buildKey joins its three parts with hyphens in argument order.
        assertEquals("3-7-x", TaggedHandler.buildKey(3, 7, "x"));
    }

    @Test
    public void menuCallbacks_closePanelAndReportRootSubMenu() {
        Context ctx = RuntimeEnvironment.getApplication();
        Window window = org.robolectric.Robolectric.setupActivity(android.app.Activity.class).getWindow();
        List<Object> calls = new ArrayList<>();
        // The proxy logs each window callback as its method name with its first argument appended,
        // so a feature id shows up directly in the recorded string.
        window.setCallback((Window.Callback) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Window.Callback.class}, (p, m, a) -> calls.add(m.getName() + a[0])));
        menu.MenuBuilder root = new menu.MenuBuilder(ctx);
        appcompat.PanelState panel = new appcompat.PanelState(0, root);
        panel.isOpen = true;
        appcompat.MenuDelegate delegate = new appcompat.MenuDelegate(window);
        // The panel sits at index 1 with feature id 0.
        delegate.panels = new appcompat.PanelState[] {null, panel};
        delegate.hasActionBar = true;
        TaggedHandler handler = new TaggedHandler(0, false);
        handler.delegate = delegate;
        // Closing the root menu with allMenusAreClosing true must close the open panel, which
        // yields the single onPanelClosed0 entry.
        handler.onCloseMenu(root, true);
        // A submenu whose parent is root is not the root menu, so this call must record nothing;
        // only the following call with root itself produces onMenuOpened108.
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
        // The pending launch entry names fragment f with request code 7. The result code -1 is
        // added to it in the overridden callback, so the expected 6 proves the result reached that
        // fragment.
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
        // The expected values are 260 for m = 300 and l = 40, which is 300 - 40, and then 0 once n
        // is 500, so the available width does not go below zero for these inputs.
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
        // Each cursor name maps to a fixed system pointer icon type. A name the resolver does not
        // know falls back to the icon type asserted last.
        assertEquals(android.view.PointerIcon.getSystemIcon(ctx, 1008), view.getPointerIcon());
        handler.applyCursorType("resizeDownLeft");
        assertEquals(android.view.PointerIcon.getSystemIcon(ctx, 1016), view.getPointerIcon());
        handler.applyCursorType("unknown");
        assertEquals(android.view.PointerIcon.getSystemIcon(ctx, 1000), view.getPointerIcon());
    }

    @Test
    public void peekId3Data_decodesFirstTagAndPeeksPastAll() {
        byte[] tag = {'I', 'D', '3', 4, 0, 0, 0, 0, 0, 15, 'T', 'I', 'T', '2', 0, 0, 0, 5, 0, 0, 3, 'S', 'o', 'n', 'g'};
        // The 25-byte tag is copied to offsets 0 and 25 of a 60-byte buffer, giving two tags back
        // to back followed by 10 zero bytes.
        byte[] file = java.util.Arrays.copyOf(tag, 60);
        System.arraycopy(tag, 0, file, 25, 25);
        extractor.PeekableInput input = new extractor.PeekableInput(file);
        metadata.Metadata m = new TaggedHandler(5).peekId3Data(input, null);
        assertEquals(1, m.entries.size());
        assertEquals("Song", ((id3.Id3Frame) m.entries.get(0)).value);
        // Only the first tag is decoded into metadata, yet the peek position must stand at 50,
        // just past the second tag, so consecutive tags are skipped while the zero padding is not
        // consumed.
        assertEquals(50, input.peekPosition);
        // The frame predicate returns false when its second argument is 'T', so the TIT2 frame is
        // dropped and no entries remain.
        assertTrue(new TaggedHandler(5).peekId3Data(new extractor.PeekableInput(file), (v, a, b, c, d) -> a != 'T').entries.isEmpty());
    }

    @Test
    public void measurementSessions() throws Exception {
        var e = new measurement.MeasurementEngine(org.robolectric.RuntimeEnvironment.getApplication(), "m.db");
        e.ensureRunning();
        var h = new TaggedHandler(new measurement.SessionManager(new measurement.MeasurementService(e.app.context, new com.google.android.gms.measurement.internal.zzjd(e))));
        // The stored first-open referrer is what reappears as _ffr in every _ssr event below.
        e.app.context.getSharedPreferences("measurement.prefs", 0).edit().putString("first_open_referrer", "store").commit();
        // t is in milliseconds; the _sid values in the events are t / 1000, so 1700000000 and
        // 1700001920.
        long t = 1700000000000L;
        e.app.identityStore.appInstanceId.set("old");
        // The calls run on the engine's own executor and the test waits on the returned future.
        // The update one minute after the start must not open a session, while the one 32 minutes
        // after it must, giving two _s and _ssr pairs.
        e.getScheduler().executor.submit(() -> { h.startSession(t); h.updateSession(t + 60_000L); h.updateSession(t + 1_920_000L); }).get();
        // Starting a session must clear the previously stored app instance id.
        assertNull(e.app.identityStore.appInstanceId.get());
        assertEquals("_s{\"_sid\":1700000000}_ssr{\"_ffr\":\"store\"}_s{\"_sid\":1700001920}_ssr{\"_ffr\":\"store\"}",
                android.database.DatabaseUtils.stringForQuery(e.store.getDatabase(), "SELECT group_concat(name || data, '') FROM raw_events", null));
        e.getScheduler().executor.submit(h::resumeSessionIfForeground).get();
        // Resuming while in the foreground adds a third _s event on top of the two logged above.
        assertEquals("3", android.database.DatabaseUtils.stringForQuery(e.store.getDatabase(), "SELECT count(*) FROM raw_events WHERE name = '_s'", null));
        assertEquals(measurement.InitState.GRANTED, TaggedHandler.parseState("g").delegate);
        // "g" parses to GRANTED, while "gd" is not accepted as a state and yields UNINITIALIZED.
        assertEquals(measurement.InitState.UNINITIALIZED, TaggedHandler.parseState("gd").delegate);
    }

    @Test
    public void appEventLoggedWhenFlagOn() {
        var ctx = org.robolectric.RuntimeEnvironment.getApplication();
        var logger = new TaggedHandler(ctx, "fb");
        logger.logEvent("on", new android.os.Bundle());
        // The flag is static and shared, so it is restored right after the disabled call. Only the
        // "on" event may be queued.
        eventconfig.FeatureFlags.enabled = false;
        logger.logEvent("off", new android.os.Bundle());
        eventconfig.FeatureFlags.enabled = true;
        assertEquals("[{\"_eventName\":\"on\"}]", ctx.getSharedPreferences("eventlog.fb", 0).getString("queue", null));
    }

    @Test
    public void messagingStoredMessages() {
        org.robolectric.Robolectric.setupContentProvider(app.dispatch.InitProvider.class);
        var h = new TaggedHandler(3, false);
        var prefs = h.getPreferences();
        // m2 holds invalid JSON, and the id list keeps its trailing comma.
        prefs.edit().putString("m1", "{\"a\":1}").putString("m2", "bad").putString("notification_ids", "m1,m2,").commit();
        // A stored message parses into a map that gains a to key holding its own id.
        assertEquals("{a=1, to=m1}", h.getStoredMessage("m1").get("message").toString());
        assertNull(h.getStoredMessage("m2"));
        h.removeMessage("m1");
        // Removing m1 drops it from the comma list and leaves the m2 entry with its trailing
        // comma.
        assertEquals("m2,", prefs.getString("notification_ids", null));
        assertNull(h.getStoredMessage("m1"));
    }

    @Test
    public void recordingKind6AndLastKind() throws Exception {
        var rec = new video.Recording();
        rec.inProgressRecording = "r";
        rec.stateAfterEncoding = 4;
        // Kind 6 wraps a recording. Success is expected to move the recording to
        // stateAfterEncoding, which is 4 here and is checked at the end.
        new TaggedHandler(rec, 6).onSuccess(null);
        // Once that success has been handled, a failure for the same recording must throw.
        assertThrows(IllegalStateException.class, () -> new TaggedHandler(rec, 6).onFailure(new Exception()));
        var failed = new video.Recording();
        failed.inProgressRecording = "r";
        new TaggedHandler(failed, 6).onFailure(new Exception());
        // A recording that never succeeded moves to state 8 on failure.
        assertEquals(8, failed.state);
        // The shadow encoder copies input to output, so a real MediaCodec can be configured,
        // started and asked for an input buffer.
        org.robolectric.shadows.ShadowMediaCodec.addEncoder("audio/mp4a-latm", new org.robolectric.shadows.ShadowMediaCodec.CodecConfig(64, 64, (i, o) -> o.put(i)));
        var codec = android.media.MediaCodec.createEncoderByType("audio/mp4a-latm");
        codec.configure(android.media.MediaFormat.createAudioFormat("audio/mp4a-latm", 16000, 1), null, null, 1);
        codec.start();
        var errors = new ArrayList<>();
        var handler = new TaggedHandler(new encoding.Session(Runnable::run, new encoder.EncoderCallback() {
            public void onEncodeStart() {}
            public void onEncodeError(encoder.EncodeException e) { errors.add(e.getMessage()); }
        }), 7);
        encoding.PendingRequest req = new encoding.PendingRequest(codec, codec.dequeueInputBuffer(0));
        // Kind 7 handles a pending input-buffer request. Success marks it acquired, and a later
        // exceptional termination is reported to the callback with the exception's message.
        handler.onSuccess(req);
        req.terminationFuture.completeExceptionally(new Exception("lost"));
        // Handling success again after the request is marked finished must throw.
        assertThrows(IllegalStateException.class, () -> { req.finished.set(true); handler.onSuccess(req); });
        handler.onFailure(new Exception());
        // Errors arrive in order: the termination message first, then the fixed failure message
        // from onFailure.
        assertEquals(List.of("lost", "Unable to acquire InputBuffer."), errors);
        assertTrue(req.acquired && rec.state == 4);
    }

    static final String DOCS = "projects/p/databases/d/documents/c/";
    static final com.google.protobuf.Timestamp T5 = com.google.protobuf.Timestamp.newBuilder().setSeconds(5).setNanos(7).build();
    /**
     * DOCS extends the serializer's database name, so DOCS + "a" decodes to the key c/a.
     */
    static final TaggedHandler SER = new TaggedHandler(new serial.Statement(1, "projects/p/databases/d", null), 0);

    @Test
    public void storeDecodeMaybeDocument() {
        MutableDocument no = SER.decodeMaybeDocument(new MaybeDocument(new NoDocument(DOCS + "a", T5), null, null, false)),
                found = SER.decodeMaybeDocument(new MaybeDocument(null, new Document(DOCS + "b", T5, Map.of("n", 1L)), null, true)),
                unknown = SER.decodeMaybeDocument(new MaybeDocument(null, null, new UnknownDocument(DOCS + "u", T5), false));
        // The expected document types are 3, 2 and 4 for no-document, found and unknown. Their
        // states are 0 and then 2 for the found document, which was stored with true, and for the
        // unknown document, which is stored with false. The version keeps the 5 seconds of T5.
        assertEquals(List.of(3, 0, 5L, 2, 2, 1L, 4, 2), List.of(no.documentType, no.documentState, no.version.timestamp.seconds,
                found.documentType, found.documentState, found.value.fields.get("n"), unknown.documentType, unknown.documentState));
        // A stored entry with none of its three variants set must throw rather than decode.
        assertThrows(IllegalStateException.class, () -> SER.decodeMaybeDocument(new MaybeDocument(null, null, null, false)));
    }

    @Test
    public void storeDecodeMutationBatch() {
        Write set = new Write(), transform = new Write(), patch = new Write();
        set.update = patch.update = new Document(DOCS + "a", null, Map.of());
        patch.updateMask = List.of("x");
        transform.transform = new Write.Transform(DOCS + "a", List.of(new FieldTransform("n", 2L)));
        // The one base write becomes one base mutation. The three writes become two mutations, so
        // the transform is folded into the set before it. Applying the batch leaves n at 2.
        mutation.MutationBatch b = SER.decodeMutationBatch(new WriteBatch(9, T5, List.of(patch), List.of(set, transform, patch)));
        MutableDocument doc = new MutableDocument(DocumentKey.fromPathString("c/a"));
        b.applyToLocalView(doc);
        assertEquals(List.of(9, 5L, 1, 2, 2L), List.of(b.batchId, b.localWriteTime.seconds, b.baseMutations.size(), b.mutations.size(), doc.value.fields.get("n")));
    }

    @Test
    public void storeDecodeTargetData() {
        com.google.protobuf.ByteString token = com.google.protobuf.ByteString.copyFrom(new byte[] {1});
        TargetData d = SER.decodeTargetData(new StoredTarget(4, T5, T5, token, 77L,
                new QueryTarget(DOCS + "r", new StructuredQuery("m", false, List.of(), List.of(), 10)), null));
        assertEquals(List.of("c/r/m", 10L, 4, 77L, TargetPurpose.LISTEN, token), List.of(d.target.path.toString(), d.target.limit, d.targetId, d.sequenceNumber, d.purpose, d.resumeToken));
        // A documents target with two names is rejected; the one-name form below decodes to that
        // single document's path.
        assertThrows(IllegalStateException.class, () -> SER.decodeTargetData(new StoredTarget(6, T5, T5, token, 1L, null, new DocumentsTarget(List.of(DOCS + "a", DOCS + "b")))));
        TargetData one = SER.decodeTargetData(new StoredTarget(6, T5, com.google.protobuf.Timestamp.newBuilder().setSeconds(3).build(), token, 1L, null, new DocumentsTarget(List.of(DOCS + "a"))));
        // The expected values are 5 seconds for the snapshot version, which comes from the first
        // timestamp, and 3 for the last limbo-free version, which comes from the second.
        assertEquals("c/a 5 3", one.target.path + " " + one.snapshotVersion.timestamp.seconds + " " + one.lastLimboFreeSnapshotVersion.timestamp.seconds);
    }

    @Test
    public void storeBuildIndexSegments() {
        ArrayList<?> s = TaggedHandler.buildIndexSegments(new Query(List.of(new OrderBy("a", 0, SortDirection.ASCENDING),
                new OrderBy("b", 1, SortDirection.DESCENDING), new OrderBy("c", 2, SortDirection.ASCENDING))));
        // Three order-by clauses yield three segments whose kinds must be 1, 2 and 3 in clause
        // order.
        assertEquals(List.of(1, 2, 3), List.of(((FieldIndexSegment) s.get(0)).kind, ((FieldIndexSegment) s.get(1)).kind, ((FieldIndexSegment) s.get(2)).kind));
    }

    @Test
    public void storeApplyDocumentTypes() {
        Persistence db = new Persistence(android.database.sqlite.SQLiteDatabase.create(null));
        java.util.concurrent.ConcurrentHashMap<DocKey, DocumentTypeEntry> queue = new java.util.concurrent.ConcurrentHashMap<>();
        for (int i = 0; i < 230; i++) {
            db.execute("INSERT INTO remote_documents (path, read_time_seconds, read_time_nanos) VALUES (?, ?, 0)", new Object[] {"c/" + i, i});
            // Each queued entry's type, 2 or 3, alternates with i and mirrors read_time_seconds,
            // which the final count checks row by row.
            queue.put(new DocKey("c/" + i, i, 0), new DocumentTypeEntry(2 + i % 2));
        }
        ArrayList<Integer> sizes = new ArrayList<>();
        // The executor records each statement's argument count before running it. The counts 900
        // and 20 add up to 920 arguments for 230 entries, four per entry, so the updates are split
        // into two statements.
        new TaggedHandler(queue, 0).applyDocumentTypes((sql, args) -> db.execute(sql, sizes.add(args.length) ? args : null));
        // The queue must be fully drained, and every one of the 230 rows must carry the type it
        // was queued with.
        assertEquals(List.of(900, 20, 0, 230), List.of(sizes.get(0), sizes.get(1), queue.size(), db.count("SELECT COUNT(*) FROM remote_documents WHERE document_type = 2 + read_time_seconds % 2")));
    }

    @Test
    public void storeFetchHandlerKind2() throws Exception {
        completion.Completer done = new completion.Completer(), missing = new completion.Completer(), failed = new completion.Completer();
        new TaggedHandler(done, 2).onSuccess(new store.FetchResult(null));
        new TaggedHandler(missing, 2).onFailure(new store.StoreException("offline"));
        new TaggedHandler(failed, 2).onFailure(new java.io.IOException());
        // A StoreException completes the future with null, while any other failure, here an
        // IOException, completes it exceptionally.
        assertEquals(Arrays.asList(true, null, true), Arrays.asList(done.get() instanceof store.FetchResult, missing.get(), failed.isCompletedExceptionally()));
    }

    @Test
    public void taskFlowAndProviderJobs() {
        var got = new java.util.ArrayList<>();
        var failed = new com.google.android.gms.tasks.TaskCompletionSource<Object>();
        failed.setException(new java.io.IOException("x"));
        var canceled = new taskcore.TaskImpl<Object>();
        canceled.trySetCanceled();
        for (var t : java.util.List.of(com.google.android.gms.tasks.Tasks.forResult("r"), failed.getTask(), canceled))
            new TaggedHandler(new coroutines.CancellableContinuation(got::add), 0).onComplete(t);
        assertEquals("x", ((kotlin.Result.Failure) got.get(1)).exception.getMessage());
        assertTrue(got.get(0).equals("r") && ((kotlin.Result.Failure) got.get(2)).exception instanceof java.util.concurrent.CancellationException);
        // When the flow emits and finishes, collect returns Unit, and the emitted "a" lands at
        // index 3 of got.
        assertSame(base.Unit.INSTANCE, new TaggedHandler((flow.Flow) (c, k) -> c.emit("a", k), 0).collect((v, k) -> got.add(v), null));
        var suspended = intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the flow suspends, collect passes the suspension marker through unchanged.
        assertSame(suspended, new TaggedHandler((flow.Flow) (c, k) -> suspended, 0).collect((v, k) -> null, null));
        var p = new payload.Payload();
        assertTrue(got.get(3).equals("a") && ((payload.PayloadHolder) new TaggedHandler((inject.Provider) () -> p, 0).get()).payload == p);
        var type = ((java.lang.reflect.ParameterizedType) new java.util.ArrayList<java.util.EnumSet<java.util.concurrent.TimeUnit>>() {}.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // The type is recovered from an anonymous subclass so that construct receives
        // EnumSet<TimeUnit> with its element type, and it builds an empty set of that enum.
        assertEquals(java.util.EnumSet.noneOf(java.util.concurrent.TimeUnit.class), new TaggedHandler(type, 0).construct());
        // The raw EnumSet class has no element type, so construct fails with the exact message
        // checked next.
        var e = assertThrows(com.google.gson.JsonIOException.class, () -> new TaggedHandler(java.util.EnumSet.class, 0).construct());
        assertEquals("Invalid EnumSet type: class java.util.EnumSet", e.getMessage());
    }

    @Test
    public void listenerInstanceAndDelegates() {
        var registry = new registry.ListenerRegistry();
        var l = new listeners.StateListener() {};
        // Passing true adds the listener to the registry, and passing false removes it again,
        // leaving the registry empty.
        new TaggedHandler(registry, 0).updateListener(l, true);
        assertTrue(registry.listeners.contains(l));
        new TaggedHandler(registry, 0).updateListener(l, false);
        assertTrue(registry.listeners.isEmpty());
    }
}
