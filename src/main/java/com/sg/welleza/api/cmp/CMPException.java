package com.sg.welleza.api.cmp;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * <code>CMPException</code> 클래스는 Command Pattern 처리 중 에러가 발생된 경우와
 * DS 처리에 대한 메시징 클래스이다. 메시지와 에러 코드를 처리할 수 있다.
 * 
 */
public class CMPException extends Exception {
    private static final long serialVersionUID = 1L;

    protected Exception originalException = null;

    protected String errorCode = null;

    /**
     * <code>CMPException</code> 클래스의 기본 생성자이다.
     */
    public CMPException() {
        super("Missing message");

        errorCode = null;
        originalException = null;
    }
    
    public CMPException(Exception originalException) {
    	super(originalException.getMessage());
    	errorCode = null;
    	this.originalException = originalException;
    }

    /**
     * <code>CMPException</code> 클래스의 생성자이다.
     * 
     * @param message 메시지
     */
    public CMPException(String message) {
        super(message);

        errorCode = null;
        originalException = null;
    }

    /**
     * <code>CMPException</code> 클래스의 생성자이다.
     * 
     * @param message 메시지
     * @param originalException 오리지널 Exception
     */
    public CMPException(String message, Exception originalException) {
        super(message);

        errorCode = null;
        this.originalException = originalException;
    }

    /**
     * <code>CMPException</code> 클래스의 생성자이다.
     * 
     * @param errorCode 에러 코드
     * @param message 메시지
     */
    public CMPException(String errorCode, String message) {
        super(message);

        this.errorCode = errorCode;
        originalException = null;
    }
    
    /**
     * <code>CMPException</code> 클래스의 생성자이다.
     * 
     * @param errorCode 에러 코드
     * @param message 메시지
     * @param originalException 오리지널 Exception
     */
     public CMPException(String errorCode, String message, Exception originalException) {
        super(errorCode + ": " + message);

        this.errorCode = errorCode;
        this.originalException = originalException;
    }

    /**
     * WelleZa CMPException에 대한 에러 코드를 반환한다.
     * 
     * @return 에러 코드
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Java Exception 처리 기본 메소드
     */
    public String toString() {
        String s = getClass().getName();
        String message = super.getLocalizedMessage();
        return (message != null) ? (s + ": " + message) : s;
    }

    /**
     * Java Exception 처리 기본 메소드
     */
    public void printStackTrace() {
        synchronized (System.err) {
            super.printStackTrace(System.err);
            if (originalException != null)
                originalException.printStackTrace(System.err);
        }
    }

    /**
     * Java Exception 처리 기본 메소드
     */
    public void printStackTrace(PrintWriter pw) {
        super.printStackTrace(pw);
        if (originalException != null)
            originalException.printStackTrace(pw);
    }

    /**
     * Java Exception 처리 기본 메소드
     */
    public void printStackTrace(PrintStream ps) {
        super.printStackTrace(ps);
        if (originalException != null)
            originalException.printStackTrace(ps);
    }

    public Exception getOriginalException() {
        return originalException;
    }
}
