package com.ellazo.zenvetia.asn1.pkcs7;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * 데이터 전자 서명/암호화 처리과정에서 발생하는 에러
 *
 **/
public class CMSException extends Exception {
    
    private static final long serialVersionUID = 1L;
    protected Exception originalException = null;
    protected String errorCode = null;
    
    /**
     * <p>CMSException 생성자 </p>
     *
     **/
    public CMSException() {
        super("Missing message");
        this.errorCode = null;
        this.originalException = null;
    }
    
    /**
     * <p>CMSException 생성자 </p>
     *
     * @param originalException 원본 Exception
     *
     **/
    public CMSException(Exception originalException) {
        super(originalException.getMessage());
        this.errorCode = null;
        this.originalException = originalException;
    }
    
    /**
     * <p>CMSException 생성자 </p>
     *
     * @param message 에러 메시지
     *
     **/
    public CMSException(String message) {
        super(message);
        this.errorCode = null;
        this.originalException = null;
    }
    
    /**
     * <p>CMSException 생성자 </p>
     *
     * @param message           에러 메시지
     * @param originalException 원본 Exception
     *
     **/
    public CMSException(String message, Exception originalException) {
        super(message);
        this.errorCode = null;
        this.originalException = originalException;
    }
    
    /**
     * <p>CMSException 생성자 </p>
     *
     * @param errorCode 에러 코드
     * @param message   에러 메시지
     *
     **/
    public CMSException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
        this.originalException = null;
    }
    
    /**
     * <p>CMSException 생성자 </p>
     *
     * @param errorCode         에러 코드
     * @param message           에러 메시지
     * @param originalException 원본 Exception
     *
     **/
    public CMSException(String errorCode, String message,
        Exception originalException) {
        super(errorCode + ": " + message);
        this.errorCode = errorCode;
        this.originalException = originalException;
    }
    
    /**
     * <p>CMSException 의 에러 코드를 리턴합니다.</p>
     *
     * @return 에러 코드
     *
     **/
    public String getErrorCode() {

        return errorCode;
    }
    
    /**
     * <p>원본 Exception 을 리턴합니다.</p>
     *
     * @return 원본 Exception
     *
     **/
    public Exception getOriginalException() {

        return originalException;
    }
    
    @Override
    public void printStackTrace() {
        synchronized (System.err) {
            super.printStackTrace(System.err);
            if (originalException != null) {
                this.originalException.printStackTrace(System.err);
            }
        }
    }
    
    @Override
    public void printStackTrace(PrintStream s) {
        super.printStackTrace(s);
        if (originalException != null) {
            this.originalException.printStackTrace(s);
        }
    }
    
    @Override
    public void printStackTrace(PrintWriter s) {
        super.printStackTrace(s);
        if (originalException != null) {
            this.originalException.printStackTrace(s);
        }
    }
    
    @Override
    public String toString() {
        String s = getClass().getName();
        String message = super.getLocalizedMessage();
        if (message != null) {
            return s + ": " + message;
        }
        else {
            return s;
        }
    }
}
