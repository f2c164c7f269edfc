/*
 * Adapts one decoded revocation-list entry to the standard X509CRLEntry API by parsing the bytes
 * into a RevokedCertificate and answering each query from it. Extension queries return null when
 * the entry carries no extensions.
 */
package zenvetia.core.crypto.x509;

import java.math.BigInteger;
import java.security.cert.X509CRLEntry;
import java.util.Date;
import java.util.Set;

public class X509CRLEntryImpl extends X509CRLEntry {
  private  RevokedCertificate revokedCertificate ;

  public X509CRLEntryImpl (byte[] encoded)
    {
	 
	  revokedCertificate = new RevokedCertificate(encoded);
    }

  public Set getCriticalExtensionOIDs()
    {return revokedCertificate.getCrlExtns() == null ? null : revokedCertificate.getCrlExtns().getCriticalOIDs();}


  public byte[] getEncoded()
    {return  revokedCertificate.getEncoded();}


  public byte[] getExtensionValue(String oid)
    {return revokedCertificate.getCrlExtns() == null ? null : (revokedCertificate.getCrlExtns().getValue(oid ));}

  public Set getNonCriticalExtensionOIDs()
    {  return revokedCertificate.getCrlExtns() == null ? null : revokedCertificate.getCrlExtns().getNonCriticalOIDs();}


  public Date getRevocationDate()
    {
	  // The stored UTCTime text is converted by Validity.parseTime, which returns null for formats
	  // it does not accept.
	  return Validity.parseTime( revokedCertificate.getRevocationDate().getString());
    }



  public BigInteger getSerialNumber()
    {
	  return revokedCertificate.getSerialNumber();
    }


  public boolean hasExtensions()
    {
	  // An entry has extensions only when its encoding had a third element that parsed as
	  // Extensions.
	  return (revokedCertificate.getCrlExtns() != null);
    }


  public boolean hasUnsupportedCriticalExtension()
    {
	// Not yet implemented目前尚未实现
	return false;
    }


  public String toString()
    {
	return "Not yet implemented";
    }
}
