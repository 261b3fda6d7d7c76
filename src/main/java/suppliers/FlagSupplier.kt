package suppliers

/** Supplies a flag that may change while the pipeline runs. */
fun interface FlagSupplier {
    fun get(): Boolean
}
