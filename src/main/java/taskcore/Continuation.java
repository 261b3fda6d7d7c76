package taskcore;

/** Work run on a task once it completes. */
public interface Continuation {
    Object then(TaskImpl task) throws Exception;
}
