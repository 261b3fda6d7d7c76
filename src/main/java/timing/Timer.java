package timing;

/** A start time, in wall-clock microseconds. */
public class Timer {
    public long startMicros;

    public Timer() {
        reset();
    }

    public void reset() {
        startMicros = System.currentTimeMillis() * 1000L;
    }
}
