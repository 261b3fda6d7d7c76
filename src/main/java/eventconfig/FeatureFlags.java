/*
 * Process-wide switch that stays true until code assigns false; volatile means every thread reads
 * the latest value.
 */
package eventconfig;

public final class FeatureFlags {
    public static volatile boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }
}
