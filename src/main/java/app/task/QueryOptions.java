/*
 * Declares no fields, so instances carry no query options.
 */
package app.task;

public class QueryOptions {
}
