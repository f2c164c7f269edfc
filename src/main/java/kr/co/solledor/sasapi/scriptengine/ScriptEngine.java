package kr.co.solledor.sasapi.scriptengine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kr.co.solledor.sasapi.SASRunSetResultListener;
import kr.co.solledor.sasapi.SASRunStatusChangedListener;
import kr.co.solledor.sasapi.common.SASException;
import kr.co.solledor.sasapi.common.SASSessions;
import kr.co.solledor.sasapi.script.ScriptManager;
import kr.co.solledor.sasapi.script.ScriptNotFoundException;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.json.JsonParser;

/**
 * Runs scraping scripts with Rhino. A module script (from ScriptManager) defines one object per
 * Class with one function per Job; a request {"Module","Class","Job","Input"} calls
 * Class.Job(Input) and answers the request with "Output": {"ErrorCode":"00000000",
 * "ErrorMessage":"", "Result": what the function returned}. Scripts see the objects given by
 * setObject, "Console" (log) and "SAS" (setStatus, setResult, and the session values). A module
 * may declare ParallelConfig, an array of {"Module","Class","Job"} that may run in parallel.
 */
public class ScriptEngine {
	public static final int STATUS_START = 1;
	public static final int STATUS_END = 2;

	private static long lastLoggerId = 0;

	private final long sasLoggerId;
	private final SASSessions sessions = new SASSessions();
	private final Map<String, Object> objects = new LinkedHashMap<>();
	private final Map<String, String> scripts = new LinkedHashMap<>();
	private final List<SASRunSetResultListener> setResultListeners = new ArrayList<>();
	private final List<SASRunStatusChangedListener> statusListeners = new ArrayList<>();
	private JSONArray parallelConfig = null;
	private boolean disconnected = false;

	private ScriptEngine() {
		synchronized (ScriptEngine.class) {
			sasLoggerId = ++lastLoggerId;
		}
	}

	public static ScriptEngine getInstance() throws SASException {
		return new ScriptEngine();
	}

	/** Enters a Rhino context for this thread, interpreted (no class generation, as on Android). */
	public static Context contextEnter() {
		Context cx = Context.enter();
		cx.setOptimizationLevel(-1);
		cx.setLanguageVersion(Context.VERSION_ES6);
		return cx;
	}

	public long getSasLoggerId() {
		return sasLoggerId;
	}

	public SASSessions getSASSessions() {
		return sessions;
	}

	public synchronized JSONArray getParallelConfig() {
		return parallelConfig;
	}

	public synchronized void setObject(Object object, String name) {
		objects.put(name, object);
	}

	public synchronized void addSASRunSetResultListener(SASRunSetResultListener listener) {
		if (listener != null) setResultListeners.add(listener);
	}

	public synchronized void addSASRunStatusChangedListener(SASRunStatusChangedListener listener) {
		if (listener != null) statusListeners.add(listener);
	}

	public void setDisconnected(boolean disconnected) {
		this.disconnected = disconnected;
	}

	/** Gets the module's script from the script server unless it is already held. */
	public void loadScript(String moduleName) throws SASException {
		String script = ScriptManager.getInstance().getScript(moduleName, "GET");
		if (script == null || script.isEmpty()) {
			throw new ScriptNotFoundException("", "Script is empty. [" + moduleName + "]");
		}
		synchronized (this) {
			scripts.put(moduleName, script);
		}
	}

	public synchronized void release() {
		objects.clear();
		scripts.clear();
		sessions.clear();
	}

	/** What scripts see as "SAS". */
	public class Host {
		public void setStatus(int state) {
			for (SASRunStatusChangedListener l : statusListeners) l.onSASRunStatusChanged(0, state);
		}

		public void setResult(String result) {
			for (SASRunSetResultListener l : setResultListeners) l.onSASRunSetResult(0, result);
		}

		public Object getSession(String name) {
			return sessions.get(name);
		}

		public void setSession(String name, Object value) {
			sessions.put(name, value);
		}
	}

	public String runScript(String moduleName, String inputJsonString) throws SASException {
		if (disconnected) {
			throw new SASException("8000F102", "disconnected");
		}
		String script;
		Map<String, Object> given;
		synchronized (this) {
			script = scripts.get(moduleName);
			given = new LinkedHashMap<>(objects);
		}
		if (script == null) {
			throw new ScriptNotFoundException("", "Script is not loaded. [" + moduleName + "]");
		}
		JSONObject request;
		try {
			request = (JSONObject) new JSONParser().parse(inputJsonString);
		} catch (Exception e) {
			throw new SASException("80000001", "input is not JSON");
		}
		String className = (String) request.get("Class");
		String job = (String) request.get("Job");
		Object input = request.get("Input");

		Host host = new Host();
		host.setStatus(STATUS_START);
		Context cx = contextEnter();
		try {
			Scriptable scope = cx.initStandardObjects();
			for (Map.Entry<String, Object> e : given.entrySet()) {
				ScriptableObject.putProperty(scope, e.getKey(), Context.javaToJS(e.getValue(), scope));
			}
			ScriptableObject.putProperty(scope, "Console", Context.javaToJS(new Console(), scope));
			ScriptableObject.putProperty(scope, "SAS", Context.javaToJS(host, scope));
			cx.evaluateString(scope, script, moduleName, 1, null);

			Object config = scope.get("ParallelConfig", scope);
			if (config instanceof Scriptable) {
				Object parsed = JSONValue.parse((String) NativeJSON.stringify(cx, scope, config, null, null));
				synchronized (this) {
					parallelConfig = parsed instanceof JSONArray ? (JSONArray) parsed : null;
				}
			}

			Object cls = className == null ? null : scope.get(className, scope);
			if (!(cls instanceof Scriptable)) {
				throw new SASException("8000F104", "no class " + className + " in " + moduleName);
			}
			Object fn = job == null ? null : ((Scriptable) cls).get(job, (Scriptable) cls);
			if (!(fn instanceof Function)) {
				throw new SASException("8000F104", "no job " + className + "." + job + " in " + moduleName);
			}
			Object jsInput = new JsonParser(cx, scope).parseValue(input == null ? "{}" : JSONValue.toJSONString(input));
			Object ret = ((Function) fn).call(cx, scope, (Scriptable) cls, new Object[] {jsInput});
			Object resultJson = NativeJSON.stringify(cx, scope, ret, null, null);
			Object result = resultJson instanceof String ? JSONValue.parse((String) resultJson) : null;

			JSONObject output = new JSONObject();
			output.put("ErrorCode", "00000000");
			output.put("ErrorMessage", "");
			output.put("Result", result);
			request.put("Output", output);
			return request.toJSONString();
		} catch (SASException e) {
			throw e;
		} catch (Exception e) {
			throw new SASException(e);
		} finally {
			Context.exit();
			host.setStatus(STATUS_END);
		}
	}
}
