// Stand-in for the obfuscated LifecycleCallback of com.google.android.gms.common.api.internal,
// written for this project: a component told of its host's lifecycle; each step does nothing
// unless overridden.
package com.google.android.gms.common.api.internal;

import android.os.Bundle;

public class k_2 {
    public void onCreate(Bundle savedInstanceState) {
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
