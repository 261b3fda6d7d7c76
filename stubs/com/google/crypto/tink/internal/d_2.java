// Stand-in for the crypto library's d_2 (key manager registry), written for this project.
package com.google.crypto.tink.internal;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import com.google.crypto.tink.shaded.protobuf.C_2;
import com.google.crypto.tink.shaded.protobuf.o_2;
import core.RemoteClients;
import proto.RemoteAeadKeyProto;

/** Finds, by type URL, what builds a primitive from a stored key's proto bytes. */
public class d_2 {
    public static final d_2 d = new d_2();

    /** Builds a primitive from key proto bytes. */
    public interface Maker {
        Object a(byte[] keyValue) throws GeneralSecurityException;
    }

    private final Map<String, Maker> makers = new HashMap<>();

    private d_2() {
        makers.put("type.googleapis.com/google.crypto.tink.KmsAeadKey", value -> {
            try {
                String uri = RemoteAeadKeyProto.parseFrom(value, o_2.a()).getParams().getKeyUri();
                return RemoteClients.forUri(uri).getAead(uri);
            } catch (C_2 e) {
                throw new GeneralSecurityException("Parsing KmsAeadKey failed: ", e);
            }
        });
    }

    public Maker a(Class<?> primitive, String typeUrl) throws GeneralSecurityException {
        Maker maker = makers.get(typeUrl);
        if (maker == null) {
            throw new GeneralSecurityException("No key manager for " + typeUrl + " and " + primitive.getSimpleName());
        }
        return maker;
    }
}
