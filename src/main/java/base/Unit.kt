/*
 * Enum with a single constant, INSTANCE, so exactly one value exists.
 */
package base

enum class Unit { INSTANCE }
