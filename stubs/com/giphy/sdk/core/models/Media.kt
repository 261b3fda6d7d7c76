// Stand-in for the GIPHY SDK's Media and User models, written for this project: only the fields read here.
package com.giphy.sdk.core.models

class User(@JvmField val username: String?, @JvmField val avatarUrl: String?, @JvmField val verified: Boolean)

class Media @JvmOverloads constructor(
    @JvmField val id: String,
    @JvmField val user: User? = null,
    private val sticker: Boolean = false,
    @JvmField val userDictionary: HashMap<String, String>? = null,
) {
    fun isSticker(): Boolean = sticker
}
