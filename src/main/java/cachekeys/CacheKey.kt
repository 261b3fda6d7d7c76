package cachekeys

/** Key of an image in the caches: the string of its source URI. */
data class CacheKey(val uriString: String)
