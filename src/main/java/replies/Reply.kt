package replies

/** Answers one plugin call with a value or an error. */
interface Reply {
    fun success(value: Any?)

    fun error(error: Throwable)
}
