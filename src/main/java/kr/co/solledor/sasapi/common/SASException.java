package kr.co.solledor.sasapi.common;

/** An error of the scraping engine, with an optional error code. */
public class SASException extends Exception {
	private final String code;

	public SASException(String message) {
		this("", message);
	}

	public SASException(String code, String message) {
		super(message);
		this.code = code == null ? "" : code;
	}

	public SASException(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
		this.code = "";
	}

	public String getCode() {
		return code;
	}
}
