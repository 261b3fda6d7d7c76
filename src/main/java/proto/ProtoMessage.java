/*
 * Base class of the message types. Subclasses write their fields and claim tags in read. f()
 * encodes a message to a byte array. parse feeds tags to read until the input ends and skips any
 * tag a subclass does not claim. copy is a shallow clone, so nested messages and arrays stay
 * shared with the original.
 */
package proto;

import com.google.crypto.tink.shaded.protobuf.*;
import java.io.*;

// Key proto messages in the protobuf wire format; fields at their default are not written.
public abstract class ProtoMessage implements Cloneable {

    abstract void write(CodedOutputStream out) throws IOException;

    /**
     * Returns true when the tag was consumed; false leaves the field for parse to skip.
     */
    abstract boolean read(int tag, CodedInputStream in) throws IOException;

    public byte[] f() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            write(out);
            out.flush();
        } catch (IOException e) {
            // Writing to an in-memory stream is not expected to fail, so an IOException is
            // rethrown as unchecked.
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public ProtoMessage copy() {
        try {
            return (ProtoMessage) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends ProtoMessage> T parse(T message, byte[] bytes) throws InvalidProtocolBufferException {
        try {
            CodedInputStream in = CodedInputStream.newInstance(bytes);
            int tag;
            // Unknown fields are skipped; an end-group tag ends the message.
            while ((tag = in.readTag()) != 0 && (message.read(tag, in) || in.skipField(tag))) {
            }
            return message;
        } catch (IOException e) {
            // Read failures such as truncated input surface as InvalidProtocolBufferException with
            // the original message.
            throw new InvalidProtocolBufferException(e.getMessage());
        }
    }
}
