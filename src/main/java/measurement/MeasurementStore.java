/*
 * SQLite helper at schema version 1 that creates four tables and serves MeasurementEngine. Upload
 * queue rows are deleted or retried, properties are upserted by app_id and name, and raw events
 * are appended with their params as JSON. Every write goes through getDatabase on the caller's
 * thread. checkOnWorker and checkReady only forward to the engine's assertions.
 */
package measurement;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONObject;

public class MeasurementStore extends SQLiteOpenHelper {
    public final Object owner;
    private final MeasurementEngine engine;

    public MeasurementStore(MeasurementEngine engine, String name) {
        super(engine.app.context, name, null, 1);
        this.engine = engine;
        this.owner = engine.app;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // retry_count starts at 0 and only incrementRetryCount raises it; upload_type selects
        // which rows uploadData reads.
        db.execSQL("CREATE TABLE upload_queue (app_id TEXT NOT NULL, measurement_batch BLOB NOT NULL,"
                + " upload_uri TEXT NOT NULL, upload_headers TEXT, upload_type INTEGER NOT NULL,"
                + " retry_count INTEGER NOT NULL DEFAULT 0, creation_timestamp INTEGER NOT NULL,"
                + " associated_row_id INTEGER, last_upload_timestamp INTEGER)");
        // The composite primary key lets putProperty's CONFLICT_REPLACE overwrite an existing
        // property with the same app and name.
        db.execSQL("CREATE TABLE user_attributes (app_id TEXT NOT NULL, name TEXT NOT NULL, origin TEXT,"
                + " set_timestamp INTEGER NOT NULL, value BLOB, PRIMARY KEY (app_id, name))");
        db.execSQL("CREATE TABLE conditional_properties (app_id TEXT NOT NULL, name TEXT NOT NULL,"
                + " origin TEXT, value BLOB, PRIMARY KEY (app_id, name))");
        db.execSQL("CREATE TABLE raw_events (app_id TEXT NOT NULL, name TEXT NOT NULL, origin TEXT,"
                + " timestamp INTEGER NOT NULL, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    public void checkOnWorker() {
        engine.getScheduler().assertOnWorkerThread();
    }

    public void checkReady() {
        engine.checkSetup();
    }

    public QueuedBatch createQueuedBatch(String appId, long rowId, byte[] batch, String uploadUri, String headers,
            int uploadType, int retryCount, long creationTimestamp, long associatedRowId, long lastUploadTimestamp) {
        return new QueuedBatch(rowId, batch, uploadUri);
    }

    public void deleteQueuedBatch(Long rowId) {
        getDatabase().delete("upload_queue", "rowid=?", new String[]{String.valueOf(rowId)});
    }

    public void incrementRetryCount(Long rowId) {
        getDatabase().execSQL("UPDATE upload_queue SET retry_count = retry_count + 1 WHERE rowid=?", new Object[]{rowId});
    }

    /**
     * Upserts one property. Integer and Long values are stored as integers and other Numbers as
     * doubles. Anything else is stored as String.valueOf text, so 3 stays 3, 2.5f becomes 2.5, and
     * true becomes the text true.
     */
    void putProperty(String table, String appId, UserProperty property, String origin) {
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("name", property.name);
        values.put("origin", origin);
        Object v = property.value;
        if (v instanceof Long || v instanceof Integer) values.put("value", ((Number) v).longValue());
        else if (v instanceof Number) values.put("value", ((Number) v).doubleValue());
        else values.put("value", String.valueOf(v));
        // Only user_attributes has the NOT NULL set_timestamp column; conditional_properties has
        // no such column, so its rows must not carry it.
        if (table.equals("user_attributes")) values.put("set_timestamp", property.timestamp);
        getDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    void deleteProperty(String table, String appId, String name) {
        getDatabase().delete(table, "app_id=? AND name=?", new String[]{appId, name});
    }

    /**
     * Params are flattened by EventConverter.toMap and stored as a JSON object string; an event
     * without params leaves data null.
     */
    void addEvent(String appId, Event event) {
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("name", event.name);
        values.put("origin", event.origin);
        values.put("timestamp", event.timestamp);
        if (event.params != null) values.put("data", new JSONObject(EventConverter.toMap(event.params.bundle, true)).toString());
        getDatabase().insert("raw_events", null, values);
    }
}
