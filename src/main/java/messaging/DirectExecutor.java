package messaging;

public class DirectExecutor {}
