package com.sg.welleza.api.crypto;

import com.ellazo.crypto.config.CryptoConfig;
import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import com.sg.welleza.api.crypto.impl.KMSignerWrapper;
import com.sg.welleza.api.crypto.impl.NPKISigner;
import com.sg.welleza.api.crypto.impl.RAWSigner;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.util.ClassUtil;

import java.security.PrivateKey;

import java.security.Signature;

/**
 * 전자 서명 클래스.
 */
public class SGSigner
{
	private static Logger log = LoggerFactory.getInstance().getLogger(
			SGSigner.class);

	protected Signature sign = null;

	protected String algorithm = "SHA1withRSA";

	protected SGPrivateKey privateKey = null;

	private SignerSPI spi = null;

	/**
	 * SGSigner 생성자
	 */
	public SGSigner()
	{
		CryptoConfig cc = CryptoConfig.getInstance();
		if (cc != null)
			this.algorithm = cc.getCryptoInfo().getSignatureAlg().getName();
	}

	/**
	 * 전자서명시 사용할 알고리즘을 지정한다. 지정하지 않으면 SHA1withRSA 가 기본 알고리즘 으로 설정되어 있다.
	 * 
	 * @param algorithm
	 *            전자서명시 사용할 알고리즘
	 */
	public SGSigner(String algorithm)
	{
		this.algorithm = algorithm;
	}

	private void initSpi(SGPrivateKey key)
	{
		if (key.getKeyType().equals("NPKI")) {
			spi = new NPKISigner(algorithm);
		} else if (key.getKeyType().equals("EPKI")) {
			spi = new NPKISigner(algorithm);
		} else if (key.getKeyType().equals("HSM")) {
			spi = (SignerSPI) ClassUtil.getInstance("com.sg.welleza.api.crypto.impl.HSMSigner", algorithm);
		} else if (key.getKeyType().equals("GPKI")) {
			spi = (SignerSPI) ClassUtil.getInstance("com.sg.welleza.api.crypto.impl.GPKISigner", algorithm);
		} else if (key.getKeyType().equals("BIO")) {
			spi = (SignerSPI) ClassUtil.getInstance("com.sg.welleza.api.crypto.impl.BIOSigner", algorithm);
		} else if (key.getKeyType().equals("RAW")) {
			spi = new RAWSigner(algorithm);
		} else if (key.getKeyType().equals("KM")) {
			spi = new KMSignerWrapper(algorithm);
		} else {
			spi = null;
		}

		if (spi == null)
			throw new IllegalStateException("not supported key type: "
					+ key.getKeyType());
	}

	/**
	 * 전자 서명시 사용할 개인키를 초기화한다.
	 * 
	 * @param privateKey
	 *            전자서명시 사용할 개인키 <br>
	 * @exception SGCryptoException
	 *                개인키 복호화 실패시
	 */
	public void init(SGPrivateKey privateKey) throws SGCryptoException
	{
		initSpi(privateKey);
		spi.engineInit(privateKey);
	}

	public void init(SGPrivateKey privateKey, SGCertificate signerCert)
			throws SGCryptoException
	{
		initSpi(privateKey);
		spi.engineInit(privateKey, signerCert);
	}

	/**
	 * 개인키를 외부에서 생성하여 입력 받는 경우 <br>
	 * 
	 * @param privateKey
	 *            개인키 Object<br>
	 * 
	 * @exception SGCryptoException
	 *                개인키 Object가 잘못된 경우
	 */
	public void init(PrivateKey privateKey) throws SGCryptoException
	{
		spi = new NPKISigner(algorithm);
		spi.engineInit(privateKey);
	}

	/**
	 * update 메소드를 이용해 대상 데이터를 전달 받을 수 있다. <br>
	 * 
	 * @param sourceData
	 *            전자 서명 대상이 되는 원 데이터 <br>
	 * 
	 * @exception SGCryptoException
	 *                SPI 서명 처리 예외 발생시
	 */
	public void update(byte[] sourceData) throws SGCryptoException
	{
		checkState();

		// DEBUG
		if (log.isDebugEnabled())
			log.debug("Data Length : " + sourceData.length);

		spi.engineUpdate(sourceData);
	}

