package video;

/** A video recording: its state, the recording in progress, and its audio encoder if it records sound. */
public class Recording {
    public Object inProgressRecording;
    public Object audioEncoder;
    /** The state the recording goes to once its encodings end normally. */
    public int stateAfterEncoding;
    public int state;

    /** The recording in progress is finished and the recording goes to nextState. */
    public void onEncodingsFinished(int nextState) {
        inProgressRecording = null;
        state = nextState;
    }
}
