/*
 * Reads a bundle stream of length-prefixed JSON elements and turns each one into metadata, a named
 * query, a found document, or either a missing-document marker or the raw metadata JSON.
 * BundleReader.readNextElement returns one element per call and null at a clean end of stream.
 * BundleLoader.addElement takes an element with its byte size, keeps named queries and documents,
 * and reports progress against the totals in the metadata. BundleLoader.applyChanges then writes
 * the staged documents and queries in one persistence transaction.
 */
package bundle

import core.*
import core.Target
import docstore.BundleProgress
import local.LocalStore
import model.*
import org.json.JSONArray
import org.json.JSONObject
import protos.StructuredQuery
import serial.Statement
import timestamps.Timestamp
import java.io.InputStream
import java.io.Serializable
import java.time.Instant

class BundleMetadata(@JvmField val bundleId: String, @JvmField val createTime: Timestamp, @JvmField val totalDocuments: Int, @JvmField val totalBytes: Long)

class BundledQuery(@JvmField val target: Target, @JvmField val limitType: Int) : Serializable

class NamedQuery(@JvmField val name: String, @JvmField val bundledQuery: BundledQuery) : Serializable

class BundleReader(@JvmField val input: InputStream, private val serializer: Statement) {
    @JvmField var metadata: BundleMetadata? = null
    /**
     * Running byte total: for each element, the number of length digits plus the JSON length.
     */
    @JvmField var bytesRead = 0L

    fun readNextElement(): Any? {
        var length = 0
        var digits = 0
        // The length prefix is read as decimal digits up to the opening brace, and it counts that
        // brace; e.g. "12{" gives length 12, so 11 more bytes follow.
        while (true) {
            val b = input.read()
            if (b == '{'.code) break
            // End of stream before any digit is a clean end and returns null. Any other non-digit,
            // including end of stream partway through the prefix, aborts.
            if (b !in '0'.code..'9'.code) if (b == -1 && digits == 0) return null else abort("Invalid length")
            length = length * 10 + b - '0'.code
            digits++
        }
        val bytes = ByteArray(length)
        // The prefix loop already consumed the brace, so it is put back as the first byte of the
        // JSON text.
        bytes[0] = '{'.code.toByte()
        var n = 1
        // read can return fewer bytes than requested, so this loops until the buffer is full; a
        // negative count means the stream ended early.
        while (n < length) n += input.read(bytes, n, length - n).also { if (it < 0) abort("Reached the end of bundle when more is expected.") }
        // E.g. the prefix "12" followed by 12 JSON bytes adds 14.
        bytesRead += digits + length
        val json = JSONObject(String(bytes, Charsets.UTF_8))
        // The element kind depends on which top-level key is present, checked in this order:
        // metadata, namedQuery, document, then documentMetadata.
        json.optJSONObject("metadata")?.let { return BundleMetadata(it.getString("id"), time(it.get("createTime")), it.getInt("totalDocuments"), it.getLong("totalBytes")) }
        json.optJSONObject("namedQuery")?.let {
            val q = it.getJSONObject("bundledQuery")
            val target = Statement.decodeQueryTarget(q.getString("parent"), query(q.getJSONObject("structuredQuery")))
            // A limitType of LAST maps to 2; any other value, including a missing one, maps to 1.
            return NamedQuery(it.getString("name"), BundledQuery(target, if (q.optString("limitType") == "LAST") 2 else 1))
        }
        json.optJSONObject("document")?.let {
            val key = serializer.decodeKey(it.getString("name"))
            // The whole document object is wrapped as a mapValue, so value() reads its fields
            // entry the same way it reads nested maps.
            @Suppress("UNCHECKED_CAST")
            val fields = value(JSONObject().put("mapValue", it)) as Map<String, Any?>
            return MutableDocument(key).apply { convertToFoundDocument(SnapshotVersion(time(it.get("updateTime"))), ObjectValue.fromMap(fields)) }
        }
        // Any other element must carry documentMetadata; otherwise getJSONObject throws.
        val meta = json.getJSONObject("documentMetadata")
        // When exists is true the raw metadata JSON is returned. Otherwise a no-document is built
        // for the key at its readTime.
        return if (meta.optBoolean("exists")) meta else MutableDocument.newNoDocument(serializer.decodeKey(meta.getString("name")), SnapshotVersion(time(meta.get("readTime"))))
    }

    fun abort(message: String): Nothing = throw IllegalArgumentException("Invalid bundle: $message")

