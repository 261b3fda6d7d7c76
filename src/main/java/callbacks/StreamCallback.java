/*
 * A listener that is told whether the stream is now silenced.
 */
package callbacks;

public interface StreamCallback {
    void onSilenceStateChanged(boolean silenced);
}
