/*
 * Builds a DER-encoded PKCS#7 SignedData from streamed content for one or more signers, all using
 * the same digest algorithm. Signer certificate and key pairs are registered with
 * addSignerCertificate, init picks one of four modes, update feeds the content, and getEncoded
 * assembles the result. Attribute modes hash the content once into a shared digester and pass that
 * digest to getSignerInfo for each signer. The no-attribute modes keep one SGSigner per signer,
 * which signs the content itself. Attached modes also buffer the content so it can be embedded.
 */
package com.sg.welleza.api.pkcs7;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import com.ellazo.security.asn1.DERSet;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.cms.SignerInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import com.ellazo.security.util.OID;
import com.sg.welleza.api.crypto.SGMessageDigest;
import com.sg.welleza.api.crypto.SGSigner;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.exception.SGPkcs7Exception;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateSet;
import com.sg.welleza.api.key.SGPrivateKey;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Class to create SignedData type of PKCS#7.
 */
public class SGSignedDataGenerator extends SignedDataCommon {

    /**
     * Mode values: ATTACHED embeds the content and signs through a message digest, DETACHED leaves
     * the content out, and the _NO_ATTRIBUTE variants do the same using per-signer SGSigner
     * signatures.
     */
    public static final int ATTACHED = 0;
    public static final int DETACHED = 1;
    public static final int ATTACHED_NO_ATTRIBUTE = 2;
    public static final int DETACHED_NO_ATTRIBUTE = 3;
    private int type = ATTACHED;
    private ByteArrayOutputStream contents = new ByteArrayOutputStream();
    /**
     * Each entry is an SGCertificateSet holding one signer's certificate and private key; its
     * index matches the SGSigner at the same index in signers.
     */
    private List signerCerts = new ArrayList();
    private SGMessageDigest digester = null;
    private List signers = null;
    /**
     * A digest name such as SHA1, joined with each certificate's key algorithm as digest "with"
     * key to name the signature algorithm.
     */
    private String digestAlgorithm;
    
    /**
     * Creates the instance of SGSignedDataGenerator. 
     */
    public SGSignedDataGenerator(String digestAlgorithm) {
        this.digestAlgorithm = digestAlgorithm;
    } 
        
    /**
     * Returns to ATTACHED and clears only the buffered content. Registered signers, the digester
     * and the signers list all stay, so init must be called again before reuse.
     */
    public void reset() {
        type = ATTACHED;
        contents.reset();
    }
    
    public SGSignedDataGenerator() {
        this("SHA1");
    }
    
    /**
     * Adds the Signer's certificate used signing. 
     * 
     * @param cert signer's certificate.
     * @param key signer's private key.
     *
     * @throws SGCryptoException if an error has occurred in adding Signer's certificate. 
     * 
     */   
    public void addSignerCertificate(SGCertificate cert, SGPrivateKey key) throws SGCryptoException {
        if(cert == null || key == null) {
            throw new SGCryptoException("Certificate is NULL");
        } 
        SGCertificateSet certSet = new SGCertificateSet();
        certSet.setSignCertificate(cert);
        certSet.setSignPrivateKey(key);
        signerCerts.add(certSet);
        
        // When a no-attribute mode is already active, the signer is created here, because init
        // only builds signers for certificates registered before it was called.
        if(type == ATTACHED_NO_ATTRIBUTE || type == DETACHED_NO_ATTRIBUTE) {
            if(signers == null)
                signers = new ArrayList();
            
            SGSigner signer = new SGSigner(digestAlgorithm+"with"+cert.getKeyAlgorithm());
            signer.init(key, cert);
            signers.add(signer);
        }
    }

    /**
     * Initialize the object.  
     *
     * @param type attached or detached
     *
     * @exception SGPkcs7Exception will be thrown if an error occurred in initializing the object. 
     */   
    public void init(int type) throws SGPkcs7Exception {
        // Must be called before update, which otherwise finds no digester or signers. Attribute
        // modes use one digester for all signers. No-attribute modes rebuild signers from
        // signerCerts, so calling init again does not duplicate signers.
        this.type = type;
        if(type == ATTACHED || type == DETACHED) {
            try {
                digester = new SGMessageDigest(digestAlgorithm);
            } catch(SGCryptoException e) {
                throw new SGPkcs7Exception("sg.pkcs7.sysmetricKeyEncryptionFail", e);
            }
        } else if(type == ATTACHED_NO_ATTRIBUTE || type == DETACHED_NO_ATTRIBUTE) {
            try {
                signers = new ArrayList();
                for(int i = 0; i < signerCerts.size(); i++) {
                    SGCertificateSet certSet = (SGCertificateSet)signerCerts.get(i);
                    SGCertificate cert = certSet.getSignCertificate();
                    SGSigner signer = new SGSigner(digestAlgorithm+"with"+cert.getKeyAlgorithm());
                    signer.init(certSet.getSignPrivateKey(), cert);
                    signers.add(signer);
                }
            } catch(SGCryptoException e) {
                throw new SGPkcs7Exception(e);
            }
        }
    }
    
