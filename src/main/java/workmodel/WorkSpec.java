package workmodel;

/** What a piece of work runs. */
public class WorkSpec {
    public final String workerClassName;

    public WorkSpec(String workerClassName) {
        this.workerClassName = workerClassName;
    }
}
