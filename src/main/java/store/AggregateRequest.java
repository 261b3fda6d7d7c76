package store;

public class AggregateRequest {
}
