// Stand-in for androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver, written for this project: runs TaskRunnable type 27.
package androidx.work.impl.background.systemalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConstraintProxyUpdateReceiver extends BroadcastReceiver {
    public static final String TAG = "ConstrntProxyUpdtRecvr";

    @Override
    public void onReceive(Context context, Intent intent) {
        // This stub runs the work inline on the receiver's thread, while WorkManager posts it to
        // its task executor.
        new app.dispatch.TaskRunnable(27, goAsync(), intent, context, false).run();
    }
}
