/*
 * Runs a CMP key recovery exchange and then confirms it. It sends a TYPE_KEY_RECOVERY_REQ built
 * from the user info and settings and requires a TYPE_KEY_RECOVERY_REP reply.
 * KeyRecRepContentParser reads the reply body using the private keys of the user's sign and km key
 * pairs, and then the message is verified. The recovered sign and km certificates and the caPubs
 * bytes are kept in fields, printed, passed to eventOnSuccess in a map and finally acknowledged
 * with a Confirm on the same connection. setConnection must be called first.
 */
package com.sg.welleza.api.cmp.cmd;

import org.bouncycastle.asn1.cmp.PKIBody;
import org.bouncycastle.asn1.cmp.PKIMessage;
import com.sg.welleza.api.cmp.CMPCommand;
import com.sg.welleza.api.cmp.CMPConnection;
import com.sg.welleza.api.cmp.CMPException;
import com.sg.welleza.api.cmp.KeyRecRepContentParser;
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

public class KeyRecovery extends Command implements CMPCommand, PKIMessageType
{
    public static final int FROM_CA   = 1;
    public static final int FROM_USER = 0;

    /**
     * Sent as a decimal string: FROM_USER, the default, becomes "0" and FROM_CA becomes "1". Any
     * int is passed through.
     */
    private int         keyGenPosition;
    /**
     * Sent as "true" or "false"; defaults to false.
     */
    private boolean     keyBackup;

    private CMPConnection conn;
    private UserInfo      userInfo;
    private SGCertificate issuerCert;
    private SGCertificate signCert;
    private SGCertificate kmCert;
    private byte[]        caPubs;

    public KeyRecovery( UserInfo userInfo )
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

    public void setKeyGenPosition(int value)
    {
        this.keyGenPosition = value;
    }

    public void setKeyBackup(boolean value)
    {
        this.keyBackup = value;
    }

    public void setIssuerCert( SGCertificate issuerCert )
    {
        this.issuerCert = issuerCert;
    }

    public void execute() throws CMPException, CloneNotSupportedException
    {
        if( conn == null ) throw new IllegalStateException("Connection is not set");

        PKIMessageParser     parser;
        KeyRecRepContentParser  keyRecParser;
        Confirm               confirm;

        PKIMessage            request;
        byte[]                response;
        HashMap               param;
        HashMap               result;

        try
        {
            param = new HashMap();
            param.put("keyGenPosition", String.valueOf(keyGenPosition));
            param.put("keyBackup"     ,  Boolean.toString(keyBackup));
            // The issuer certificate is added even if null, and the same value is given to the
            // reply parser below.
            param.put("issuerCert"    , issuerCert);

            request  = RequestBuilder.getInstance(PKIBody.TYPE_KEY_RECOVERY_REQ,userInfo).getRequest(param);
            response = conn.sendAndReceive(request.getDEREncoded());

            parser  = new PKIMessageParser(userInfo);
            parser.setIssuerCert(issuerCert);
            parser.setRequestMessage(request);
            parser.parse(response);

            // The reply type is tested before the body is parsed and before verify. A wrong type
            // raises IllegalStateException, which escapes unwrapped.
            if( parser.getBody().getType() != PKIBody.TYPE_KEY_RECOVERY_REP )
            {
                throw new IllegalStateException("Invalid Response TagNo=" + parser.getBody().getType());
            }

            // Both key pairs must be present in userInfo, because their private keys are handed to
            // the body parser.
            keyRecParser = new KeyRecRepContentParser(userInfo.getSignKeyPair().getPrivate(), userInfo.getKmKeyPair().getPrivate());
            keyRecParser.parse(parser.getBody().getContent());
            parser.verify();

            // caPubs is assigned before the certificates are decoded. If either decode throws,
            // caPubs already holds the new bytes while signCert and kmCert keep their earlier
            // values.
            caPubs = keyRecParser.getCaPubs();

            // Certificates are taken by position: index 0 is the sign certificate and index 1 the
            // km certificate, both given as DER bytes.
            signCert = SGCertificateFactory.getInstance().generateCertificate((byte[])keyRecParser.getCertificates().get(0));
            kmCert   = SGCertificateFactory.getInstance().generateCertificate((byte[])keyRecParser.getCertificates().get(1));

            // The subject DNs of both recovered certificates are written to standard output.
            System.out.println(signCert.getSubjectDN());
            System.out.println(kmCert.getSubjectDN());

            result = new HashMap();
            result.put("signCert", signCert);
            result.put("kmCert"  , kmCert);
            result.put("caPubs"  , caPubs);
            eventOnSuccess(result);

            // This runs after the listener was notified, so a confirm failure throws after success
            // was already reported. The reply's recipNonce and senderNonce are crossed into the
            // sender and recip nonces, and the parser's session key goes with them.
            confirm = new Confirm(this.userInfo);
            confirm.setConnection(this.conn);
            confirm.setSenderNonce(parser.getHeader().getRecipNonce().getOctets());
            confirm.setRecipNonce(parser.getHeader().getSenderNonce().getOctets());
            confirm.setSessionKey(keyRecParser.getSessionKey());
            confirm.execute();
        }
        catch(IOException e)
        {
            // IOException, SGCryptoException and SGException from any step are wrapped in
            // CMPException. A CMPException from the nested confirm passes through as thrown.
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
