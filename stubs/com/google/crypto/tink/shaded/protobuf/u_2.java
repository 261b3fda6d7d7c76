// Stand-in for the crypto library's shaded protobuf message builder, written for this project.
package com.google.crypto.tink.shaded.protobuf;

import proto.*;

public class u_2 {
    public ProtoMessage b;
    private boolean built;

    public u_2(ProtoMessage message) {
        b = message;
    }

    public void f() {
        if (built) {
            b = b.copy();
            built = false;
        }
    }

    public ProtoMessage b() {
        built = true;
        return b;
    }
}
