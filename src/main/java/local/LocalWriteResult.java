package local;

public class LocalWriteResult {
}
