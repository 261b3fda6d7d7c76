/*
 * Holds a measurement service and records the app clock's time in lastCallMillis on each
 * onServiceCalled. The cast holds because the constructor only accepts a MeasurementApp.
 */
package measurement;

public class ServiceClient {
    public final Object app;
    public MeasurementService service;
    public long lastCallMillis;

    public ServiceClient(MeasurementApp app, MeasurementService service) {
        this.app = app;
        this.service = service;
    }

    public void onServiceCalled() {
        lastCallMillis = ((MeasurementApp) app).clock.currentTimeMillis();
    }
}
