package indexing;

public class OrderBy {
}
