/*
 * Holds a byte array given at construction as a public field.
 */
package camera

class ResultSink(@JvmField val bytes: ByteArray)
