package local;

public class QueryPurpose {
}
