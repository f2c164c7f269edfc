package com.ellazo.android.util;

/**
 * One stored certificate as CertinfoList finds it: its folder (ending in a separator), subject
 * DN, end date ("yyyyMMddHHmmss") and first policy OID.
 */
public class CertSet {
	private String certPath;
	private String subjectDN;
	private String notAfter;
	private String policyOid;

	public String getCertPath() {
		return certPath;
	}

	public void setCertPath(String certPath) {
		this.certPath = certPath;
	}

	public String getSubjectDN() {
		return subjectDN;
	}

	public void setSubjectDN(String subjectDN) {
		this.subjectDN = subjectDN;
	}

	public String getNotAfter() {
		return notAfter;
	}

	public void setNotAfter(String notAfter) {
		this.notAfter = notAfter;
	}

	public String getPolicyOid() {
		return policyOid;
	}

	public void setPolicyOid(String policyOid) {
		this.policyOid = policyOid;
	}
}
