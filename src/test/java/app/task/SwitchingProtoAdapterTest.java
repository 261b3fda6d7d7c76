/*
 * Exercises SwitchingProtoAdapter, whose constructor integer selects which behaviour each call
 * performs: AEAD construction from keys, key templates, key serialization, media extractors,
 * Firestore messages, store settings and instance creation. A fresh adapter is built for every
 * call with the kind it needs, so tests share no adapter state. Shared state is static instead.
 * The JCA provider list is edited and restored by withoutCipher, fips.FipsGate.onlyFips is flipped
 * and reset in a finally block, and storeSend constructs a FirestoreInstances before each message.
 * Key tests encrypt, decrypt, tamper and compare output prefixes, while template and serialization
 * tests round-trip values and compare the fields that come back.
 */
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

    // --- key management: a, c, h, i, j (helper F) ---
    static final RemoteAeadParameters KMS = new RemoteAeadParameters("local-kms://k", RemoteAeadVariants.Variant.TINK);
    /**
     * Envelope parameters whose data key size of 16 must survive both the template round trip and
     * key serialization.
     */
    static final EnvelopeAeadParameters ENVELOPE = new EnvelopeAeadParameters("local-kms://kek", new DataKeyParameters(16), RemoteAeadVariants.Variant.TINK);

    /**
     * Deterministic key material: the first size bytes of a fixed 32-character ASCII string.
     * Callers here ask for 16 or 32, so Arrays.copyOf never pads with zeros.
     */
    static SecretBytes keyBytes(int size) {
        return new SecretBytes(Arrays.copyOf("0123456789abcdef0123456789abcdef".getBytes(), size));
    }

    @Test
    public void c_everyKindRoundTripsWithPrefixAndRefusesTampering() throws Exception {
        // Each row pairs an adapter kind with a key of the type that kind accepts, all with id 42,
        // so every ciphertext must carry the same prefix. Kind 13 receives a k_2 wrapping the
        // output of kind 23's j rather than a key object.
        Object[][] cases = {
                {13, new k_2(new SwitchingProtoAdapter(23).j(RemoteAeadKey.create(KMS, 42)))},
                {14, new CtrHmacKey(new CtrHmacParameters(16, "SHA256", 12), keyBytes(16), keyBytes(32), 42)},
                {15, new EaxKey(new EaxParameters(16, 16), keyBytes(16), 42)},
                {16, new GcmKey(new GcmParameters(12, 16), keyBytes(32), 42)},
                {17, new GcmSivKey(keyBytes(16), 42)},
                {18, new CipherKey(keyBytes(32), 42)},
                {19, RemoteAeadKey.create(KMS, 42)},
                {20, EnvelopeAeadKey.create(ENVELOPE, 42)},
                {0, new SaltedAeadKey(new SaltedAeadParameters(8), keyBytes(32), 42)}};
        for (Object[] c : cases) {
            // The cast fails with ClassCastException if c returns anything other than an
            // AeadPrimitive.
            AeadPrimitive aead = (AeadPrimitive) new SwitchingProtoAdapter((Integer) c[0]).c((keys.CryptoKey) c[1]);
            byte[] ct = aead.encrypt("msg".getBytes(), "ad".getBytes());
            // The first five bytes are a 1 followed by the id 42 written as four big-endian bytes
            // 0, 0, 0, 42.
            assertArrayEquals(new byte[] {1, 0, 0, 0, 42}, Arrays.copyOf(ct, 5));
            assertEquals("msg", new String(aead.decrypt(ct, "ad".getBytes())));
            // Wrong associated data must fail authentication, not return garbage.
            assertThrows(GeneralSecurityException.class, () -> aead.decrypt(ct, "other".getBytes()));
            // Flipping the lowest bit of the last byte must make decryption fail even with the
            // right associated data; the lambda above already captured ct, but it ran before this
            // mutation.
            ct[ct.length - 1] ^= 1;
            assertThrows(GeneralSecurityException.class, () -> aead.decrypt(ct, "ad".getBytes()));
            // Only kind 14 gets a length check: 5 prefix bytes, 16 and 12 from its parameters, and
            // the 3 message bytes, so the 3-byte plaintext is not padded.
            if ((Integer) c[0] == 14) assertEquals(5 + 16 + 3 + 12, ct.length);
        }
        // With every provider of ChaCha20-Poly1305 removed, kind 18 must still return a working
        // AEAD whose class is exactly AeadWrapper; null associated data is accepted on both calls.
        assertEquals("msg", withoutCipher("ChaCha20-Poly1305", () -> {
            AeadPrimitive fallback = (AeadPrimitive) new SwitchingProtoAdapter(18).c(new CipherKey(keyBytes(32), 42));
            assertSame(AeadWrapper.class, fallback.getClass());
            return new String(fallback.decrypt(fallback.encrypt("msg".getBytes(), null), null));
        }));
    }

    @Test
    public void c_refusesUnknownPrefixFipsBadSizesAndMissingGcmSiv() throws Exception {
        // s.a and s.c are copied unchanged into a new J_2, so UNKNOWN_PREFIX is the only
        // difference from a value that kind 13 accepts.
        J_2 s = new SwitchingProtoAdapter(23).j(RemoteAeadKey.create(KMS, 42));
        k_2 unknown = new k_2(J_2.a(s.a, s.c, KeyMaterialKind.REMOTE, PrefixKind.UNKNOWN_PREFIX, 42));
        assertThrows(GeneralSecurityException.class, () -> new SwitchingProtoAdapter(13).c(unknown));
        // Second EAX parameter 12 is refused, while 16, 16 round-trips above.
        assertThrows(GeneralSecurityException.class, () -> new SwitchingProtoAdapter(15).c(new EaxKey(new EaxParameters(16, 12), keyBytes(16), null)));
        // The flag is static, so the finally block clears it even if the assertion fails;
        // otherwise later tests would run in FIPS-only mode.
        fips.FipsGate.onlyFips = true;
        try {
            assertThrows(GeneralSecurityException.class, () -> new SwitchingProtoAdapter(15).c(new EaxKey(new EaxParameters(16, 16), keyBytes(16), null)));
        } finally {
            fips.FipsGate.onlyFips = false;
        }
        // GCM with 16, 16 and with 12, 12 are both refused, unlike the 12, 16 pair that
        // round-trips above.
        assertThrows(GeneralSecurityException.class, () -> new SwitchingProtoAdapter(16).c(new GcmKey(new GcmParameters(16, 16), keyBytes(16), null)));
        assertThrows(GeneralSecurityException.class, () -> new SwitchingProtoAdapter(16).c(new GcmKey(new GcmParameters(12, 12), keyBytes(16), null)));
        // Salted AEAD with 13 is refused, whereas 8 round-trips above.
        assertThrows(GeneralSecurityException.class, () -> new SwitchingProtoAdapter(0).c(new SaltedAeadKey(new SaltedAeadParameters(13), keyBytes(32), null)));
        // Without a GCM-SIV provider kind 17 throws IllegalStateException, unlike the ChaCha case,
        // which falls back to a wrapper.
        assertThrows(IllegalStateException.class, () -> withoutCipher("AES/GCM-SIV/NoPadding", () -> new SwitchingProtoAdapter(17).c(new GcmSivKey(keyBytes(16), null))));
    }

    // Runs the job while no provider offers the named cipher.
    static Object withoutCipher(String cipher, java.util.concurrent.Callable<Object> job) throws Exception {
        // all snapshots the provider order before anything is removed, so each removed provider
        // can be reinserted at its old 1-based position.
        java.util.List<java.security.Provider> all = Arrays.asList(java.security.Security.getProviders()), removed = new java.util.ArrayList<>();
        // Each pass fetches the cipher, records the provider that supplied it and removes that
        // provider by name. List.add always returns true, so the loop ends only when getInstance
        // throws a GeneralSecurityException.
        try {
            while (removed.add(javax.crypto.Cipher.getInstance(cipher).getProvider())) java.security.Security.removeProvider(removed.get(removed.size() - 1).getName());
        } catch (GeneralSecurityException none) {
            // The job runs only once no provider offers the cipher. Its result or exception passes
            // out after the finally block has reinserted the removed providers in removal order.
            return job.call();
        } finally {
            for (java.security.Provider p : removed) java.security.Security.insertProviderAt(p, all.indexOf(p) + 1);
        }
        // Reached only if the loop ended without a GeneralSecurityException, which add always
        // returning true rules out.
        return null;
    }

    @Test
    public void eax_matchesPublishedTestVector() throws Exception {
        java.util.HexFormat hex = java.util.HexFormat.of();
        // The vector bytes are decrypted as given, with a null id requirement and no 5-byte prefix
        // prepended as in the round-trip cases.
        AeadPrimitive eax = (AeadPrimitive) new SwitchingProtoAdapter(15).c(new EaxKey(new EaxParameters(16, 16), new SecretBytes(hex.parseHex("912E9D6682636937E349A5DAB502BB70")), null));
        byte[] ct = hex.parseHex("BECAF043B0A23D843194BA972C66DEBD19DD5C4C9331049D0BDAB0277408F67967E5");
        assertArrayEquals(hex.parseHex("F7FB"), eax.decrypt(ct, hex.parseHex("FA3BFD4806EB53FA")));
    }

    @Test
    public void h_templatesParseBackThroughA() throws Exception {
        // Kind 21's h must produce a KmsAeadKey template with TINK output prefix, and kind 22's a
        // must recover the key URI and variant from it.
        K remote = new SwitchingProtoAdapter(21).h(KMS);
        assertEquals("type.googleapis.com/google.crypto.tink.KmsAeadKey " + PrefixKind.TINK, remote.b.getTypeUrl() + " " + remote.b.getOutputPrefixType());
        RemoteAeadParameters p = (RemoteAeadParameters) new SwitchingProtoAdapter(22).a(remote);
        assertEquals("local-kms://k TINK", p.keyUri + " " + p.variant);
        // Kind 0 handles envelope parameters in both directions, keeping the KEK URI, data key
        // size 16 and variant.
        K envelope = new SwitchingProtoAdapter(0).h(ENVELOPE);
        assertEquals("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey", envelope.b.getTypeUrl());
        EnvelopeAeadParameters e = (EnvelopeAeadParameters) new SwitchingProtoAdapter(0).a(envelope);
        assertEquals("local-kms://kek 16 TINK", e.kekUri + " " + e.dekParameters.keySize + " " + e.variant);
    }

    @Test
    public void a_refusesWrongTypeUrlAndBadBytes() throws Exception {
        K envelope = new SwitchingProtoAdapter(0).h(ENVELOPE);
        // An envelope template passed to kind 22 is refused with IllegalArgumentException, a
        // different exception from the malformed-bytes case below.
        assertThrows(IllegalArgumentException.class, () -> new SwitchingProtoAdapter(22).a(envelope));
        proto.KeyTemplateBuilder b = proto.KeyTemplateProto.newBuilder();
        b.setTypeUrl("type.googleapis.com/google.crypto.tink.KmsAeadKey");
        // These three value bytes do not parse as the expected message, so a must report
        // GeneralSecurityException.
        b.setValue(new byte[] {10, 30, 'x'});
        assertThrows(GeneralSecurityException.class, () -> new SwitchingProtoAdapter(22).a(K.a((proto.KeyTemplateProto) b.b())));
    }

    @Test
    public void j_serializesKeysAndIParsesThemBackVersion0Only() throws Exception {
        J_2 remote = new SwitchingProtoAdapter(23).j(RemoteAeadKey.create(KMS, 77));
        // Passing j a k_2 that wraps an existing J_2 returns that very instance, not a copy.
        assertSame(remote, new SwitchingProtoAdapter(6).j(new k_2(remote)));
        RemoteAeadKey key = (RemoteAeadKey) new SwitchingProtoAdapter(24).i(remote);
        // Key URI, id 77 and the TINK prefix kind all survive j followed by i.
        assertEquals("local-kms://k 77 " + PrefixKind.TINK, key.parameters.keyUri + " " + key.idRequirement + " " + remote.e);
        // The envelope key makes the same round trip through kind 0, keeping KEK URI, data key
        // size 16 and id 5.
        EnvelopeAeadKey parsed = (EnvelopeAeadKey) new SwitchingProtoAdapter(0).i(new SwitchingProtoAdapter(0).j(EnvelopeAeadKey.create(ENVELOPE, 5)));
        assertEquals("local-kms://kek 16 5", parsed.parameters.kekUri + " " + parsed.parameters.dekParameters.keySize + " " + parsed.idRequirement);
        // Prepending two bytes to remote.c, with everything else unchanged, builds the value named
        // version1; i must refuse it while accepting the unmodified remote above.
        J_2 version1 = J_2.a(remote.a, AeadWrapper.concat(new byte[] {8, 1}, remote.c), KeyMaterialKind.REMOTE, PrefixKind.TINK, 77);
        assertThrows(GeneralSecurityException.class, () -> new SwitchingProtoAdapter(24).i(version1));
    }

    @Test
    public void createExtractors_kind7ContainerElseStream() {
        // mp4 holds a minimal 8-byte box whose type reads ftyp; mp3 holds two header bytes of a
        // stream file.
        byte[] mp4 = {0, 0, 0, 8, 'f', 't', 'y', 'p'}, mp3 = {(byte) 0xFF, (byte) 0xFB};
        // Kind 7's first extractor recognises the container bytes; kind 0's first recognises the
        // stream bytes and rejects the container bytes.
        assertTrue(new SwitchingProtoAdapter(7).createExtractors()[0].sniff(new extractor.PeekableInput(mp4)));
        assertTrue(new SwitchingProtoAdapter(0).createExtractors()[0].sniff(new extractor.PeekableInput(mp3)));
        assertFalse(new SwitchingProtoAdapter(0).createExtractors()[0].sniff(new extractor.PeekableInput(mp4)));
    }

    /**
     * Sends one message through onMessage for the given kind and waits up to nine seconds for the
     * reply, returning element 0 of the reply list. A timeout surfaces as TimeoutException. The
     * args are copied into a mutable ArrayList.
     */
    static Object storeSend(int kind, Object... args) throws Exception {
        new FirestoreInstances(org.robolectric.RuntimeEnvironment.getApplication());
        java.util.concurrent.CompletableFuture<Object> reply = new java.util.concurrent.CompletableFuture<>();
        new SwitchingProtoAdapter(kind).onMessage(new java.util.ArrayList<>(Arrays.asList(args)), reply::complete);
        return ((java.util.List) reply.get(9, java.util.concurrent.TimeUnit.SECONDS)).get(0);
    }

    /**
     * Builds request args holding a single field n; a null n still leaves key n in the map, mapped
     * to null.
     */
    static RequestArgs storeDoc(String path, Long n) {
        RequestArgs r = new RequestArgs();
        r.path = path;
        r.data = new java.util.HashMap<>(java.util.Collections.singletonMap("n", n));
        return r;
    }

    /**
     * Aggregate spec over field n with the given type code.
     */
    static AggregateSpec storeSpec(int type) {
        AggregateSpec spec = new AggregateSpec();
        spec.type = type;
        spec.field = "n";
        return spec;
    }

    @Test
    public void storeMessages() throws Exception {
        // Every message below names app sp, so all of them work on the same store instance.
        FirestoreRef app = new FirestoreRef();
        app.appName = "sp";
        // Kind 0 creates d1, d2 and d3 with n of 1, 2 and 3. Kind 1 then sets d3 to 10, and kind 3
        // on d1 leaves it reading back with null data.
        for (long i = 1; i <= 3; i++) storeSend(0, app, storeDoc("c/d" + i, i));
        storeSend(1, app, storeDoc("c/d3", 10L));
        storeSend(3, app, storeDoc("c/d1", null));
        QueryParameters q = new QueryParameters();
        // The first query result is d3 with n 10, so this flag orders by n descending.
        q.orderBy = java.util.List.of(java.util.List.of("n", true));
        // TreeMap sorts keys so map output is stable. With d1's data gone, d2 (n 2) and d3 (n 10)
        // remain, and types 1, 2 and 3 yield 2, 12 and 6.0, the count, sum and mean of those two
        // values.
        assertEquals("{data={n=2}, path=c/d2} {data=null, path=c/d1} {data={n=10}, path=c/d3} [{field=n, type=1, value=2}, {field=n, type=2, value=12}, {field=n, type=3, value=6.0}]",
                new java.util.TreeMap<>((java.util.Map) storeSend(2, app, storeDoc("c/d2", null))) + " " + new java.util.TreeMap<>((java.util.Map) storeSend(2, app, storeDoc("c/d1", null)))
                + " " + new java.util.TreeMap<>((java.util.Map) ((java.util.List) storeSend(4, app, "c", false, q, null)).get(0))
                + " " + storeSend(5, app, "c", q, 0, java.util.List.of(storeSpec(1), storeSpec(2), storeSpec(3)), false));
        // These failures are thrown straight out of storeSend rather than arriving as a reply. A 1
        // in the fourth argument gives ArrayIndexOutOfBoundsException, and an empty spec list
        // gives IndexOutOfBoundsException.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> storeSend(5, app, "c", q, 1, java.util.List.of(storeSpec(1)), false));
        assertThrows(IndexOutOfBoundsException.class, () -> storeSend(5, app, "c", q, 0, java.util.List.of(), false));
    }

    @Test
    public void storeApplySettings() {
        store.StoreSettings s = new store.StoreSettings();
        // Default settings give a disk provider and disabling persistence gives a memory one.
        // Setting a cache config then gives disk again even with persistence still off.
        Object persisted = new SwitchingProtoAdapter(0).apply(s);
        s.persistenceEnabled = false;
        Object memory = new SwitchingProtoAdapter(0).apply(s);
        s.cacheConfig = new store.DiskCacheConfig();
        assertEquals("Disk Memory Disk", persisted.getClass().getSimpleName().replace("ComponentProvider", "") + " " + memory.getClass().getSimpleName().replace("ComponentProvider", "")
                + " " + new SwitchingProtoAdapter(0).apply(s).getClass().getSimpleName().replace("ComponentProvider", ""));
    }

    @Test
    public void storeCreateFromContainer() throws Exception {
        Object context = org.robolectric.RuntimeEnvironment.getApplication();
        // The factory answers each requested type: the application Context, a database path
        // string, default settings, and a new kind 0 adapter for anything else.
        com.google.firebase.firestore.FirebaseFirestore f = (com.google.firebase.firestore.FirebaseFirestore) new SwitchingProtoAdapter(0).create(t -> t == android.content.Context.class
                ? context : t == String.class ? "projects/p/databases/d" : t == store.StoreSettings.class ? new store.StoreSettings() : new SwitchingProtoAdapter(0));
        // A freshly created database has no document c/a.
        assertFalse(DispatchTaskTest.storeAwait(f.d("c/a").get()).isFoundDocument());
    }
}
