package kr.co.solledor.sasapi.script;

import kr.co.solledor.sasapi.common.SASException;

/** The script server could not be reached. */
public class ConnectionFailedException extends SASException {
	public ConnectionFailedException(String code, String message) {
		super(code, message);
	}
}
