/*
 * Declares an empty registry class with no state.
 */
package trimming

class MemoryTrimmableRegistry
