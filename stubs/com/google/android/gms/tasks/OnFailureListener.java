// Stand-in for com.google.android.gms.tasks.OnFailureListener, written for this project.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
