package app.dispatch;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {
    /** Image fetch (type 8) against a loopback server; returns the callback after the run. */
    private static com.facebook.imagepipeline.producers.P_2 imageFetch(String path) throws Exception {
        com.sun.net.httpserver.HttpServer server =
                com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String p = exchange.getRequestURI().getPath();
            if (p.equals("/old")) exchange.getResponseHeaders().add("Location", "/img");
            byte[] body = p.equals("/img") ? new byte[] {1, 2, 3} : new byte[0];
            exchange.sendResponseHeaders(p.equals("/img") ? 200 : p.equals("/old") ? 302 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
            com.facebook.imagepipeline.producers.x_2 fetchState =
                    new com.facebook.imagepipeline.producers.x_2(new com.facebook.imagepipeline.producers.d_2(android.net.Uri.parse(url)));
            com.facebook.imagepipeline.producers.P_2 callback = new com.facebook.imagepipeline.producers.P_2(null);
            new TaskRunnable(8, new com.facebook.imagepipeline.producers.y_2(5000), fetchState, callback, false).run();
            return callback;
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void type8_imageFetch_bytesReachCallback() throws Exception {
        com.facebook.imagepipeline.producers.P_2 callback = imageFetch("/img");
        assertArrayEquals(new byte[] {1, 2, 3}, callback.body);
        assertNull(callback.failure);
    }

    @Test
    public void type8_imageFetch_followsRedirectAndReportsHttpErrors() throws Exception {
        assertArrayEquals(new byte[] {1, 2, 3}, imageFetch("/old").body);
        com.facebook.imagepipeline.producers.P_2 missing = imageFetch("/missing");
        assertNull(missing.body);
        assertTrue(missing.failure instanceof java.io.IOException);
        assertTrue(missing.failure.getMessage().contains("404"));
    }

    // --- RPC channel and transport jobs (types 23-26, 28) ---

    @Test
    public void type23_streamListenerGetsEventWithMetadata() {
        rpcinternal.CallResult call = new rpcinternal.CallResult();
        rpc.Metadata headers = new rpc.Metadata();
        headers.put("content-type", "application/grpc");
        new TaskRunnable(23, new rpcinternal.StreamState(call), rpc.CallEvent.HEADERS, headers, false).run();
        assertEquals(java.util.List.of(rpc.CallEvent.HEADERS), call.events);
        assertEquals("application/grpc", call.headers.get("content-type"));
    }

    @Test
    public void type24_callListenerClosedWithStatusAndTrailers() {
        rpcinternal.CallResult call = new rpcinternal.CallResult();
        rpc.Metadata trailers = new rpc.Metadata();
        rpc.Status status = rpc.Status.UNAVAILABLE.withDescription("gone");
        new TaskRunnable(24, new rpcinternal.CallCloser(call), status, trailers, false).run();
        assertSame(status, call.status);
        assertSame(trailers, call.trailers);
        assertEquals(0, call.closed.getCount());
    }

    @Test
    public void type25_stateCallbackRunsAtOnceOrAtNextChange() {
        rpcinternal.ManagedChannel channel = new rpcinternal.ManagedChannel(Runnable::run);
        runnabletasks.PendingTask stale = new runnabletasks.PendingTask(), current = new runnabletasks.PendingTask();
        new TaskRunnable(25, channel, stale, rpc.ConnectivityState.READY, false).run();
        assertEquals(0, stale.done.getCount());
        new TaskRunnable(25, channel, current, rpc.ConnectivityState.IDLE, false).run();
        assertEquals(1, current.done.getCount());
        channel.stateManager.gotoState(rpc.ConnectivityState.CONNECTING);
        assertEquals(0, current.done.getCount());
        assertTrue(channel.stateManager.listeners.isEmpty());
    }

    @Test
    public void type26_currentHelperInstallsPicker_staleDropped_shutdownNotApplied() {
        rpcinternal.ManagedChannel channel = new rpcinternal.ManagedChannel(Runnable::run);
        channel.pickerHelper = new rpcinternal.PickerHelper(channel);
        channel.pendingTransport.pendingCalls.add("call-1");
        rpc.Picker picker = new rpcinternal.FixedPicker("t1");
        new TaskRunnable(26, channel.pickerHelper, picker, rpc.ConnectivityState.READY, false).run();
        assertSame(picker, channel.picker);
        assertEquals(java.util.List.of("t1"), channel.pendingTransport.assigned);
        assertEquals(rpc.ConnectivityState.READY, channel.stateManager.state);
        assertEquals(java.util.List.of("2 Entering READY state with picker: FixedPicker(t1)"), channel.channelLogger.entries);

        new TaskRunnable(26, new rpcinternal.PickerHelper(channel), new rpcinternal.FixedPicker("t2"), rpc.ConnectivityState.IDLE, false).run();
        assertSame(picker, channel.picker);
        rpc.Picker last = new rpcinternal.FixedPicker("t3");
        new TaskRunnable(26, channel.pickerHelper, last, rpc.ConnectivityState.SHUTDOWN, false).run();
        assertSame(last, channel.picker);
        assertSame(last, channel.pendingTransport.picker);
        assertEquals(rpc.ConnectivityState.READY, channel.stateManager.state);
        assertEquals(1, channel.channelLogger.entries.size());
    }

    /** Loopback server that sends one HTTP/2 frame (3-byte payload) to each connection. */
    private static java.net.ServerSocket rpcFrameServer() throws Exception {
        java.net.ServerSocket server = new java.net.ServerSocket(0, 5, java.net.InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (java.net.Socket s = server.accept()) {
                s.getOutputStream().write(new byte[] {0, 0, 3, 0, 0, 0, 0, 0, 1, 7, 8, 9});
                s.getInputStream().read();
            } catch (java.io.IOException ignored) {
            }
        }).start();
        return server;
    }

    /** Loopback CONNECT proxy: records the request line, answers with the status, then relays the target's bytes. */
    private static java.net.ServerSocket rpcProxy(java.util.List<String> requests, String status) throws Exception {
        java.net.ServerSocket proxy = new java.net.ServerSocket(0, 5, java.net.InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (java.net.Socket client = proxy.accept()) {
                java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(client.getInputStream()));
                String line = in.readLine();
                requests.add(line);
                while (!in.readLine().isEmpty()) { }
                client.getOutputStream().write(("HTTP/1.1 " + status + "\r\n\r\n").getBytes());
                String[] hostPort = line.split(" ")[1].split(":");
                try (java.net.Socket target = new java.net.Socket(hostPort[0], Integer.parseInt(hostPort[1]))) {
                    client.getOutputStream().write(target.getInputStream().readNBytes(12));
                    in.read();
                }
            } catch (Exception ignored) {
            }
        }).start();
        return proxy;
    }

    private static transport.ClientTransport rpcConnect(java.net.InetSocketAddress address, rpc.ProxiedAddress proxy,
                                                        transport.FrameReaderTask reader) {
        transport.ClientTransport t = new transport.ClientTransport(address, "localhost:" + address.getPort(), null, proxy);
        new TaskRunnable(28, t, new java.util.concurrent.CountDownLatch(0), reader, false).run();
        return t;
    }

    @Test
    public void type28_connectsDirectAndThroughProxy_readsFrames_setsAttributes() throws Exception {
        try (java.net.ServerSocket server = rpcFrameServer()) {
            java.net.InetSocketAddress target = new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress().getHostAddress(), server.getLocalPort());
            transport.FrameReaderTask reader = new transport.FrameReaderTask();
            transport.ClientTransport direct = rpcConnect(target, null, reader);
            assertNull(direct.shutdownStatus);
            assertNotNull(direct.frameHandler);
            assertEquals(target, direct.attributes.get(rpc.TransportAttributes.REMOTE_ADDRESS));
            assertNotNull(direct.attributes.get(rpc.TransportAttributes.LOCAL_ADDRESS));
            assertNull(direct.attributes.get(rpc.TransportAttributes.SSL_SESSION));
            assertEquals(rpc.SecurityLevel.NONE, direct.attributes.get(rpcinternal.SecurityAttributes.SECURITY_LEVEL));
            assertTrue(reader.socket.getTcpNoDelay());
            assertEquals(12, reader.frames.poll(5, java.util.concurrent.TimeUnit.SECONDS).length);
        }
        java.util.List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
        try (java.net.ServerSocket server = rpcFrameServer(); java.net.ServerSocket proxy = rpcProxy(requests, "200 OK")) {
            java.net.InetSocketAddress target = new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress().getHostAddress(), server.getLocalPort());
            transport.FrameReaderTask reader = new transport.FrameReaderTask();
            transport.ClientTransport viaProxy = rpcConnect(target,
                    new rpc.ProxiedAddress(proxy.getLocalSocketAddress(), target, null, null), reader);
            assertNull(viaProxy.shutdownStatus);
            assertEquals(proxy.getLocalSocketAddress(), viaProxy.attributes.get(rpc.TransportAttributes.REMOTE_ADDRESS));
            assertEquals("CONNECT " + target.getHostString() + ":" + target.getPort() + " HTTP/1.1", requests.get(0));
            assertArrayEquals(new byte[] {0, 0, 3, 0, 0, 0, 0, 0, 1, 7, 8, 9}, reader.frames.poll(5, java.util.concurrent.TimeUnit.SECONDS));
        }
    }

    @Test
    public void type28_failuresShutDownOrReportButInstallFrameHandler() throws Exception {
        java.net.InetSocketAddress closed;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            closed = (java.net.InetSocketAddress) s.getLocalSocketAddress();
        }
        transport.ClientTransport unsupported = rpcConnect(closed,
                new rpc.ProxiedAddress(new java.net.SocketAddress() { }, closed, null, null), new transport.FrameReaderTask());
        assertTrue(unsupported.shutdownStatus.description.startsWith("Unsupported SocketAddress implementation"));
        assertNotNull(unsupported.frameHandler);

        java.util.List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
        try (java.net.ServerSocket proxy = rpcProxy(requests, "407 Proxy Authentication Required")) {
            transport.ClientTransport refusedByProxy = rpcConnect(closed,
                    new rpc.ProxiedAddress(proxy.getLocalSocketAddress(), closed, "u", "p"), new transport.FrameReaderTask());
            assertEquals("UNAVAILABLE", refusedByProxy.shutdownStatus.code);
            assertTrue(refusedByProxy.shutdownStatus.description.contains("407"));
        }

        transport.ClientTransport refused = rpcConnect(closed, null, new transport.FrameReaderTask());
        assertTrue(refused.shutdownStatus.cause instanceof java.net.ConnectException);
        assertEquals(frames.ErrorCode.INTERNAL_ERROR, refused.shutdownCode);
        assertNotNull(refused.frameHandler);
    }

    // ---- Measurement (issue 5) ----
    private static final measurement.AppMetadata MEASUREMENT_APP = new measurement.AppMetadata("app1", null);

    private static measurement.MeasurementEngine measurementEngine() {
        var engine = new measurement.MeasurementEngine(org.robolectric.RuntimeEnvironment.getApplication(), "m.db");
        engine.ensureRunning();
        return engine;
    }

    private static com.google.android.gms.measurement.internal.zzjd measurementService(measurement.MeasurementEngine engine) {
        return new com.google.android.gms.measurement.internal.zzjd(engine);
    }

    /** The query's rows: columns joined by "|", each row ended by ";". */
    private static String measurementRows(measurement.MeasurementEngine engine, String sql) {
        var out = new StringBuilder();
        try (var c = engine.store.getDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) out.append(i == 0 ? "" : "|").append(c.getString(i));
                out.append(';');
            }
        }
        return out.toString();
    }

    private static long measurementQueueRow(measurement.MeasurementEngine engine, String uri, int type) {
        var v = new android.content.ContentValues();
        v.put("app_id", "app1");
        v.put("measurement_batch", new byte[] {(byte) type});
        v.put("upload_uri", uri);
        v.put("upload_type", type);
        v.put("creation_timestamp", 1L);
        return engine.store.getDatabase().insert("upload_queue", null, v);
    }

    private static boolean measurementLogged(String text) {
        return org.robolectric.shadows.ShadowLog.getLogsForTag("FA").stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void measurementConditionalPropertyIsSetThenCleared() {
        var engine = measurementEngine();
        new TaskRunnable(measurementService(engine), new measurement.ConditionalProperty("app", new measurement.UserProperty("tier", 1L, "gold", "app")), MEASUREMENT_APP).run();
        assertEquals("app1|tier|gold;", measurementRows(engine, "SELECT app_id, name, value FROM conditional_properties"));
        new TaskRunnable(measurementService(engine), new measurement.ConditionalProperty("app", new measurement.UserProperty("tier", 2L, null, "app")), MEASUREMENT_APP).run();
        assertEquals("", measurementRows(engine, "SELECT name FROM conditional_properties"));
    }

    @Test
    public void measurementEventGoesThroughTheRewriteRuntime() {
        var engine = measurementEngine();
        var seen = new java.util.ArrayList<String>();
        engine.config.eesRuntimes.put("app1", new com.google.android.gms.internal.measurement.zzc((event, created) -> {
            seen.add(event.name);
            event.params.put("edited", 1L);
            created.add(new com.google.android.gms.internal.measurement.zzaa("made", 5L, new java.util.HashMap<>()));
        }));
        new TaskRunnable(measurementService(engine), new measurement.Event("_s", new measurement.EventParams(new android.os.Bundle()), "app", 5L), MEASUREMENT_APP).run();
        assertEquals(java.util.List.of("session_start"), seen);
        assertEquals("session_start|{\"edited\":1};made|{};", measurementRows(engine, "SELECT name, data FROM raw_events"));
    }

    @Test
    public void measurementEventIsRenamedOrKeptWithoutAWorkingRewrite() {
        var engine = measurementEngine();
        engine.config.eesRuntimes.put("app1", new com.google.android.gms.internal.measurement.zzc((event, created) -> { throw new IllegalStateException(); }));
        var referrer = new android.os.Bundle();
        referrer.putString("_cis", "referrer API");
        new TaskRunnable(measurementService(engine), new measurement.Event("_cmp", new measurement.EventParams(referrer), "app", 1L), new measurement.AppMetadata("app2", null)).run();
        new TaskRunnable(measurementService(engine), new measurement.Event("_e", new measurement.EventParams(new android.os.Bundle()), "app", 2L), MEASUREMENT_APP).run();
        assertEquals("app2|_cmpx;app1|_e;", measurementRows(engine, "SELECT app_id, name FROM raw_events"));
    }

    @Test
    public void measurementEventIsLoggedWithItsOrigin() {
        var engine = measurementEngine();
        var event = new measurement.Event("tap", new measurement.EventParams(new android.os.Bundle()), "app", 3L);
        new TaskRunnable(16, measurementService(engine), event, "auto", false).run();
        assertEquals("tap|auto|3;", measurementRows(engine, "SELECT name, origin, timestamp FROM raw_events"));
    }

    @Test
    public void measurementUserPropertyIsSetThenClearedByName() {
        var engine = measurementEngine();
        new TaskRunnable(measurementService(engine), new measurement.UserProperty("level", 9L, 12L, "app"), MEASUREMENT_APP).run();
        assertEquals("level|12|9;", measurementRows(engine, "SELECT name, value, set_timestamp FROM user_attributes"));
        new TaskRunnable(measurementService(engine), new measurement.UserProperty("level", 10L, null, "app"), MEASUREMENT_APP).run();
        assertEquals("", measurementRows(engine, "SELECT name FROM user_attributes"));
    }

    @Test
    public void measurementSuccessfulBatchIsDeletedAndSignalBatchUploaded() throws Exception {
        var engine = measurementEngine();
        var uploaded = new java.util.ArrayList<Byte>();
        var server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", x -> { uploaded.add(x.getRequestBody().readAllBytes()[0]); x.sendResponseHeaders(204, -1); x.close(); });
        server.start();
        String host = "localhost:" + server.getAddress().getPort();
        long batch = measurementQueueRow(engine, "http://" + host + "/u", 0);
        long signal = measurementQueueRow(engine, "http://" + host + "/u", 4);
        engine.backoffs.put(host, new measurement.Backoff(engine));
        engine.getScheduler().executor.submit(new TaskRunnable(18, new measurement.BatchUploadStatus(batch, 1, signal), measurementService(engine), MEASUREMENT_APP, false)).get();
        server.stop(0);
        assertEquals(java.util.List.of((byte) 4), uploaded);
        assertTrue(engine.backoffs.isEmpty());
        assertEquals("", measurementRows(engine, "SELECT rowid FROM upload_queue"));
    }

    @Test
    public void measurementFailedBatchBacksOffAndCountsRetries() throws Exception {
        var engine = measurementEngine();
        long row = measurementQueueRow(engine, "http://sgtm.invalid/u", 0);
        for (int status : new int[] {3, 3, 2, 1}) {
            long rowId = status == 1 ? row + 9 : row;
            engine.getScheduler().executor.submit(new TaskRunnable(18, new measurement.BatchUploadStatus(rowId, status, 0), measurementService(engine), MEASUREMENT_APP, false)).get();
        }
        assertEquals(2, engine.backoffs.get("sgtm.invalid").attempts);
        assertEquals("3;", measurementRows(engine, "SELECT retry_count FROM upload_queue"));
        assertTrue(measurementLogged("[sgtm] Queued batch doesn't exist. appId, rowId: app1, " + (row + 9)));
    }

    @Test
    public void measurementAppInstanceIdIsFetchedCachedAndReturned() {
        var engine = measurementEngine();
        var client = new measurement.ServiceClient(engine.app, new measurement.MeasurementService(engine.app.context, measurementService(engine)));
        var ref = new java.util.concurrent.atomic.AtomicReference<String>();
        new TaskRunnable(client, ref, MEASUREMENT_APP).run();
        assertNotNull(ref.get());
        assertEquals(ref.get(), engine.app.identityStore.appInstanceId.get());
        assertEquals(ref.get(), engine.app.prefs.appInstanceId.get());
        var receiver = new com.google.android.gms.internal.measurement.zzcu();
        new TaskRunnable(20, client, MEASUREMENT_APP, receiver, false).run();
        assertEquals(ref.get(), receiver.result.getString("r"));
    }

    @Test
    public void measurementBatchUploadStatusGoesToTheBoundService() throws Exception {
        var engine = measurementEngine();
        var client = new measurement.ServiceClient(engine.app, new measurement.MeasurementService(engine.app.context, measurementService(engine)));
        long row = measurementQueueRow(engine, "http://sgtm.invalid/u", 0);
        new TaskRunnable(21, new measurement.BatchUploadStatus(row, 1, 0), client, MEASUREMENT_APP, false).run();
        engine.getScheduler().executor.submit(() -> { }).get();
        assertEquals("", measurementRows(engine, "SELECT rowid FROM upload_queue"));
        new TaskRunnable(21, new measurement.BatchUploadStatus(row, 1, 0), new measurement.ServiceClient(engine.app, null), MEASUREMENT_APP, false).run();
        assertTrue(measurementLogged("[sgtm] Discarding data."));
    }

    @Test
    public void measurementJobServiceIsToldTheJobFinished() {
        var jobService = org.robolectric.Robolectric.setupService(measurement.JobHandler.class);
        new TaskRunnable(22, null, new daos.ServiceHolder(jobService), new measurement.MeasurementLogger(), false).run();
        assertTrue(((org.robolectric.shadows.ShadowJobService) org.robolectric.shadow.api.Shadow.extract(jobService)).getIsJobFinished());
    }

    // ---- Messaging, secure storage (issue 6) and crash reports (issue 7) ----
    @Test
    public void messagingReceivedMessageIsAcknowledged() {
        var context = org.robolectric.RuntimeEnvironment.getApplication();
        var client = messaging.MessengerClient.getInstance(context);
        int id = client.nextId;
        var latch = new java.util.concurrent.CountDownLatch(2);
        var intent = new android.content.Intent().putExtra("message_id", "m1").putExtra("google.product_id", 7);
        new TaskRunnable(6, latch, context, new messaging.MessageEnvelope(intent), false).run();
        new TaskRunnable(6, latch, context, new messaging.MessageEnvelope(new android.content.Intent()), false).run();
        assertEquals(0, latch.getCount());
        assertEquals(id + 1, client.nextId);
        var request = client.received.get(client.received.size() - 1);
        assertEquals(id, request.id);
        assertEquals("m1", request.data.getString("google.message_id"));
        assertEquals(7, request.data.getInt("google.product_id"));
    }

    /** Starts secure storage with the options: "ok", or the error's code and message. */
    private static String secureStorageStart(securestorage.SecureStoragePlugin plugin, java.util.Map<String, ?> options) {
        var answer = new String[1];
        var result = new channel.ResultCallback() {
            public void success(Object value) { answer[0] = "ok"; }
            public void error(String code, String message, Object trace) { answer[0] = code + ": " + message; }
        };
        new TaskRunnable(30, plugin, new methodcall.MethodCall(java.util.Map.of("options", options)), result, false).run();
        return answer[0];
    }

    @Test
    public void secureStorageStartsOnTheCustomCipher() throws Exception {
        var context = org.robolectric.RuntimeEnvironment.getApplication();
        var plugin = new securestorage.SecureStoragePlugin(context);
        assertEquals("ok", secureStorageStart(plugin, java.util.Map.of("storageCipherAlgorithm", "AES_CBC_PKCS7Padding")));
        assertSame(context.getSharedPreferences("FlutterSecureStorage", 0), plugin.storage.preferences);
        assertNotNull(context.getSharedPreferences("FlutterSecureStorageConfiguration", 0).getString("key.AES_CBC_PKCS7Padding", null));
    }

    @Test
    public void secureStorageOldDataIsRefusedMigratedOrPassedOverWhenBroken() throws Exception {
        var context = org.robolectric.RuntimeEnvironment.getApplication();
        new encryptedprefs.EncryptedPreferences(context, "FlutterSecureStorage.encrypted").putString("secure_storage_k", "v");
        assertEquals("Exception encountered: EncryptedSharedPreferences data found but migration is disabled. Set migrateOnAlgorithmChange=true to migrate.",
                secureStorageStart(new securestorage.SecureStoragePlugin(context), java.util.Map.of()));
        var plugin = new securestorage.SecureStoragePlugin(context);
        assertEquals("ok", secureStorageStart(plugin, java.util.Map.of("migrateOnAlgorithmChange", "true")));
        var config = context.getSharedPreferences("FlutterSecureStorageConfiguration", 0);
        assertTrue(config.getBoolean("ENCRYPTED_PREFERENCES_MIGRATED", false));
        assertEquals("v", plugin.storage.cipher.decrypt(context.getSharedPreferences("FlutterSecureStorage", 0).getString("secure_storage_k", null)));
        config.edit().clear().commit();
        context.getSharedPreferences("FlutterSecureStorage.encrypted.key", 0).edit().putString("master_key", "AAAA").commit();
        assertEquals("ok", secureStorageStart(new securestorage.SecureStoragePlugin(context), java.util.Map.of("encryptedSharedPreferences", "true")));
    }

    @Test
    public void crashReportIsSentThenTheQueueWaits() {
        org.robolectric.shadows.ShadowLog.setLoggable("FirebaseCrashlytics", android.util.Log.DEBUG);
        var transport = new transport.TransportManager();
        var queue = new reports.ReportQueue(6000, 2.0, 4, transport);
        var report = new reportmodel.CrashReport("r1", "boom");
        java.util.Collections.addAll(queue.queue, report, new reportmodel.CrashReport("r2", ""), new reportmodel.CrashReport("r3", ""));
        queue.counters.counter.set(5);
        var source = new com.google.android.gms.tasks.TaskCompletionSource<Object>();
        new TaskRunnable(7, queue, report, source, false).run();
        assertEquals(java.util.List.of(report), transport.sent);
        assertSame(report, source.getTask().getResult());
        assertEquals(0, queue.counters.counter.get());
        assertEquals("Delay for: 0.04 s for report: r1", org.robolectric.shadows.ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0).msg);
    }
}
