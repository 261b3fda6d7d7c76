/*
 * Shared encoding for key messages; subclasses only choose the parameter type through newParams.
 * The field initializer calls newParams during construction, before any subclass fields are set,
 * so it must not read subclass state.
 */
package proto;

import com.google.crypto.tink.shaded.protobuf.*;
import java.io.*;

// A key message: its version (field 1) and its format (field 2).
public abstract class KeyProto<P extends ProtoMessage> extends ProtoMessage {
    int version;
    P params = newParams();

    abstract P newParams();

    public int getVersion() {
        return version;
    }

    public P getParams() {
        return params;
    }

    @Override
    void write(CodedOutputStream out) throws IOException {
        // Version 0 is the default and is left out. The params are always written, even when their
        // encoding is empty.
        if (version != 0) out.writeUInt32(1, version);
        out.writeByteArray(2, params.f());
    }

    @Override
    boolean read(int tag, CodedInputStream in) throws IOException {
        switch (tag) {
            // Tag 8 is field 1 as a varint, and tag 18 is field 2 as length-delimited bytes.
            case 8: version = in.readUInt32(); return true;
            case 18: params = parse(newParams(), in.readByteArray()); return true;
            default: return false;
        }
    }
}
