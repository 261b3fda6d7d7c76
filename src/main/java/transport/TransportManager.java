package transport;

public class TransportManager {}
