/*
 * Reads the liked entry of a Media's user dictionary as a Boolean. The result is null when the
 * dictionary or entry is missing, and any text except true, in any letter case, becomes false.
 */
package extensions

import com.giphy.sdk.core.models.Media

val Media.isLiked: Boolean?
    get() = userDictionary?.get("liked")?.toBoolean()
