package store;

public class DiskCacheConfig {
}
