/*
 * Two carrier constants, each carrying an id, a code and a display name; for both, the id and code
 * are the same string. The getters return these three values unchanged.
 */
package com.skt.smartbill.common;

/**
 * 사업자코드
 */
public enum OrgEnum {
	SKT("SKT", "SKT", "한빛모바일"), SKB("SKB", "SKB", "한빛네트웍스");

	// /////////// private ///////////
	private String id;
	private String code;
	private String displayName;

	// /////////// contructor ///////////
	private OrgEnum(String id, String code, String displayName) {
		this.id = id;
		this.code = code;
		this.displayName = displayName;
	}

	// /////////// public ///////////

	public String getOrgId() {
		return this.id;
	}

	public String getOrgCode() {
		return this.code;
	}

	public String getOrgName() {
		return this.displayName;
	}
}
