/*
 * Parses a DER-encoded PKCS#7 ContentInfo holding SignedData, checks its signatures, and can add
 * more signers to it. In attached mode update buffers the whole encoding, and verify then decodes
 * it, extracts the embedded data and feeds that data to the hashers and verifiers. In detached
 * mode initDetached decodes the signature first, and update streams the external content straight
 * into those hashers and verifiers. initDigesters builds the hashers and verifiers from the
 * SignerInfos, and verifySign from SignedDataCommon checks them against the certificates.
 * signedData, digestMap and verifierMap are shared state: decoding sets them, verify, addSigner,
 * getEncoded and getSignatureInfos read them, and reset clears them.
 */
package com.sg.welleza.api.pkcs7;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DEROctetString;
import com.ellazo.security.asn1.DERSet;
import org.bouncycastle.asn1.DERUTCTime;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.cms.SignerInfo;
import org.bouncycastle.asn1.crmf.AttributeTypeAndValue;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import com.ellazo.security.util.OID;
import com.sg.welleza.api.crypto.SGMessageDigest;
import com.sg.welleza.api.crypto.SGSignVerifier;
import com.sg.welleza.api.crypto.SGSigner;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.exception.SGPkcs7Exception;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGPrivateKey;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import lombok.SneakyThrows;
import zenvetia.core.provider.ZenveTia;

/**
 * Class to parse, verify and co-sign SignedData type of PKCS#7.
 */
public class SGSignedData extends SignedDataCommon {
    private static Logger log = LoggerFactory.getInstance().getLogger(SGSignedData.class);
    /**
     * Selects how update treats its input: ATTACHED buffers the encoded SignedData, while DETACHED
     * hashes the external content; both constants come from SignedDataCommon.
     */
    protected int type = ATTACHED;
    private SignedData signedData = null;
    /**
     * Holds the embedded data octets taken out during attached verify. It stays null for detached
     * input, and addSigner relies on that to refuse co-signing whenever it would have to hash the
     * content.
     */
    private byte[] contentData = null;
    /**
     * Holds the encoded SignedData in attached mode until verify decodes it.
     */
    private ByteArrayOutputStream contents = new ByteArrayOutputStream();
    private SGMessageDigest[] digesters = null;
    /**
     * Maps a digest algorithm name to one SGMessageDigest for signers that carry authenticated
     * attributes, so signers that share an algorithm also share one hasher.
     */
    private HashMap digestMap = null;
    /**
     * Maps an IssuerAndSerialNumber to an SGSignVerifier for signers without authenticated
     * attributes, whose signature covers the content itself.
     */
    private HashMap verifierMap = null;
    private SGSignVerifier[] signVerifiers = null;
    /**
     * Creates the instance of SGSignedData. 
     */
    public SGSignedData() {
    }

    /**
     * Initializes detached verification with the encoded SignedData. 
     *
     * @param contents encoded SignedData. 
     *
     * @exception SGPkcs7Exception will be thrown if an error occurred in executing this method. 
     */
    public void initDetached(byte[] contents) throws SGPkcs7Exception {
        // Decoding and hasher setup happen here, before any content arrives, so that update can
        // feed the digesters and verifiers directly.
        type = DETACHED;
        doDecode(contents);
        initDigesters();
    }
    
    private void doDecode(byte[] contents) throws SGPkcs7Exception {
        ContentInfo ci = getContentInfo(contents);
        // The outer ContentInfo content is parsed as SignedData, and signedData keeps the result
        // for every later call.
        signedData = SignedData.getInstance(ci.getContent());
    }
    
    /**
     * Only switches the mode; the encoded SignedData must then be passed through update before
     * verify is called.
     */
    public void initAttached() {
        type = ATTACHED;
    }
    
    public void update(byte[] contents) throws SGPkcs7Exception {
        update(contents, 0, contents.length);
    }
    
    public void update(byte[] contents, int offset, int length) throws SGPkcs7Exception {
        // Attached input is the encoded SignedData itself, so it is only buffered. Detached input
        // is the signed content, so it goes to every hasher and verifier that initDetached built.
        if(type == ATTACHED) {
            this.contents.write(contents, offset, length);
        } else {
            if(digesters != null) {
                for(int i = 0; i < digesters.length; i++)
                    digesters[i].update(contents, offset, length);
            }
            
            if(signVerifiers != null) {
                try { 
                    for(int i = 0; i < signVerifiers.length; i++) {
                        signVerifiers[i].update(contents, offset, length);
                    }
                }catch(SGCryptoException se) {
                    throw new SGPkcs7Exception(se);
                } catch (SGException e) {
                    throw new SGPkcs7Exception(e);
                }
            }
        }
    }
    
