package activityresult;

/** Receives the result of a launched activity or intent sender. */
public interface ResultListener {
    void onActivityResult(Object result);
}
