/*
 * Exposes one constant, COMPATIBILITY, set to NOT_FIPS.
 */
package siv;

import policy.*;

public final class SivSettings {
    public static final Compatibility COMPATIBILITY = Compatibility.NOT_FIPS;
}
