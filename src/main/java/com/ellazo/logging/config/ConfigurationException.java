package com.ellazo.logging.config;

/**
 * 설정과 관련하여 발생한 예외를 의미하며, 예외발생시 throw하게된다.
 */
public class ConfigurationException extends Exception
{
    private String code;
    /**
     * Kept apart because getMessage() is overridden. Constructors without a message store "" here.
     */
    private String message;

    /**
     *  생성자.
     *  @param  code  에러 코드
     *  @param  message  에러 메시지
     */
    public ConfigurationException(String code , String message)
    {
        super(message);
        this.code = code;
        this.message = message;
    }

    /**
     *  생성자.
     *  @param  code  에러 코드
     *  @param  message  에러메시지
     *  @param  cause    예외 객체 
     */
    public ConfigurationException(String code , String message, Throwable cause)
    {
        super(message, cause);
        this.code = code;
        this.message = message;
    }

    /**
     *  생성자.
     *  @param  message  에외 메시지
     *  @param  cause    예외 객체 
     */
    public ConfigurationException(String message, Throwable cause)
    {
        super(message, cause);
        this.code = "";
        this.message = message;
    }

    /**
     *  생성자.
     *  @param  cause  예외 객체 
     */
    public ConfigurationException(Throwable cause)
    {
        // getMessage() returns "" here, not the cause's text that Throwable(cause) would give.
        super(cause);
        this.code = "";
        this.message = "";
    }

    /**
     * 에러 코드를 반환한다.
     * @return 에러 코드
     */
    public String getCode()
    {
        return this.code;
    }

    /**
     * 에러 메시지를 반환한다.
     * @return 에러 메시지
     */
    public String getMessage() 
    {
        return this.message;
    }
}
