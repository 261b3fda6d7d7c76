package naming

/** A class's simple name. */
data class ClassName(@JvmField val name: String)
