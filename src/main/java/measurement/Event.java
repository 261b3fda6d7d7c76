package measurement;

public class Event {}
