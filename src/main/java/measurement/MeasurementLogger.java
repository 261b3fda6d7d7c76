package measurement;

public class MeasurementLogger {}
