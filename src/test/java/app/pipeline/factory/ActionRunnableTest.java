package app.pipeline.factory;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionRunnableTest {
    // ---- Analytics (issue 5) ----
    @Test
    public void analyticsButtonEventIsLogged() {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        analytics.EventLogger.logger = new eventlog.EventLoggerImpl(context, "buttons");
        new ActionRunnable(9, "buy_clicked", "Buy now").run();
        assertEquals("[{\"_eventName\":\"buy_clicked\",\"_button_text\":\"Buy now\"}]",
                context.getSharedPreferences("eventlog.buttons", 0).getString("queue", null));
    }

    @Test
    public void cameraTypes2To8() {
        camera.CameraImpl cam = new camera.CameraImpl(new cameractl.CameraControlImpl(new camera.CameraDevice(), org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics()));
        completers.Completer done = new completers.Completer();
        new ActionRunnable(2, cam.control, done).run();
        cam.control.device.deliver(org.robolectric.shadows.TotalCaptureResultBuilder.newBuilder().setSequenceId(1).build());
        assertTrue(done.future.isDone() && cam.control.resultDispatcher.listeners.isEmpty());
        cam.attachState.attachInfoMap.put("a", new cameracore.UseCaseAttachInfo(true, false));
        cam.attachState.attachInfoMap.put("b", new cameracore.UseCaseAttachInfo(true, true));
        new ActionRunnable(4, cam, "a").run();
        assertEquals(java.util.List.of("b"), cam.sessionUseCases);
        Object[] seen = {null, null};
        new ActionRunnable(5, (cameracore.StateObserver) s -> seen[0] = s, new cameracore.ObservedState(1)).run();
        new ActionRunnable(7, cam.control, (camera.ControlCallback) c -> seen[1] = c).run();
        assertTrue(seen[0] != null && seen[1] == cam.control);
        android.graphics.SurfaceTexture texture = new android.graphics.SurfaceTexture(1);
        android.view.Surface surface = new android.view.Surface(texture);
        new ActionRunnable(6, surface, texture).run();
        writers.ImageWriterHolder holder = new writers.ImageWriterHolder(null);
        new ActionRunnable(8, new imaging.ImageSource(new android.view.Surface(texture)), holder).run();
        assertFalse(surface.isValid() || holder.open.get());
    }
}
