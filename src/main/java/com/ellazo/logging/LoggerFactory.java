/*
 * Caches one Logger per name and derives each logger's level from a LoggerConfig. getLogger
 * creates a logger on first request; init stores the configuration, points loggers with a "file"
 * entry at that file, then re-levels every cached logger, including ones handed out earlier.
 */
package com.ellazo.logging;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Hands out loggers by class or by configured id. Until init is called every logger logs
 * errors only; init applies the configured levels, and a logger whose configuration names a
 * "file" appends to that file instead of standard error.
 */
public class LoggerFactory {
	private static final LoggerFactory INSTANCE = new LoggerFactory();

	private final Map loggers = new HashMap();
	private LoggerConfig config;

	public static LoggerFactory getInstance() {
		return INSTANCE;
	}

	public synchronized void init(LoggerConfig config) throws java.io.IOException {
		this.config = config;
		for (Iterator it = config.getLoggers().values().iterator(); it.hasNext();) {
			Map one = (Map) it.next();
			Object file = one.get("file");
			if (file != null && one.get("id") != null) {
				java.io.File f = new java.io.File(file.toString());
				if (f.getParentFile() != null)
					f.getParentFile().mkdirs();
				// Calling getLogger here is fine because init already holds the same lock. The
				// stream appends to the file and flushes on each println.
				getLogger(one.get("id").toString()).setOut(new java.io.PrintStream(new java.io.FileOutputStream(f, true), true, "UTF-8"));
			}
		}
		for (Iterator it = loggers.values().iterator(); it.hasNext();) {
			Logger l = (Logger) it.next();
			l.setLevel(levelOf(l.getName()));
		}
	}

	public Logger getLogger(Class clazz) {
		return getLogger(clazz.getName());
	}

	public synchronized Logger getLogger(String name) {
		Logger l = (Logger) loggers.get(name);
		if (l == null) {
			l = new Logger(name, levelOf(name));
			loggers.put(name, l);
		}
		return l;
	}

	/** The logger configured under this id. */
	public Logger getLogerById(String id) {
		return getLogger(id);
	}

	/**
	 * Starts from the default level and replaces it with the logger's own "level" entry when a
	 * configured id equals the name. The result is then looked up in the level table, so an entry
	 * "dbg" with the table mapping dbg to "debug" gives DEBUG.
	 */
	private int levelOf(String name) {
		if (config == null)
			return Logger.ERROR;
		String level = config.getDefaultLevel();
		Map one = (Map) config.getLoggers().get(name);
		if (one != null && one.get("level") != null)
			level = (String) one.get("level");
		Object mapped = config.getLevels().get(level);
		if (mapped != null)
			level = mapped.toString();
		return toLevel(level);
	}

	/**
	 * Case and surrounding spaces are ignored, and "warn" and "fatal" fold into ERROR. Other text
	 * is read as a number, so "2" gives INFO; anything else gives ERROR.
	 */
	static int toLevel(String level) {
		if (level == null)
			return Logger.ERROR;
		String l = level.trim().toLowerCase();
		if (l.equals("all") || l.equals("debug"))
			return Logger.DEBUG;
		if (l.equals("info"))
			return Logger.INFO;
		if (l.equals("error") || l.equals("fatal") || l.equals("warn"))
			return Logger.ERROR;
		if (l.equals("off") || l.equals("none"))
			return Logger.OFF;
		try {
			return Integer.parseInt(l);
		} catch (NumberFormatException e) {
			return Logger.ERROR;
		}
	}
}
