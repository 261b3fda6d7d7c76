package localproto;

public class UnknownDocument {
}
