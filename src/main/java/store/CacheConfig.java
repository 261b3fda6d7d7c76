package store;

/** A cache config: this one keeps the local cache in memory. */
public class CacheConfig {
}
