package com.sg.welleza.api.crypto;

/**
 * Parameters of CRL validation: where fetched CRLs are cached, whether the cache is used
 * (1) or not (0), and the initial policy inputs of RFC 3280 path validation (any policy,
 * nothing explicit or inhibited, unless set).
 */
public class CRLValidateParameter extends ValidateParameter {
	private String cachePath;
	private int cacheUse = 1;
	private String[] userInitialPolicySet = { "2.5.29.32.0" };
	private boolean initialPolicyMappingInhibit;
	private boolean initialExplicitPolicy;
	private boolean initialAnyPolicyInhibit;

	public CRLValidateParameter(String cachePath) {
		this(null, -1, cachePath);
	}

	public CRLValidateParameter(String ldapAddress, int ldapPort, String cachePath) {
		super(ldapAddress, ldapPort);
		this.cachePath = cachePath;
	}

	public String getCachePath() { return cachePath; }
	public int getCacheUse() { return cacheUse; }
	public void setCacheUse(int cacheUse) { this.cacheUse = cacheUse; }
	public String[] getUserInitialPolicySet() { return userInitialPolicySet; }
	public void setUserInitialPolicySet(String[] set) { this.userInitialPolicySet = set; }
	public boolean isInitialPolicyMappingInhibit() { return initialPolicyMappingInhibit; }
	public boolean isInitialExplcitPolicy() { return initialExplicitPolicy; }
	public boolean isInitialAnyPolicyInhibit() { return initialAnyPolicyInhibit; }
}
