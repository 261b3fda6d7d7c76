// Stand-in for the crypto library's shaded protobuf message builder, written for this project.
package com.google.crypto.tink.shaded.protobuf;

import proto.ProtoMessage;

/** Builds one message. Callers run f() before changing the message in b. */
public class u_2 {
    public ProtoMessage b;
    private boolean built;

    public u_2(ProtoMessage message) {
        b = message;
    }

    /** Copies the message first if it was already built, so a built message never changes. */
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
