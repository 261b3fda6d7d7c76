/*
 * Allows every compatibility value while onlyFips is false; once it is set, only the FIPS_APPROVED
 * ordinal passes.
 */
package fips;

import policy.*;

public final class FipsGate {
    public static volatile boolean onlyFips;

    public static boolean allows(int compatibility) {
        return !onlyFips || compatibility == Compatibility.FIPS_APPROVED.ordinal();
    }
}
