/*
 * Read-only lists and a multi-value map. ImmutableList and MessageData copy the given collection
 * when constructed, so later changes to the source do not show through. MessageBuilder collects
 * items and copies them into a MessageData on build. KeyValueMap keeps several values per key, in
 * insertion order.
 */
package collect

class ImmutableList<E>(items: Collection<E>) : AbstractList<E>() {
    private val items = ArrayList(items)
    override val size: Int get() = items.size
    override fun get(index: Int): E = items[index]
    fun readOnlyIterator(): Iterator<E> = iterator()

    companion object {
        @JvmStatic
        fun <E> copyOf(items: Collection<E>): ImmutableList<E> = ImmutableList(items)
    }
}

class MessageData(items: List<Any?>) : AbstractList<Any?>() {
    private val items = ArrayList(items)
    override val size: Int get() = items.size
    override fun get(index: Int): Any? = items[index]

    companion object {
        @JvmField
        val EMPTY = MessageData(emptyList())
    }
}

class MessageBuilder(capacity: Int) {
    private val items = ArrayList<Any?>(capacity)

    fun add(item: Any?): MessageBuilder = apply { items.add(item) }

    /**
     * Each build copies the current items, so the builder can keep growing without changing
     * results it has already returned.
     */
    fun build(): MessageData = MessageData(items)
}

class KeyValueMap {
    private val entries = LinkedHashMap<String, MutableList<String>>()

    val keys: ImmutableList<String> get() = ImmutableList(entries.keys)

    fun put(key: String, value: String) {
        // A repeated key appends instead of replacing; e.g. putting a=1 and then a=2 makes
        // getAll(a) return [1, 2].
        entries.getOrPut(key) { ArrayList() }.add(value)
    }

    fun getAll(key: String): List<String> = entries[key] ?: emptyList()

    companion object {
        @JvmStatic
        fun create(size: Int, keysAndValues: Array<Any?>, @Suppress("UNUSED_PARAMETER") unused: Any?): KeyValueMap {
            val map = KeyValueMap()
            // Reads pairs from a flat array, with the key at 2i and the value at 2i+1; e.g. size 2
            // with [a, 1, b, 2] puts a=1 and b=2.
            for (i in 0 until size) map.put(keysAndValues[2 * i] as String, keysAndValues[2 * i + 1] as String)
            return map
        }
    }
}
