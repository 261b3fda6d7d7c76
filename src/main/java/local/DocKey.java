package local;

public class DocKey {
}
