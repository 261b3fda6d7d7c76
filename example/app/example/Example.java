/*
 * Drives several components one after another in a single Robolectric test and prints what each
 * returns. Document requests go through send, which wraps SwitchingProtoAdapter.onMessage in a
 * future and blocks on it. The cipher step seals and opens a short string. The RTSP step feeds a
 * scripted reply to a started client and prints what the client wrote. The work step inserts
 * database rows directly and reads them back through TaskRunnable.
 */
package app.example;

import android.app.Application;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dispatch.TaskRunnable;
import app.pipeline.factory.ImagePipelineConfig;
import app.pipeline.factory.PipelineComponents;
import app.task.*;
import app.task2.TaskDispatcher;

/** Plays the host's part for a few jobs, under Robolectric as the Android host: mvn -B -Pexample test */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Sends args under the given kind as a mutable list and waits up to nine seconds for the
     * reply; if no reply comes it fails with a TimeoutException. The reply must be a non-empty
     * List, and its first element is returned.
     */
    static Object send(int kind, Object... args) throws Exception {
        CompletableFuture<Object> reply = new CompletableFuture<>();
        new SwitchingProtoAdapter(kind).onMessage(new ArrayList<>(Arrays.asList(args)), reply::complete);
        return ((List) reply.get(9, TimeUnit.SECONDS)).get(0);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // Stores the application context statically for FirestoreInstances.resolve, so this must
        // run before resolve is reached.
        new FirestoreInstances(app);
        FirestoreRef ref = new FirestoreRef();
        ref.appName = "example";
        RequestArgs doc = new RequestArgs();
        doc.path = "cities/paris";
        doc.data = new HashMap<>(Map.of("name", "Paris", "population", 2100000L));
        send(0, ref, doc);
        // The same doc is sent again with kind 2; the reply is cast to a Map and its "data" entry
        // is printed.
        System.out.println("document set, then got back: " + ((Map) send(2, ref, doc)).get("data"));

        aead.GcmKey key = new aead.GcmKey(new aead.GcmParameters(12, 16), new secret.SecretBytes(new byte[32]), 42);
        // The object returned for the key is cast to AeadPrimitive; any other type fails here with
        // ClassCastException.
        core.AeadPrimitive aead = (core.AeadPrimitive) new SwitchingProtoAdapter(16).c(key);
        // The empty associated data here must match the empty array passed to decrypt on the next
        // line, or opening fails.
        byte[] sealed = aead.encrypt("hello".getBytes(), new byte[0]);
        System.out.println("AES-GCM: " + sealed.length + " bytes sealed, opened as \"" + new String(aead.decrypt(sealed, new byte[0])) + "\"");

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        rtsp.RtspClientState client = new rtsp.RtspClientState(Uri.parse("rtsp://localhost/live"), out, "example");
        client.start();
        // Clears what start wrote, so the printed output holds only what the client writes while
        // handling the reply below.
        out.reset();
        // The scripted lines form one response: a status line, a CSeq of 0, the Public header and
        // a blank line that ends the headers. run is called directly, so it finishes on this
        // thread.
        new TaskDispatcher(16, client.session, new collect.ImmutableList<>(List.of("RTSP/1.0 200 OK", "CSeq: 0", "Public: DESCRIBE, SETUP, PLAY", ""))).run();
        System.out.println("RTSP OPTIONS answered 200; the client sent:\n" + out);

        app.pipeline.factory.ImagePipeline pipeline = new PipelineComponents(new ImagePipelineConfig(app)).getImagePipeline();
        System.out.println("image pipeline built with caches " + pipeline.getBitmapMemoryCache() + " and " + pipeline.getEncodedMemoryCache());

        // Runnable::run makes the core execute its tasks on the calling thread.
        workimpl.WorkManagerCore work = new workimpl.WorkManagerCore(new androidx.work.impl.WorkDatabase_Impl(app, null), Runnable::run);
        android.database.sqlite.SQLiteDatabase db = work.database.openHelper.getWritableDatabase();
        // Adds one work row with id sync, state 2 and one run attempt, then links it to the unique
        // name nightly and the tag net; the query below looks it up by that name.
        db.execSQL("INSERT INTO workspec(id, state, run_attempt_count) VALUES ('sync', 2, 1)");
        db.execSQL("INSERT INTO workname VALUES ('nightly', 'sync')");
        db.execSQL("INSERT INTO worktag VALUES ('net', 'sync')");
        TaskRunnable query = new TaskRunnable(work, "nightly");
        Thread worker = new Thread(query);
        worker.start();
        // Joining makes sure the query's run has finished before its result future is read.
        worker.join();
        for (workmodel.WorkInfo info : (List<workmodel.WorkInfo>) ((futures.SettableFuture) query.data).get()) {
            System.out.println("work 'nightly': " + info.id + " " + info.state + " tags " + info.tags);
        }
    }
}
