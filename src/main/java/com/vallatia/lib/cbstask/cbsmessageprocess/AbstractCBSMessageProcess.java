package com.vallatia.lib.cbstask.cbsmessageprocess;

import android.content.Context;

import com.vallatia.lib.cbstask.AbstractProcess;
import com.vallatia.lib.message.CBSMessage;

/**
 * CBS 메시지 처리를 위한 기능 최상위 구현 객체<br>
 */
abstract public class AbstractCBSMessageProcess extends AbstractProcess {
	protected CBSMessage cbsMessage;

	/**
	 * CBS 메시지 처리 추상 객체 생성자 
	 * @param context 
	 * @param cbsMessage 전달된 CBSMessage 객체
	 */
	public AbstractCBSMessageProcess(Context context, CBSMessage cbsMessage) {
		super(context);
		this.cbsMessage = cbsMessage;
	}

}
