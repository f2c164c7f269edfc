package com.ellazo.ucpid.asn1;

import org.bouncycastle.asn1.DERSequence;

/**
 * ModuleInfo ::= SEQUENCE { moduleVersion ModuleVersion }: which version of the module made a
 * UCPID request.
 */
public class ModuleInfo extends DERSequence {
	private final ModuleVersion moduleVersion;

	public ModuleInfo(ModuleVersion moduleVersion) {
		this.moduleVersion = moduleVersion;
		addObject(moduleVersion);
	}

	public ModuleVersion getModuleVersion() {
		return moduleVersion;
	}
}
