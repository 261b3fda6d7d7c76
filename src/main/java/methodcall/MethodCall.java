package methodcall;

public class MethodCall {}
