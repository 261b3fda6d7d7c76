package callbacks;

/** Told by an audio stream when the system silences or unsilences its recording. */
public interface StreamCallback {
    void onSilenceStateChanged(boolean silenced);
}
