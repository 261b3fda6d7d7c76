package store;

public class CountAggregate {
}
