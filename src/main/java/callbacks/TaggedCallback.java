package callbacks;

public class TaggedCallback {}
