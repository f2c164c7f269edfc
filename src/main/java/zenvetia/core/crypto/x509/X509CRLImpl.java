/*
 * Implements the standard X509CRL API over an ASN.1 tree: an outer signed list holds the
 * to-be-signed body, the signature algorithm and the signature bits, and the body holds version,
 * algorithm, issuer, update times, revoked entries and optional extensions. A list is either built
 * from its parts and signed at once with a private key, or decoded from bytes. Public methods
 * mostly reach the parts through static getters on the nested classes. isRevoked records the
 * reason code of its last match in a field that getRevokedReasonCode returns, so the two are
 * called in that order on the same instance.
 */
package zenvetia.core.crypto.x509;

import java.math.BigInteger;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.Asn1Exception;
import zenvetia.core.crypto.asn1.BitString;
import zenvetia.core.crypto.asn1.Constructed;
import zenvetia.core.crypto.asn1.Explicit;
import zenvetia.core.crypto.asn1.Sequence;
import zenvetia.core.crypto.asn1.UTCTime;
import java.security.Signature;
import com.ellazo.security.util.OID;

public class X509CRLImpl extends X509CRL{
	
  private SignedCertList signedCertList;
  /**
   * Written only by isRevoked when a serial is found; a miss leaves the previous value in place.
   */
  private String revokedReasonCode;

  /**
   * Builds and signs the whole list at once; any failure while building or signing surfaces as a
   * RuntimeException.
   */
  public X509CRLImpl(String sigName,  X500Name issuer, UTCTime thisUpdate, UTCTime nextUpdate,
		  Set revokedSet, Extensions crlExtensions,
		  PrivateKey privateKey)
    { signedCertList =new SignedCertList(sigName,  issuer,
		      thisUpdate, nextUpdate,
		      revokedSet, crlExtensions,
		      privateKey);
    }

  public X509CRLImpl(byte[] encoded) throws Asn1Exception
    { signedCertList = new SignedCertList(encoded); }

  public Set getCriticalExtensionOIDs()
    {
	// Extension sets are null rather than empty when the body has no extensions.
	if(SignedCertList.getTbsCertList(signedCertList).getCrlExtensions()== null) return null;
	return  SignedCertList.TbsCertList.
	  extractCrlExtensions( SignedCertList.getTbsCertList(signedCertList)).getCriticalOIDs();
    }


  public byte[] getEncoded()
    { return signedCertList.getEncoded();}


  public Extension getExtension(String oid)
    {
	if(SignedCertList.getTbsCertList(signedCertList).getCrlExtensions()== null) return null;
	return (SignedCertList.getTbsCertList(signedCertList).getCrlExtensions().getExtension(oid));
    }


  public byte[] getExtensionValue(String oid)
    {
	if(SignedCertList.getTbsCertList(signedCertList).getCrlExtensions()== null) return null;
	return SignedCertList.TbsCertList.
	  extractCrlExtensions( SignedCertList.getTbsCertList(signedCertList)).getValue(oid);
    }


  public Principal getIssuerDN()
    {
	return SignedCertList.TbsCertList.
	  getIssuer(SignedCertList.getTbsCertList(signedCertList));
    }
  
  public X500Name getIssuerX500Name()
  {
	  return SignedCertList.TbsCertList.
		  getIssuer(SignedCertList.getTbsCertList(signedCertList));
  }


  public Date    getNextUpdate()
    {
      // nextUpdate is optional in a decoded list, so null is returned when it is absent.
      if(SignedCertList.TbsCertList.
         getNextUpdate2( SignedCertList.getTbsCertList(signedCertList)) != null)
	  return  SignedCertList.TbsCertList.
	  getNextUpdate2( SignedCertList.getTbsCertList(signedCertList)).toDate();
      return null;
    }


  public Set getNonCriticalExtensionOIDs()
    {
	if(SignedCertList.getTbsCertList(signedCertList).getCrlExtensions()== null) return null;
	return SignedCertList.TbsCertList.
	  extractCrlExtensions( SignedCertList.getTbsCertList(signedCertList)).getNonCriticalOIDs();
    }


  /**
   * Scans every revoked entry, rewrapping each as an X509CRLEntryImpl from its encoding to compare
   * serials; no match, or any exception (which is printed), gives null.
   */
  public X509CRLEntry getRevokedCertificate(BigInteger serialNum)
    {
	try{
     Iterator it = this.getRevokedCertificates().iterator();
     X509CRLEntry rec;
     while(it.hasNext()){
    	 rec = new X509CRLEntryImpl(((RevokedCertificate)it.next()).getEncoded());
	  if(rec.getSerialNumber().equals(serialNum))
	    return rec;
   }
  }catch(Exception e){e.printStackTrace();}
  return null;
}


