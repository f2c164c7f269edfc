package com.ellazo.zenvetia.asn1.x509.tsp;

import com.ellazo.zenvetia.asn1.OctetString;
import com.ellazo.zenvetia.asn1.x509.AlgorithmId;
import com.sg.welleza.api.crypto.SGMessageDigest;

/**
 * <pre>
 * class MessageImprint 
 * {
 * hash알고리즘 : SHA1(1.3.14.3.2.26)
 * AlgorithmIdentifier          hashAlgorithm;
 * hashAlgorithm 설정에 사용된 함수에 의해 계산된 
 * 타임 스탬프의 값의 적용이 요청되는 데이터의 해쉬 값
 * OCTET STRING                 hashedMessage;
 * }
 * </pre>
 */

public class MessageImprint {
	private AlgorithmId algoID = new AlgorithmId("1.3.14.3.2.26", false);
	private OctetString hashedMessage;

	public MessageImprint(String data) throws Exception {
		
		SGMessageDigest digest = new SGMessageDigest("SHA1");
		
		//application에서 받은 data
		byte[] temp = data.getBytes();
		
		digest.update(temp);
		
		// 해쉬데이터 생성
		byte[] hash = digest.digest();

		hashedMessage = 		// 해쉬값 
			new OctetString(hash);
	}
}
