/*
 * Message with only a key URI (field 1), which is left out when empty, so a default message
 * encodes to zero bytes. setKeyUri writes the field directly on a message rather than through a
 * builder.
 */
package proto;

import com.google.crypto.tink.shaded.protobuf.*;
import java.io.*;

public class RemoteAeadFormatProto extends ProtoMessage {
    String keyUri = "";

    public String getKeyUri() {
        return keyUri;
    }

    public static u_2 newBuilder() {
        return new u_2(new RemoteAeadFormatProto());
    }

    public static void setKeyUri(RemoteAeadFormatProto message, String keyUri) {
        message.keyUri = keyUri;
    }

    public static RemoteAeadFormatProto parseFrom(byte[] bytes, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return parse(new RemoteAeadFormatProto(), bytes);
    }

    @Override
    void write(CodedOutputStream out) throws IOException {
        if (!keyUri.isEmpty()) out.writeString(1, keyUri);
    }

    @Override
    boolean read(int tag, CodedInputStream in) throws IOException {
        // Any tag other than 10, which is field 1 length-delimited, is reported as unhandled so
        // parse skips it.
        if (tag != 10) return false;
        keyUri = in.readString();
        return true;
    }
}
