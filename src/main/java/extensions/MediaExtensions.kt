package extensions

import com.giphy.sdk.core.models.Media

/** Whether the user liked the media, from its "liked" flag; null when that flag is absent. */
val Media.isLiked: Boolean?
    get() = userDictionary?.get("liked")?.toBoolean()
