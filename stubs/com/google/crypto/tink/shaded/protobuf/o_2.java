// Stand-in for the crypto library's shaded protobuf extension registry, written for this project.
package com.google.crypto.tink.shaded.protobuf;

public class o_2 {
    private static final o_2 EMPTY = new o_2();

    public static o_2 a() {
        return EMPTY;
    }
}
