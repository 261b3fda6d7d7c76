/*
 * Unchecked exception created with no message or cause.
 */
package errors
class UnexpectedBranchException : RuntimeException()
