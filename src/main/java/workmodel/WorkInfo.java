package workmodel;

import java.util.Set;

import workcore.Data;
import workstate.WorkState;

/** What is known about one piece of work. */
public final class WorkInfo {
    public final String id;
    public final WorkState state;
    public final Data output;
    public final Set<String> tags;
    public final Data progress;
    public final int runAttemptCount;

    public WorkInfo(String id, WorkState state, Data output, Set<String> tags, Data progress, int runAttemptCount) {
        this.id = id;
        this.state = state;
        this.output = output;
        this.tags = tags;
        this.progress = progress;
        this.runAttemptCount = runAttemptCount;
    }
}
