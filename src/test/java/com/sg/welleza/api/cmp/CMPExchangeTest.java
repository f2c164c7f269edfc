/*
 * Runs CMPUtil's initialization, update, recovery and hold exchanges against StandInCA on the
 * loopback address and checks what each leaves behind. Each test starts a fresh StandInCA and a
 * UserInfo holding the reference number, authorization code, a signing key pair, a key-management
 * key pair and a password; cleanUp closes the CA's server and deletes the output directory. A
 * successful exchange must end with the CA taking a confirmation and with the certificates, CA
 * certificates and password-protected keys saved under a folder named by the subject DN. A
 * rejection must save nothing.
 */
package com.sg.welleza.api.cmp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.ellazo.android.util.CMPUtil;
import com.sg.welleza.api.SGAPI;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGKeyPair;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;
import com.sg.welleza.api.key.impl.RAWPrivateKey;

import standin.StandInCA;

import java.io.File;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.cmp.PKIFailureInfo;
import org.bouncycastle.asn1.cmp.PKIFreeText;
import org.bouncycastle.asn1.cmp.PKIStatusInfo;
import org.bouncycastle.asn1.crmf.CertTemplate;
import org.bouncycastle.asn1.x509.ReasonFlags;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Certificate issuance, key update, key recovery, refusal and hold through CMPUtil, against a CA stand-in on 127.0.0.1
 * (CMPUtil reads the external-storage path, hence Robolectric).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CMPExchangeTest {
    /**
     * Relative to the working directory; CMPUtil takes it as its base path, and cleanUp removes it
     * whole.
     */
    static final File DIR = new File("cmptest-certs");
    static final String REF = "00012345";
    /**
     * The CA and the client get the same reference number and authorization code;
     * PKIMessageRulesTest shows that a different code fails message protection.
     */
    static final String AUTH = "AB12CD34EF56";

    StandInCA ca;
    UserInfo ui;

    @Before
    public void setUp() throws Exception {
        SGAPI.init();
        ca = new StandInCA(REF, AUTH);
        ui = new UserInfo(REF, AUTH);
        // Use types 0 and 1 mark the signing and key-management keys; assertSaved reads the key
        // files back with the same numbers.
        ui.setSignKeyPair(keyPair(0));
        ui.setKmKeyPair(keyPair(1));
        // The random bytes are saved with the signing key, and assertSaved compares them through
        // getRandom.
        ui.setPassword("pw12345!", "random-value-0123456".getBytes());
    }

    @After
    public void cleanUp() throws Exception {
        // delete copes with DIR never having been created, as happens after a rejection.
        ca.server.close();
        delete(DIR);
    }

    @Test
    public void issuesTheCertificatesAndSavesThemWithTheKeys() throws Exception {
        util().doInitialize(ui);
        assertSaved();
    }

    @Test
    public void updatesTheKeysWithRequestsSignedByTheKeyInUse() throws Exception {
        // An update request is signed with the key in use, so a current certificate and its key
        // are set up first, and the CA is told that key.
        useCurrentCertificate();
        util().doUpdate(ui);
        assertSaved();
    }

    @Test
    public void recoversTheKeyManagementCertificate() throws Exception {
        util().doRecovery(ui);
        assertSaved();
    }

    void assertSaved() throws Exception {
        // The CA records the first problem it met; using it as the assertion message shows why a
        // test failed.
        assertNull(String.valueOf(ca.failure), ca.failure);
        assertTrue("no confirm taken", ca.confirmed);
        // ca.issued holds the signing certificate first and the key-management certificate second;
        // the folder is named after the first one's subject DN.
        String dn = SGCertificateFactory.getInstance().generateCertificate(ca.issued.get(0).getEncoded()).getSubjectDN();
        File user = new File(DIR, "yessign/USER/" + dn + "/");
        assertArrayEquals(ca.issued.get(0).getEncoded(), SGFile.readBytes(new File(user, "signCert.der").getPath()));
        assertArrayEquals(ca.issued.get(1).getEncoded(), SGFile.readBytes(new File(user, "kmCert.der").getPath()));
        // CaPubs is a DER SEQUENCE whose first element must be the CA certificate.
        ASN1Sequence caPubs = (ASN1Sequence) ASN1Object.fromByteArray(SGFile.readBytes(new File(user, "CaPubs").getPath()));
        assertArrayEquals(ca.caCert.getEncoded(), caPubs.getObjectAt(0).getDERObject().getDEREncoded());

        // The second argument is the use type, and the password decrypts the stored key; matching
        // moduli show that the saved key is the generated one.
        NPKIPrivateKey sign = new NPKIPrivateKey(SGFile.readBytes(new File(user, "signPri.key").getPath()), 0, "pw12345!");
        assertEquals(modulus(ui.getSignKeyPair()), ((RSAPrivateKey) sign.getPrivateKey()).getModulus());
        assertArrayEquals(ui.getRandom(), sign.getRandom());
        NPKIPrivateKey km = new NPKIPrivateKey(SGFile.readBytes(new File(user, "kmPri.key").getPath()), 1, "pw12345!");
        assertEquals(modulus(ui.getKmKeyPair()), ((RSAPrivateKey) km.getPrivateKey()).getModulus());
    }

    @Test
    public void aRejectedRequestEndsWithTheCAsReasonAndNothingSaved() throws Exception {
        // Status 2 is rejection; the failure info and free text must come back in the exception
        // message.
        ca.rejectWith = new PKIStatusInfo(2, new PKIFreeText(new String[] { "unknown reference number" }), new PKIFailureInfo(PKIFailureInfo.badRequest));
        try {
            util().doInitialize(ui);
            fail("a rejected request was taken");
        } catch (IllegalStateException expected) {
            // startsWith leaves room for whatever the message carries after the free text.
            assertTrue(expected.getMessage(), expected.getMessage().startsWith("rejection: badRequest, unknown reference number"));
        }
        // When the CA refuses, nothing may be written, not even the base directory.
        assertFalse(DIR.exists());
    }

    @Test
    public void holdsTheCertificateWithASignedRequest() throws Exception {
        X509Certificate cert = useCurrentCertificate();
        util().doCertificateHold(ui);

        assertNull(String.valueOf(ca.failure), ca.failure);
        // The CA keeps the revocation details it received: element 0 is a CertTemplate naming the
        // serial, and element 1 is the reason flags, which must be certificateHold.
        assertEquals(cert.getSerialNumber(), CertTemplate.getInstance(ca.revDetails.getObjectAt(0)).getSerialNumber().getValue());
        assertEquals(new ReasonFlags(ReasonFlags.certificateHold), ca.revDetails.getObjectAt(1));
    }

    CMPUtil util() {
        // A new CMPUtil is made on each call; its base path is DIR with a trailing slash.
        return new CMPUtil(new CMPConnection("127.0.0.1", ca.port()), DIR.getPath() + "/");
    }

    X509Certificate useCurrentCertificate() throws Exception {
        KeyPair current = generate();
        // The CA issues a certificate for a fresh key, and the client gets it with a raw private
        // key of use type 0; currentKey lets the CA check requests signed by that key.
        X509Certificate cert = ca.issue("CN=user0,OU=personal,O=yessign,C=kr", current.getPublic());
        ui.setSignCert(SGCertificateFactory.getInstance().generateCertificate(cert.getEncoded()), new RAWPrivateKey(0, current.getPrivate(), null));
        ca.currentKey = current.getPublic();
        return cert;
    }

    static SGKeyPair keyPair(int useType) throws Exception {
        KeyPair kp = generate();
        return new SGKeyPair(kp.getPublic(), new RAWPrivateKey(useType, kp.getPrivate(), null));
    }

    static KeyPair generate() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA", "ZenveTia_advance");
        g.initialize(1024);
        return g.generateKeyPair();
    }

    static BigInteger modulus(SGKeyPair kp) {
        return ((RSAPrivateKey) kp.getPrivate().getPrivateKey()).getModulus();
    }

    static void delete(File f) {
        // listFiles gives null for a plain file or a missing path, so the recursion stops there
        // and only delete runs.
        File[] children = f.listFiles();
        if (children != null)
            for (File c : children)
                delete(c);
        f.delete();
    }
}
