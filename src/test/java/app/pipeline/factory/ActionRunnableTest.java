/*
 * Tests ActionRunnable. Its first constructor argument picks what run() does with the other
 * arguments: log analytics events, control the camera, release surfaces, or forward results and
 * background jobs. Each test builds the runnable, runs it directly or on a new thread, and then
 * checks the side effect on the objects it was given.
 */
package app.pipeline.factory;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionRunnableTest {
    @Test
    public void analyticsButtonEvent() {
        // The provider is set up before run(), and the event from action 9 is then expected as the
        // only entry in the JSON queue kept under the eventlog preferences for this package.
        org.robolectric.Robolectric.setupContentProvider(app.dispatch.InitProvider.class);
        var ctx = org.robolectric.RuntimeEnvironment.getApplication();
        new ActionRunnable(9, "buy", "Buy now").run();
        assertEquals("[{\"_eventName\":\"buy\",\"_button_text\":\"Buy now\"}]", ctx.getSharedPreferences("eventlog." + ctx.getPackageName(), 0).getString("queue", null));
    }

    @Test
    public void cameraTypes2To8() {
        var cam = new camera.CameraImpl(new cameractl.CameraControlImpl(new camera.CameraDevice(), org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics()));
        var done = new completers.Completer();
        new ActionRunnable(2, cam.control, done).run();
        // The completer passed to action 2 is expected to be done only after a result with
        // sequence id 1 is delivered, and the listener the action registered should be gone by
        // then.
        cam.control.device.deliver(org.robolectric.shadows.TotalCaptureResultBuilder.newBuilder().setSequenceId(1).build());
        assertTrue(done.future.isDone() && cam.control.resultDispatcher.listeners.isEmpty());
        cam.attachState.attachInfoMap.put("a", new cameracore.UseCaseAttachInfo(true, false));
        cam.attachState.attachInfoMap.put("b", new cameracore.UseCaseAttachInfo(true, true));
        // Both a and b are attached with different second flags, and action 4 on a is expected to
        // leave b alone in the session use-case list.
        new ActionRunnable(4, cam, "a").run();
        assertEquals(java.util.List.of("b"), cam.sessionUseCases);
        Object[] seen = {null, null};
        // Actions 5 and 7 hand their second argument to the given observer or callback, so seen
        // records what each one delivered.
        new ActionRunnable(5, (cameracore.StateObserver) s -> seen[0] = s, new cameracore.ObservedState(1)).run();
        new ActionRunnable(7, cam.control, (camera.ControlCallback) c -> seen[1] = c).run();
        assertTrue(seen[0] != null && seen[1] == cam.control);
        var texture = new android.graphics.SurfaceTexture(1);
        var surface = new android.view.Surface(texture);
        new ActionRunnable(6, surface, texture).run();
        var holder = new writers.ImageWriterHolder(null);
        new ActionRunnable(8, new imaging.ImageSource(new android.view.Surface(texture)), holder).run();
        // Actions 6 and 8 are expected to release what they receive: the surface is no longer
        // valid and the image writer holder no longer reports itself open.
        assertFalse(surface.isValid() || holder.open.get());
    }

    @Test
    public void backgroundBatchAndResultJobs() throws Exception {
        var got = new java.util.ArrayList<>();
        // Action 0 runs the Runnable on the thread that runs it, so the recorded priority, 10, is
        // the priority action 0 set for that thread.
        var t = new Thread(new ActionRunnable(0, null, (Runnable) () -> got.add(android.os.Process.getThreadPriority(android.os.Process.myTid()))));
        t.start();
        t.join();
        var batch = new java.util.ArrayList<>();
        new ActionRunnable(1, new batching.BatchSource(got::add), batch).run();
        // The value from action 10 and a later direct success call both pass through two nested
        // wrappers to got, after the main looper is idled. The expected order is 10, batch, "v",
        // "w".
        var outer = new channels.ResultWrapper(new channels.ResultWrapper((util.ValueConsumer) got::add));
        new ActionRunnable(10, outer, "v").run();
        outer.success("w");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(java.util.List.of(10, batch, "v", "w"), got);
    }
}
