package local;

/** The purposes as the sync engine names them: the same values as TargetPurpose. */
public final class QueryPurpose {
    public static final TargetPurpose LISTEN = TargetPurpose.LISTEN;
}
