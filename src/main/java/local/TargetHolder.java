/*
 * Mutable slot that carries a target id and its TargetData out of a transaction body;
 * allocateTarget reads targetData after runTransaction.
 */
package local;

public final class TargetHolder {
    public int targetId;
    public TargetData targetData;
}
