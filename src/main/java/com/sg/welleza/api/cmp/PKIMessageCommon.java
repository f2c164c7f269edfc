/*
 * Holds the reference number, authCode and protection algorithm shared by the message builder and
 * parser, and computes protection over a header and body. getProtectedPart DER-encodes the header
 * and body as one SEQUENCE. generateSign signs those bytes with a private key, and generateMac
 * derives a DES key from the authCode and computes a CBC MAC over them. Because both sides run the
 * same code, a builder and a parser holding the same authCode produce identical MACs for the same
 * message.
 */
package com.sg.welleza.api.cmp;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.crypto.params.KeyParameter;
import com.ellazo.security.util.OID;
import com.sg.welleza.api.cmp.mac.CBCBlockCipherMac;
import com.sg.welleza.api.crypto.SGMessageDigest;
import com.sg.welleza.api.crypto.SGSigner;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGPrivateKey;

import java.security.InvalidKeyException;

/**
 *  CMP PKIMessage Generation and Parse Common-Method <p>
 * - 해당 Class는 생성과 파싱시 공통적으로 사용되는 Method Collection-Class 입니다.<br>
 * 구현시 그 용도에 맞게 속성값이 변경되어야 하기에 다음과 같은 원칙을 따릅니다.<p> 
 * 
 * 1. PKIMessageCommon Class를 상속한 관련 Class는 protectedPart 계산등의 공통 Method를 PKIMessageCommon으로 부터 상속한다.<br>
 * 2. PKIMessageCommon Class의 properties는 Builder, Prarser류등의 상속Class에서 만들어 져야 한다.<br>
 *
 */

public class PKIMessageCommon {
    
    protected String referenceNumber;
    protected byte[] authCode;
    
    protected AlgorithmIdentifier protectionAlg;
    protected int type = 0;
    
    protected PKIMessageCommon(String referenceNumber, byte[] authCode) {
        this.referenceNumber = referenceNumber;
        this.authCode = authCode;
    }
    
    protected byte[] getProtectedPart(ASN1Encodable pkiHeader, ASN1Encodable pkiBody) {
      ASN1EncodableVector v = new ASN1EncodableVector();
      v.add(pkiHeader);
      v.add(pkiBody);
      
      // Both signature and MAC are computed over this encoding, so changing the element order
      // changes every protection value.
      DERSequence protectData = new DERSequence(v);
      return protectData.getDEREncoded();
  }
    
    protected byte[] generateSign(ASN1Encodable pkiHeader, ASN1Encodable pkiBody, SGPrivateKey priKey) throws SGCryptoException {
        
        byte[] signValue = null;

        // The default is stored in the field, not just used locally, so later reads of
        // protectionAlg see it.
        if(protectionAlg == null) {
            protectionAlg = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption);
        }
        
        String oid = protectionAlg.getObjectId().getId();
        
        // The signer is chosen by mapping the algorithm OID to a name through OID.getAlgName.
        SGSigner signer = new SGSigner(OID.getAlgName(oid));
        signer.init(priKey);
        signer.update(getProtectedPart(pkiHeader, pkiBody));
        signValue = signer.sign();

        return signValue;
    }   

    protected byte[] generateMac(ASN1Encodable pkiHeader, ASN1Encodable pkiBody) throws SGCryptoException, CloneNotSupportedException {
        byte[] protectData = getProtectedPart(pkiHeader, pkiBody);
        
        byte[] salt = "aaaaabbbbb".getBytes();
        byte[] source = authCode;
        
        // A null authCode is treated as empty, so the key then comes from the salt alone.
        if(source == null)
            source = new byte[0];
        
        PBMParameter pbmParam = new PBMParameter(salt, 2);
        
        // Kl is the salt followed by the authCode; a 10-byte salt and a 6-byte code give 16 bytes.
        byte[] Kl = new byte[salt.length + source.length];
        System.arraycopy(salt, 0, Kl, 0, salt.length);
        System.arraycopy(source, 0, Kl, salt.length, source.length);

        byte[] temp = Kl;

        // Two rounds give temp = SHA1(SHA1(Kl)), a 20-byte value.
        for(int i=0; i<2; i++) { 
            SGMessageDigest digest = new SGMessageDigest("SHA-1");
            digest.update(temp);
            temp = digest.digest();
        }

        // Only the first 8 of those 20 digest bytes become the DES key.
        byte[] desKey = new byte[8];
        System.arraycopy(temp, 0, desKey, 0, desKey.length);
        
        
        org.bouncycastle.crypto.CipherParameters cp = new KeyParameter(desKey);
        
        CBCBlockCipherMac.DES_MAC macsr = new CBCBlockCipherMac.DES_MAC();
        
        try{
            macsr.init(cp);
        }catch(InvalidKeyException e) {
            throw new SGCryptoException(e);
        }catch(IllegalArgumentException e) {
            throw new SGCryptoException(e);
        }

        macsr.update(protectData);
        
        // The buffer length comes from the MAC implementation, and this is the length the parser
        // compares against the received protection.
        byte[] macValue = new byte[macsr.getMacSize()];
        macsr.doFinal(macValue, 0);

        return macValue;
}   
    
}