    public void init() throws SGPkcs7Exception {
        init(ATTACHED);
    }

    public void update(byte[] data) throws SGPkcs7Exception {
        update(data, 0, data.length);
    }
    
    public void update(byte[] data, int offset, int length) throws SGPkcs7Exception {
        // Attached modes keep the raw content for embedding. Every mode also feeds the content
        // either to each signer or to the shared digester.
        if(type == ATTACHED || type == ATTACHED_NO_ATTRIBUTE) {
            contents.write(data, offset, length);
        }
        
        if(type == ATTACHED_NO_ATTRIBUTE || type == DETACHED_NO_ATTRIBUTE) {
            try {
                for(int i = 0; i < signers.size(); i++) {
                    SGSigner signer = (SGSigner)signers.get(i);
                    signer.update(data, offset, length);
                }
            }catch(SGCryptoException se) {
                throw new SGPkcs7Exception(se);
            }catch(SGException e) {
                throw new SGPkcs7Exception(e);
            }
        } else {
            // Only the given slice is copied and hashed.
            digester.update(copyBytes(data, offset, length));
        }
    }

    /**
     * Creates DERObject according to SignedData type of PKCS#7.  
     *
     * @return encoded signed byte array in binary format.
     */   
    public byte[] getEncoded() throws SGPkcs7Exception {
        // The digest is taken once for all signers. It is null in no-attribute modes, where
        // signature carries each signer's own signature instead.
        byte[] messageDigest = digester == null ? null : digester.digest();
        byte[] contentData = contents.toByteArray();
        try {
            DERSet cert = new DERSet();
            DERSet signerInfos = new DERSet();
            for(int i = 0; i < signerCerts.size(); i++) {
                SGCertificateSet certSet = (SGCertificateSet)signerCerts.get(i);
                SGCertificate signerCert = certSet.getSignCertificate();
                cert.addObject(ASN1Object.fromByteArray(signerCert.getEncoded()));
                SGPrivateKey key = certSet.getSignPrivateKey();
                byte[] signature = null;
                try {
                    if(type == ATTACHED_NO_ATTRIBUTE || type == DETACHED_NO_ATTRIBUTE) {
                        // signers.get(i) lines up with signerCerts.get(i) because both lists are
                        // filled in registration order.
                        SGSigner signer = (SGSigner)signers.get(i);
                        signature = signer.sign();
                    }
                    SignerInfo si = getSignerInfo(null, signerCert, key, digestAlgorithm, messageDigest, signature);
                    signerInfos.addObject(si);
                } catch(SGCryptoException e) {
                    throw new SGPkcs7Exception(e);
                } catch(SGException e) {
                    throw new SGPkcs7Exception(e);
                }
            }
            
            // Only one digest algorithm is declared, since every signer uses digestAlgorithm.
            DERSet digestAlgorithms = new DERSet();
            DERObjectIdentifier digestAlg = new DERObjectIdentifier(OID.getAlgOid(digestAlgorithm));
            digestAlgorithms.addObject(new AlgorithmIdentifier(digestAlg));
            
            ContentInfo contentInfo = null;
            
            if(type == ATTACHED || type == ATTACHED_NO_ATTRIBUTE) {
                contentInfo = new ContentInfo(CMSObjectIdentifiers.data, new DEROctetString(contentData));
            } else {
                contentInfo = new ContentInfo(CMSObjectIdentifiers.data, null);
            }
            
            SignedData signData = new SignedData(digestAlgorithms, contentInfo, cert, null, signerInfos);
            ContentInfo result = new ContentInfo(CMSObjectIdentifiers.signedData, signData);
            return result.getDEREncoded();
        } catch(java.io.IOException e) {
            // Only the IOException's message is carried into the SGPkcs7Exception.
            throw new SGPkcs7Exception(e.getMessage());
        }
    }
    
    /**
     * The same encoding as getEncoded, turned into PEM text by P7Utillities.toPEM.
     */
    public String getEncodedString() throws SGPkcs7Exception {
        return P7Utillities.toPEM(getEncoded());
    }

}
