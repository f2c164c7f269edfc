package com.sg.welleza.api.cmp;

/**
 * <code>CMPCommand</code> 클래스는 CMP 요청을 위한 Command 패턴 클래스이다.
 * 
 */
public interface CMPCommand {
    public void setListener(CMPEventListener listener);

    public void execute() throws CMPException, CloneNotSupportedException;
}
