/*
 * Builder over a KeyTemplateProto that sets its three fields directly; each setter first calls the
 * inherited f() and then writes the field.
 */
package proto;

import com.google.crypto.tink.shaded.protobuf.*;

public class KeyTemplateBuilder extends u_2 {
    KeyTemplateBuilder() {
        super(new KeyTemplateProto());
    }

    public void setTypeUrl(String typeUrl) {
        f();
        ((KeyTemplateProto) b).typeUrl = typeUrl;
    }

    public void setValue(byte[] value) {
        f();
        ((KeyTemplateProto) b).value = value.clone();
    }

    public void setOutputPrefixType(PrefixKind prefix) {
        f();
        ((KeyTemplateProto) b).outputPrefixType = prefix;
    }
}
