package measurement;

public class StateCodes {}
