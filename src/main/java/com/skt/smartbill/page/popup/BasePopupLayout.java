package com.skt.smartbill.page.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.skt.smartbill.utillity.SB_Util;

public abstract class BasePopupLayout extends Dialog
{
	protected Context context           = null;
	protected OnPopupListener m_onListener = null;
	protected int m_nTag                   = 0;
	protected int m_nStyle                 = 0;

	public static final String POPUP_BUTTON_0 = "POPUP_BUTTON_0";

	public static final String POPUP_BUTTON_1 = "POPUP_BUTTON_1";

	public static final String POPUP_BUTTON_2 = "POPUP_BUTTON_2";

	public static final String POPUP_BUTTON_3 = "POPUP_BUTTON_3";

	public static final String POPUP_BUTTON_4 = "POPUP_BUTTON_4";

	public static final String POPUP_BUTTON_5 = "POPUP_BUTTON_5";

	public static final String POPUP_BUTTON_6 = "POPUP_BUTTON_6";

	public static final String POPUP_BUTTON_7 = "POPUP_BUTTON_7";

	public static final String POPUP_BUTTON_8 = "POPUP_BUTTON_8";

	public static final String POPUP_BUTTON_9 = "POPUP_BUTTON_9";

	public static final String POPUP_BUTTON_10 = "POPUP_BUTTON_10";

	public static final String POPUP_BUTTON_11 = "POPUP_BUTTON_11";

	public abstract void initialize();

	public abstract void installEvent();

	protected final Handler m_oMainHandler = new Handler()
	{
		public void handleMessage(Message msg) {
			handlingMessage(msg);
		}
	};

	protected void handlingMessage(Message _msg)
	{

	}

	public BasePopupLayout(Context _context, OnPopupListener _onListener, int _nTag)
	{
		super(_context, android.R.style.Theme_Translucent_NoTitleBar);

		context = _context;
		m_onListener = _onListener;
		m_nTag = _nTag;
	}

	public void setContentView(int idLayout)
	{
		super.setContentView(idLayout);

		// Global Font Setting
		ViewGroup vgTopParent = (ViewGroup) this.findViewById(android.R.id.content);
		SB_Util.setGlobalFont(this.context, vgTopParent);
	}

	/**
	 * The Interface for popup callback.
	 */
	public interface OnPopupListener
	{
		/**
		 * Notify event.
		 * @param cmd the command string
		 * @param nTag the notify integer tag
		 */
		public void onEventFromPopup(String cmd, int nTag);
	}

	/**
	 * Send message.
	 * @param what the message id
	 */
	public void sendMessage(int what)
	{
		Message msg;
		msg = m_oMainHandler.obtainMessage(what);

		m_oMainHandler.sendMessage(msg);
	}

	/**
	 * Send message.
	 * @param what the message id
	 * @param millis the delay
	 */
	public void sendMessage(int what, int millis)
	{
		Message msg;
		msg = m_oMainHandler.obtainMessage(what);

		m_oMainHandler.sendMessageDelayed(msg, millis);
	}

	/**
	 * Send message.
	 * @param what the message id
	 * @param obj the object to be sent
	 */
	public void sendMessage(int what, Object obj)
	{
		Message msg;
		msg = m_oMainHandler.obtainMessage(what);
		msg.obj = obj;

		m_oMainHandler.sendMessage(msg);
	}
}
