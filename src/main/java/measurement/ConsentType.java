package measurement;

public enum ConsentType {}
