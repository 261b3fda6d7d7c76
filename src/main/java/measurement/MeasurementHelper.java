package measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzcu;

/** Hands results back to callers that wait on a result receiver. */
public class MeasurementHelper {
    /** The id goes back under "r"; null when none was obtained. */
    public void returnAppInstanceId(String appInstanceId, zzcu receiver) {
        Bundle bundle = new Bundle();
        bundle.putString("r", appInstanceId);
        receiver.zzb(bundle);
    }
}
