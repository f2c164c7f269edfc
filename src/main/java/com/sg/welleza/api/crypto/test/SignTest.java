/*
 * Round-trips a signature using a private key and a certificate read from files. A fixed byte
 * string is signed, then verified with the same certificate, and the outcome is printed. Signer
 * and verifier each need init, then update with the data, then sign or verify. Verification only
 * matches if update receives the same bytes that were signed.
 */
package com.sg.welleza.api.crypto.test;

import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.crypto.SGSignVerifier;
import com.sg.welleza.api.crypto.SGSigner;
import com.sg.welleza.api.key.impl.GPKICertificate;
import com.sg.welleza.api.key.impl.GPKIPrivateKey;

public class SignTest {

	public static void main(String[] args) throws Exception{
		try{
			byte[] s  = "123456789012345678901234567890AAA".getBytes();
			GPKIPrivateKey key = new GPKIPrivateKey(SGFile.readBytes("c://temp/gpkicert/999보안모듈테스트001_sig.key"),0, "<PRIVATE_KEY_PASSWORD>");
			GPKICertificate cert  = new GPKICertificate(SGFile.readBytes("c://temp/gpkicert/999보안모듈테스트001_sig.cer"));
			
			//Signature
			SGSigner signer = new SGSigner();
			signer.init(key, cert);
			signer.update(s);
			byte[] signed = signer.sign();
	
			//Verification
			SGSignVerifier verifier = new SGSignVerifier();
			verifier.init(cert);

			verifier.update(s);
			boolean result = verifier.verify(signed);
			if(!result){
				System.out.println("failed");
			}else{
				System.out.println("success");
			}
		}catch(Exception e){
			// Any exception from reading files, signing or verifying is printed here rather than
			// rethrown, so neither outcome message appears.
			e.printStackTrace();
		}
	}
}
