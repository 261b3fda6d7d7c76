package trimming

/** A pool that can give back memory it keeps for reuse. */
fun interface MemoryTrimmable {
    fun trim()
}

/** The pools to trim when the app is short of memory. */
class MemoryTrimmableRegistry {
    private val trimmables = mutableListOf<MemoryTrimmable>()

    @Synchronized
    fun register(trimmable: MemoryTrimmable) {
        trimmables.add(trimmable)
    }

    @Synchronized
    fun trim() = trimmables.forEach { it.trim() }
}
