/*
 * Mutable settings in which persistence starts enabled and cacheConfig starts null.
 */
package store;

public class StoreSettings {
    public CacheConfig cacheConfig;
    public boolean persistenceEnabled = true;
}
