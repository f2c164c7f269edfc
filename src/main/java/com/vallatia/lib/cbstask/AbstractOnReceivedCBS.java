package com.vallatia.lib.cbstask;

import android.content.Context;

import com.vallatia.lib.message.CBSMessage;

/**
 * CBS 메시지가 android 단말로 부터 비동기 로 전달 될 경우 이를 처리 하기위핸 method 구현 객체 <br>
 * CBS 메시지를 검증하고 이를 처리 하기 위한 기능 insert
 */
abstract public class AbstractOnReceivedCBS {
	/** context 참조 */
	protected Context context;
	
	/**
	 * {@link OnReceivedCBS} 생성자 <br>
	 * 실 CBS 메시지를 단말에서 전달 받고 처리하는 객체 <br>
	 * @param context 
	 */
	public AbstractOnReceivedCBS(Context context) {
		this.context = context;
	}
	
	/**
	 * CBS 메시지를 처리 하기 위한 실 기능 구현<br>
	 * @param cbsMsg 전달된 CBS 메시지 객체(CBSMessage) 
	 */
	abstract public void excute(CBSMessage cbsMsg);

}
