package measurement;

public class MeasurementApp {}
