package request

/** Where a request came from. */
enum class RequestSource { USER, SYSTEM }
