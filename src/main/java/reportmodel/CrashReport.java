/*
 * Immutable pairing of a report id with its payload string.
 */
package reportmodel;

public class CrashReport {
    public final String reportId;
    public final String payload;

    public CrashReport(String reportId, String payload) {
        this.reportId = reportId;
        this.payload = payload;
    }
}
