package measurement;

public class EventNames {}
