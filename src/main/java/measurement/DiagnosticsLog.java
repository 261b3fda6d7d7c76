/*
 * A MeasurementLogger subtype that adds no members of its own.
 */
package measurement;

public class DiagnosticsLog extends MeasurementLogger {
}
