package siv;

import policy.Compatibility;

/** AES-GCM-SIV settings. */
public final class SivSettings {
    public static final Compatibility COMPATIBILITY = Compatibility.NOT_FIPS;
}
