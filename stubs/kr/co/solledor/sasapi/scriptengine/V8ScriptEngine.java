/*
 * Stand-in for the scraping engine's J2V8 (V8) script engine, which needs the J2V8 native library
 * that can't be had here. The app switches V8 off (WelbemexAPI sets SASManager.setV8Mode(false))
 * and SASManager turns it off off-device too, so the Rhino ScriptEngine runs every script; asked
 * for anyway, this engine reports that it is not available.
 */
package kr.co.solledor.sasapi.scriptengine;

import kr.co.solledor.sasapi.SASRunSetResultListener;
import kr.co.solledor.sasapi.SASRunStatusChangedListener;
import kr.co.solledor.sasapi.common.SASException;
import kr.co.solledor.sasapi.common.SASSessions;

import org.json.simple.JSONArray;

public class V8ScriptEngine {
	private V8ScriptEngine() {
	}

	public static V8ScriptEngine getInstance() throws SASException {
		throw new SASException("", "J2V8 script engine is not available");
	}

	public long getSasLoggerId() {
		return 0;
	}

	public SASSessions getSASSessions() {
		return null;
	}

	public JSONArray getParallelConfig() {
		return null;
	}

	public void setObject(Object object, String name) {
	}

	public void addSASRunSetResultListener(SASRunSetResultListener listener) {
	}

	public void addSASRunStatusChangedListener(SASRunStatusChangedListener listener) {
	}

	public void setDisconnected(boolean disconnected) {
	}

	public void loadScript(String moduleName) throws SASException {
		throw new SASException("", "J2V8 script engine is not available");
	}

	public String runScript(String moduleName, String inputJsonString) throws SASException {
		throw new SASException("", "J2V8 script engine is not available");
	}

	public void release() {
	}
}
