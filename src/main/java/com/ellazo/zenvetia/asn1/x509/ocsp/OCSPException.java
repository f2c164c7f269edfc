/*
 * A plain checked exception with a no-argument constructor and a message constructor.
 */
package com.ellazo.zenvetia.asn1.x509.ocsp;

public class OCSPException extends Exception {
  public OCSPException() {
    super();
  }

  public OCSPException(String s) {
    super(s);
  }
}
