// Stand-in for com.google.android.gms.tasks.TaskExecutors, written for this project: the main
// thread executor that listeners without an executor run on.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    public static final Executor MAIN_THREAD = r -> new Handler(Looper.getMainLooper()).post(r);
}
