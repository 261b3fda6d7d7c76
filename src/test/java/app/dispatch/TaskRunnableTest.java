/*
 * Runs TaskRunnable jobs directly on the test thread and checks their visible effects: HTTP
 * fetches from a local server, RPC call and channel callbacks, and transport connections made
 * directly, through a CONNECT proxy and over TLS. It also covers measurement storage and upload
 * bookkeeping, messaging acknowledgements, secure storage start-up, crash report sending, work
 * scheduling, constraint proxy toggling, task continuations, main-thread callbacks and lifecycle
 * replay. Jobs are built from a kind number and arguments, or from argument types alone.
 * Background parts get direct executors or are drained before asserting, and Robolectric supplies
 * the context, main looper, package manager and logs.
 */
package app.dispatch;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {
    /**
     * Serves three bytes at /img and a 404 with no body elsewhere, on a free loopback port. One
     * job per path writes into its own callback, and the missing path must yield no body and an
     * IOException.
     */
    @Test
    public void type8_imageFetch() throws Exception {
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            boolean ok = x.getRequestURI().getPath().equals("/img");
            // A length of -1 tells the server there is no body.
            x.sendResponseHeaders(ok ? 200 : 404, ok ? 3 : -1);
            if (ok) x.getResponseBody().write(new byte[] {1, 2, 3});
            x.close();
        });
        server.start();
        com.facebook.imagepipeline.producers.P_2[] callbacks = {new com.facebook.imagepipeline.producers.P_2(null), new com.facebook.imagepipeline.producers.P_2(null)};
        String[] paths = {"/img", "/missing"};
        for (int i = 0; i < 2; i++) {
            android.net.Uri uri = android.net.Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + paths[i]);
            new TaskRunnable(8, new com.facebook.imagepipeline.producers.y_2(5000),
                    new com.facebook.imagepipeline.producers.x_2(new com.facebook.imagepipeline.producers.d_2(uri)), callbacks[i], false).run();
        }
        // Each fetch ran inline, so the server can stop before the checks.
        server.stop(0);
        assertArrayEquals(new byte[] {1, 2, 3}, callbacks[0].body);
        assertNull(callbacks[1].body);
        assertTrue(callbacks[1].failure instanceof java.io.IOException);
    }

    /**
     * A HEADERS event carrying k=v must reach the call both as an event and as readable headers.
     */
    @Test
    public void type23_streamListenerGetsEvent() {
        rpcinternal.CallResult call = new rpcinternal.CallResult();
        rpc.Metadata headers = new rpc.Metadata();
        headers.put("k", "v");
        new TaskRunnable(23, new rpcinternal.StreamState(call), rpc.CallEvent.HEADERS, headers, false).run();
        assertEquals(java.util.List.of(rpc.CallEvent.HEADERS), call.events);
        assertEquals("v", call.headers.get("k"));
    }

    /**
     * Closing must hand over the very status and trailers objects, checked by identity.
     */
    @Test
    public void type24_callListenerClosed() {
        rpcinternal.CallResult call = new rpcinternal.CallResult();
        rpc.Metadata trailers = new rpc.Metadata();
        new TaskRunnable(24, new rpcinternal.CallCloser(call), rpc.Status.UNAVAILABLE, trailers, false).run();
        assertSame(rpc.Status.UNAVAILABLE, call.status);
        assertSame(trailers, call.trailers);
    }

    /**
     * With a direct executor, the READY job finishes at once while the IDLE one waits; its latch
     * reaches zero only after the channel moves to CONNECTING.
     */
    @Test
    public void type25_stateCallbackNowOrAtNextChange() {
        rpcinternal.ManagedChannel ch = new rpcinternal.ManagedChannel(Runnable::run);
        runnabletasks.PendingTask now = new runnabletasks.PendingTask(), later = new runnabletasks.PendingTask();
        new TaskRunnable(25, ch, now, rpc.ConnectivityState.READY, false).run();
        new TaskRunnable(25, ch, later, rpc.ConnectivityState.IDLE, false).run();
        assertEquals(0, now.done.getCount());
        assertEquals(1, later.done.getCount());
        ch.stateManager.gotoState(rpc.ConnectivityState.CONNECTING);
        assertEquals(0, later.done.getCount());
    }

    /**
     * Only the channel's current helper may install a picker. Its READY update sets the picker,
     * hands the pending call to transport t1, moves the state and logs once. The IDLE update from
     * a helper that isn't ch.pickerHelper changes nothing.
     */
    @Test
    public void type26_currentHelperInstallsPicker() {
        rpcinternal.ManagedChannel ch = new rpcinternal.ManagedChannel(Runnable::run);
        ch.pickerHelper = new rpcinternal.PickerHelper(ch);
        ch.pendingTransport.pendingCalls.add("call");
        rpc.Picker picker = new rpcinternal.FixedPicker("t1");
        new TaskRunnable(26, ch.pickerHelper, picker, rpc.ConnectivityState.READY, false).run();
        new TaskRunnable(26, new rpcinternal.PickerHelper(ch), new rpcinternal.FixedPicker("t2"), rpc.ConnectivityState.IDLE, false).run();
        assertSame(picker, ch.picker);
        assertEquals(java.util.List.of("t1"), ch.pendingTransport.assigned);
        assertEquals(rpc.ConnectivityState.READY, ch.stateManager.state);
        assertEquals(java.util.List.of("2 Entering READY state with picker: FixedPicker(t1)"), ch.channelLogger.entries);
        // A SHUTDOWN update from the current helper still leaves the state at READY.
        new TaskRunnable(26, ch.pickerHelper, new rpcinternal.FixedPicker("t3"), rpc.ConnectivityState.SHUTDOWN, false).run();
        assertEquals(rpc.ConnectivityState.READY, ch.stateManager.state);
    }

    /**
     * The proxy thread accepts one connection, records its request line, answers 200 and then
     * blocks on a read so the tunnel stays open. The target never calls accept; its backlog of 5
     * lets the connection complete anyway.
     */
    @Test
    public void type28_connectsDirectOrViaProxy_failuresShutDown() throws Exception {
        java.net.InetAddress lo = java.net.InetAddress.getLoopbackAddress();
        try (java.net.ServerSocket server = new java.net.ServerSocket(0, 5, lo); java.net.ServerSocket proxy = new java.net.ServerSocket(0, 5, lo)) {
            java.net.InetSocketAddress target = new java.net.InetSocketAddress(lo.getHostAddress(), server.getLocalPort());
            String[] connect = new String[1];
            new Thread(() -> {
                try (java.net.Socket s = proxy.accept()) {
                    connect[0] = new java.io.BufferedReader(new java.io.InputStreamReader(s.getInputStream())).readLine();
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes());
                    s.getInputStream().read();
                } catch (java.io.IOException ignored) {
                }
            }).start();
            // The first pass connects directly and the second through the proxy; each gets a fresh
            // reader and a latch already at zero.
            for (rpc.ProxiedAddress via : new rpc.ProxiedAddress[] {null, new rpc.ProxiedAddress(proxy.getLocalSocketAddress(), target, null, null)}) {
                transport.FrameReaderTask reader = new transport.FrameReaderTask();
                transport.ClientTransport t = new transport.ClientTransport(target, "localhost:1", null, via);
                new TaskRunnable(28, t, new java.util.concurrent.CountDownLatch(0), reader, false).run();
                assertNull(t.shutdownStatus);
                // The remote address is the peer actually dialled, which is the proxy when one is
                // used.
                assertEquals(via == null ? target : proxy.getLocalSocketAddress(), t.attributes.get(rpc.TransportAttributes.REMOTE_ADDRESS));
                assertEquals(reader.socket.getLocalSocketAddress(), t.attributes.get(rpc.TransportAttributes.LOCAL_ADDRESS));
                // With no SSL factory the job must report security level NONE and turn on
                // TCP_NODELAY.
                assertEquals(rpc.SecurityLevel.NONE, t.attributes.get(rpcinternal.SecurityAttributes.SECURITY_LEVEL));
                assertTrue(reader.socket.getTcpNoDelay());
            }
            // The proxy must have seen a CONNECT for the target's host string and port.
            assertEquals("CONNECT " + target.getHostString() + ":" + target.getPort() + " HTTP/1.1", connect[0]);

            // A proxy address that is not an InetSocketAddress must shut the transport down with
            // an unsupported-address status, yet a frame handler must still be installed.
            transport.ClientTransport bad = new transport.ClientTransport(target, "localhost", null,
                    new rpc.ProxiedAddress(new java.net.SocketAddress() { }, target, null, null));
            new TaskRunnable(28, bad, new java.util.concurrent.CountDownLatch(0), new transport.FrameReaderTask(), false).run();
            assertTrue(bad.shutdownStatus.description.startsWith("Unsupported SocketAddress implementation"));
            assertNotNull(bad.frameHandler);
        }
    }

    /**
     * Builds a self-signed EC certificate whose key store serves as both key and trust material,
     * so the client accepts the server. The server thread accepts one connection and reads a byte
     * so the handshake can complete.
     */
    @Test
    public void type28_tlsUpgrade_otherFailuresGoToOnException() throws Exception {
        var lo = java.net.InetAddress.getLoopbackAddress();
        var pair = java.security.KeyPairGenerator.getInstance("EC").generateKeyPair();
        var gen = new org.bouncycastle.x509.X509V1CertificateGenerator();
        var name = new javax.security.auth.x500.X500Principal("CN=t");
        gen.setSerialNumber(java.math.BigInteger.ONE);
        gen.setIssuerDN(name);
        gen.setSubjectDN(name);
        gen.setNotBefore(new java.util.Date(0));
        // 4L << 40 ms lies far past the current time, so the certificate stays valid.
        gen.setNotAfter(new java.util.Date(4L << 40));
        gen.setPublicKey(pair.getPublic());
        gen.setSignatureAlgorithm("SHA256withECDSA");
        var ks = java.security.KeyStore.getInstance("PKCS12");
        ks.load(null);
        ks.setKeyEntry("k", pair.getPrivate(), new char[1], new java.security.cert.Certificate[] {gen.generate(pair.getPrivate())});
        var kmf = javax.net.ssl.KeyManagerFactory.getInstance("PKIX");
        kmf.init(ks, new char[1]);
        var tmf = javax.net.ssl.TrustManagerFactory.getInstance("PKIX");
        tmf.init(ks);
        var tls = javax.net.ssl.SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        var server = tls.getServerSocketFactory().createServerSocket(0, 5, lo);
        new Thread(() -> { try { server.accept().getInputStream().read(); } catch (java.io.IOException ignored) { } }).start();
        var t = new transport.ClientTransport(new java.net.InetSocketAddress(lo, server.getLocalPort()), "localhost:1", tls.getSocketFactory(), null);
        var reader = new transport.FrameReaderTask();
        new TaskRunnable(28, t, new java.util.concurrent.CountDownLatch(0), reader, false).run();
        reader.socket.close();
        server.close();
        // After the handshake the transport must report privacy and integrity.
        assertEquals(rpc.SecurityLevel.PRIVACY_AND_INTEGRITY, t.attributes.get(rpcinternal.SecurityAttributes.SECURITY_LEVEL));
        // The server socket is closed, so dialling its port is refused and the shutdown status
        // must carry the ConnectException as its cause.
        var down = new transport.ClientTransport(new java.net.InetSocketAddress(lo, server.getLocalPort()), "h", null, null);
        new TaskRunnable(28, down, new java.util.concurrent.CountDownLatch(0), reader, false).run();
        assertTrue(down.shutdownStatus.cause instanceof java.net.ConnectException);
    }

    /**
     * Starts a measurement engine backed by the m.db database for one test.
     */
    private static measurement.MeasurementEngine measurementEngine() {
        var e = new measurement.MeasurementEngine(org.robolectric.RuntimeEnvironment.getApplication(), "m.db");
        e.ensureRunning();
        return e;
    }

    /**
     * Returns the single text result of a query; with group_concat it compares a whole table as
     * one string.
     */
    private static String measurementRows(measurement.MeasurementEngine e, String sql) {
        return android.database.DatabaseUtils.stringForQuery(e.store.getDatabase(), sql, null);
    }

    /**
     * Setting a property again at a later timestamp with a null value removes it, for conditional
     * and user properties alike, so only tier and lvl remain.
     */
    @Test
    public void measurementPropertiesAndEvents() {
        var e = measurementEngine();
        var s = new com.google.android.gms.measurement.internal.zzjd(e);
        var app = new measurement.AppMetadata("a1", null);
        new TaskRunnable(s, new measurement.ConditionalProperty("app", new measurement.UserProperty("tier", 1L, "gold", "app")), app).run();
        new TaskRunnable(s, new measurement.ConditionalProperty("app", new measurement.UserProperty("old", 1L, "v", "app")), app).run();
        new TaskRunnable(s, new measurement.ConditionalProperty("app", new measurement.UserProperty("old", 2L, null, "app")), app).run();
        new TaskRunnable(s, new measurement.UserProperty("lvl", 1L, 12L, "app"), app).run();
        new TaskRunnable(s, new measurement.UserProperty("x", 1L, "v", "app"), app).run();
        new TaskRunnable(s, new measurement.UserProperty("x", 2L, null, "app"), app).run();
        assertEquals("tiergold", measurementRows(e, "SELECT group_concat(name || value) FROM conditional_properties"));
        assertEquals("lvl12", measurementRows(e, "SELECT group_concat(name || value) FROM user_attributes"));
        // Installs a runtime for app a1 that throws on boom and otherwise adds the n, b and l
        // parameters plus one extra event named made.
        e.config.eesRuntimes.put("a1", new com.google.android.gms.internal.measurement.zzc((ev, made) -> {
            if (ev.name.equals("boom")) throw new RuntimeException();
            ev.params.put("n", ev.name);
            ev.params.put("b", true);
            ev.params.put("l", java.util.List.of(1L));
            made.add(new com.google.android.gms.internal.measurement.zzaa("made", 5L, new java.util.HashMap<>()));
        }));
        // The _s event reaches the runtime as session_start, as its stored n parameter shows, and
        // the made event the runtime added is stored right after it.
        new TaskRunnable(s, new measurement.Event("_s", new measurement.EventParams(new android.os.Bundle()), "auto", 5L), app).run();
        // Run as kind 16, the tap event is stored with the job's origin auto instead of its own
        // app, and without data since it has no params.
        new TaskRunnable(16, s, new measurement.Event("tap", null, "app", 3L), "auto", false).run();
        var cis = new android.os.Bundle();
        cis.putString("_cis", "referrer API");
        new TaskRunnable(s, new measurement.Event("_cmp", new measurement.EventParams(cis), "app", 6L), new measurement.AppMetadata("a2", null)).run();
        // Boom's runtime throws, yet the event is still stored, with empty data.
        new TaskRunnable(s, new measurement.Event("boom", new measurement.EventParams(new android.os.Bundle()), "app", 7L), app).run();
        assertEquals("_sauto{\"b\":true,\"l\":[1],\"n\":\"session_start\"};madeapp{};tapauto;_cmpxapp{\"_cis\":\"referrer API\"};boomapp{}",
                measurementRows(e, "SELECT group_concat(name || origin || ifnull(data, ''), ';') FROM raw_events"));
    }

    /**
     * A loopback server answers every upload with 204, and two queued batches with upload types 0
     * and 4 point at it.
     */
    @Test
    public void measurementBoundServiceJobs() throws Exception {
        var e = measurementEngine();
        var server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", x -> { x.sendResponseHeaders(204, -1); x.close(); });
        server.start();
        String host = "localhost:" + server.getAddress().getPort();
        var db = e.store.getDatabase();
        for (int type : new int[] {0, 4}) db.execSQL("INSERT INTO upload_queue (app_id, measurement_batch, upload_uri, upload_type, creation_timestamp) VALUES ('a1', x'00', ?, ?, 1)", new Object[] {"http://" + host, type});
        var client = new measurement.ServiceClient(e.app, new measurement.MeasurementService(e.app.context, new com.google.android.gms.measurement.internal.zzjd(e)));
        var app = new measurement.AppMetadata("a1", null);
        // Running the same status job twice must raise row 1's retry count and the host's backoff
        // attempts to 2, while row 2 stays at 0.
        var failed = new TaskRunnable(21, new measurement.BatchUploadStatus(1, 3, 0), client, app, false);
        failed.run();
        failed.run();
        // An empty job submitted to the scheduler's executor and awaited serves as the barrier
        // before each table read.
        e.getScheduler().executor.submit(() -> { }).get();
        assertEquals("1:2,2:0", measurementRows(e, "SELECT group_concat(rowid || ':' || retry_count) FROM upload_queue"));
        assertEquals(2, e.backoffs.get(host).attempts);
        // Two more statuses, one for row 9, which doesn't exist and is only logged, must leave the
        // queue empty and the backoff map cleared.
        new TaskRunnable(21, new measurement.BatchUploadStatus(1, 1, 2), client, app, false).run();
        new TaskRunnable(21, new measurement.BatchUploadStatus(9, 1, 0), client, app, false).run();
        e.getScheduler().executor.submit(() -> { }).get();
        server.stop(0);
        assertEquals("0", measurementRows(e, "SELECT count(*) FROM upload_queue"));
        assertTrue(e.backoffs.isEmpty());
        var ref = new java.util.concurrent.atomic.AtomicReference<String>();
        // The instance id job fills ref, and the kind 20 job puts the same id into the receiver's
        // bundle under r, matching the stored preference.
        new TaskRunnable(client, ref, app).run();
        var receiver = new com.google.android.gms.internal.measurement.zzcu();
        new TaskRunnable(20, client, app, receiver, false).run();
        assertNotNull(ref.get());
        assertEquals(ref.get(), e.app.prefs.appInstanceId.get());
        assertEquals(ref.get(), receiver.result.getString("r"));
        // A client with no service must log that it discards the upload and that it failed to get
        // the instance id.
        var none = new measurement.ServiceClient(e.app, null);
        new TaskRunnable(21, new measurement.BatchUploadStatus(1, 1, 0), none, app, false).run();
        new TaskRunnable(none, ref, app).run();
        var fa = org.robolectric.shadows.ShadowLog.getLogsForTag("FA").toString();
        assertTrue(fa.contains("Queued batch doesn't exist. appId, rowId: a1, 9") && fa.contains("[sgtm] Discarding data") && fa.contains("Failed to get app instance id"));
        // Once analytics storage consent is denied, both id jobs must return null and both stored
        // copies of the id must be cleared.
        e.app.context.getSharedPreferences("measurement.prefs", 0).edit().putBoolean("consent.ANALYTICS_STORAGE", false).commit();
        new TaskRunnable(client, ref, app).run();
        new TaskRunnable(20, client, app, receiver, false).run();
        assertTrue(ref.get() == null && receiver.result.getString("r") == null && e.app.prefs.appInstanceId.get() == null && e.app.identityStore.appInstanceId.get() == null);
    }

    /**
     * Kind 22 must mark the job service's job finished.
     */
    @Test
    public void measurementJobFinished() {
        var job = org.robolectric.Robolectric.setupService(measurement.JobHandler.class);
        new TaskRunnable(22, null, new daos.ServiceHolder(job), new measurement.MeasurementLogger(), false).run();
        assertTrue(((org.robolectric.shadows.ShadowJobService) org.robolectric.shadow.api.Shadow.extract(job)).getIsJobFinished());
    }

    /**
     * Both envelopes, the second without any extras, must count the latch down. The latest request
     * sent must use the id that was next before the jobs and carry the message and product ids.
     */
    @Test
    public void messagingAcknowledge() {
        var ctx = org.robolectric.RuntimeEnvironment.getApplication();
        var client = messaging.MessengerClient.getInstance(ctx);
        int id = client.nextId;
        var latch = new java.util.concurrent.CountDownLatch(2);
        new TaskRunnable(6, latch, ctx, new messaging.MessageEnvelope(new android.content.Intent().putExtra("message_id", "m1").putExtra("google.product_id", 7)), false).run();
        new TaskRunnable(6, latch, ctx, new messaging.MessageEnvelope(new android.content.Intent()), false).run();
        assertEquals(0, latch.getCount());
        var request = client.received.get(client.received.size() - 1);
        assertEquals(id, request.id);
        assertEquals("m1", request.data.getString("google.message_id"));
        assertEquals(7, request.data.getInt("google.product_id"));
    }

    /**
     * Runs kind 30 with the given options and returns ok on success or the error message; a fresh
     * plugin is made when none is given.
     */
    private static String secureStorageStart(securestorage.SecureStoragePlugin given, java.util.Map<String, ?> options) {
        var answer = new String[1];
        var result = new channel.ResultCallback() {
            public void success(Object v) { answer[0] = "ok"; }
            public void error(String code, String message, Object trace) { answer[0] = message; }
        };
        var plugin = given != null ? given : new securestorage.SecureStoragePlugin(org.robolectric.RuntimeEnvironment.getApplication());
        new TaskRunnable(30, plugin, new methodcall.MethodCall(java.util.Map.of("options", options)), result, false).run();
        return answer[0];
    }

    @Test
    public void secureStorageStart() throws Exception {
        var ctx = org.robolectric.RuntimeEnvironment.getApplication();
        assertEquals("ok", secureStorageStart(null, java.util.Map.of()));
        // A value encrypted with the stored master key in the .encrypted preferences file makes a
        // default start report that such data was found.
        var key = securestorage.SecureStorage.StorageCipher.loadKey(ctx.getSharedPreferences("FlutterSecureStorage.encrypted.key", 0), "master_key");
        ctx.getSharedPreferences("FlutterSecureStorage.encrypted", 0).edit().putString("secure_storage_k", new securestorage.SecureStorage.StorageCipher("AES_GCM_NoPadding", key).encrypt("v")).commit();
        assertTrue(secureStorageStart(null, java.util.Map.of()).startsWith("EncryptedSharedPreferences data found"));
        var plugin = new securestorage.SecureStoragePlugin(ctx);
        // Asking for encrypted preferences switches the plugin's storage to EncryptedPreferences,
        // and a later start without options still succeeds.
        assertEquals("ok", secureStorageStart(plugin, java.util.Map.of("encryptedSharedPreferences", "true")));
        assertTrue(plugin.storage.preferences instanceof encryptedprefs.EncryptedPreferences);
        assertEquals("ok", secureStorageStart(plugin, java.util.Map.of()));
        // An old store that fails to open falls back to the custom cipher.
        ctx.getSharedPreferences("S2.encrypted.key", 0).edit().putString("master_key", "AAAA").commit();
        assertEquals("ok", secureStorageStart(plugin = new securestorage.SecureStoragePlugin(ctx), java.util.Map.of("sharedPreferencesName", "S2", "encryptedSharedPreferences", "true")));
        // The storage must be the plain S2 preferences, the very instance the context returns.
        assertSame(ctx.getSharedPreferences("S2", 0), plugin.storage.preferences);
        assertEquals("ok", secureStorageStart(null, java.util.Map.of("migrateOnAlgorithmChange", "true")));
        // The default v makes this check fail if the key were missing, so the migration must have
        // written a value that differs from the plaintext.
        assertNotEquals("v", ctx.getSharedPreferences("FlutterSecureStorage", 0).getString("secure_storage_k", "v"));
        assertTrue(ctx.getSharedPreferences("FlutterSecureStorageConfiguration", 0).getBoolean("ENCRYPTED_PREFERENCES_MIGRATED", false));
    }

    /**
     * With three copies of one report queued and the counter at 5, kind 7 must send the report
     * once, reset the counter to 0 and log a 0.04 s delay.
     */
    @Test
    public void crashReportSent() {
        org.robolectric.shadows.ShadowLog.setLoggable("FirebaseCrashlytics", android.util.Log.DEBUG);
        var transport = new transport.TransportManager();
        var queue = new reports.ReportQueue(6000, 2.0, 4, transport);
        var report = new reportmodel.CrashReport("r1", "");
        java.util.Collections.addAll(queue.queue, report, report, report);
        queue.counters.counter.set(5);
        new TaskRunnable(7, queue, report, new com.google.android.gms.tasks.TaskCompletionSource<Object>(), false).run();
        assertEquals(java.util.List.of(report), transport.sent);
        assertEquals(0, queue.counters.counter.get());
        assertEquals("Delay for: 0.04 s for report: r1", org.robolectric.shadows.ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0).msg);
    }

    /**
     * Records the extras it ran with and always asks for a retry.
     */
    public static class RetryWorker extends workimpl.Worker {
        static attributes.AttributeBuilder seen;

        @Override
        public workcore.WorkResult doWork() {
            seen = runtimeExtras;
            return new workcore.WorkResult("Retry", null);
        }
    }

    /**
     * Uses a direct executor throughout, so starts and completions happen inside each run call;
     * told collects each reported id with its retry flag.
     */
    @Test
    public void workJobs() throws Exception {
        var core = new workimpl.WorkManagerCore(new androidx.work.impl.WorkDatabase_Impl(org.robolectric.RuntimeEnvironment.getApplication(), null), Runnable::run);
        java.util.function.Supplier<workimpl.WorkerWrapper> wrapper = () -> new workimpl.WorkerWrapper(new workmodel.WorkSpec("W"), new RetryWorker(), Runnable::run);
        var w = wrapper.get();
        var told = new java.util.ArrayList<>();
        core.processor.listeners.add((id, again) -> told.add(id + again));
        var extras = new attributes.AttributeBuilder(rpc.Attributes.EMPTY);
        core.database.openHelper.getWritableDatabase().execSQL("INSERT INTO workspec(id, state, worker_class_name) VALUES ('id', 0, ?)", new Object[] {RetryWorker.class.getName()});
        // Starting the stored id runs RetryWorker with these extras and reports idtrue; an unknown
        // id reports nothing.
        new TaskRunnable(0, extras, core, "id", false).run();
        assertSame(extras, RetryWorker.seen);
        new TaskRunnable(0, extras, core, "none", false).run();
        var failed = new futures.SettableFuture<>();
        var out = new futures.SettableFuture<>();
        failed.setException(new Exception());
        // A failed work future reported through kind 11 still asks for a reschedule, giving btrue,
        // and a failed ready future makes kind 12 fail its outcome.
        new TaskRunnable(11, failed, core.processor, "b", false).run();
        new TaskRunnable(12, w, failed, out, false).run();
        assertTrue(told.equals(java.util.List.of("idtrue", "btrue")) && out.isCompletedExceptionally());
        var cancelled = new futures.SettableFuture<>();
        cancelled.cancel(true);
        // complete leaves the cancelled and failed futures as they are and completes the fresh one
        // with null. Each case must finish a new wrapper with a Failure result and its own log
        // line.
        for (var f : java.util.List.of(cancelled, new futures.SettableFuture<>(), failed)) {
            f.complete(null);
            new TaskRunnable(13, w = wrapper.get(), f, "job", false).run();
            assertTrue(w.future.isDone() && w.result.kind.equals("Failure"));
        }
        var logs = org.robolectric.shadows.ShadowLog.getLogsForTag("WorkerWrapper").toString();
        // The null-result line names the WorkSpec class W, and the other lines name the job
        // argument.
        assertTrue(logs.contains("W returned a null result. Treating it as a failure.") && logs.contains("job was cancelled") && logs.contains("job failed because it threw an exception/error"));
        var onMain = new TaskRunnable(core, "n");
        // Run on the test thread, which Robolectric treats as the main thread, the query job must
        // fail its future.
        onMain.run();
        assertTrue(((futures.SettableFuture) onMain.data).isCompletedExceptionally());
        var db = core.database.openHelper.getWritableDatabase();
        // w1 has state 2, SUCCEEDED by ordinal, and three attempts; it is named n and tagged t1
        // and t2.
        db.execSQL("INSERT INTO workspec(id, state, run_attempt_count) VALUES ('w1', 2, 3), ('w2', 0, 0)");
        db.execSQL("INSERT INTO workname VALUES ('n', 'w1'), ('x', 'w2')");
        db.execSQL("INSERT INTO worktag VALUES ('t1', 'w1'), ('t2', 'w1'), ('t3', 'w2')");
        var named = new TaskRunnable(core, "n");
        var unnamed = new TaskRunnable(core, null);
        // The query jobs run on a separate thread, joined before their results are read.
        var t = new Thread(() -> { named.run(); unnamed.run(); });
        t.start();
        t.join();
        var i = ((java.util.List<workmodel.WorkInfo>) ((futures.SettableFuture) named.data).get()).get(0);
        // Tags are sorted through a TreeSet for a stable string, and empty progress prints {}.
        assertEquals("w1 SUCCEEDED 3 [t1, t2] {}", i.id + " " + i.state + " " + i.runAttemptCount + " " + new java.util.TreeSet<>(i.tags) + " " + i.progress.values);
        // A null name yields an empty list.
        assertEquals(java.util.List.of(), ((futures.SettableFuture) unnamed.data).get());
    }

    @Test
    public void constraintProxiesFollowExtras() {
        var ctx = org.robolectric.RuntimeEnvironment.getApplication();
        var pm = ctx.getPackageManager();
        var names = java.util.stream.Stream.of("BatteryNotLow", "BatteryCharging", "StorageNotLow", "NetworkState")
                .map(p -> new android.content.ComponentName(ctx, "androidx.work.impl.background.systemalarm.ConstraintProxy$" + p + "Proxy")).toList();
        // All four proxies start enabled, state 1. The broadcast enables only battery-not-low, so
        // the other three must end at 2, disabled.
        names.forEach(n -> pm.setComponentEnabledSetting(n, 1, 0));
        ctx.sendBroadcast(new android.content.Intent("androidx.work.impl.background.systemalarm.UpdateProxies").setPackage(ctx.getPackageName()).putExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", true));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(java.util.List.of(1, 2, 2, 2), names.stream().map(pm::getComponentEnabledSetting).toList());
        var held = new android.content.BroadcastReceiver.PendingResult[1];
        // A receiver runs kind 27 with a context whose package manager throws. The
        // SecurityException escapes, yet the pending result from goAsync must be finished.
        var broken = new android.content.ContextWrapper(ctx) { public android.content.pm.PackageManager getPackageManager() { throw new SecurityException(); } };
        ctx.registerReceiver(new android.content.BroadcastReceiver() { public void onReceive(android.content.Context c, android.content.Intent i) {
            assertThrows(SecurityException.class, () -> new TaskRunnable(27, held[0] = goAsync(), i, broken, false).run()); } }, new android.content.IntentFilter("t27"), 4);
        ctx.sendBroadcast(new android.content.Intent("t27"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(((org.robolectric.shadows.ShadowBroadcastPendingResult) org.robolectric.shadow.api.Shadow.extract(held[0])).getFuture().isDone());
    }

    /**
     * Runs continuations, an async task, main-thread callbacks, a view animation, a scheduled job
     * and error logging, and checks everything they delivered in one ordered list.
     */
    @Test
    public void taskAndCallbackJobs() {
        var src = new taskcore.TaskImpl<>();
        taskcore.Continuation[] steps = {t -> "x", t -> { throw new java.util.concurrent.CancellationException(); }, t -> { throw new java.io.IOException("io"); }};
        var out = java.util.List.of(new taskcore.TaskImpl<Object>(), new taskcore.TaskImpl<Object>(), new taskcore.TaskImpl<Object>());
        // Kind 2 runs each continuation against src into its own completer: a returned value
        // leaves a null result, a CancellationException cancels and an IOException fails with io.
        // Completing out 0 again must throw IllegalStateException.
        for (int i = 0; i < 3; i++) new TaskRunnable(2, src, new taskcompletion.TaskCompleter(out.get(i)), steps[i], false).run();
        assertTrue(out.get(0).getResult() == null && out.get(1).isCanceled() && out.get(2).getException().getMessage().equals("io"));
        var e = assertThrows(IllegalStateException.class, () -> new TaskRunnable(2, src, new taskcompletion.TaskCompleter(out.get(0)), steps[0], false).run());
        var got = new java.util.ArrayList<Object>(java.util.List.of(e.getMessage()));
        var h = new android.os.Handler(android.os.Looper.getMainLooper());
        // Kind 3 runs the background step with two arguments and posts 2; kind 4 posts v, or null
        // when the callable throws.
        new TaskRunnable(3, new com.adjust.sdk.scheduler.AsyncTaskExecutor<String, Integer>() {
            public Integer doInBackground(String[] p) { return p.length; }
            public void onPostExecute(Integer r) { got.add(r); }
        }, new String[2], h, false).run();
        new TaskRunnable(4, h, (callbacks.ResultCallable) () -> "v", (callbacks.ResultConsumer) got::add, false).run();
        new TaskRunnable(4, h, (callbacks.ResultCallable) () -> { throw new Exception(); }, (callbacks.ResultConsumer) got::add, false).run();
        // Only the first message has arrived so far, because the posted results are delivered when
        // the main looper idles.
        assertEquals(1, got.size());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        var view = new android.view.View(org.robolectric.RuntimeEnvironment.getApplication());
        var anim = android.animation.ValueAnimator.ofFloat(0f, 1f);
        // Must set the callback as the view's tag and start the animator.
        new TaskRunnable(view, null, new listeners.ViewCallback() {}, anim).run();
        Runnable job = () -> got.add("ran");
        // Kind 10 runs the job through the executor, and its toString names the synchronization
        // context.
        var scheduled = new TaskRunnable(10, new rpc.SyncExecutor(), new rpc.ScheduledTask(job), job, false);
        scheduled.run();
        var t = new TaskRunnable(0);
        t.extra = new channel.ResultCallback() {
            public void success(Object r) {}
            public void error(String c, String m, Object d) { java.util.Collections.addAll(got, c, m, ((String) d).substring(0, 31)); }
        };
        // logException must report the code Exception encountered, the message Unknown error and
        // details that start with the exception's 31-character class name.
        TaskRunnable.logException(t, new IllegalStateException());
        assertEquals(java.util.Arrays.asList("Cannot set the result of a completed task.", 2, "v", null, "ran", "Exception encountered", "Unknown error", "java.lang.IllegalStateException"), got);
        assertTrue(view.getTag() instanceof listeners.ViewCallback && anim.isStarted() && scheduled.toString().endsWith("(scheduled in SynchronizationContext)"));
    }

    /**
     * Replay depends on the recorded state. 0 replays nothing; 3 gives y, s, r, with onCreate
     * getting the saved bundle under k; 5 gives c, s, r, t, d with no bundle, hence ysrcsrtd.
     */
    @Test
    public void lifecycleReplayed() {
        var calls = new StringBuilder();
        var cb = new com.google.android.gms.common.api.internal.k_2() {
            public void onCreate(android.os.Bundle b) { calls.append(b == null ? "c" : b.getString("x")); }
            public void onStart() { calls.append("s"); }
            public void onResume() { calls.append("r"); }
            public void onStop() { calls.append("t"); }
            public void onDestroy() { calls.append("d"); }
        };
        var state = new lifecycles.LifecycleState();
        var saved = new android.os.Bundle();
        saved.putBundle("k", new android.os.Bundle());
        saved.getBundle("k").putString("x", "y");
        for (int s : new int[] {0, 3, 5}) {
            state.state = s;
            state.savedState = s == 3 ? saved : null;
            new TaskRunnable(state, cb, "k").run();
        }
        assertEquals("ysrcsrtd", calls.toString());
    }
}
