package kr.co.solledor.sasapi.script;

import kr.co.solledor.sasapi.common.SASException;

/** The script server has no (or an empty) script of the name asked for. */
public class ScriptNotFoundException extends SASException {
	public ScriptNotFoundException(String code, String message) {
		super(code, message);
	}
}
