package measurement;

/** The app's side of the bound measurement service; service is null while unbound. */
public class ServiceClient {
    public final Object app;
    public MeasurementService service;
    public long lastCallMillis;

    public ServiceClient(MeasurementApp app, MeasurementService service) {
        this.app = app;
        this.service = service;
    }

    /** Marks the connection as in use, so it is not dropped as idle. */
    public void onServiceCalled() {
        lastCallMillis = ((MeasurementApp) app).clock.currentTimeMillis();
    }
}
