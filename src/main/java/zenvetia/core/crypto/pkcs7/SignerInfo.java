/*
 * Builds or reads one signer entry: version, issuer and serial number, digest algorithm, optional
 * signed attributes tagged [0], signature algorithm and signature bytes. The building constructor
 * appends these children in that order from the given values. The byte[] constructor picks a child
 * layout from the version number and the child count. getToBeSigned hands back the encoded signed
 * attributes, and SignedData collects getSignedAttrsMessageDigestValue from each decoded signer.
 */
package zenvetia.core.crypto.pkcs7;

import java.util.Set;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Asn1Exception;
import zenvetia.core.crypto.asn1.Explicit;
import zenvetia.core.crypto.asn1.OctetString;
import zenvetia.core.crypto.asn1.Sequence;
import zenvetia.core.crypto.asn1.SetOf;
import zenvetia.core.crypto.x509.AlgorithmId;
import com.ellazo.security.util.OID;

public final class SignerInfo extends Sequence
{
    private int version = 1;
    private IssuerAndSerialNumber issuerAndSerialNumber;
    private AlgorithmId digestAlgorithm;
    private SignedAttributes signedAttributes;
    private AlgorithmId signatureAlgorithm;
    private byte[] signature;
    private byte[] signedAttrsMessageDigestValue;
        
    public SignerInfo(IssuerAndSerialNumber issuerAndSerialNumber, AlgorithmId digestAlgorithm, Set attributes, String signatureAlgorithm, byte[] signature)
    {
    	try {
            // Entries built here always carry version 1.
            addChild(new zenvetia.core.crypto.asn1.Integer(this.version)); //val 1

            this.issuerAndSerialNumber = issuerAndSerialNumber;
            addChild(this.issuerAndSerialNumber); //val 2

            this.digestAlgorithm = digestAlgorithm;
            addChild(this.digestAlgorithm); //val 3

            // Without attributes nothing is added at this position, so the signature algorithm
            // becomes the fourth child and the signature the fifth.
            if (attributes == null) signedAttributes = null;
            else {
                signedAttributes = new SignedAttributes(attributes);
                // The attribute SET is retagged with context class and tag 0, giving the 0xa0
                // identifier.
                signedAttributes.setTag(0);//0xa0
                signedAttributes.setTagClass((byte)0x80);
                addChild(signedAttributes);//val 4
            }

            // The OID is found by looking up the given algorithm name, such as "SHA-1/DSA", in the
            // OID table.
            String algID = signatureAlgorithm;
            if (algID.equals("SHA-1/DSA")) {
                this.signatureAlgorithm = new AlgorithmId(OID.getAlgOid(algID), false);
            } else {
                this.signatureAlgorithm = new AlgorithmId(OID.getAlgOid(algID), false);
            }
            addChild(this.signatureAlgorithm);// val 5

            this.signature = signature;
            // The signature bytes go in as an OCTET STRING, which is the sixth child when signed
            // attributes are present.
            addChild(new OctetString(signature));// val 6
        } catch (Exception e) {
        	e.printStackTrace();
        } 
    }

