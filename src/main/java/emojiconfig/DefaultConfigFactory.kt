/*
 * Builds an emoji config from the first content provider that answers the emoji-font load intent
 * and belongs to a system app. With no such provider it returns null. Otherwise it wraps a
 * FontRequest for that provider's authority and package in a FontRequestLoader.
 */
package emojiconfig

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.provider.FontRequest
import emojiloader.FontRequestLoader

class EmojiConfig(@JvmField val metadataLoader: Any)

object DefaultConfigFactory {
    @JvmStatic
    fun create(context: Context): EmojiConfig? {
        // Resolved entries without providerInfo are skipped, and the system flag test excludes
        // providers from apps that are not system apps.
        val provider = context.packageManager.queryIntentContentProviders(Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)
            .map { it.providerInfo }
            .firstOrNull { it != null && it.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0 } ?: return null
        val request = FontRequest(provider.authority, provider.packageName, "emojicompat-emoji-font")
        return EmojiConfig(FontRequestLoader(context, request))
    }
}
