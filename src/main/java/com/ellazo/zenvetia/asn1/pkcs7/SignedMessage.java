package com.ellazo.zenvetia.asn1.pkcs7;

import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.x509.AlgorithmId;
import com.ellazo.security.util.OID;
import com.sg.welleza.api.pkcs7.Signer;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A class representing a SignedMessage.
 */
public class SignedMessage
{
    private Set signers = null;
    private Set signerInfos = null;
    private Set trustedCerts = null;
    private Set digestAlgorithms = null;
    private Set certs = null;
    private byte[] toBeSigned = null;
    private ContentInfo eContentInfo = null;
	private boolean includeMessage = false;

    private ContentInfo contentInfo = null;
    private SignedData signedData = null;

    /**
     * Create a CMS (PKCS#7) SignedMessage.
     *
     * @param signer
     * @param toBeSigned
     * @throws CMSException
     */
    public SignedMessage(Signer signer, byte[] toBeSigned) throws CMSException
    {
        this.toBeSigned = toBeSigned;
        
        signers = new HashSet <Signer> ();
        signers.add(signer);

        digestAlgorithms = new HashSet<>();
        digestAlgorithms.add(new AlgorithmId(OID.getAlgOid(signer.getDigestAlgorithm())));

        signerInfos = new HashSet <SignerInfo> ();
        signerInfos.add(signer.sign(toBeSigned));
        
        certs = new HashSet<>();
        certs.addAll(signer.getCertificates());

        this.eContentInfo = new ContentInfo("1.2.840.113549.1.7.1", null);
    }

    /**
     * Create a signed message from encoded data.
     *
     * @param data
     * @throws CMSException
     */
    public SignedMessage(byte[] data) throws Asn1Exception, CMSException
    {
        contentInfo = new ContentInfo(data);
        signedData = new SignedData(contentInfo.getContent().encode());

        certs = signedData.getCertificates();
        signerInfos = signedData.getSignerInfos();

        signers = new HashSet <Signer> ();
        digestAlgorithms = new HashSet<>();
        for (Iterator it = signerInfos.iterator(); it.hasNext();) {
            Signer signer = new Signer((SignerInfo)it.next(), certs);
            signers.add(signer);
            digestAlgorithms.add(new AlgorithmId(OID.getAlgOid(signer.getDigestAlgorithm())));
        }

        eContentInfo = signedData.getContentInfo();
        if (eContentInfo != null && eContentInfo.getContent() != null)
            toBeSigned   = ((OctetString)eContentInfo.getContent()).getContents();
    }

    /**
     * Add a signature.
     *
     * @param signer the signer to add.
     * @throws CMSException
     */
    public void addSignature(Signer signer) throws CMSException
    {
        signers.add(signer);
        digestAlgorithms.add(new AlgorithmId(OID.getAlgOid(signer.getDigestAlgorithm())));
        signerInfos.add(signer.sign(toBeSigned));
        certs.addAll(signer.getCertificates());
    }

    /**
     * Get the set of certificates.
     *
     * @return certificates present.
     */
    public Set getCertificates()
    {
        return certs;
    }

    /**
     * Return digest algorithms.
     *
     * @return digest algos.
     */
    public Set getDigestAlgorithms()
    {
        return digestAlgorithms;
    }

    /**
     * Return the encoded signed message. getEncoded() calls sign if no content
     * info exists yet; otherwise it returns the encoded content info.
     *
     * @return encoded signed data.
     */
    public byte[] getEncoded()
    {
        return (contentInfo == null) ? sign() : contentInfo.encode();
    }

    /**
     * Get message.
     *
     * @return message
     */
    public byte[] getMessage()
    {
        return toBeSigned;
    }

    /**
     * Get signers.
     *
     * @return signers
     */
    public Set getSigners()
    {
        return signers;
    }

    /**
     * Set whether the message should be included.
     */
    public void setIncludeMessage(boolean value)
    {
        this.includeMessage = value;
    }

    /**
     * Set the trusted CAs.
     *
     * @param set the trusted CAs.
     */
    public void setTrustedCAs(Set set)
    {
        trustedCerts = set;
    }

    /**
     * Sign.
     *
     * @returns signed bytes
     */
    public byte[] sign()
    {

        this.signedData = new SignedData(
            this.digestAlgorithms,
            this.includeMessage ? new ContentInfo("1.2.840.113549.1.7.1", new OctetString(this.toBeSigned)) : this.eContentInfo, 
            this.certs, 
            null, 
            this.signerInfos
        );
        this.contentInfo = new ContentInfo("1.2.840.113549.1.7.2", this.signedData);

        return this.contentInfo.encode();
    }

    /**
     * Verify.  It's presumed that prior to calling verify, the trusted CAs
     * were set (which is needed to verify the Certpaths).  If no trusted
     * CAs are set, we throw a CMSException.
     *
     * @throws CMSException
     */
    public void verify() throws CMSException
    {
        verify(this.toBeSigned);
    }

    /** 
     * Verify.
     *
     * @param alternateMessage
     * @throws CMSException
     */
    public void verify(byte[] alternateMessage) throws CMSException
    {

        if (this.trustedCerts == null)
            throw new CMSException("No trusted CAs set");

        Signer s;
        for (Iterator it = getSigners().iterator(); it.hasNext();) {
            s = (Signer)it.next();
            s.verify(alternateMessage);
            s.getCertPath().verify(this.trustedCerts);
        }
    }
}
