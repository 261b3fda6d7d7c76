package proto;

import com.google.crypto.tink.shaded.protobuf.C_2;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** A message of the key protos, kept in the protobuf wire format. Fields at their default are not written. */
public abstract class ProtoMessage implements Cloneable {

    abstract void write(CodedOutputStream out) throws IOException;

    /** Reads the field of this tag; false when the tag is not one of this message's fields. */
    abstract boolean read(int tag, CodedInputStream in) throws IOException;

    /** The wire bytes of this message. */
    public byte[] f() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            write(out);
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** A shallow copy, so a builder can change it without touching a message already built. */
    public ProtoMessage copy() {
        try {
            return (ProtoMessage) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends ProtoMessage> T parse(T message, byte[] bytes) throws C_2 {
        try {
            CodedInputStream in = CodedInputStream.newInstance(bytes);
            int tag;
            // Unknown fields are skipped; an end-group tag ends the message.
            while ((tag = in.readTag()) != 0 && (message.read(tag, in) || in.skipField(tag))) {
            }
            return message;
        } catch (IOException e) {
            throw new C_2(e.getMessage());
        }
    }
}
