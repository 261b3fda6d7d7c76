// Stand-in for the crypto library's K (parameters serialization), written for this project.
package com.google.crypto.tink.internal;

import proto.*;

public class K {
    public final KeyTemplateProto b;

    private K(KeyTemplateProto template) {
        b = template;
    }

    public static K a(KeyTemplateProto template) {
        return new K(template);
    }
}
