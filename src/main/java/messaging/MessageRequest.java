package messaging;

public class MessageRequest {}
