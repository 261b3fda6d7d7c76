// Stand-in for com.google.android.gms.tasks.OnCompleteListener, written for this project.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
