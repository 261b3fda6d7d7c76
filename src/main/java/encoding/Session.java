package encoding;

public class Session {}
