/*
 * Parses a received CMP PKIMessage and checks it against the request that produced it. parse must
 * run first, because every other method reads the decoded message. verify chooses MAC or signature
 * checking from the header's protection algorithm, then compares the reply's recipient nonce with
 * the request's sender nonce when a request was set, and finally throws if the body is an error
 * message. The MAC check reuses the inherited authCode key derivation, and the signature check
 * needs setIssuerCert to have been called first.
 */
package com.sg.welleza.api.cmp;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.cmp.CMPObjectIdentifiers;
import org.bouncycastle.asn1.cmp.ErrorMsgContent;
import org.bouncycastle.asn1.cmp.PKIBody;
import org.bouncycastle.asn1.cmp.PKIHeader;
import org.bouncycastle.asn1.cmp.PKIMessage;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import com.ellazo.security.util.OID;
import com.sg.welleza.api.crypto.SGSignVerifier;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.common.util.ByteUtils;
import com.sg.welleza.common.util.StringUtils;

import java.io.IOException;

/**
 * CMP Client-Side Protocol를 구현한 Class
 *  
 */
public class PKIMessageParser extends PKIMessageCommon implements PKIMessageType {
    
    private PKIMessage pkiMsg;
    private PKIMessage requestMessage = null;
    private SGCertificate issuerCert = null;
    
    public PKIMessageParser(String referenceNumber, byte[] authCode) {
        super(referenceNumber, authCode);
    }
    
    public PKIMessageParser(UserInfo ui) {
        this(ui.getReferNumber(), ui.getAuthCode());
    }
    
    public PKIMessageParser(String referenceNumber, String authCode) {
        this(referenceNumber, authCode == null ? null : authCode.getBytes());
    }
    
    public void setRequestMessage(PKIMessage msg) {
        this.requestMessage = msg;
    }
    
    public void setIssuerCert(SGCertificate cert) {
        this.issuerCert = cert;
    }
    
    public void parse(byte[] data) throws IOException {
        // Only the first ASN.1 object in data is read; any bytes after it are ignored.
        pkiMsg = PKIMessage.getInstance(new ASN1InputStream(data).readObject());      
        System.out.println("Parsed PKIMessage Body Type: " + pkiMsg.getBody().getType());
    }
    
    public PKIHeader getHeader() {
        return pkiMsg.getHeader();
    }
    
    public PKIBody getBody() {
        return pkiMsg.getBody();
    }
    
    public void verify() throws SGException, CloneNotSupportedException {
        
        // With no algorithm named in the header, a protection value present is checked as the
        // password-based MAC.
        if(pkiMsg.getHeader().getProtectionAlg() == null) {
            // An unprotected message still has its nonce and error body checked, so a nonce
            // mismatch or an error status is reported before the generic protection failure.
            if(pkiMsg.getProtection() == null) {
                verifyNonce();
                checkError();
                throw new IllegalStateException("protection verify failure!");
            }
  
            verifyMac();
        }else {
            System.out.println("Protection Alg: " + pkiMsg.getHeader().getProtectionAlg().getObjectId().getId());
            // Only passwordBasedMac and sha1WithRSAEncryption are accepted; any other OID ends in
            // IllegalArgumentException.
            if(pkiMsg.getHeader().getProtectionAlg().getObjectId().equals(CMPObjectIdentifiers.passwordBasedMac)) {
                verifyMac();
            } else if(pkiMsg.getHeader().getProtectionAlg().getObjectId().equals(PKCSObjectIdentifiers.sha1WithRSAEncryption)) {
                verifySign();
            } else {
                throw new IllegalArgumentException("cannot supported protection algorithm. oid="
                        + pkiMsg.getHeader().getProtectionAlg().getObjectId().getId());
            }
        }
        // The nonce and error checks run only after protection has passed.
        verifyNonce();
        checkError();
    }
    
    private void verifyMac() throws SGCryptoException, CloneNotSupportedException {
        System.out.println("SendKID: " + StringUtils.bin2printstr(getHeader().getSenderKID() == null ? new byte[0] : getHeader().getSenderKID().getOctets()));
        System.out.println("RecipKID: " + StringUtils.bin2printstr(getHeader().getRecipKID() == null ? new byte[0] : getHeader().getRecipKID().getOctets()));
        //Mac Verify
        byte[] mac = generateMac(pkiMsg.getHeader(), pkiMsg.getBody());
        System.out.println("Make Protection: [" + mac.length + "] " + StringUtils.bin2printstr(mac));
        System.out.println("Recv Protection: [" + pkiMsg.getProtection().getBytes().length + "] " + StringUtils.bin2printstr(pkiMsg.getProtection().getBytes()));
        // The comparison is made against the raw bytes of the protection bit string.
        if(!ByteUtils.equals(mac, pkiMsg.getProtection().getBytes())) {
            throw new IllegalStateException("protection verify failure!");
        }
        System.out.println("Mac Verify Success!");
    }
    
    private void verifySign() throws SGException {
        String oid = PKCSObjectIdentifiers.sha1WithRSAEncryption.getId();
        // The algorithm is fixed to match the sha1WithRSAEncryption branch that calls this method;
        // issuerCert supplies the public key.
        SGSignVerifier verifier = new SGSignVerifier(OID.getAlgName(oid));
        verifier.init(issuerCert);
        verifier.update(getProtectedPart(getHeader(), getBody()));
        verifier.verify(pkiMsg.getProtection().getBytes());
        System.out.println("Signature Verify Success!");
    }

    private void verifyNonce() {
        // With no request, or no sender nonce in it, there is nothing to compare, so the check
        // passes silently.
        if(requestMessage == null)
            return;
        
        if(requestMessage.getHeader().getSenderNonce() == null) {
            return;
        }
        // Once the request carried a sender nonce, a missing recipient nonce counts as a mismatch.
        if(pkiMsg.getHeader().getRecipNonce() == null
                || ! ByteUtils.equals(requestMessage.getHeader().getSenderNonce().getOctets(), pkiMsg.getHeader().getRecipNonce().getOctets())) {
            throw new IllegalStateException("Nonce Verify Failure!");
        }else
            System.out.println("Nonce Verify Success!");
    }
    
    private void checkError() {
        //1. ErrorMsg Check (body tag 23: error)
        if(pkiMsg.getBody().getType() != PKIBody.TYPE_ERROR) {
            return;
        }
        ErrorMsgContent errorMsg = ErrorMsgContent.getInstance(pkiMsg.getBody().getContent());
        PKIStatusInfoParser psip = new PKIStatusInfoParser(errorMsg.getPKIStatusInfo());
        // Throws IllegalStateException carrying the status text when the error's status is
        // anything other than granted.
        psip.verity();
    }

}
