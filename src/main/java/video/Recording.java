/*
 * Tracks recording state; finishing the encodings drops the in-progress recording and sets the
 * next state.
 */
package video;

public class Recording {
    public Object inProgressRecording;
    public Object audioEncoder;
    public int stateAfterEncoding;
    public int state;

    public void onEncodingsFinished(int nextState) {
        inProgressRecording = null;
        state = nextState;
    }
}
