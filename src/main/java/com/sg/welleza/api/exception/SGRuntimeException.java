package com.sg.welleza.api.exception;

import com.sg.welleza.api.util.SGI18n;

import java.text.MessageFormat;

/**
  * WelleZa unchecked exception.
  *
  * The message is looked up by message id through {@link SGI18n};
  * an original exception may be kept and is printed with the stack trace.
  */
public class SGRuntimeException extends RuntimeException {

    /**
     * This class is unchecked, so methods can throw it without declaring it.
     */
    protected static String _resourceBundleBase = "org/apache/xml/security/resource/welleza";

	private static final long serialVersionUID = 4671910064333519554L;

	/** Field originalException */
    protected Exception originalException = null;
    protected String messageId;

    /**
     * Constructor SGRuntimeException
     * use when originalException is null.
     */
    public SGRuntimeException() {
        super("Missing message string");
        messageId = null;
        originalException = null;
    }

    /**
     * Constructor SGRuntimeException
     *
     * @param e
     * use when originalException is set.
     */
    public SGRuntimeException(Exception e) {
        // e must not be null. messageId is set to "NONE", never null, on this path.
        super(e.getMessage());
        this.messageId = "NONE";
        this.originalException = e;
    }

    /**
     * Constructor SGRuntimeException
     *
     * @param messageId
     * use when originalException is null.
     */
    public SGRuntimeException(String messageId) {
        // The message text is resolved from messageId through SGI18n at construction.
        super(SGI18n.getExceptionMessage(messageId));
        this.messageId = messageId;
        originalException = null;
    }

    /**
     * Constructor SGRuntimeException
     *
     * @param messageId
     * @param originalException
     * use when originalException is set.
     */
    public SGRuntimeException(String messageId, Exception originalException) {
        super(SGI18n.getExceptionMessage(messageId, originalException));
        this.messageId = messageId;
        this.originalException = originalException;
    }

    /**
     * Constructor SGRuntimeException
     *
     * @param messageId
     * @param exArgs
     * this exception uses MessageFormat.format with the
     * arguments "exArgs".
     */
    public SGRuntimeException(String messageId, Object exArgs[]) {
        // exArgs fill the {0}, {1}, ... placeholders of the looked-up pattern. For example,
        // "Cannot read {0}" with { "x.bin" } gives "Cannot read x.bin".
        super(MessageFormat.format(SGI18n.getExceptionMessage(messageId), exArgs));
        this.messageId = messageId;
        originalException = null;
    }

    /**
     * Constructor SGRuntimeException
     *
     * @param messageId
     * @param exArgs
     * @param originalException
     * use when originalException is set and additional args are needed
     */
    public SGRuntimeException(String messageId, Object exArgs[], Exception originalException) {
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
        // Returns fixed placeholder text instead of null, so callers need no null check.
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
        // getCause() is null because originalException is never handed to super. It appears only
        // through these printStackTrace overrides and getOriginalException.
        String s = this.getClass().getName();
        String message = super.getLocalizedMessage();
        return (message != null) ? (s + ": " + message) : s;
    }

    /**
     * Locks System.err so the two traces are written as one block.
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
