/*
 * Key template message: a type URL, raw value bytes and an output prefix kind, each written only
 * when it is not at its default. getValue returns a copy and the builder stores a copy, so callers
 * never hold the template's own array.
 */
package proto;

import com.google.crypto.tink.shaded.protobuf.*;
import java.io.*;

public class KeyTemplateProto extends ProtoMessage {
    String typeUrl = "";
    byte[] value = new byte[0];
    PrefixKind outputPrefixType = PrefixKind.UNKNOWN_PREFIX;

    public String getTypeUrl() {
        return typeUrl;
    }

    public byte[] getValue() {
        return value.clone();
    }

    public PrefixKind getOutputPrefixType() {
        return outputPrefixType;
    }

    public static KeyTemplateBuilder newBuilder() {
        return new KeyTemplateBuilder();
    }

    public static KeyTemplateProto parseFrom(byte[] bytes, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return parse(new KeyTemplateProto(), bytes);
    }

    @Override
    void write(CodedOutputStream out) throws IOException {
        if (!typeUrl.isEmpty()) out.writeString(1, typeUrl);
        if (value.length > 0) out.writeByteArray(2, value);
        // The prefix is written by ordinal, so UNKNOWN_PREFIX at ordinal 0 is the omitted default,
        // and the enum order must match the wire numbers.
        if (outputPrefixType.ordinal() != 0) out.writeEnum(3, outputPrefixType.ordinal());
    }

    @Override
    boolean read(int tag, CodedInputStream in) throws IOException {
        switch (tag) {
            case 10: typeUrl = in.readString(); return true;
            case 18: value = in.readByteArray(); return true;
            // Tag 24 is field 3 as a varint; numbers outside the enum fall back to UNKNOWN_PREFIX.
            case 24: outputPrefixType = PrefixKind.of(in.readEnum()); return true;
            default: return false;
        }
    }
}
