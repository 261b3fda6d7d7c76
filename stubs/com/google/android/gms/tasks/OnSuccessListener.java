// Stand-in for com.google.android.gms.tasks.OnSuccessListener, written for this project.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
