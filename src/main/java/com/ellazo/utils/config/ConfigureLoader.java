/*
 * Finds a configuration file under a home directory, parses it with the factory from
 * XMLPropertyFactory.getInstance, and keeps the result wrapped in ConfigUtils. A load must succeed
 * first, because getConfigUtils throws IllegalStateException until then. The load overloads fill
 * in the defaults "conf" and "config.xml", and a failed load leaves any earlier result in place.
 */
package com.ellazo.utils.config;

import java.io.File;
import java.io.IOException;

public class ConfigureLoader {
	private ConfigUtils config;
	private String productName;
	private boolean isLogEnable = true;

	/**
	 * Each call builds a new loader, so nothing is cached or shared.
	 */
	public static synchronized ConfigureLoader getInstance(String productName) {
		return new ConfigureLoader(productName);
	}

	protected ConfigureLoader(String productName) {
		this.productName = productName;
	}

	public ConfigUtils getConfigUtils() {
		ConfigUtils result = this.config;
		if (result == null)
			throw new IllegalStateException("not initialized!!");
		return result;
	}

	public void load() throws IOException {
		load(null);
	}

	public void setLogEnable(boolean isLogEnable) {
		this.isLogEnable = isLogEnable;
	}
	
	public void load(String homeDir) throws IOException {
		load(homeDir, "config.xml");
	}

	public void load(String homeDir, String configFile) throws IOException {
		load(homeDir, "conf", configFile);
	}

	public void load(String homeDir, String configHome, String configFile) throws IOException {
		this.config = this.loadConfigure(homeDir, configHome, configFile);
	}

	private ConfigUtils loadConfigure(String homeDir, String configHome, String configFile) throws IOException {
		try {
			// A null or empty homeDir falls back to the system property "zenvetia.<product>.home",
			// then to user.home/zenvetia/<product>.
			if (homeDir == null || homeDir.length() < 1) {
				homeDir = getUserHomeDir();
			}
			ConfigureFactory factory = XMLPropertyFactory.getInstance();
			// Set on the factory before generate is called.
			factory.setParameter("global.home.dir", homeDir);

			StringBuffer sb = new StringBuffer();
			// With homeDir "/opt/app" and the defaults, this gives "/opt/app/conf/config.xml"
			// where the separator is "/".
			sb.append(homeDir).append(File.separator).append(configHome).append(File.separator).append(configFile);

			Configure configure = factory.generate(sb.toString());
			return ConfigUtils.getInstance(configure);

		} catch (Exception e) {
			// Any failure, including IllegalStateException from getUserHomeDir, becomes an
			// IOException that holds only the original's toString text, with no chained cause.
			e.printStackTrace();
			throw new IOException(e.toString());
		}
	}

	/**
	 * For product "demo", with the property unset and user.home "/home/u", this returns
	 * "/home/u/zenvetia/demo".
	 */
	private String getUserHomeDir() {
		String homePath = System.getProperties().getProperty("zenvetia." + this.productName + ".home");
		if (homePath != null) {
			return homePath;
		} else {
			homePath = System.getProperties().getProperty("user.home");
			if (homePath != null) {
				StringBuffer sb = new StringBuffer();
				sb.append(homePath).append(File.separator).append("zenvetia").append(File.separator).append(this.productName);
				return sb.toString();
			} else {
				throw new IllegalStateException("cannot find program home path!!");
			}
		}
	}
}
