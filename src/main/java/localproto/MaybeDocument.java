package localproto;

public class MaybeDocument {
}
