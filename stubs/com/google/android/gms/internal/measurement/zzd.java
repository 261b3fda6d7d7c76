// Stand-in for com.google.android.gms.internal.measurement.zzd, written for this project: the error of an event rewrite program.
package com.google.android.gms.internal.measurement;

public class zzd extends Exception {
    public zzd(Throwable cause) {
        super(cause);
    }
}
