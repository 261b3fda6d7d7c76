package eventlog;

public class EventLoggerImpl {}
