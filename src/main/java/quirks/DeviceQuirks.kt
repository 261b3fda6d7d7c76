/*
 * Process-wide map from a class to an instance, shared by every caller.
 */
package quirks

object DeviceQuirks {
    @JvmField val quirks = HashMap<Class<*>, Any>()
}
