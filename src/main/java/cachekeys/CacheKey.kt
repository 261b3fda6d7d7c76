/*
 * A value-equal cache key: two keys match when their URI strings are equal.
 */
package cachekeys

data class CacheKey(val uriString: String)
