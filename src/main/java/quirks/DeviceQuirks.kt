package quirks

/** The quirks of the device the app runs on, by class; none unless one is added. */
object DeviceQuirks {
    @JvmField val quirks = HashMap<Class<*>, Any>()
}
