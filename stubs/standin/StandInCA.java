package standin;

import com.sg.welleza.api.cmp.CipherFuncs;
import com.sg.welleza.api.cmp.PKIMessageBuilder;
import com.sg.welleza.api.cmp.PKIMessageCommon;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.cmp.CMPCertificate;
import org.bouncycastle.asn1.cmp.CMPObjectIdentifiers;
import org.bouncycastle.asn1.cmp.CertOrEncCert;
import org.bouncycastle.asn1.cmp.CertRepMessage;
import org.bouncycastle.asn1.cmp.CertResponse;
import org.bouncycastle.asn1.cmp.CertifiedKeyPair;
import org.bouncycastle.asn1.cmp.GenRepContent;
import org.bouncycastle.asn1.cmp.InfoTypeAndValue;
import org.bouncycastle.asn1.cmp.PKIBody;
import org.bouncycastle.asn1.cmp.PKIConfirmContent;
import org.bouncycastle.asn1.cmp.PKIMessage;
import org.bouncycastle.asn1.cmp.PKIStatusInfo;
import org.bouncycastle.asn1.cmp.RevRepContentBuilder;
import org.bouncycastle.asn1.crmf.CertReqMessages;
import org.bouncycastle.asn1.crmf.CertReqMsg;
import org.bouncycastle.asn1.crmf.CertTemplate;
import org.bouncycastle.asn1.crmf.EncryptedValue;
import org.bouncycastle.asn1.crmf.POPOSigningKey;
import org.bouncycastle.x509.X509V3CertificateGenerator;

/**
 * Stands in for the CA's CMP server (outside code), on 127.0.0.1 with the library's framing (4-byte
 * length + 1, a delimiter byte, the DER message). It checks each request's protection (the MAC keyed
 * by the authorization code, the confirm's MAC keyed by the session key, the signature by the key in
 * use) and the signing key's proof of possession, and answers: genm with its CA certificate, ir and
 * kur with the signing certificate in the clear and the key-management certificate encrypted to the
 * KM key (or with the status set in rejectWith), krr with the same as a key recovery answer, rr with
 * "granted", pkiconf with pkiconf.
 */
public class StandInCA implements Runnable {
    public final String ref;
    public final String auth;
    public final KeyPair caKeys;
    public final X509Certificate caCert;
    public final ServerSocket server;
    public final List<X509Certificate> issued = new ArrayList<X509Certificate>();
    public PublicKey currentKey;
    public PKIStatusInfo rejectWith;
    public byte[] sessionKey;
    public boolean confirmed;
    public ASN1Sequence revDetails;
    public Throwable failure;
    private int serial = 100;

    public StandInCA(String ref, String auth) throws Exception {
        this.ref = ref;
        this.auth = auth;
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        caKeys = g.generateKeyPair();
        caCert = issue("CN=Test CA,O=yessign,C=kr", caKeys.getPublic());
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this, "stand-in CA");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    public X509Certificate issue(String subject, PublicKey key) throws Exception {
        X509V3CertificateGenerator gen = new X509V3CertificateGenerator();
        gen.setSerialNumber(BigInteger.valueOf(serial++));
        gen.setIssuerDN(new X500Principal("CN=Test CA,O=yessign,C=kr"));
        gen.setSubjectDN(new X500Principal(subject));
        gen.setNotBefore(new Date(System.currentTimeMillis() - 86_400_000L));
        gen.setNotAfter(new Date(System.currentTimeMillis() + 86_400_000L));
        gen.setPublicKey(key);
        gen.setSignatureAlgorithm("SHA256withRSA");
        return gen.generate(caKeys.getPrivate());
    }

