package store;

public class AggregateField {
}
