/*
 * Runs one of many unrelated deferred jobs, chosen by the integer taskType, with its inputs
 * carried in the three Object slots data, target and extra, whose types and roles change from type
 * to type. Constructors either take the type as an argument or fix it, putting each argument into
 * the slot that the matching branch of run() later casts and reads. Branches cover work queries
 * and worker hand-offs, task continuations, handler posts, message sends, report pacing, HTTP
 * fetches, lifecycle replay, RPC channel state and socket setup, measurement events, properties
 * and batches, component toggling and secure-storage setup. The longer branches live in private
 * helpers that read the same slots, and queryWorkSpecs backs type 1.
 */
package app.dispatch;

import viewcompat.ViewAnimationInfo;
import viewcompat.ViewCompatHelper;

import cursors.CursorUtils;

import android.animation.ValueAnimator;
import android.app.Service;
import android.app.job.JobParameters;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.work.impl.WorkDatabase_Impl;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryChargingProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$NetworkStateProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$StorageNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;

import com.adjust.sdk.scheduler.AsyncTaskExecutor;
import com.facebook.imagepipeline.producers.P_2;
import com.facebook.imagepipeline.producers.y_2;
import com.google.android.gms.common.internal.G;
import com.google.android.gms.internal.measurement.zzaa;
import com.google.android.gms.internal.measurement.zzc;
import com.google.android.gms.internal.measurement.zzcu;
import com.google.android.gms.internal.measurement.zzd;
import com.google.android.gms.measurement.internal.zzjd;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import rpc.CallEvent;
import rpc.Picker;
import rpc.ProxiedAddress;
import rpc.ScheduledTask;
import rpc.Status;
import rpc.StatusException;
import rpc.SyncExecutor;

import measurement.AppMetadata;
import measurement.Backoff;
import measurement.ConfigStore;
import measurement.ConsentType;
import measurement.EventConverter;
import measurement.EventNames;
import measurement.IdentityStore;
import measurement.JobHandler;
import measurement.MeasurementApp;
import measurement.MeasurementEngine;
import measurement.MeasurementHelper;
import measurement.MeasurementLogger;
import measurement.MeasurementPrefs;
import measurement.MeasurementService;
import measurement.QueuedBatch;
import measurement.ServiceClient;
import measurement.UserProperty;

import rpcinternal.CallCloser;
import rpcinternal.ManagedChannel;
import rpcinternal.PickerHelper;
import rpcinternal.SecurityAttributes;
import rpcinternal.StateListener;
import rpcinternal.StreamState;
import rpcinternal.UriHelper;

import settings.StorageOptions;

