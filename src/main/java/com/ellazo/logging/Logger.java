package com.ellazo.logging;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A named logger writing to standard error or to its file. Messages below the logger's level are dropped; the
 * levels are those named in the configuration (debug, info, error), "all" passes everything.
 */
public class Logger {
	public static final int DEBUG = 1;
	public static final int INFO = 2;
	public static final int ERROR = 3;
	public static final int OFF = 4;

	private final String name;
	private volatile int level;
	private java.io.PrintStream out = System.err;

	Logger(String name, int level) {
		this.name = name;
		this.level = level;
	}

	/** The logger of a class, from the shared factory. */
	public static Logger getLogger(Class clazz) {
		return LoggerFactory.getInstance().getLogger(clazz);
	}

	void setOut(java.io.PrintStream out) {
		this.out = out;
	}

	void setLevel(int level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public boolean isDebugEnabled() {
		return level <= DEBUG;
	}

	public boolean isInfoEnabled() {
		return level <= INFO;
	}

	public void debug(Object msg) {
		write(DEBUG, "DEBUG", msg, null);
	}

	public void info(Object msg) {
		write(INFO, "INFO", msg, null);
	}

	public void error(Object msg) {
		write(ERROR, "ERROR", msg, null);
	}

	public void error(Object msg, Throwable t) {
		write(ERROR, "ERROR", msg, t);
	}

	private void write(int at, String label, Object msg, Throwable t) {
		if (at < level)
			return;
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		out.println(time + " [" + label + "] " + name + " - " + msg);
		if (t != null)
			t.printStackTrace(out);
	}
}
