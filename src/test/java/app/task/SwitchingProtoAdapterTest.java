package app.task;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import aead.*;
import com.google.crypto.tink.internal.J_2;
import com.google.crypto.tink.internal.K;
import com.google.crypto.tink.internal.k_2;
import core.AeadPrimitive;
import proto.KeyMaterialKind;
import proto.PrefixKind;
import secret.SecretBytes;

@RunWith(RobolectricTestRunner.class)
public class SwitchingProtoAdapterTest {

    // --- key management (kinds 6, 13-24 and the default branches of a, c, h, i, j) ---

    private static final RemoteAeadParameters KMS_TINK = new RemoteAeadParameters("local-kms://test-key", RemoteAeadVariants.Variant.TINK);

    private static byte[] cryptoRandom(int size) {
        byte[] bytes = new byte[size];
        new java.security.SecureRandom().nextBytes(bytes);
        return bytes;
    }

    private static void assertCryptoRefused(AeadPrimitive aead, byte[] ciphertext, byte[] aad) {
        try {
            aead.decrypt(ciphertext, aad);
            fail("tampered ciphertext decrypted");
        } catch (GeneralSecurityException expected) {
        }
    }

    /** Encrypts, checks the prefix and the round trip, and that a flipped last byte or other aad is refused. */
    private static byte[] cryptoRoundTrip(Object primitive, byte[] prefix) throws GeneralSecurityException {
        AeadPrimitive aead = (AeadPrimitive) primitive;
        byte[] plaintext = "attack at dawn".getBytes();
        byte[] aad = "header".getBytes();
        byte[] ciphertext = aead.encrypt(plaintext, aad);
        assertArrayEquals(prefix, Arrays.copyOf(ciphertext, prefix.length));
        assertArrayEquals(plaintext, aead.decrypt(ciphertext, aad));
        assertCryptoRefused(aead, ciphertext, "other".getBytes());
        byte[] tampered = ciphertext.clone();
        tampered[tampered.length - 1] ^= 1;
        assertCryptoRefused(aead, tampered, aad);
        return ciphertext;
    }

    private static byte[] tinkPrefix(int id) {
        return java.nio.ByteBuffer.allocate(5).put((byte) 1).putInt(id).array();
    }

    @Test
    public void c13_legacyStoredKey_prefixByOrdinal_unknownRefused() throws Exception {
        J_2 stored = new SwitchingProtoAdapter(23).j(RemoteAeadKey.create(KMS_TINK, 42));
        cryptoRoundTrip(new SwitchingProtoAdapter(13).c(new k_2(stored)), tinkPrefix(42));
        J_2 legacy = J_2.a(stored.a, stored.c, KeyMaterialKind.REMOTE, PrefixKind.LEGACY, 42);
        cryptoRoundTrip(new SwitchingProtoAdapter(13).c(new k_2(legacy)), new byte[] {0, 0, 0, 0, 42});
        J_2 unknown = J_2.a(stored.a, stored.c, KeyMaterialKind.REMOTE, PrefixKind.UNKNOWN_PREFIX, 42);
        assertThrows(GeneralSecurityException.class, () -> new SwitchingProtoAdapter(13).c(new k_2(unknown)));
        // A RAW key with an id (or a prefixed one without) is refused before the registry is asked.
        J_2 rawWithId = J_2.a(stored.a, stored.c, KeyMaterialKind.REMOTE, PrefixKind.RAW, 42);
        assertThrows(GeneralSecurityException.class, () -> new SwitchingProtoAdapter(13).c(new k_2(rawWithId)));
    }

    @Test
    public void c14_ctrHmac_tagTruncatedToTagSize() throws Exception {
        CtrHmacKey key = new CtrHmacKey(new CtrHmacParameters(16, "SHA256", 12), new SecretBytes(cryptoRandom(16)),
                new SecretBytes(cryptoRandom(32)), 7);
        byte[] ciphertext = cryptoRoundTrip(new SwitchingProtoAdapter(14).c(key), tinkPrefix(7));
        assertEquals(5 + 16 + "attack at dawn".length() + 12, ciphertext.length);
    }

    @Test
    public void c15_eax_roundTrip_refusedInFipsModeOrWithOtherTag() throws Exception {
        SecretBytes keyBytes = new SecretBytes(cryptoRandom(16));
        cryptoRoundTrip(new SwitchingProtoAdapter(15).c(new EaxKey(new EaxParameters(12, 16), keyBytes, null)), new byte[0]);
        assertThrows(GeneralSecurityException.class,
                () -> new SwitchingProtoAdapter(15).c(new EaxKey(new EaxParameters(16, 12), keyBytes, null)));
        fips.FipsGate.onlyFips = true;
        try {
            assertThrows(GeneralSecurityException.class,
                    () -> new SwitchingProtoAdapter(15).c(new EaxKey(new EaxParameters(16, 16), keyBytes, null)));
        } finally {
            fips.FipsGate.onlyFips = false;
        }
    }

