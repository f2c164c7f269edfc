/*
 * A minimal popup with no listener and tag 0 that inflates the button layout and runs empty
 * initialize and installEvent hooks. It follows the same construct, initialize, then installEvent
 * sequence as the other popups.
 */
package com.skt.smartbill.page.popup;

import android.content.Context;

import com.skt.smartbill.R;
import com.skt.smartbill.trace.CLOG;

public class Templete_Popup extends BasePopupLayout {

	public Templete_Popup(Context context) {
		super(context, null, 0);
		CLOG.debug(">> Templete_Popup()");
		setContentView(R.layout.popup_sb_button);
		try {
			initialize();
			installEvent();
		} catch (Exception e) {
			CLOG.error(e);
		}
	}

	@Override
	public void initialize() {
		CLOG.debug(">> initialize()");
	}

	@Override
	public void installEvent() {
		CLOG.debug(">> installEvent()");
	}

}
