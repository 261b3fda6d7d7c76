// Stand-in for com.google.android.gms.common.internal.G, written for this project: the precondition that a string is neither null nor empty.
package com.google.android.gms.common.internal;

public final class G {
    public static String h(String value) {
        if (value == null || value.isEmpty()) throw new IllegalArgumentException("Given String is empty or null");
        return value;
    }
}
