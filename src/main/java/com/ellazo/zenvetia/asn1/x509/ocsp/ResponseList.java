/*
 * Decodes every element of the response sequence into a SingleResponse and collects them in a
 * HashSet.
 */
package com.ellazo.zenvetia.asn1.x509.ocsp;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Sequence;

import java.util.HashSet;
import java.util.Vector;

public class ResponseList extends Sequence {
  /**
   * A HashSet keeps no order, so callers cannot match entries to requests by their position.
   */
  private HashSet singleResponse = new HashSet();
  private Vector  vec;

  public ResponseList( Asn1 _asn1 )
    throws Asn1Exception {
    vec = ((Sequence)_asn1).getComponents();

    for ( int i = 0; i < vec.size(); i++ ) {
      singleResponse.add( new SingleResponse( (Asn1)vec.elementAt(i) ) );
    }
  }

  public HashSet getSingleResponseHashSet() {
    return singleResponse;
  }
}