  public Set getRevokedCertificates()
    {
	// The set holds RevokedCertificate objects and is empty when the decoded body had no revoked
	// list.
	return SignedCertList.RevokedList.
	  getRevokedSet( SignedCertList.TbsCertList.
			 getRevokedCertificates2(SignedCertList.getTbsCertList(signedCertList)));
    }
  public HashMap getRevokedCertificatesMap()
  {
	// Maps each revoked serial number to its reason code string, which is null when the entry has
	// no readable reason.
	return SignedCertList.RevokedList.
	  getSerialToReasonMap( SignedCertList.TbsCertList.
			 getRevokedCertificates2(SignedCertList.getTbsCertList(signedCertList)));
    }
  public String getRevokedReasonCode(){return revokedReasonCode;}

  public String getSigAlgName()
    {
	// The name comes from the OID helper's lookup of the outer algorithm identifier, and verify
	// passes it to Signature.getInstance.
	return  OID.getAlgName( SignedCertList.getSignatureAlgorithm(signedCertList).getOid());
    }


  public String getSigAlgOID()
    {
	return   SignedCertList.getSignatureAlgorithm(signedCertList).getOid();
    }


  public byte[] getSigAlgParams()
    {
	try{
	// Any error while reading or encoding the parameters is rethrown as IllegalStateException.
	if(SignedCertList.getSignatureAlgorithm(signedCertList).getParams() == null) return null;
	return   SignedCertList.getSignatureAlgorithm(signedCertList).getParams().getEncoded();
	}catch(Exception e){throw new IllegalStateException(e.toString());}
    }


  public byte[] getSignature()
    {
	return   SignedCertList.getSignatureValue(signedCertList);
    }


  public byte[] getTBSCertList()
    {
	return   SignedCertList.getTbsCertList(signedCertList).getEncoded();
    }


  public Date    getThisUpdate()
    {
	return  SignedCertList.TbsCertList.   getThisUpdate2( SignedCertList.getTbsCertList(signedCertList)).toDate();
    }


  public int getVersion()
    {
	// The stored value is zero-based, so an encoded INTEGER 1 reports version 2 and a body without
	// that INTEGER reports version 1.
	return    SignedCertList.TbsCertList.getVersion2( SignedCertList.getTbsCertList(signedCertList)) + 1;
    }


  public boolean hasUnsupportedCriticalExtension()
    {
	// Not yet implemented目前尚未实现
	return false;
    }


  public boolean isRevoked(Certificate certificate)
    {
	// The argument must be an X509Certificate, otherwise a ClassCastException is thrown.
	BigInteger	serialNumber = ((X509Certificate) certificate).getSerialNumber();
    boolean result = this.
    getRevokedCertificatesMap().containsKey(serialNumber);
    if(result) revokedReasonCode = (String)this.
    getRevokedCertificatesMap().get(serialNumber);
    return result;
    }


  public String toString()
    {
	return "Not yet implemented";
    }


  public void verify(PublicKey key) throws NoSuchAlgorithmException, InvalidKeyException, NoSuchProviderException, SignatureException
    {
	// Uses the same provider name that signs newly built lists.
	verify(key, "ZenveTia_advance");
    }


  public void verify(PublicKey key, String providerName)
    throws NoSuchAlgorithmException, InvalidKeyException, NoSuchProviderException, SignatureException
    {

	// The signature is checked over the body encoding from getTBSCertList against the outer BIT
	// STRING contents; a mismatch raises SignatureException.
	Signature sig =Signature.getInstance(this.getSigAlgName(), providerName);
	sig.initVerify(key);
	sig.update(this.getTBSCertList());
	if (!sig.verify(this.getSignature()))
	    throw new SignatureException("Bad signature");
    }

  /**
   * Outer SEQUENCE of body, algorithm identifier and signature; children are added in exactly that
   * order because decoding reads them by position 0, 1 and 2.
   */
  protected class SignedCertList extends Sequence{
	  
	  final X509CRLImpl owner = X509CRLImpl.this;
	private  TbsCertList tbsCertList ;
	private  AlgorithmId signatureAlgorithm;
	private  byte[] signatureValue;
	
