package com.sg.welleza.api.crmf;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.cmp.CMPObjectIdentifiers;
import org.bouncycastle.asn1.cmp.GenMsgContent;
import org.bouncycastle.asn1.cmp.InfoTypeAndValue;
import org.bouncycastle.asn1.cmp.PKIBody;
import org.bouncycastle.asn1.cmp.PKIConfirmContent;
import org.bouncycastle.asn1.cmp.PKIMessage;
import org.bouncycastle.asn1.crmf.AttributeTypeAndValue;
import org.bouncycastle.asn1.crmf.CRMFObjectIdentifiers;
import org.bouncycastle.asn1.crmf.CertReqMessages;
import org.bouncycastle.asn1.crmf.CertReqMsg;
import org.bouncycastle.asn1.crmf.CertRequest;
import org.bouncycastle.asn1.crmf.CertTemplateBuilder;
import org.bouncycastle.asn1.crmf.Controls;
import org.bouncycastle.asn1.crmf.PKIArchiveOptions;
import org.bouncycastle.asn1.crmf.POPOPrivKey;
import org.bouncycastle.asn1.crmf.ProofOfPossession;
import org.bouncycastle.asn1.crmf.SubsequentMessage;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.ReasonFlags;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import com.sg.welleza.api.cmp.CMPException;
import com.sg.welleza.api.cmp.PKIMessageBuilder;
import com.sg.welleza.api.cmp.UserInfo;
import com.sg.welleza.api.crmf.impl.RequestFactoryUtils;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGPrivateKey;

import java.io.IOException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the CMP request of one body type for a user:
 * 0 ir, 7 kur, 9 krr (certificate requests for the signing and key-management keys),
 * 11 rr (revocation of the signing certificate in use), 19 pkiconf, 21 genm (asks for the CA's
 * certificate). kur and rr are signed with the private key in use; a "PrivateKey" parameter signs
 * with that key; a "SessionKey" parameter keys the MAC; all others carry the MAC keyed by the
 * user's authorization code, with the reference number as senderKID.
 */
public class RequestBuilder {
    private final int type;
    private final UserInfo userInfo;

    private RequestBuilder(int type, UserInfo userInfo) {
        this.type = type;
        this.userInfo = userInfo;
    }

    public static RequestBuilder getInstance(int type, UserInfo userInfo) {
        switch (type) {
        case PKIBody.TYPE_INIT_REQ:
        case PKIBody.TYPE_KEY_UPDATE_REQ:
        case PKIBody.TYPE_KEY_RECOVERY_REQ:
        case PKIBody.TYPE_REVOCATION_REQ:
        case PKIBody.TYPE_CONFIRM:
        case PKIBody.TYPE_GEN_MSG:
            return new RequestBuilder(type, userInfo);
        }
        throw new IllegalArgumentException("unsupported request type: " + type);
    }

    public PKIMessage getRequest() throws CMPException, CloneNotSupportedException {
        return getRequest(new HashMap());
    }

    /**
     * Parameters: "issuerCert" (SGCertificate), "keyGenPosition" ("0" user, "1" CA makes the
     * key-management key), "keyBackup" ("true": the CA keeps the key it makes), "ReasonFlag"
     * (Integer, ReasonFlags bits), "SenderNonce"/"RecipNonce" (byte[]), "SessionKey" (byte[]),
     * "PrivateKey" (SGPrivateKey).
     */
    public PKIMessage getRequest(Map param) throws CMPException, CloneNotSupportedException {
        try {
            byte[] sessionKey = (byte[]) param.get("SessionKey");
            SGPrivateKey signKey = (SGPrivateKey) param.get("PrivateKey");
            if (signKey == null && (type == PKIBody.TYPE_KEY_UPDATE_REQ || type == PKIBody.TYPE_REVOCATION_REQ))
                signKey = userInfo.getSignPriKey();

            PKIMessageBuilder builder = sessionKey != null
                    ? new PKIMessageBuilder(userInfo.getReferNumber(), sessionKey)
                    : new PKIMessageBuilder(userInfo.getReferNumber(), userInfo.getAuthCode());
            if (userInfo.getSignCert() != null)
                builder.setSender(userInfo.getSignCert());
            else
                builder.setSender(userInfo.getReferNumber());
            builder.setRecipient(" ");
            builder.setMessageTime(new Date());
            if (userInfo.getReferNumber() != null)
                builder.setSenderKID(userInfo.getReferNumber().getBytes());

            byte[] senderNonce = param.containsKey("SenderNonce") ? (byte[]) param.get("SenderNonce") : newNonce();
            if (senderNonce != null)
                builder.setSenderNonce(senderNonce);
            if (param.get("RecipNonce") != null)
                builder.setRecipientNonce((byte[]) param.get("RecipNonce"));

            builder.setBody(new PKIBody(type, getContent(param)));

            if (signKey != null) {
                builder.setProtectionAlg(PKCSObjectIdentifiers.sha256WithRSAEncryption);
                return builder.generate(signKey);
            }
            builder.setProtectionAlg(CMPObjectIdentifiers.passwordBasedMac);
            return builder.generate(true);
        } catch (SGCryptoException e) {
            throw new CMPException(e);
        } catch (IOException e) {
            throw new CMPException(e);
        }
    }

