/*
 * Reads or builds the issuer alternative name extension, keeping a single name as a string. The
 * decoding constructors parse extnValue as GeneralNames and keep whichever name the set's iterator
 * yields first. With several names the choice follows the set's iteration order, and an empty set
 * throws NoSuchElementException. The String constructor marks the extension critical and encodes
 * the name as one RFC 822 name.
 */
package zenvetia.core.crypto.x509.ext;

import java.util.HashSet;
import java.util.Set;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.OctetString;
import zenvetia.core.crypto.asn1.Oid;
import zenvetia.core.crypto.x509.Extension;
import zenvetia.core.crypto.x509.GeneralName;
import zenvetia.core.crypto.x509.GeneralNames;

/**
 * IssuerAltName Extension
 * <BR>
 */
public class IssuerAltName extends Extension {

    private String name;

    public IssuerAltName(Object _ext) {
        super(_ext);
        GeneralName gn;
        GeneralNames gns = new GeneralNames( extnValue );
        Set<GeneralName> s = gns.getNames();
        gn = s.iterator().next();
        name = gn.getName();
    }

	public IssuerAltName(String _name) throws CloneNotSupportedException {
		this.name = _name;

	    // load 2.5.29.18
	    extnId = "2.5.29.18";
		addChild(new Oid(extnId));
	
	    // critical
	    critical = true;;
	    addChild(new zenvetia.core.crypto.asn1.Boolean(1));

	    Set<GeneralName> s = new HashSet<GeneralName>();
	    GeneralName gn = new GeneralName(GeneralName.RFC822NAME, _name);
	    s.add(gn);
	
	    Asn1 asn = new OctetString( new GeneralNames( s ).getEncoded() );
	
	    // Here encodedValue is the whole OCTET STRING encoding, tag and length included, not just
	    // its contents.
	    encodedValue = asn.getEncoded();
	    addChild(asn);        
	}
	
    public IssuerAltName(byte[] _ext) {
        super(_ext);
        GeneralName gn;
        GeneralNames gns = new GeneralNames( extnValue );
        Set<GeneralName> s = gns.getNames();
        gn = s.iterator().next();
        name = gn.getName();
    }

    public String getName() { return name; }

    // toString
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append( "IssuerAltName extension:\n" );
        buf.append( "\t" + name );
        return buf.toString();
    }
}
