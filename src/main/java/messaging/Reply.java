package messaging;

public interface Reply {
}
