package proto;

import com.google.crypto.tink.shaded.protobuf.*;
import com.google.protobuf.*;
import java.io.*;

public class EnvelopeAeadKeyProto extends ProtoMessage {
    int version;
    EnvelopeAeadFormatProto params = new EnvelopeAeadFormatProto();

    public int getVersion() {
        return version;
    }

    public EnvelopeAeadFormatProto getParams() {
        return params;
    }

    public static u_2 newBuilder() {
        return new u_2(new EnvelopeAeadKeyProto());
    }

    public static void setParams(EnvelopeAeadKeyProto message, EnvelopeAeadFormatProto params) {
        message.params = params;
    }

    public static EnvelopeAeadKeyProto parseFrom(byte[] bytes, o_2 registry) throws C_2 {
        return parse(new EnvelopeAeadKeyProto(), bytes);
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
            case 18: params = parse(new EnvelopeAeadFormatProto(), in.readByteArray()); return true;
            default: return false;
        }
    }
}
