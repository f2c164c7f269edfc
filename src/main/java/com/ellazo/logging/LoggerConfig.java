package com.ellazo.logging;

import java.util.HashMap;
import java.util.Map;

/**
 * Logger settings: level names with their values, and the loggers by id, each a map of its
 * attributes ("id", "level", "classname", "MessageFormat", ...).
 */
public class LoggerConfig {
	private final Map loggers;
	private final Map levels;
	private String defaultLevel;

	public LoggerConfig() {
		this(new HashMap(), new HashMap(), "all");
	}

	public LoggerConfig(Map loggers, Map levels, String defaultLevel) {
		this.loggers = loggers;
		this.levels = levels;
		this.defaultLevel = defaultLevel;
	}

	public void addLevel(String name, String value) {
		levels.put(name, value);
	}

	public void addLogger(String id, Map config) {
		loggers.put(id, config);
	}

	public Map getLoggers() {
		return loggers;
	}

	public Map getLevels() {
		return levels;
	}

	public String getDefaultLevel() {
		return defaultLevel;
	}

	public void setDefaultLevel(String defaultLevel) {
		this.defaultLevel = defaultLevel;
	}
}
