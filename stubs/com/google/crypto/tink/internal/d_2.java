// Stand-in for the crypto library's d_2 (key manager registry), written for this project.
package com.google.crypto.tink.internal;

import com.google.crypto.tink.shaded.protobuf.*;
import core.RemoteClients;
import java.security.*;
import java.util.*;
import proto.*;

public class d_2 {
    public static final d_2 d = new d_2();

    public interface Maker {
        Object a(byte[] keyValue) throws GeneralSecurityException;
    }

    private final Map<String, Maker> makers = new HashMap<>();

    /**
     * Only the KmsAeadKey type URL is registered in this stub, so any other type URL throws.
     */
    private d_2() {
        makers.put("type.googleapis.com/google.crypto.tink.KmsAeadKey", value -> {
            try {
                String uri = RemoteAeadKeyProto.parseFrom(value, ExtensionRegistryLite.getEmptyRegistry()).getParams().getKeyUri();
                return RemoteClients.forUri(uri).getAead(uri);
            } catch (InvalidProtocolBufferException e) {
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
