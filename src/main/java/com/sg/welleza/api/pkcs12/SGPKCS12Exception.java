package com.sg.welleza.api.pkcs12;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * PKCS12 관련 exception <br>
 */
public class SGPKCS12Exception extends Exception
{
	private static final long serialVersionUID = 1L;
	protected String errorCode = null;
	/**
	 * Kept apart from the Throwable cause, which stays unset, so the printStackTrace overrides
	 * print it after this exception's own trace.
	 */
	protected Exception originalException = null;


	/**
	 * Instantiate a new SGPKCS12Exception without a detail message.
	 */
	public SGPKCS12Exception()
	{
		super( "Missing message" );
		errorCode = null;
		originalException = null;
	}

	/**
	 * Constructs a <code>SGPKCS12Exception</code> from the specified
	 * Exception object, using its message.
	 *
	 * @param e ; the original exception
	 */
	public SGPKCS12Exception( Exception e )
	{
		// e must not be null. If e has no message, this message is null too and toString shows
		// only the class name.
		super( e.getMessage() );
		errorCode = null;
		originalException = e;
	}

	/**
	 * Constructs a <code>SGPKCS12Exception</code> with the specified
	 * detail message.
	 *
	 * @param msg
	 *            the detail message.
	 */
	public SGPKCS12Exception( String msg )
	{
		super( msg );
		errorCode = null;
		originalException = null;
	}

	/**
	 * Constructs a <code>SGPKCS12Exception</code> with the specified
	 * detail message .
	 *
	 * @param msg
	 *            the detail message
	 * @param e
	 *            Original Exception
	 */
	public SGPKCS12Exception( String msg, Exception e )
	{
		super( msg );
		errorCode = null;
		originalException = e;
	}

	/**
	 * Constructs a <code>SGPKCS12Exception</code> with the specified
	 * error code and detail message.
	 *
	 * @param errorCode
	 *            the error code
	 * @param msg
	 *            the detail messages.
	 */
	public SGPKCS12Exception( String errorCode, String msg )
	{
		super( msg );
		this.errorCode = errorCode;
		originalException = null;
	}

	/**
	 * Constructs a <code>SGPKCS12Exception</code> with the specified
	 * error code and detail message, and Exception object.
	 *
	 * @param errorCode
	 *            the error code.
	 * @param msg
	 *            the detail message.
	 * @param e
	 *            Original Exception
	 */
	public SGPKCS12Exception( String errorCode, String msg, Exception e )
	{
		// Only this constructor puts the code into the message, e.g. code "E1" and msg "bad" give
		// "E1: bad"; the two-string form keeps msg alone.
		super( errorCode + ": " + msg );
		this.errorCode = errorCode;
		originalException = e;
	}

	/**
	 * Get the Error Code.
	 *
	 * @return String ;
	 */
	public String getErrorCode()
	{
		return errorCode;
	}

	public String toString()
	{
		String s = getClass().getName();
		String s1 = super.getLocalizedMessage();
		return s1 == null ? s : s + ": " + s1;
	}

	/**
	 * Overrides printStacktrace
	 */
	public void printStackTrace()
	{
		// Holding the System.err lock keeps both traces together when other writers also lock it.
		synchronized( System.err )
		{
			super.printStackTrace( System.err );
			if( originalException != null )
			{
				originalException.printStackTrace( System.err );
			} // end if
		} // end synchronized
	}

	/**
	 * Overrides printStackTrace.
	 *
	 * @param ps :
	 *            A print writer object
	 */
	public void printStackTrace( PrintWriter ps )
	{
		// The wrapped exception's trace follows on the same writer as a separate trace, not as a
		// "Caused by" section.
		super.printStackTrace( ps );
		if( null != originalException )
		{
			originalException.printStackTrace( ps );
		} // end if

	}

	/**
	 * Overrides printStackTrace.
	 *
	 * @param ps :
	 *            A print stream object
	 */
	public void printStackTrace( PrintStream ps )
	{
		super.printStackTrace( ps );
		if( null != originalException )
		{
			originalException.printStackTrace( ps );
		} // end if

	}

	/**
	 * Return original Exception.
	 *
	 * @return original exception object.
	 */
	public Exception getOriginalException()
	{
		return originalException;
	}

} // end class SGPKCS12Exception
