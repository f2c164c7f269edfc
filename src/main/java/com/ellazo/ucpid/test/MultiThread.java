/*
 * Load-test thread that repeats one request/response exchange against a fixed host and port a set
 * number of times. Each exchange length-prefixes an encoded request, sends it and parses the
 * reply. When the reply's status code is zero, it verifies and decrypts the enclosed content with
 * a certificate and private key read from files, then prints the recovered personal data fields.
 * Any failure is printed and recorded in an error flag that isErro reports.
 */
package com.ellazo.ucpid.test;

import com.ellazo.ucpid.asn1.PersonInfo;
import com.ellazo.ucpid.asn1.UCPIDResponse;
import com.ellazo.ucpid.asn1.contentinfo.EnvelopedData;
import com.ellazo.ucpid.asn1.contentinfo.SignedData;
import com.ellazo.ucpid.util.FileUtil;
import com.ellazo.ucpid.util.Utils;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGKeyFactory;
import com.sg.welleza.api.key.SGPrivateKey;
import com.ellazo.ucpid.util.Hex;

import java.io.ByteArrayOutputStream;

class MultiThread extends Thread {
    
    int modCount = 1;
    boolean isError = false;
    int i = 1;
    int threadNumber;
    int repeatNumber;
    
    public MultiThread(int threadNumber, int repeatNumber) {
        this.threadNumber = threadNumber;
        this.repeatNumber = repeatNumber;
    }
    
    /**
     * The flag is never cleared, so it reports whether any earlier exchange on this thread failed.
     */
    public boolean isErro() {
        return this.isError;
    }
    
    public void protocolTest(String host, int port) {
        try {
            ClientDataGenerator clinet = ClientDataGenerator.getInstance();
            // UCPIDRequest 전송
            byte[] body = clinet.genRequest("KICA").getEncodedData();
            // The header carries body.length and is written before the body, forming a
            // length-prefixed frame.
            byte[] header = Hex.intToByteArray(body.length);
            
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            baos.write(header);
            baos.write(body);
            
            byte[] response1 = clinet.sendData(host, port, baos.toByteArray());
            
            UCPIDResponse resp = new UCPIDResponse(response1);
            
            System.out.println(resp.getType());
            // Only status code 0 leads to decryption; any other code just prints the code and its
            // message.
            if (resp.getStatus().getStatusCode() != 0) {
                System.out.println("상태코드: " + resp.getStatus().getStatusCode());
                System.out.println("메시지: " + resp.getStatus().getStatusString());
            } else { // ContentInfo 검증 및 복호화
                System.out.println("issuer 해쉬: " + Hex.encode(resp.getIssuerKeyHash()));
                // The certificate and key files are read again on every exchange. The enveloped
                // layer is opened first with this certificate and private key, and its output is
                // then checked as signed data, so this nesting order must be kept.
                SGCertificate cert = SGCertificateFactory.getInstance().generateCertificate(FileUtil.readBytes("./cert/server/kmCert.der"));
                SGPrivateKey priKey = SGKeyFactory.getInstance().generatePrivate(FileUtil.readBytes("./cert/server/kmPri.key"), "KEY_PASSWORD_PLACEHOLDER");

                // 검증 및 복호화
                byte[] encodedPersonInfo = SignedData.verify(EnvelopedData.verify(resp.getContentInfo().getDERObject().getEncoded(), cert, priKey));

                // 검증결과 출력
                PersonInfo ret = new PersonInfo(encodedPersonInfo);
                System.out.println("personInfo 버전: " + ret.getVersion());
                System.out.println("personInfo nonce: " + Hex.encode(ret.getNonce()));
                System.out.println("personInfo cpRequestNum: " + ret.getCpRequestNumber());
                System.out.println("personInfo certDn: " + ret.getDn().getName());
                System.out.println("personInfo cpCode: " + ret.getCpCode());
                System.out.println("personInfo ci: " + ret.getCi());
                System.out.println("personInfo di: " + ret.getDi());
                System.out.println("personInfo realName: " + ret.getRealName());
                System.out.println("personInfo gender: " + ret.getGender());
                System.out.println("personInfo national: " + ret.getNationalInfo());
                System.out.println("personInfo birth: " + ret.getBirth());
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.isError = true;
        }
        
    }
    
    @Override
    public void run() {
        // Runs once per thread before the loop, so it precedes every exchange. A repeatNumber of
        // zero or less sends nothing.
        Utils.addProvider();
        for (int i = 0; i < repeatNumber; i++) {
            try {
                protocolTest("ucpid.example", 9090);
            } catch (Exception e) {
                e.printStackTrace();
                this.isError = true;
            }
        }
        
    }
    
}
