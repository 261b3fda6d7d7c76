/*
 * Write record holding an update document, a delete name, a transform, a field mask, update
 * transforms and an exists condition; the has methods only test for null. newBuilder supplies a
 * copy function that clones the write and gives the clone its own transform list, so adding to the
 * copy's list leaves the source untouched. Every other field is shared by the shallow clone.
 */
package protos;

import com.google.protobuf.B_2;

import java.util.ArrayList;
import java.util.List;

public final class Write implements java.io.Serializable, Cloneable {
    public Document update;
    public String delete;
    public Transform transform;
    public List<String> updateMask;
    public ArrayList<FieldTransform> updateTransforms = new ArrayList<>();
    public Boolean exists;

    public static final class Transform implements java.io.Serializable {
        public final String document;
        private final List<FieldTransform> fieldTransforms;

        public Transform(String document, List<FieldTransform> fieldTransforms) {
            this.document = document;
            this.fieldTransforms = fieldTransforms;
        }

        public List<FieldTransform> getFieldTransformsList() {
            return fieldTransforms;
        }
    }

    public boolean hasTransform() {
        return transform != null;
    }

    public boolean hasUpdate() {
        return update != null;
    }

    public Transform getTransform() {
        return transform;
    }

    public static B_2 newBuilder(Write write) {
        return new B_2(write, message -> {
            try {
                Write copy = (Write) ((Write) message).clone();
                // clone copies only the list reference, so without a new list both writes would
                // share one list.
                copy.updateTransforms = new ArrayList<>(copy.updateTransforms);
                return copy;
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        });
    }

    public static void addUpdateTransforms(Write write, FieldTransform transform) {
        write.updateTransforms.add(transform);
    }
}
