/*
 * Reads a certificate policy extension and keeps one policy OID as bytes. Normally that is the
 * first policy's OID, but the second policy's when the first matches a fixed OID. Walking down
 * into each policy's first qualifier acts as a shape check: a failed cast or index there sends
 * control to the fallback path. decodeCPSAndUserNotice is a separate call on a policy sequence
 * that fills the user notice and CPS URI. Until it is called, their getters return null.
 */
package com.sg.welleza.api.key.impl.ext;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.BMPString;
import com.ellazo.zenvetia.asn1.IA5String;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.Oid;
import com.ellazo.zenvetia.asn1.Sequence;

import java.util.Vector;

public class CertificatePolicy {
	private byte[] value = null;
	private String cpsUri;
	private String userNotice;
	
	public CertificatePolicy() {
	}
	
	public CertificatePolicy(byte[] encoded)  throws Asn1Exception {
		OctetString octStr = (OctetString)Asn1.decode(encoded);
		value = octStr.getContents();
		Sequence sq = (Sequence)Asn1.decode(this.value);
		Vector v = sq.getComponents();
		// Becomes true only after a first OID other than the fixed one has been read. The catch
		// uses it to decide whether trying the second policy is worthwhile.
		boolean firstOidRead = false;
		
		try {
			sq = (Sequence)v.elementAt(0);
			 
						 
			Vector tmp = sq.getComponents();
			Oid oid = (Oid)tmp.elementAt(0);
			// From here value holds the OID's dotted text as bytes rather than the encoded
			// extension contents. A failure before this line leaves those raw contents in value.
			value = oid.getOid().getBytes();
			firstOidRead = !"1.2.410.200004.2.1".equals(oid.getOid());
			String strValue = new String(this.value);
			
			tmp = sq.getComponents();
			Sequence sqtmp2 = (Sequence)tmp.elementAt(1);
			tmp = sqtmp2.getComponents();
			sqtmp2 = (Sequence)tmp.elementAt(0);
			tmp = sqtmp2.getComponents();
			Oid subjectOid = (Oid)tmp.elementAt(0);
			
			IA5String ia5 = (IA5String)tmp.elementAt(1);
			if(strValue.equals("1.2.410.200004.2.1")){
				// the first policy is the generic one, so the second policy's OID is used
				try {
					sq = (Sequence)v.elementAt(1);
					tmp = sq.getComponents();
					oid = (Oid)tmp.elementAt(0);
					value = oid.getOid().getBytes();
					
					tmp = sq.getComponents();
					sqtmp2 = (Sequence)tmp.elementAt(1);
					tmp = sqtmp2.getComponents();
					sqtmp2 = (Sequence)tmp.elementAt(0);
					tmp = sqtmp2.getComponents();
					subjectOid = (Oid)tmp.elementAt(0);
					
					ia5 = (IA5String)tmp.elementAt(1);
				} catch (Exception e3) {
				}
			}
		} catch (Exception e) {
			
			// When the first policy's OID could not be read, or it is the generic one, the second
			// is tried; if that fails too, value keeps whatever it last held.
			if (!firstOidRead)
			try {
				sq = (Sequence)v.elementAt(1);
				Vector tmp = sq.getComponents();
				Oid oid = (Oid)tmp.elementAt(0);
				value = oid.getOid().getBytes();
				
				tmp = sq.getComponents();
				Sequence sqtmp2 = (Sequence)tmp.elementAt(1);
				tmp = sqtmp2.getComponents();
				sqtmp2 = (Sequence)tmp.elementAt(0);
				tmp = sqtmp2.getComponents();
				Oid subjectOid = (Oid)tmp.elementAt(0);
				
				IA5String ia5 = (IA5String)tmp.elementAt(1);
			
			} catch (Exception e2) {
			}
			
		}
		
	}
	
	/**
	 * Expects sq to be one policy whose second component lists at least two qualifiers. With
	 * fewer, elementAt throws. The qualifier whose id matches the user-notice OID goes to q1 and
	 * the other to q2, whatever their order in the list.
	 */
	public void decodeCPSAndUserNotice(Sequence sq) throws Asn1Exception {
        Vector v = sq.getComponents();
        Sequence states = (Sequence)v.elementAt(1);
        v = states.getComponents();
        Sequence q1 = (Sequence)v.elementAt(0);
        Sequence q2 = (Sequence)v.elementAt(1);
        v = q1.getComponents();
        Oid id = (Oid)v.elementAt(0);
        v = q2.getComponents();
        Oid id2 = (Oid)v.elementAt(0);
        if ("1.3.6.1.5.5.7.2.2".equals(id.getOid())) {
        	// q1 already holds the user notice, q2 the CPS URI
        } else {
            Sequence swap = q1; q1 = q2; q2 = swap;
        }
        v = q1.getComponents();
        Oid tmpId = (Oid)v.elementAt(0);
        // The notice text is the first element of the qualifier's inner sequence and must be a
        // BMPString, or the cast throws.
        BMPString str = (BMPString)((Sequence)v.elementAt(1)).getComponents().elementAt(0);
        try {
        	// Bytes become text as UTF-16 big endian; a failure leaves userNotice null.
        	userNotice = new String(str.getBytes(), "UTF-16BE");
        } catch (Exception e2) {
        	
        }
        v = q2.getComponents();
        tmpId = (Oid)v.elementAt(0);
        IA5String ia5 = (IA5String)v.elementAt(1);
        // Unlike the user notice, a failure reading the CPS URI propagates to the caller, and
        // userNotice may already be set by then.
        cpsUri = ia5.getName();
        return ;
	}
	
	public String getCPSUri() {
		return this.cpsUri;
	}
	
	public String getCertificatePolicyOid() {
		return new String(value);
	}
	
	public String getUserNotice() {
		return this.userNotice;
	}
		
	public String toString() {
		StringBuffer result = new StringBuffer();
        
		result.append("\nCertificate Policy extension:\n");
        result.append("\t" + new String(value) + "\n");
        return result.toString();
	}

}
