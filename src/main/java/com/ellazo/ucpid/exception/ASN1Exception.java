package com.ellazo.ucpid.exception;

import java.text.MessageFormat;

import com.ellazo.ucpid.resource.Lang;

/**
 * A UCPID structure could not be encoded or decoded; the code selects the message.
 */
public class ASN1Exception extends Exception {
	private static final long serialVersionUID = 1L;
	private final int code;

	public ASN1Exception(String msg) {
		super(msg);
		this.code = 0;
	}

	public ASN1Exception(int code, Object[] args) {
		super(MessageFormat.format(Lang.getString(String.valueOf(code)), args));
		this.code = code;
	}

	public ASN1Exception(int code, Object[] args, Exception cause) {
		super(MessageFormat.format(Lang.getString(String.valueOf(code)), args), cause);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
