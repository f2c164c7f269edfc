/*
 * A FrameLayout base for pages that keeps the creating Context and the parent Activity and leaves
 * building and listener wiring to subclasses through initialize and installEvent. Integer-coded
 * messages go through one Handler, either at once, after a delay or with a payload, and end in the
 * overridable handlingMessage hook. Toasts and sibling views are added through helpers that defer
 * to the view's own queue or parent.
 */
package com.skt.smartbill.page.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

public abstract class BaseLayout extends FrameLayout {

	protected Context context = null;
	protected Activity m_parent = null;

	public BaseLayout(Context context, Activity parent) {
		super(context);
		this.context = context;
		this.m_parent = parent;
	}

	public abstract void initialize();

	public abstract void installEvent();

	/**
	 * Needs this layout to be attached to a ViewGroup parent. The new view becomes a sibling drawn
	 * above this layout, not a child of it.
	 */
	protected void startView(View v) {
		ViewGroup viewParent = (ViewGroup) this.getParent();
		viewParent.addView(v);
	}

	/** MEMBER VALUES DEFINITION ****************************************************/
	protected final Handler m_oMainHandler = new Handler() {
		// Every message sent through the sendMessage overloads is delivered here and forwarded to
		// handlingMessage, so subclasses override that hook rather than this handler.
		@Override
		public void handleMessage(Message msg) {
			handlingMessage(msg);
		}
	};

	/** COMMON LOGIC PART ***********************************************************/
	public void sendMessage(int what) {
		Message msg = m_oMainHandler.obtainMessage(what);
		m_oMainHandler.sendMessage(msg);
	}
	
	/**
	 * The delay is in milliseconds, as sendMessageDelayed expects.
	 */
	public void sendMessage(int what, int delay) {
		Message msg = m_oMainHandler.obtainMessage(what);
		m_oMainHandler.sendMessageDelayed(msg, delay);
	}

	/**
	 * The payload rides in msg.obj, and handlingMessage must cast it back.
	 */
	public void sendMessage(int what, Object obj) {
		Message msg = m_oMainHandler.obtainMessage(what);
		msg.obj = obj;
		m_oMainHandler.sendMessage(msg);
	}

	/**
	 * Implements child classes to define message handling
	 * 
	 * @param msg
	 *            Message instance
	 */
	protected void handlingMessage(Message msg) {
		// 자식 View에서 처리
	}

	/**
	 * The toast is wrapped in post so it is shown from the view's UI-thread queue, even when
	 * called from another thread.
	 */
	protected void createToast(final String str) {
		post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
			}

		});

	}

	protected void createToast(final String str, final int gravity, final int x, final int y) {
		post(new Runnable() {

			@Override
			public void run() {
				Toast toast = Toast.makeText(getContext(), str, Toast.LENGTH_SHORT);
				toast.setGravity(gravity, x, y);
				toast.show();
			}

		});

	}
}
