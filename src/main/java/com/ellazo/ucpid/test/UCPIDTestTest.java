/*
 * Reads a BER-encoded UCPIDRequest from a fixed file and wraps it in a UCPIDRequestEx with the
 * integer 1, the ticket string's bytes, a hex-decoded byte array and a fixed string. It then
 * writes the encoding to another fixed file.
 */
package com.ellazo.ucpid.test;

import org.bouncycastle.util.encoders.Hex;
import com.ellazo.ucpid.asn1.UCPIDRequest;
import com.ellazo.ucpid.asn1.UCPIDRequestEx;
import com.ellazo.ucpid.exception.ASN1Exception;
import com.ellazo.ucpid.util.FileUtil;

import java.io.IOException;

public class UCPIDTestTest {

    public static void main(String[] args) throws ASN1Exception, IOException {
        // Read, parse and write failures propagate out of main as IOException or ASN1Exception.
        byte[] ucpidRequestBer = FileUtil.readBytes("d:/ucpid_request.ber");

        UCPIDRequest ucpidRequest = new UCPIDRequest(ucpidRequestBer);

        String authTicket = "123456789";

        UCPIDRequestEx ucpidRequestEx = new UCPIDRequestEx(1, authTicket.getBytes(),
                Hex.decode("ae52fd0e0e01f83086377ef618c649254a600970"), "caRequestNumber", ucpidRequest);

        FileUtil.writeBytes(ucpidRequestEx.getEncoded(), "d:\\requestEx.ber");
    }

}
