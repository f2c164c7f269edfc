/*
 * Base for CertRepMessageParser: turns a PKIStatusInfo into either a normal return or an
 * exception, and maps status and failure codes to names.
 */
package com.sg.welleza.api.cmp;

import org.bouncycastle.asn1.cmp.PKIFailureInfo;
import org.bouncycastle.asn1.cmp.PKIFreeText;
import org.bouncycastle.asn1.cmp.PKIStatusInfo;

import java.io.UnsupportedEncodingException;

public class CertRepMessageCommon {
    void checkPKIStatusInfo(PKIStatusInfo status) {
    	// Every status other than 0 and 1, including waiting (3), throws IllegalStateException. A
    	// status outside 0 to 6 instead throws IllegalArgumentException from getPKIStatusString
    	// first.
    	int pkiStatus = status.getStatus().intValue();
    	// 0: granted, 1: grantedWithMods
    	if (pkiStatus == 0 || pkiStatus == 1)
    		return;

    	// Example of the message: status 2, a failInfo mapped to 9 and one text "x" give
    	// "rejection: badPOP, x" followed by CR LF.
    	StringBuffer reason = new StringBuffer();
    	reason.append(getPKIStatusString(pkiStatus) + ": ");
    	if (status.getFailInfo() != null) {
    		reason.append(getFailureInfoString(PKIStatusInfoParser.failInfoBit(status.getFailInfo())) + ", ");
    	}
    	
    	PKIFreeText freeText = status.getStatusString();
    	StringBuffer detailReason = null;
    	if (freeText != null) {
    		detailReason = new StringBuffer();
    		for (int i = 0; i < freeText.size(); i++) {
    			// Null entries are skipped, and each kept entry ends with CR LF.
    			if (freeText.getStringAt(i) == null)
    				continue;

    			System.out.println("FreeText: " + freeText.getStringAt(i).getString());
    			detailReason.append(freeText.getStringAt(i).getString() + "\r\n");
    		}
    		reason.append(detailReason.toString());
    	}
    	throw new IllegalStateException(reason.toString());
    }

    String getPKIStatusString(int status) {
    	switch (status) {
		case 0:
			return "granted";
		case 1:
			return "grantedWithMods";
		case 2:
			return "rejection";
		case 3:
			return "waiting";
		case 4:
			return "revocationWarning";
		case 5:
			return "revocationNotification";
		case 6:
			return "keyUpdateWarning";
		}

		throw new IllegalArgumentException("Invalid PKIStatus Data: " + status);
	}
    
    /**
     * These names follow the PKIFailureInfo bit positions 0 to 9.
     */
    String getFailureInfoString(int failInfo) {
    	switch (failInfo) {
		case 0:  return "badAlg";
		case 1:  return "badMessageCheck";
		case 2:  return "badRequest";
		case 3:  return "badTime";
		case 4:  return "badCertId";
		case 5:  return "badDataFormat";
		case 6:  return "wrongAuthority";
		case 7:  return "incorrectData";
		case 8:  return "missingTimeStamp";
		case 9:  return "badPOP";
		}
    	
    	// Values without a name still produce text rather than throwing.
    	return "PKIFailureInfo bit " + failInfo;
	}	
}
