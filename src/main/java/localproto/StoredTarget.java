package localproto;

public class StoredTarget {
}
