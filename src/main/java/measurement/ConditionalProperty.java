package measurement;

public class ConditionalProperty {}
