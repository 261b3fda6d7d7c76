package store;

public class SumAggregate {
}
