// Stand-in for com.google.android.gms.measurement.internal.zzjd, written for this project: a plain stand-in for the remote measurement service (one app instance id per app; upload statuses go to the engine as TaskRunnable type 18).
package com.google.android.gms.measurement.internal;

import java.util.HashMap;
import java.util.UUID;

import app.dispatch.TaskRunnable;
import measurement.AppMetadata;
import measurement.BatchUploadStatus;
import measurement.MeasurementEngine;

public class zzjd {
    public final MeasurementEngine a;
    private final HashMap<String, String> ids = new HashMap<>();

    public zzjd(MeasurementEngine engine) {
        a = engine;
    }

    public synchronized String getAppInstanceId(AppMetadata metadata) {
        return ids.computeIfAbsent(metadata.appId, k -> UUID.randomUUID().toString().replace("-", ""));
    }

    public void updateBatchUploadStatus(AppMetadata metadata, BatchUploadStatus status) {
        a.getScheduler().executor.execute(new TaskRunnable(18, status, this, metadata, false));
    }
}
