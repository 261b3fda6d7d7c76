package lifecycles

// state: 0 none .. 5 destroyed; savedState: a Bundle of per-key bundles.
class LifecycleState {
    /**
     * Starts at 0, before any lifecycle step has run.
     */
    @JvmField var state = 0
    @JvmField var savedState: Any? = null
}
