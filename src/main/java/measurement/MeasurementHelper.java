package measurement;

public class MeasurementHelper {}
