/*
 * Holds one int, kind, fixed at construction, and uses it to pick the behaviour of each interface
 * method. The behaviours are unrelated: parsing and writing remote-AEAD and envelope-AEAD key
 * templates and keys as protobuf messages, building AEAD primitives from typed keys, choosing a
 * disk or memory component provider from store settings, creating extractors, and turning
 * platform-channel messages into tasks on a shared thread pool. A kind value only matters to the
 * methods whose switch names it. Every other method falls to its default branch, and apply and
 * create ignore kind altogether. Apart from kind there is no shared state, and no call order is
 * required.
 */
package app.task;

import runner.ActionRunnable;

import keys.CryptoKey;

import com.google.crypto.tink.internal.E_2;
import com.google.crypto.tink.internal.J_2;
import com.google.crypto.tink.internal.K;
import com.google.crypto.tink.internal.k_2;
import com.google.crypto.tink.internal.x_2;
import com.google.crypto.tink.internal.z_2;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.firebase.firestore.FirestoreRegistrar;

import store.AggregateField;
import store.AggregateRequest;
import store.AverageAggregate;
import store.CacheConfig;
import store.CountAggregate;
import store.DiskCacheConfig;
import store.FieldReference;
import store.StoreQuery;
import store.StoreSettings;
import store.SumAggregate;

import aead.AeadWrapper;
import aead.CipherKey;
import aead.CtrHmacKey;
import aead.CtrHmacParameters;
import aead.DataKeyParameters;
import aead.EaxKey;
import aead.EaxParameters;
import aead.EnvelopeAead;
import aead.EnvelopeAeadFormats;
import aead.EnvelopeAeadKey;
import aead.EnvelopeAeadParameters;
import aead.GcmKey;
import aead.GcmParameters;
import aead.GcmSivKey;
import aead.RemoteAeadKey;
import aead.RemoteAeadParameters;
import aead.RemoteAeadVariants;
import aead.SaltedAeadKey;

import aggregate.AggregateTask;
import channel.MessageHandler;
import cipher.GcmSivAead;
import cipher.ProviderAead;
import cipher.SaltedAead;
import collect.ItemList;
import component.ComponentContainer;
import component.ComponentFactory;
import container.ContainerExtractor;
import core.AeadPrimitive;
import core.KeyParams;
import core.KeysetEntry;
import core.RemoteClients;
import enums.EnumSupport;
import extractor.Extractor;
import extractor.ExtractorFactory;
import fips.FipsGate;
import function.Transform;
import messaging.Reply;
import policy.Compatibility;
import provider.CipherSupplier;
import provider.DiskComponentProvider;
import provider.MemoryComponentProvider;
import query.QueryTask;
import remote.RemoteAead;
import reply.ResultReply;
import siv.SivSettings;
import stream.StreamExtractor;
import subtle.AesCtrCipher;
import subtle.AesEaxCipher;
import subtle.EncryptThenMacAead;
import subtle.HmacFunction;
import subtle.TruncatedMac;
import template.TemplateConverter;

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.spec.SecretKeySpec;

import proto.EnvelopeAeadFormatProto;
import proto.EnvelopeAeadKeyProto;
import proto.KeyMaterialKind;
import proto.KeyTemplateBuilder;
import proto.KeyTemplateProto;
import proto.PrefixKind;
import proto.RemoteAeadFormatProto;
import proto.RemoteAeadKeyProto;

