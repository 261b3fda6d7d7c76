package measurement;

public class MeasurementEngine {}
