/*
 * Builds and parses a sequence holding a version, recipient infos, digest algorithm identifiers,
 * encrypted content info, an optional certificate set, an optional CRL set and signer infos. The
 * six-argument constructor stores the caller's sets in fields and appends matching ASN.1
 * components in that fixed order. The Asn1 constructor passes a decoded Sequence to initContent,
 * which walks its components with a running index in the same order and fills the fields.
 * initContent finds the optional sets by tag numbers 0 and 1. Getters return the stored fields, so
 * certificates and CRLs are null when absent.
 */
package com.ellazo.zenvetia.asn1.pkcs7;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Constructed;
import com.ellazo.zenvetia.asn1.Integer;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.SetOf;
import com.ellazo.security.util.OID;
import com.ellazo.zenvetia.asn1.x509.AlgorithmId;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Class for holding signed and enveloped data.
 */
public final class SignedAndEnvelopedData extends Sequence
{
    /**
     * Starts at 1, which the building constructor encodes as the first component; initContent
     * overwrites it with the decoded value.
     */
    private int version = 1;
    private Set recipientInfos;
    private Set signerInfos;
    private Set digestAlgos;
    private EncryptedContentInfo encryptedContentInfo;
    private Set certificates;
    private Set crls;

    /**
     * Create a signed and enveloped data object.
     *
     * @param recipientInfos
     * @param digestAlgos
     * @param encryptedContentInfo
     * @param certificates
     * @param crls
     * @param signerInfos
     */
    public SignedAndEnvelopedData(Set recipientInfos, Set digestAlgos, EncryptedContentInfo encryptedContentInfo, Set certificates, Set crls, Set signerInfos)
    {
        // The order of these addComponent calls fixes the field positions that initContent reads
        // back by index, so reordering them breaks decoding.
        this.addComponent(new Integer(this.version));
        this.recipientInfos = recipientInfos;
        SetOf recipientInfosSet = new SetOf();
        // recipientInfos, digestAlgos and signerInfos are iterated directly, so none may be null,
        // and their elements must be of the cast types or a ClassCastException follows.
        for(RecipientInfo recipientInfo : (Set<RecipientInfo>) recipientInfos)
            recipientInfosSet.addComponent(recipientInfo);

        this.addComponent(recipientInfosSet);
        this.digestAlgos = digestAlgos; 
        SetOf algorithmIds = new SetOf();
        for(AlgorithmId algorithmId: (Set<AlgorithmId>) digestAlgos)
		{
			// Only the OID carries over: it is mapped to an algorithm name and back through OID,
			// and a fresh AlgorithmId is built from the result.
			algorithmIds.addComponent(new AlgorithmId(OID.getAlgOid(OID.getAlgName(algorithmId.getOid()))));
		}
        this.addComponent(algorithmIds);
        this.encryptedContentInfo = encryptedContentInfo;
        this.addComponent(encryptedContentInfo);
		// Any failure building the certificate or CRL set is rethrown as an unchecked
		// IllegalArgumentException, so the constructor declares no checked exception.
		try{
			if(certificates != null){
				this.certificates = certificates;
				CertificateSet certSet = new CertificateSet(certificates);
				// Tag number 0 with class byte -128 (0x80) marks this optional set, and
				// initContent checks for tag number 0 to know it is present.
				certSet.setTagNumber(0);
				certSet.setTagClass((byte) -128);
				this.addComponent(certSet);           
			}

			if(crls != null){
				this.crls = crls;
				CRLSet crlSet = new CRLSet(crls);
				// Tag number 1 distinguishes the CRL set from the certificate set when initContent
				// reads it back.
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
     * The argument must be a Sequence; any other Asn1 type fails the cast before a field is set.
     */
    public SignedAndEnvelopedData(Asn1 asn1) throws Asn1Exception
    {
        initContent((Sequence)asn1);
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
     * Get encrypted content info.
     *
     * @return encrypted content info
     */
    public EncryptedContentInfo getEncryptedContentInfo()
    {
        return encryptedContentInfo;
    }

    /**
     * Get recipient infos.
     *
     * @return recipient infos
     */
    public Set getRecipientInfos()
    {
        return recipientInfos;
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

    /**
     * Initialize the content from a decoded sequence.
     *
     * @param c
     * @throws com.ellazo.zenvetia.asn1.Asn1Exception
     */
    public void initContent(Sequence c) throws Asn1Exception
    {
        // index moves past each field read, and the optional sets advance it only when their tag
        // matches, so the signer info set is read at whatever position follows them.
        Vector v = c.getComponents();
        int index = 0;

        /* Version */
        this.version = ((Integer)v.elementAt(index++)).getInt();

        /* Recipient Info Set */
		this.recipientInfos = new HashSet <RecipientInfo> ();
		Vector recipientInfoItems = ((SetOf)v.elementAt(index++)).getComponents();
		for (int i = 0; i < recipientInfoItems.size(); i++){
			// Each element is re-encoded and parsed again by the RecipientInfo byte constructor
			// rather than cast directly.
			this.recipientInfos.add(new RecipientInfo(((Asn1)recipientInfoItems.elementAt(i)).encode()));
		}

        /* Digest Algorithm Identifiers Set */
		this.digestAlgos = new HashSet <AlgorithmId> ();
		Vector algorithmIdentifierItems = ((SetOf)v.elementAt(index++)).getComponents();
		for (int i = 0; i < algorithmIdentifierItems.size(); i++){
			this.digestAlgos.add(new AlgorithmId(((Asn1)algorithmIdentifierItems.elementAt(i)).encode()));
		}

        /* Encrypted Content Info */
        this.encryptedContentInfo  = new EncryptedContentInfo((Sequence)v.elementAt(index++));

        /* Extended Certificates and Attribute Certificates Set */
		try{
			// When the element here is not tagged 0, index is not advanced and the same element is
			// next tried as the CRL set. When it is not Constructed at all, the ClassCastException
			// is printed and parsing goes on.
			if(((Constructed)v.elementAt(index)).getTagNumber()==0){
				this.certificates = (new CertificateSet(((Asn1)v.elementAt(index)).encode())).getCerts();
				index++;
			}
		}
		catch(ClassCastException e){
			e.printStackTrace();
		}
		try {
			// The same check for tag number 1, except that a ClassCastException here is swallowed
			// without output.
			if(((Constructed)v.elementAt(index)).getTagNumber()==1){
				CRLSet crlSet = new CRLSet(((Asn1)v.elementAt(index)).encode());
				this.crls = crlSet.getCRLs();
				index++;
			}
		}
        catch (ClassCastException e) {
		}

        /* Signer Info Set */
		this.signerInfos = new HashSet <SignerInfo> ();
		// The signer info set is required: a missing element or a non-SetOf at this index raises
		// an unchecked exception.
		Vector signerInfoItems = ((SetOf)v.elementAt(index++)).getComponents();
		for (int i = 0; i < signerInfoItems.size(); i++){
			this.signerInfos.add(new SignerInfo(((Asn1)signerInfoItems.elementAt(i)).encode()));
		}
    }
}
