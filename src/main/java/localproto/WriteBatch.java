package localproto;

public class WriteBatch {
}
