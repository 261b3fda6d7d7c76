package completers

/** A completer whose value is untyped. */
class Completer : futures.Completer<Any?>()
