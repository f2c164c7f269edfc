/*
 * Creates Configure objects through one shared factory instance. Parameters set beforehand are
 * collected in one map and handed to each new PropertyConfigure. The file, byte-array and stream
 * overloads all lead to the stream version, which loads the data and keeps the result as the
 * default configuration.
 */
package com.ellazo.utils.config;

import com.ellazo.utils.config.impl.PropertyConfigure;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class XMLPropertyFactory implements ConfigureFactory {

	private static XMLPropertyFactory factory = null;
	private Configure defaultConfig = null;
	/**
	 * Shared by every configuration this factory generates, so parameters set after generate can
	 * still be seen through that map.
	 */
	private Map parameters = null;
	
	public static XMLPropertyFactory getInstance() {
		
		// Created on first call; later calls return the same factory and its parameters.
		if(factory == null) factory = new XMLPropertyFactory();
		
		return factory;
	}
	
	protected XMLPropertyFactory() {
		parameters = new HashMap();
	}
	
	public Configure defaultConfigure() {
		return defaultConfig;
	}
	
	public void setParameter(String name, String value) {
		parameters.put(name, value);
	}
	
	public void setGlobalParameter(String name, String value) {
		// For example, setGlobalParameter("home", "/x") stores the key "global.home".
		setParameter("global." + name, value);
	}
	
	public Configure generate(String filename) throws ConfigureException {
		
		FileInputStream fis = null;
		
		try {
			return generate(fis = new FileInputStream(filename));
		} catch (IOException ie) {
			throw new ConfigureException(ie);
		} finally {
			// The stream is closed even if loading fails, and an error while closing is ignored.
			if(fis != null) try {fis.close();}catch(IOException ie) {}
		}
	}

	public Configure generate(byte[] configData) throws ConfigureException {
		
		return generate(new ByteArrayInputStream(configData));
	}

	public Configure generate(InputStream is) throws ConfigureException {
		
		// Each call replaces defaultConfig, so defaultConfigure returns the most recently
		// generated configuration.
		defaultConfig = new PropertyConfigure(parameters);
		defaultConfig.load(is);
		
		return defaultConfig;
	}
}
