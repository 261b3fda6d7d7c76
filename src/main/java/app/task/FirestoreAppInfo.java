/*
 * Names a Firestore app: its app name, an optional database and optional settings.
 */
package app.task;

import store.StoreSettings;

public class FirestoreAppInfo {
    public String appName;
    public String databaseURL;
    public StoreSettings settings;
}
