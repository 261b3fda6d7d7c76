package measurement;

public class Backoff {}
