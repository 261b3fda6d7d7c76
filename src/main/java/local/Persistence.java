/*
 * SQLite access for the local store. The constructor creates each table if it is absent. execute
 * and query pass SQL with bound arguments, and blob and count read the first column of the first
 * row. BLOB values go through Java serialization in toBytes and fromBytes, and any failure there
 * is rethrown as IllegalStateException.
 */
package local;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.*;
import java.util.function.Supplier;

public final class Persistence implements SqlExecutor {
    public final SQLiteDatabase db;
    private final Sequencer sequencer = new Sequencer();

    public static final class Sequencer {
        long current;

        public long getCurrentSequenceNumber() {
            return current;
        }
    }

    public Persistence(SQLiteDatabase db) {
        this.db = db;
        db.execSQL("CREATE TABLE IF NOT EXISTS remote_documents (path TEXT PRIMARY KEY, read_time_seconds INTEGER, read_time_nanos INTEGER, document_type INTEGER, contents BLOB)");
        db.execSQL("CREATE TABLE IF NOT EXISTS mutations (uid TEXT, batch_id INTEGER, mutations BLOB, PRIMARY KEY (uid, batch_id))");
        db.execSQL("CREATE TABLE IF NOT EXISTS targets (target_id INTEGER PRIMARY KEY, canonical_id TEXT, target_proto BLOB)");
        db.execSQL("CREATE TABLE IF NOT EXISTS bundles (bundle_id TEXT PRIMARY KEY, create_time BLOB)");
        db.execSQL("CREATE TABLE IF NOT EXISTS named_queries (name TEXT PRIMARY KEY, bundled_query BLOB)");
    }

    /**
     * Synchronized, so one transaction per instance runs at a time. The sequence number rises even
     * when the body throws, and a throw skips setTransactionSuccessful, so endTransaction rolls
     * the work back.
     */
    public synchronized Object runTransaction(String action, Supplier<?> body) {
        db.beginTransaction();
        try {
            sequencer.current++;
            Object result = body.get();
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Runnable form with the arguments in the other order; it delegates and discards the null
     * result.
     */
    public void runTransaction(Runnable body, String action) {
        runTransaction(action, () -> {
            body.run();
            return null;
        });
    }

    public Sequencer getSequencer() {
        return sequencer;
    }

    @Override
    public void execute(String sql, Object[] args) {
        db.execSQL(sql, args);
    }

    public Cursor query(String sql, Object... args) {
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            // Every argument is bound as text through String.valueOf, so a null argument becomes
            // the text "null".
            strings[i] = String.valueOf(args[i]);
        }
        return db.rawQuery(sql, strings);
    }

    public byte[] blob(String sql, Object... args) {
        try (Cursor c = query(sql, args)) {
            // Returns null when no row matches; the cursor is closed either way.
            return c.moveToFirst() ? c.getBlob(0) : null;
        }
    }

    public int count(String sql) {
        try (Cursor c = query(sql)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /**
     * The stream closes before toByteArray runs, so buffered bytes are flushed; a value that is
     * not Serializable ends in IllegalStateException.
     */
    public static byte[] toBytes(Object value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public static Object fromBytes(byte[] bytes) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
