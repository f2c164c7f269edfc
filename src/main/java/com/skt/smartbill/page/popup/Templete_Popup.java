package com.skt.smartbill.page.popup;

import android.content.Context;

import com.skt.smartbill.R;
import com.skt.smartbill.trace.TraceLog;

public class Templete_Popup extends BasePopupLayout {

	public Templete_Popup(Context context) {
		super(context, null, 0);
		TraceLog.debug(">> Templete_Popup()");
		setContentView(R.layout.popup_sb_button);
		try {
			initialize();
			installEvent();
		} catch (Exception e) {
			TraceLog.error(e);
		}
	}

	@Override
	public void initialize() {
		TraceLog.debug(">> initialize()");
	}

	@Override
	public void installEvent() {
		TraceLog.debug(">> installEvent()");
	}

}
