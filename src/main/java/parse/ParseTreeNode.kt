package parse

/** A node of a parse tree; each child is reached by its key. */
class ParseTreeNode {
    @JvmField val children = LinkedHashMap<String, ParseTreeNode>()

    /** Adds other's children into this tree, merging children under the same key; null adds nothing. */
    fun merge(other: ParseTreeNode?) {
        other?.children?.forEach { (key, child) -> children.getOrPut(key) { ParseTreeNode() }.merge(child) }
    }
}
