package messaging;

public class AppHolder {}
