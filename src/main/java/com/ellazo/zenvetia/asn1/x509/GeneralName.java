/*
 * Models a name choice as a context-tagged primitive whose content is an IA5String for types 1, 2
 * and 6. It is built either from a type and text or by decoding it back from bytes.
 */
package com.ellazo.zenvetia.asn1.x509;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.IA5String;
import com.ellazo.zenvetia.asn1.Primitive;

public class GeneralName extends Primitive {

    public final static int RFC822NAME = 1;
    public final static int DNSNAME = 2;
    
    private int type;
    private String name;

    private GeneralName(byte newTag, Asn1 component) {
        super(newTag, component);
    }

    public GeneralName(int type, String name) {
        this(tag(type), orig(type, name));
        this.type = type;
        this.name = name;
    }

    public GeneralName(byte[] b) throws Asn1Exception {
        super.doDecode(b);
        this.type = super.getTagNumber();
        // The name is the raw content bytes decoded with the platform default charset. The type is
        // taken from the tag number and is not checked against the known constants.
        this.name = new String(super.contents);
    }

    /**
     * Any type other than 1, 2 or 6 yields a null component.
     */
    private final static Asn1 orig(int type, String name) {
        Asn1 a = null;

        switch (type) {
            case RFC822NAME:
            case DNSNAME:
            case 6: // uniformResourceIdentifier
                a = new IA5String(name);
                break;
        }
        return a;
    }

    /**
     * Sets the context-specific class bit, so DNSNAME 2 gives tag 0x82 and type 6 gives 0x86.
     */
    private final static byte tag(int type) {
        return (byte) (0x80 | type);
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
