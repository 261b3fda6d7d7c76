/*
 * IOException subtype built from either a message or a cause.
 */
package rtspmodel

import java.io.IOException

open class RtspError : IOException {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}
