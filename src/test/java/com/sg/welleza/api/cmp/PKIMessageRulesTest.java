/*
 * Checks how PKIMessageParser accepts or refuses a CA answer to a request built by RequestBuilder,
 * and how PKIMessageBuilder signs. Answers come from answer(), which protects them with a
 * password-based MAC under a given authorization code and echoes a given nonce. read() hands the
 * parser the request before parsing the answer, and verify() raises an IllegalStateException whose
 * message refused() compares exactly. Further cases cover an unprotected answer, the default
 * signature algorithm, error bodies and a granted-with-modifications status.
 */
package com.sg.welleza.api.cmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sg.welleza.api.SGAPI;
import com.sg.welleza.api.crmf.RequestBuilder;
import com.sg.welleza.api.key.impl.RAWPrivateKey;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.cmp.CMPObjectIdentifiers;
import org.bouncycastle.asn1.cmp.ErrorMsgContent;
import org.bouncycastle.asn1.cmp.GenMsgContent;
import org.bouncycastle.asn1.cmp.GenRepContent;
import org.bouncycastle.asn1.cmp.InfoTypeAndValue;
import org.bouncycastle.asn1.cmp.PKIBody;
import org.bouncycastle.asn1.cmp.PKIFailureInfo;
import org.bouncycastle.asn1.cmp.PKIFreeText;
import org.bouncycastle.asn1.cmp.PKIMessage;
import org.bouncycastle.asn1.cmp.PKIStatusInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.junit.BeforeClass;
import org.junit.Test;

/** How the client takes a CA answer: its MAC, its nonce and an error status. */
public class PKIMessageRulesTest {
    static final String REF = "00012345";
    static final String AUTH = "AB12CD34EF56";

    /**
     * One UserInfo per test instance, with the same reference number and authorization code that
     * the answers use.
     */
    final UserInfo ui = new UserInfo(REF, AUTH);

    @BeforeClass
    public static void init() {
        SGAPI.init();
    }

    @Test
    public void anAnswerIsTakenOnlyWithTheRightMacAndNonce() throws Exception {
        PKIMessage request = RequestBuilder.getInstance(PKIBody.TYPE_GEN_MSG, ui).getRequest();
        // A correct answer must echo the request's sender nonce as its recipient nonce.
        byte[] nonce = request.getHeader().getSenderNonce().getOctets();
        PKIBody genp = new PKIBody(PKIBody.TYPE_GEN_REP,
                new GenRepContent(new InfoTypeAndValue(CMPObjectIdentifiers.it_caProtEncCert)));

        // A general response naming caProtEncCert; its content does not matter to these checks,
        // only its protection and its nonce.
        PKIMessage answer = answer(AUTH, nonce, genp);
        read(request, answer).verify();

        // Appending a character changes the MAC key, so the protection no longer verifies.
        refused(request, answer(AUTH + "0", nonce, genp), "protection verify failure!");
        PKIBody other = new PKIBody(PKIBody.TYPE_GEN_REP, new GenRepContent(new InfoTypeAndValue(CMPObjectIdentifiers.it_currentCRL)));
        // The header and protection are kept but the body is swapped; the protection covers the
        // body as well, so verification fails.
        refused(request, new PKIMessage(answer.getHeader(), other, answer.getProtection()), "protection verify failure!");
        // The MAC is right but the echoed nonce differs from the request's, so the nonce check
        // fails.
        refused(request, answer(AUTH, "another nonce".getBytes(), genp), "Nonce Verify Failure!");
    }

    @Test
    public void anAnswerWithoutProtectionIsRefused() throws Exception {
        PKIMessage request = RequestBuilder.getInstance(PKIBody.TYPE_GEN_MSG, ui).getRequest();
        PKIMessageBuilder b = new PKIMessageBuilder(REF, AUTH);
        b.setSender("ca@test");
        b.setRecipient(REF);
        b.setRecipientNonce(request.getHeader().getSenderNonce().getOctets());
        b.setBody(new PKIBody(PKIBody.TYPE_GEN_REP, new GenRepContent(new InfoTypeAndValue(CMPObjectIdentifiers.it_caProtEncCert))));
        // generate(false) leaves the answer unprotected, and it is refused with the same message
        // as a bad MAC.
        refused(request, b.generate(false), "protection verify failure!");
    }

