/*
 * Parses the certificate policies extension, replacing the inherited value bytes with the chosen
 * policy's OID text. The Object constructor picks the only policy, or the second of two. When
 * qualifiers follow the OID, it passes the policy to decodeCPSAndUserNotice, which fills cpsUri
 * and userNotice. The byte[] constructor prefers the first policy and uses the second only when
 * the first fails to match an OID plus IA5String qualifier or carries one specific policy OID. It
 * never fills the qualifier fields, so their getters return null.
 */
package com.ellazo.zenvetia.asn1.x509.ext;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.BMPString;
import com.ellazo.zenvetia.asn1.IA5String;
import com.ellazo.zenvetia.asn1.Oid;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.x509.Extension;

import java.util.Vector;

/*
[2] MS CertPolicy
1.3.6.1.4.1.311.20.2  ==> 1.3.6.1.4.1.311.20.2.1
[3] CP
pkcs9
 1.2 Cert Type
[4] extKeyUageProperty
1.3.6.1.4.1.311.20.2.2
        keyPurpose
        1.3.6.1.5.5.7.3.2 clientkey
[5] certType properties
1.3.6.1.4.1.311.20.2.3

	certificates Policy :  SEQUENCE OF Policy
	Policy ::= SEQUENCE
	{	
		Oid : certificate policy oid
		SEQUENCE : oid, policy
		{
			oid, policy
		}
	}
	oid ::= 2.5.29.32
	policy ::= 1.2.3.4.5.6.x.x.x.x
*/

public class CertificatePolicy extends Extension 
{
	/**
	 * Null until a CPS qualifier is decoded.
	 */
	private String cpsUri;
	private String userNotice;

  	public CertificatePolicy() 
  	{
  	}

	public CertificatePolicy(Object extnValue) throws Asn1Exception {
	    super(extnValue);
	    
        Vector vec = ((Sequence) Asn1.decode(value)).getComponents();
        // One policy uses the first entry and two use the second; any other count throws.
        if(vec.size() == 1) {
        	Sequence seq = (Sequence) vec.elementAt(0);
        	// getOid gives dotted text, whose bytes replace value.
        	value = ((Oid) seq.getComponents().elementAt(0)).getOid().getBytes();
        	if(seq.getComponents().size() > 1)
        		decodeCPSAndUserNotice(seq);
        }
        else if(vec.size() == 2) {
        	Sequence seq = (Sequence) vec.elementAt(1);
        	value = ((Oid) seq.getComponents().elementAt(0)).getOid().getBytes();
        	if(seq.getComponents().size() > 1)
        		decodeCPSAndUserNotice(seq);
        }
        else {
        	throw new Asn1Exception("Bad CertificatePolicy info... Bad OctetString...");
	} 
  }

  public CertificatePolicy(byte[] extnValue) throws Asn1Exception {
	    super(extnValue);
	    Sequence vec_seq = (Sequence) Sequence.decode(value);
	    
	    Vector vec = vec_seq.getComponents();
        try
        {
       		vec = ((Sequence) vec_seq.getComponents().elementAt(0)).getComponents();
       		value = ((Oid) vec.elementAt(0)).getOid().getBytes();
       		
       		String strOid = new String(value); 
       			    	
	       	// These casts check that the first qualifier is an OID followed by an IA5String. Any
	       	// mismatch or missing qualifier jumps to the catch.
	       	Sequence vec_subseq = (Sequence) ((Sequence) vec.elementAt(1)).getComponents().elementAt(0);
	       	vec = vec_subseq.getComponents();
	       	Oid oid = (Oid)vec.elementAt(0);
	       	IA5String iastr = (IA5String)vec.elementAt(1);
	       	
	       	// only for this policy OID is the second policy entry used instead
	       	if(!strOid.equals("1.2.410.200004.2.1"))
	       		return;
    	}
    	catch(Exception e)
    	{
	    	try
	    	{
				// value may still hold the first policy's OID. If this fallback fails before
				// reassigning it, that OID is kept and no error is raised.
				vec = ((Sequence) vec_seq.getComponents().elementAt(1)).getComponents();
	       		value = ((Oid) vec.elementAt(0)).getOid().getBytes();
	       		    	
		       	Sequence vec_subseq = (Sequence) ((Sequence) vec.elementAt(1)).getComponents().elementAt(0);
		       	vec = vec_subseq.getComponents();
		       	Oid oid = (Oid)vec.elementAt(0);
		       	IA5String iastr = (IA5String)vec.elementAt(1);        	
			}
			catch(Exception e1)
			{
			}
			return;
		} 	
    	try
    	{
			// value is assigned before the casts, so a second policy with a different qualifier
			// shape still supplies its OID.
			vec = ((Sequence) vec_seq.getComponents().elementAt(1)).getComponents();
	       	value = ((Oid) vec.elementAt(0)).getOid().getBytes();
	       	    	
		   	Sequence vec_subseq = (Sequence) ((Sequence) vec.elementAt(1)).getComponents().elementAt(0);
		   	vec = vec_subseq.getComponents();
		   	Oid oid = (Oid)vec.elementAt(0);
		   	IA5String iastr = (IA5String)vec.elementAt(1);       	
		}
		catch(Exception e)
		{
		}
   }
	
