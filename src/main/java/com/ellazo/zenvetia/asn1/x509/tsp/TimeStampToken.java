package com.ellazo.zenvetia.asn1.x509.tsp;

import com.ellazo.zenvetia.asn1.Asn1;
import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.Oid;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.pkcs7.SignedData;
import com.ellazo.zenvetia.asn1.pkcs7.SignerInfo;
import com.ellazo.zenvetia.asn1.x509.X509CertImpl;
import com.sg.welleza.api.pkcs7.Signer;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Set;

public class TimeStampToken {
	
	private Oid oid;
	private SignedData sd;
	private Set certSet;
	private Set signers;
	
	//타임스탬프 토큰
	private byte[] recvData;
	
	//생성된 시간
	private String genTime;
	private String errorMsg;
	
	//Content-Info 을 추출
	private TSTInfo tstInfo;

	private X509CertImpl x509CertImpl = null;


	/**
	 * TSTToken(timestamp token)을 분석.(디코딩) 
	 * @throws Asn1Exception
	 */
	public TimeStampToken(com.ellazo.zenvetia.asn1.Sequence in) throws Asn1Exception {
		sd = new SignedData(in);

		//인증서
		certSet = sd.getCertificates();

		//서명정보	
		signers = sd.getSignerInfos();
				
		//서명환인 수신된 data, 즉 Timestamp Token의 순수 데이터 수신된 
		recvData = sd.getSignedMessage();
		tstInfo = new TSTInfo(recvData);	//TimeStampToken data생성..
		
		//수신된 genTime
		genTime = tstInfo.getGeneralizedTimeString();
	}

	/**
	 * TSTToken(timestamp token)을 분석.(디코딩) 
	 * @throws Asn1Exception
	 */
	public TimeStampToken(byte[] in) throws com.ellazo.zenvetia.asn1.Asn1Exception {
		sd = new SignedData(in);
		
		//인증서
		certSet = sd.getCertificates();

		//서명정보	
		signers = sd.getSignerInfos();
				
		//서명환인 수신된 data, 즉 Timestamp Token의 순수 데이터 수신된 						
		recvData = sd.getSignedMessage();

		tstInfo = new TSTInfo(recvData);	//TimeStampToken data생성..
		
		//수신된 genTime
		genTime = tstInfo.getGeneralizedTimeString();
	}

	public String getErrorMsg() { return errorMsg; }
	
	public String getGeneralizedTimeString() { return genTime; }
	
