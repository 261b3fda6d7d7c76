package store;

/** How a store is opened: its cache config, or (when there is none) whether persistence is on. */
public class StoreSettings {
    public CacheConfig cacheConfig;
    public boolean persistenceEnabled = true;
}
