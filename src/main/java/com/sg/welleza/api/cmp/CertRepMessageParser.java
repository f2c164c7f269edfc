/*
 * Reads a CMP CertRepMessage: it stores the caPubs encoding, checks each response's status and
 * appends one certificate's DER bytes per response to certs. A plain certificate is copied out
 * directly. An encrypted one has its symmetric key decrypted with kmPriKey through
 * CipherFuncs.decryptRSA and its body decrypted with decryptDES_OFB. An encrypted private key in
 * the same response is recovered the same way using signPriKey, which fills kmPriKeyBytes.
 */
package com.sg.welleza.api.cmp;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.cmp.CMPCertificate;
import org.bouncycastle.asn1.cmp.CertRepMessage;
import org.bouncycastle.asn1.cmp.CertResponse;
import org.bouncycastle.asn1.cmp.CertifiedKeyPair;
import org.bouncycastle.asn1.crmf.EncryptedValue;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CertRepMessageParser extends CertRepMessageCommon {
    protected List certs;    
    /**
     * kmPriKeyBytes and symmKey are overwritten by each response, so after parse they hold the
     * values from the last response that set them.
     */
    protected byte[] kmPriKeyBytes; 
    protected byte[] caPubs = null;     
    protected byte[] symmKey; 
    protected SGPrivateKey signPriKey;
    protected SGPrivateKey kmPriKey;
    public CertRepMessageParser(SGPrivateKey signPriKey, SGPrivateKey kmPriKey) {
        this.certs = new ArrayList();
        this.signPriKey = signPriKey;
        this.kmPriKey = kmPriKey;
    }

    public void parse(ASN1Encodable obj) throws SGCryptoException {
    	CertRepMessage certRepMessage = CertRepMessage.getInstance(obj);
    	this.caPubs = encodeCerts(certRepMessage.getCaPubs());
    	CertResponse[] response = certRepMessage.getResponse();

    	for (int i = 0; i < response.length; i++) {
    		// A failing status throws before its certificate is added, which leaves the earlier
    		// certificates in certs.
    		checkPKIStatusInfo(response[i].getStatus());
    		certs.add(getCertificate(response[i].getCertifiedKeyPair()));
    	}
    }

    // caPubs as the DER SEQUENCE of the certificates, null when the response has none.
    static byte[] encodeCerts(CMPCertificate[] certs) {
    	return certs == null ? null : new DERSequence(certs).getDEREncoded();
    }

    public byte[] getCaPubs() {
    	return caPubs;
    }
    
    public List getCertificates() {
    	return certs;
    }

    public byte[] getKMPrivateKey() {
    	return kmPriKeyBytes;
    }
    
    public byte[] getSessionKey() {
    	return symmKey;
    }

    public byte[] getCertificate(CertifiedKeyPair certifiedKeyPair) throws SGCryptoException {
    	// An unencrypted certificate is returned at once, leaving symmKey and kmPriKeyBytes
    	// untouched.
    	if (certifiedKeyPair.getCertOrEncCert().getCertificate() != null)
    		return certifiedKeyPair.getCertOrEncCert().getCertificate().getX509v3PKCert().getDEREncoded();
    	    	
    	EncryptedValue privateKey = certifiedKeyPair.getPrivateKey();
    	if (privateKey != null && privateKey.getEncSymmKey() != null) {    		
    		symmKey = CipherFuncs.decryptRSA(signPriKey, privateKey.getEncSymmKey().getBytes());
    		kmPriKeyBytes = CipherFuncs.decryptDES_OFB(symmKey, privateKey.getEncValue().getBytes());  		
    	}

    	EncryptedValue encryptedCert = certifiedKeyPair.getCertOrEncCert().getEncryptedCert();
    	// A missing encrypted certificate or a missing symmetric key throws IllegalStateException,
    	// even after the private key was recovered.
    	if (encryptedCert == null)
    		throw new IllegalStateException("Invalid CertOrEncCert data.");

    	if (encryptedCert.getEncSymmKey() == null) 
    		throw new IllegalStateException("cannot get Km Certificate!");
    	
    	System.out.println("encryptedCert.getEncSymmKey().length = " + encryptedCert.getEncSymmKey().getBytes().length);
    	
    	// This overwrites the key from the private-key step, so getSessionKey then returns the
    	// certificate's symmetric key.
    	symmKey = CipherFuncs.decryptRSA(kmPriKey, encryptedCert.getEncSymmKey().getBytes());
    	
    	System.out.println("symmKey.length = " + symmKey.length);
    	
    	return CipherFuncs.decryptDES_OFB(symmKey, encryptedCert.getEncValue().getBytes());
    }    
}
