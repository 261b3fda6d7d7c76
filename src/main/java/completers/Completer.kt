/*
 * A Completer for nullable values, adding nothing to the futures Completer.
 */
package completers

class Completer : futures.Completer<Any?>()