public final class SwitchingProtoAdapter implements MessageHandler, com.google.crypto.tink.internal.h_2, ExtractorFactory,
        Transform, ComponentFactory, E_2, z_2, x_2, com.google.crypto.tink.internal.f_2 {

    // Selects which behaviour each implemented method performs.
    public final int kind;

    /**
     * No check ties kind to the case labels used below, so a value no switch names (for example
     * 99) takes the default branch of every method. That branch then casts its input to whatever
     * type it expects.
     */
    public SwitchingProtoAdapter(int kind) {
        this.kind = kind;
    }

    private void consume(KeysetEntry entry) {
    }

    /**
     * Turns a serialized template into a parameters object. Kind 22 handles the remote-AEAD type
     * URL, and every other kind handles the envelope-AEAD one.
     */
    @Override
    public KeyParams a(K serialization) throws GeneralSecurityException {
        switch (kind) {
            case 22: {
                KeyTemplateProto keyProto = serialization.b;
                // A wrong type URL raises an unchecked IllegalArgumentException rather than
                // GeneralSecurityException, so callers that catch only the checked exception will
                // not see it.
                if (!keyProto.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.KmsAeadKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to LegacyKmsAeadProtoSerialization.parseParameters: " + keyProto.getTypeUrl());
                }
                try {
                    // Parsing uses the empty extension registry, so no extensions are recognised
                    // in the payload. The key URI and the output prefix type together fully define
                    // the returned parameters.
                    RemoteAeadFormatProto kmsAeadKeyFormat = RemoteAeadFormatProto.parseFrom(keyProto.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                    String keyUri = kmsAeadKeyFormat.getKeyUri();
                    return new RemoteAeadParameters(keyUri, RemoteAeadVariants.fromOutputPrefixType(keyProto.getOutputPrefixType()));
                } catch (InvalidProtocolBufferException e) {
                    throw new GeneralSecurityException("Parsing KmsAeadKeyFormat failed: ", e);
                }
            }
            default: {
                KeyTemplateProto keyProto = serialization.b;
                if (!keyProto.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to LegacyKmsEnvelopeAeadProtoSerialization.parseParameters: " + keyProto.getTypeUrl());
                }
                try {
                    EnvelopeAeadFormatProto kmsEnvelopeAeadKeyFormat = EnvelopeAeadFormatProto.parseFrom(keyProto.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                    // The envelope format and the template's output prefix type are combined by
                    // EnvelopeAeadFormats.fromFormat, which decides the resulting parameters and
                    // variant.
                    return EnvelopeAeadFormats.fromFormat(kmsEnvelopeAeadKeyFormat, keyProto.getOutputPrefixType());
                } catch (InvalidProtocolBufferException e) {
                    throw new GeneralSecurityException("Parsing KmsEnvelopeAeadKeyFormat failed: ", e);
                }
            }
        }
    }

    /**
     * Ignores kind. The input must be a StoreSettings, or the cast throws ClassCastException.
     */
    @Override
    public Object apply(Object obj) {
        StoreSettings settings = (StoreSettings) obj;
        CacheConfig cacheConfig = settings.cacheConfig;
        // An explicit cache config wins over the flag. For example, a DiskCacheConfig gives disk,
        // any other config gives memory even when persistenceEnabled is true, and a null config
        // falls back to persistenceEnabled alone.
        if (cacheConfig != null ? cacheConfig instanceof DiskCacheConfig : settings.persistenceEnabled) {
            return new DiskComponentProvider(settings);
        }
        return new MemoryComponentProvider(settings);
    }

    /**
     * Kind 7 yields a ContainerExtractor and every other kind a StreamExtractor. Each call returns
     * a fresh one-element array.
     */
    @Override
    public Extractor[] createExtractors() {
        switch (kind) {
            case 7:
                return new Extractor[]{new ContainerExtractor()};
            default:
                return new Extractor[]{new StreamExtractor()};
        }
    }

    /**
     * Builds a primitive from a typed key. The case picks the cast, so a key of the wrong class
     * for this kind fails with ClassCastException.
     */
    @Override
    public Object c(CryptoKey input) throws GeneralSecurityException {
        switch (kind) {
            case 13: {
                k_2 legacyKey = (k_2) input;
                J_2 serialization = legacyKey.a;
                // k_2.u runs on the serialization before the registry lookup, which uses the type
                // URL in serialization.a and the value in serialization.c.
                k_2.u(serialization);
                AeadPrimitive primitive = (AeadPrimitive) com.google.crypto.tink.internal.d_2.d.a(AeadPrimitive.class, serialization.a).a(serialization.c);
                PrefixKind outputPrefixType = serialization.e;
                // The prefix depends on the output prefix type's ordinal. Ordinal 1 uses v_2.b on
                // serialization.f, ordinals 2 and 4 share v_2.a on the same value, and ordinal 3
                // uses a fixed value that does not depend on f. Ordinal 0 or any value above 4
                // throws.
                int ordinal = outputPrefixType.ordinal();
                byte[] prefix;
                if (ordinal == 1) {
                    prefix = com.google.crypto.tink.internal.v_2.b(serialization.f).b();
                } else if (ordinal == 2 || ordinal == 4) {
                    prefix = com.google.crypto.tink.internal.v_2.a(serialization.f).b();
                } else if (ordinal == 3) {
                    prefix = com.google.crypto.tink.internal.v_2.a.b();
                } else {
                    throw new GeneralSecurityException("unknown output prefix type " + outputPrefixType);
                }
                return new AeadWrapper(primitive, prefix);
            }
            case 14: {
                CtrHmacKey key = (CtrHmacKey) input;
                CtrHmacParameters params = key.parameters;
                // The AES-CTR half takes the AES key bytes and the IV size. The HMAC half gets a
                // separate key, so the two keys are never mixed.
                AesCtrCipher ctrCipher = new AesCtrCipher(key.aesKeyBytes.value.toByteArray(), params.ivSize);
                // The MAC algorithm name is "HMAC" followed by hashType's string form. For
                // example, a hash type that prints as SHA256 gives HMACSHA256.
                HmacFunction hmac = new HmacFunction("HMAC" + params.hashType, new SecretKeySpec(key.hmacKeyBytes.value.toByteArray(), "HMAC"));
                int tagSize = params.tagSize;
                // The same tagSize truncates the MAC output and is passed to EncryptThenMacAead,
                // so the two stay consistent.
                TruncatedMac mac = new TruncatedMac(hmac, tagSize);
                return new EncryptThenMacAead(ctrCipher, mac, tagSize, key.outputPrefix.toByteArray());
            }
            case 15: {
                EaxKey eaxKey = (EaxKey) input;
                Compatibility fipsCompatibility = AesEaxCipher.FIPS;
                // The gate is checked before any key material is read, so a refused mode fails
                // without touching the key bytes.
                if (!FipsGate.allows(1)) {
                    throw new GeneralSecurityException("Can not use AES-EAX in FIPS-mode.");
                }
                EaxParameters eaxParams = eaxKey.parameters;
                // Only 16-byte tags are accepted. For example, tagSize 12 throws here, while the
                // IV size is passed on without a check.
                if (eaxParams.tagSize != 16) {
                    throw new GeneralSecurityException("AesEaxJce only supports 16 byte tag size, not " + eaxParams.tagSize);
                }
                return new AesEaxCipher(eaxKey.keyBytes.value.toByteArray(), eaxParams.ivSize, eaxKey.outputPrefix.toByteArray());
            }
            case 16: {
                GcmKey gcmKey = (GcmKey) input;
                GcmParameters gcmParams = gcmKey.parameters;
                // Both checks run before the key is used: IV must be 12 and tag must be 16. For
                // example, ivSize 16 fails on the first check even if the tag is valid. Unlike the
                // other cases, outputPrefix is passed as it is here, not converted with
                // toByteArray.
                if (gcmParams.ivSize != 12) {
                    throw new GeneralSecurityException("Expected IV Size 12, got " + gcmParams.ivSize);
                }
                int tagSize = gcmParams.tagSize;
                if (tagSize != 16) {
                    throw new GeneralSecurityException("Expected tag Size 16, got " + tagSize);
                }
                return new AeadWrapper(gcmKey.keyBytes.value.toByteArray(), gcmKey.outputPrefix);
            }
            case 17: {
                GcmSivKey sivKey = (GcmSivKey) input;
                Compatibility sivCompatibility = SivSettings.COMPATIBILITY;
                CipherSupplier cipherSupplier = new CipherSupplier(9);
                byte[] sharedBytes = GcmSivAead.SHARED_BYTES;
                // Support is tested on a fresh instance from CipherSupplier.newInstance(), while
                // the AEAD itself receives the supplier built with 9. When support is missing, the
                // code throws IllegalStateException, not GeneralSecurityException.
                if (GcmSivAead.isSupported(CipherSupplier.newInstance())) {
                    return new GcmSivAead(sivKey.keyBytes.value.toByteArray(), sivKey.outputPrefix.toByteArray(), cipherSupplier);
                }
                throw new IllegalStateException("Cipher does not implement AES GCM SIV.");
            }
            case 18: {
                CipherKey cipherKey = (CipherKey) input;
                // The first getCipher call only probes for a provider. If it throws, an
                // AeadWrapper built with the mode value 3 is returned instead. Otherwise getCipher
                // runs a second time to obtain the provider for ProviderAead.
                try {
                    ProviderAead.getCipher();
                } catch (GeneralSecurityException e) {
                    return new AeadWrapper(cipherKey.keyBytes.value.toByteArray(), 3, cipherKey.outputPrefix.toByteArray());
                }
                return new ProviderAead(cipherKey.keyBytes.value.toByteArray(), cipherKey.outputPrefix.toByteArray(), ProviderAead.getCipher().getProvider());
            }
            case 19: {
                RemoteAeadKey remoteKey = (RemoteAeadKey) input;
                // The same key URI both picks the remote client and names the AEAD asked of it.
                // The result is wrapped so the key's output prefix is applied.
                return new AeadWrapper(RemoteClients.forUri(remoteKey.parameters.keyUri).getAead(remoteKey.parameters.keyUri), remoteKey.outputPrefix.toByteArray());
            }
            case 20: {
                EnvelopeAeadKey envelopeKey = (EnvelopeAeadKey) input;
                EnvelopeAeadParameters envelopeParams = envelopeKey.parameters;
                DataKeyParameters dekParameters = envelopeParams.dekParameters;
                // The remote AEAD is fetched before the data-key template is converted, so a
                // lookup failure surfaces before any template error.
                RemoteAead remoteAead = RemoteClients.forUri(envelopeParams.kekUri).getAead(envelopeParams.kekUri);
                byte[] sharedBytes = EnvelopeAead.SHARED_BYTES;
                try {
                    // The data-key parameters are turned into template bytes and parsed back into
                    // a KeyTemplateProto for EnvelopeAead. A parse failure is rethrown as
                    // GeneralSecurityException.
                    return new AeadWrapper(new EnvelopeAead(KeyTemplateProto.parseFrom(TemplateConverter.toProto(dekParameters), ExtensionRegistryLite.getEmptyRegistry()), remoteAead), envelopeKey.outputPrefix.toByteArray());
                } catch (InvalidProtocolBufferException e) {
                    throw new GeneralSecurityException(e);
                }
            }
            default: {
                SaltedAeadKey saltedKey = (SaltedAeadKey) input;
                int saltSize = saltedKey.parameters.saltSize;
                // The salt size bounds are inclusive. For example, 8 and 12 are accepted, while 7
                // and 13 throw before the key bytes are read.
                if (saltSize < 8 || saltSize > 12) {
                    throw new GeneralSecurityException("invalid salt size");
                }
                return new SaltedAead(saltedKey.keyBytes.value.toByteArray(), saltedKey.outputPrefix, saltedKey.parameters.saltSize);
            }
        }
    }

    /**
     * Each branch unpacks a positional ArrayList and wraps the reply in a ResultReply with its own
     * code (12 through 17). It then hands a task to the shared cached thread pool and returns at
     * once, so the answer is sent later from that task. A wrong argument count or type throws on
     * the calling thread.
     */
    @Override
    public void onMessage(Object message, Reply reply) {
        switch (kind) {
            case 0: {
                ArrayList result = new ArrayList();
                ArrayList args = (ArrayList) message;
                FirestoreRef ref = (FirestoreRef) args.get(0);
                RequestArgs requestArgs = (RequestArgs) args.get(1);
                ResultReply wrappedReply = new ResultReply(result, reply, 12);
                FlutterFirebasePlugin.cachedThreadPool.execute(new ActionRunnable(ref, requestArgs, wrappedReply, 28));
                return;
            }
            case 1: {
                ArrayList result = new ArrayList();
                ArrayList args = (ArrayList) message;
                FirestoreRef ref = (FirestoreRef) args.get(0);
                RequestArgs requestArgs = (RequestArgs) args.get(1);
                ResultReply wrappedReply = new ResultReply(result, reply, 13);
                // This branch uses DispatchTask where its neighbours use ActionRunnable. The
                // argument order matches case 0.
                FlutterFirebasePlugin.cachedThreadPool.execute(new DispatchTask(ref, requestArgs, wrappedReply, 1));
                return;
            }
            case 2: {
                ArrayList result = new ArrayList();
                ArrayList args = (ArrayList) message;
                FirestoreRef ref = (FirestoreRef) args.get(0);
                RequestArgs requestArgs = (RequestArgs) args.get(1);
                ResultReply wrappedReply = new ResultReply(result, reply, 14);
                // ref and requestArgs are passed in the opposite order from cases 0 and 3, and the
                // last argument differs as well (29 versus 28 and 27).
                FlutterFirebasePlugin.cachedThreadPool.execute(new ActionRunnable(requestArgs, ref, wrappedReply, 29));
                return;
            }
            case 3: {
                ArrayList result = new ArrayList();
                ArrayList args = (ArrayList) message;
                FirestoreRef ref = (FirestoreRef) args.get(0);
                RequestArgs requestArgs = (RequestArgs) args.get(1);
                ResultReply wrappedReply = new ResultReply(result, reply, 15);
                FlutterFirebasePlugin.cachedThreadPool.execute(new ActionRunnable(ref, requestArgs, wrappedReply, 27));
                return;
            }
            case 4: {
                ArrayList result = new ArrayList();
                ArrayList args = (ArrayList) message;
                FirestoreRef ref = (FirestoreRef) args.get(0);
                String path = (String) args.get(1);
                Boolean isCollectionGroup = (Boolean) args.get(2);
                QueryParameters parameters = (QueryParameters) args.get(3);
                QueryOptions options = (QueryOptions) args.get(4);
                ResultReply wrappedReply = new ResultReply(result, reply, 16);
                // Takes five arguments. The query options go first to QueryTask even though they
                // arrive last in the message.
                FlutterFirebasePlugin.cachedThreadPool.execute(new QueryTask(options, ref, path, isCollectionGroup, parameters, wrappedReply, 1));
                return;
            }
            default: {
                ArrayList result = new ArrayList();
                ArrayList args = (ArrayList) message;
                FirestoreRef ref = (FirestoreRef) args.get(0);
                String path = (String) args.get(1);
                QueryParameters parameters = (QueryParameters) args.get(2);
                // The integer at position 3 indexes the array from EnumSupport.valuesOf(1). An
                // index outside that array throws ArrayIndexOutOfBoundsException before anything
                // is queued.
                int source = EnumSupport.valuesOf(1)[((Integer) args.get(3)).intValue()];
                List specs = (List) args.get(4);
                Boolean isCollectionGroup = (Boolean) args.get(5);
                ResultReply wrappedReply = new ResultReply(result, reply, 17);
                // The query is resolved synchronously from the instance, path, collection-group
                // flag and parameters. Only the aggregate request is run in the background.
                StoreQuery query = com.facebook.imagepipeline.nativecode.c_2.z(FirestoreInstances.resolve(ref), path, isCollectionGroup, parameters);
                ArrayList fields = new ArrayList();
                // Ordinal 0 becomes a count with no field, 1 a sum and 2 an average, each over the
                // spec's field. Any other ordinal adds nothing. For example, specs [count, sum
                // over price] give the fields [count, sum(price)].
                for (AggregateSpec spec : (List<AggregateSpec>) specs) {
                    int ordinal = EnumSupport.ordinalOf(spec.type);
                    if (ordinal != 0) {
                        if (ordinal == 1) {
                            fields.add(new SumAggregate(FieldReference.parse(spec.field), "sum"));
                        } else if (ordinal == 2) {
                            fields.add(new AverageAggregate(FieldReference.parse(spec.field), "average"));
                        }
                    } else {
                        fields.add(new CountAggregate(null, "count"));
                    }
                }
                // The first field is taken separately from the rest. An empty spec list, or one
                // whose entries all add nothing, makes get(0) throw IndexOutOfBoundsException, so
                // no task is submitted.
                AggregateField first = (AggregateField) fields.get(0);
                AggregateField[] rest = (AggregateField[]) fields.subList(1, fields.size()).toArray(new AggregateField[0]);
                // getClass throws NullPointerException when the query is null, which stops the
                // request before it is built.
                query.getClass();
                ItemList aggregates = new ItemList();
                aggregates.add(first);
                // The aggregates keep the spec order: first, then the rest. In the example above,
                // count comes before sum.
                aggregates.addAll(Arrays.asList(rest));
                AggregateRequest request = new AggregateRequest(query, aggregates);
                // The original specs list goes to the task along with the built request, so
                // results can be matched back to what the caller asked for.
                FlutterFirebasePlugin.cachedThreadPool.execute(new AggregateTask(request, source, specs, wrappedReply, 1));
                return;
            }
        }
    }

    /**
     * Ignores kind and delegates to FirestoreRegistrar with the given container.
     */
    @Override
    public Object create(ComponentContainer container) {
        return FirestoreRegistrar.a(container);
    }

    /**
     * Writes parameters into a template. Kind 21 writes the remote-AEAD type URL and every other
     * kind the envelope-AEAD one, which are the URLs a() checks for.
     */
    @Override
    public K h(KeyParams params) throws GeneralSecurityException {
        switch (kind) {
            case 21: {
                RemoteAeadParameters remoteParams = (RemoteAeadParameters) params;
                KeyTemplateBuilder templateBuilder = KeyTemplateProto.newBuilder();
                templateBuilder.setTypeUrl("type.googleapis.com/google.crypto.tink.KmsAeadKey");
                com.google.crypto.tink.shaded.protobuf.u_2 formatBuilder = RemoteAeadFormatProto.newBuilder();
                formatBuilder.f();
                // The key URI is the only field written into the remote-AEAD format before it is
                // serialized into the template value.
                RemoteAeadFormatProto.setKeyUri((RemoteAeadFormatProto) formatBuilder.b, remoteParams.keyUri);
                templateBuilder.setValue(((RemoteAeadFormatProto) formatBuilder.b()).f());
                // The output prefix type comes from the parameters' variant, mirroring the mapping
                // from prefix type to variant in a().
                templateBuilder.setOutputPrefixType(RemoteAeadVariants.toOutputPrefixType(remoteParams.variant));
                return K.a((KeyTemplateProto) templateBuilder.b());
            }
            default: {
                EnvelopeAeadParameters envelopeParams = (EnvelopeAeadParameters) params;
                KeyTemplateBuilder templateBuilder = KeyTemplateProto.newBuilder();
                templateBuilder.setTypeUrl("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey");
                // The envelope format is built by EnvelopeAeadFormats.toFormat, and the prefix
                // type comes from the variant.
                templateBuilder.setValue(EnvelopeAeadFormats.toFormat(envelopeParams).f());
                templateBuilder.setOutputPrefixType(EnvelopeAeadFormats.toOutputPrefixType(envelopeParams.variant));
                return K.a((KeyTemplateProto) templateBuilder.b());
            }
        }
    }

    /**
     * Parses a key. Kind 24 handles remote-AEAD keys and every other kind envelope-AEAD keys. As
     * in a(), a type-URL mismatch is unchecked while a parse failure is checked.
     */
    @Override
    public CryptoKey i(J_2 serialization) throws GeneralSecurityException {
        switch (kind) {
            case 24: {
                if (!serialization.a.equals("type.googleapis.com/google.crypto.tink.KmsAeadKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to LegacyKmsAeadProtoSerialization.parseKey");
                }
                try {
                    RemoteAeadKeyProto kmsAeadKey = RemoteAeadKeyProto.parseFrom(serialization.c, ExtensionRegistryLite.getEmptyRegistry());
                    // Only version 0 is accepted. For example, version 1 throws a
                    // GeneralSecurityException whose text includes the whole parsed message.
                    if (kmsAeadKey.getVersion() != 0) {
                        throw new GeneralSecurityException("KmsAeadKey are only accepted with version 0, got " + kmsAeadKey);
                    }
                    RemoteAeadFormatProto kmsAeadKeyFormat = kmsAeadKey.getParams();
                    // The variant comes from serialization.e and the id requirement from
                    // serialization.f, both outside the key payload.
                    return RemoteAeadKey.create(new RemoteAeadParameters(kmsAeadKeyFormat.getKeyUri(), RemoteAeadVariants.fromOutputPrefixType(serialization.e)), serialization.f);
                } catch (InvalidProtocolBufferException e) {
                    throw new GeneralSecurityException("Parsing KmsAeadKey failed: ", e);
                }
            }
            default: {
                if (!serialization.a.equals("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to LegacyKmsEnvelopeAeadProtoSerialization.parseKey");
                }
                try {
                    EnvelopeAeadKeyProto kmsEnvelopeAeadKey = EnvelopeAeadKeyProto.parseFrom(serialization.c, ExtensionRegistryLite.getEmptyRegistry());
                    if (kmsEnvelopeAeadKey.getVersion() != 0) {
                        throw new GeneralSecurityException("KmsEnvelopeAeadKeys are only accepted with version 0, got " + kmsEnvelopeAeadKey);
                    }
                    // The envelope parameters are rebuilt from the embedded format and the prefix
                    // type by the same fromFormat used in a().
                    return EnvelopeAeadKey.create(EnvelopeAeadFormats.fromFormat(kmsEnvelopeAeadKey.getParams(), serialization.e), serialization.f);
                } catch (InvalidProtocolBufferException e) {
                    throw new GeneralSecurityException("Parsing KmsEnvelopeAeadKey failed: ", e);
                }
            }
        }
    }

    /**
     * Serializes a key. Kind 6 returns the wrapped serialization, kind 23 writes a remote-AEAD
     * key, and every other kind an envelope-AEAD key.
     */
    @Override
    public J_2 j(CryptoKey input) throws GeneralSecurityException {
        switch (kind) {
            case 6: {
                J_2 serialization = ((k_2) input).a;
                // k_2.u runs before the existing serialization is returned as it is, matching the
                // first step of case 13 in c().
                k_2.u(serialization);
                return serialization;
            }
            case 23: {
                RemoteAeadKey remoteKey = (RemoteAeadKey) input;
                com.google.crypto.tink.shaded.protobuf.u_2 keyBuilder = RemoteAeadKeyProto.newBuilder();
                com.google.crypto.tink.shaded.protobuf.u_2 formatBuilder = RemoteAeadFormatProto.newBuilder();
                formatBuilder.f();
                RemoteAeadFormatProto.setKeyUri((RemoteAeadFormatProto) formatBuilder.b, remoteKey.parameters.keyUri);
                // The format is built first and then nested in the key message, so the key URI is
                // carried as the key's params.
                RemoteAeadFormatProto format = (RemoteAeadFormatProto) formatBuilder.b();
                keyBuilder.f();
                RemoteAeadKeyProto.setParams((RemoteAeadKeyProto) keyBuilder.b, format);
                // Both key kinds are written as REMOTE material, and the id requirement is passed
                // through unchanged.
                return J_2.a("type.googleapis.com/google.crypto.tink.KmsAeadKey", ((RemoteAeadKeyProto) keyBuilder.b()).f(), KeyMaterialKind.REMOTE,
                        RemoteAeadVariants.toOutputPrefixType(remoteKey.parameters.variant), remoteKey.idRequirement);
            }
            default: {
                EnvelopeAeadKey envelopeKey = (EnvelopeAeadKey) input;
                com.google.crypto.tink.shaded.protobuf.u_2 keyBuilder = EnvelopeAeadKeyProto.newBuilder();
                EnvelopeAeadFormatProto kmsEnvelopeAeadKeyFormat = EnvelopeAeadFormats.toFormat(envelopeKey.parameters);
                keyBuilder.f();
                // The nested params come from EnvelopeAeadFormats.toFormat, the counterpart of the
                // fromFormat call that i() uses to read them back.
                EnvelopeAeadKeyProto.setParams((EnvelopeAeadKeyProto) keyBuilder.b, kmsEnvelopeAeadKeyFormat);
                return J_2.a("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey", ((EnvelopeAeadKeyProto) keyBuilder.b()).f(),
                        KeyMaterialKind.REMOTE, EnvelopeAeadFormats.toOutputPrefixType(envelopeKey.parameters.variant), envelopeKey.idRequirement);
            }
        }
    }

    /**
     * Only kind is kept. The instances argument is not stored, so this behaves exactly like the
     * one-argument constructor.
     */
    public SwitchingProtoAdapter(FirestoreInstances instances, int kind) {
        this.kind = kind;
    }
}
