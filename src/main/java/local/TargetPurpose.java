/*
 * The reasons a target can be held, as carried in TargetData.
 */
package local;

public enum TargetPurpose {
    LISTEN, EXISTENCE_FILTER_MISMATCH, LIMBO_RESOLUTION
}
