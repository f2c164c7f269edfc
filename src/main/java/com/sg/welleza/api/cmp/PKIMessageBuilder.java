/*
 * Collects PKIHeader fields through setters and assembles a CMP PKIMessage around a body the
 * caller supplies. Optional header fields stay null until set, and each is written as an
 * explicitly tagged element only when present. generate builds the header at call time, so every
 * setter must be called first. It then returns the message unprotected, adds a password-based MAC
 * keyed by the inherited authCode, or signs the header and body with a private key, using the
 * protection algorithm held in the shared base class.
 */
package com.sg.welleza.api.cmp;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERGeneralizedTime;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.cmp.PKIBody;
import org.bouncycastle.asn1.cmp.PKIFreeText;
import org.bouncycastle.asn1.cmp.PKIHeader;
import org.bouncycastle.asn1.cmp.PKIMessage;
import org.bouncycastle.asn1.crmf.AttributeTypeAndValue;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.X509Name;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGPrivateKey;

import java.util.Date;

public class PKIMessageBuilder extends PKIMessageCommon {
    /**
     * The protocol version defaults to 0 unless setVersion replaces it.
     */
    private DERInteger pvno = new DERInteger(0);
    
    private GeneralName sender;
    private GeneralName recipient;
    private DERGeneralizedTime messageTime;
    private ASN1OctetString senderKID;
    private ASN1OctetString recipKID;
    private ASN1OctetString transactionID;
    private ASN1OctetString senderNonce;
    private ASN1OctetString recipNonce;
    private PKIFreeText freeText;
    private ASN1EncodableVector generalInfo;
    
    private PKIBody body;
    
    public PKIMessageBuilder() {
        super(null, null);
    }
    
    public PKIMessageBuilder(String referenceNumber, String authCode) {
        super(referenceNumber, authCode == null ? null : authCode.getBytes());
    }
    
    public PKIMessageBuilder(String referenceNumber, byte[] authCode) {
        super(referenceNumber, authCode);
    }
    
    public void setVersion(int version) {
        this.pvno = new DERInteger(version);
    }
    
    public void setSender(String text) {
        // GeneralName tag 1 is rfc822Name, so the text is encoded as an email-style name.
        this.sender = new GeneralName(1, text);
    }
   
    public void setSender(SGCertificate tmpcert) {
        // Tag 4 is directoryName; the certificate's subject DN is parsed with X509Name's reverse
        // flag set to true.
        this.sender = new GeneralName(4, new X509Name(true, tmpcert.getSubjectDN()));
    }

    public void setRecipient(String text) {
        this.recipient = new GeneralName(1, text);
    }

    public void setMessageTime(java.util.Date date) {
        // Passing null clears the time, so the header then leaves it out.
        if (date == null) {
            this.messageTime = null;
        } else {
            this.messageTime = new DERGeneralizedTime(date);
        }
    }
    
    /**
     * 메시지 보호를 위한 알고리즘을 설정한다.<br>
     * FIXME: oid정보대신 구현한 알고리즘명으로 지정하는 메소드 필요 
     * @param oid
     */
    public void setProtectionAlg(String oid) {
        this.protectionAlg = new AlgorithmIdentifier(oid);
    }
    
    public void setProtectionAlg(DERObjectIdentifier oid) {
        this.protectionAlg = new AlgorithmIdentifier(oid);
    }

    public void setSenderKID(byte[] data) {
        this.senderKID = new DEROctetString(data);
    }
    
    public void setRecipientKID(byte[] data) {
        this.recipKID = new DEROctetString(data);
    }
    
    public void setSenderNonce(byte[] data) {
        this.senderNonce = new DEROctetString(data);
    }

    public void setRecipientNonce(byte[] data) {
        this.recipNonce = new DEROctetString(data);
    }
    
    public void setFreeText(String text) {
        this.freeText = new PKIFreeText(new DERSequence(new DERUTF8String(text)));
    }
    
    public void addGeneralInfo(String oid, String text) {
        // The vector is created on the first add; each call appends another entry, duplicates
        // included, and all entries are later encoded together as one SEQUENCE under tag 8.
        if(this.generalInfo == null) {
            this.generalInfo = new ASN1EncodableVector();
        }
        
        this.generalInfo.add(new AttributeTypeAndValue(new DERObjectIdentifier(oid), new DERUTF8String(text)));
    }
    
    public void setBody(PKIBody body) {
        this.body = body;
    }
    
    public PKIMessage generate(boolean isMakeMacProtection) throws SGCryptoException, CloneNotSupportedException {
        PKIHeader pkiHeader = generatePKIHeader();
        PKIMessage pkiMsg = new PKIMessage(pkiHeader, body);

        // The header is built once and reused, so the MAC covers exactly the header that goes into
        // the returned message; this path does not set protectionAlg, so the header carries
        // whatever the caller set, or none.
        if(isMakeMacProtection)
            pkiMsg = new PKIMessage(pkiHeader, body, new DERBitString(generateMac(pkiHeader, body)));
        
        return pkiMsg;
    }
    
    public PKIMessage generate(SGPrivateKey key) throws SGCryptoException {
        // The default is set before the header is built, so the header names the same algorithm
        // that generateSign then uses.
        if(protectionAlg == null)
            setProtectionAlg(PKCSObjectIdentifiers.sha256WithRSAEncryption);
        PKIHeader pkiHeader = generatePKIHeader();
        return new PKIMessage(pkiHeader, body, new DERBitString(generateSign(pkiHeader, body, key)));
    }
    
    private PKIHeader generatePKIHeader() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(pvno);
        // Sender and recipient are the required header fields and, unlike the fields below, are
        // added without a null filter.
        v.add(sender);
        v.add(recipient);
        // Context tags 0 to 8 follow the PKIHeader field order; a DER SEQUENCE keeps insertion
        // order, so these calls must stay in ascending tag order.
        addOptional(v, 0, messageTime);
        addOptional(v, 1, protectionAlg);
        addOptional(v, 2, senderKID);
        addOptional(v, 3, recipKID);
        addOptional(v, 4, transactionID);
        addOptional(v, 5, senderNonce);
        addOptional(v, 6, recipNonce);
        addOptional(v, 7, freeText);
        // generalInfo is wrapped in a SEQUENCE only when at least one entry was added.
        addOptional(v, 8, generalInfo == null ? null : new DERSequence(generalInfo));
        
        return PKIHeader.getInstance(new DERSequence(v));
    }
    
    private void addOptional(ASN1EncodableVector v, int tag, ASN1Encodable obj) {
        // Explicit tagging wraps the full encoding of obj; a null obj adds nothing, which is how
        // unset optional fields are left out.
        if(obj != null)  
            v.add(new DERTaggedObject(true, tag, obj));
    }
}
