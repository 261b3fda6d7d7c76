package local;

/** Runs one SQL statement with its bound arguments. */
public interface SqlExecutor {
    void execute(String sql, Object[] args);
}
