package measurement;

public class DiagnosticsLog {}
