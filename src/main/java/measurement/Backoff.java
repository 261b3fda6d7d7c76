/*
 * Retry schedule whose next time is computed at construction from the engine's clock, which must
 * be a DefaultClock, and from the attempt count.
 */
package measurement;

public class Backoff {
    private final MeasurementEngine app;
    public int attempts = 1;
    public long nextRetryMillis;

    public Backoff(MeasurementEngine app) {
        this.app = app;
        nextRetryMillis = computeNextRetryMillis();
    }

    public long computeNextRetryMillis() {
        // The delay doubles from one minute per attempt, capped at one day. Attempts 1 gives
        // 60000, attempts 3 gives 240000, and attempts 12 or more gives 86400000.
        long delay = 60_000L << Math.min(attempts - 1, 20);
        return ((timing.DefaultClock) app.getClock()).currentTimeMillis() + Math.min(delay, 86_400_000L);
    }
}
