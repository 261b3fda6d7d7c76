package measurement;

public class AppMetadata {}
