/*
 * Declares alias-keyed storage of certificate sets. The four alias operations report store errors
 * as SGKeyStoreException, while getAliasNames declares no checked exception.
 */
package com.sg.welleza.api.keystore;

import com.sg.welleza.api.exception.SGKeyStoreException;
import com.sg.welleza.api.key.SGCertificateSet;

import java.util.List;

/**
 * A store of certificate sets under alias names.
 */
public interface SGKeyStore {
	boolean register(SGCertificateSet key, String alias) throws SGKeyStoreException;

	boolean change(SGCertificateSet key, String alias) throws SGKeyStoreException;

	boolean delete(String alias) throws SGKeyStoreException;

	SGCertificateSet search(String alias) throws SGKeyStoreException;

	List getAliasNames();
}
