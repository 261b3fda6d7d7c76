package lifecycles

/** state: 0 none, 1 created, 2 started, 3 resumed, 4 stopped, 5 destroyed; savedState: a Bundle of per-key bundles. */
class LifecycleState {
    @JvmField var state = 0
    @JvmField var savedState: Any? = null
}