    @SneakyThrows
    public byte[] verify() {
        // In attached mode, decoding waits until here because the structure is only complete after
        // the last update; the buffer is cleared once it has been decoded.
        if(type == ATTACHED) {
            doDecode(contents.toByteArray());
            contents.reset();
            initDigesters();
            ContentInfo ci = signedData.getEncapContentInfo();
            // Only the id-data content type is unwrapped. For any other type contentData keeps its
            // earlier value, normally null, and the check below then throws.
            if(ci.getContentType().equals(CMSObjectIdentifiers.data)) {
                contentData = ci.getContent() == null ? null : DEROctetString.getInstance(ci.getContent()).getOctets();
            }
            if(contentData == null) {
                throw new IllegalArgumentException("Illegal SignedData: Content is null!!");
            }
            if(digesters != null) {
                for(int i = 0; i < digesters.length; i++)
                    digesters[i].update(contentData);
            }
            
            if(signVerifiers != null) {
                try {
                    for(int i = 0; i < signVerifiers.length; i++) {
                        signVerifiers[i].update(contentData);
                    }
                } catch(SGCryptoException e) {
                    throw new SGPkcs7Exception(e);
                } catch (SGException e) {
                    throw new SGPkcs7Exception(e);
                }
            }
        } 
        // Detached mode skips straight to this call with contentData null, so verify returns null
        // for detached input. @SneakyThrows lets checked exceptions from the calls above leave
        // without a throws clause.
        verifySign(null, digestMap, verifierMap, signedData.getCertificates(), signedData.getSignerInfos());
        return contentData;
    }
    
    /**
     * Co-signs an already decoded SignedData, so verify or initDetached must be called first. Any
     * failure, including a missing signedData, is wrapped in SGPkcs7Exception by the catch below.
     */
    public void addSigner(SGCertificate cert, SGPrivateKey p7, String digestAlg) throws SGPkcs7Exception {
        try {
            ASN1Set digestAlgorithms = signedData.getDigestAlgorithms();
            DERSet certificates = new DERSet(signedData.getCertificates());
            DERSet signerInfos = new DERSet(signedData.getSignerInfos());
            Enumeration enumeration = signedData.getSignerInfos().getObjects();
            SignerInfo orgInfo = null;
            byte[] messageDigest = null;
            // Scans the SignerInfos for the first one that carries authenticated attributes and
            // stops there. It keeps that signer's messageDigest attribute value, and orgInfo keeps
            // the SignerInfo; signers without attributes are skipped.
            while(enumeration.hasMoreElements()) {
                orgInfo = SignerInfo.getInstance(enumeration.nextElement());
                if(orgInfo.getAuthenticatedAttributes() == null) continue;
                Attribute attr = null;
                Enumeration tmp = orgInfo.getAuthenticatedAttributes().getObjects();
                while(tmp.hasMoreElements()) {
                    attr = Attribute.getInstance(tmp.nextElement());
                    if(attr.getAttrType().equals(PKCSObjectIdentifiers.pkcs_9_at_messageDigest)) {
                        messageDigest = DEROctetString.getInstance(attr.getAttrValues().getObjectAt(0)).getOctets();
                    }
                }
                break;
            }
            // No existing signer has a messageDigest attribute, so the new signer signs the
            // content directly with no attributes, which needs the embedded content.
            if(messageDigest == null) {
                if(contentData == null) {
                    throw new IllegalStateException("Detached Message is not support!");
                }
                String algName = digestAlg;
                // The first listed digest algorithm overrides the caller's choice, so the new
                // signature uses an algorithm already declared in the structure. Only when the set
                // is empty is digestAlg used as given, and it must then be non-null.
                if(digestAlgorithms.size() > 0) {
                    algName = AlgorithmIdentifier.getInstance(digestAlgorithms.getObjectAt(0)).getObjectId().getId();
                    algName = OID.getAlgName(algName);
                }
                SGSigner verifier = new SGSigner(algName+"with"+cert.getKeyAlgorithm());
                verifier.init(p7, cert);
                verifier.update(contentData);
                SignerInfo signerInfo = this.getSignerInfo(null, cert, p7, algName, null, verifier.sign());
                signerInfos.addObject(signerInfo);
            } else {
                // The existing digest is reused only when the requested algorithm has the same OID
                // as the one the first attributed signer used. Otherwise the content is hashed
                // again, which also needs the embedded content.
                if(digestAlg != null) {
                    if(!OID.getAlgOid(digestAlg).equals(orgInfo.getDigestAlgorithm().getObjectId().getId())) {
                        if(contentData == null) {
                            throw new IllegalStateException("Detached Message is not support!");
                        }
                        SGMessageDigest digester = new SGMessageDigest(digestAlg);
                        digester.update(contentData);
                        messageDigest = digester.digest();
                    }
                } else {
                    // With no algorithm requested, the new signer takes the existing signer's
                    // algorithm along with its digest value.
                    digestAlg = OID.getAlgName(orgInfo.getDigestAlgorithm().getObjectId().getId());
                }
                SignerInfo signerInfo = this.getSignerInfo(null, cert, p7, digestAlg, messageDigest, null);
                signerInfos.addObject(signerInfo);
            }
            // The signer certificate is appended to the certificate set. The structure is then
            // rebuilt with the original digestAlgorithms and encapsulated content, and with CRLs
            // set to null.
            certificates.addObject(ASN1Object.fromByteArray(cert.getEncoded()));
            signedData = new SignedData(digestAlgorithms, signedData.getEncapContentInfo(), certificates, null, signerInfos); 
        } catch(Exception ex) {
            Object[] args = {SGSignedData.class.getSimpleName()};
            throw new SGPkcs7Exception("sg.pkcs7.verificationFail", args, ex);
        }
    }
    
