package localproto;

public class NoDocument {
}