    @Test
    public void eax_matchesPublishedTestVector() throws Exception {
        // Test vector from the EAX mode paper (Bellare, Rogaway, Wagner): message F7FB.
        java.util.HexFormat hex = java.util.HexFormat.of();
        subtle.AesEaxCipher eax = new subtle.AesEaxCipher(hex.parseHex("91945D3F4DCBEE0BF45EF52255F095A4"), 16, new byte[0]);
        byte[] ciphertext = hex.parseHex("BECAF043B0A23D843194BA972C66DEBD" + "19DD" + "5C4C9331049D0BDAB0277408F67967E5");
        assertArrayEquals(hex.parseHex("F7FB"), eax.decrypt(ciphertext, hex.parseHex("FA3BFD4806EB53FA")));
    }

    @Test
    public void c16_gcm_onlyIv12AndTag16() throws Exception {
        SecretBytes keyBytes = new SecretBytes(cryptoRandom(32));
        cryptoRoundTrip(new SwitchingProtoAdapter(16).c(new GcmKey(new GcmParameters(12, 16), keyBytes, 5)), tinkPrefix(5));
        assertThrows(GeneralSecurityException.class, () -> new SwitchingProtoAdapter(16).c(new GcmKey(new GcmParameters(16, 16), keyBytes, 5)));
        assertThrows(GeneralSecurityException.class, () -> new SwitchingProtoAdapter(16).c(new GcmKey(new GcmParameters(12, 12), keyBytes, 5)));
    }

    @Test
    public void c17_gcmSiv_illegalStateWhereNoCipherProvidesIt() throws Exception {
        GcmSivKey key = new GcmSivKey(new SecretBytes(cryptoRandom(16)), null);
        if (cipher.GcmSivAead.isSupported(provider.CipherSupplier.newInstance())) {
            cryptoRoundTrip(new SwitchingProtoAdapter(17).c(key), new byte[0]);
        } else {
            assertThrows(IllegalStateException.class, () -> new SwitchingProtoAdapter(17).c(key));
        }
    }

    @Test
    public void c18_providerAead_roundTrip() throws Exception {
        Object aead = new SwitchingProtoAdapter(18).c(new CipherKey(new SecretBytes(cryptoRandom(32)), 3));
        assertTrue(aead instanceof cipher.ProviderAead);
        cryptoRoundTrip(aead, tinkPrefix(3));
    }

    @Test
    public void c19_remoteKey_roundTripThroughRemoteClient() throws Exception {
        cryptoRoundTrip(new SwitchingProtoAdapter(19).c(RemoteAeadKey.create(KMS_TINK, 9)), tinkPrefix(9));
        RemoteAeadKey unknownService = RemoteAeadKey.create(new RemoteAeadParameters("aws-kms://nowhere", RemoteAeadVariants.Variant.NO_PREFIX), null);
        assertThrows(GeneralSecurityException.class, () -> new SwitchingProtoAdapter(19).c(unknownService));
    }

    @Test
    public void c20_envelope_freshDataKeyEachMessage() throws Exception {
        EnvelopeAeadParameters params = new EnvelopeAeadParameters("local-kms://kek", new DataKeyParameters(16), RemoteAeadVariants.Variant.NO_PREFIX);
        AeadPrimitive aead = (AeadPrimitive) new SwitchingProtoAdapter(20).c(EnvelopeAeadKey.create(params, null));
        byte[] first = cryptoRoundTrip(aead, new byte[0]);
        byte[] second = aead.encrypt("attack at dawn".getBytes(), "header".getBytes());
        // Different wrapped data keys, so the encrypted keys after the 4-byte length differ.
        assertFalse(Arrays.equals(Arrays.copyOfRange(first, 4, 40), Arrays.copyOfRange(second, 4, 40)));
        assertCryptoRefused(aead, new byte[] {0, 0, 1, 0, 9}, new byte[0]);
    }

    @Test
    public void cDefault_saltedAead_salt8To12() throws Exception {
        SecretBytes keyBytes = new SecretBytes(cryptoRandom(32));
        for (int salt : new int[] {8, 12}) {
            byte[] ciphertext = cryptoRoundTrip(new SwitchingProtoAdapter(0).c(new SaltedAeadKey(new SaltedAeadParameters(salt), keyBytes, 1)), tinkPrefix(1));
            assertEquals(5 + salt + 12 + "attack at dawn".length() + 16, ciphertext.length);
        }
        for (int salt : new int[] {7, 13}) {
            assertThrows(GeneralSecurityException.class,
                    () -> new SwitchingProtoAdapter(0).c(new SaltedAeadKey(new SaltedAeadParameters(salt), keyBytes, 1)));
        }
    }

