/*
 * Performs one-time start-up for the crypto library. It resolves a home directory, loads the XML
 * configuration through CryptoConfig, sets up logging from it and initialises the key store. The
 * initialized flag is checked under the class lock, so later init calls return at once and the
 * first call's home and config file stay in effect. main runs this start-up from the current
 * directory and round-trips a short string through a generated secret key.
 */
package com.ellazo.crypto;

import com.ellazo.crypto.config.ConfigException;
import com.ellazo.crypto.config.CryptoConfig;
import com.ellazo.crypto.config.GlobalProperties;
import com.ellazo.km.KMBlockCipher;
import com.ellazo.km.KMInit;
import com.ellazo.km.KMSecretKey;
import com.ellazo.km.KMSecretKeyFactory;
import com.ellazo.logging.LoggerFactory;
import com.sg.welleza.api.exception.SGCryptoException;

import java.io.File;
import java.io.IOException;

import javax.crypto.Cipher;

import zenvetia.core.crypto.util.Base64Util;
import zenvetia.core.provider.ZenveTia;

public class CryptoInit {
	
	static {
		// Registers the ZenveTia provider when the class loads, before any init call.
		ZenveTia.addProvider();
	}
	
	/**
	 * Used in the default config name and in the home-directory system property name.
	 */
	static String productName = "crypto";

	private static boolean initialized = false;

	public synchronized static void init( String homeDir ) throws ConfigException, SGCryptoException,IOException {

		// The default config path is relative to the home dir; for home "." it is
		// ./conf/crypto-config.xml.
		init(homeDir, "conf" + File.separator + productName+ "-config.xml");
	}

	public synchronized static void init( String homeDir, String configFile ) throws ConfigException, SGCryptoException,IOException {
		if (initialized) return;

		CryptoConfig config = loadConfigure(homeDir, configFile);

		LoggerFactory.getInstance().init(config.getLoggerInfo().getLoggerConfig());
		
		KMInit.initStore(config);
		
		// Set only after every step succeeds, so a failed init can be called again.
		initialized = true;
	}
	
	public static void main(String[] args) throws ConfigException, SGCryptoException, IOException {
		init(".");
		
		KMSecretKey secretKey = KMSecretKeyFactory.getInstance().generateSecretKey();
		
		
		KMBlockCipher sym = new KMBlockCipher("ARIA/CBC/PKCS5");
		sym.init(Cipher.ENCRYPT_MODE, secretKey);
		// The same cipher object is re-initialised for decryption with the same key, so the second
		// print should show 123456 again.
		byte[] enc = sym.doFinal("123456".getBytes());
		
		System.out.println(Base64Util.encode(enc));
		
		sym.init(Cipher.DECRYPT_MODE, secretKey);
		byte[] dec = sym.doFinal(enc);
		
		System.out.println(new String(dec));
	}


	private static CryptoConfig loadConfigure(String homeDir, String configFile) throws IOException {
		CryptoConfig config = null;

		try {
			// A null or empty home falls back to getUserHomeDir.
			if( homeDir == null || homeDir.length() < 1 ){
				homeDir = getUserHomeDir();
			}
			
			// Set before CryptoConfig parses the file, so values resolved through GlobalProperties
			// during parsing can see home.dir.
			GlobalProperties.getInstance().setVariable("home.dir", homeDir);

			StringBuffer pathBuf = new StringBuffer().append(homeDir).append(File.separator).append(configFile);

			// CryptoConfig.getInstance keeps its first instance, so a different path on a later
			// call returns the already loaded configuration.
			config = CryptoConfig.getInstance(pathBuf.toString());
		}
		catch(Exception e) {
			e.printStackTrace();
			// Every failure, including ConfigException, is rethrown as an IOException that carries
			// its text.
			throw new IOException(e.toString());
		}
		return config;
	}

	private static String getUserHomeDir()
	{
		// The system property zenvetia.crypto.home wins. Otherwise the home is user.home plus
		// zenvetia/crypto, e.g. "/home/u/zenvetia/crypto".
		String home = System.getProperties().getProperty("zenvetia." + productName+ ".home");
		if ( home != null ) {
			return home;
		}
		
		home = System.getProperties().getProperty("user.home");
		// Reached only when neither zenvetia.crypto.home nor user.home is set.
		if ( home == null ) throw new IllegalStateException("cannot find program home path!!");
		StringBuffer buffer = new StringBuffer().append(home).append(File.separator).append("zenvetia").append(File.separator).append(productName);
		return buffer.toString();
	}

	
}
