/*
 * Wraps a CMP PKIMessage decoded from DER bytes and exposes its header fields, its protection bits
 * and its encoding. Each optional header getter checks its field and returns null when the field
 * is absent, and otherwise returns a name string, a date or octets. getEncoded re-encodes the held
 * message, and toString gives that encoding in Base64.
 */
package com.sg.welleza.api.cmp;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.cmp.PKIFreeText;
import org.bouncycastle.asn1.cmp.PKIMessage;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import zenvetia.core.crypto.util.Base64Util;

public class CMPMessage {
    private PKIMessage message;

    public CMPMessage(byte[] bytes) {		
		// Only the first ASN.1 object is read; a decoding IOException becomes an
		// IllegalArgumentException that carries only its message.
		ASN1InputStream dIn = new ASN1InputStream(bytes);
				
		try {
			message = PKIMessage.getInstance(dIn.readObject());
		} catch (IOException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
    }
    
    public int getVersion() {
        // Protocol version number pvno from the header.
        return message.getHeader().getPvno().getValue().intValue();
    }
    
    public String getSender() {
    	// Sender and recipient are GeneralNames; the result is the string form of the inner name
    	// value.
    	return (message.getHeader().getSender() != null)
    			? message.getHeader().getSender().getName().toString()
    			: null;
    }

    public String getRecipient() {
        return (message.getHeader().getRecipient() != null)
		? message.getHeader().getRecipient().getName().toString()
		: null;
    }

    public Date getMessageTime() throws ParseException {
    	return (message.getHeader().getMessageTime() != null)
    			? message.getHeader().getMessageTime().getDate()
    			: null;
    }

    public AlgorithmIdentifier getProtectionAlg() {
        return (message.getHeader().getProtectionAlg() != null)
		? message.getHeader().getProtectionAlg()
		: null;
    }

    public byte[] getSenderKID() {
        return (message.getHeader().getSenderKID() != null)
		? message.getHeader().getSenderKID().getOctets()
		: null;
    }

    public byte[] getRecipientKID() {
        return (message.getHeader().getRecipKID() != null)
		? message.getHeader().getRecipKID().getOctets()
		: null;
    }

    public byte[] getTransactionID() {
        return (message.getHeader().getTransactionID() != null)
		? message.getHeader().getTransactionID().getOctets()
		: null;
    }

    public byte[] getSenderNonce() {
        return (message.getHeader().getSenderNonce() != null) 
		? message.getHeader().getSenderNonce().getOctets()
		: null;
    }

    public byte[] getRecipNonce() {
        return (message.getHeader().getRecipNonce() != null)
		? message.getHeader().getRecipNonce().getOctets()
		: null;
    }

    /**
     * Returns null when the header has no freeText, and otherwise one String per entry in order,
     * so an empty PKIFreeText gives an empty list.
     */
    public List getFreeText() {
    	if (message.getHeader().getFreeText() == null)
    		return null;
    		    	
    	PKIFreeText freeTextList = PKIFreeText.getInstance(message.getHeader().getFreeText());

    	List stringFreeText = new ArrayList();
    	for (int i = 0; i < freeTextList.size(); i++) {
            stringFreeText.add(freeTextList.getStringAt(i).getString());
    	}
    	
        return stringFreeText;
    }

    public byte[] getProtection() {
        // Raw bytes of the protection BIT STRING, or null for an unprotected message.
        return (message.getProtection() != null)
		? message.getProtection().getBytes()
		: null;
    }

    public byte[] getEncoded() {
    	// An encoding failure surfaces as an IllegalStateException that carries only the message.
    	try {
			return message.getEncoded();
		} catch (IOException e) {
			throw new IllegalStateException(e.getMessage());
		}
    }

    public String toString() {
    	return Base64Util.encode(getEncoded(), false);
    }
}
