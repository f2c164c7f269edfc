package kr.co.solledor.sasapi;

/** Receives the output JSON of a run, with the key the run was started with. */
public interface SASRunCompletedListener {
	void onSASRunCompleted(int index, String outString);
}
