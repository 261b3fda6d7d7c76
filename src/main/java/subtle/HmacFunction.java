package subtle;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** HMAC under one key; the algorithm is a javax.crypto Mac name such as "HMACSHA256". */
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
