// Stand-in for the crypto library's J_2 (key serialization), written for this project.
package com.google.crypto.tink.internal;

import proto.*;

public class J_2 {
    public final String a;
    public final byte[] c;
    public final KeyMaterialKind d;
    public final PrefixKind e;
    public final Integer f;

    private J_2(String typeUrl, byte[] value, KeyMaterialKind material, PrefixKind prefix, Integer id) {
        a = typeUrl;
        c = value;
        d = material;
        e = prefix;
        f = id;
    }

    public static J_2 a(String typeUrl, byte[] value, KeyMaterialKind material, PrefixKind prefix, Integer id) {
        return new J_2(typeUrl, value.clone(), material, prefix, id);
    }
}
