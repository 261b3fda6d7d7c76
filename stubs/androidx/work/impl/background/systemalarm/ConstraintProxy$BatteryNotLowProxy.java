// Stand-in for androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryNotLowProxy, written for this
// project: a receiver declared in the manifest so that its enabled state can be switched; it
// handles nothing itself.
package androidx.work.impl.background.systemalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConstraintProxy$BatteryNotLowProxy extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
