/*
 * Packs many unrelated callbacks into one class whose instances carry an integer kind and an
 * untyped delegate. Each method casts delegate to the type it needs, so an instance works only
 * with the methods that match what its constructor stored. onSuccess and onFailure switch on kind
 * to complete a Completer, finish a Recording's encodings, or feed a Session's input buffers. The
 * session methods share a SessionManager delegate, and both updateSession and
 * resumeSessionIfForeground end in startSession. The stored-message methods share a
 * SharedPreferences that is loaded lazily and cached in delegate, and they use the static toMap
 * helper to turn saved JSON into plain maps.
 */
package app.dispatch2;

import activityresult.ActivityResult;
import activityresult.ResultListener;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.PointerIcon;
import android.view.Window;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.m0_2;
import androidx.fragment.app.V_2;

import appcompat.MenuDelegate;
import appcompat.PanelState;

import base.Unit;

import bytes.ByteReader;

import callbacks.TaggedCallback;

import checks.Preconditions;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;
import com.google.protobuf.B_2;

import completion.Completer;
import completion.Completions;

import continuations.Continuation;

import core.Target;
import core.TargetQuery;

import coroutines.CancellableContinuation;

import embedding.HostView;
import embedding.PointerIconMap;

import encoding.PendingRequest;
import encoding.Session;

import enums.Bits;

import eventconfig.FeatureFlags;
import eventconfig.Tracker;

import eventlog.EventLoggerImpl;

import events.Subscriber;

import extractor.PeekableInput;

import failures.ResultSupport;

import flow.Flow;
import flow.FlowCollector;

import flowops.ForwardingCollector;

import futures.Handler;
import futures.Tasks;

import id3.FramePredicate;
import id3.Id3Decoder;

import indexing.OrderBy;
import indexing.Query;
import indexing.SortDirection;

import inject.Factory;
import inject.Provider;

import intrinsics.CoroutineSingletons;

import java.io.EOFException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import listeners.StateListener;

import local.DocKey;
import local.DocumentTypeEntry;
import local.SqlExecutor;
import local.TargetData;
import local.TargetPurpose;

import localproto.MaybeDocument;
import localproto.NoDocument;
import localproto.StoredTarget;
import localproto.UnknownDocument;
import localproto.WriteBatch;

import measurement.DiagnosticsLog;
import measurement.EventRecorder;
import measurement.InitState;
import measurement.MeasurementService;
import measurement.SessionManager;
import measurement.SessionPreferences;
import measurement.StateCodes;

import menu.MenuBuilder;
import menu.MenuPresenter;

import messaging.AppHolder;

import metadata.Metadata;

import model.DocumentKey;
import model.FieldIndexSegment;
import model.FieldPath;
import model.MutableDocument;
import model.ObjectValue;
import model.ResourcePath;
import model.SnapshotVersion;

import mouse.Listener;

import mousecursor.IconResolver;

import mutation.MutationBatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import payload.Payload;
import payload.PayloadHolder;

import protos.Document;
import protos.DocumentsTarget;
import protos.FieldTransform;
import protos.QueryTarget;
import protos.Write;

import registry.ListenerRegistry;

import serial.Statement;

import store.FetchResult;
import store.StoreException;

import text.TextViewHelper;

import timestamps.Timestamp;

import util.Checks;

import video.Recording;

public final class TaggedHandler implements Subscriber, Factory, Handler, ResultListener, ObjectConstructor, Flow, OnCompleteListener, MenuPresenter, Listener {
    /**
     * Shared handler created on the first getInstance call, with kind 8 and no delegate.
     */
    public static TaggedHandler instance;
    /**
     * Chooses the branch in onSuccess and onFailure; the other methods ignore it and depend only
     * on what delegate holds.
     */
    public final int kind;
    /**
     * Its runtime type is fixed by the constructor that was used; methods cast it without
     * checking, so calling a method meant for another form throws ClassCastException.
     */
    public Object delegate;

    /**
     * Stores only kind; marker is ignored and delegate stays null until something assigns it, as
     * getPreferences does on first use.
     */
    public TaggedHandler(int kind, boolean marker) {
        this.kind = kind;
    }

    /**
     * Maps a one-character code to an InitState through StateCodes; null, empty or longer input
     * gives UNINITIALIZED, e.g. "ab" gives UNINITIALIZED. The state becomes the delegate of a new
     * handler with kind 28.
     */
    public static TaggedHandler parseState(String code) {
        InitState state;
        if (TextUtils.isEmpty(code) || code.length() > 1) {
            state = InitState.UNINITIALIZED;
        } else {
            state = StateCodes.fromChar(code.charAt(0));
        }
        return new TaggedHandler(state, 28);
    }

