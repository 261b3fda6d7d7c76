// Stand-in for com.google.android.gms.internal.measurement.zzcu, written for this project: a receiver that keeps the result bundle handed back to the caller.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public class zzcu {
    public Bundle result;

    public void zzb(Bundle bundle) {
        result = bundle;
    }
}
