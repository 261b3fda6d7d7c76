/*
 * A HashMap from any keys to any values, created with the given initial capacity.
 */
package collections
class SmallMap(capacity: Int) : java.util.HashMap<Any?, Any?>(capacity)
