// Stand-in for the crypto library's shaded protobuf parse error, written for this project.
package com.google.crypto.tink.shaded.protobuf;

import java.io.*;

public class C_2 extends IOException {
    public C_2(String message) {
        super(message);
    }
}
