package runnables;

// Local store work run in a transaction; kind 4 saves a bundle's metadata.
public final class IndexedRunnable implements Runnable {
    private final local.LocalStore localStore;
    private final Object argument;

    public IndexedRunnable(int kind, local.LocalStore localStore, Object argument) {
        this.localStore = localStore;
        this.argument = argument;
    }

    @Override
    public void run() {
        // argument must be a BundleMetadata, or the cast throws ClassCastException.
        localStore.saveBundle((bundle.BundleMetadata) argument);
    }
}
