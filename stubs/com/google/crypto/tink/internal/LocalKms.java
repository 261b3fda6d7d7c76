// Stand-in for a remote key service (KMS), written for this project: there is no KMS here, so this
// local one answers URIs starting with "local-kms://" and really encrypts, with an AES-256 key it makes
// for each URI and keeps in memory for the life of the process.
package com.google.crypto.tink.internal;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import aead.AeadWrapper;
import remote.RemoteAead;
import remote.RemoteClient;
import secret.ImmutableBytes;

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
