package messaging;

public class MessageEnvelope {}
