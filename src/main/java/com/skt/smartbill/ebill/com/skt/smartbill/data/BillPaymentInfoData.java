package com.skt.smartbill.ebill.com.skt.smartbill.data;

import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;

/**
 * 청구서 결제 금액 정보 데이터 클래스
 * Bill payment amount information data class
 */
public class BillPaymentInfoData {
	private String juminNum;
	private String totalPrice;
	private String check;
	private String password;
	private String contents;
	/**
	 * Only price, check and contents are logged; the resident number and password are kept out of
	 * the log.
	 */
	public BillPaymentInfoData(String jPram, String pPram, String cPram, String pswPram, String cntPram) {
		LOG.debug("++ price     :" + pPram);
		LOG.debug("++ check     :" + cPram);
		LOG.debug("++ content   :" + cntPram);

		juminNum = jPram;
		totalPrice = pPram;
		check = cPram;
		password = pswPram;
		contents = cntPram;
	}

	/**
	 * 주민 번호 Return
	 * @return 주민 번호
	 */
	public String getJuminNum()
	{
		return juminNum;
	}

	/**
	 * 결제 금액 Return
	 * @return 결제 금액
	 */
	public String getTotalPrice() {
		return totalPrice;
	}

	/**
	 * check 값 Return
	 * @return check 값
	 */
	public String getCheck() {
		return check;
	}

	/**
	 * 결제 비밀번호 Return
	 * @return 결제 비밀번호
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * contents Return
	 * @return contents
	 */
	public String getContents() {
		return contents;
	}
}
