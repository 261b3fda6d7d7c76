/*
 * Holds a time as whole seconds plus nanoseconds, ordered by seconds first, then nanoseconds.
 */
package timestamps;

import java.util.Date;

public final class Timestamp implements Comparable<Timestamp>, java.io.Serializable {
    public final long seconds;
    public final int nanoseconds;

    public Timestamp(int nanoseconds, long seconds) {
        this.seconds = seconds;
        this.nanoseconds = nanoseconds;
    }

    public Timestamp(Date date) {
        // floorMod and floorDiv keep nanoseconds non-negative before the epoch: -1500 ms gives -2
        // seconds and 500000000 nanoseconds.
        this((int) Math.floorMod(date.getTime(), 1000L) * 1_000_000, Math.floorDiv(date.getTime(), 1000L));
    }

    @Override
    public int compareTo(Timestamp o) {
        return seconds != o.seconds ? Long.compare(seconds, o.seconds) : Integer.compare(nanoseconds, o.nanoseconds);
    }
}
