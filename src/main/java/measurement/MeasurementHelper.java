/*
 * Puts an app instance ID in a Bundle under the key r and hands the Bundle to the receiver's zzb.
 */
package measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzcu;

public class MeasurementHelper {
    public void returnAppInstanceId(String appInstanceId, zzcu receiver) {
        Bundle bundle = new Bundle();
        bundle.putString("r", appInstanceId);
        receiver.zzb(bundle);
    }
}
