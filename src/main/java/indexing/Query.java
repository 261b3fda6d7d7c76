package indexing;

public class Query {
}
