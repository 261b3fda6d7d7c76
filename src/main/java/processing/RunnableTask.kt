package processing

/** A piece of work run on the processing thread. */
fun interface RunnableTask {
    fun run()
}
