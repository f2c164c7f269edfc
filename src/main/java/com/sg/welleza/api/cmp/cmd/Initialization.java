/*
 * Runs a CMP initialization exchange and then confirms it. The user info and settings go out as a
 * TYPE_INIT_REQ, and the reply must be TYPE_INIT_REP. CertRepMessageParser, built from the private
 * halves of the user's sign and km key pairs, reads the reply body, and then the whole message is
 * verified. The sign and km certificates and the caPubs bytes are stored in fields and passed to
 * eventOnSuccess in a map. A Confirm command then reuses the same connection, user info and reply
 * nonces. Call setConnection before execute.
 */
package com.sg.welleza.api.cmp.cmd;

import org.bouncycastle.asn1.cmp.PKIBody;
import org.bouncycastle.asn1.cmp.PKIMessage;
import com.sg.welleza.api.cmp.CMPCommand;
import com.sg.welleza.api.cmp.CMPConnection;
import com.sg.welleza.api.cmp.CMPException;
import com.sg.welleza.api.cmp.CertRepMessageParser;
import com.sg.welleza.api.cmp.PKIMessageParser;
import com.sg.welleza.api.cmp.PKIMessageType;
import com.sg.welleza.api.cmp.UserInfo;
import com.sg.welleza.api.crmf.RequestBuilder;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;

import java.io.IOException;
import java.util.HashMap;

public class Initialization extends Command implements CMPCommand, PKIMessageType
{
    public static final int FROM_CA   = 1;
    public static final int FROM_USER = 0;

    /**
     * Sent to RequestBuilder as a decimal string: the default FROM_USER becomes "0" and FROM_CA
     * becomes "1". Any int is accepted unchanged.
     */
    private int                  keyGenPosition;
    /**
     * Sent as the string "true" or "false"; defaults to false.
     */
    private boolean              keyBackup;

    private CMPConnection        conn;
    private UserInfo             userInfo;
    private SGCertificate        issuerCert;
    private SGCertificate        signCert;
    private SGCertificate        kmCert;
    /**
     * Raw bytes as returned by the reply parser's getCaPubs; they are not decoded here.
     */
    private byte[]               caPubs;

    public Initialization( UserInfo userInfo )
    {
        this.keyGenPosition = FROM_USER;
        this.keyBackup      = false;
        this.userInfo        = userInfo;
    }

    public void setConnection( CMPConnection conn )
    {
        this.conn = conn;
    }

    public void setUserInfo( UserInfo userInfo )
    {
        this.userInfo = userInfo;
    }

    public void setIssuerCert( SGCertificate issuerCert )
    {
        this.issuerCert = issuerCert;
    }

    public void setKeyGenPosition(int value)
    {
        this.keyGenPosition = value;
    }

    public void setKeyBackup(boolean value)
    {
        this.keyBackup = value;
    }

    public void execute() throws CMPException, CloneNotSupportedException
    {
        if( conn == null ) throw new IllegalStateException("Connection is not set");

        PKIMessageParser    parser;
        CertRepMessageParser respParser;

        PKIMessage          request;
        byte[]              response;
        HashMap             param;
        HashMap             result;
        Confirm             confirm;

        try
        {
            param = new HashMap();
            // The issuer certificate is put in the map even when it was never set, so the value
            // may be null.
            param.put("issuerCert"    , issuerCert);
            param.put("keyGenPosition", String.valueOf(keyGenPosition));
            param.put("keyBackup"     , Boolean.toString(keyBackup));
            request  = RequestBuilder.getInstance(PKIBody.TYPE_INIT_REQ,userInfo).getRequest(param);
            response = conn.sendAndReceive(request.getDEREncoded());

            parser  = new PKIMessageParser(userInfo);
            parser.setIssuerCert(issuerCert);
            parser.setRequestMessage(request);
            parser.parse(response);

            // The type is checked before the body is parsed and before verify. A mismatch raises
            // an unchecked IllegalStateException, which is not wrapped in CMPException.
            if( parser.getBody().getType() != PKIBody.TYPE_INIT_REP )
            {
                throw new IllegalStateException("Invalid Response TagNo=" + parser.getBody().getType());
            }

            // userInfo must hold both a sign and a km key pair, because both private keys are
            // passed to the body parser.
            respParser = new CertRepMessageParser(userInfo.getSignKeyPair().getPrivate(), userInfo.getKmKeyPair().getPrivate());
            respParser.parse(parser.getBody().getContent());
            parser.verify();

            // Certificates are read by position: index 0 becomes the sign certificate and index 1
            // the km certificate, each from DER bytes.
            signCert = SGCertificateFactory.getInstance().generateCertificate((byte[])respParser.getCertificates().get(0));
            kmCert   = SGCertificateFactory.getInstance().generateCertificate((byte[])respParser.getCertificates().get(1));
            caPubs   = respParser.getCaPubs();

            result = new HashMap();
            result.put("signCert", signCert);
            result.put("kmCert"  , kmCert);
            result.put("caPubs"  , caPubs);

            // Initialization 결과를 Event Listener로 전달한다.
            eventOnSuccess(result);

            // The listener has already received the result, so a failure in this confirm step
            // still throws after the certificates were reported. The nonces are crossed over: the
            // reply's recipNonce becomes the confirm's sender nonce, and the reply's senderNonce
            // becomes its recip nonce. The session key comes from the reply parser.
            confirm = new Confirm(this.userInfo);
            confirm.setConnection(this.conn);
            confirm.setSenderNonce(parser.getHeader().getRecipNonce().getOctets());
            confirm.setRecipNonce(parser.getHeader().getSenderNonce().getOctets());
            confirm.setSessionKey(respParser.getSessionKey());
            confirm.execute();
        }
        catch(IOException e)
        {
            throw new CMPException(e);
        }
        catch(SGCryptoException e)
        {
            throw new CMPException(e);
        }
        catch(SGException e)
        {
            throw new CMPException(e);
        }
    }

    public SGCertificate getSignCert()
    {
        return signCert;
    }

    public SGCertificate getKmCert()
    {
        return kmCert;
    }

    public byte[] getCaPubs()
    {
        return caPubs;
    }
}
