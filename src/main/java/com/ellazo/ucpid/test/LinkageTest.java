/*
 * Decodes an extended UCPID response read from a file, prints its version, status, nonce, key hash
 * and request number, and saves its inner UCPIDResponse to another file. When the inner status
 * code is 0, it loads a KM certificate and private key. With them it opens the enveloped content,
 * verifies the signed data inside it and parses the result as PersonInfo. It then prints each
 * identity field. Any other status only prints the code and its message.
 */
package com.ellazo.ucpid.test;

import com.ellazo.ucpid.asn1.PersonInfo;
import com.ellazo.ucpid.asn1.UCPIDResponse;
import com.ellazo.ucpid.asn1.UCPIDResponseEx;
import com.ellazo.ucpid.asn1.contentinfo.EnvelopedData;
import com.ellazo.ucpid.asn1.contentinfo.SignedData;
import com.ellazo.ucpid.exception.ASN1Exception;
import com.ellazo.ucpid.util.FileUtil;
import com.ellazo.ucpid.util.Utils;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGKeyFactory;
import com.sg.welleza.api.key.SGPrivateKey;
import com.ellazo.ucpid.util.Hex;

import java.io.IOException;

public class LinkageTest {

	public static void main(String[] args) throws ASN1Exception, SGCryptoException, IOException {
		// Called first, before any decoding, certificate or key call.
		Utils.addProvider();

		byte[] b = FileUtil.readBytes("d:/file/unsigned_re.ber");
		UCPIDResponseEx rex = new UCPIDResponseEx(b);

		System.out.println("EX 버전: " + rex.getVersion());
		System.out.println("EX 상태코드: " + rex.getStatus().getStatusCode());
		System.out.println("EX 에러메시지: " + rex.getStatus().getStatusString());
		System.out.println("EX NONCE: " + Hex.encode(rex.getNonce()));
		System.out.println("EX 발급자키 해쉬: " + Hex.encode(rex.getCaKeyHash()));
		System.out.println("EX cpRequestNumber: " + rex.getCaRequestNumber());
		
		UCPIDResponse r = rex.getProtocol();

		FileUtil.writeBytes(r.getEncoded(), "d:/file/response_re.ber");

		System.out.println("발급자 키해쉬: " + Hex.encode(r.getIssuerKeyHash()));

		// Only status code 0 leads to decryption; for any other code the content is not touched.
		if(r.getStatus().getStatusCode() == 0) {
			SGCertificate km = null;
			SGPrivateKey key = null;

			SGCertificateFactory cf = SGCertificateFactory.getInstance();
			km = cf.generateCertificate(FileUtil.readBytes("./cert/server/kmCert.der"));

			SGKeyFactory vf = SGKeyFactory.getInstance();
			key = vf.generatePrivate(FileUtil.readBytes("./cert/server/kmPri.key"), "<key-password>");

			// Re-encodes the response's ContentInfo as DER bytes, because EnvelopedData.verify
			// takes a byte array.
			byte[] test = r.getContentInfo().getDERObject().getEncoded();

			// Decrypts with the KM certificate and its private key; the bytes it returns are the
			// signed data passed to SignedData.verify.
			byte[] content = EnvelopedData.verify(test, km, key);

			// 해당 서명값이 정상으로 판정된다면 개인정보 추출
			byte[] signedData = SignedData.verify(content);
			FileUtil.writeBytes(signedData, "d:/file/person.ber");

			// Parses the bytes returned by SignedData.verify, which were also written to a file
			// just above.
			PersonInfo pi = new PersonInfo(signedData);
			
			System.out.println("version: " + pi.getVersion());
			System.out.println("nonce: " + Hex.encode(pi.getNonce()));
			System.out.println("caRequestNumber: " + pi.getCpRequestNumber());
			System.out.println("dn: " + pi.getDn().getName());
			System.out.println("cpCode: " + pi.getCpCode());
			System.out.println("ci: " + pi.getCi());
			System.out.println("di: " + pi.getDi());
			System.out.println("realName: " + pi.getRealName());
			System.out.println("gender: " + pi.getGender());
			System.out.println("nationalInfo: " + pi.getNationalInfo());
			System.out.println("birth: " + pi.getBirth());
		} else {
			System.out.println("상태코드: " + r.getStatus().getStatusCode());
			System.out.println("상태코드 메시지: " + r.getStatus().getStatusString());
		}
	}

}
