// Stand-in for com.google.firebase.messaging.FirebaseMessaging, written for this project: only the auto-init switch, kept in the app's preferences (on unless stored as off).
package com.google.firebase.messaging;

import android.content.SharedPreferences;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    public final AutoInit e = new AutoInit();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public void i(boolean enabled) {
        e.prefs().edit().putBoolean("auto_init", enabled).apply();
    }

    public static final class AutoInit {
        SharedPreferences prefs() {
            return messaging.AppHolder.context.getSharedPreferences("firebase_messaging", 0);
        }

        public boolean g() {
            // Defaults to on; Firebase also consults the manifest setting.
            return prefs().getBoolean("auto_init", true);
        }
    }
}