	protected SignedCertList(String sigName,  X500Name issuer, UTCTime thisUpdate, UTCTime nextUpdate,
			  Set revokedSet, Extensions crlExtns,
			  PrivateKey privateKey)
	{
		try{
		tbsCertList = new TbsCertList(sigName,  issuer, 
			       thisUpdate, nextUpdate,
			       revokedSet,  crlExtns);
		this.addChild(tbsCertList);
		
		// The outer identifier is made the same way as the one inside the body, from sigName with
		// no parameters, so both agree.
		signatureAlgorithm = new AlgorithmId(OID.getAlgOid(sigName), null);
		addChild( signatureAlgorithm);
		
		// Signing uses the body's encoding, so the body, extensions included, is fully built
		// before it is signed.
		Signature sig = Signature.getInstance(sigName, "ZenveTia_advance");
		sig.initSign(privateKey);
		sig.update(tbsCertList.getEncoded());
		signatureValue = sig.sign();
		addChild( new BitString(signatureValue));
		}catch(Exception e){throw new RuntimeException(e);}
	}
	
	protected SignedCertList(byte[] signedCertList) throws Asn1Exception
	{
		this.decode(signedCertList);
		tbsCertList = new TbsCertList((Sequence)this.children.elementAt(0));
		signatureAlgorithm = new AlgorithmId(((Asn1)children.elementAt(1)).getEncoded());
		signatureValue = ((BitString)children.elementAt(2)).getContent();
	}
	
	static TbsCertList getTbsCertList( SignedCertList list){return list.tbsCertList;}
	static byte[] getSignatureValue( SignedCertList list){return list.signatureValue;}
	static AlgorithmId getSignatureAlgorithm( SignedCertList list){return list.signatureAlgorithm;}

  /**
   * Holds revoked entries both as a set and as a map from serial number to reason code; which of
   * the two gets filled depends on the constructor.
   */
  protected class RevokedList extends Sequence{

	final SignedCertList owner = SignedCertList.this;
	private HashSet revokedSet = new HashSet();
	private HashMap serialToReasonMap = new HashMap();
	
	protected RevokedList( Set revokedSet)
	{
		// The set is copied, but children are added while iterating the caller's set, so encoding
		// order follows that set's iteration order; the adding happens in the loop's update clause
		// and the body is empty, and a non-RevokedCertificate element throws ClassCastException.
		this.revokedSet = new HashSet(revokedSet);
		  
		for(Iterator it = revokedSet.iterator(); it.hasNext(); 
			addChild((RevokedCertificate)it.next()));
	}
	protected RevokedList(Sequence tbsCertList)
	{
		// A null argument means the body had no revoked list: the set stays empty and the map gets
		// a single key -2 with a null reason.
		if(tbsCertList == null)
		{
			this.serialToReasonMap.put(new BigInteger("-2"),null);
			return;
		}
		
		// Each child must be a Sequence holding one revoked entry; its serial and reason are
		// recorded in both the set and the map.
		this.children = tbsCertList.getChildren();
		RevokedCertificate rc = null;
		for(int i=0;i<children.size();i++)
		{
			rc = new RevokedCertificate((Sequence)children.elementAt(i));
			revokedSet.add(rc);
			serialToReasonMap.put(rc.getSerialNumber(),rc.getRevocationReasonCode());
		}
	}
	protected RevokedList(byte[] encoded)
	{
		// This path fills only the map; the set stays empty.
		this.decode(encoded);
		
		RevokedCertificate rc = null;
		for(int i=0;i<children.size();i++)
		{
			rc = new RevokedCertificate((Sequence)children.elementAt(i));
			serialToReasonMap.put(rc.getSerialNumber(),rc.getRevocationReasonCode());
		}
	}
	
	static HashSet getRevokedSet( RevokedList list){return list.revokedSet;}
	static HashMap getSerialToReasonMap( RevokedList list) {return list.serialToReasonMap;}
  }

  /**
   * Body SEQUENCE read by position, where the optional version and nextUpdate shift the index of
   * every later field.
   */
  protected class TbsCertList extends Sequence{
  
    final SignedCertList owner = SignedCertList.this;
	private int version;
	private AlgorithmId signatureAlgorithm;
	private X500Name issuer;
	private UTCTime thisUpdate;
	private UTCTime nextUpdate;
	private RevokedList revokedCertificates;
	private Extensions crlExtensions;
	
