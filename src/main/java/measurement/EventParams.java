package measurement;

public class EventParams {}
