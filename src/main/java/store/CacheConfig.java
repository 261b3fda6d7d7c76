/*
 * Empty base class; StoreSettings holds one, and DiskCacheConfig extends it.
 */
package store;

public class CacheConfig {
}
