/*
 * Represents a signed-data sequence: version, digest algorithm identifiers, content info, an
 * optional certificate set tagged 0, an optional CRL set tagged 1, and signer infos. The five-set
 * constructor stores its arguments and appends components in that order. The Sequence and byte[]
 * constructors parse the same layout position by position with a running index. While parsing,
 * each SignerInfo's signed-attributes message digest is captured, and the last non-null one is
 * kept. getSignedMessage reads the octets inside the stored content info.
 */
package com.ellazo.zenvetia.asn1.pkcs7;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Constructed;
import com.ellazo.zenvetia.asn1.Integer;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.SetOf;
import com.ellazo.security.util.OID;
import com.ellazo.zenvetia.asn1.x509.AlgorithmId;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Class for holding signed data.
 */
public final class SignedData extends Sequence
{
    private int version = 1;
    private Set signerInfos;
    private Set digestAlgos;
    private ContentInfo contentInfo;
    private Set certificates;
    private Set crls;
	/**
	 * Set only while parsing, from the last SignerInfo in HashSet iteration order that reports a
	 * non-null value; it stays null after the building constructor.
	 */
	private byte[] signedAttrsMessageDigestValue;

    /**
     * Reads fields from c's components without decoding bytes; unlike the enveloped form, this
     * layout has no recipient info set.
     */
    public SignedData(Sequence c) throws Asn1Exception
    {
        Vector v = c.getComponents();
        int index = 0;

        /* Version */
        this.version = ((Integer)v.elementAt(index++)).getInt();

        /* Digest Algorithm Identifiers Set */
        this.digestAlgos = new HashSet <AlgorithmId> ();
        Vector algorithmIdentifierItems = ((SetOf)v.elementAt(index++)).getComponents();
        for (int i = 0; i < algorithmIdentifierItems.size(); i++){
            this.digestAlgos.add(new AlgorithmId(((Asn1)algorithmIdentifierItems.elementAt(i)).encode()));
        }

        // The content info is re-encoded and parsed by the ContentInfo byte constructor.
        this.contentInfo = new ContentInfo(((Asn1)v.elementAt(index++)).encode());

        try{
			// An element must exist at this position even without certificates. If it is not
			// tagged 0, index stays put and the same element is next checked as a CRL set or read
			// as signer infos.
			if (((Constructed) v.elementAt(index)).getTagNumber() == 0) {
				CertificateSet certSet = new CertificateSet(((Asn1) v.elementAt(index)).encode());
				this.certificates = certSet.getCerts();
				index++;
			}
        }
        catch(ClassCastException e){
        		e.printStackTrace();
		}

		// When nothing follows the optional certificates, signerInfos becomes an empty set and
		// crls stays null. Example: the four components version, algorithms, content and a tag-0
		// certificate set leave index at 4, equal to the size, so the else branch runs.
		if (v.size() > index) {
			try {
				if (((Constructed) v.elementAt(index)).getTagNumber() == 1) {
					CRLSet crlSet = new CRLSet(((Asn1) v.elementAt(index))
							.encode());
					this.crls = crlSet.getCRLs();
					index++;
				}
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
			
			/* Signer Info Set */
			this.signerInfos = new HashSet<SignerInfo>();
			Vector signerInfoItems = ((SetOf) v.elementAt(index++))
					.getComponents();
			for (int i = 0; i < signerInfoItems.size(); i++) {

				SignerInfo si = new SignerInfo(((Asn1)signerInfoItems.elementAt(i)).encode());
				this.signerInfos.add(si);
				// Each signer overwrites the stored digest, so with several signers only the last
				// one in iteration order is kept.
				if(si.getSignedAttrsMessageDigestValue() != null){
					this.signedAttrsMessageDigestValue = si.getSignedAttrsMessageDigestValue();
				}
			}
		} else {
			this.signerInfos = new HashSet<SignerInfo>();
		}
	}

    /**
     * Create a signed data object.
     *
     * @param digestAlgos
     * @param contentInfo
     * @param certificates
     * @param crls
     * @param signerInfos
     */
    public SignedData(Set digestAlgos, ContentInfo contentInfo, Set certificates, Set crls, Set signerInfos)
    {
        // The addComponent order here fixes the field positions that both parsing constructors
        // expect.
        this.addComponent(new Integer(this.version));
        this.digestAlgos = digestAlgos; 
        SetOf algorithmIds = new SetOf();
        for(AlgorithmId algorithmId: (Set<AlgorithmId>) digestAlgos)
		{
			// Only the OID carries over, through a round trip from OID to algorithm name and back.
			algorithmIds.addComponent(new AlgorithmId(OID.getAlgOid(OID.getAlgName(algorithmId.getOid()))));
		}
        this.addComponent(algorithmIds);
        this.contentInfo = contentInfo;
        this.addComponent(this.contentInfo);
		// Failures building the tagged sets become IllegalArgumentException; a null certificates
		// or crls argument adds no component.
		try{
			if(certificates != null){
				this.certificates = certificates;
				CertificateSet certSet = new CertificateSet(certificates);
				// Tag number 0 with class byte -128 (0x80) is what the parsers test to recognize
				// the certificate set; tag number 1 below marks the CRLs.
				certSet.setTagNumber(0);
				certSet.setTagClass((byte) -128);
				this.addComponent(certSet);           
			}
			if(crls != null){
				this.crls = crls;
				CRLSet crlSet = new CRLSet(crls);
				crlSet.setTagNumber(1);
				crlSet.setTagClass((byte) -128);
				this.addComponent(crlSet);           
			}
		}catch(Exception e){
			throw new IllegalArgumentException(e);
		}

        this.signerInfos = signerInfos;
        SetOf signerInfoSet = new SetOf();
        for(SignerInfo signerInfo : (Set<SignerInfo>) signerInfos) 
            signerInfoSet.addComponent(signerInfo);
        this.addComponent(signerInfoSet);
    }
    /**
     * Decodes into this object's own components with doDecode, then parses them as the Sequence
     * constructor does, except that a ClassCastException on the CRL check is ignored silently.
     */
    public SignedData(byte[] data) throws Asn1Exception
    {

        this.doDecode(data);

        Vector v = this.components;
        int index = 0;

        /* Version */
        this.version = ((Integer)v.elementAt(index++)).getInt();

        /* Digest Algorithm Identifiers Set */
        this.digestAlgos = new HashSet <AlgorithmId> ();
        Vector algorithmIdentifierItems = ((SetOf)v.elementAt(index++)).getComponents();
        for (int i = 0; i < algorithmIdentifierItems.size(); i++){
            this.digestAlgos.add(new AlgorithmId(((Asn1)algorithmIdentifierItems.elementAt(i)).encode()));
        }
        
        /* Content */
        this.contentInfo = new ContentInfo(((Asn1)v.elementAt(index++)).encode());
        
        /* Extended Certificates and Attribute Certificates Set */
        try{
            if(((Constructed)v.elementAt(index)).getTagNumber()==0){
				this.certificates = (new CertificateSet(((Asn1)v.elementAt(index)).encode())).getCerts();
                index++;
            }
        }
        catch(ClassCastException e){
            e.printStackTrace();
        }
		/* Certificate Revocation List Set */
		if (v.size() > index) {
			try {
				if (((Constructed) v.elementAt(index)).getTagNumber() == 1) {
					this.crls = (new CRLSet(((Asn1) v.elementAt(index)).encode()))
							.getCRLs();
					index++;
				}
			} catch (ClassCastException e) {
			}

			/* Signer Info Set */
			this.signerInfos = new HashSet<SignerInfo>();
			Vector signerInfoItems = ((SetOf) v.elementAt(index++))
					.getComponents();
			for (int i = 0; i < signerInfoItems.size(); i++) {
				SignerInfo si = new SignerInfo(((Asn1) signerInfoItems
						.elementAt(i)).encode());
				this.signerInfos.add(si);
				if (si.getSignedAttrsMessageDigestValue() != null) {
					this.signedAttrsMessageDigestValue = si
							.getSignedAttrsMessageDigestValue();
				}
			}
		} else {
			this.signerInfos = new HashSet<SignerInfo>();
		}
    }

    /**
     * Get crls.
     *
     * @return crls
     */
    public Set getCRLs()
    {
        return crls;
    }

    /**
     * Get certificates.
     *
     * @return certificates
     */
    public Set getCertificates()
    {
        return certificates;
    }

    /**
     * Get content
     *
     * @return content
     */
    public ContentInfo getContentInfo()
    {
        return contentInfo;
    }

    /**
     * Get digest algorithm.
     *
     * @return digest algorithm
     */
    public Set getDigestAlgorithm()
    {
        return digestAlgos;
    }

	public byte[] getSignedAttrsMessageDigestValue(){
		return this.signedAttrsMessageDigestValue;	
	}

	 /**
     * Get signed message.
     *
     * @return signed message
     */
    public byte[] getSignedMessage()
    {
		// Returns raw octets only when the content info's content is an OctetString; any other
		// content type fails the cast.
		return ((OctetString)this.contentInfo.getContent()).getContents();
    }
    /**
     * Get signer infos.
     *
     * @return signer infos
     */
    public Set getSignerInfos()
    {
        return signerInfos;
    }

    /**
     * Get version.
     *
     * @return version
     */
    public int getVersion()
    {
        return version;
    }
}
