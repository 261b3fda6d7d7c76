package measurement;

public class MeasurementStore {}
