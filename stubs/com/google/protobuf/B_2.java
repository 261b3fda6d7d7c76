// Stand-in for protobuf-lite's message builder (obfuscated B_2), written for this project.
package com.google.protobuf;

import java.util.function.UnaryOperator;

public class B_2 {
    public Object b;
    private final UnaryOperator<Object> copier;
    private boolean copied;

    public B_2(Object message, UnaryOperator<Object> copier) {
        this.b = message;
        this.copier = copier;
    }

    public final void l() {
        if (!copied) {
            b = copier.apply(b);
            copied = true;
        }
    }

    public final Object j() {
        copied = false;
        return b;
    }
}
