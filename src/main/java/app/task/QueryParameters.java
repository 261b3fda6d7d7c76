package app.task;

public class QueryParameters {
}
