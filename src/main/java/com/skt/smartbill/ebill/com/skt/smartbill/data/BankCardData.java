package com.skt.smartbill.ebill.com.skt.smartbill.data;

/**
 * 금융 결제 리스트 데이터 클래스
 * Financial payment list data class
 */
public class BankCardData {
	/**
	 * Code and display name are independent strings. Nothing here checks that they belong
	 * together.
	 */
	private String codeNum;
	private String name;

	/**
	 * 금융사 코드 Return
	 * @return account codeNum
	 */
	public String getCodeNum() {
		return codeNum;
	}

	/**
	 * 금융사 코드 Setting
	 * @param num account codeNum
	 */
	public void setCodeNum(String num) {
		codeNum = num;
	}

	/**
	 * 금융사 이름 Return
	 * @return account name
	 */
	public String getName() {
		return name;
	}

	/**
	 * 금융사 이름 Setting
	 * @param n account name
	 */
	public void setName(String n) {
		name = n;
	}
}