	/**
	 * update 메소드를 이용해 대상 데이터를 전달 받을 수 있다.
	 * 
	 * @param sourceData
	 *            전자 서명 대상이 되는 원 데이터
	 * @param offset
	 *            서명 대상 데이터의 Pointer 시작 위치
	 * @param len
	 *            서명 대상 데이터 Length
	 * @exception SGCryptoException
	 *                SPI 서명 처리 예외 발생시
	 */
	public void update(byte[] sourceData, int offset, int len)
			throws SGCryptoException
	{
		checkState();

		// DEBUG
		if (log.isDebugEnabled())
			log.debug("Data Length : " + len);

		spi.engineUpdate(sourceData, offset, len);
	}

	/**
	 * update를 모두 호출하고 서명 끝을 지정한다.<br>
	 */
	public void doFinal()
	{
		checkState();
		spi.engineDoFinal();
	}

	/**
	 * 데이터 업데이트 작업후 시작상태로 돌릴 경우 실행한다. <br>
	 */
	public void reset()
	{
		privateKey = null;

		checkState();
		spi.engineReset();
	}

	/**
	 * PKCS7 Format 의 전자 서명 Block 결과를 리턴하는 메소드. <br>
	 * 
	 * @return signedData(PKCS7 Format) <br>
	 * 
	 * @exception SGCryptoException
	 *                전자 서명시 오류 발생시. <br>
	 *                        <i><b>주의사항 (IMPORTANT):</b></i>
	 *                        <p>
	 *                        SGCryptoException(runtime Exception)이 발생할 경우 반드시 주석으로 처리된 <br>
	 *                        Exception정보를 모니터링 및 예외처리 하여야 합니다.
	 */
	public byte[] sign() throws SGCryptoException
	{
		checkState();
		return spi.engineSign();
	}

	/**
	 * PKCS7 Format 의 SignedData를 생성하여 리턴하는 메소드. <br>
	 * 
	 * @return signedData(PKCS7 Format) <br>
	 * 
	 * @param msg
	 *            서명대상 메세지
	 * 
	 * @exception SGCryptoException
	 *                전자 서명시 오류 발생시. <br>
	 *                        <i><b>주의사항 (IMPORTANT):</b></i>
	 *                        <p>
	 *                        SGCryptoException(runtime Exception)이 발생할 경우 반드시 주석으로 처리된 <br>
	 *                        Exception정보를 모니터링 및 예외처리 하여야 합니다.
	 */
	public byte[] sign(byte[] msg) throws SGCryptoException
	{
		return sign(msg, 0, msg.length);
	}

	/**
	 * PKCS7 Format 의 SignedData를 생성하여 리턴하는 메소드. <br>
	 * 
	 * @return signedData(PKCS7 Format) <br>
	 * 
	 * @param msg
	 *            서명대상 메세지
	 * @param offset
	 *            서명대상 메세지의 시작 포인터 위치
	 * @param len
	 *            서명대상 메세지의 Length
	 * 
	 * @exception SGCryptoException
	 *                전자 서명시 오류 발생시. <br>
	 *                        <i><b>주의사항 (IMPORTANT):</b></i>
	 *                        <p>
	 *                        SGCryptoException(runtime Exception)이 발생할 경우 반드시 주석으로 처리된 <br>
	 *                        Exception정보를 모니터링 및 예외처리 하여야 합니다.
	 */
	public byte[] sign(byte[] msg, int offset, int len)
			throws SGCryptoException
	{
		update(msg, offset, len);
		return sign();
	}

	private void checkState()
	{
		if (spi == null)
			throw new IllegalStateException("not initialized!!");
	}

	public static byte[] sign(SGPrivateKey key, byte[] sourceData)
			throws SGCryptoException
	{
		SGSigner signer = new SGSigner();
		signer.init(key);
		signer.update(sourceData);
		byte[] signData = signer.sign();
		signer.reset();

		return signData;
	}

}
