package app.task;

/** How a query is to be read; every read here comes from the backend. */
public class QueryOptions {
}
