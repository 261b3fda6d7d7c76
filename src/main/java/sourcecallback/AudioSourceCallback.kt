/*
 * Single-method listener receiving a boolean silence state, usable as a Kotlin lambda.
 */
package sourcecallback

fun interface AudioSourceCallback {
    fun onSilenceStateChanged(silenced: Boolean)
}