    public void addSigner(SGCertificate cert, SGPrivateKey p7) throws SGPkcs7Exception {
        addSigner(cert, p7, null);
    }
    
    /**
     * Wraps the current signedData, including any signers added by addSigner, in a signedData
     * ContentInfo and DER-encodes it.
     */
    public byte[] getEncoded() {
        if (signedData == null) {
            throw new IllegalStateException("is not verified SignedData.");
        }
        
        return new ContentInfo(CMSObjectIdentifiers.signedData, signedData).getDEREncoded();
    }
    
    /**
     * Clears all decoded and streaming state so the object can be reused; type is left unchanged.
     */
    public void reset() {
        contents.reset();
        this.signedData = null;
        this.digesters = null;
        this.digestMap = null;
        this.contentData = null;
        this.verifierMap = null;
        this.signVerifiers = null;
    }
    
    /**
     * For each SignerInfo, chooses either a hasher or a verifier. With authenticated attributes
     * only a digest of the content is collected; without them the signature covers the content, so
     * a verifier initialised with the matching certificate is needed. For example, two attributed
     * signers using the same digest produce one map entry, so digesters.length is 1.
     */
    private void initDigesters() throws SGPkcs7Exception {
        verifierMap = new HashMap();
        digestMap = new HashMap();
        Enumeration e = signedData.getSignerInfos().getObjects();
        try {
            while(e.hasMoreElements()) {
                SignerInfo signerInfo = SignerInfo.getInstance(e.nextElement());
                if(signerInfo.getAuthenticatedAttributes() == null) {
                    SGCertificate cert = findCertificate(signerInfo);
                    // A signer without attributes cannot be checked unless its certificate is in
                    // the structure, so this fails early.
                    if(cert == null) {
                        throw new SGPkcs7Exception("cannot find certificate with (issuer = "+
                                IssuerAndSerialNumber.getInstance(signerInfo.getSID().getId()).getName().toString()+
                                ", sn = "+
                                IssuerAndSerialNumber.getInstance(signerInfo.getSID().getId()).getSerialNumber().getValue().intValue());
                    }
                    SGSignVerifier verifier = new SGSignVerifier(OID.getAlgName(signerInfo.getDigestAlgorithm().getObjectId().getId())+
                            "with"+cert.getKeyAlgorithm());
                    try {
                        verifier.init(cert);
                    } catch (SGException e1) {
                        throw new SGPkcs7Exception(e1);
                    }
                    verifierMap.put(IssuerAndSerialNumber.getInstance(signerInfo.getSID().getId()), verifier);
                } else {
                    SGMessageDigest md = new SGMessageDigest(OID.getAlgName(signerInfo.getDigestAlgorithm().getObjectId().getId()));
                    digestMap.put(OID.getAlgName(signerInfo.getDigestAlgorithm().getObjectId().getId()), md);
                }
            }
        } catch (SGCryptoException ex) {
            throw new SGPkcs7Exception("sg.pkcs7.verifyFail", ex);
        }
        
        // The map values are copied into arrays so update can loop over them. Once this method has
        // run, both arrays are empty rather than null when there is nothing to hold.
        digesters = new SGMessageDigest[digestMap.size()];
        digestMap.values().toArray(digesters);
        
        signVerifiers = new SGSignVerifier[verifierMap.size()];
        verifierMap.values().toArray(signVerifiers);
    }
    
