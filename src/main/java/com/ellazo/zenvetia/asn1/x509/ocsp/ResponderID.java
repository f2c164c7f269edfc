/*
 * Parses the responder identity from an explicit tag, where tag 1 holds a distinguished name and
 * tag 2 holds an octet-string key hash. The type field records which form was seen, and each
 * getter returns null for the other form.
 */
package com.ellazo.zenvetia.asn1.x509.ocsp;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Explicit;
import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.x509.SGX500Name;

public class ResponderID extends Explicit {
  private int        type;
  private SGX500Name name;
  private OctetString octetString;

  public ResponderID( Asn1 _asn1 )
    throws Asn1Exception {
    super();
    Explicit expTagNumber =(Explicit)_asn1;

    try{
      if ( expTagNumber.getTagNumber() == 1 ) {
        type   = 1;
        this.name   = new SGX500Name( ((Sequence)expTagNumber.getComponents().elementAt(0)).encode() );
      } else if ( expTagNumber.getTagNumber() == 2 ) {
        type   = 2;
        this.octetString = (OctetString)expTagNumber.getComponents().elementAt(0);
      } else {
        throw new Asn1Exception( "at ResponderID : invalid tagNumber. tagNumber must be 1 or 2..." );
      }
    }catch(Exception ex){
      System.out.println(ex);
      throw new Asn1Exception( "at ResponderID : Decoding fail..." );
    }
  }

  public byte[] getKeyHashValue() {
    return type == 1 ? null : this.octetString.getBytes();
  }

  public String getName() {
    return type == 2 ? null : this.name.getName();
  }

  public int getType() {
    return type;
  }
}
