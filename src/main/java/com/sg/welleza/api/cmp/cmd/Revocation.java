/*
 * Asks the CA to revoke the user's certificate through CMP. execute sends a TYPE_REVOCATION_REQ
 * whose only extra parameter is the reason flag. It parses and verifies the reply against the
 * issuer certificate and the original request, and requires a TYPE_REVOCATION_REP. Each
 * PKIStatusInfo in the RevRepContent is then passed to PKIStatusInfoParser.verity, and
 * eventOnSuccess(null) is reached only if none of these calls throws. No result is kept on the
 * object.
 */
package com.sg.welleza.api.cmp.cmd;

import org.bouncycastle.asn1.cmp.PKIBody;
import org.bouncycastle.asn1.cmp.PKIMessage;
import org.bouncycastle.asn1.cmp.PKIStatusInfo;
import org.bouncycastle.asn1.cmp.RevRepContent;
import com.sg.welleza.api.cmp.CMPCommand;
import com.sg.welleza.api.cmp.CMPConnection;
import com.sg.welleza.api.cmp.CMPException;
import com.sg.welleza.api.cmp.PKIMessageParser;
import com.sg.welleza.api.cmp.PKIMessageType;
import com.sg.welleza.api.cmp.PKIStatusInfoParser;
import com.sg.welleza.api.cmp.UserInfo;
import com.sg.welleza.api.crmf.RequestBuilder;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.key.SGCertificate;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Revocation extends Command implements CMPCommand, PKIMessageType
{
    public static final int FROM_CA   = 1;
    public static final int FROM_USER = 0;

    private UserInfo              userInfo;
    private CMPConnection         conn;
    private SGCertificate         issuerCert;
    /**
     * Defaults to 0x40; setReason replaces it with any int unchanged, and it is sent to
     * RequestBuilder boxed as an Integer under "ReasonFlag".
     */
    private int                   reasonFlag;

    public Revocation( UserInfo userInfo )
    {
        this.reasonFlag = 0x40;
        this.userInfo = userInfo;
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

    public void setReason( int reasonFlag )
    {
        this.reasonFlag = reasonFlag;
    }

    public void execute() throws CMPException, CloneNotSupportedException
    {
        if( conn == null ) throw new IllegalStateException("Connection is not set");

        Map           param;
        PKIMessage    request;
        byte[]        response;
        PKIMessageParser   parser;
        PKIStatusInfo[]    status;
        PKIStatusInfoParser parseStatus;

        try
        {
            param = new HashMap();
            param.put("ReasonFlag", new Integer(reasonFlag));

            request  = RequestBuilder.getInstance(PKIBody.TYPE_REVOCATION_REQ,userInfo).getRequest(param);
            response = conn.sendAndReceive(request.getDEREncoded());

            parser  = new PKIMessageParser(userInfo);
            parser.setIssuerCert(issuerCert);
            parser.setRequestMessage(request);
            parser.parse(response);
            // Here verify runs before the type check, so a reply that fails verification throws
            // before its type is examined.
            parser.verify();

            if( parser.getBody().getType() != PKIBody.TYPE_REVOCATION_REP )
            {
                // A wrong reply type raises an unchecked IllegalStateException, which is not
                // wrapped in CMPException.
                throw new IllegalStateException("Invalid Response TagNo=" + parser.getBody().getType());
            }

            // The body content is converted to its DER object before RevRepContent reads it. An
            // empty status array skips the loop, and success is reported.
            status = RevRepContent.getInstance(parser.getBody().getContent().getDERObject()).getStatus();
            for( int i=0; i < status.length; i++ )
            {
                // A fresh parser is built for every status entry. The first entry whose verity
                // call throws ends execute, so the later entries are not checked.
                parseStatus = new PKIStatusInfoParser(status[i]);
                parseStatus.verity();
            }

            eventOnSuccess(null);
        }
        catch(IOException e)
        {
            // IOException, SGCryptoException and SGException from sending, parsing, verifying or
            // status checks are each wrapped in CMPException.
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
}
