// Stand-in for androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryNotLowProxy, written for this project: a manifest receiver whose enabled state is switched.
package androidx.work.impl.background.systemalarm;

public class ConstraintProxy$BatteryNotLowProxy extends android.content.BroadcastReceiver {
    /**
     * Empty, unlike WorkManager's proxy, which starts a constraints-changed command.
     */
    @Override
    public void onReceive(android.content.Context context, android.content.Intent intent) {
    }
}
