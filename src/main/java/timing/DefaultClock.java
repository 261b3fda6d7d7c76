package timing;

/** The wall clock. */
public class DefaultClock {
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
