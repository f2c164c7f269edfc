package com.sg.welleza.api.key.spec;

import java.security.spec.KeySpec;

/**
 * A key held in a hardware module: its alias, password and the module's configuration.
 */
public class HSMPrivateKeySpec implements KeySpec {
	private final int keyUsage;
	private final String alias;
	private final String password;
	private final String moduleConfig;

	public HSMPrivateKeySpec(int keyUsage, String alias, String password, String moduleConfig) {
		this.keyUsage = keyUsage;
		this.alias = alias;
		this.password = password;
		this.moduleConfig = moduleConfig;
	}

	public int getKeyUsage() {
		return keyUsage;
	}

	public String getAlias() {
		return alias;
	}

	public String getPassword() {
		return password;
	}

	public String getModuleConfig() {
		return moduleConfig;
	}
}
