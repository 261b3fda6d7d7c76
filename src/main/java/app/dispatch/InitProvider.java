/*
 * Android creates this provider before Application.onCreate runs, so onCreate sets the shared
 * context and the logger early. It serves no data: query, getType and insert return null, and
 * delete and update report zero rows.
 */
package app.dispatch;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/** Started by Android with the app, as the manifest declares it: hands the app's context to messaging and analytics. */
public class InitProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        messaging.AppHolder.context = getContext().getApplicationContext();
        // Must run after AppHolder.context is set, because the logger is built from that context.
        analytics.EventLogger.logger = new eventlog.EventLoggerImpl(messaging.AppHolder.context, null);
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
