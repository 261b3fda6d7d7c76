/*
 * Key message whose format is an envelope format. newParams supplies the empty default that
 * KeyProto starts with and the fresh instance it fills when parsing field 2. setParams replaces
 * the format directly on a message.
 */
package proto;

import com.google.crypto.tink.shaded.protobuf.*;

public class EnvelopeAeadKeyProto extends KeyProto<EnvelopeAeadFormatProto> {
    @Override
    EnvelopeAeadFormatProto newParams() {
        return new EnvelopeAeadFormatProto();
    }

    public static u_2 newBuilder() {
        return new u_2(new EnvelopeAeadKeyProto());
    }

    public static void setParams(EnvelopeAeadKeyProto message, EnvelopeAeadFormatProto params) {
        message.params = params;
    }

    public static EnvelopeAeadKeyProto parseFrom(byte[] bytes, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return parse(new EnvelopeAeadKeyProto(), bytes);
    }
}
