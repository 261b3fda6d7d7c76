// Stand-in for the obfuscated LifecycleCallback of com.google.android.gms.common.api.internal, written for this project: lifecycle steps, no-ops unless overridden.
package com.google.android.gms.common.api.internal;

public class k_2 {
    public void onCreate(android.os.Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
