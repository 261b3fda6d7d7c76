package measurement;

/** The log of the measurement service. */
public class DiagnosticsLog extends MeasurementLogger {
}
