/*
 * Parses the body of a CMP key recovery reply. It checks the status first and then fills the
 * inherited caPubs and certs from the CA certificates, the optional new signing certificate and
 * each entry of the key pair history.
 */
package com.sg.welleza.api.cmp;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.cmp.CertifiedKeyPair;
import org.bouncycastle.asn1.cmp.KeyRecRepContent;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGPrivateKey;

public class KeyRecRepContentParser extends CertRepMessageParser {
    
    public KeyRecRepContentParser(SGPrivateKey tmpkey, SGPrivateKey enckey) {
        super(tmpkey, enckey);
    }
    
    /* (non-Javadoc)
     * @see com.sg.welleza.api.cmp.CertRepMessageParser#parse(org.bouncycastle.asn1.ASN1Encodable)
     */
    public void parse(ASN1Encodable body) throws SGCryptoException {
        KeyRecRepContent repc = KeyRecRepContent.getInstance(body);
        checkPKIStatusInfo(repc.getStatus());
        
        caPubs = encodeCerts(repc.getCaCerts());
        if(repc.getNewSigCert() != null)
            certs.add(repc.getNewSigCert().getDEREncoded()); 
        
        CertifiedKeyPair[] ckeys = repc.getKeyPairHist();
        // The key pair history is optional, so a null array adds nothing; its certificates go
        // after the new signing certificate, in list order.
        for(int i=0; ckeys != null && i<ckeys.length; i++) {
            certs.add(getCertificate(ckeys[i]));
        }
    }
}
