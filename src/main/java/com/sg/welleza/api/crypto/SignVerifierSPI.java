package com.sg.welleza.api.crypto;

import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.key.SGCertificate;

import java.security.PublicKey;

/**
 * SGSignVerifier SPI
 */
public abstract class SignVerifierSPI
{
	/**
	 * SignVerifier 객체를 생성하면서 초기화를 한다.
	 * @param  cert 검증하고자 되는 인증서
	 * @exception SGException 지원되지 않는 속성 또는 Certificate
	 */
	public abstract void engineInit(SGCertificate cert)
		throws SGException;


	/**
	 * SignVerifier 객체를 생성하면서 초기화를 한다.
	 * @param  publicKey 검증에 사용할 공개키
	 * @exception SGException 지원되지 않는 속성 또는 Certificate
	 */
	public abstract void engineInit(PublicKey publicKey)
		throws SGException;


	/**
	 * 검증하고자 되는 데이터를 전달한다.
	 * @param  sourceData 검증하고자 되는 데이터
	 * @exception SGException 전달된 데이터가 null이거나, 데이터가 제대로 전달되지 않은 경우
	 */
	public abstract void engineUpdate(byte[] sourceData)
		throws SGException;

	/**
	 * 전달된 데이터에 대한 서명을 검증한다.
	 * @param  signedData 서명 결과 데이터
	 * @return 검증 성공 여부
	 * @exception SGException 검증 실패
	 */
	public abstract boolean engineVerify(byte[] signedData)
		throws SGException;


	/**
	 * SignVerifier 객체를 초기화 한다.
	 */
	public abstract void engineReset();


	/**
	 * 검증하고자 되는 데이터를 전달한다.
	 * @param  sourceData 검증하고자 되는 데이터
	 * @param  offset Starting offset in the byte array
	 * @param  len Length of the input slice
	 * @exception SGException 전달된 데이터가 null이거나, 데이터가 제대로 전달되지 않은 경우
	 */
	public abstract void engineUpdate(byte[] sourceData, int offset, int len)
		throws SGException;

}
