package rtspmodel

import java.io.IOException

/** Why an RTSP session failed: a refused request ("METHOD status") or the error behind it. */
open class RtspError : IOException {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}
