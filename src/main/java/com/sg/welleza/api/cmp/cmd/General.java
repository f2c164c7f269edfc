/*
 * Fetches a certificate from the CA with a CMP general message. execute builds a TYPE_GEN_MSG
 * request with no extra parameters and sends it. It then parses the reply with a PKIMessageParser
 * that is given the current issuer certificate and the original request before parse and verify
 * run. The reply must be TYPE_GEN_REP. The value of its first InfoTypeAndValue is decoded as a DER
 * certificate, stored in issuerCert, printed and passed to eventOnSuccess.
 */
package com.sg.welleza.api.cmp.cmd;

import org.bouncycastle.asn1.cmp.GenRepContent;
import org.bouncycastle.asn1.cmp.InfoTypeAndValue;
import org.bouncycastle.asn1.cmp.PKIBody;
import org.bouncycastle.asn1.cmp.PKIMessage;
import com.sg.welleza.api.cmp.CMPCommand;
import com.sg.welleza.api.cmp.CMPConnection;
import com.sg.welleza.api.cmp.CMPException;
import com.sg.welleza.api.cmp.PKIMessageParser;
import com.sg.welleza.api.cmp.PKIMessageType;
import com.sg.welleza.api.cmp.UserInfo;
import com.sg.welleza.api.crmf.RequestBuilder;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;

import java.io.IOException;

public class General extends Command implements CMPCommand, PKIMessageType
{
    public static final int FROM_CA   = 1;
    public static final int FROM_USER = 0;

    private CMPConnection        conn;
    private UserInfo             userInfo;
    /**
     * Holds the setter's value until execute succeeds, then holds the certificate received in the
     * reply; getIssuerCert returns whichever is current.
     */
    private SGCertificate        issuerCert;

    public General( UserInfo userInfo )
    {
        this.userInfo   = userInfo;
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

    public void execute() throws CMPException, CloneNotSupportedException
    {
        if( conn == null ) throw new IllegalStateException("Connection is not set");

        PKIMessageParser parser;
        PKIMessage       request;
        byte[]           response;

        request = RequestBuilder.getInstance(PKIBody.TYPE_GEN_MSG,userInfo).getRequest();

        try
        {
            response = conn.sendAndReceive(request.getDEREncoded());

            parser  = new PKIMessageParser(userInfo);
            // This is the value held before execute, not the certificate this call will fetch.
            parser.setIssuerCert(issuerCert);
            parser.setRequestMessage(request);
            parser.parse(response);

            parser.verify();

            // The type test runs after verify, so a reply that fails verification never reaches
            // it. A wrong type raises an unchecked IllegalStateException, which is not wrapped in
            // CMPException.
            if( parser.getBody().getType() != PKIBody.TYPE_GEN_REP )
            {
                throw new IllegalStateException("Illegal Response Code: TagNo = " + parser.getBody().getType());
            }

            InfoTypeAndValue[] results = GenRepContent.getInstance(parser.getBody().getContent()).toInfoTypeAndValueArray();

            // Only the first entry is read. Its info value is re-encoded to DER, turned into an
            // SGCertificate and overwrites the field.
            issuerCert = SGCertificateFactory.getInstance().generateCertificate(results[0].getInfoValue().getDEREncoded());
            System.out.println("IssuerCert: " + issuerCert.getSubjectDN());
            eventOnSuccess(issuerCert);
            return;
        }
        catch (IOException e)
        {
            // IOException, SGCryptoException and SGException from sending, parsing, verifying or
            // decoding the certificate are each wrapped in CMPException.
            throw new CMPException(e);
        }
        catch (SGCryptoException e)
        {
            throw new CMPException(e);
        }
        catch (SGException e)
        {
            throw new CMPException(e);
        }
    }

    public SGCertificate getIssuerCert()
    {
        return issuerCert;
    }
}
