/*
 * Records a start time in microseconds, at millisecond precision.
 */
package timing;

public class Timer {
    public long startMicros;

    public Timer() {
        reset();
    }

    public void reset() {
        startMicros = System.currentTimeMillis() * 1000L;
    }
}
