/*
 * Runs the worker-thread and setup assertions through the owning service's remote.a.
 */
package measurement;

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