/**
 * Runnable that performs one of several deferred tasks, selected by {@code taskType}.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Chooses the branch of run() and, for type 10, the text of toString(). Every value from 0 to
     * 28 has its own case; any other value, negative ones included, runs the default
     * secure-storage initialisation branch.
     */
    public final int taskType;

    /**
     * Untyped payload slots shared by all branches. Each branch casts them to the types it needs,
     * and the same kind of object can sit in different slots per type (the metadata is in extra
     * for type 19 but in target for type 20), so a mismatch only shows up as a ClassCastException
     * when run() reaches the cast.
     */
    public Object data;
    public Object target;
    public Object extra;
    /**
     * Leaves data, target and extra null. Every branch of run() casts and dereferences at least
     * one of them, so these public fields have to be filled in before the runnable executes, or
     * run() ends in a NullPointerException.
     */
    public TaskRunnable(int taskType) {
        this.taskType = taskType;
    }
    /**
     * Places the arguments in order: data, then target, then extra. The trailing boolean is not
     * stored in any field.
     */
    public TaskRunnable(int type, Object data, Object associatedData, Object attachedData, boolean asynchronous) {
        this.taskType = type;
        this.data = data;
        this.target = associatedData;
        this.extra = attachedData;
    }

    /**
     * Same slots, different order: the first argument goes to target, the second to extra, the
     * third to data, and the type comes last.
     */
    public TaskRunnable(Object associatedData, Object extra, Object data, int type) {
        this.taskType = type;
        this.target = associatedData;
        this.extra = extra;
        this.data = data;
    }

    /**
     * Builds the type 9 lifecycle replay. requireNonNull runs after target and extra are set but
     * still aborts construction with a NullPointerException, so a null lifecycle fails here
     * instead of later inside run().
     */
    public TaskRunnable(lifecycles.LifecycleState lifecycle, com.google.android.gms.common.api.internal.k_2 callback, String key) {
        this.taskType = 9;
        this.target = callback;
        this.extra = key;
        Objects.requireNonNull(lifecycle);
        this.data = lifecycle;
    }

    /**
     * Builds the type 14 task, which sets or clears the conditional property through the service's
     * engine; a null service is rejected at construction.
     */
    public TaskRunnable(zzjd service, measurement.ConditionalProperty property, AppMetadata metadata) {
        this.taskType = 14;
        this.target = property;
        this.extra = metadata;
        Objects.requireNonNull(service);
        this.data = service;
    }

    /**
     * Builds the type 15 task, the event path that may pass the event through the runtime
     * registered for the app before the engine handles it.
     */
    public TaskRunnable(zzjd service, measurement.Event event, AppMetadata metadata) {
        this.taskType = 15;
        this.target = event;
        this.extra = metadata;
        Objects.requireNonNull(service);
        this.data = service;
    }

    /**
     * Builds the type 17 task, which sets or clears a user property depending on whether its value
     * is null.
     */
    public TaskRunnable(zzjd service, UserProperty property, AppMetadata metadata) {
        this.taskType = 17;
        this.target = property;
        this.extra = metadata;
        Objects.requireNonNull(service);
        this.data = service;
    }

    /**
     * Builds the type 19 task. The AtomicReference is both the result slot and the monitor that
     * run() locks and notifies, so a thread waiting on that monitor is woken once the fetch has
     * ended.
     */
    public TaskRunnable(ServiceClient client, AtomicReference reference, AppMetadata metadata) {
        this.taskType = 19;
        this.target = reference;
        this.extra = metadata;
        Objects.requireNonNull(client);
        this.data = client;
    }

    /**
     * Builds the type 1 query task. A fresh future is created here and kept in data; run()
     * completes it with the work specs for the name, or with the thrown error, so whoever holds
     * the future reads the result from it.
     */
    public TaskRunnable(workimpl.WorkManagerCore manager, String name) {
        this.taskType = 1;
        this.target = manager;
        this.extra = name;
        this.data = new futures.SettableFuture();
    }

    /**
     * Builds the type 5 task. The animation info argument is not stored; only the view, callback
     * and animator are read by run().
     */
    public TaskRunnable(View view, ViewAnimationInfo animationInfo, listeners.ViewCallback callback, ValueAnimator animator) {
        this.taskType = 5;
        this.target = view;
        this.extra = callback;
        this.data = animator;
    }

    /**
     * Each case returns as soon as its work is done, so no branch falls through into the next.
     * Exceptions not caught inside a branch leave run() and reach whichever thread or executor is
     * running it.
     */
    @Override
    public final void run() {
        switch (taskType) {
            // Type 0: asks the manager's processor to start the work named by the string in extra,
            // passing data as the attribute argument.
            case 0: {
                ((workimpl.WorkManagerCore) target).processor.startWork((String) extra, (attributes.AttributeBuilder) data);
                return;
            }
            // Type 1: the catch covers every Throwable, errors included, so a throw from the query
            // ends up in the future in data rather than leaving it pending.
            case 1: {
                futures.SettableFuture future = (futures.SettableFuture) data;
                try {
                    future.set(queryWorkSpecs());
                } catch (Throwable t) {
                    future.setException(t);
                }
                return;
            }
            // Type 2: runs the continuation on the finished task in data, then completes the
            // listener's own task with null. A CancellationException from the continuation cancels
            // that task instead, and any other Exception becomes its failure.
            case 2: {
                taskcompletion.TaskCompleter completionListener = (taskcompletion.TaskCompleter) target;
                taskcore.TaskImpl task = (taskcore.TaskImpl) completionListener.task;
                try {
                    ((taskcore.Continuation) extra).then((taskcore.TaskImpl) data);
                    // Worked trace: if the task was already complete, trySetResult returns false
                    // and the IllegalStateException thrown here is still inside the try, so the
                    // catch for Exception below takes it and hands it to setException. The one
                    // thrown from the cancellation handler is outside that try and does leave
                    // run().
                    if (!task.trySetResult(null)) {
                        throw new IllegalStateException("Cannot set the result of a completed task.");
                    }
                    return;
                } catch (CancellationException e) {
                    if (!task.trySetCanceled()) {
                        throw new IllegalStateException("Cannot cancel a completed task.");
                    }
                    return;
                } catch (Exception e) {
                    completionListener.setException(e);
                    return;
                }
            }
            // Type 3: the background work runs synchronously on the current thread with target as
            // its argument array; only the delivery moves to the handler in extra, by posting a
            // type 8 DeferredCall that carries this runnable and the result.
            case 3: {
                AsyncTaskExecutor asyncTask = (AsyncTaskExecutor) data;
                Object result = asyncTask.doInBackground((Object[]) target);
                runnables.DeferredCall m = new runnables.DeferredCall(8, this, result, false);
                Handler handler = (Handler) extra;
                handler.post(m);
                return;
            }
            // Type 4: an Exception from call() is dropped and leaves the result null, and the
            // consumer is posted to the handler in data in both cases, so after a failure it
            // receives null.
            case 4: {
                Object result2 = null;
                try {
                    callbacks.ResultCallable callable = (callbacks.ResultCallable) target;
                    result2 = callable.call();
                } catch (Exception ignored) {
                }
                callbacks.ResultConsumer callback = (callbacks.ResultConsumer) extra;
                Handler mainHandler = (Handler) data;
                runnables.DeferredCall r = new runnables.DeferredCall(12, callback, result2);
                mainHandler.post(r);
                return;
            }
            // Type 5: the callback is attached to the view before start() is called, so it is
            // already registered when the animator begins running.
            case 5: {
                listeners.ViewCallback listener = (listeners.ViewCallback) extra;
                ViewCompatHelper.setCallback((View) target, listener);
                ValueAnimator animator = (ValueAnimator) data;
                animator.start();
                return;
            }
            // Type 6: the message id is read from the prefixed key first and the bare key second.
            // With no id, or an empty one, nothing is sent and an already completed task is used;
            // otherwise a request carrying the id is sent through the shared messenger client.
            // Both routes end by adding a listener built from the latch in data to the resulting
            // task.
            case 6: {
                messaging.MessageEnvelope intentMessage = (messaging.MessageEnvelope) extra;
                Context context = (Context) target;
                Intent intent = intentMessage.intent;
                String messageId = intent.getStringExtra("google.message_id");
                if (messageId == null) {
                    messageId = intent.getStringExtra("message_id");
                }
                Task result1;
                if (TextUtils.isEmpty(messageId)) {
                    result1 = Tasks.forResult(null);
                } else {
                    // The id is looked up again from the same intent with the same fallback, so it
                    // equals the non-empty id just checked. The product id is added only when the
                    // intent has that extra, so a missing value is not sent as the default 0.
                    Bundle bundle = new Bundle();
                    Intent intent2 = intentMessage.intent;
                    String id = intent2.getStringExtra("google.message_id");
                    if (id == null) {
                        id = intent2.getStringExtra("message_id");
                    }
                    bundle.putString("google.message_id", id);
                    if (intent2.hasExtra("google.product_id")) {
                        Integer productId = intent2.getIntExtra("google.product_id", 0);
                        bundle.putInt("google.product_id", productId);
                    }
                    bundle.putBoolean("supports_message_handled", true);
                    messaging.MessengerClient service = messaging.MessengerClient.getInstance(context);
                    int index;
                    // The counter is read and advanced under the client's monitor so senders going
                    // through this block get distinct ids; post-increment hands out the old value,
                    // e.g. nextId 5 yields index 5 and leaves the field at 6.
                    synchronized (service) {
                        index = service.nextId++;
                    }
                    result1 = service.send(new messaging.MessageRequest(index, 2, bundle, 0));
                }
                result1.addOnCompleteListener(messaging.DirectExecutor.INSTANCE, new latches.LatchReleaser((CountDownLatch) data));
                return;
            }
            // Type 7: sends the report, resets the shared counter to 0 and then blocks the current
            // thread for a paced delay before returning, which holds back whatever this thread
            // runs next.
            case 7: {
                reports.ReportQueue sender = (reports.ReportQueue) data;
                reportmodel.CrashReport report = (reportmodel.CrashReport) target;
                TaskCompletionSource source = (TaskCompletionSource) extra;
                sender.sendReport(report, source);
                ((AtomicInteger) sender.counters.counter).set(0);
                // Delay = 60000 / ratePerMinute ms, scaled by backoffBase to the power
                // stepCount(), capped at 3,600,000 ms. Example: rate 10 gives 6000 ms; base 2 and
                // step 3 give 8 x 6000 = 48000 ms, logged as "48.00 s". Division is in doubles, so
                // a rate of 0 gives infinity, which the cap turns into one hour when the power
                // term is positive.
                double waitInterval = (60.0 * 1000.0) / (double) sender.ratePerMinute;
                double exp = sender.stepCount();
                double sleepTime = Math.min(3600000.0, Math.pow(sender.backoffBase, exp) * waitInterval);
                // The message is built before the log level is checked; Locale.US keeps a dot as
                // the decimal separator whatever the device locale.
                String logMsg = "Delay for: " + String.format(Locale.US, "%.2f", sleepTime / 1000.0) + " s for report: " + report.reportId;
                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d("FirebaseCrashlytics", logMsg, null);
                }
                try {
                    // The cast to long drops the fraction of a millisecond. An interrupt ends the
                    // wait early; the exception is caught and the interrupt status is not
                    // restored.
                    Thread.sleep((long) sleepTime);
                } catch (InterruptedException e) {}
                return;
            }
            // Type 8: opens the connection through the client, records the client's clock reading
            // on the worker, and only when a connection came back streams its body to the
            // callback. A null connection means nothing is read and no callback method is called.
            case 8: {
                com.facebook.imagepipeline.producers.x_2 worker = (com.facebook.imagepipeline.producers.x_2) target;
                P_2 callback = (P_2) extra;
                y_2 client = (y_2) data;
                client.getClass();
                com.facebook.imagepipeline.producers.d_2 context = (com.facebook.imagepipeline.producers.d_2) worker.b;
                HttpURLConnection connection = null;
                InputStream is = null;
                try {
                    connection = client.C(context.a.b, 5);
                    worker.g = client.k.now();
                    if (connection != null) {
                        is = connection.getInputStream();
                        callback.b(is, -1);
                    }
                } catch (IOException e) {
                    // An IOException from any call in the try goes to the callback; other
                    // exception types leave run() after the finally block.
                    callback.a(e);
                } finally {
                    // The stream is closed before the connection is disconnected, on success and
                    // failure alike; a failure to close is ignored so disconnect still runs.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {}
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                return;
            }
            // Type 9: replays the recorded lifecycle to a late callback by thresholds, always in
            // creation order. For example state 3 gives onCreate, onStart, onResume; state 5 gives
            // all five calls including onStop and onDestroy; state 0 or below gives none.
            case 9: {
                lifecycles.LifecycleState lifecycle = (lifecycles.LifecycleState) data;
                com.google.android.gms.common.api.internal.k_2 callback = (com.google.android.gms.common.api.internal.k_2) target;
                String key = (String) extra;
                if (lifecycle.state > 0) {
                    // Saved state is looked up under the key only for onCreate; with no saved
                    // bundle, or no entry for the key, onCreate gets null.
                    Bundle bundle2 = (lifecycle.savedState != null) ? ((Bundle) lifecycle.savedState).getBundle(key) : null;
                    callback.onCreate(bundle2);
                }
                if (lifecycle.state >= 2) {
                    callback.onStart();
                }
                if (lifecycle.state >= 3) {
                    callback.onResume();
                }
                if (lifecycle.state >= 4) {
                    callback.onStop();
                }
                if (lifecycle.state >= 5) {
                    callback.onDestroy();
                }
                return;
            }
            // Type 10: hands the scheduled task in target to the synchronous executor in data.
            case 10: {
                SyncExecutor transportExecutor = (SyncExecutor) data;
                transportExecutor.execute((ScheduledTask) target);
                return;
            }
            // Type 11: the flag defaults to true, so if get() is interrupted or the future failed,
            // the listener is still called for the id, with true.
            case 11: {
                workimpl.ExecutionListener tracker = (workimpl.ExecutionListener) target;
                String id = (String) extra;
                boolean tracking = true;
                try {
                    tracking = (Boolean) ((futures.SettableFuture) data).get();
                } catch (InterruptedException | ExecutionException e) {}
                tracker.onExecuted(id, tracking);
                return;
            }
            // Type 12: get() on the future in target blocks until it is done and rethrows its
            // failure, so work only begins after that prerequisite succeeds. The worker's future
            // is stored on the wrapper and chained into the future in extra in one expression; any
            // Throwable, a failed prerequisite included, fails the extra future instead.
            case 12: {
                futures.SettableFuture future1 = (futures.SettableFuture) extra;
                workimpl.WorkerWrapper worker1 = (workimpl.WorkerWrapper) data;
                try {
                    ((futures.SettableFuture) target).get();
                    workcore.WorkLogger.get().debug(workimpl.WorkerWrapper.TAG, "Starting work for " + worker1.workSpec.workerClassName);
                    future1.setFuture(worker1.workerFuture = worker1.worker.beginWork());
                } catch (Throwable t2) {
                    future1.setException(t2);
                }
                return;
            }
            // Type 13: collects the worker's outcome from the future in target. A null outcome is
            // logged as a failure and leaves the wrapper's result as it was; a non-null one is
            // stored. Cancellation is logged at info, interruption and execution failures at
            // error.
            case 13: {
                String name = (String) extra;
                workimpl.WorkerWrapper worker = (workimpl.WorkerWrapper) data;
                try {
                    try {
                        workcore.WorkResult outcome = (workcore.WorkResult) ((futures.SettableFuture) target).get();
                        if (outcome == null) {
                            workcore.WorkLogger.get().error(workimpl.WorkerWrapper.TAG, worker.workSpec.workerClassName + " returned a null result. Treating it as a failure.");
                        } else {
                            workcore.WorkLogger.get().debug(workimpl.WorkerWrapper.TAG, String.format("%s returned a %s result.", worker.workSpec.workerClassName, outcome));
                            worker.result = outcome;
                        }
                    } catch (CancellationException e) {
                        workcore.WorkLogger.get().info(workimpl.WorkerWrapper.TAG, name + " was cancelled", e);
                    } catch (InterruptedException|ExecutionException e) {
                        workcore.WorkLogger.get().errorWithCause(workimpl.WorkerWrapper.TAG, name + " failed because it threw an exception/error", e);
                    }
                } finally {
                    // The outer finally makes onWorkFinished run on every path, including an
                    // unchecked exception from get() or from the logging calls.
                    worker.onWorkFinished();
                }
                return;
            }
            // Type 14: the engine is made running before the property is read; a null value on the
            // wrapped property means clear, anything else means set, both with the metadata in
            // extra.
            case 14: {
                zzjd service = (zzjd) data;
                service.a.ensureRunning();
                measurement.ConditionalProperty conditionalProperty = (measurement.ConditionalProperty) target;
                Object value = conditionalProperty.property.getValue();
                AppMetadata metadata = (AppMetadata) extra;
                MeasurementEngine appMeasurement = service.a;
                if (value == null) {
                    appMeasurement.clearConditionalProperty(conditionalProperty, metadata);
                } else {
                    appMeasurement.setConditionalProperty(conditionalProperty, metadata);
                }
                return;
            }
            // Type 15: may rename the event, then routes it either straight to the engine or
            // through the runtime registered for the app id. Every handleEvent call in this branch
            // is preceded by ensureRunning.
            case 15: {
                zzjd service = (zzjd) data;
                service.getClass();
                measurement.Event event1 = (measurement.Event) target;
                // Only a "_cmp" event with non-empty params whose "_cis" value is one of the two
                // referrer sources is renamed to "_cmpx", keeping its params, origin and
                // timestamp; other events, and "_cmp" events with null or empty params, pass on
                // unchanged.
                boolean isCompare = "_cmp".equals(event1.name);
                MeasurementEngine appMeasurement1 = service.a;
                if (isCompare) {
                    measurement.EventParams params = event1.params;
                    if (params != null && params.bundle.size() != 0) {
                        String paramSource = event1.params.bundle.getString("_cis");
                        if ("referrer broadcast".equals(paramSource) || "referrer API".equals(paramSource)) {
                            MeasurementLogger logger = appMeasurement1.getLogger();
                            String msg = event1.toString();
                            logger.debug.logValue(msg, "Event has been filtered ");
                            measurement.Event referrerEvent = new measurement.Event("_cmpx", event1.params, event1.origin, event1.timestamp);
                            event1 = referrerEvent;
                        }
                    }
                }
                String eventName = event1.name;
                ConfigStore config = appMeasurement1.config;
                EventConverter converter = appMeasurement1.converter;
                MeasurementEngine.requireInitialized(config);
                AppMetadata adMetadata = (AppMetadata) extra;
                String appId = adMetadata.appId;
                zzc eesConfig = null;
                // A null or empty app id skips the lookup, so such events always take the plain
                // path at the end of the branch.
                if (!TextUtils.isEmpty(appId)) {
                    eesConfig = (zzc) config.eesRuntimes.get(appId);
                }
                if (eesConfig != null) {
                    boolean eesApplied;
                    try {
                        MeasurementEngine.requireInitialized(converter);
                        HashMap<String, Object> eventParams = EventConverter.toMap(event1.params.copyBundle(), true);
                        // Names for which translate returns null keep their original name.
                        String transformedEventName = EventNames.translate(eventName, EventNames.fromNames, EventNames.toNames);
                        if (transformedEventName == null) {
                            transformedEventName = eventName;
                        }
                        zzaa eesEvent = new zzaa(transformedEventName, event1.timestamp, eventParams);
                        eesApplied = eesConfig.zzb(eesEvent);
                    } catch (zzd e) {
                        MeasurementLogger eselogger = appMeasurement1.getLogger();
                        eselogger.error.logValues("EES error. appId, eventName", adMetadata.secondaryAppId, eventName);
                        eesApplied = false;
                    }
                    // The boolean from zzb decides the route. False, or a zzd thrown while
                    // converting or applying, sends the original event on unchanged. True sends
                    // either the event rebuilt from zze().zzc(), when zzc() is true, or the
                    // original, and then, when zzd() is true, also every event in zze().zzf(),
                    // each converted and handled in list order.
                    if (!eesApplied) {
                        MeasurementLogger notApplied = appMeasurement1.getLogger();
                        notApplied.verbose.logValue(eventName, "EES was not applied to event");
                        appMeasurement1.ensureRunning();
                        appMeasurement1.handleEvent(event1, adMetadata);
                    } else {
                        if (eesConfig.zzc()) {
                            MeasurementLogger applied = appMeasurement1.getLogger();
                            applied.verbose.logValue(eventName, "EES edited event");
                            MeasurementEngine.requireInitialized(converter);
                            event1 = EventConverter.fromEesEvent(eesConfig.zze().zzc());
                            appMeasurement1.ensureRunning();
                            appMeasurement1.handleEvent(event1, adMetadata);
                        } else {
                            appMeasurement1.ensureRunning();
                            appMeasurement1.handleEvent(event1, adMetadata);
                        }
                        if (eesConfig.zzd()) {
                            for (zzaa extraEvent : (List<zzaa>) eesConfig.zze().zzf()) {
                                MeasurementLogger extraLogger = appMeasurement1.getLogger();
                                String extraName = extraEvent.zzb();
                                extraLogger.verbose.logValue(extraName, "EES logging created event");
                                MeasurementEngine.requireInitialized(converter);
                                event1 = EventConverter.fromEesEvent(extraEvent);
                                appMeasurement1.ensureRunning();
                                appMeasurement1.handleEvent(event1, adMetadata);
                            }
                        }
                    }
                } else {
                    // No runtime for this app: logged at verbose with the app id and the event
                    // handled as it is.
                    MeasurementLogger noEes = appMeasurement1.getLogger();
                    noEes.verbose.logValue(adMetadata.appId, "EES not loaded for");
                    appMeasurement1.ensureRunning();
                    appMeasurement1.handleEvent(event1, adMetadata);
                }
                return;
            }
            // Type 16: passes the string in extra and the event in target to the engine's logEvent
            // after making the engine running.
            case 16: {
                zzjd service = (zzjd) data;
                service.a.ensureRunning();
                measurement.Event event = (measurement.Event) target;
                String message = (String) extra;
                service.a.logEvent(message, event);
                return;
            }
            // Type 17: a null value clears the property by name only; otherwise the whole property
            // object is set, both with the metadata in extra.
            case 17: {
                zzjd service = (zzjd) data;
                service.a.ensureRunning();
                UserProperty user = (UserProperty) target;
                Object value = user.getValue();
                AppMetadata metadata = (AppMetadata) extra;
                MeasurementEngine appMeasurement = service.a;
                if (value == null) {
                    appMeasurement.clearUserProperty(user.name, metadata);
                } else {
                    appMeasurement.setUserProperty(user, metadata);
                }
                return;
            }
            // Types 18 to 20, 27 and 28 are handled in the private helpers below, which read the
            // same three slots.
            case 18:
                processQueuedBatch();
                return;
            case 19:
                fetchAppInstanceIdSync();
                return;
            case 20:
                fetchAppInstanceIdAndStore();
                return;
            // Type 21: reports a batch upload status to the remote service. With no bound service
            // the status is dropped with an error log; a RemoteException is logged with the batch
            // row id. onServiceCalled runs only after a successful call.
            case 21: {
                AppMetadata metadata = (AppMetadata) extra;
                measurement.BatchUploadStatus queuedBatch = (measurement.BatchUploadStatus) data;
                ServiceClient client = (ServiceClient) target;
                MeasurementService service = client.service;
                MeasurementApp config = (MeasurementApp) client.app;
                if (service == null) {
                    MeasurementLogger error = config.logger;
                    MeasurementApp.checkInitialized(error);
                    error.error.log("[sgtm] Discarding data. Failed to update batch upload status.");
                } else {
                    try {
                        service.updateBatchUploadStatus(metadata, queuedBatch);
                        client.onServiceCalled();
                    } catch (RemoteException e) {
                        MeasurementLogger errorLog = config.logger;
                        MeasurementApp.checkInitialized(errorLog);
                        Long batchRowId = queuedBatch.rowId;
                        errorLog.error.logValues("[sgtm] Failed to update batch upload status, rowId, exception", batchRowId, e);
                    }
                }
                return;
            }
            // Type 22: logs, then reports the job parameters in data as finished. The holder's
            // service is cast to Service and then to JobHandler, so it must be both or a
            // ClassCastException is thrown.
            case 22: {
                daos.ServiceHolder service6 = (daos.ServiceHolder) target;
                ((MeasurementLogger) extra).verbose.log("AppMeasurementJobService processed last upload request.");
                JobParameters jobParams = (JobParameters) data;
                JobHandler jobService = (JobHandler) (Service) service6.service;
                jobService.onJobFinished(jobParams);
                return;
            }
            // Types 23 and 24 forward an event and its metadata, or the close status and metadata,
            // to the listener held by the call in data.
            case 23: {
                StreamState call = (StreamState) data;
                call.listener.deliver((CallEvent) target, (rpc.Metadata) extra);
                return;
            }
            case 24: {
                CallCloser call1 = (CallCloser) data;
                call1.listener.onClose((Status) target, (rpc.Metadata) extra);
                return;
            }
            // Type 25: both null checks come first, so a null executor or source throws before
            // anything else. If the manager's state already differs from the state in extra, the
            // task runs on the executor at once; only when they match is the new listener added to
            // the manager's listeners. The listener object is built in both cases but only kept in
            // the second.
            case 25: {
                ManagedChannel channel = (ManagedChannel) data;
                connectivity.StateManager stateManager = channel.stateManager;
                runnabletasks.PendingTask task5 = (runnabletasks.PendingTask) target;
                Executor executor = channel.executor;
                rpc.ConnectivityState source = (rpc.ConnectivityState) extra;
                stateManager.getClass();
                preconditions.Checks.checkNotNull(executor, "executor");
                preconditions.Checks.checkNotNull(source, "source");
                StateListener elem = new StateListener(task5, executor);
                if (stateManager.state != source) {
                    executor.execute(task5);
                } else {
                    stateManager.listeners.add(elem);
                }
                return;
            }
            // Type 26: applies only if this helper is still the channel's current one; an update
            // from a replaced helper is ignored. The picker is installed on the channel and the
            // pending transport in every state, but SHUTDOWN neither logs nor moves the state
            // manager.
            case 26: {
                PickerHelper scheduler = (PickerHelper) data;
                ManagedChannel handler1 = scheduler.channel;
                if (scheduler == handler1.pickerHelper) {
                    Picker balancer = (Picker) target;
                    handler1.picker = balancer;
                    handler1.pendingTransport.updatePicker(balancer);
                    rpc.ConnectivityState source1 = (rpc.ConnectivityState) extra;
                    if (source1 != rpc.ConnectivityState.SHUTDOWN) {
                        scheduler.channel.channelLogger.log(2, "Entering {0} state with picker: {1}",
                                source1, balancer);
                        scheduler.channel.stateManager.gotoState(source1);
                    }
                }
                return;
            }
            case 27:
                updateConstraintProxies();
                return;
            case 28:
                connectSocket();
                return;
            // Default (any other type): initialises secure storage from the options map in the
            // call arguments. The options are stored on the storage before anything else, so even
            // an already initialised storage takes the new options, and the callback then reports
            // success at once.
            default: {
                Object callArgs = ((methodcall.MethodCall) target).arguments;
                Map<String, Object> arguments = (Map) ((Map) callArgs).get("options");
                StorageOptions secureOptions = new StorageOptions(arguments);
                securestorage.SecureStoragePlugin plugin = (securestorage.SecureStoragePlugin) data;
                securestorage.SecureStorage storage = plugin.storage;
                securestorage.InitCallback callback = new securestorage.InitCallback(this, secureOptions);
                storage.options = secureOptions;
                if (storage.preferences != null) {
                    callback.onSuccess(null);
                } else {
                    Context ctx = storage.context;
                    // The plain store is named by the options, while the fixed-name configuration
                    // store keeps the migration flag and is passed to cipher setup.
                    SharedPreferences prefs = ctx.getSharedPreferences((String) secureOptions.preferencesName, Context.MODE_PRIVATE);
                    SharedPreferences migrationPrefs = ctx.getSharedPreferences("FlutterSecureStorageConfiguration", Context.MODE_PRIVATE);
                    boolean migrated = migrationPrefs.getBoolean("ENCRYPTED_PREFERENCES_MIGRATED", false);
                    boolean useEncryptedPrefs = secureOptions.encryptedSharedPreferences;
                    // The encrypted store is opened and scanned only while the migration flag is
                    // false; once it is set, this block is skipped and the plain store is used.
                    if (!migrated) {
                        try {
                            encryptedprefs.EncryptedPreferences encryptedPrefs = storage.openEncryptedPreferences(ctx);
                            boolean hasOldData = false;
                            // A key counts as old data when it contains the key prefix anywhere,
                            // not only at the start; for prefix "ab" both "abKey" and "xabKey"
                            // match. The scan stops at the first match.
                            for (Object key1 : ((HashMap) encryptedPrefs.getAll()).keySet()) {
                                String prefix = (String) storage.options.keyPrefix;
                                if (((String) key1).contains(prefix)) {
                                    hasOldData = true;
                                    break;
                                }
                            }
                            boolean autoMigration = secureOptions.migrateOnAlgorithmChange;
                            // Outcomes with old data: migration off and encrypted flag on uses the
                            // encrypted store; migration off and flag off fails through onError;
                            // migration on hands over to a migration task and returns. Without old
                            // data, only flag on with migration off uses the encrypted store;
                            // every other case falls through to the plain store.
                            if (hasOldData) {
                                Log.w("FlutterSecureStorage", "Found data in EncryptedSharedPreferences (deprecated)");
                                Log.w("FlutterSecureStorage", "EncryptedSharedPreferences is DEPRECATED and will be removed in a later version");
                                Log.w("FlutterSecureStorage", "The Jetpack Security library has been deprecated by Google.");
                                if (!autoMigration) {
                                    Log.w("FlutterSecureStorage", "Data found in EncryptedSharedPreferences, but migrateOnAlgorithmChange is set to false.");
                                    Log.w("FlutterSecureStorage", "Set migrateOnAlgorithmChange=true to migrate to custom cipher storage.");
                                    if (useEncryptedPrefs) {
                                        Log.i("FlutterSecureStorage", "Using EncryptedSharedPreferences (migration disabled).");
                                        storage.preferences = encryptedPrefs;
                                        callback.onSuccess(null);
                                        return;
                                    } else {
                                        Log.e("FlutterSecureStorage", "Data exists in EncryptedSharedPreferences but encryptedSharedPreferences=false and migrateOnAlgorithmChange=false.");
                                        Log.e("FlutterSecureStorage", "Either set encryptedSharedPreferences=true to use the old data, or set migrateOnAlgorithmChange=true to migrate it.");
                                        callback.onError(new Exception("EncryptedSharedPreferences data found but migration is disabled. Set migrateOnAlgorithmChange=true to migrate."));
                                        return;
                                    }
                                } else {
                                    Log.i("FlutterSecureStorage", "Migrating data from EncryptedSharedPreferences to custom cipher storage...");
                                    if (useEncryptedPrefs) {
                                        Log.w("FlutterSecureStorage", "Your data will be automatically migrated. You can safely remove encryptedSharedPreferences from your config after migration.");
                                    }
                                    Log.i("FlutterSecureStorage", "Migrating data from EncryptedSharedPreferences to selected custom cipher storage...");
                                    // initCipher gets the migration task instead of the plain
                                    // callback; the task is given the callback, and
                                    // storage.preferences is not assigned here.
                                    storage.initCipher(migrationPrefs, new migration.MigrationTask(storage, encryptedPrefs, prefs, migrationPrefs, callback, 12));
                                    return;
                                }
                            } else {
                                Log.d("FlutterSecureStorage", "No data found in EncryptedSharedPreferences.");
                                if (useEncryptedPrefs && !autoMigration) {
                                    Log.w("FlutterSecureStorage", "Using EncryptedSharedPreferences (deprecated). Consider migrating to custom ciphers.");
                                    storage.preferences = encryptedPrefs;
                                    callback.onSuccess(null);
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            // Any Exception while opening or scanning the encrypted store is only
                            // logged, and setup falls through to the plain store with cipher
                            // setup.
                            Log.e("FlutterSecureStorage", "EncryptedSharedPreferences initialization failed. Falling back to custom ciphers.", e);
                        }
                    }
                    // Reached when no branch above assigned a store and returned: the plain store
                    // is assigned first and initCipher then receives the callback directly.
                    if (storage.preferences == null) {
                        if (useEncryptedPrefs && migrated) {
                            Log.i("FlutterSecureStorage", "Data already migrated, encryptedSharedPreferences ignored and can be safely removed.");
                        }
                        storage.preferences = prefs;
                        storage.initCipher(migrationPrefs, callback);
                    }
                }
                return;
            }
        }
    }

    /**
     * Only type 10 gives a custom description: the runnable in extra followed by a marker naming
     * the synchronization context; every other type uses the Object default.
     */
    @Override
    public String toString() {
        switch (taskType) {
            case 10:
                return ((Runnable) extra).toString() + "(scheduled in SynchronizationContext)";
            default:
                return super.toString();
        }
    }

    /**
     * Renders the full stack trace into a string, substitutes "Unknown error" for a null message,
     * and reports both through the callback kept in extra of the given runnable, so that
     * runnable's extra must be a ResultCallback.
     */
    public static void logException(TaskRunnable runnableTask, Exception ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        String errorMessage = ex.getMessage() != null ? ex.getMessage() : "Unknown error";
        String stackTrace = sw.toString();
        channel.ResultCallback logger = (channel.ResultCallback) runnableTask.extra;
        logger.error("Exception encountered", errorMessage, stackTrace);
    }

    /**
     * Applies the client's upload result to a queued batch. The row id and status come from the
     * status object in data, the app id from the metadata in extra. Status 1 deletes the batch,
     * clears the destination's backoff and may promote a linked signal batch; any other status
     * increments the retry count, and status 3 also puts the destination into backoff.
     */
    private final void processQueuedBatch() {
        MeasurementEngine app = ((zzjd) target).a;
        app.ensureRunning();
        String packageName = ((AppMetadata) extra).appId;
        G.h(packageName);
        // The database work below has to happen on the worker thread, so the thread and setup
        // checks run before the store is touched.
        app.getScheduler().assertOnWorkerThread();
        app.checkSetup();
        measurement.MeasurementStore batchQueue = app.store;
        MeasurementEngine.requireInitialized(batchQueue);
        measurement.BatchUploadStatus queuedBatch = (measurement.BatchUploadStatus) data;
        long queryRowId = queuedBatch.rowId;
        batchQueue.checkOnWorker();
        batchQueue.checkReady();
        QueuedBatch queuedEvent = null;
        Cursor cursor = null;
        try {
            // At most one row: equality on rowId plus a limit of "1". The getters below use
            // positions in this column array, so reordering it shifts every index.
            cursor = batchQueue.getDatabase().query("upload_queue",
                    new String[]{"rowId", "app_id", "measurement_batch", "upload_uri",
                            "upload_headers", "upload_type", "retry_count", "creation_timestamp",
                            "associated_row_id", "last_upload_timestamp"},
                    "rowId=?", new String[]{String.valueOf(queryRowId)}, null, null, null, "1");
            if (cursor.moveToFirst()) {
                String rowAppId = cursor.getString(1);
                G.h(rowAppId);
                queuedEvent = batchQueue.createQueuedBatch(
                        rowAppId,
                        queryRowId,
                        cursor.getBlob(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getInt(5),
                        cursor.getInt(6),
                        cursor.getLong(7),
                        cursor.getLong(8),
                        cursor.getLong(9)
                );
            }
        } catch (SQLiteException e) {
            MeasurementLogger errorLog = ((MeasurementApp) batchQueue.owner).logger;
            MeasurementApp.checkInitialized(errorLog);
            errorLog.error.logValues("Error to querying MeasurementBatch from upload_queue. rowId", queryRowId, e);
        } finally {
            if (cursor != null) cursor.close();
        }
        if (queuedEvent == null) {
            MeasurementLogger logger = app.getLogger();
            logger.warn.logValues("[sgtm] Queued batch doesn't exist. appId, rowId", packageName, queryRowId);
            return;
        }
        // Backoff entries are keyed by the batch's destination rather than the app id, so batches
        // sent to the same destination share one entry.
        HashMap backoffs = app.backoffs;
        String appIdentifier = queuedEvent.destination;
        int type = queuedBatch.status;
        if (type == 1) {
            if (backoffs.containsKey(appIdentifier)) {
                backoffs.remove(appIdentifier);
            }
            measurement.MeasurementStore store = app.store;
            MeasurementEngine.requireInitialized(store);
            Long rowIdSuccess = queryRowId;
            store.deleteQueuedBatch(rowIdSuccess);
            MeasurementLogger infoLog = app.getLogger();
            String logSuccess = "[sgtm] queued batch deleted after successful client upload. appId, rowId";
            infoLog.verbose.logValues(logSuccess, packageName, rowIdSuccess);
            long googleSignalRowId = queuedBatch.signalRowId;
            // A signal row id of zero or less means there is no linked batch and nothing more
            // happens for this success.
            if (googleSignalRowId > 0) {
                measurement.MeasurementStore signalStore = app.store;
                MeasurementEngine.requireInitialized(signalStore);
                signalStore.checkOnWorker();
                signalStore.checkReady();
                ContentValues values = new ContentValues();
                // The update matches on row id, app id and an upload_type of 4, so it only touches
                // a batch still in that type; it switches the type to 1 and restamps creation time
                // from the system clock. Any count other than 1 is logged as a warning and the
                // code carries on, while an SQLite failure is logged and rethrown out of run().
                values.put("upload_type", 1);
                MeasurementApp service = (MeasurementApp) signalStore.owner;
                timing.DefaultClock clock = service.clock;
                MeasurementLogger storeLogger = service.logger;
                clock.getClass();
                values.put("creation_timestamp", System.currentTimeMillis());
                try {
                    int updated = signalStore.getDatabase().update("upload_queue", values, "rowid=? AND app_id=? AND upload_type=?",
                            new String[]{String.valueOf(googleSignalRowId), packageName, String.valueOf(4)});
                    if (updated != 1) {
                        MeasurementApp.checkInitialized(storeLogger);
                        storeLogger.warn.logValues("Google Signal pending batch not updated. appId, rowId", packageName, googleSignalRowId);
                    }
                } catch (SQLiteException e) {
                    MeasurementApp.checkInitialized(storeLogger);
                    storeLogger.error.logThreeValues(packageName, googleSignalRowId, e, "Failed to update google Signal pending batch. appid, rowId");
                    throw e;
                }
                MeasurementLogger googleLog = app.getLogger();
                googleLog.verbose.logValues("[sgtm] queued Google Signal batch updated. appId, signalRowId", packageName, googleSignalRowId);
                // The upload for the app is triggered only after the signal batch update, and only
                // when a linked signal row existed.
                app.uploadData(packageName);
            }
        } else {
            // Status 3: an existing backoff counts one more attempt and recomputes its retry time;
            // a new one is built and registered. The wait is logged in whole seconds, truncated:
            // 12900 ms logs as 12, and a retry time already past gives a negative number.
            if (type == 3) {
                Backoff throttleInfo = (Backoff) backoffs.get(appIdentifier);
                if (throttleInfo != null) {
                    throttleInfo.attempts++;
                    throttleInfo.nextRetryMillis = throttleInfo.computeNextRetryMillis();
                } else {
                    throttleInfo = new Backoff(app);
                    backoffs.put(appIdentifier, throttleInfo);
                }
                timing.DefaultClock clock = (timing.DefaultClock) app.getClock();
                clock.getClass();
                long currentSystemTimeMillis = System.currentTimeMillis();
                long timeToWaitMillis = throttleInfo.nextRetryMillis - currentSystemTimeMillis;
                MeasurementLogger backoffLog = app.getLogger();
                long waitSeconds = timeToWaitMillis / 1000;
                backoffLog.verbose.logThreeValues(packageName, appIdentifier, waitSeconds, "[sgtm] Putting sGTM server in backoff mode. appId, destination, nextRetryInSeconds");
            }
            // Every status other than 1 increments the retry count, status 3 included.
            measurement.MeasurementStore retryHandler = app.store;
            MeasurementEngine.requireInitialized(retryHandler);
            Long originalRowId = queuedBatch.rowId;
            retryHandler.incrementRetryCount(originalRowId);
            MeasurementLogger retryLog = app.getLogger();
            retryLog.verbose.logValues("[sgtm] increased batch retry count after failed client upload. appId, rowId", packageName, queryRowId);
        }
    }

    /**
     * Blocking variant for type 19: the result goes into the AtomicReference in target while its
     * monitor is held, and the notify in finally wakes one thread waiting on that monitor on every
     * exit path. Denied analytics-storage consent stores null in the reference and wipes the
     * cached id in memory and in preferences; a missing service or a RemoteException leaves the
     * reference unchanged.
     */
    private final void fetchAppInstanceIdSync() {
        AtomicReference appInstanceIdRef = (AtomicReference) target;
        synchronized (appInstanceIdRef) {
            try {
                ServiceClient appMeasurement = (ServiceClient) data;
                MeasurementApp config = (MeasurementApp) appMeasurement.app;
                MeasurementPrefs consentPrefs = config.prefs;
                MeasurementApp.checkReady(consentPrefs);
                boolean handlingEnabled = consentPrefs.getConsent().isGranted(ConsentType.ANALYTICS_STORAGE);
                if (!handlingEnabled) {
                    MeasurementLogger infoLog9 = config.logger;
                    MeasurementApp.checkInitialized(infoLog9);
                    infoLog9.info.log("Analytics storage consent denied; will not get app instance id");
                    IdentityStore managerInfo1 = config.identityStore;
                    MeasurementApp.checkActive(managerInfo1);
                    managerInfo1.appInstanceId.set(null);
                    MeasurementPrefs idPrefs = config.prefs;
                    MeasurementApp.checkReady(idPrefs);
                    idPrefs.appInstanceId.save(null);
                    appInstanceIdRef.set(null);
                } else {
                    MeasurementService service = appMeasurement.service;
                    if (service == null) {
                        MeasurementLogger faultLog = config.logger;
                        MeasurementApp.checkInitialized(faultLog);
                        faultLog.error.log("Failed to get app instance id");
                    } else {
                        // The reference is set even when the service returns null, but the
                        // in-memory and stored ids are only overwritten by a non-null id.
                        // onServiceCalled follows any successful remote call.
                        appInstanceIdRef.set(service.getAppInstanceId((AppMetadata) extra));
                        String instanceId = (String) appInstanceIdRef.get();
                        boolean hasId = instanceId != null;
                        if (hasId) {
                            IdentityStore managerInfo = ((MeasurementApp) appMeasurement.app).identityStore;
                            MeasurementApp.checkActive(managerInfo);
                            managerInfo.appInstanceId.set(instanceId);
                            MeasurementPrefs idPrefs = config.prefs;
                            MeasurementApp.checkReady(idPrefs);
                            idPrefs.appInstanceId.save(instanceId);
                        }
                        appMeasurement.onServiceCalled();
                    }
                }
            } catch (RemoteException e) {
                MeasurementLogger errorLog9 = ((MeasurementApp) ((ServiceClient) data).app).logger;
                MeasurementApp.checkInitialized(errorLog9);
                errorLog9.error.logValue(e, "Failed to get app instance id");
            } finally {
                appInstanceIdRef.notify();
            }
        }
    }

    /**
     * Callback variant for type 20: same consent and service handling, but the metadata is read
     * from target and the result is delivered through the helper rather than a shared reference.
     * The finally block calls returnAppInstanceId with instanceId, which is still null when
     * consent is denied, no service is bound or the remote call fails.
     */
    private final void fetchAppInstanceIdAndStore() {
        zzcu resultBundle = (zzcu) extra;
        ServiceClient appMeasurement3 = (ServiceClient) data;
        String instanceId = null;
        try {
            MeasurementApp config2 = (MeasurementApp) appMeasurement3.app;
            MeasurementPrefs consentPrefs = config2.prefs;
            MeasurementApp.checkReady(consentPrefs);
            boolean handlingEnabled2 = consentPrefs.getConsent().isGranted(ConsentType.ANALYTICS_STORAGE);
            if (!handlingEnabled2) {
                MeasurementLogger infoLog = config2.logger;
                MeasurementApp.checkInitialized(infoLog);
                infoLog.info.log("Analytics storage consent denied; will not get app instance id");
                IdentityStore managerInfo2 = config2.identityStore;
                MeasurementApp.checkActive(managerInfo2);
                managerInfo2.appInstanceId.set(null);
                MeasurementPrefs idPrefs = config2.prefs;
                MeasurementApp.checkReady(idPrefs);
                idPrefs.appInstanceId.save(null);
            } else {
                MeasurementService service = appMeasurement3.service;
                if (service == null) {
                    MeasurementLogger faultLog2 = config2.logger;
                    MeasurementApp.checkInitialized(faultLog2);
                    faultLog2.error.log("Failed to get app instance id");
                } else {
                    instanceId = service.getAppInstanceId((AppMetadata) target);
                    boolean hasId = instanceId != null;
                    if (hasId) {
                        IdentityStore managerInfo3 = config2.identityStore;
                        MeasurementApp.checkActive(managerInfo3);
                        managerInfo3.appInstanceId.set(instanceId);
                        MeasurementPrefs idPrefs = config2.prefs;
                        MeasurementApp.checkReady(idPrefs);
                        idPrefs.appInstanceId.save(instanceId);
                    }
                    appMeasurement3.onServiceCalled();
                }
            }
        } catch (RemoteException ex) {
            MeasurementLogger errorLog2 = ((MeasurementApp) appMeasurement3.app).logger;
            MeasurementApp.checkInitialized(errorLog2);
            errorLog2.error.logValue(ex, "Failed to get app instance id");
        } finally {
            MeasurementHelper helper = ((MeasurementApp) appMeasurement3.app).helper;
            MeasurementApp.checkReady(helper);
            helper.returnAppInstanceId(instanceId, resultBundle);
        }
    }

    /**
     * Enables or disables the four constraint proxy components from boolean extras in the intent
     * in target. A missing extra reads as false, so that proxy is disabled. finish() runs in
     * finally so the pending broadcast result is completed even if logging or a component switch
     * throws.
     */
    private final void updateConstraintProxies() {
        BroadcastReceiver.PendingResult result = (BroadcastReceiver.PendingResult) data;
        Context context = (Context) extra;
        Intent intent = (Intent) target;
        try {
            boolean batteryNotLowProxyEnabled = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
            boolean batteryChargingProxyEnabled = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
            boolean storageNotLowProxyEnabled = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
            boolean networkStateProxyEnabled = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
            workcore.WorkLogger logger = workcore.WorkLogger.get();
            String tag = ConstraintProxyUpdateReceiver.TAG;
            StringBuilder messageBuilder = new StringBuilder("Updating proxies: ");
            messageBuilder.append("BatteryNotLowProxy enabled (").append(batteryNotLowProxyEnabled).append("), ");
            messageBuilder.append("BatteryChargingProxy enabled (").append(batteryChargingProxyEnabled).append("), ");
            messageBuilder.append("StorageNotLowProxy (").append(storageNotLowProxyEnabled).append("), ");
            messageBuilder.append("NetworkStateProxy enabled (").append(networkStateProxyEnabled).append(")");
            logger.debug(tag, messageBuilder.toString());
            Class<ConstraintProxy$BatteryNotLowProxy> batteryNotLowClass = ConstraintProxy$BatteryNotLowProxy.class;
            ComponentSwitcher.setComponentEnabled(context, batteryNotLowClass, batteryNotLowProxyEnabled);
            Class<ConstraintProxy$BatteryChargingProxy> batteryChargingClass = ConstraintProxy$BatteryChargingProxy.class;
            ComponentSwitcher.setComponentEnabled(context, batteryChargingClass, batteryChargingProxyEnabled);
            Class<ConstraintProxy$StorageNotLowProxy> storageNotLowClass = ConstraintProxy$StorageNotLowProxy.class;
            ComponentSwitcher.setComponentEnabled(context, storageNotLowClass, storageNotLowProxyEnabled);
            Class<ConstraintProxy$NetworkStateProxy> networkStateClass = ConstraintProxy$NetworkStateProxy.class;
            ComponentSwitcher.setComponentEnabled(context, networkStateClass, networkStateProxyEnabled);
        } finally {
            result.finish();
        }
    }

    /**
     * Opens the transport's socket once the latch in target is released, optionally through a
     * proxy and TLS, then starts the frame reader in extra and records address and security
     * attributes on the transport.
     */
    private void connectSocket() {
        CountDownLatch latch = (CountDownLatch) target;
        try {
            latch.await();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }

        Socket sock;
        // Starts as a buffer over an empty sink so the finally block below always has something to
        // wrap; it is replaced by the socket sink only once the socket is set up, so after an
        // early failure the frame handler writes into the empty sink.
        transport.EmptySink buffer = new transport.EmptySink();
        streams.BufferedSink bufferedSink = new streams.BufferedSink(buffer);
        SSLSession sslSession = null;

        try {
            try {
                transport.ClientTransport parent = (transport.ClientTransport) data;
                ProxiedAddress proxyRequest = parent.proxiedAddress;

                // No proxy: connect straight to the resolved address. With a proxy, only an
                // InetSocketAddress proxy is accepted; any other kind fails with a StatusException
                // naming its class, which leads to shutdownWithError.
                if (proxyRequest == null) {
                    sock = parent.socketFactory.createSocket(parent.address.getAddress(), parent.address.getPort());
                } else {
                    InetSocketAddress inetAddr = proxyRequest.proxyAddress;
                    if (inetAddr == null) {
                        Status status = Status.FAILURE.withDescription(
                                "Unsupported SocketAddress implementation "
                                        + String.valueOf(parent.proxiedAddress.socketAddress.getClass()));
                        throw new StatusException(status);
                    }
                    sock = transport.ClientTransport.createProxySocket(
                            parent,
                            proxyRequest.targetAddress,
                            inetAddr,
                            proxyRequest.username,
                            proxyRequest.password);
                }

                SSLSocketFactory factory = parent.sslSocketFactory;
                // TLS only when an SSL factory is configured. The handshake host is the host part
                // of the authority URI, or the whole authority when it has none; the port comes
                // from the transport.
                if (factory != null) {
                    String authority = parent.authority;
                    URI uri = UriHelper.authorityToUri(authority);
                    String host = (uri.getHost() != null) ? uri.getHost() : authority;
                    int port = parent.getPort();
                    SSLSocket sslSocket = transport.TlsUpgrader.upgrade(
                            factory,
                            sock,
                            host,
                            port,
                            parent.tlsSettings);
                    sock = sslSocket;
                    sslSession = sslSocket.getSession();
                }

                // Nagle's algorithm is turned off on the final socket, the TLS wrapper included.
                sock.setTcpNoDelay(true);
                streams.Sink sink = streams.Streams.sinkOf(sock);
                bufferedSink = new streams.BufferedSink(sink);

                transport.FrameReaderTask frameReader = (transport.FrameReaderTask) extra;
                // The frame reader starts on the socket's input before the attributes are rebuilt.
                frameReader.begin(streams.Streams.sourceOf(sock), sock);

                rpc.Attributes attrs = parent.attributes;
                attrs.getClass();
                attributes.AttributeBuilder attrBuilder = new attributes.AttributeBuilder(attrs);
                attrBuilder.set(rpc.TransportAttributes.REMOTE_ADDRESS, sock.getRemoteSocketAddress());
                attrBuilder.set(rpc.TransportAttributes.LOCAL_ADDRESS, sock.getLocalSocketAddress());
                attrBuilder.set(rpc.TransportAttributes.SSL_SESSION, sslSession);
                // A TLS session marks the transport as privacy-and-integrity; a plain socket is
                // marked with no security. The whole attribute set is replaced by a new build, not
                // edited in place.
                attrBuilder.set(SecurityAttributes.SECURITY_LEVEL, sslSession == null
                        ? rpc.SecurityLevel.NONE
                        : rpc.SecurityLevel.PRIVACY_AND_INTEGRITY);
                parent.attributes = attrBuilder.build();
            } catch (StatusException ex) {
                ((transport.ClientTransport) data).shutdownWithError(
                        0,
                        frames.ErrorCode.INTERNAL_ERROR,
                        ex.status);
                // A StatusException shuts the transport down with an internal error code and the
                // carried status; any other Exception goes to onException.
                return;
            } catch (Exception e) {
                ((transport.ClientTransport) data).onException(e);
                return;
            }
        } finally {
            // The frame handler is installed on every path, wrapping whichever sink exists by then
            transport.ClientTransport transportHolder = (transport.ClientTransport) data;
            transportHolder.variant.getClass();
            transportHolder.frameHandler = new messaging.FrameHandler(transportHolder, new frames.FrameWriter(bufferedSink));
        }

        Object lock = ((transport.ClientTransport) data).lock;
        synchronized (lock) {
            ((transport.ClientTransport) data).getClass();
            if (sslSession != null) {
                transport.ClientTransport o = (transport.ClientTransport) data;
                new rpc.SecurityInfo(sslSession);
                o.getClass();
            }
        }
    }

    /**
     * Loads the work specs, together with their tags and progress, for the unique work
     * name held in {@code extra}.
     *
     * @return the loaded work specs, converted by the work info mapper
     */
    public List queryWorkSpecs() {
        // The work name comes from extra and the manager from target. The outer finally runs
        // database.f() on every exit from its try, so it executes even when the query or row
        // mapping throws.
        workimpl.WorkManagerCore manager = (workimpl.WorkManagerCore) this.target;
        daos.WorkSpecQueries workDao = manager.database.workSpecDao();
        workDao.getClass();
        roomquery.Query queryInfo = roomquery.Query.acquire(1,
                "SELECT id, state, output, run_attempt_count" +
                        " FROM workspec" +
                        " WHERE id IN (SELECT work_spec_id" +
                        " FROM workname" +
                        " WHERE name=?)");
        String name = (String) this.extra;
        // A null name is bound as SQL NULL, and "name=NULL" matches no row, so no work spec is
        // read.
        if (name == null) {
            queryInfo.bindNull(1);
        } else {
            queryInfo.bindString(1, name);
        }
        WorkDatabase_Impl database = (WorkDatabase_Impl) workDao.database;
        database.b();
        database.c();
        ArrayList resultList;
        try {
            Cursor cursor = dbutil.DbUtils.query(database, queryInfo);
            try {
                int idIdx = CursorUtils.getColumnIndexOrThrow(cursor, "id");
                int stateIdx = CursorUtils.getColumnIndexOrThrow(cursor, "state");
                int outputIdx = CursorUtils.getColumnIndexOrThrow(cursor, "output");
                int attemptIdx = CursorUtils.getColumnIndexOrThrow(cursor, "run_attempt_count");
                // First pass: one empty list per distinct non-null id in each map; a repeated id
                // keeps its first list, and rows with a null id are skipped.
                collection.IdMap tagWorkIds = new collection.IdMap(0);
                collection.IdMap progressWorkIds = new collection.IdMap(0);
                while (cursor.moveToNext()) {
                    String key;
                    if (!cursor.isNull(idIdx)) {
                        key = cursor.getString(idIdx);
                        ArrayList existing = (ArrayList) tagWorkIds.get(key);
                        if (existing == null) {
                            tagWorkIds.put(key, new ArrayList());
                        }
                    }
                    if (!cursor.isNull(idIdx)) {
                        key = cursor.getString(idIdx);
                        ArrayList existing2 = (ArrayList) progressWorkIds.get(key);
                        if (existing2 == null) {
                            progressWorkIds.put(key, new ArrayList());
                        }
                    }
                }
                // Rewinds to before the first row; without it the second loop would start past the
                // last row and build nothing.
                cursor.moveToPosition(-1);
                // Both maps are passed to the dao before the second pass reads their lists back by
                // id.
                workDao.loadTags(tagWorkIds);
                workDao.loadProgress(progressWorkIds);
                resultList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    // A null id, or an id with no entry, yields a fresh empty list, so tags and
                    // progress are never null on a record.
                    ArrayList tags = cursor.isNull(idIdx) ? null
                                           : (ArrayList) tagWorkIds.get(cursor.getString(idIdx));
                    if (tags == null) tags = new ArrayList();
                    ArrayList progress = cursor.isNull(idIdx) ? null
                                                 : (ArrayList) progressWorkIds.get(cursor.getString(idIdx));
                    if (progress == null) progress = new ArrayList();
                    workmodel.WorkInfoRecord info = new workmodel.WorkInfoRecord();
                    // Columns are read by the indexes resolved from their names, so the order of
                    // the query's projection does not matter here.
                    info.id = cursor.getString(idIdx);
                    info.state = workstate.StateConverter.intToState(cursor.getInt(stateIdx));
                    info.output = workcore.Data.fromByteArray(cursor.getBlob(outputIdx));
                    info.runAttemptCount = cursor.getInt(attemptIdx);
                    info.tags = tags;
                    info.progress = progress;
                    resultList.add(info);
                }
                database.h();
            } finally {
                // The cursor is closed and the query released whether or not reading succeeds.
                cursor.close();
                queryInfo.release();
            }
        } finally {
            database.f();
        }

        // The raw records are converted through the shared mapper and the result is cast to List.
        return (List) workmodel.WorkInfoMapper.TO_WORK_INFO.convert(resultList);
    }
}
