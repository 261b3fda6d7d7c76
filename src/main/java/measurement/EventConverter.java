package measurement;

public class EventConverter {}
