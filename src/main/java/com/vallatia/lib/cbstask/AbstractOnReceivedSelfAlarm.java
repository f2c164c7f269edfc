package com.vallatia.lib.cbstask;

import android.content.Context;
import android.content.Intent;

/**
 * 
 * AlarmManager 에서 호출하여 BroadcastRecevier 에 전달되는 Intent 객체를 Message 객체로 <br>
 * 변환 및 연계된 ProecssExecutor 를 호출하는 기능 구현 객체
 */
abstract public class AbstractOnReceivedSelfAlarm {
	/** context 참조 */
	protected Context context;
	
	/**
	 * 생성자<br>
	 * @param context
	 */
	public AbstractOnReceivedSelfAlarm(Context context) {
		this.context = context;
	}

	/**
	 * Intent 를 Message 객체로 변환및 ProcessExecutor 호출<br>
	 * @param intent BroadcastReceiver 로 부터 전달된 Intent 객체
	 */
	abstract public void excute(Intent intent);

}
