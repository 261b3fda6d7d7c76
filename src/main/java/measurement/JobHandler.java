package measurement;

public class JobHandler {}