	protected TbsCertList(String sigName,  X500Name issuer, UTCTime thisUpdate, UTCTime nextUpdate,
			  Set revokedSet, Extensions crlExtensions)
    {
		// The build path always writes version INTEGER 1, which getVersion reports as 2.
		this.version = 1;
		try{
		addChild( new zenvetia.core.crypto.asn1.Integer(this.version));
		this.signatureAlgorithm = new AlgorithmId(OID.getAlgOid(sigName),null);
		addChild(this.signatureAlgorithm );
		
		  this.issuer = issuer;
		  addChild(this.issuer);
		  
		  this.thisUpdate = thisUpdate;
		  addChild(this.thisUpdate);
		  
		  this.nextUpdate = nextUpdate;
		  addChild(this.nextUpdate);
		  
		  this.revokedCertificates = 
			  new RevokedList( revokedSet);
		  addChild(this.revokedCertificates);
		  // Extensions are wrapped in an Explicit element added after the revoked list; without
		  // them the body ends at the revoked list.
		  if(null == crlExtensions)
			  ;
		  else{
			this.crlExtensions = crlExtensions;
		    Constructed es = new Explicit((byte)0x80, 0);
		    es.addChild(crlExtensions);
		    addChild(es); //触发一个新的简单TLV结构，并直接添加为孩子,不需要上一层Sequence
		}}catch(Exception e){throw new RuntimeException(e);}
    }
	protected TbsCertList(Sequence tbsCertList) throws Asn1Exception
	{
		this.version = 0;
		this.children = tbsCertList.getChildren();
		
		// count is the next child index; a first element that is not an INTEGER leaves version 0
		// and count 0, so that element is read as the algorithm.
		int count = 0;
		try
		{
			this.version = ((zenvetia.core.crypto.asn1.Integer)this.children.elementAt(count)).getInt();
			count++;
		}catch(ClassCastException cce){}
		this.signatureAlgorithm = new AlgorithmId(((Asn1)children.elementAt(count++)).getEncoded());
		this.issuer 			= new X500Name(((Asn1)children.elementAt(count++)).getEncoded());
		this.thisUpdate 		= (UTCTime)children.elementAt(count++);
		// If the element after thisUpdate is not a UTCTime, count steps back so it is read as the
		// revoked list or extensions; e.g. children alg, name, time, explicit put the explicit at
		// index 3 and it becomes the extensions. At least one element must follow thisUpdate.
		try
		{
			// nextUpdate is optional
			nextUpdate 				= (UTCTime)children.elementAt(count++);
		}catch(ClassCastException cce){count--;}
		Object r = children.elementAt(count++);
		// A Sequence here is the revoked list; an Explicit means the list is absent and this
		// element already holds the extensions, so parsing stops.
		if(r instanceof Sequence)
			this.revokedCertificates = new RevokedList((Sequence)r);
		else if(r instanceof Explicit){
			this.revokedCertificates = new RevokedList((Sequence)null);
			crlExtensions = new Extensions(((Explicit)r).getWrapped().getEncoded());
			return;
		}
		// When the revoked list is the last child there are no extensions; otherwise the next
		// child must be the Explicit wrapper.
		if(count == children.size() ) return;
	    Explicit e = (Explicit)children.elementAt(count);
	    crlExtensions = new Extensions( e.getWrapped());
	}
	
	protected TbsCertList(byte[] encoded)
	{
		this.version = 0;
		this.decode(encoded);
		
		int count = 0;
		try
		{
			this.version = ((zenvetia.core.crypto.asn1.Integer)this.children.elementAt(count)).getInt();
			count++;
		}catch(ClassCastException cce){}
		this.signatureAlgorithm = new AlgorithmId(((Asn1)children.elementAt(count++)).getEncoded());
		this.issuer 			= new X500Name(((Asn1)children.elementAt(count++)).getEncoded());
		this.thisUpdate 		= (UTCTime)children.elementAt(count++);
		// Unlike the Sequence constructor, this one requires nextUpdate, while a missing version
		// is handled the same way.
		this.nextUpdate 		= (UTCTime)children.elementAt(count++);
		Object r = children.elementAt(count++);
		if(r instanceof Sequence)
			this.revokedCertificates = new RevokedList(((Sequence)r).getEncoded());
		else if(r instanceof Explicit){
			this.revokedCertificates = new RevokedList((Sequence)null);
			crlExtensions = new Extensions(((Explicit)r).getWrapped().getEncoded());
			return;
		}
		if(count == this.children.size() ) return;
	    crlExtensions = new Extensions( ((Explicit) children.
	       elementAt(count)).getWrapped().getEncoded());
	}

	
	static  int    	  getVersion2(TbsCertList cl){ return cl.version;}
	static  X500Name  getIssuer(TbsCertList cl){ return cl.issuer;}
	static  UTCTime	  getThisUpdate2(TbsCertList cl){ return cl.thisUpdate;}
	static  UTCTime	  getNextUpdate2( TbsCertList cl){ return  cl.nextUpdate;}
	static  RevokedList getRevokedCertificates2( TbsCertList cl){ return  cl.revokedCertificates;}
	static  Extensions	extractCrlExtensions(TbsCertList cl){ return cl.crlExtensions;}
	
	protected Extensions getCrlExtensions(){ return crlExtensions;}
	protected X500Name getIssuerName(){ return issuer;}
  }
  }

}
