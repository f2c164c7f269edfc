/*
 * Checked exception for certificate validation failures that carries an optional error code and an
 * optional wrapped exception. The wrapped exception's stack trace is printed right after this
 * one's by every printStackTrace overload. Only the two constructors that take both a code and a
 * message set the error code.
 */
package com.sg.welleza.api.exception;

/**
 * WelleZa 인증서 검증 관련 Exception class
 */

public class CertValidatorException extends Exception  {
	private static final long serialVersionUID = 1L;

	/**
	 * The wrapped exception is kept in this field rather than as the Throwable cause, so the
	 * printStackTrace overloads print its trace themselves.
	 */
	protected Exception originalException = null;
	protected String errorCode = null;
	
	public CertValidatorException () {
		super("Missing message");
		errorCode = null;
		originalException = null;
	}
	
	/**
	 * e must not be null, since its message becomes this exception's message.
	 */
	public CertValidatorException (Exception e) {
		super(e.getMessage());
		errorCode = null;
		originalException = e;
	}
	
	/**
	 * The argument becomes only the message, so getErrorCode returns null here and in the (String,
	 * Exception) form.
	 */
	public CertValidatorException (String errorcode) {
		super(errorcode);
		errorCode = null;
		originalException = null;
	}
	
	public CertValidatorException (String errorcode, Exception originalException) {
		super(errorcode);
		errorCode = null;
		this.originalException = originalException;
	}
	
	public CertValidatorException (String errorcode, String message){
		super (message);
		this.errorCode = errorcode;
		originalException = null;
	}

	/**
	 * For example, code "E01" with message "bad cert" gives the message "E01: bad cert".
	 */
	public CertValidatorException (String errorcode, String message, Exception originalException){
		super(errorcode + ": " + message);
		this.errorCode = errorcode;
		this.originalException = originalException;
	}
	
	public String getErrorCode(){
		return errorCode;
	}
	
    public String toString() {
        String s = getClass().getName();
        String message = super.getLocalizedMessage();
        return (message != null) ? (s + ": " + message) : s;
    }
    
    public void printStackTrace () {
        // Holding the System.err lock keeps both traces together when other threads also lock
        // System.err.
        synchronized (System.err) {
            super.printStackTrace(System.err);
            if (originalException != null) {
                originalException.printStackTrace(System.err);
            }
        }
    }
    
    public void printStackTrace (java.io.PrintWriter writer) {
        super.printStackTrace(writer);
        if (originalException != null) {
            originalException.printStackTrace(writer);
        }
    }
    
    public void printStackTrace (java.io.PrintStream stream) {
        super.printStackTrace(stream);
        if (originalException != null) {
            originalException.printStackTrace(stream);
        }
    }
    
    public Exception getOriginalException () {
        return originalException;
    }
}
