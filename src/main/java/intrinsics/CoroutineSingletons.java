package intrinsics;

/** COROUTINE_SUSPENDED is returned by a call that will resume its continuation later. */
public enum CoroutineSingletons {
    COROUTINE_SUSPENDED
}
