package listeners;

/** A callback attached to a view while its animation runs. */
public interface ViewCallback {
}
