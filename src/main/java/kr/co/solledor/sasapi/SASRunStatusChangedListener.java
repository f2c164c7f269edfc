package kr.co.solledor.sasapi;

/** Receives the progress a running script reports (ScriptEngine.STATUS_*, or a script's own step). */
public interface SASRunStatusChangedListener {
	void onSASRunStatusChanged(int index, int state);
}
