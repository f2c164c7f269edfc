/*
 * Base for processes that act on one APPAlarmMessage: it keeps that message beside the Context
 * that AbstractProcess holds, for use by subclasses' exute methods.
 */
package com.vallatia.lib.cbstask.selfalarmprocess;

import android.content.Context;

import com.vallatia.lib.cbstask.AbstractProcess;
import com.vallatia.lib.message.APPAlarmMessage;

public abstract class AbstractSelfAlarmProcess extends AbstractProcess {
	
	protected APPAlarmMessage appAlarmMessage;
	
	public AbstractSelfAlarmProcess(Context context , APPAlarmMessage appAlarmMessage) {
		super(context);
		
		this.appAlarmMessage = appAlarmMessage;
	}
}
