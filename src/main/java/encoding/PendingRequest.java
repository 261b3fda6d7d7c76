package encoding;

public class PendingRequest {}
