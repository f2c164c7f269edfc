package com.ellazo.zenvetia.asn1.x509.tsp;

import com.ellazo.zenvetia.asn1.Sequence;

/**
 * <pre>
 * PKIStatusInfo ::= SEQUENCE {
 * status  PKIStatus
 * statusString PKIFreeText OPTION
 * failInfo PKIFailureInfo OPTIONAL
 * }
 * </pre>
 */

public class PKIStatusInfo extends Sequence {
	
	private com.ellazo.zenvetia.asn1.Integer returnCode;
	
	public PKIStatusInfo(Sequence sequence) {
		
		this.returnCode = (com.ellazo.zenvetia.asn1.Integer) sequence.getComponents( ).elementAt(0);

	}

	public int getReturnCode( ) { return returnCode.getInt( ); }

}
