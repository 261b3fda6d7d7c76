// Stand-in for a remote key service (KMS), written for this project: answers "local-kms://" URIs, encrypting with an in-memory AES-256 key per URI.
package com.google.crypto.tink.internal;

import aead.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;
import remote.*;
import secret.*;

public class LocalKms implements RemoteClient {
    private static final Map<String, byte[]> KEYS = new ConcurrentHashMap<>();

    @Override
    public boolean supports(String uri) {
        return uri.startsWith("local-kms://");
    }

    @Override
    public RemoteAead getAead(String uri) throws GeneralSecurityException {
        if (!supports(uri)) {
            throw new GeneralSecurityException("local KMS does not hold " + uri);
        }
        return new LocalAead(KEYS.computeIfAbsent(uri, u -> random()));
    }

    private static final class LocalAead extends AeadWrapper implements RemoteAead {
        LocalAead(byte[] key) {
            super(key, new ImmutableBytes(new byte[0]));
        }
    }

    private static byte[] random() {
        byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        return key;
    }
}
