/*
 * Round-trips data key parameters through a raw-prefix key template. toTemplate encodes the key
 * size into the template value, and fromTemplate rejects any other type URL before decoding that
 * value back into parameters.
 */
package template;

import aead.*;
import com.google.crypto.tink.shaded.protobuf.*;
import java.io.*;
import java.security.*;
import proto.*;

// A data key template: AES-GCM, format field 1 the key size.
public final class TemplateConverter {
    public static final String AES_GCM = "type.googleapis.com/google.crypto.tink.AesGcmKey";

    public static KeyTemplateProto toTemplate(DataKeyParameters params) {
        // The buffer is sized exactly for the one field; a key size of 32, for example, needs 2
        // bytes, the tag and a one-byte varint.
        byte[] format = new byte[CodedOutputStream.computeUInt32Size(1, params.keySize)];
        try {
            CodedOutputStream out = CodedOutputStream.newInstance(format);
            out.writeUInt32(1, params.keySize);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        KeyTemplateBuilder builder = KeyTemplateProto.newBuilder();
        builder.setTypeUrl(AES_GCM);
        builder.setValue(format);
        builder.setOutputPrefixType(PrefixKind.RAW);
        return (KeyTemplateProto) builder.b();
    }

    public static byte[] toProto(DataKeyParameters params) {
        return toTemplate(params).f();
    }

    public static DataKeyParameters fromTemplate(KeyTemplateProto template) throws GeneralSecurityException {
        if (!template.getTypeUrl().equals(AES_GCM)) {
            throw new GeneralSecurityException("unsupported data key type " + template.getTypeUrl());
        }
        // Stays 0 when the value carries no field 1.
        int keySize = 0;
        try {
            CodedInputStream in = CodedInputStream.newInstance(template.getValue());
            for (int tag; (tag = in.readTag()) != 0; ) {
                // Tag 8 is field 1 with varint wire type, (1 << 3) | 0; other fields are skipped,
                // and a false return from skipField stops the loop.
                if (tag == 8) {
                    keySize = in.readUInt32();
                } else if (!in.skipField(tag)) {
                    break;
                }
            }
        } catch (IOException e) {
            throw new GeneralSecurityException("bad data key format", e);
        }
        return new DataKeyParameters(keySize);
    }
}
