package request

/**
 * Whether a request was started by the user or by the system.
 */
enum class RequestSource { USER, SYSTEM }
