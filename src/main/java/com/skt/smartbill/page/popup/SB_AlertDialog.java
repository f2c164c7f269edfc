/*
 * Wraps a dialog object and maps its buttons to event strings, which it reports to a popup
 * listener along with the popup id given at construction, so one listener can tell several popups
 * apart. Callers set the title, message and buttons, then call show. Each of the five
 * setButtonText overloads sets up a different button set and event mapping. The click handlers
 * defined here dismiss the dialog whether or not a listener is present, and the null checks allow
 * use without one.
 */
package com.skt.smartbill.page.popup;

import android.content.Context;
import android.content.DialogInterface;

public class SB_AlertDialog {

	/**
	 * Event codes sent to onEventFromPopup. The code a button sends depends on the overload: the
	 * positive button sends POPUP_BUTTON_0 in the one-button form but POPUP_BUTTON_1 in the
	 * two-button form.
	 */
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

	BasePopupLayout.OnPopupListener listener;
	Context context;
	CommonAlertDialog alertDialog;

    /**
     * Passed back unchanged with every event so the listener knows which popup raised it.
     */
    int popupId;

	public SB_AlertDialog(Context context, BasePopupLayout.OnPopupListener listener, int popupId) {
		this.context = context;
		this.listener = listener;
		this.popupId = popupId;
		// Created up front so the setters can be called before show.
		this.alertDialog = new CommonAlertDialog(context);
	}

	public void setTitle(String title) {
		alertDialog.setTitle(title);
	}

	public void setContentText(String contentText) {
		alertDialog.setMessage(contentText);
	}
	public void show() {
		alertDialog.show();
	}

	/**
	 * Single-button form, whose only button reports POPUP_BUTTON_0.
	 */
	public void setButtonText(String buttonText) {
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, buttonText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onEventFromPopup(POPUP_BUTTON_0, popupId);
				}
				dialog.dismiss();
			}
		});
	}

    /**
     * Positive reports POPUP_BUTTON_1 and negative reports POPUP_BUTTON_2. Each handler notifies
     * before it dismisses.
     */
    public void setButtonText(String positiveString, String negativeString) {
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveString, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onEventFromPopup(POPUP_BUTTON_1, popupId);
				}
				dialog.dismiss();
			}
		});
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeString, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onEventFromPopup(POPUP_BUTTON_2, popupId);
				}
				dialog.dismiss();
			}
		});
    }
    /**
     * Mode 0 gives the same codes as the two-string overload (1 and 2) and mode 1 gives 4 and 5.
     * Any other mode reports nothing, but the click still dismisses.
     */
    public void setButtonText(String first, String second, final int mode){
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, first, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
					if(mode == 0){
						listener.onEventFromPopup(POPUP_BUTTON_1, popupId);
					}
					else if(mode == 1){
						listener.onEventFromPopup(POPUP_BUTTON_4, popupId);
					}
                }
                dialog.dismiss();
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, second, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
					if(mode == 0){
						listener.onEventFromPopup(POPUP_BUTTON_2, popupId);
					}
					else if(mode == 1){
						listener.onEventFromPopup(POPUP_BUTTON_5, popupId);
					}
                }
                dialog.dismiss();
            }
        });
    }
	/**
	 * All three buttons share one handler, which branches on the button constant it receives.
	 */
	public void setButtonText(String positive, String neutral, String negative) {
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, positive, this::onButtonClick);
		alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutral, this::onButtonClick);
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, negative, this::onButtonClick);
	}
	private void onButtonClick(DialogInterface dialog, int which) {
		// Unlike the other overloads, this handler dismisses before it notifies the listener.
		dialog.dismiss();
		switch (which) {
			// Neutral reports POPUP_BUTTON_2 and negative reports POPUP_BUTTON_3, so in this form
			// POPUP_BUTTON_2 no longer means the negative button.
			case DialogInterface.BUTTON_NEUTRAL:
				if (listener != null) {
					listener.onEventFromPopup(POPUP_BUTTON_2, popupId);
				}
				break;
			case DialogInterface.BUTTON_POSITIVE:
				if (listener != null) {
					listener.onEventFromPopup(POPUP_BUTTON_1, popupId);
				}
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				if (listener != null) {
					listener.onEventFromPopup(POPUP_BUTTON_3, popupId);
				}
				break;
		}
	}

	/**
	 * The positive click goes straight to the supplied listener and bypasses the popup listener.
	 * The parameter shadows the field, which is why the negative handler qualifies it as
	 * SB_AlertDialog.this.listener.
	 */
	public void setButtonText(String positiveString, String negativeString, DialogInterface.OnClickListener listener) {
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveString, listener);
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeString, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (SB_AlertDialog.this.listener != null) {
					SB_AlertDialog.this.listener.onEventFromPopup(POPUP_BUTTON_1, popupId);
				}
				dialog.dismiss();
			}
		});
	}
}
