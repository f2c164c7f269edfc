/*
 * Triggers a single load of the "sgews" logging configuration from a given home directory. The
 * loaded result stays in the shared SGConfigureLoader.
 */
package com.sg.welleza.config;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import com.sg.welleza.api.exception.SGException;

/**
 * Class SGLoggerConfig
 */
public class SGLoggerConfig {
	private static Logger log = LoggerFactory.getInstance().getLogger(SGLoggerConfig.class);

	/** Field loggerConfig */
	private static SGLoggerConfig loggerConfig = null;

	/**
	 * Method create
	 * 
	 * @throws SGException
	 */
	synchronized static public void create(String filePath) throws SGException {
		// Only the first call loads. Later calls return without reading anything.
		if (SGLoggerConfig.loggerConfig == null) {
			SGLoggerConfig.loggerConfig = new SGLoggerConfig(filePath);
		}
	}

	/**
	 * Constructor SGLoggerConfig
	 * 
	 * @throws SGException
	 */
	private SGLoggerConfig(String filePath) throws SGException {
		this.init(filePath);
	}

	/**
	 * Method init
	 * 
	 * @throws SGException
	 */
	private void init(String filePath) throws SGException {
		if (log.isDebugEnabled()) log.debug("filePath : " + filePath);

		SGConfigureLoader loader = SGConfigureLoader.getInstance("sgews");
		// filePath is used as the home directory, so this reads filePath/conf/log.xml, and a null
		// or empty path falls back to the derived home directory.
		loader.load(filePath);
	}
}
