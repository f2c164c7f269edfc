/*
 * Sends a CMP confirmation message that closes a certificate exchange. The message carries nonces,
 * plus a session key or a private key if the caller set one before calling execute. execute packs
 * these values into a map, has RequestBuilder build a TYPE_CONFIRM PKIMessage from the map and the
 * UserInfo, sends its DER encoding over the connection and discards the reply. Only the connection
 * must be set; the other setters are optional.
 */
package com.sg.welleza.api.cmp.cmd;

import org.bouncycastle.asn1.cmp.PKIBody;
import org.bouncycastle.asn1.cmp.PKIMessage;
import com.sg.welleza.api.cmp.CMPCommand;
import com.sg.welleza.api.cmp.CMPConnection;
import com.sg.welleza.api.cmp.CMPException;
import com.sg.welleza.api.cmp.PKIMessageType;
import com.sg.welleza.api.cmp.UserInfo;
import com.sg.welleza.api.crmf.RequestBuilder;
import com.sg.welleza.api.key.SGPrivateKey;

import java.io.IOException;
import java.util.HashMap;

public class Confirm extends Command implements CMPCommand, PKIMessageType
{
    public static final int FROM_CA   = 1;
    public static final int FROM_USER = 0;

    private CMPConnection        conn;
    private UserInfo             userInfo;
    /**
     * Optional; when null, the "SessionKey" entry is left out of the request map, and privateKey
     * is handled the same way.
     */
    private byte[]               sessionKey;
    private SGPrivateKey         privateKey;
    private byte[]               senderNonce;
    private byte[]               recipNonce;

    public Confirm( UserInfo userInfo )
    {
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

    public void setSessionKey(byte[] value)
    {
        this.sessionKey = value;
    }

    public void setPrivateKey(SGPrivateKey value)
    {
        this.privateKey = value;
    }

    public void setSenderNonce(byte[] value)
    {
        this.senderNonce = value;
    }

    public void setRecipNonce(byte[] value)
    {
        this.recipNonce = value;
    }

    public void execute() throws CMPException, CloneNotSupportedException
    {
        if( conn == null ) throw new IllegalStateException("Connection is not set");

        PKIMessage   request;
        HashMap      map;

        map = new HashMap();

        // The keys are added only when set, so the map holds either key, both or neither. The two
        // nonces below are added even when they are null.
        if( sessionKey != null ) map.put("SessionKey", sessionKey);
        if( privateKey != null ) map.put("PrivateKey", privateKey);

        map.put("SenderNonce", senderNonce);
        map.put("RecipNonce" , recipNonce);

        request = RequestBuilder.getInstance(PKIBody.TYPE_CONFIRM,userInfo).getRequest(map);

        try
        {
            // 응답 내용은 사용하지 않는다.
            conn.sendAndReceive(request.getDEREncoded());
        }
        catch (IOException e)
        {
            // I/O failures during the exchange are wrapped in CMPException. The
            // IllegalStateException for a missing connection is thrown unwrapped.
            throw new CMPException(e);
        }

        // Event Listener의 onSuccess() 메소드를 호출한다. 추가적 파라메터는 없다.
        eventOnSuccess(null);
    }

    /**
     * Always null; success is reported only through eventOnSuccess(null).
     */
    public Object getResult()
    {
        return null;
    }
}
