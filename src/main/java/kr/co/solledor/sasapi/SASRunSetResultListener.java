package kr.co.solledor.sasapi;

/** Receives a partial result a running script hands over before it ends. */
public interface SASRunSetResultListener {
	void onSASRunSetResult(int index, String result);
}
