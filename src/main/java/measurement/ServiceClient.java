package measurement;

public class ServiceClient {}
