package measurement;

public enum InitState {}
