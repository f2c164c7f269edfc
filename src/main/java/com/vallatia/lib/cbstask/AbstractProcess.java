package com.vallatia.lib.cbstask;

import android.content.Context;

/**
 * 모든 Process 기능 최상위 객체
 */
abstract public class AbstractProcess {
	/** context 참조 */
	protected Context context;
	
	/**
	 * Process 최상위 객체 생성자<br>
	 * @param context
	 */
	public AbstractProcess(Context context) {
		this.context = context;
	}
	
	/**
	 * Process 초기화 및 기능 구현 부분
	 */
	abstract public void exute();

}