    /**
     * Builds a structured query from the first entry of from, at most one field filter taken from
     * where.fieldFilter, and the orderBy list. A missing limit becomes -1.
     */
    private fun query(json: JSONObject): StructuredQuery {
        val from = json.getJSONArray("from").getJSONObject(0)
        val filters = json.optJSONObject("where")?.getJSONObject("fieldFilter")?.let {
            // An op name that is not in OPERATORS makes getValue throw.
            listOf(Filter(field(it), OPERATORS.getValue(it.getString("op")), value(it.getJSONObject("value"))))
        } ?: emptyList()
        val orderBy = json.optJSONArray("orderBy") ?: JSONArray()
        // Only the direction DESCENDING sets the flag to true; a missing direction leaves it
        // false.
        val orders = (0 until orderBy.length()).map { orderBy.getJSONObject(it).let { o -> Order(field(o), o.optString("direction") == "DESCENDING") } }
        return StructuredQuery(from.getString("collectionId"), from.optBoolean("allDescendants"), filters, orders, json.optLong("limit", -1))
    }

    private fun field(json: JSONObject) = FieldPath.fromServerFormat(json.getJSONObject("field").getString("fieldPath"))

    /**
     * Accepts either a seconds/nanos object, where missing parts read as 0, or an ISO-8601 instant
     * string; e.g. "1970-01-01T00:00:01.5Z" gives seconds 1 and nanos 500000000.
     */
    private fun time(json: Any) = if (json is JSONObject) Timestamp(json.optInt("nanos"), json.optLong("seconds"))
        else Instant.parse(json as String).let { Timestamp(it.nano, it.epochSecond) }

    private fun value(json: JSONObject): Any? {
        // Only the first key is read, and it serves as the type tag.
        val type = json.keys().next()
        // integerValue arrives as a string and is parsed to Long. Arrays and maps recurse, and a
        // missing values or fields entry gives an empty list or map. Any other tag is read as its
        // string.
        return when (type) {
            "nullValue" -> null
            "booleanValue" -> json.getBoolean(type)
            "integerValue" -> json.getString(type).toLong()
            "doubleValue" -> json.getDouble(type)
            "timestampValue" -> time(json.get(type))
            "arrayValue" -> json.getJSONObject(type).optJSONArray("values")?.let { a -> (0 until a.length()).map { value(a.getJSONObject(it)) } } ?: emptyList<Any>()
            "mapValue" -> LinkedHashMap<String, Any?>().also { map ->
                json.getJSONObject(type).optJSONObject("fields")?.let { f -> f.keys().forEach { map[it] = value(f.getJSONObject(it)) } }
            }
            else -> json.getString(type)
        }
    }

    private companion object {
        /**
         * Maps the bundle's operator names to the operator strings passed to Filter.
         */
        val OPERATORS = mapOf("EQUAL" to "==", "NOT_EQUAL" to "!=", "LESS_THAN" to "<", "LESS_THAN_OR_EQUAL" to "<=", "GREATER_THAN" to ">",
            "GREATER_THAN_OR_EQUAL" to ">=", "ARRAY_CONTAINS" to "array-contains", "IN" to "in")
    }
}

/**
 * Stages elements in arrival order until applyChanges saves them.
 */
class BundleLoader(private val localStore: LocalStore, private val metadata: BundleMetadata) {
    private val queries = ArrayList<NamedQuery>()
    private val documents = LinkedHashMap<DocumentKey, MutableDocument>()
    private var bytesLoaded = 0L

    fun addElement(element: Any, byteSize: Long): BundleProgress? {
        // Every element's bytes count toward progress, including elements that are neither queries
        // nor documents.
        bytesLoaded += byteSize
        if (element is NamedQuery) queries.add(element)
        // Only documents produce a progress report; named queries and all other elements return
        // null.
        if (element !is MutableDocument) return null
        // A repeated key replaces the earlier document but keeps its first position, so
        // documents.size counts distinct keys.
        documents[element.key] = element
        // Reports distinct documents and bytes so far against the metadata totals; e.g. 3 of 10
        // documents and 900 of 4000 bytes.
        return BundleProgress(documents.size, metadata.totalDocuments, bytesLoaded, metadata.totalBytes, null, 2)
    }

    /**
     * Saves the documents first and then the named queries, all in one transaction, and returns
     * the local view of the saved keys cast to a map.
     */
    @Suppress("UNCHECKED_CAST")
    fun applyChanges() = localStore.persistence.runTransaction("Apply bundle documents") {
        documents.values.forEach(localStore::saveRemoteDocument)
        queries.forEach(localStore::saveNamedQuery)
        localStore.getLocalDocuments(documents.keys)
    } as Map<DocumentKey, MutableDocument>
}
