package measurement;

/** Starts and renews sessions of the service it belongs to; runs on the engine's worker. */
public class SessionManager {
    public final MeasurementService owner;

    public SessionManager(MeasurementService owner) {
        this.owner = owner;
    }

    public void checkOnWorkerThread() {
        owner.remote.a.getScheduler().assertOnWorkerThread();
    }

    public void checkInitialized() {
        owner.remote.a.checkSetup();
    }
}
