package audiocompat

object AudioRecordCompat {}
