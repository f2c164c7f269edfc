package com.sg.welleza.api.crypto;

import com.ellazo.crypto.config.CryptoConfig;
import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import com.sg.welleza.api.crypto.impl.GPKISignVerifier;
import com.sg.welleza.api.crypto.impl.NPKISignVerifier;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.util.ClassUtil;

import java.security.PublicKey;

/**
 * 
 * 전자 서명 검증 클래스 이 클래스는 SGSigner 클래스와 상응하여 PKCS8ff Object Format 으로 서명된 PKCS7 SingedData 에 대한
 * 검증기능을 수행하며, 표준 Verification 프로세스에 따라 다음의 순서로 진행한다.
 * 
 * <pre>
 * Init() -> Update() -> Verify() -> (Reset())
 * </pre>
 * 
 * @see com.sg.welleza.api.crypto.impl.NPKISignVerifier
 */
public class SGSignVerifier
{
	private static Logger log = LoggerFactory.getInstance().getLogger(
			SGSignVerifier.class);

	protected String algorithm = "SHA1withRSA";

	private SignVerifierSPI spi = null;

	public SGSignVerifier()
	{
		CryptoConfig cc = CryptoConfig.getInstance();
		if (cc != null)
			this.algorithm = cc.getCryptoInfo().getSignatureAlg().getName();
	}

	public SGSignVerifier(String algorithm)
	{
		this.algorithm = algorithm;
	}

	private void initSpi(SGCertificate cert)
	{
		if (cert.getType().equals("NPKI")) {
			spi = new NPKISignVerifier(algorithm);
		} else if (cert.getType().equals("EPKI")) {
			spi = new NPKISignVerifier(algorithm);
		} else if (cert.getType().equals("HSM")) {
			spi = new NPKISignVerifier(algorithm);
		} else if (cert.getType().equals("GPKI")) {
			if (ClassUtil.find("com.sg.welleza.api.crypto.impl.GPKISignVerifier")) {
				spi = new GPKISignVerifier(algorithm);
			} else {
				spi = null;
			}
		} else {
			spi = null;
		}

		if (spi == null)
			throw new IllegalStateException("not supported key type: "
					+ cert.getType());
	}

	/**
	 * 서명 검증자를 초기화 하는 메소드로 입력 인자로, 서명자의 인증서 Object 를 전달 받는다.
	 * 
	 * @param cert
	 *            서명자의 인증서 Object
	 * @exception SGException
	 *                비대칭키 복호화 관련 예외 발생시
	 */
	public void init(SGCertificate cert) throws SGException
	{
		initSpi(cert);
		spi.engineInit(cert);
	}

	/**
	 * 공개키로 서명 검증을 초기화 하는 메소드, 서명 인증서를 전달받지 못하는 경우 외부에서 직접 공개키를 입력받는다.
	 * 
	 * @param publicKey
	 *            서명 검증을 진행할 공개키
	 */
	public void init(PublicKey publicKey) throws SGException
	{
		spi = new NPKISignVerifier(algorithm);
		spi.engineInit(publicKey);
	}

	/**
	 * update 메소드를 이용해 대상 데이터를 전달 받을 수 있다.<br>
	 * 
	 * @param sourceData
	 *            서명 검증 대상이 되는 데이터
	 * @exception SGException
	 *                SPI 서명검증 처리 예외 발생시
	 */
	public void update(byte[] sourceData) throws SGException
	{
		checkState();

		// DEBUG
		if (log.isDebugEnabled()) {
			if (sourceData != null) {
				log.debug("Data Length : " + sourceData.length);
			}
		}

		spi.engineUpdate(sourceData);
	}

	/**
	 * update 메소드를 이용해 대상 데이터를 전달 받을 수 있다.<br>
	 * 
	 * @param data
	 *            서명검증 대상이 되는 전자문서 데이터
	 * @param offset
	 *            대상데이터의 시작 Pointer 지점
	 * @param len
	 *            전달할 data의 Length
	 */
	public void update(byte[] data, int offset, int len) throws SGException
	{
		checkState();

		// DEBUG
		if (log.isDebugEnabled())
			log.debug("Data Length : " + len);

		spi.engineUpdate(data, offset, len);
	}

	/**
	 * Update 메소드 호출후의 상태를 초기화 한다.
	 */
	public void reset()
	{
		checkState();
		spi.engineReset();
	}

	/**
	 * <b><i>verify</i></b> 메소드로 전자서명에 대한 검증 결과를 <b><i>boolean</i></b> 타입의 검증결과 값으로 리턴한다.
	 * 
	 * @param signature
	 *            이진화 된 전자서명 데이터
	 * 
	 * @return true or false
	 *          <ul>
	 *          <li>true: 파라미터로 전달된 서명 데이터(signature) 에 대한 검증에 성공
	 *          <li>false: 파라미터로 전달된 서명 데이터(signature) 에 대한 검증에 실패
	 *          </ul>
	 * @exception SGException
	 *                전자서명 검증시 예외 발생시
	 */
	public boolean verify(byte[] signature) throws SGException
	{
		checkState();
		return spi.engineVerify(signature);
	}

	private void checkState()
	{
		if (spi == null)
			throw new IllegalStateException("not initialized!!");
	}

	/**
	 * 인증서와 검증할 데이타와 서명 데이타를 직접 SignVerifier에 입력해서 검증한다.
	 * 
	 * @param cert
	 *            검증에 사용할 사용자 인증서
	 * @param contents
	 *            검증하기 위한 데이타
	 * @param signed
	 *            검증에 사용할 서명 데이타
	 * @return 검증 성공 여부
	 */
	public static boolean verify(SGCertificate cert, byte[] contents,
			byte[] signed) throws SGException
	{
		SGSignVerifier signVerifier = new SGSignVerifier();
		signVerifier.init(cert);
		signVerifier.update(contents);
		boolean ret = signVerifier.verify(signed);
		signVerifier.reset();
		return ret;
	}
}