	/**
	 * Reads one or two qualifiers, at positions 0 and 1 of the second element.
	 */
	public void decodeCPSAndUserNotice(Sequence seq_issuance) throws Asn1Exception {
		// Element 1 of the policy is the qualifiers SEQUENCE, and only its first two entries are
		// read.
		Sequence seq_issuance_sub = (Sequence)seq_issuance.getComponents().elementAt(1);
    	
    	Sequence seq_issuance_sub2_0 = (Sequence)seq_issuance_sub.getComponents().elementAt(0);
    	Sequence seq_issuance_sub2_1 = seq_issuance_sub.getComponents().size() > 1 ? (Sequence)seq_issuance_sub.getComponents().elementAt(1) : null;
    	Oid oid0 = (Oid)seq_issuance_sub2_0.getComponents().elementAt(0);
    	Oid oid1 = seq_issuance_sub2_1 == null ? null : (Oid)seq_issuance_sub2_1.getComponents().elementAt(0);

    	// OID 값이 순서에 의존적이므로 값을 가져온 다음에 비교
    	Sequence seq_user_notice;
    	Sequence seq_cps;
    	// 1.3.6.1.5.5.7.2.2 is the user notice qualifier; otherwise the first entry is taken as
    	// the CPS. With one CPS qualifier, seq_user_notice is null and seq_cps is entry 0. With
    	// one notice qualifier, the reverse holds.
    	if ("1.3.6.1.5.5.7.2.2".equals(oid0.getOid())) {
    		seq_user_notice = seq_issuance_sub2_0;
    		seq_cps = seq_issuance_sub2_1;
    	} else {
    		seq_user_notice = seq_issuance_sub2_1;
    		seq_cps = seq_issuance_sub2_0;
    	}
    	
    	// user notice
    	if (seq_user_notice != null) {
    	Oid user_notice_oid = (Oid)seq_user_notice.getComponents().elementAt(0);
    	// The explicitText follows an optional noticeRef. Only a BMPString explicitText is read;
    	// other string types leave userNotice null.
    	Vector notice = ((Sequence)seq_user_notice.getComponents().elementAt(1)).getComponents();
    	Object text = notice.isEmpty() ? null : notice.lastElement();
    	if (text instanceof BMPString) {
    	BMPString bmpstr = (BMPString)text;
    	try {
    		// Java's UTF-16 decoder reads big-endian bytes when there is no byte order mark, which
    		// matches BMPString content. A decoding failure leaves userNotice null.
    		userNotice = new String(bmpstr.getBytes(), "UTF-16");
    	} catch (Exception e) {
    	}
    	}
    	}
    	
		// cps
    	if (seq_cps != null) {
    	Oid cps_oid = (Oid)seq_cps.getComponents().elementAt(0);
    	// Element 1 of the CPS qualifier must be an IA5String holding the URI.
    	cpsUri = ((IA5String)(seq_cps.getComponents().elementAt(1))).getName();
    	}
	}
  
	public String getCPSUri() {
		return cpsUri;
	}
	
	public String getCertificatePolicyOid() {
	    // Text of the policy OID after decoding, in the platform default charset.
	    return new String(value);
  	} 

	public String getUserNotice() {
		return userNotice;
	}
  	
  	public String toString()
  	{
    	StringBuffer sb = new StringBuffer();
    	sb.append("\nCertificate Policy extension:\n");
    	sb.append("\t" + new String(value) + "\n");    	
    	
    	return sb.toString();
	}
}
