package app.task;

import store.StoreSettings;

/** Which app and database a plugin call is for, with the settings to open it with. */
public class FirestoreAppInfo {
    public String appName;
    public String databaseURL;
    public StoreSettings settings;
}
