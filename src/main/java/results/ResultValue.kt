/*
 * Immutable wrapper around one value that may be null.
 */
package results

class ResultValue(@JvmField val value: Any?)
