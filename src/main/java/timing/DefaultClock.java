package timing;

public class DefaultClock {}
