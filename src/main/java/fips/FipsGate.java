package fips;

import policy.Compatibility;

/** Says whether an algorithm of a given Compatibility (by ordinal) may run. */
public final class FipsGate {
    /** Set when only FIPS-approved algorithms may run. */
    public static volatile boolean onlyFips;

    public static boolean allows(int compatibility) {
        return !onlyFips || compatibility == Compatibility.FIPS_APPROVED.ordinal();
    }
}