    /**
     * Turns each order-by of the query into a FieldIndexSegment, keeping their order. When
     * Bits.hasBit reports bit 2 of the operator, the segment gets kind 3 whatever the direction;
     * otherwise ascending gives 1 and any other direction 2. A query with no order-by returns an
     * empty list.
     */
    public static ArrayList buildIndexSegments(Query query) {
        FieldIndexSegment fieldIndexSegment;
        ArrayList segments = new ArrayList();
        for (OrderBy orderBy : query.getOrderBy()) {
            FieldPath fieldPath = FieldPath.fromServerFormat(orderBy.getPath());
            if (Bits.hasBit(orderBy.getOperator(), 2)) {
                fieldIndexSegment = new FieldIndexSegment(3, fieldPath);
            } else {
                boolean ascending = orderBy.getDirection().equals(SortDirection.ASCENDING);
                int segmentKind = 2;
                if (ascending) {
                    segmentKind = 1;
                }
                fieldIndexSegment = new FieldIndexSegment(segmentKind, fieldPath);
            }
            segments.add(fieldIndexSegment);
        }
        return segments;
    }

    public static TaggedHandler getInstance() {
        if (instance == null) {
            instance = new TaggedHandler(8, false);
        }
        return instance;
    }

    /**
     * Converts the array to an ArrayList in element order, calling toList and toMap again for
     * nested arrays and objects so they become lists and maps at every depth; other values are
     * added exactly as get returns them.
     */
    public static ArrayList toList(JSONArray array) throws JSONException {
        ArrayList list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    /**
     * Same conversion for an object: each key maps to its value, and nested arrays and objects are
     * converted recursively. Iteration order follows the HashMap, not the JSON text.
     */
    public static HashMap toMap(JSONObject object) throws JSONException {
        HashMap map = new HashMap<>();
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = object.get(key);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Joins the three parts with hyphens, e.g. (3, 7, "x") gives "3-7-x".
     */
    public static String buildKey(int first, int second, String suffix) {
        return first + "-" + second + "-" + suffix;
    }

    /**
     * Starts a session at timeMillis: it records last activity, derives the session id as whole
     * seconds, sets it as the _sid user property and in preferences, clears the start-new-session
     * flag and logs an _s event. checkOnWorkerThread runs first, before any state is read.
     */
    public void startSession(long timeMillis) {
        SessionManager manager = (SessionManager) delegate;
        manager.checkOnWorkerThread();
        MeasurementService service = (MeasurementService) manager.owner;
        // When the service is disabled, nothing is written or logged.
        if (service.isEnabled()) {
            SessionPreferences preferences = service.preferences;
            MeasurementService.checkPreferences(preferences);
            preferences.lastActiveTime.set(timeMillis);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            DiagnosticsLog log = service.log;
            MeasurementService.checkLog(log);
            log.verbose.log(elapsedRealtime, "Session started, time");
            // Integer division truncates to whole seconds, e.g. 12345678 ms gives 12345.
            long sessionId = timeMillis / 1000L;
            EventRecorder events = service.events;
            MeasurementService.checkComponent(events);
            events.setUserProperty(timeMillis, sessionId, "auto", "_sid");
            MeasurementService.checkPreferences(preferences);
            preferences.sessionId.set(sessionId);
            // Clearing the flag here stops updateSession, which calls startSession whenever the
            // flag is set, from starting another session until expiry sets it again.
            preferences.startNewSession.set(false);
            Bundle bundle = new Bundle();
            bundle.putLong("_sid", sessionId);
            MeasurementService.checkComponent(events);
            events.logEvent("auto", "_s", bundle, timeMillis);
            // Only a non-empty stored first-open referrer produces the extra _ssr event, which
            // carries the referrer under _ffr.
            String referrer = preferences.firstOpenReferrer.get();
            if (!TextUtils.isEmpty(referrer)) {
                Bundle referrerBundle = new Bundle();
                referrerBundle.putString("_ffr", referrer);
                MeasurementService.checkComponent(events);
                events.logEvent("auto", "_ssr", referrerBundle, timeMillis);
            }
        }
    }

    /**
     * The name-to-icon table is built once and cached statically. Unknown names fall back to 1000.
     */
    public void applyCursorType(String cursorName) {
        // delegate must be an IconResolver whose host is both a PointerIconHost and a HostView,
        // because the icon is loaded with that view's context.
        IconResolver resolver = (IconResolver) this.delegate;
        PointerIconHost pointerIconHost = (PointerIconHost) resolver.host;
        // Several names share one icon type: move and allScroll share one, forbidden and noDrop
        // share one, and the four horizontal resize names resizeColumn, resizeLeft,
        // resizeLeftRight and resizeRight all use the horizontal double arrow.
        if (IconResolver.cache == null) {
            PointerIconMap icons = new PointerIconMap(0);
            icons.put("alias", PointerIcon.TYPE_ALIAS);
            icons.put("allScroll", PointerIcon.TYPE_ALL_SCROLL);
            icons.put("basic", PointerIcon.TYPE_ARROW);
            icons.put("cell", PointerIcon.TYPE_CELL);
            icons.put("click", PointerIcon.TYPE_HAND);
            icons.put("contextMenu", PointerIcon.TYPE_CONTEXT_MENU);
            icons.put("copy", PointerIcon.TYPE_COPY);
            icons.put("forbidden", PointerIcon.TYPE_NO_DROP);
            icons.put("grab", PointerIcon.TYPE_GRAB);
            icons.put("grabbing", PointerIcon.TYPE_GRABBING);
            icons.put("help", PointerIcon.TYPE_HELP);
            icons.put("move", PointerIcon.TYPE_ALL_SCROLL);
            icons.put("none", PointerIcon.TYPE_NULL);
            icons.put("noDrop", PointerIcon.TYPE_NO_DROP);
            icons.put("precise", PointerIcon.TYPE_CROSSHAIR);
            icons.put("text", PointerIcon.TYPE_TEXT);
            icons.put("resizeColumn", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            icons.put("resizeDown", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            icons.put("resizeDownLeft", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW);
            icons.put("resizeDownRight", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW);
            icons.put("resizeLeft", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            icons.put("resizeLeftRight", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            icons.put("resizeRight", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            icons.put("resizeRow", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            icons.put("resizeUp", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            icons.put("resizeUpDown", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            icons.put("resizeUpLeft", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW);
            icons.put("resizeUpRight", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW);
            icons.put("resizeUpLeftDownRight", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW);
            icons.put("resizeUpRightDownLeft", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW);
            icons.put("verticalText", PointerIcon.TYPE_VERTICAL_TEXT);
            icons.put("wait", PointerIcon.TYPE_WAIT);
            icons.put("zoomIn", PointerIcon.TYPE_ZOOM_IN);
            icons.put("zoomOut", PointerIcon.TYPE_ZOOM_OUT);
            IconResolver.cache = icons;
        }
        int iconType = IconResolver.cache.getOrDefault(cursorName, PointerIcon.TYPE_DEFAULT);
        // getSystemIcon needs the host view's context to load the system icon for the resolved
        // type.
        pointerIconHost.setPointerIcon(PointerIcon.getSystemIcon(((HostView) pointerIconHost).getContext(), iconType));
    }

    /**
     * Finds the panel showing the closing menu, after replacing a submenu with its root so the
     * search compares against the menu a panel stores. A root menu's panel is closed with the
     * caller's allMenusAreClosing. For a submenu, closePanelAt runs first and the panel is then
     * closed with true. When no panel matches, nothing happens.
     */
    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        MenuBuilder rootMenu = menu.getRootMenu();
        boolean isSubMenu = rootMenu != menu;
        if (isSubMenu) {
            menu = rootMenu;
        }
        MenuDelegate menuDelegate = (MenuDelegate) this.delegate;
        PanelState[] panels = menuDelegate.panels;
        // A null panels array counts as empty, so the search loop runs zero times.
        int length = panels != null ? panels.length : 0;
        int index = 0;
        PanelState panelState = null;
        while (true) {
            if (index >= length) {
                break;
            }
            PanelState candidate = panels[index];
            // Null slots are skipped; the first panel that holds this exact menu instance is used.
            if (candidate == null || candidate.menu != menu) {
                index++;
            } else {
                panelState = candidate;
                break;
            }
        }
        if (panelState != null) {
            if (!isSubMenu) {
                menuDelegate.closePanel(panelState, allMenusAreClosing);
            } else {
                menuDelegate.closePanelAt(panelState.featureId, panelState, rootMenu);
                menuDelegate.closePanel(panelState, true);
            }
        }
    }

    // Sets document_type for queued documents with one batched UPDATE per round of at most 900 bound arguments.
    public void applyDocumentTypes(SqlExecutor executor) {
        // Each pass drains entries from the shared map and runs one UPDATE. The loop ends only
        // when a pass builds no statement, which happens when the map is empty or every key it
        // visited had already been removed.
        while (true) {
            ConcurrentHashMap pending = (ConcurrentHashMap) delegate;
            Statement statement = null;
            if (!pending.isEmpty()) {
                ArrayList args = new ArrayList<>();
                StringBuilder caseClauses = new StringBuilder();
                StringBuilder whereClauses = new StringBuilder();
                Iterator iterator = ((AbstractMap) pending).keySet().iterator();
                int count = 0;
                // Each entry adds four arguments, so a round stops after 225 entries (224 × 4 =
                // 896 is still under the cap, and the 225th entry brings it to 900). Entries that
                // other threads add during iteration may or may not be seen; any not seen are left
                // for a later pass.
                while (iterator.hasNext() && args.size() < 900) {
                    DocKey key = (DocKey) iterator.next();
                    // remove claims the entry; a null result means another caller already took it,
                    // so the key is skipped and no arguments are added.
                    DocumentTypeEntry entry = (DocumentTypeEntry) pending.remove(key);
                    if (entry == null) {
                        continue;
                    }
                    count++;
                    args.add(key.path);
                    // Placeholders are written as ?N, where N is the 1-based position of the
                    // argument just added, so the CASE and WHERE clauses reuse the same arguments.
                    // For example, the first entry binds ?1 path, ?2 seconds, ?3 nanos and ?4
                    // type, and the second entry starts at ?5.
                    int pathIndex = args.size();
                    args.add(Integer.valueOf(key.readTimeSeconds));
                    int secondsIndex = args.size();
                    args.add(Integer.valueOf(key.readTimeNanos));
                    int nanosIndex = args.size();
                    args.add(Integer.valueOf(entry.type));
                    int typeIndex = args.size();
                    caseClauses.append(" WHEN path=?");
                    caseClauses.append(pathIndex);
                    caseClauses.append(" AND read_time_seconds=?");
                    caseClauses.append(secondsIndex);
                    caseClauses.append(" AND read_time_nanos=?");
                    caseClauses.append(nanosIndex);
                    caseClauses.append(" THEN ?");
                    caseClauses.append(typeIndex);
                    // OR is inserted only between conditions, never before the first one.
                    if (whereClauses.length() > 0) {
                        whereClauses.append(" OR");
                    }
                    whereClauses.append(" (path=?");
                    whereClauses.append(pathIndex);
                    whereClauses.append(" AND read_time_seconds=?");
                    whereClauses.append(secondsIndex);
                    whereClauses.append(" AND read_time_nanos=?");
                    whereClauses.append(nanosIndex);
                    whereClauses.append(')');
                }
                if (count != 0) {
                    // WHERE limits the update to the listed rows, and each of those rows matches
                    // its own WHEN, so the ELSE NULL branch does not apply to them.
                    String sql = "UPDATE remote_documents SET document_type = CASE" + caseClauses + " ELSE NULL END WHERE"
                            + whereClauses;
                    // The SQL goes in first and the argument array in second, which is how the
                    // executor call below reads them.
                    statement = new Statement(17, sql, args.toArray());
                }
            }
            if (statement == null) {
                return;
            }
            executor.execute((String) statement.first, (Object[]) statement.second);
        }
    }

    /**
     * Routes a failure by kind. Kind 2 completes the Completer with null when the error is a
     * StoreException and fails it with the error otherwise. Kind 6 ends the Recording's encodings.
     * Every other kind reports an input-buffer error to a Session.
     */
    @Override
    public void onFailure(Throwable throwable) {
        Object target = this.delegate;
        switch (this.kind) {
            case 2:
                if (throwable instanceof StoreException) {
                    Completions.complete(null, (Completer) target);
                    break;
                } else {
                    Completions.completeExceptionally((Completer) target, throwable);
                    break;
                }
            case 6:
                Recording recording = (Recording) target;
                // Throws when no recording is in progress, before anything is logged.
                Preconditions.checkState("In-progress recording shouldn't be null", recording.inProgressRecording != null);
                m0_2.h("Recorder", "Encodings end with error: " + throwable);
                // The end code depends on whether an audio encoder exists: 8 when there is none, 6
                // when there is one.
                recording.onEncodingsFinished(recording.audioEncoder == null ? 8 : 6);
                break;
            default:
                ((Session) target).handleEncodeError(0, "Unable to acquire InputBuffer.", throwable);
                break;
        }
    }

    @Override
    public void onActivityResult(Object result) {
        // Takes the first entry from the delegate's queue; each result consumes exactly one entry,
        // in launch order.
        ActivityResult activityResult = (ActivityResult) result;
        androidx.fragment.app.U_2 fragmentManager = (V_2) this.delegate;
        androidx.fragment.app.P_2 launchedInfo = (androidx.fragment.app.P_2) fragmentManager.E.pollFirst();
        // With an empty queue, or with no object found for the entry's identifier, only a warning
        // is logged and the result is dropped.
        if (launchedInfo == null) {
            Log.w("FragmentManager", "No IntentSenders were started for " + this);
            return;
        }
        String who = launchedInfo.a;
        androidx.fragment.app.y_2 fragment = fragmentManager.c.z(who);
        if (fragment == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + who);
            return;
        }
        int resultCode = activityResult.resultCode;
        fragment.y(launchedInfo.b, resultCode, activityResult.data);
    }

    /**
     * Decodes a stored document by its type-case index. Index 0 gives a missing document at its
     * read time, 1 gives a found document with its fields and update time, and 2 gives an unknown
     * document with an empty value; any other index fails. A set committed-mutations flag puts
     * found and missing documents in state 2, and unknown documents always get state 2.
     */
    public MutableDocument decodeMaybeDocument(MaybeDocument proto) {
        int typeCase = Bits.toIndex(proto.getDocumentTypeCase());
        Statement serializer = (Statement) delegate;
        if (typeCase != 0) {
            if (typeCase != 1) {
                if (typeCase != 2) {
                    Checks.fail("Unknown MaybeDocument %s", proto);
                    throw null;
                }
                UnknownDocument unknownDocument = proto.getUnknownDocument();
                DocumentKey key = serializer.decodeKey(unknownDocument.getName());
                SnapshotVersion version = Statement.decodeVersion(unknownDocument.getVersion());
                MutableDocument document = new MutableDocument(key);
                document.version = version;
                document.documentType = 4;
                document.value = new ObjectValue();
                document.documentState = 2;
                return document;
            }
            Document remoteDocument = proto.getDocument();
            boolean hasCommittedMutations = proto.getHasCommittedMutations();
            DocumentKey key = serializer.decodeKey(remoteDocument.getName());
            SnapshotVersion version = Statement.decodeVersion(remoteDocument.getUpdateTime());
            ObjectValue value = ObjectValue.fromMap(remoteDocument.getFieldsMap());
            MutableDocument document = new MutableDocument(key);
            document.convertToFoundDocument(version, value);
            if (hasCommittedMutations) {
                document.documentState = 2;
            }
            return document;
        }
        NoDocument noDocument = proto.getNoDocument();
        boolean hasCommittedMutations = proto.getHasCommittedMutations();
        MutableDocument document = MutableDocument.newNoDocument(serializer.decodeKey(noDocument.getName()), Statement.decodeVersion(noDocument.getReadTime()));
        if (hasCommittedMutations) {
            document.documentState = 2;
        }
        return document;
    }

    @Override
    public Object get() {
        Payload payload = (Payload) ((Provider) delegate).get();
        return new PayloadHolder(payload);
    }

    /**
     * Rebuilds a mutation batch. Base writes are decoded one by one, while the main writes are
     * walked with a one-step lookahead so that a following transform write can be merged into the
     * write before it.
     */
    public MutationBatch decodeMutationBatch(WriteBatch batch) {
        int batchId = batch.getBatchId();
        com.google.protobuf.Timestamp writeTime = batch.getLocalWriteTime();
        Statement serializer = (Statement) delegate;
        long seconds = writeTime.getSeconds();
        int nanos = writeTime.getNanos();
        // Timestamp takes nanos before seconds here.
        Timestamp localWriteTime = new Timestamp(nanos, seconds);
        int baseCount = batch.getBaseWritesCount();
        ArrayList baseMutations = new ArrayList<>(baseCount);
        for (int index = 0; index < baseCount; index++) {
            baseMutations.add(serializer.decodeMutation(batch.getBaseWrites(index)));
        }
        int writeCount = batch.getWritesCount();
        ArrayList mutations = new ArrayList<>(writeCount);
        // The bound is read again on every pass, and index skips past a merged write, so writes
        // [set, transform, patch] decode to two mutations: set with its transforms, then patch.
        for (int index = 0; index < batch.getWritesCount(); index++) {
            Write write = batch.getWrites(index);
            int next = index + 1;
            // A following transform-only write is folded into the preceding set or patch write.
            if (next < batch.getWritesCount() && batch.getWrites(next).hasTransform()) {
                // The write being merged into must carry an update; a transform that follows any
                // other kind of write fails this assertion.
                Checks.hardAssert("TransformMutation should be preceded by a patch or set mutation", batch.getWrites(index).hasUpdate());
                B_2 builder = Write.newBuilder(write);
                // Every field transform of the following write is appended to a builder that
                // starts as a copy of the current write.
                for (FieldTransform transform : batch.getWrites(next).getTransform().getFieldTransformsList()) {
                    builder.l();
                    Write.addUpdateTransforms((Write) builder.b, transform);
                }
                mutations.add(serializer.decodeMutation((Write) builder.j()));
                // Setting index to next makes the loop's increment step past the transform write
                // that was just merged.
                index = next;
            } else {
                mutations.add(serializer.decodeMutation(write));
            }
        }
        return new MutationBatch(batchId, localWriteTime, baseMutations, mutations);
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder menuBuilder) {
        MenuDelegate menuDelegate;
        Window.Callback callback;
        // 108 is the support action bar window feature.
        if (menuBuilder == menuBuilder.getRootMenu() && (menuDelegate = (MenuDelegate) this.delegate).hasActionBar && (callback = menuDelegate.window.getCallback()) != null && !menuDelegate.destroyed) {
            callback.onMenuOpened(108, menuBuilder);
        }
        return true;
    }

    /**
     * Decodes a stored target into TargetData with purpose LISTEN. Ordinal 0 of the target type
     * case takes the query form, ordinal 1 the documents form, and any other ordinal fails. The
     * sequence number, both versions and the resume token are copied from the proto unchanged.
     */
    public TargetData decodeTargetData(StoredTarget proto) {
        int targetId = proto.getTargetId();
        SnapshotVersion version = Statement.decodeVersion(proto.getSnapshotVersion());
        SnapshotVersion limboFreeVersion = Statement.decodeVersion(proto.getLastLimboFreeSnapshotVersion());
        com.google.protobuf.ByteString resumeToken = proto.getResumeToken();
        long sequenceNumber = proto.getLastListenSequenceNumber();
        int ordinal = proto.getTargetTypeCase().ordinal();
        Target target;
        if (ordinal != 0) {
            boolean single = true;
            if (ordinal != 1) {
                Checks.fail("Unknown targetType %d", proto.getTargetTypeCase());
                throw null;
            }
            DocumentsTarget documents = proto.getDocuments();
            int count = documents.getDocumentsCount();
            // Exactly one document name is accepted; a count of 0 or 2 fails the assertion, and
            // the message includes the count.
            Checks.hardAssert("DocumentsTarget contained other than 1 document %d", count != 1 ? false : single, count);
            Object[] args = new Object[1];
            ResourcePath path = ResourcePath.fromString(documents.getDocument());
            args[0] = path;
            Checks.hardAssert("Tried to deserialize invalid key %s", Statement.isValidResourceName(path), args);
            // A path of exactly four segments becomes the empty local path; a path of any other
            // length is reduced by extractLocalPath.
            ResourcePath localPath = path.segments.size() == 4 ? ResourcePath.EMPTY : Statement.extractLocalPath(path);
            target = new TargetQuery(localPath, null).toTarget();
        } else {
            QueryTarget query = proto.getQuery();
            target = Statement.decodeQueryTarget(query.getParent(), query.getStructuredQuery());
        }
        return new TargetData(target, targetId, sequenceNumber, TargetPurpose.LISTEN, version, limboFreeVersion, resumeToken, null);
    }

    public int getAvailableWidth() {
        SideSheetBehavior behavior = (SideSheetBehavior) delegate;
        // The subtraction is clamped at zero, so whenever it comes out negative the method returns
        // 0.
        return Math.max(0, behavior.m - behavior.l - behavior.n);
    }

    /**
     * Looks up the JSON saved under messageId and returns it as {message: {...stored fields, to:
     * messageId}}. A missing entry returns null, and so does unparsable JSON, after its stack
     * trace is printed.
     */
    public HashMap getStoredMessage(String messageId) {
        String json = getPreferences().getString(messageId, null);
        if (json != null) {
            try {
                HashMap result = new HashMap<>(1);
                HashMap message = toMap(new JSONObject(json));
                // put overwrites any to field the stored JSON already had, so the returned to
                // always equals messageId.
                message.put("to", messageId);
                result.put("message", message);
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Loads the preferences file from AppHolder.context on the first call and caches it in
     * delegate, so later calls return the same instance without touching AppHolder again.
     */
    public SharedPreferences getPreferences() {
        SharedPreferences sharedPreferences = (SharedPreferences) this.delegate;
        if (sharedPreferences != null) {
            return sharedPreferences;
        }
        Context context = AppHolder.context;
        SharedPreferences preferences = context.getSharedPreferences("io.flutter.plugins.firebase.messaging", Context.MODE_PRIVATE);
        this.delegate = preferences;
        return preferences;
    }

    /**
     * Creates an empty EnumSet for the class given as the first type argument of delegate's
     * parameterized type. A raw type, or an element type that is not a Class (such as a wildcard
     * or a type variable), throws JsonIOException.
     */
    @Override
    public Object construct() {
        Type type = (Type) delegate;
        if (!(type instanceof ParameterizedType)) {
            throw new JsonIOException("Invalid EnumSet type: " + type.toString());
        }
        Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (!(elementType instanceof Class)) {
            throw new JsonIOException("Invalid EnumSet type: " + type.toString());
        }
        return EnumSet.noneOf((Class) elementType);
    }

    @Override
    public void onComplete(Task task) {
        Exception exception = task.getException();
        CancellableContinuation continuation = (CancellableContinuation) this.delegate;
        if (exception != null) {
            continuation.resumeWith(ResultSupport.createFailure(exception));
            return;
        }
        if (task.isCanceled()) {
            continuation.cancel(null);
            return;
        }
        continuation.resumeWith(task.getResult());
    }

    /**
     * Uses the same kind switch as onFailure. Kind 2 completes the Completer with the fetch
     * result, kind 6 ends the encodings with the recording's saved state, and every other kind
     * treats the result as an acquired input buffer for a Session.
     */
    @Override
    public void onSuccess(Object result) {
        Object target = this.delegate;
        switch (this.kind) {
            case 2:
                Completions.complete((FetchResult) result, (Completer) target);
                break;
            case 6:
                m0_2.h("Recorder", "Encodings end successfully.");
                Recording recording = (Recording) target;
                recording.onEncodingsFinished(recording.stateAfterEncoding);
                break;
            default:
                PendingRequest pendingRequest = (PendingRequest) result;
                Session session = (Session) target;
                // The timestamp is set from the session's clock before the finished check, so even
                // a request that is then rejected gets a time.
                pendingRequest.setTimestamp(session.timeSource.uptimeMicros());
                // A request that is already finished throws instead of being started.
                if (!pendingRequest.finished.get()) {
                    pendingRequest.acquired = true;
                    pendingRequest.start();
                    // A new callback of kind 9, built on this handler, watches the request's
                    // termination future and runs on the session executor.
                    Tasks.addCallback(Tasks.nonCancellationPropagating(pendingRequest.terminationFuture), new TaggedCallback(this, 9), session.executor);
                    break;
                } else {
                    throw new IllegalStateException("The buffer is submitted or canceled.");
                }
        }
    }

    public void logEvent(String eventName, Bundle parameters) {
        Tracker tracker = Tracker.instance;
        // The event is forwarded only while FeatureFlags.isEnabled returns true; otherwise it is
        // dropped.
        if (FeatureFlags.isEnabled()) {
            ((EventLoggerImpl) delegate).logEvent(eventName, parameters);
        }
    }

    public void updateListener(StateListener listener, boolean add) {
        ListenerRegistry registry = (ListenerRegistry) this.delegate;
        // The add or remove runs while holding the registry's monitor, so it cannot interleave
        // with other code that locks the same registry.
        synchronized (registry) {
            if (add) {
                registry.listeners.add(listener);
            } else {
                registry.listeners.remove(listener);
            }
        }
    }

    /**
     * Peeks consecutive ID3 tags at the start of the input, decodes only the first with the
     * predicate and skips the rest. It stops at end of input or at the first header whose
     * identifier does not match, and returns null when no tag was found. The peek position is left
     * just past all the tags.
     */
    public Metadata peekId3Data(PeekableInput input, FramePredicate predicate) {
        ByteReader scratch = (ByteReader) delegate;
        Metadata metadata = null;
        int peekedBytes = 0;
        while (true) {
            try {
                if (false) {
                    throw (EOFException) null;
                }
                // Peeks the 10-byte header into the scratch buffer; running out of input here ends
                // the scan instead of raising an error.
                input.peekFully(scratch.data, 0, 10, false);
            } catch (EOFException e) {
                break;
            }
            scratch.setPosition(0);
            // 4801587 is the "ID3" tag identifier.
            if (scratch.readUnsignedInt24() != 4801587) {
                break;
            }
            // Skips the version and flags bytes to reach the four-byte synchsafe size.
            scratch.skipBytes(3);
            int frameSize = scratch.readSynchSafeInt();
            // The size excludes the 10-byte header, e.g. a size of 1000 means 1010 bytes in total.
            int tagLength = frameSize + 10;
            if (metadata == null) {
                byte[] tag = new byte[tagLength];
                System.arraycopy(scratch.data, 0, tag, 0, 10);
                input.peekFully(tag, 10, frameSize, false);
                metadata = new Id3Decoder(predicate).decode(tag, tagLength);
            } else {
                input.advancePeekPosition(frameSize, false);
            }
            peekedBytes += tagLength;
        }
        // Rewinds and then advances again, so the peek position ends exactly after every tag
        // counted, whatever had been peeked before.
        input.peekPosition = 0;
        input.advancePeekPosition(peekedBytes, false);
        return metadata;
    }

    /**
     * Deletes the stored message, then removes its id followed by a comma from the comma-separated
     * notification_ids list; the list is rewritten only when it was non-empty.
     */
    public void removeMessage(String messageId) {
        getPreferences().edit().remove(messageId).apply();
        String ids = getPreferences().getString("notification_ids", "");
        if (!ids.isEmpty()) {
            String remaining = ids.replace(messageId.concat(","), "");
            getPreferences().edit().putString("notification_ids", remaining).apply();
        }
    }

    /**
     * When the stored session has expired at the current wall-clock time, sets the
     * start-new-session flag. A session starts immediately only if the process is in the
     * foreground; otherwise the flag stays set, and updateSession starts the session on its next
     * call.
     */
    public void resumeSessionIfForeground() {
        SessionManager manager = (SessionManager) delegate;
        manager.checkOnWorkerThread();
        MeasurementService service = (MeasurementService) manager.owner;
        SessionPreferences preferences = service.preferences;
        MeasurementService.checkPreferences(preferences);
        if (preferences.isSessionExpired(System.currentTimeMillis())) {
            SessionPreferences currentPreferences = service.preferences;
            MeasurementService.checkPreferences(currentPreferences);
            currentPreferences.startNewSession.set(true);
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(info);
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                DiagnosticsLog log = service.log;
                MeasurementService.checkLog(log);
                log.verbose.log("Detected application was in foreground");
                startSession(System.currentTimeMillis());
            }
        }
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        ForwardingCollector forwarding = new ForwardingCollector(collector, 1);
        Object result = ((Flow) delegate).collect(forwarding, continuation);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * Records activity at timeMillis and starts a session when one is due. An expired session
     * first sets the start flag and resets analytics data. The flag may also have been set
     * earlier, for example by resumeSessionIfForeground while in the background, and then a
     * session starts here even when the current one has not expired.
     */
    public void updateSession(long timeMillis) {
        SessionManager manager = (SessionManager) delegate;
        manager.checkOnWorkerThread();
        manager.checkInitialized();
        MeasurementService service = (MeasurementService) manager.owner;
        SessionPreferences preferences = service.preferences;
        MeasurementService.checkPreferences(preferences);
        boolean expired = preferences.isSessionExpired(timeMillis);
        SessionPreferences currentPreferences = service.preferences;
        if (expired) {
            MeasurementService.checkPreferences(currentPreferences);
            currentPreferences.startNewSession.set(true);
            service.getIdentity().resetAnalyticsData();
        }
        MeasurementService.checkPreferences(currentPreferences);
        // lastActiveTime is written before startSession, which writes the same value again.
        currentPreferences.lastActiveTime.set(timeMillis);
        if (currentPreferences.startNewSession.get()) {
            startSession(timeMillis);
        }
    }

    /**
     * General constructor for the callback forms; kind chooses the branch in onSuccess and
     * onFailure.
     */
    public TaggedHandler(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * Kind 29 is the session-manager form used by the session methods; a null manager throws here
     * instead of at first use.
     */
    public TaggedHandler(SessionManager manager) {
        this.kind = 29;
        Objects.requireNonNull(manager);
        this.delegate = manager;
    }

    /**
     * Kind 22 is the event-logger form that logEvent expects; this overload passes no application
     * id.
     */
    public TaggedHandler(Context context) {
        this.kind = 22;
        this.delegate = new EventLoggerImpl(context, null);
    }

    public TaggedHandler(Context context, String applicationId) {
        this.kind = 22;
        this.delegate = new EventLoggerImpl(context, applicationId);
    }

    /**
     * Builds the delegate from kind alone. Kind 5 gets a 10-byte ByteReader that fits the header
     * peekId3Data reads, 16 an insertion-ordered map, 24 the concurrent map that
     * applyDocumentTypes drains, and any other kind an AtomicInteger starting at 0.
     */
    public TaggedHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            case 5:
                this.delegate = new ByteReader(10);
                break;
            case 16:
                this.delegate = new LinkedHashMap();
                break;
            case 24:
                this.delegate = new ConcurrentHashMap();
                break;
            default:
                this.delegate = new AtomicInteger(0);
                break;
        }
    }

    public TaggedHandler(ArrayList arrayList) {
        this.kind = 25;
        // Stores a read-only view of the list, so later changes to arrayList are still visible
        // through it.
        this.delegate = Collections.unmodifiableList(arrayList);
    }

    public TaggedHandler(TextView textView) {
        // Kind 12 wraps the text view in a TextViewHelper.
        this.kind = 12;
        this.delegate = new TextViewHelper(textView);
    }
}
