/*
 * Holds a context, options and a StorageCipher that encrypts strings with AES in GCM or CBC mode.
 * initCipher needs options set first: it picks the cipher named by options.storageCipher, loads or
 * creates its key in the given preferences, and reports through the callback. Encrypted values are
 * Base64 of a random IV followed by the cipher output.
 */
package securestorage;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import encryptedprefs.EncryptedPreferences;

public class SecureStorage {
    public final Context context;
    public settings.StorageOptions options;
    public Object preferences;
    public StorageCipher cipher;

    public SecureStorage(Context context) {
        this.context = context;
    }

    public interface Callback {
        void onSuccess(Object result);

        void onError(Exception e);
    }

    public EncryptedPreferences openEncryptedPreferences(Context context) throws GeneralSecurityException {
        return new EncryptedPreferences(context, options.preferencesName + ".encrypted");
    }

    public void initCipher(SharedPreferences config, Callback callback) {
        try {
            String algorithm = options.storageCipher;
            // The key entry is per algorithm, e.g. key.AES_GCM_NoPadding. loadKey runs before the
            // constructor checks the name, so an unknown algorithm still stores a new key before
            // failing.
            cipher = new StorageCipher(algorithm, StorageCipher.loadKey(config, "key." + algorithm));
        } catch (Exception e) {
            callback.onError(e);
            return;
        }
        // onSuccess sits outside the try, so an exception it throws is not reported through
        // onError.
        callback.onSuccess(null);
    }

    public static final class StorageCipher {
        private final SecretKey key;
        private final boolean gcm;

        public StorageCipher(String algorithm, SecretKey key) throws NoSuchAlgorithmException {
            // Only these two names are accepted; the CBC name maps to the JCE PKCS5Padding
            // transformation.
            if ("AES_GCM_NoPadding".equals(algorithm)) gcm = true;
            else if ("AES_CBC_PKCS7Padding".equals(algorithm)) gcm = false;
            else throw new NoSuchAlgorithmException("Unknown storage cipher: " + algorithm);
            this.key = key;
        }

        // The key is kept as plain Base64 in preferences, standing in for the device's key store, which Robolectric lacks.
        public static SecretKey loadKey(SharedPreferences where, String entry) throws GeneralSecurityException {
            String saved = where.getString(entry, null);
            // A missing entry creates a 256-bit key and saves it with apply, which writes in the
            // background; the key is returned without waiting for that write.
            if (saved == null) {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(256);
                SecretKey key = generator.generateKey();
                where.edit().putString(entry, Base64.getEncoder().encodeToString(key.getEncoded())).apply();
                return key;
            }
            byte[] bytes = Base64.getDecoder().decode(saved);
            // A saved key must decode to 16 or 32 bytes; malformed Base64 raises
            // IllegalArgumentException, which initCipher also catches.
            if (bytes.length != 16 && bytes.length != 32) throw new InvalidKeyException("Invalid AES key length " + bytes.length);
            return new SecretKeySpec(bytes, "AES");
        }

        private Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
            Cipher c = Cipher.getInstance(gcm ? "AES/GCM/NoPadding" : "AES/CBC/PKCS5Padding");
            // GCM uses a 128-bit tag with a 12-byte IV; CBC takes a 16-byte IV.
            c.init(mode, key, gcm ? new GCMParameterSpec(128, iv) : new IvParameterSpec(iv));
            return c;
        }

        public String encrypt(String plain) throws GeneralSecurityException {
            byte[] iv = new byte[gcm ? 12 : 16];
            new SecureRandom().nextBytes(iv);
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // The output is the IV followed by the sealed bytes; e.g. GCM with 5 plaintext bytes
            // gives 12 + 5 + 16 = 33 bytes, or 44 Base64 characters.
            byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.getEncoder().encodeToString(out);
        }

        public String decrypt(String stored) throws GeneralSecurityException {
            byte[] bytes = Base64.getDecoder().decode(stored);
            int ivLength = gcm ? 12 : 16;
            // The IV length follows the mode, so a value must be decrypted by a cipher in the same
            // mode that wrote it.
            byte[] plain = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(bytes, ivLength)).doFinal(bytes, ivLength, bytes.length - ivLength);
            return new String(plain, StandardCharsets.UTF_8);
        }
    }
}
