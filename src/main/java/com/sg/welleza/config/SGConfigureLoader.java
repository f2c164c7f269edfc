/*
 * Builds the logging configuration for one product from the file conf/log.xml under a home
 * directory. It keeps the result as ConfigUtils, which getConfigUtils hands out only after a
 * successful load. The home directory is the argument passed to load, or a directory derived from
 * system properties when that argument is null or empty.
 */
package com.sg.welleza.config;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import com.ellazo.utils.config.ConfigUtils;
import com.ellazo.utils.config.Configure;
import com.ellazo.utils.config.ConfigureFactory;
import com.ellazo.utils.config.XMLPropertyFactory;
import com.sg.welleza.api.exception.SGException;

import java.io.File;

/**
 * Class SGConfigureLoader
 */
public class SGConfigureLoader {
	private static Logger log = LoggerFactory.getInstance().getLogger(SGConfigureLoader.class);

	/** Field instance */
	private static SGConfigureLoader instance = null;

	/**
	 * Method getInstance
	 */
	public static synchronized SGConfigureLoader getInstance(String productName) {
		// The first productName is kept. Later calls get that same instance whatever name they
		// pass.
		if (SGConfigureLoader.instance == null) {
			SGConfigureLoader.instance = new SGConfigureLoader(productName);
		}
		return SGConfigureLoader.instance;
	}

	private String productName;

	protected SGConfigureLoader(String productName) {
		this.productName = productName;
	}

	/** Field configUtils */
	private ConfigUtils configUtils;

	/** Field isLogEnable */
	private boolean isLogEnable = true;

	/**
	 * Method getUserHomeDir
	 * 
	 * @throws SGException
	 */
	private String getUserHomeDir() throws SGException {
		String homePath;

		// The zenvetia.<product>.home system property wins. Otherwise the path is
		// <user.home>/zenvetia/<product>, e.g. /home/u/zenvetia/sgews.
		homePath = System.getProperties().getProperty("zenvetia." + this.productName + ".home");

		if (homePath == null) {
			String homeDir = System.getProperties().getProperty("user.home");

			if (homeDir == null) {
				throw new SGException("sg.config.failFindHomePath");
			}
			homePath = homeDir + File.separator + "zenvetia" + File.separator + this.productName;
		}
		return homePath;
	}

	/**
	 * Method loadConfigure
	 * 
	 * @throws SGException
	 */
	private ConfigUtils loadConfigure(String filename) throws SGException {
		// The argument is used as a home directory, not as a file path.
		String homePath = filename;

		try {
			if (homePath == null || homePath.length() < 1) {
				homePath = this.getUserHomeDir();
			}
			ConfigureFactory fac = XMLPropertyFactory.getInstance();

			// The configuration factory receives the home directory as "global.home.dir" before
			// reading the file.
			fac.setParameter("global.home.dir", homePath);

			Configure configure = fac.generate(homePath + "/conf/log.xml");

			if (log.isDebugEnabled()) log.debug("Log File Location : " + homePath + "/conf/log.xml");

			return ConfigUtils.getInstance(configure);
		} catch (Exception e) {
			throw new SGException("sg.common.failConfigLoading", e);
		}
	}

	/**
	 * Method getConfigUtils
	 * 
	 * @throws SGException
	 */
	public ConfigUtils getConfigUtils() throws SGException {
		// Fails until a load call has succeeded.
		if (this.configUtils == null) throw new SGException("sg.config.failLoadConfigure");

		return this.configUtils;
	}

	/**
	 * Method load
	 * 
	 * @throws SGException
	 */
	public void load() throws SGException {
		try {
			this.load(null);
		} catch (SGException e) {
			throw new SGException("sg.config.failLoadConfigure", e);
		}
	}

	/**
	 * Method load
	 * 
	 * @throws SGException
	 */
	public void load(String filename) throws SGException {
		// A failed load leaves the previously stored ConfigUtils in place.
		this.configUtils = this.loadConfigure(filename);
	}

	/**
	 * Method setLogEnable
	 */
	public void setLogEnable(boolean isLogEnable) {
		this.isLogEnable = isLogEnable;
	}
} // end of SGConfigureLoader
