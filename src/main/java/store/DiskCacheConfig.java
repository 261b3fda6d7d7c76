package store;

/** A cache config that keeps the local cache on disk. */
public class DiskCacheConfig extends CacheConfig {
}
