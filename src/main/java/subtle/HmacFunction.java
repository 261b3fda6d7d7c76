/*
 * Computes an HMAC with the given algorithm; a new Mac is created and keyed on each call, so calls
 * share no Mac state.
 */
package subtle;

import java.security.*;
import javax.crypto.*;
import javax.crypto.spec.*;

public final class HmacFunction {
    private final String algorithm;
    private final SecretKeySpec key;

    public HmacFunction(String algorithm, SecretKeySpec key) {
        this.algorithm = algorithm;
        this.key = key;
    }

    public byte[] compute(byte[] data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(key);
        return mac.doFinal(data);
    }
}
