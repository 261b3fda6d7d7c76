/*
 * Runs one SQL statement with bound arguments and returns no result; Persistence implements it.
 */
package local;

public interface SqlExecutor {
    void execute(String sql, Object[] args);
}
