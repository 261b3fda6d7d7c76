/*
 * Coordinates measurement storage and upload. Property and event calls go straight to
 * MeasurementStore under the caller's app ID, and uploadData posts the queued batches over HTTP.
 * checkSetup passes only after ensureRunning has opened the database and set the running flag. The
 * nested Scheduler runs one daemon worker thread and records it, so other classes can assert that
 * they are on it.
 */
package measurement;

import android.content.Context;
import android.database.Cursor;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MeasurementEngine {
    public final MeasurementApp app;
    public final ConfigStore config = new ConfigStore();
    public final EventConverter converter = new EventConverter();
    public final MeasurementStore store;
    public final HashMap<String, Backoff> backoffs = new HashMap<>();
    private final Scheduler scheduler = new Scheduler();
    /**
     * Volatile so a flag set by ensureRunning on one thread is seen by checkSetup on another;
     * nothing here clears it again.
     */
    private volatile boolean running;

    public MeasurementEngine(Context context, String databaseName) {
        app = new MeasurementApp(context);
        store = new MeasurementStore(this, databaseName);
    }

    public static void requireInitialized(Object component) {
        MeasurementApp.checkInitialized(component);
    }

    /**
     * Opening the writable database first means an open or create failure throws before the engine
     * is marked running.
     */
    public void ensureRunning() {
        store.getDatabase();
        running = true;
    }

    public void checkSetup() {
        if (!running) throw new IllegalStateException("Measurement engine is not running");
    }

    public MeasurementLogger getLogger() {
        return app.logger;
    }

    public Object getClock() {
        return app.clock;
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    public void setConditionalProperty(ConditionalProperty property, AppMetadata metadata) {
        store.putProperty("conditional_properties", metadata.appId, property.property, property.origin);
    }

    public void clearConditionalProperty(ConditionalProperty property, AppMetadata metadata) {
        store.deleteProperty("conditional_properties", metadata.appId, property.property.name);
    }

    public void setUserProperty(UserProperty property, AppMetadata metadata) {
        store.putProperty("user_attributes", metadata.appId, property, property.origin);
    }

    public void clearUserProperty(String name, AppMetadata metadata) {
        store.deleteProperty("user_attributes", metadata.appId, name);
    }

    public void handleEvent(Event event, AppMetadata metadata) {
        store.addEvent(metadata.appId, event);
    }

    /**
     * Rebuilds the event with the given origin and files it under this app's own package name, not
     * under a caller's app ID.
     */
    public void logEvent(String origin, Event event) {
        store.addEvent(app.context.getPackageName(), new Event(event.name, event.params, origin, event.timestamp));
    }

    /**
     * Uploads run one after another on the calling thread, and each batch ends in exactly one of
     * two outcomes: its row is deleted or its retry count goes up.
     */
    public void uploadData(String appId) {
        List<QueuedBatch> batches = new ArrayList<>();
        // Every type-1 row for appId is read into memory in rowid order, and the cursor is closed
        // before any network call; the type is bound as the string 1.
        try (Cursor c = store.getDatabase().query("upload_queue", new String[]{"rowid", "measurement_batch", "upload_uri"},
                "app_id=? AND upload_type=?", new String[]{appId, "1"}, null, null, "rowid")) {
            while (c.moveToNext()) batches.add(store.createQueuedBatch(appId, c.getLong(0), c.getBlob(1), c.getString(2), null, 1, 0, 0, 0, 0));
        }
        for (QueuedBatch batch : batches) {
            // Stays 0 if connecting, writing or reading the response throws, so a failed attempt
            // takes the retry branch, like any non-2xx code.
            int code = 0;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(batch.uploadUri).openConnection();
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(batch.batch);
                }
                code = connection.getResponseCode();
                connection.disconnect();
            } catch (Exception e) {
                getLogger().warn.logValues("Batch upload failed. appId, rowId", appId, e);
            }
            // Integer division keeps the hundreds digit: 204 / 100 is 2 and the row is deleted,
            // while 500 / 100 is 5 and its retry count grows.
            if (code / 100 == 2) store.deleteQueuedBatch(batch.rowId);
            else store.incrementRetryCount(batch.rowId);
        }
    }

    public static final class Scheduler {
        private volatile Thread worker;
        public final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "Measurement Worker");
            t.setDaemon(true);
            // The factory runs only when the executor first needs a thread; until then worker is
            // null and assertOnWorkerThread throws for every caller.
            worker = t;
            return t;
        });

        public void assertOnWorkerThread() {
            if (Thread.currentThread() != worker) throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
