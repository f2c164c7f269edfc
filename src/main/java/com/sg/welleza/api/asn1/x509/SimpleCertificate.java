/*
 * Reads a DER certificate file and keeps three values from its TBSCertificate: the notAfter date,
 * the subject DN and the certificate policy OIDs. Each constructor reads the bytes through SGFile
 * and calls parse, which hands element 0 to parseTBSCertificate. That method locates the
 * extensions, picks the certificatePolicies entry with findX509Extension and decodes it with
 * parseCertificatePolicies.
 */
package com.sg.welleza.api.asn1.x509;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBoolean;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.X509Extension;
import org.bouncycastle.asn1.x509.X509Name;
import com.sg.welleza.api.crypto.SGFile;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

public class SimpleCertificate {
    private String        subjectDN;
    private Date          endDate;
    private String[]      policyIdentifiers;
    
	/**
	 * SimpleDateFormat is not thread-safe, so this one shared instance is used only inside a
	 * synchronized block; it prints 14 digits, from year to second.
	 */
	private static SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * OID of the X.509 certificatePolicies extension.
     */
    static DERObjectIdentifier id_certificatePolicy = new DERObjectIdentifier("2.5.29.32");
    public SimpleCertificate(String path) throws IOException{
    	    	
    	this.parse(ASN1Sequence.getInstance(ASN1Object.fromByteArray(SGFile.readBytes(path))));
    }
    
    public SimpleCertificate(String path, ByteBuffer buffer) throws IOException{
    	
    	
    	this.parse(ASN1Sequence.getInstance(
        		ASN1Object.fromByteArray(SGFile.readBytes(path, buffer))));
    }
    public void parse(ASN1Sequence seq){
        // A certificate is tbsCertificate, signatureAlgorithm and signature; only the first of
        // these is parsed.
        if (seq.size() != 3)
        {
            throw new IllegalArgumentException("sequence wrong size for a certificate");
        }                
        this.parseTBSCertificate((ASN1Sequence)seq.getObjectAt(0));
    }
    
    //이슈어 DN 읽지 않음
    public void parseTBSCertificate(ASN1Sequence seq) {
    	
    	
        int                     seqStart = 0;
        // The version is an explicit [0] tag that is absent in v1 certificates. A seqStart of -1
        // shifts every later index down by one, so validity sits at 4 and subject at 5 with a
        // version, and at 3 and 4 without one.
        if (!(seq.getObjectAt(0) instanceof DERTaggedObject))
        {
            seqStart = -1; // field 0 is missing!
        }        
        

        ASN1Sequence   validity = (ASN1Sequence)seq.getObjectAt(seqStart + 4);
        
        // Element 1 of Validity is notAfter.
        this.endDate = Time.getInstance(validity.getObjectAt(1)).getDate();
        // The true argument reverses the RDN order in the resulting string.
        this.subjectDN = X509Name.getInstance(seq.getObjectAt(seqStart + 5)).toString(true, X509Name.DefaultSymbols);
        
        
        X509Extension cpie =null;
        
		// Scans the tagged trailing fields from the last one down and stops before
		// subjectPublicKeyInfo at seqStart + 6. For example, with a version and 8 elements, idx2 =
		// 7 - 6 = 1 and index 7 is read; with 7 elements the loop does not run.
		for(int idx2 = (seq.size()-1) -(seqStart + 6); idx2 > 0; idx2--){
			DERTaggedObject tagged   = (DERTaggedObject)seq.getObjectAt((seqStart + 6+idx2));
            switch (tagged.getTagNo())	{            
            // Tag 3 holds the extensions; the unique-ID tags 1 and 2 are skipped.
            case 3:
            	cpie = findX509Extension(id_certificatePolicy, (ASN1Sequence)tagged.getObject());            	
                break;
            }
		}
		if(cpie != null){						
			
			try {
				// If decoding throws IOException here, policyIdentifiers stays null.
				parseCertificatePolicies(ASN1Object.fromByteArray(cpie.getValue().getOctets()));	
			} catch (IOException e) {
				
			}
		}
    }    
    
    
     
    /**
     * Returns the first extension whose OID matches, or null if none does. An entry of 2 elements
     * is non-critical, 3 elements carry the critical flag, and any other size throws
     * IllegalArgumentException.
     */
    public X509Extension findX509Extension(DERObjectIdentifier oid, ASN1Sequence seq )
    {    	
    	ASN1Sequence ext;
        Enumeration e = seq.getObjects();
        while (e.hasMoreElements()){
        	
        	
        	ext =	ASN1Sequence.getInstance(e.nextElement());
        	
        	if(oid.equals(ext.getObjectAt( 0 ) ))
        	{
        		switch (ext.size()) {
        		case 2:
		            return new X509Extension(false, ASN1OctetString.getInstance(ext.getObjectAt(1)));
		
		        case 3:
		            return new X509Extension(DERBoolean.getInstance(ext.getObjectAt(1)), ASN1OctetString.getInstance(ext.getObjectAt(2)));		
		        default:
		            throw new IllegalArgumentException("Bad sequence size: " + ext.size());
		        }
        	}
        }    	
        return null;
    }      
    
    public void parseCertificatePolicies(ASN1Object fromByteArray) {
    	
    	// A value that is not a sequence leaves policyIdentifiers unchanged; otherwise the array
    	// holds each policy OID in dotted form, in certificate order.
    	if(fromByteArray instanceof ASN1Sequence == true){
    		    		
    		ASN1Sequence seq = (ASN1Sequence)fromByteArray;
    		policyIdentifiers  = new String[seq.size()];
    		for(int idx = 0; idx < seq.size(); idx++){    			
    			policyIdentifiers[idx] = PolicyInformation.getInstance(seq.getObjectAt(idx)).getPolicyIdentifier().getId();
    		}
    	}    	
	}
    
    public Date getEndDate() {
    	
    	return this.endDate;
    }
    
    public String getEndDateString(){
    	
    	synchronized (df) {
    		return df.format(this.endDate);
    	}
    }
    
    public String getSubjectDN(){

    	return this.subjectDN;
    }
    
    public String getOID(){
    	
    	return "";
    }
    
    public String[] getPolicyIdentifiers() {
    	
    	return policyIdentifiers;
    }
    
    
    
    
    /**
     * Prints the milliseconds taken by 5000 parses with each constructor, then by an empty
     * 5000-step loop.
     */
    public static void main(String args[]) throws IOException{
    	
    	SimpleCertificate cert;
    	long t;
    	    	
    	t = System.currentTimeMillis();
    	
    	for(int idx = 0; idx < 5000;idx++){
	    	cert = new SimpleCertificate("cert/signCert.der");
	    	
	    	cert.getSubjectDN();
	    	cert.getEndDateString();
    	}
    	System.out.println(System.currentTimeMillis() - t);
    	
    	
    	t = System.currentTimeMillis();
    	ByteBuffer buffer = ByteBuffer.allocate(1024*8);
    	
    	for(int idx = 0; idx < 5000;idx++){
	    	cert = new SimpleCertificate("cert/signCert.der", buffer);
	    	
	    	cert.getSubjectDN();
	    	cert.getEndDateString();
    	}
    	System.out.println(System.currentTimeMillis() - t);
    	
    	t = System.currentTimeMillis();
    	
    	for(int idx = 0; idx < 5000;idx++){
    	}    
    	System.out.println(System.currentTimeMillis() - t);  
    }
    
}
