/*
 * Tree of named children. merge folds another tree in recursively, creates missing children and
 * keeps insertion order.
 */
package parse

class ParseTreeNode {
    @JvmField val children = LinkedHashMap<String, ParseTreeNode>()

    fun merge(other: ParseTreeNode?) {
        // A null other does nothing.
        other?.children?.forEach { (key, child) -> children.getOrPut(key) { ParseTreeNode() }.merge(child) }
    }
}