    public void run() {
        // Only one connection is accepted here; once the client closes it, run returns and the
        // port takes no further requests, unlike a real CA server, which keeps accepting new
        // connections.
        try (Socket s = server.accept()) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                byte[] header = new byte[5];
                try {
                    in.readFully(header);
                } catch (EOFException closed) {
                    return;
                }
                byte[] request = new byte[new BigInteger(1, Arrays.copyOf(header, 4)).intValue() - 1];
                in.readFully(request);
                byte[] answer = answer(PKIMessage.getInstance(ASN1Object.fromByteArray(request)));
                out.write(ByteBuffer.allocate(5).putInt(answer.length + 1).array());
                out.write(answer);
                out.flush();
            }
        } catch (Throwable t) {
            failure = t;
        }
    }

    private byte[] answer(PKIMessage request) throws Exception {
        int type = request.getBody().getType();
        if (!CMPObjectIdentifiers.passwordBasedMac.equals(request.getHeader().getProtectionAlg().getObjectId())) {
            Signature sig = Signature.getInstance("SHA256withRSA");
            sig.initVerify(currentKey);
            sig.update(new Mac(ref, null).protectedPart(request));
            if (!sig.verify(request.getProtection().getBytes()))
                throw new IllegalStateException("signature refused, body type " + type);
        } else {
            byte[] key = type == PKIBody.TYPE_CONFIRM ? sessionKey : auth.getBytes();
            if (!Arrays.equals(new Mac(ref, key).of(request), request.getProtection().getBytes()))
                throw new IllegalStateException("request MAC refused, body type " + type);
        }

        ASN1Encodable body;
        int answerType;
        switch (type) {
        case PKIBody.TYPE_GEN_MSG:
            answerType = PKIBody.TYPE_GEN_REP;
            body = new GenRepContent(new InfoTypeAndValue(CMPObjectIdentifiers.it_caProtEncCert, cmpCert(caCert)));
            break;
        case PKIBody.TYPE_INIT_REQ:
        case PKIBody.TYPE_KEY_UPDATE_REQ:
            answerType = type + 1;
            body = rejectWith != null
                    ? new CertRepMessage(null, new CertResponse[] { new CertResponse(new DERInteger(0), rejectWith) })
                    : new CertRepMessage(new CMPCertificate[] { cmpCert(caCert) }, certify(CertReqMessages.getInstance(request.getBody().getContent())));
            break;
        case PKIBody.TYPE_KEY_RECOVERY_REQ:
            answerType = PKIBody.TYPE_KEY_RECOVERY_REP;
            CertResponse[] r = certify(CertReqMessages.getInstance(request.getBody().getContent()));
            body = new DERSequence(new ASN1Encodable[] { new PKIStatusInfo(0),
                    new DERTaggedObject(true, 0, r[0].getCertifiedKeyPair().getCertOrEncCert().getCertificate()),
                    new DERTaggedObject(true, 1, new DERSequence(cmpCert(caCert))),
                    new DERTaggedObject(true, 2, new DERSequence(r[1].getCertifiedKeyPair())) });
            break;
        case PKIBody.TYPE_REVOCATION_REQ:
            answerType = PKIBody.TYPE_REVOCATION_REP;
            revDetails = (ASN1Sequence) ((ASN1Sequence) request.getBody().getContent().getDERObject()).getObjectAt(0);
            body = new RevRepContentBuilder().add(new PKIStatusInfo(0)).build();
            break;
        case PKIBody.TYPE_CONFIRM:
            confirmed = true;
            answerType = PKIBody.TYPE_CONFIRM;
            body = new PKIConfirmContent();
            break;
        default:
            throw new IllegalStateException("unexpected body type " + type);
        }
        PKIMessageBuilder b = new PKIMessageBuilder(ref, auth);
        b.setSender("ca@test");
        b.setRecipient(ref);
        b.setRecipientKID(ref.getBytes());
        byte[] nonce = new byte[16];
        new SecureRandom().nextBytes(nonce);
        b.setSenderNonce(nonce);
        b.setRecipientNonce(request.getHeader().getSenderNonce().getOctets());
        b.setProtectionAlg(CMPObjectIdentifiers.passwordBasedMac);
        b.setBody(new PKIBody(answerType, body));
        return b.generate(true).getDEREncoded();
    }

    private CertResponse[] certify(CertReqMessages reqs) throws Exception {
        CertReqMsg[] msgs = reqs.toCertReqMsgArray();
        CertResponse[] responses = new CertResponse[msgs.length];
        for (int i = 0; i < msgs.length; i++) {
            CertTemplate t = msgs[i].getCertReq().getCertTemplate();
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(t.getPublicKey().getDEREncoded()));
            int id = msgs[i].getCertReq().getCertReqId().getValue().intValue();
            X509Certificate cert = issue("CN=user" + id + ",OU=personal,O=yessign,C=kr", key);
            issued.add(cert);
            CertOrEncCert certOrEnc;
            if (id == 0) {
                POPOSigningKey pop = POPOSigningKey.getInstance(msgs[i].getPopo().getObject());
                Signature sig = Signature.getInstance(pop.getAlgorithmIdentifier().getObjectId().getId());
                sig.initVerify(key);
                sig.update(pop.getPoposkInput().getDEREncoded());
                if (!sig.verify(pop.getSignature().getBytes()))
                    throw new IllegalStateException("proof of possession refused");
                certOrEnc = new CertOrEncCert(cmpCert(cert));
            } else {
                sessionKey = new byte[8];
                new SecureRandom().nextBytes(sessionKey);
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.ENCRYPT_MODE, key);
                certOrEnc = new CertOrEncCert(new EncryptedValue(null, null, new DERBitString(rsa.doFinal(sessionKey)), null, null,
                        new DERBitString(CipherFuncs.encryptDES_OFB(sessionKey, cert.getEncoded()))));
            }
            responses[i] = new CertResponse(new DERInteger(id), new PKIStatusInfo(0), new CertifiedKeyPair(certOrEnc), null);
        }
        return responses;
    }

    private static CMPCertificate cmpCert(X509Certificate cert) throws Exception {
        return CMPCertificate.getInstance(ASN1Object.fromByteArray(cert.getEncoded()));
    }

    /** The library's protection rules, used here from the CA's side. */
    public static class Mac extends PKIMessageCommon {
        public Mac(String ref, byte[] key) {
            super(ref, key);
        }

        public byte[] of(PKIMessage m) throws Exception {
            return generateMac(m.getHeader(), m.getBody());
        }

        public byte[] protectedPart(PKIMessage m) {
            return getProtectedPart(m.getHeader(), m.getBody());
        }
    }
}
