/*
 * Exposes TargetPurpose.LISTEN under a second name, as a constant.
 */
package local;

public final class QueryPurpose {
    public static final TargetPurpose LISTEN = TargetPurpose.LISTEN;
}
