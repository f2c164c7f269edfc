/*
 * Encodes a Set of X509Certificates as an ASN.1 SET whose children are the certificates' DER
 * encodings, and decodes such a SET back into a HashSet of certificates. When encoding, child
 * order follows the Set's iterator. The certs field keeps the Set given to a constructor, or the
 * one built while decoding, and getCerts returns that same object.
 */
package zenvetia.core.crypto.pkcs7;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Explicit;
import zenvetia.core.crypto.asn1.Sequence;
import zenvetia.core.crypto.asn1.SetOf;

public final class CertificateSet extends SetOf
{
    private Set certs;

    public CertificateSet(Set certs)
        throws CertificateEncodingException
    {
        this.certs = certs;
        // Each certificate is re-parsed from its DER encoding so it is added as an ASN.1 node
        // rather than as an opaque byte block.
        Iterator itr = this.certs.iterator();
        
        while ( itr.hasNext() ) {
        	X509Certificate cert = (X509Certificate) itr.next();
        	addChild(Asn1.parse(cert.getEncoded()));
        }
    }

    public CertificateSet(Set certs, boolean wrapInSequence)
        throws CertificateEncodingException
    {
        this.certs = certs;
        // This variant puts every certificate into one SEQUENCE and makes that SEQUENCE the set's
        // only child.
        Sequence content = new Sequence();
        Iterator itr = this.certs.iterator();
        
        while ( itr.hasNext() ) {
        	X509Certificate cert = (X509Certificate) itr.next();
        	content.addChild(Asn1.parse(cert.getEncoded()));
        }
        addChild(content);
    }

    /**
     * Each child is parsed as one certificate. If anything fails, the fallback below reads every
     * child again, unwrapping those in an Explicit tag.
     */
    public CertificateSet(byte[] code)
    {
    	decode(code);
    	try{
    	CertificateFactory cf = CertificateFactory.getInstance("X509");
        
		// A HashSet collapses certificates that are equal, so a certificate repeated in the
		// encoding appears once.
		certs = new HashSet();
		for(int i=0;i<children.size();i++) {
		    Asn1 cert = (Asn1)children.elementAt(i);	    
		    certs.add((X509Certificate)cf.generateCertificate(new ByteArrayInputStream(cert.getEncoded())));	    
		}
    	}
    	catch(Exception _e){
    		// Fallback for children that are Explicit wrappers.
    	    try {
				CertificateFactory _cf = CertificateFactory.getInstance("X509");
				certs = new HashSet();
				for(int i=0;i<children.size();i++) {
				    Asn1 _child = (Asn1)children.elementAt(i);
				    if (_child instanceof Explicit)
				        _child = ((Explicit)_child).getWrapped();
    	    	    X509Certificate _cert = (X509Certificate)_cf.generateCertificate(new ByteArrayInputStream(_child.getEncoded()));
    	    	    certs.add(_cert);
				}
    	    } catch (Exception ex) {
    			System.out.println("_e exception");
    			// Reached only when the fallback also fails; the cause is not attached to the
    			// thrown exception.
    			throw new IllegalArgumentException("certificate decoding failed");
    		} 
    	}
    }

    public Set getCerts()
    {
        return certs;
    }
}
