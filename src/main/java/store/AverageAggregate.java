package store;

public class AverageAggregate {
}
