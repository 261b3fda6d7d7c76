package indexing;

public enum SortDirection {
}
