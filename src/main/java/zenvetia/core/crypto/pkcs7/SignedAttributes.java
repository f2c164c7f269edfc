/*
 * Holds a set of Attribute objects as an ASN.1 SET. When encoding it puts the attributes of three
 * fixed types first, and when decoding it reads each child back into an Attribute. getSignedTime
 * searches the stored set for the ...9.5 type.
 */
package zenvetia.core.crypto.pkcs7;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.SetOf;
import zenvetia.core.crypto.asn1.UTCTime;
import zenvetia.core.crypto.x509.Attribute;

public final class SignedAttributes extends SetOf
{
    private Set attributes;

    public SignedAttributes(Set attributes)
    {
        this.attributes = attributes;

        // Only one attribute per fixed type is encoded. If the set holds two of the same type, the
        // one iterated last overwrites the other here, and the second loop skips both.
        Attribute at1 = null;
        Attribute at2 = null;
        Attribute at3 = null;
        
        Iterator itr = this.attributes.iterator();
        
        while ( itr.hasNext() ) {
        	Attribute attr = (Attribute) itr.next();
        	if (attr.getType().equals("1.2.840.113549.1.9.3")) {
                at1 = attr;
            } else if (attr.getType().equals("1.2.840.113549.1.9.5")) {
                at2 = attr;
            } else if (attr.getType().equals("1.2.840.113549.1.9.4")) {
                at3 = attr;
            }
        }

        // The order is fixed as ...9.3, then ...9.5, then ...9.4, each only if present; all other
        // attributes follow in the Set's iteration order.
        if (at1 != null) addChild(at1);
        if (at2 != null) addChild(at2);
        if (at3 != null) addChild(at3);
        
        itr = this.attributes.iterator();
        
        while ( itr.hasNext() ) {
        	Attribute attr = (Attribute) itr.next();
        	if (!attr.getType().equals("1.2.840.113549.1.9.3") && 
            	!attr.getType().equals("1.2.840.113549.1.9.5") &&
                !attr.getType().equals("1.2.840.113549.1.9.4"))
        		addChild(attr);
        }

        for (int i = 0; i < children.size(); i++) {
        	Attribute attr = (Attribute)children.elementAt(i);
        }
    }

    public SignedAttributes(byte[] code)
    {
        decode(code);
        // Decoded attributes go into a HashSet, so the encoding order is lost after decoding.
        attributes = new HashSet();
        for (int i = 0; i < children.size(); i++) {
            Asn1 attrs = (Asn1)children.elementAt(i);
            Attribute attr = new Attribute(attrs.getEncoded());
            attributes.add(attr);
        }
    }

    public Set getAttributes()
    {
        return attributes;
    }

    public UTCTime getSignedTime()
    {
        // Returns the first value of the last ...9.5 attribute the iterator reaches, cast to
        // UTCTime, or null when none is present.
        UTCTime signedTime = null;
        Iterator itr = this.attributes.iterator();
        
        while ( itr.hasNext() ) {
        	Attribute attr = (Attribute) itr.next();
        	if (attr.getType().equals("1.2.840.113549.1.9.5"))
        		signedTime = (UTCTime)attr.getValues().get(0);
        }
        return signedTime;
    }
}
