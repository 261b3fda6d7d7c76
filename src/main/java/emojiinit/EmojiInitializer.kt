/*
 * Holds a Context in a final field; it defines no initialization steps of its own.
 */
package emojiinit

import android.content.Context

class EmojiInitializer(@JvmField val context: Context)
