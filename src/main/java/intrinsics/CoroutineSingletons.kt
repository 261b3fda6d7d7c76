/*
 * Enum with a single constant, COROUTINE_SUSPENDED, so exactly one instance of it exists.
 */
package intrinsics

enum class CoroutineSingletons { COROUTINE_SUSPENDED }
