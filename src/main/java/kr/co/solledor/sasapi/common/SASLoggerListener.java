package kr.co.solledor.sasapi.common;

/** Receives the log a run wrote (see Logger.startLogger). */
public interface SASLoggerListener {
	void onSASLogger(String log);
}
