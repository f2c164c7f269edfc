package com.sg.welleza.api.exception;

import com.sg.welleza.api.util.SGI18n;

import java.text.MessageFormat;

/**
  * WelleZa checked exception.
  *
  * The message is looked up by message id through {@link SGI18n};
  * an original exception may be kept and is printed with the stack trace.
  */
public class SGException extends Exception {

    protected static String _resourceBundleBase = "org/apache/xml/security/resource/welleza";

    private static final long serialVersionUID = 1L;

    /** Field originalException */
    protected Exception originalException = null;
    protected String messageId;

    /**
     * Constructor SGException
     * use when originalException is null.
     */
    public SGException() {
        super("Missing message string");
        messageId = null;
        originalException = null;
    }

    /**
     * Constructor SGException
     *
     * @param e
     * use when originalException is set.
     */
    public SGException(Exception e) {
        // e must not be null. messageId becomes "NONE" rather than null, so callers can tell a
        // wrapped exception from the no-argument constructor.
        super(e.getMessage());
        this.messageId = "NONE";
        this.originalException = e;
    }

    /**
     * Constructor SGException
     *
     * @param messageId
     * use when originalException is null.
     */
    public SGException(String messageId) {
        // The text is looked up once, when the exception is built. Later locale changes do not
        // alter it.
        super(SGI18n.getExceptionMessage(messageId));
        this.messageId = messageId;
        originalException = null;
    }

    /**
     * Constructor SGException
     *
     * @param messageId
     * @param originalException
     * use when originalException is set.
     */
    public SGException(String messageId, Exception originalException) {
        super(SGI18n.getExceptionMessage(messageId, originalException));
        this.messageId = messageId;
        this.originalException = originalException;
    }

    /**
     * Constructor SGException
     *
     * @param messageId
     * @param exArgs
     * this exception uses MessageFormat.format with the
     * arguments "exArgs".
     */
    public SGException(String messageId, Object exArgs[]) {
        // MessageFormat replaces {0}, {1}, ... with exArgs. For example, "File {0} not found" with
        // { "a.txt" } gives "File a.txt not found". A single quote in the pattern starts quoted
        // text, so the pattern needs '' for a literal quote.
        super(MessageFormat.format(SGI18n.getExceptionMessage(messageId), exArgs));
        this.messageId = messageId;
        originalException = null;
    }

    /**
     * Constructor SGException
     *
     * @param messageId
     * @param exArgs
     * @param originalException
     * use when originalException is set and additional args are needed
     */
    public SGException(String messageId, Object exArgs[], Exception originalException) {
        super(MessageFormat.format(SGI18n.getExceptionMessage(messageId), exArgs));
        this.messageId = messageId;
        this.originalException = originalException;
    }

    /**
     * returns the message-id.
     * @return String msgID.
     *
     */
    public String getMessageId() {
        // Never returns null. When the no-argument constructor was used, it returns this
        // placeholder text instead.
        if (this.messageId == null) {
            return "Message Id is null";
        } else {
            return this.messageId;
        }
    }

    /**
     * gets the string.
     *
     * @return String.
     */
    public String toString() {
        // No constructor passes originalException to super, so getCause() returns null. Only the
        // printStackTrace overrides and getOriginalException expose it.
        String s = this.getClass().getName();
        String message = super.getLocalizedMessage();
        return (message != null) ? (s + ": " + message) : s;
    }

    /**
     * Holds the System.err lock so both traces stay together.
     */
    public void printStackTrace() {
        synchronized (System.err) {
            super.printStackTrace(System.err);
            if (this.originalException != null) {
                this.originalException.printStackTrace(System.err);
            }
        }
    }

    public void printStackTrace(java.io.PrintWriter writer) {
        super.printStackTrace(writer);
        if (this.originalException != null) {
            this.originalException.printStackTrace(writer);
        }
    }

    public void printStackTrace(java.io.PrintStream stream) {
        super.printStackTrace(stream);
        if (this.originalException != null) {
            this.originalException.printStackTrace(stream);
        }
    }

    /**
     * Returns the originalException.
     * @return Exception
     */
    public Exception getOriginalException() {
        return this.originalException;
    }

}