    public SignerInfo(byte[] code)
        throws Asn1Exception
    {
        decode(code);
        version = ((zenvetia.core.crypto.asn1.Integer)children.elementAt(0)).getInt();

        // Version 3 expects the issuer, digest algorithm, tagged signed attributes, signature
        // algorithm and signature at children one to five.
        if (version == 3) {
    	    try {
    	        // never thrown; keeps the Asn1Exception handler below legal for the compiler
    	        if (false) throw new Asn1Exception("dd");
                issuerAndSerialNumber = new IssuerAndSerialNumber(((Asn1)children.elementAt(1)).getEncoded());

                digestAlgorithm = new AlgorithmId(((Asn1)children.elementAt(2)).getEncoded());

                signedAttributes = new SignedAttributes(((Asn1)children.elementAt(3)).getEncoded());

                // The digest value is taken by position with no check of the attribute type. It
                // reads the second attribute inside the tagged set, then that attribute's value
                // SET (its second child), then the first value there, which must be an OCTET
                // STRING.
                Sequence messageDigestAttr = (Sequence)((Explicit)children.elementAt(3)).getChildren().elementAt(1);
                SetOf messageDigestValues = (SetOf)messageDigestAttr.getChildren().elementAt(1);
                OctetString signedAttrsMessageDigestOctet = (OctetString)messageDigestValues.getChildren().elementAt(0);
                signedAttrsMessageDigestValue = signedAttrsMessageDigestOctet.getContent();

                this.signatureAlgorithm = new AlgorithmId(((Asn1)children.elementAt(4)).getEncoded());
                signature = ((OctetString)children.elementAt(5)).getContent();
            } catch (Asn1Exception ae) {
                digestAlgorithm = new AlgorithmId(((Asn1)children.elementAt(1)).getEncoded());

                signedAttributes = new SignedAttributes(((Asn1)children.elementAt(2)).getEncoded());

                Sequence messageDigestAttr = (Sequence)((Explicit)children.elementAt(2)).getChildren().elementAt(1);
                SetOf messageDigestValues = (SetOf)messageDigestAttr.getChildren().elementAt(1);
                OctetString signedAttrsMessageDigestOctet = (OctetString)messageDigestValues.getChildren().elementAt(0);
                signedAttrsMessageDigestValue = signedAttrsMessageDigestOctet.getContent();

                this.signatureAlgorithm = new AlgorithmId(((Asn1)children.elementAt(3)).getEncoded());
                signature = ((OctetString)children.elementAt(4)).getContent();
            }
        } else {
            // For other versions, signed attributes are present when the fourth child is tagged;
            // unsigned attributes may follow the signature. signedAttrsMessageDigestValue is never
            // set on this path.
            if ((children.size() == 6 || children.size() == 7) && children.elementAt(3) instanceof Explicit) {
            	// Example: seven children are version, issuer, digest algorithm, tagged
            	// attributes, signature algorithm, signature and a trailing child, and that
            	// trailing child is not read.
            	issuerAndSerialNumber = new IssuerAndSerialNumber(((Asn1)children.elementAt(1)).getEncoded());

            	digestAlgorithm = new AlgorithmId(((Asn1)children.elementAt(2)).getEncoded());

            	signedAttributes = new SignedAttributes(((Asn1)children.elementAt(3)).getEncoded());

            	this.signatureAlgorithm = new AlgorithmId(((Asn1)children.elementAt(4)).getEncoded());
            	signature = ((OctetString)children.elementAt(5)).getContent();
            } else if (children.size() == 5 || children.size() == 6) {

				// Five children are version, issuer, digest algorithm, signature algorithm and
				// signature. A six-child entry lands here only when child three is not Explicit,
				// and its last child is ignored.
				issuerAndSerialNumber = new IssuerAndSerialNumber(((Asn1)children.elementAt(1)).getEncoded());

				digestAlgorithm = new AlgorithmId(((Asn1)children.elementAt(2)).getEncoded());

				this.signatureAlgorithm = new AlgorithmId(((Asn1)children.elementAt(3)).getEncoded());
				signature = ((OctetString)children.elementAt(4)).getContent();
            } else {
        	    // Any other shape fails decoding, such as four or eight children.
        	    throw new Asn1Exception("SignerInfo decode fail...");
            }
        }
    }

    public String getDigestAlgorithm()
    {
        // Returns the name the OID table gives for the stored OID, not the OID itself;
        // getSignatureAlgorithm does the same.
        return OID.getAlgName(digestAlgorithm.getOid());
    }

    public IssuerAndSerialNumber getIssuerAndSerialNumber()
    {
        return issuerAndSerialNumber;
    }

    public byte[] getSignature()
    {
        return signature;
    }

    public String getSignatureAlgorithm()
    {
        return OID.getAlgName(signatureAlgorithm.getOid());
    }

    public Set getSignedAttributes()
    {
        // Returns null when the entry has no signed attributes.
        if (signedAttributes != null) {
            return signedAttributes.getAttributes();
        }
        return null;
    }

    public byte[] getSignedAttrsMessageDigestValue()
    {
        return signedAttrsMessageDigestValue;
    }

    public byte[] getToBeSigned()
    {
        // The encoding includes whatever tag the attribute set carries, which is context tag 0 for
        // entries built here; the result is null when there are no signed attributes.
        if (signedAttributes != null) {
            return signedAttributes.getEncoded();
        }
        return null;
    }

    public int getVersion()
    {
        return version;
    }
}
