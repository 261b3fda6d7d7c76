package workcore;

/** A worker's result: its kind (Success, Failure or Retry) and its output data. */
public final class WorkResult {
    public static final String SUCCESS = "Success";
    public static final String FAILURE = "Failure";
    public static final String RETRY = "Retry";
    public final String kind;
    public final Data output;

    public WorkResult(String kind, Data output) {
        this.kind = kind;
        this.output = output;
    }

    @Override
    public String toString() {
        return kind + " {" + (output == null ? "" : output.values) + "}";
    }
}
