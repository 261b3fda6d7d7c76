package proto;

import com.google.crypto.tink.shaded.protobuf.*;
import com.google.protobuf.*;
import java.io.*;

public class RemoteAeadKeyProto extends ProtoMessage {
    int version;
    RemoteAeadFormatProto params = new RemoteAeadFormatProto();

    public int getVersion() {
        return version;
    }

    public RemoteAeadFormatProto getParams() {
        return params;
    }

    public static u_2 newBuilder() {
        return new u_2(new RemoteAeadKeyProto());
    }

    public static void setParams(RemoteAeadKeyProto message, RemoteAeadFormatProto params) {
        message.params = params;
    }

    public static RemoteAeadKeyProto parseFrom(byte[] bytes, o_2 registry) throws C_2 {
        return parse(new RemoteAeadKeyProto(), bytes);
    }

    @Override
    void write(CodedOutputStream out) throws IOException {
        if (version != 0) out.writeUInt32(1, version);
        out.writeByteArray(2, params.f());
    }

    @Override
    boolean read(int tag, CodedInputStream in) throws IOException {
        switch (tag) {
            case 8: version = in.readUInt32(); return true;
            case 18: params = parse(new RemoteAeadFormatProto(), in.readByteArray()); return true;
            default: return false;
        }
    }
}