    private ASN1Encodable getContent(Map param) throws SGCryptoException, IOException {
        switch (type) {
        case PKIBody.TYPE_CONFIRM:
            return new PKIConfirmContent();
        case PKIBody.TYPE_GEN_MSG:
            return new GenMsgContent(new InfoTypeAndValue(CMPObjectIdentifiers.it_caProtEncCert));
        case PKIBody.TYPE_REVOCATION_REQ:
            // RevDetails: the certificate in use (serial number and issuer) and the reason flags.
            SGCertificate cert = userInfo.getSignCert();
            CertTemplateBuilder rev = new CertTemplateBuilder();
            rev.setSerialNumber(new DERInteger(cert.getX509Certificate().getSerialNumber()));
            rev.setIssuer(X500Name.getInstance(ASN1Object.fromByteArray(cert.getX509Certificate().getIssuerX500Principal().getEncoded())));
            int reason = param.get("ReasonFlag") == null ? ReasonFlags.keyCompromise : ((Integer) param.get("ReasonFlag")).intValue();
            return new DERSequence(new DERSequence(new ASN1Encodable[] { rev.build(), new ReasonFlags(reason) }));
        }

        SGCertificate issuerCert = (SGCertificate) param.get("issuerCert");
        boolean keyFromCA = "1".equals(param.get("keyGenPosition"));
        List msgs = new ArrayList();
        // certReqId 0: the signing key, with a signature as proof of possession.
        msgs.add(new CertReqMsg(new CertRequest(0, template(userInfo.getSignKeyPair().getPublic(), issuerCert), null),
                RequestFactoryUtils.generateProofOfPossession(userInfo.getSignKeyPair()), null));
        // certReqId 1: the key-management key. The user's key proves possession by decrypting the
        // certificate the CA returns encrypted; a key the CA makes has no public key yet.
        if (keyFromCA) {
            Controls controls = new Controls(new AttributeTypeAndValue(CRMFObjectIdentifiers.id_regCtrl_pkiArchiveOptions,
                    new PKIArchiveOptions("true".equals(param.get("keyBackup")))));
            msgs.add(new CertReqMsg(new CertRequest(1, template(null, issuerCert), controls), null, null));
        } else if (userInfo.getKmKeyPair() != null) {
            msgs.add(new CertReqMsg(new CertRequest(1, template(userInfo.getKmKeyPair().getPublic(), issuerCert), null),
                    new ProofOfPossession(ProofOfPossession.TYPE_KEY_ENCIPHERMENT, new POPOPrivKey(SubsequentMessage.encrCert)), null));
        }
        return new CertReqMessages((CertReqMsg[]) msgs.toArray(new CertReqMsg[msgs.size()]));
    }

    private static org.bouncycastle.asn1.crmf.CertTemplate template(PublicKey key, SGCertificate issuerCert) throws IOException {
        CertTemplateBuilder t = new CertTemplateBuilder();
        if (key != null)
            t.setPublicKey(SubjectPublicKeyInfo.getInstance(ASN1Object.fromByteArray(key.getEncoded())));
        if (issuerCert != null)
            t.setIssuer(X500Name.getInstance(ASN1Object.fromByteArray(issuerCert.getX509Certificate().getSubjectX500Principal().getEncoded())));
        return t.build();
    }

    private static byte[] newNonce() {
        byte[] nonce = new byte[16];
        new SecureRandom().nextBytes(nonce);
        return nonce;
    }
}