    /**
     * Matches a signer to a certificate by issuer name and serial number. The issuer from the
     * SignerInfo is rendered with the reverse-order flag and the default symbols, then
     * upper-cased. The match therefore ignores case but needs getIssuerDN to produce the same
     * string layout; null is returned when nothing matches.
     */
    private SGCertificate findCertificate(SignerInfo signerInfo) throws SGCryptoException {
        ASN1Set certificates = signedData.getCertificates();
    
        IssuerAndSerialNumber issuerAndSerial = IssuerAndSerialNumber.getInstance(signerInfo.getSID().getId());
    
        String issuer = org.bouncycastle.asn1.x509.X509Name.getInstance(issuerAndSerial.getName().getDERObject()).toString(true, org.bouncycastle.asn1.x509.X509Name.DefaultSymbols).toUpperCase();
        BigInteger sn = issuerAndSerial.getSerialNumber().getValue();
    
        for(Enumeration en = certificates.getObjects(); en.hasMoreElements();) {
            ASN1Object obj = (ASN1Object)en.nextElement();
            SGCertificate cert = SGCertificateFactory.getInstance().generateCertificate(obj.getDEREncoded());
            if(cert.getIssuerDN().toUpperCase().equals(issuer) && sn.compareTo(new BigInteger(cert.getSerialNumber())) == 0) {
                return cert;
            }
        }
        return null;
    }
    
    public SignedData getSignedData() {
        return signedData; 
    }
    
    /**
     * Returns one SGSignatureInfo per SignerInfo, in order, pairing each signer's certificate with
     * its signing time. signedData must already be decoded.
     */
    @SneakyThrows
    public List getSignatureInfos() {
        Enumeration enumeration = signedData.getSignerInfos().getObjects();
        List result = new ArrayList();
        while(enumeration.hasMoreElements()) {
            SignerInfo user = SignerInfo.getInstance(enumeration.nextElement());
            // A tagged SignerIdentifier is a subject key identifier rather than an
            // IssuerAndSerialNumber, and the certificate lookup below cannot handle it.
            if(user.getSID().isTagged()) {
                throw new SGPkcs7Exception("not supported signed message because SignerIdentifier is not IssuerAndSerialNumber!");
            }
            SGCertificate cert = getCertificate(signedData.getCertificates(), IssuerAndSerialNumber.getInstance(user.getSID().getId()));
            SGSignatureInfo info = null;
            if(user.getAuthenticatedAttributes() != null) {
                Enumeration auths = user.getAuthenticatedAttributes().getObjects();
                while(auths.hasMoreElements()) {
                    AttributeTypeAndValue atav = AttributeTypeAndValue.getInstance(auths.nextElement());
                    // When the signing-time attribute is present, its first value, a UTCTime,
                    // becomes the time. If there are several such attributes the last one wins; if
                    // there are none the time stays null.
                    if(atav.getType().equals(PKCSObjectIdentifiers.pkcs_9_at_signingTime)) {
                        info = new SGSignatureInfo(cert, DERUTCTime.getInstance(DERSet.getInstance(atav.getValue()).getObjectAt(0)).getTime());
                    }
                }
            }
            if(info == null) {
                info = new SGSignatureInfo(cert, null);
            }
            result.add(info);
        }
        return result;
    }
    
    /**
     * One-shot helper for attached SignedData: it registers the provider, runs the attached verify
     * path, and only then builds the signer list.
     */
    public static List getSignatureInfos(byte[] contents) throws SGPkcs7Exception {
        ZenveTia.addProvider();
        SGSignedData data = new SGSignedData();
        data.initAttached();
        data.update(contents);
        data.verify();
        return data.getSignatureInfos();
    }
}
