package sourcecallback

/** Told by an audio source when the system silences or unsilences its recording. */
fun interface AudioSourceCallback {
    fun onSilenceStateChanged(silenced: Boolean)
}
