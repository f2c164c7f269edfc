package com.ellazo.ucpid.opp.asn1;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import com.ellazo.security.util.OID;
import com.ellazo.ucpid.exception.ASN1Exception;

import java.io.ByteArrayInputStream;

/**
 * 상호연동 BindRequest 응답 데이터 클래스
 *
 */
public final class BindResponse extends DERSequence {
	/**
	 * 상호연동 BindRequest 표준응답 상태코드
	 */
	private int status;
	/**
	 * 운영기관명
	 */
	private String operator = null;
	/**
	 * 암호화된 대칭키
	 */
	private byte[] encSymmKey = null;
	/**
	 * 대칭키 암호 알고리즘
	 */
	private String symmAlg = null;
	/**
	 * 비대칭키 암호 알고리즘
	 */
	private String asymmAlg = null;

	/**
	 * Passed as the first argument of every ASN1Exception this class raises.
	 */
	private String className = getClass().getName();

	/**
	 * BindResponse DER 데이터 인코딩
	 * <pre>
	 * SEQUENCE {
	 * 	status                  INTEGER,
	 * 	operator				UTF8String,
	 * 	encryptedSessionKey		BIT STRING,   
	 * 	-- 대칭키 알고리즘
	 * 	symmAlgId				[0] SEQUENCE {
	 * 		algorithm		OBJECT IDENTIFIER
	 * 	} OPTIONAL,
	 * 	-- 비대칭키 알고리즘
	 * 	asymmAlgId				[1] SEQUENCE {
	 * 		algorithm		OBJECT IDENTIFIER
	 * 	} OPTIONAL
	 * }
	 * </pre>
	 *
	 * @param pStatus 표준응답 상태코드
	 * @param pOperator 운영기관명
	 * @param pEncSymmKey 대칭키
	 * @param pSymmAlg 대칭키 암호 알고리즘
	 * @param pAsymmAlg 비대칭키 암호 알고리즘
	 */
	public BindResponse(int pStatus, String pOperator, byte[] pEncSymmKey, String pSymmAlg, String pAsymmAlg) {
		status = pStatus;
		operator = pOperator;
		encSymmKey = pEncSymmKey;
		symmAlg = pSymmAlg;
		asymmAlg = pAsymmAlg;

		// Runs last, so every field is already set when the elements are built.
		construct();
	}

	/**
	 * 디코딩을 통한 객체 생성
	 *
	 * @param pDERBytes 디코딩 대상 바이트열
	 * @throws ASN1Exception 디코딩 에러
	 */
	public BindResponse(byte[] pDERBytes) throws ASN1Exception {
		doDecode(pDERBytes);
	}

	/**
	 * 설정된 값으로 BindResponse 데이터를 생성
	 *
	 */
	public void construct() {
		addObject(new DERInteger(status));
		addObject(new DERUTF8String(operator));
		addObject(new DERBitString(encSymmKey));

		// The algorithm elements are appended only when a name was given.
		if (symmAlg != null) {
			addObject(new DERTaggedObject(0, new DERSequence(new DERObjectIdentifier(OID.getAlgOid(symmAlg)))));
		}

		if (asymmAlg != null)
			addObject(new DERTaggedObject(1, new DERSequence(new DERObjectIdentifier(OID.getAlgOid(asymmAlg)))));
	}

	/**
	 * DER 데이터 디코딩
	 *
	 * @param pDERBytes 표준응답 데이터
	 * @throws ASN1Exception 디코딩 에러
	 */
	public void doDecode(byte[] pDERBytes) throws ASN1Exception {
		ASN1InputStream dIn = null;

		try {
			try {
				dIn = new ASN1InputStream(new ByteArrayInputStream(pDERBytes));

				ASN1Sequence obj  = (ASN1Sequence) dIn.readObject();

				// readObject returns null when the input holds no object.
				if (obj == null) throw new ASN1Exception(20, new Object[]{className});

				if (obj.size() < 2) throw new ASN1Exception(20, new Object[]{className, Integer.valueOf(2)});

				// 상태코드 설정
				status = ((DERInteger) obj.getObjectAt(0).getDERObject()).getValue().intValue();

				operator = ((DERUTF8String) obj.getObjectAt(1).getDERObject()).getString();
				encSymmKey = ((DERBitString) obj.getObjectAt(2).getDERObject()).getBytes();

				DERTaggedObject tagged;

				// Optional elements start at index 3. Tag 0 is the symmetric algorithm and tag 1
				// the asymmetric one. Their order is not checked, and a repeated tag overwrites
				// the earlier value. Any other tag raises error 1006, which the catch reports as
				// error 22.
				for (int i = 3; i < obj.size(); i++) {
					// 빈 항목을 만나면 construct() 없이 종료
					if (obj.getObjectAt(i) == null) return;

					tagged = (DERTaggedObject) obj.getObjectAt(i);

					if (tagged.getTagNo() == 0) { 
						// The tagged content must be a SEQUENCE whose first element is the OID.
						// That OID is mapped back to an algorithm name.
						symmAlg = OID.getAlgName(((DERObjectIdentifier) ((DERSequence) tagged.getObject().getDERObject()).getObjectAt(0)).getId());
					} else if (tagged.getTagNo() == 1) {
						asymmAlg = OID.getAlgName(((DERObjectIdentifier) ((DERSequence) tagged.getObject().getDERObject()).getObjectAt(0)).getId());
					} else throw new ASN1Exception(1006, new Object[]{className, Integer.valueOf(tagged.getTagNo())});
				}

				// Rebuilds this object's elements from the decoded fields.
				construct();

			} catch (Exception e) {
				// Every failure above, including errors 20 and 1006, leaves as error 22 with the
				// cause attached.
				throw new ASN1Exception(22, new Object[]{className}, e);
			}

		} finally {
			if (dIn != null) {
				try {
					dIn.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 표준응답 상태코드를 반환
	 *
	 * @return 표준응답 상태코드
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * 운영기관명을 반환
	 *
	 * @return 운영기관명
	 */
	public String getOperator() {
		return operator;
	}

	/**
	 * 암호화된 대칭키를 반환
	 *
	 * @return 암호화된 대칭키
	 */
	public byte[] getEncSymmKey() {
		// Returns the field itself, so a caller that changes the array changes this object.
		return encSymmKey;
	}

	/**
	 * 대칭키 암호 알고리즘을 반환
	 *
	 * @return 대칭키 암호 알고리즘
	 */
	public String getSymmAlgorithm() {
		return symmAlg;
	}

	/**
	 * 비대칭키 암호 알고리즘을 반환
	 *
	 * @return 비대칭키 암호 알고리즘
	 */
	public String getAsymmAlgorithm() {
		return asymmAlg;
	}

}