	public String getLocalTimeString() {
		Date localDate = null;
		SimpleDateFormat tspDateFormat = new SimpleDateFormat("yyMMddHHmmss");
		
		try {
			localDate = tspDateFormat.parse(TspUtils.convertTime(genTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return tspDateFormat.format(localDate);
	}
	
	//timestamp token Data(serialNumber)
	public int getSerialNumber() { return tstInfo.getSerialNumber(); }
	
	public SignedData getSignedData() { return sd;}
	public TSTInfo getTSTInfo() { return tstInfo; }
	
	public String getTimeString() { return tstInfo.getTimeString(); }
	
	/**
	 * TSA 측 인증서 유효성 검증..
	 * @return
	 */
	protected boolean isValidTSACert() {
		String dir = "ZenveTia" + File.separator;
		File dirFile = new File(dir);
		if (!dirFile.exists()) dirFile.mkdir();
		
		if (x509CertImpl == null) {
			errorMsg = "TSA인증서가 설정되지 않았습니다.";
			return false;
		}
		
		try {
			//Certificate 유효성 절차
			x509CertImpl.checkValidity();

		} catch (Exception e) {
			errorMsg = "유효 기간이 지난 TSA인증서 입니다.";
			return false;
		}
		
		return true;
	}

	/**
	 * DER로 부호화 또는 decoding한 data를 검증<br>
	 * 1. 전자 서명 검증하기<br>
	 * 2. 인증서의 키사용용도를 확인하여 타임스탬프 전용 인증 사용여부를 확인 
	 * @return
	 */
	public boolean verify() {
		
		//검증성공여부
		boolean verifySuccess = true;
		
		Signer signer = null;
		
		for (SignerInfo in : (Set<SignerInfo>) signers) {
			try {
				signer = new Signer(in, certSet);
				signer.verify(recvData);

			} catch (Exception e) {
				verifySuccess = false;
				errorMsg= "TimeStampToken Signiture Validation fail...";
				return verifySuccess;
			}
		}

		x509CertImpl = (X509CertImpl) (signer.getSignerCert().getX509Certificate());
		
		//키사용용도를 확인하여 타임스탬프 전용 사용여부를 확인 
		byte[] extValue = x509CertImpl.getExtensionValue("2.5.29.37");

		//인증서에 키 사용 정보가 없으면 실패
		if (extValue == null) {
			errorMsg = "인증서의 키 사용 정보가 옳지 않습니다.";			
			return false;
		} 
		
		Sequence keyUsgSeq = null;
		try {
			keyUsgSeq = (Sequence)Asn1.decode(extValue);
		} catch (Asn1Exception e) {
			e.printStackTrace();
		}
		
		Oid keyUsgOid = (Oid) keyUsgSeq.getComponents().elementAt(0);
		
		//oid = 1.3.6.1.5.5.7.3.8 TimeStamp인증서 
		//오직 TimeStampToken 요청만 가능한 기능인지 여부 확인.
		if (!keyUsgOid.getOid().equals("1.3.6.1.5.5.7.3.8")) {
			errorMsg = "인증서의 키 사용 OID가 옳지 않습니다.";		
			return false;
		}
				
		return verifySuccess;
	}


	/**
	 * DER로 부호화 또는 decoding한 data를 검증<br>
	 * 1. 전자 서명 검증하기<br>
	 * 2. 요청과 응답의 메시지 다이제스트 비교<br>
	 * 3. 인증서의 키사용용도를 확인하여 타임스탬프 전용 인증 사용여부를 확인<br>
	 * 4. nonce 비교
	 * @return 검증성공 : true,, 검증실패 : false
	 */
	public boolean verifyTSP(TimeStampReq req) {
		Signer signer = null;
		
		if (signers.size() > 0) {
			for (SignerInfo in : (Set<SignerInfo>) signers) {
				try {
					signer = new Signer(in, certSet);
					
					signer.verify(recvData);
					
				} catch (Exception e) {
					errorMsg= "TimeStampToken Signiture Validation fail...";
					e.printStackTrace();
					return false;
				}
			}
		}

		if (signer == null) {
			errorMsg= "TimeStampToken Signiture Validation fail...";
			return false;
		}

		byte []reqMsgDgst = req.getHashedBytes();
		byte []tspMsgDgst = tstInfo.getHashedBytes();
		
		if (!Arrays.equals(reqMsgDgst, tspMsgDgst)) {
			errorMsg = "요청된 타임스탬프 메시지 다이제스트와 응답된 다이제스트가 다릅니다.";
			return false;
		} else {
			//키사용정보 추가
			if (signer != null) {
				
				//tsa 인증서..
				x509CertImpl = (X509CertImpl)(signer.getSignerCert().getX509Certificate());

				byte[] extValue = x509CertImpl.getExtensionValue("2.5.29.37");

				//인증서에 키 사용 정보가 없으면 실패
				if (extValue == null) {
					errorMsg = "인증서의 키 사용 정보가 옳지 않습니다.";
					return false;
				}

				Sequence keyUsgSeq = null;
							
				try {
					keyUsgSeq = (Sequence)Asn1.decode(extValue);
				} catch (Asn1Exception e) {
					e.printStackTrace();
				}
							
				Oid keyUsgOid = (Oid) keyUsgSeq.getComponents().elementAt(0);

				//오직 TimeStampToken 요청만 가능한 기능인지 여부 확인.
				//oid = 1.3.6.1.5.5.7.3.8 TimeStamp인증서
				if (!keyUsgOid.getOid().equals("1.3.6.1.5.5.7.3.8")) {
					errorMsg = "인증서의 키 사용 OID가 옳지 않습니다.";
					return false;
				}
			}

			//TST와 Request과의 nonce값이 일치하는지 검증
			if ( !Arrays.equals( req.getNonce(), tstInfo.getNonce() )) {
				errorMsg = "nonce값이 일치 하지 않습니다.";
				return false;
			}

		} //if
		
		return true;
	}	
}
