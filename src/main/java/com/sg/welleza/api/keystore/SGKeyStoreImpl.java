/*
 * Keeps certificate sets under string aliases in the SGConfig object obtained from
 * SGConfig.getInstance(). register only accepts an alias that starts with "keypair" and is not yet
 * present. change and delete only accept an alias that is present. Otherwise they throw
 * SGKeyStoreException with a message key and the alias. register and change store a new
 * SGCertificateSet holding the sign and km private keys and certificates read from the given set,
 * not the given object.
 */
package com.sg.welleza.api.keystore;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import com.sg.welleza.api.exception.SGKeyStoreException;
import com.sg.welleza.api.key.SGCertificateSet;
import com.sg.welleza.config.SGConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SGKeyStoreImpl implements SGKeyStore
{
	private static Logger     log = LoggerFactory.getInstance().getLogger(SGKeyStoreImpl.class);
	/**
	 * Each instance takes this object when it is built. Every method reads or writes keys only
	 * through it.
	 */
	private SGConfig   config = SGConfig.getInstance();

	public SGKeyStoreImpl() 
	{
	}

	public boolean change(SGCertificateSet key, String alias) throws SGKeyStoreException 
	{
		if(log.isDebugEnabled()) log.debug("Alias Name : " + alias);
		
		// An alias that getKey reports as null counts as not registered, so change can't add a new
		// alias.
		if(config.getKey(alias)==null){
			Object[] objs = { alias };
			throw new SGKeyStoreException("sg.keystore.notRegisteredCertificate", objs);			
		}

		SGCertificateSet certSet = new SGCertificateSet();
		certSet.setSignPrivateKey(key.getSignPrivateKey());
		certSet.setKmPrivateKey(key.getKmPrivateKey());
		certSet.setSignCertificate(key.getSignCertificate());
		certSet.setKmCertificate(key.getKmCertificate());

		config.setKey(alias, certSet);
		
		return true;
	}

	public boolean delete(String alias) throws SGKeyStoreException 
	{
		if(log.isDebugEnabled()) log.debug("Alias Name : " + alias);
		
		if(config.getKey(alias)==null){
			Object[] objs = { alias };
			throw new SGKeyStoreException("sg.keystore.notRegisteredCertificate", objs);			
		}
		
		config.removeKey(alias);

		return true;
	}

	public List getAliasNames()
	{		
		List list = new ArrayList();
		
		Map map = config.getKeyMap();
		// The list is a fresh copy of the key map's keys, in the map's iteration order. Adding to
		// or removing from it does not change the store.
		Iterator it = map.keySet().iterator();
		
		for(;it.hasNext();){
			String key = (String)it.next();
			list.add(key);
		}
		
		return list;
	}

	public boolean register(SGCertificateSet key, String alias) throws SGKeyStoreException
	{
		if(log.isDebugEnabled()) log.debug("Alias Name : " + alias);
		
		// The check is case-sensitive, so "Keypair1" is refused. A null alias throws
		// NullPointerException here, after the debug log.
		if(!alias.startsWith("keypair"))
			throw new SGKeyStoreException("sg.keystore.wrongAliasName");
					
		if(config.getKey(alias)!=null){
			Object[] objs = { alias };
			throw new SGKeyStoreException("sg.keystore.registeredCertificate", objs);			
		}
		
		SGCertificateSet certSet = new SGCertificateSet();
		certSet.setSignPrivateKey(key.getSignPrivateKey());
		certSet.setKmPrivateKey(key.getKmPrivateKey());
		certSet.setSignCertificate(key.getSignCertificate());
		certSet.setKmCertificate(key.getKmCertificate());

		config.setKey(alias, certSet);
		
		return true;
	}

	public SGCertificateSet search(String alias) throws SGKeyStoreException 
	{
		if(log.isDebugEnabled()) log.debug("Alias Name : " + alias);
		
		// The result is whatever config.getKey returns for the alias. No registration check is
		// made.
		return config.getKey(alias);
	}
}
