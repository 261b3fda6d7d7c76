/*
 * Empty CacheConfig subclass adding no members.
 */
package store;

public class DiskCacheConfig extends CacheConfig {
}
