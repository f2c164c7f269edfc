/*
 * Every operation here ignores its arguments: register, change and delete report false, while
 * search and getAliasNames return null, so callers get no stored certificate set from this store.
 */
package com.sg.welleza.api.keystore;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import com.sg.welleza.api.key.SGCertificateSet;

import java.util.List;

/**
 * 서버용 인증서 저장소 (모든 메소드는 아직 구현되지 않았다)
 */
public class SGKeyStoreServerImpl implements SGKeyStore
{
	// Logger Start
	private static Logger log = LoggerFactory.getInstance().getLogger( SGKeyStoreServerImpl.class );

	public SGKeyStoreServerImpl()
	{
	}

	public boolean register( SGCertificateSet certSet, String uid )
	{
		return false;
	}

	public boolean change( SGCertificateSet certSet, String uid )
	{
		return false;
	}

	public boolean delete( String uid )
	{
		return false;
	}

	public SGCertificateSet search( String uid )
	{
		return null;
	}

	public List getAliasNames()
	{
		return null;
	}
}
