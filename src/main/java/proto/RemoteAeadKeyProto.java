/*
 * Key message whose format is a RemoteAeadFormatProto. newParams supplies the default format used
 * at construction and the fresh instance filled when parsing field 2. setParams swaps the format
 * in place.
 */
package proto;

import com.google.crypto.tink.shaded.protobuf.*;

public class RemoteAeadKeyProto extends KeyProto<RemoteAeadFormatProto> {
    @Override
    RemoteAeadFormatProto newParams() {
        return new RemoteAeadFormatProto();
    }

    public static u_2 newBuilder() {
        return new u_2(new RemoteAeadKeyProto());
    }

    public static void setParams(RemoteAeadKeyProto message, RemoteAeadFormatProto params) {
        message.params = params;
    }

    public static RemoteAeadKeyProto parseFrom(byte[] bytes, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return parse(new RemoteAeadKeyProto(), bytes);
    }
}
