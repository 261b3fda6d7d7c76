package measurement;

public class SessionPreferences {}
