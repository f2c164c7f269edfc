/*
 * Runs a CMP key update exchange and then confirms it. It sends a TYPE_KEY_UPDATE_REQ built from
 * the user info and settings, requires a TYPE_KEY_UPDATE_REP reply, and reads its body with
 * CertRepMessageParser using the private keys of the user's sign and km key pairs before verifying
 * the message. New sign and km certificates and the caPubs bytes go into fields and into the map
 * passed to eventOnSuccess. A Confirm then acknowledges the reply on the same connection.
 * setConnection is required before execute.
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

public class KeyUpdate extends Command implements CMPCommand, PKIMessageType
{
    public static final int FROM_CA   = 1;
    public static final int FROM_USER = 0;

    /**
     * Sent as a decimal string, for example "0" for the default FROM_USER or "1" for FROM_CA. The
     * value is not range-checked.
     */
    private int                  keyGenPosition;
    /**
     * Sent as "true" or "false"; false unless set.
     */
    private boolean              keyBackup;

    private CMPConnection        conn;
    private UserInfo             userInfo;
    private SGCertificate        issuerCert;
    private SGCertificate        signCert;
    private SGCertificate        kmCert;
    private byte[]               caPubs;

    public KeyUpdate( UserInfo userInfo )
    {
        this.keyGenPosition = FROM_USER;
        this.keyBackup      = false;
        this.userInfo       = userInfo;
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

        PKIMessageParser   parser;
        CertRepMessageParser      respParser;  // KeyUpdate의 Response Message는 CertRepMessage
        Confirm            confirm;

        PKIMessage         request;
        byte[]             response;
        HashMap            param;
        HashMap            result;

        try
        {
            param = new HashMap();
            param.put("keyGenPosition", String.valueOf(keyGenPosition));
            param.put("keyBackup"     , Boolean.toString(keyBackup));
            // The issuer certificate goes into the request map even when null, and the same field
            // is given to the reply parser.
            param.put("issuerCert"    , issuerCert);
            request  = RequestBuilder.getInstance(PKIBody.TYPE_KEY_UPDATE_REQ,userInfo).getRequest(param);
            response = conn.sendAndReceive(request.getDEREncoded());

            parser  = new PKIMessageParser(userInfo);
            parser.setIssuerCert(this.issuerCert);
            parser.setRequestMessage(request);
            parser.parse(response);

            // The type check runs before the body is parsed or verified. A mismatch throws an
            // unchecked IllegalStateException, which is not converted to CMPException.
            if( parser.getBody().getType() != PKIBody.TYPE_KEY_UPDATE_REP )
            {
                throw new IllegalStateException("Invalid Response TagNo=" + parser.getBody().getType());
            }

            // Requires both key pairs in userInfo, since both private keys are given to the body
            // parser.
            respParser = new CertRepMessageParser(userInfo.getSignKeyPair().getPrivate(), userInfo.getKmKeyPair().getPrivate());
            respParser.parse(parser.getBody().getContent());

            parser.verify();

            // caPubs is set first, so a failure decoding either certificate leaves caPubs updated
            // but signCert and kmCert unchanged.
            caPubs   = respParser.getCaPubs();
            // The parser's certificate list is read by position: index 0 is the sign certificate
            // and index 1 the km certificate, decoded from DER bytes.
            signCert = SGCertificateFactory.getInstance().generateCertificate((byte[])respParser.getCertificates().get(0));
            kmCert   = SGCertificateFactory.getInstance().generateCertificate((byte[])respParser.getCertificates().get(1));

            result = new HashMap();
            result.put("signCert", signCert);
            result.put("kmCert"  , kmCert);
            result.put("caPubs"  , caPubs);
            eventOnSuccess(result);

            // The listener has already been notified, so a failure in this confirm throws after
            // success was reported. The nonces are crossed from the reply header.
            confirm = new Confirm(userInfo);
            confirm.setConnection(conn);
            confirm.setSenderNonce(parser.getHeader().getRecipNonce().getOctets());
            confirm.setRecipNonce(parser.getHeader().getSenderNonce().getOctets());
            // Unlike the initialization and recovery flows, the confirm carries the user's sign
            // private key and no session key, so its request map holds "PrivateKey" and no
            // "SessionKey".
            confirm.setPrivateKey(userInfo.getSignPriKey());
            confirm.execute();
        }
        catch(IOException e)
        {
            // IOException, SGCryptoException and SGException are wrapped in CMPException.
            // IllegalStateException is not wrapped.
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
