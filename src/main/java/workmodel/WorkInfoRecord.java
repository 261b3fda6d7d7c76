package workmodel;

import java.util.List;

import workcore.Data;
import workstate.WorkState;

/** A work row as read from the database, with its tags and progress. */
public class WorkInfoRecord {
    public String id;
    public WorkState state;
    public Data output;
    public int runAttemptCount;
    public List<String> tags;
    public List<Data> progress;
}
