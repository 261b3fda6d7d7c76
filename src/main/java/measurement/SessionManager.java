package measurement;

public class SessionManager {}
