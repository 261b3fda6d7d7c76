package query;

public class QueryTask {
}
