/*
 * Lists the two orderings an OrderBy clause can carry.
 */
package indexing;

public enum SortDirection {
    ASCENDING, DESCENDING
}