    @Test
    public void aMessageSignedWithTheDefaultAlgorithmNamesItInItsHeader() throws Exception {
        KeyPair kp = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        PKIMessageBuilder b = new PKIMessageBuilder(REF, AUTH);
        b.setSender(REF);
        b.setRecipient("ca@test");
        b.setBody(new PKIBody(PKIBody.TYPE_GEN_MSG, new GenMsgContent(new InfoTypeAndValue(CMPObjectIdentifiers.it_caProtEncCert))));
        // No protection algorithm is set, so signing with an RSA key must pick SHA-256 with RSA
        // and record it in the header.
        PKIMessage m = b.generate(new RAWPrivateKey(0, kp.getPrivate(), null));
        assertEquals(PKCSObjectIdentifiers.sha256WithRSAEncryption, m.getHeader().getProtectionAlg().getObjectId());
        Signature v = Signature.getInstance("SHA256withRSA");
        v.initVerify(kp.getPublic());
        // Verifying over getProtectedPart with the public key shows that the protection is a plain
        // signature over header and body.
        v.update(b.getProtectedPart(m.getHeader(), m.getBody()));
        assertTrue(v.verify(m.getProtection().getBytes()));
    }

    @Test
    public void anErrorAnswerEndsWithTheStatusAndReason() throws Exception {
        PKIMessage request = RequestBuilder.getInstance(PKIBody.TYPE_GEN_MSG, ui).getRequest();
        PKIStatusInfo status = new PKIStatusInfo(2, new PKIFreeText(new String[] { "bad signature" }), new PKIFailureInfo(PKIFailureInfo.badPOP));
        // Status 2 (rejection) with failure info badPOP inside an error body, correctly protected
        // and with the right nonce, so only the status decides the outcome.
        PKIMessage error = answer(AUTH, request.getHeader().getSenderNonce().getOctets(), new PKIBody(PKIBody.TYPE_ERROR, new ErrorMsgContent(status)));

        // The message is "rejection: ", then the failure name, a comma and space, the free text
        // and a CRLF.
        refused(request, error, "rejection: badPOP, bad signature\r\n");
    }

    @Test
    public void anErrorAnswerWithALaterFailureBitEndsWithTheStatusAndReason() throws Exception {
        PKIMessage request = RequestBuilder.getInstance(PKIBody.TYPE_GEN_MSG, ui).getRequest();
        PKIStatusInfo status = new PKIStatusInfo(2, new PKIFreeText(new String[] { "try later" }), new PKIFailureInfo(PKIFailureInfo.systemUnavail));
        PKIMessage error = answer(AUTH, request.getHeader().getSenderNonce().getOctets(), new PKIBody(PKIBody.TYPE_ERROR, new ErrorMsgContent(status)));

        // systemUnavail is bit 24 of PKIFailureInfo; the message gives that bit number where
        // badPOP's case gave a name.
        refused(request, error, "rejection: PKIFailureInfo bit 24, try later\r\n");
    }

    @Test
    public void aCertificateGrantedWithModificationsIsTaken() {
        // Status 1 is grantedWithMods; the test passes when checkPKIStatusInfo throws nothing for
        // it.
        new CertRepMessageCommon().checkPKIStatusInfo(new PKIStatusInfo(1));
    }

    static PKIMessage answer(String auth, byte[] recipNonce, PKIBody body) throws Exception {
        PKIMessageBuilder b = new PKIMessageBuilder(REF, auth);
        b.setSender("ca@test");
        b.setRecipient(REF);
        // The recipient key id and a fixed sender nonce are set as in a CA answer; only the code,
        // the recipient nonce and the body vary.
        b.setRecipientKID(REF.getBytes());
        b.setSenderNonce("ca nonce".getBytes());
        b.setRecipientNonce(recipNonce);
        // passwordBasedMac makes generate(true) protect the message with a MAC keyed from the
        // given authorization code.
        b.setProtectionAlg(CMPObjectIdentifiers.passwordBasedMac);
        b.setBody(body);
        return b.generate(true);
    }

    PKIMessageParser read(PKIMessage request, ASN1Encodable answer) throws Exception {
        PKIMessageParser parser = new PKIMessageParser(ui);
        // The request is set before parse so that verify can check the answer's nonce against it.
        parser.setRequestMessage(request);
        parser.parse(answer.getDEREncoded());
        return parser;
    }

    void refused(PKIMessage request, ASN1Encodable answer, String reason) throws Exception {
        try {
            read(request, answer).verify();
            // Reaching fail means verify accepted the answer; the message names the reason that
            // was expected.
            fail("taken: " + reason);
        } catch (IllegalStateException expected) {
            assertEquals(reason, expected.getMessage());
        }
    }
}
