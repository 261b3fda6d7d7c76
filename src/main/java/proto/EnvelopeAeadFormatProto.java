/*
 * Message made of a key URI string (field 1) and a nested key template (field 2), encoded with the
 * ProtoMessage helpers. The URI is written only when it is non-empty. The template is always
 * written as its own encoded bytes, even when those bytes are empty.
 */
package proto;

import com.google.crypto.tink.shaded.protobuf.*;
import java.io.*;

public class EnvelopeAeadFormatProto extends ProtoMessage {
    String kekUri = "";
    KeyTemplateProto dekTemplate = new KeyTemplateProto();

    public EnvelopeAeadFormatProto(String kekUri, KeyTemplateProto dekTemplate) {
        this.kekUri = kekUri;
        this.dekTemplate = dekTemplate;
    }

    EnvelopeAeadFormatProto() {
    }

    public String getKekUri() {
        return kekUri;
    }

    public KeyTemplateProto getDekTemplate() {
        return dekTemplate;
    }

    public static EnvelopeAeadFormatProto parseFrom(byte[] bytes, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return parse(new EnvelopeAeadFormatProto(), bytes);
    }

    @Override
    void write(CodedOutputStream out) throws IOException {
        if (!kekUri.isEmpty()) out.writeString(1, kekUri);
        out.writeByteArray(2, dekTemplate.f());
    }

    @Override
    boolean read(int tag, CodedInputStream in) throws IOException {
        // A tag is the field number shifted left by three, combined with the wire type: 10 is
        // field 1 and 18 is field 2, both length-delimited.
        switch (tag) {
            case 10: kekUri = in.readString(); return true;
            // The nested template is parsed from its bytes into a new instance that replaces the
            // default one.
            case 18: dekTemplate = parse(new KeyTemplateProto(), in.readByteArray()); return true;
            default: return false;
        }
    }
}
