package measurement;

public class QueuedBatch {}
