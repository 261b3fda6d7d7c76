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

/** The measurement engine: stores properties and events and uploads queued batches, on its worker thread. */
public class MeasurementEngine {
    public final MeasurementApp app;
    public final ConfigStore config = new ConfigStore();
    public final EventConverter converter = new EventConverter();
    public final MeasurementStore store;
    public final HashMap<String, Backoff> backoffs = new HashMap<>();
    private final Scheduler scheduler = new Scheduler();
    private volatile boolean running;

    public MeasurementEngine(Context context, String databaseName) {
        app = new MeasurementApp(context);
        store = new MeasurementStore(this, databaseName);
    }

    public static void requireInitialized(Object component) {
        MeasurementApp.checkInitialized(component);
    }

    /** Opens the store; the engine counts as set up from then on. */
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

    /** Logs an event of this app under the given origin. */
    public void logEvent(String origin, Event event) {
        store.addEvent(app.context.getPackageName(), new Event(event.name, event.params, origin, event.timestamp));
    }

    /**
     * Posts the app's ready batches (upload type 1) to their upload URIs; a 2xx answer deletes the
     * batch, anything else counts one more retry. Servers in backoff are skipped until their time.
     */
    public void uploadData(String appId) {
        List<QueuedBatch> batches = new ArrayList<>();
        try (Cursor c = store.getDatabase().query("upload_queue", new String[]{"rowid", "measurement_batch", "upload_uri", "upload_headers"},
                "app_id=? AND upload_type=?", new String[]{appId, "1"}, null, null, "rowid")) {
            while (c.moveToNext()) {
                batches.add(store.createQueuedBatch(appId, c.getLong(0), c.getBlob(1), c.getString(2), c.getString(3), 1, 0, 0, 0, 0));
            }
        }
        for (QueuedBatch batch : batches) {
            Backoff backoff = backoffs.get(batch.destination);
            if (backoff != null && backoff.nextRetryMillis > app.clock.currentTimeMillis()) continue;
            int code = 0;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(batch.uploadUri).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                if (batch.headers != null) {
                    for (String line : batch.headers.split("\n")) {
                        int colon = line.indexOf(':');
                        if (colon > 0) connection.setRequestProperty(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                    }
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(batch.batch);
                }
                code = connection.getResponseCode();
                connection.disconnect();
            } catch (Exception e) {
                getLogger().warn.logValues("Batch upload failed. appId, rowId", appId, e);
            }
            if (code >= 200 && code < 300) store.deleteQueuedBatch(batch.rowId);
            else store.incrementRetryCount(batch.rowId);
        }
    }

    /** The engine's single worker thread. */
    public static final class Scheduler {
        private volatile Thread worker;
        public final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "Measurement Worker");
            t.setDaemon(true);
            worker = t;
            return t;
        });

        public void assertOnWorkerThread() {
            if (Thread.currentThread() != worker) throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
