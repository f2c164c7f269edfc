/*
 * Builds and reads a signed-data SEQUENCE: version, a SET of digest algorithms, a ContentInfo,
 * optional certificates tagged [0], optional CRLs tagged [1], then a SET of SignerInfo entries.
 * The building constructor appends children in that order. The byte[] and Sequence constructors
 * walk the children with a position counter, and treat each optional part as present only when the
 * child at the current position is constructed and carries the matching tag. While reading
 * signers, the message digest value from their signed attributes is copied here for
 * getSignedAttrsMessageDigestValue.
 */
package zenvetia.core.crypto.pkcs7;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Asn1Exception;
import zenvetia.core.crypto.asn1.Constructed;
import zenvetia.core.crypto.asn1.OctetString;
import zenvetia.core.crypto.asn1.Sequence;
import zenvetia.core.crypto.asn1.SetOf;
import zenvetia.core.crypto.x509.AlgorithmId;
import com.ellazo.security.util.OID;

public final class SignedData extends Sequence
{
    private int version = 1;
    private Set digestAlgorithms;
    private ContentInfo contentInfo;
    private Set certificates;
    private Set crls;
    private Set signerInfos;
    private byte[] signedAttrsMessageDigestValue;

    public SignedData(
            Set digestAlgorithms,
            ContentInfo contentInfo,
            Set certificates,
            Set crls,
            Set signerInfos)
    {
        // The encoded version is always 1 for objects built here.
        addChild(new zenvetia.core.crypto.asn1.Integer(this.version));

        this.digestAlgorithms = digestAlgorithms;
        Constructed digestAlgorithmSet = new SetOf();

        Iterator itr = this.digestAlgorithms.iterator();
        
        while ( itr.hasNext() ) {
        	AlgorithmId algId = (AlgorithmId) itr.next();
        	// Each OID is turned into an algorithm name and back, so the SET holds a fresh
        	// AlgorithmId for the OID the table gives for that name, not the caller's object.
        	String oid = OID.getAlgName(algId.getOid());
        	digestAlgorithmSet.addChild(new AlgorithmId(OID.getAlgOid(oid)));
        }
        addChild(digestAlgorithmSet);

        this.contentInfo = contentInfo;
        addChild(this.contentInfo);

        try {
            if (certificates != null) {
                this.certificates = certificates;
                Asn1 chainCertificates = new CertificateSet(certificates);
                // Retagging the SET with context class and tag 0 gives the 0xa0 identifier for the
                // certificates; the CRL set below gets tag 1 the same way.
                chainCertificates.setTag(0);//0xa0
                chainCertificates.setTagClass((byte)0x80);

                addChild(chainCertificates);
            }

            if (crls != null) {
                this.crls = crls;
                Asn1 crlSet = new CRLSet(crls);
                crlSet.setTag(1);//0xa1
                crlSet.setTagClass((byte)0x80);
                addChild(crlSet);
            }
        } catch (Exception e) {
        	// Certificate encoding errors become unchecked here, so callers see a RuntimeException
        	// wrapping the cause.
        	throw new RuntimeException(e);
        }

        this.signerInfos = signerInfos;
        Constructed signerInfoSet = new SetOf();
        // Signer order in the SET follows the given Set's iterator.
        Iterator itr1 = this.signerInfos.iterator();
        
        while ( itr1.hasNext() ) {
        	SignerInfo si = (SignerInfo) itr1.next();
        	signerInfoSet.addChild(si);
        }
        addChild(signerInfoSet);
    }

