package quirks

object DeviceQuirks {}
