package app.task;

public class AggregateSpec {
}