    @Test
    public void h_templates_thenA_parsesThemBack() throws Exception {
        K remote = new SwitchingProtoAdapter(21).h(KMS_TINK);
        assertEquals("type.googleapis.com/google.crypto.tink.KmsAeadKey", remote.b.getTypeUrl());
        assertEquals(PrefixKind.TINK, remote.b.getOutputPrefixType());
        RemoteAeadParameters parsed = (RemoteAeadParameters) new SwitchingProtoAdapter(22).a(remote);
        assertEquals("local-kms://test-key", parsed.keyUri);
        assertEquals(RemoteAeadVariants.Variant.TINK, parsed.variant);

        EnvelopeAeadParameters envelope = new EnvelopeAeadParameters("local-kms://kek", new DataKeyParameters(32), RemoteAeadVariants.Variant.NO_PREFIX);
        K template = new SwitchingProtoAdapter(0).h(envelope);
        assertEquals("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey", template.b.getTypeUrl());
        assertEquals(PrefixKind.RAW, template.b.getOutputPrefixType());
        EnvelopeAeadParameters back = (EnvelopeAeadParameters) new SwitchingProtoAdapter(0).a(template);
        assertEquals("local-kms://kek", back.kekUri);
        assertEquals(32, back.dekParameters.keySize);
        assertEquals(RemoteAeadVariants.Variant.NO_PREFIX, back.variant);
    }

    @Test
    public void a_wrongTypeUrlOrBadBytesRefused() throws Exception {
        K envelope = new SwitchingProtoAdapter(0).h(new EnvelopeAeadParameters("local-kms://kek", new DataKeyParameters(16), RemoteAeadVariants.Variant.TINK));
        assertThrows(IllegalArgumentException.class, () -> new SwitchingProtoAdapter(22).a(envelope));
        proto.KeyTemplateBuilder builder = proto.KeyTemplateProto.newBuilder();
        builder.setTypeUrl("type.googleapis.com/google.crypto.tink.KmsAeadKey");
        builder.setValue(new byte[] {10, 30, 'x'});
        builder.setOutputPrefixType(PrefixKind.TINK);
        K truncated = K.a((proto.KeyTemplateProto) builder.b());
        assertThrows(GeneralSecurityException.class, () -> new SwitchingProtoAdapter(22).a(truncated));
    }

    @Test
    public void j_serializesKeys_thenI_parsesVersion0Only() throws Exception {
        J_2 remote = new SwitchingProtoAdapter(23).j(RemoteAeadKey.create(KMS_TINK, 77));
        assertEquals(KeyMaterialKind.REMOTE, remote.d);
        assertEquals(PrefixKind.TINK, remote.e);
        RemoteAeadKey key = (RemoteAeadKey) new SwitchingProtoAdapter(24).i(remote);
        assertEquals("local-kms://test-key", key.parameters.keyUri);
        assertEquals(Integer.valueOf(77), key.idRequirement);
        assertSame(remote, new SwitchingProtoAdapter(6).j(new k_2(remote)));

        EnvelopeAeadParameters params = new EnvelopeAeadParameters("local-kms://kek", new DataKeyParameters(16), RemoteAeadVariants.Variant.NO_PREFIX);
        J_2 envelope = new SwitchingProtoAdapter(0).j(EnvelopeAeadKey.create(params, null));
        EnvelopeAeadKey parsed = (EnvelopeAeadKey) new SwitchingProtoAdapter(0).i(envelope);
        assertEquals("local-kms://kek", parsed.parameters.kekUri);
        assertEquals(16, parsed.parameters.dekParameters.keySize);

        // The same key proto with version (field 1) set to 1 is refused.
        byte[] version1 = aead.AeadWrapper.concat(new byte[] {8, 1}, remote.c);
        J_2 newer = J_2.a(remote.a, version1, KeyMaterialKind.REMOTE, PrefixKind.TINK, 77);
        assertThrows(GeneralSecurityException.class, () -> new SwitchingProtoAdapter(24).i(newer));
    }

    @Test
    public void createExtractors_kind7ContainerOthersStream() {
        byte[] mp4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm'}, mp3 = {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0};
        extractor.Extractor[] container = new SwitchingProtoAdapter(7).createExtractors();
        extractor.Extractor[] stream = new SwitchingProtoAdapter(0).createExtractors();
        assertTrue(container[0].sniff(new extractor.PeekableInput(mp4)));
        assertFalse(container[0].sniff(new extractor.PeekableInput(mp3)));
        assertTrue(stream[0].sniff(new extractor.PeekableInput(mp3)));
        assertFalse(stream[0].sniff(new extractor.PeekableInput(mp4)));
    }
}
