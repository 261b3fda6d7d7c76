// Stand-in for the crypto library's k_2 (a key known only by its serialization), written for this project.
package com.google.crypto.tink.internal;

import java.security.*;
import keys.*;
import proto.*;

public class k_2 extends CryptoKey {
    public final J_2 a;

    public k_2(J_2 serialization) {
        a = serialization;
    }

    // A key id must be given exactly when the prefix kind (all but RAW) writes one.
    public static void u(J_2 serialization) throws GeneralSecurityException {
        if ((serialization.e == PrefixKind.RAW) != (serialization.f == null)) {
            throw new GeneralSecurityException("key id " + serialization.f + " does not fit prefix " + serialization.e);
        }
    }
}