    public SignedData(byte[] code)
        throws Asn1Exception
    {
        decode(code);
        version = ((zenvetia.core.crypto.asn1.Integer)children.elementAt(0)).getInt();

        digestAlgorithms = new HashSet();
        Vector algs = ((SetOf)children.elementAt(1)).getChildren();
        for (int i = 0; i < algs.size(); i++) {
            digestAlgorithms.add(new AlgorithmId(((Asn1)algs.elementAt(i)).getEncoded()));
        }

        // pos points at the first optional child, just after the version, digest algorithms and
        // content info.
        int pos = 3;

        contentInfo = new ContentInfo(((Asn1)children.elementAt(2)).getEncoded());
        
        try {
            // A child that is not Constructed throws ClassCastException, which is printed;
            // certificates then stay null and pos is unchanged.
            if (((Constructed) children.elementAt(3)).getTag() == 0x00 ) {
				certificates = new CertificateSet(((Asn1)children.elementAt(3)).getEncoded()).getCerts();
    			pos++;
            }
        } catch (ClassCastException e) {
        	e.printStackTrace();
        }

        // Signer infos are read when a child is left after the certificates.
        if (children.size() > pos) {
            try {
                // A non-constructed child here is skipped silently and pos stays put, so that
                // child is then read as the signer SET.
                if (((Constructed) children.elementAt(pos)).getTag() == 0x01 ) {
            	 			crls = new CRLSet(((Asn1)children.elementAt(pos)).getEncoded()).getCRLs();
                            pos++;
                }
            } catch (ClassCastException e) {
            	// do nothing;
            }

            signerInfos = new HashSet();
            // The child at pos must be a SetOf; each of its children is re-encoded and decoded as
            // a SignerInfo.
            Vector sis = ((SetOf)children.elementAt(pos)).getChildren();
            for (int i = 0; i < sis.size(); i++) {
                SignerInfo si = new SignerInfo(((Asn1)sis.elementAt(i)).getEncoded());
                signerInfos.add(si);
                // When several signers carry a digest value, the one from the last signer in the
                // encoding wins.
                if (si.getSignedAttrsMessageDigestValue() != null) {
                    signedAttrsMessageDigestValue = si.getSignedAttrsMessageDigestValue();
                }
            }
        } else {

            // With nothing after the content info and certificates, signerInfos is an empty set
            // rather than null.
            signerInfos = new HashSet();
       }
    }

    /**
     * Reads the same layout from an already parsed SEQUENCE, taking the children from seq; decode
     * and addChild are not called here.
     */
    public SignedData(Sequence seq)
	        throws Asn1Exception
  	{
        Vector v = seq.getChildren();

        int pos = 0;
        version = ((zenvetia.core.crypto.asn1.Integer)v.elementAt(pos++)).getInt();
        
        digestAlgorithms = new HashSet();
        Vector algs = ((SetOf)v.elementAt(pos++)).getChildren();
        for (int i = 0; i < algs.size(); i++) {
            digestAlgorithms.add(new AlgorithmId(((Asn1)algs.elementAt(i)).getEncoded()));
        }

        contentInfo = new ContentInfo(((Asn1)v.elementAt(pos++)).getEncoded());
        
        try {
            if (((Constructed) v.elementAt(pos)).getTag() == 0x00 ) {
            	 	certificates = new CertificateSet(((Asn1)v.elementAt(pos)).getEncoded()).getCerts();
            	 	pos++;
            }
        } catch (ClassCastException e) {
        	// do nothing;
            
        }

        // Same test as in the byte[] constructor.
        if (v.size() > pos) {
            try {
                if (((Constructed) v.elementAt(pos)).getTag() == 0x01 ) {
            	 	crls = new CRLSet(((Asn1)v.elementAt(pos)).getEncoded()).getCRLs();
            	 	pos++;
                }
            } catch (ClassCastException e) {
            	// do nothing;
            }

            signerInfos = new HashSet();
            Vector sis = ((SetOf)v.elementAt(pos)).getChildren();
            for (int i = 0; i < sis.size(); i++) {
                SignerInfo si = new SignerInfo(((Asn1)sis.elementAt(i)).getEncoded());
                signerInfos.add(si);
                if (si.getSignedAttrsMessageDigestValue() != null) {
                    signedAttrsMessageDigestValue = si.getSignedAttrsMessageDigestValue();
                }
            }
        } else {
            signerInfos = new HashSet();
       }
    }

    public Set getCRLs()
    {
        return crls;
    }

    public Set getCertificates()
    {
        return certificates;
    }

    public ContentInfo getContentInfo()
    {
        return contentInfo;
    }

    public Set getDigestAlgorithm()
    {
        return digestAlgorithms;
    }

    public byte[] getSignedAttrsMessageDigestValue()
    {
        return signedAttrsMessageDigestValue;
    }

    public byte[] getSignedMessage()
    {
        // Works only when the content is an OctetString. Content of another type throws
        // ClassCastException, and absent content throws NullPointerException.
        OctetString signedMessage = (OctetString)contentInfo.getContent();
        return signedMessage.getBytes();
    }

    public Set getSignerInfos()
    {
        return signerInfos;
    }

    public int getVersion()
    {
        return version;
    }
}
