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
}
