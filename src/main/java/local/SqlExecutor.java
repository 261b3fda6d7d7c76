package local;

public interface SqlExecutor {
}
