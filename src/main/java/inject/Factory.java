package inject;

/** A provider that makes a new instance on each call. */
public interface Factory extends Provider {
}
