/*
 * An insertion-ordered map from string ids to any values, created with an initial capacity.
 */
package collection

class IdMap(capacity: Int) : LinkedHashMap<String, Any?>(capacity)
