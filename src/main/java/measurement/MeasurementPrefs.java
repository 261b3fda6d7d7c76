package measurement;

public class MeasurementPrefs {}
