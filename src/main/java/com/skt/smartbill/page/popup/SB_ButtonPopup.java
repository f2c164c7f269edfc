/*
 * Shows a popup that either forwards every text, button and show call to an internal
 * SB_AlertDialog or, for tag 3002 and SB_Const.POPUP_TEL_PERMISSION_INFO, inflates its own
 * permission layout and fills that layout's views directly. The mode field picks the path: 0 or 1
 * routes to alertDialog, and any other value (the tag itself, kept only by the two permission
 * branches) routes to this layout's views. Callers build the popup, call setTitle, setContentText
 * and setButtonText, then call show(). onClick turns each click into a string event such as
 * POPUP_BUTTON_1, sends it with m_nTag to the OnPopupListener, and dismisses the popup. The static
 * contentView layout id is shared by all instances and decides which button ids get wired and
 * which event IB_BTN3 sends, while the show* helpers fill and show alertDialog directly.
 */
package com.skt.smartbill.page.popup;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.page.SB_S0000_MainPage;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;

public class SB_ButtonPopup extends BasePopupLayout implements View.OnClickListener {
    /**
     * Content block choices for setContentType: 0 reveals LL_CONTENT1 and 1 reveals LL_CONTENT2,
     * while the literal value 2, used by setContentTextWebView, reveals LL_CONTENT4.
     */
    public static final int POPUP_CONTENT_TYPE_1TEXT = 0;
    public static final int POPUP_CONTENT_TYPE_2TEXT = 1;

    /**
     * Button row choices for setButtonType: 0 reveals LL_BUTTON1, used with IB_BTN1; 1 reveals
     * LL_BUTTON2, used with IB_BTN2 and IB_BTN3; 2 reveals LL_BUTTON3, used with IB_BTN4 to
     * IB_BTN6.
     */
    public static final int POPUP_BUTTON_TYPE_1BTN = 0;
    public static final int POPUP_BUTTON_TYPE_2BTN = 1;
    public static final int POPUP_BUTTON_TYPE_3BTN = 2;

    /**
     * Values of mode that send the setters and show() to alertDialog. Mode 1 is set only for tag
     * 3001, and every other non-permission tag gets 0.
     */
    public static final int POPUP_TYPE_BASIC = 0;
    public static final int POPUP_TYPE_LOCATION = 1;


    /**
     * Receives all setter and show calls in modes 0 and 1, and is created in both constructors
     * with the same listener and tag as this popup.
     */
    SB_AlertDialog alertDialog;



    /**
     * The context this popup was constructed with. The show helpers, the Wi-Fi listeners and
     * exitApp all read it.
     */
    private Context popupContext;
    /**
     * Holds -1 or the layout id last inflated by a permission-branch constructor. Because it is
     * static and public, every instance sees the same value. installEvent, onClick and
     * setButtonType compare it with popup_sb_button_2 to decide whether IB_BTN4 to IB_BTN6 and
     * LL_BUTTON3 are touched and whether IB_BTN3 reports POPUP_BUTTON_3 or POPUP_BUTTON_2.
     */
    public static int contentView = -1;

    /**
     * Tag that selects the all-permission layout, whose single IB_BTN button reports
     * POPUP_BUTTON_6.
     */
    private final static int
    /*
     * 권한 없을 경우 띄우는 팝업
     */
    SB_ButtonPopup_RequestPermission = 3002;

    /**
     * Tel-permission popup built and shown by showNoPermission; it is kept in a field so that its
     * own listener can dismiss it.
     */
    public SB_ButtonPopup popup3 ;

    /**
     * The tag of this popup, tested by installEvent, onClick and the Wi-Fi listeners.
     * Listeners receive m_nTag, not this value.
     */
    public int m_tag = -1;
    /**
     * Routing switch read by every setter and by show(): 0 or 1 means alertDialog, and anything
     * else means this popup's own layout. It starts at -1, but each constructor assigns it before
     * returning.
     */
    private int mode = -1;

    /**
     * Builds a basic-mode popup. No layout is set and mode is 0, so text, buttons and show() all
     * go to alertDialog.
     */
    public SB_ButtonPopup(Context context, OnPopupListener onPopupListener, int tag, int ContentType) {
        super(context, onPopupListener, tag);

        CLOG.debug(">> SB_Button_Popup()");

        alertDialog = new SB_AlertDialog(context, onPopupListener, tag);

        popupContext = context;

        m_tag = tag;

        mode = POPUP_TYPE_BASIC;

        // installEvent switches on m_tag, so m_tag must be set before this call. Any exception
        // thrown here, such as a null view returned by findViewById, is dropped and construction
        // still completes.
        try {
            this.initialize();
            this.installEvent();
        } catch (Exception e) {
        }
    }

    /**
     * Chooses the content by tag. Tag 3002 and the tel-permission tag inflate a permission layout
     * and keep mode equal to the tag, so later setters address that layout. Tag 3001 fills
     * alertDialog with the location texts and sets mode 1. Any other tag gives mode 0 with nothing
     * prefilled.
     */
    public SB_ButtonPopup(Context context, OnPopupListener onPopupListener, int tag) {
        super(context, onPopupListener,tag);
        CLOG.debug(">> SB_Button_Popup()");

        alertDialog = new SB_AlertDialog(context, onPopupListener, tag);

        popupContext = context;

        m_tag = tag;
        // Provisional value: only the two permission branches leave it as the tag, and the other
        // branches overwrite it below.
        mode = tag;
        if (tag == SB_ButtonPopup_RequestPermission) {
            this.setContentView(R.layout.popup_sb_allpermissioncheck);
            // Recorded in the static field so that installEvent and onClick, in this and every
            // other instance, see which layout was last inflated.
            contentView = R.layout.popup_sb_allpermissioncheck;
            // The settings-path phrase and a grey color value are passed to SB_Util.setWordColor
            // together with the caution string. A missing view or string resource is ignored, and
            // the layout's default text remains.
            try {
                TextView tvPermissionErrorMessage = (TextView) this.findViewById(R.id.SB_BUTTONPOPUP_PERMISSION_NOTI);
                String msg = context.getString(R.string.new_sb_popup_allPermission_caution1);
                tvPermissionErrorMessage.setText(SB_Util.setWordColor("설정 > 애플리케이션", msg, "#9e9e9e"));
            } catch (Exception e) {

            }

        }else if(tag==SB_Const.POPUP_TEL_PERMISSION_INFO){
            this.setContentView(R.layout.popup_sb_tel_permissioncheck);
            contentView = R.layout.popup_sb_tel_permissioncheck;

            try {
                // Same treatment as the 3002 branch, but with two notices: the top one gets a red
                // color value for the settings-path phrase, and the bottom caution keeps grey.
                TextView tvPermissionErrorMessage = (TextView) this.findViewById(R.id.SB_BUTTONPOPUP_PERMISSION_NOTI);
                String msg = context.getString(R.string.new_sb_popup_allPermission_need_contents);
                tvPermissionErrorMessage.setText(SB_Util.setWordColor("설정 > 애플리케이션", msg, "#e22f26"));

                TextView tvPermissionErrorMessageBottom = (TextView) this.findViewById(R.id.SB_BUTTONPOPUP_PERMISSION_NOTI_BOTTOM);
                String msgBottom = context.getString(R.string.new_sb_popup_allPermission_caution1);
                tvPermissionErrorMessageBottom.setText(SB_Util.setWordColor("설정 > 애플리케이션", msgBottom, "#9e9e9e"));
            } catch (Exception e) {

            }

        }else if (tag == 3001) { // 위치서비스 약관 확인 요청 팝업
            String title = context.getString(R.string.sb_popup_agreelocation_title1);
            String text1 = context.getString(R.string.sb_popup_agreelocation_text1);
            String text2 = context.getString(R.string.sb_popup_agreelocation_text2);
            String btn1 = context.getString(R.string.sb_popup_agreelocation_nbutton);
            String btn2 = context.getString(R.string.sb_popup_agreelocation_ybutton);

            alertDialog.setTitle(title);
            // Both location paragraphs go into one content string, separated by a blank line.
            alertDialog.setContentText(text1 + "\n\n" + text2);
            alertDialog.setButtonText(btn1, btn2, 1);

            mode = POPUP_TYPE_LOCATION;
        } else {
            mode = POPUP_TYPE_BASIC;
        }

        // Same order as the other constructor: m_tag and any layout must be in place before
        // installEvent picks which listeners to attach.
        try {
            this.initialize();
            this.installEvent();
        } catch (Exception e) {
        }
    }


     /*****************************************************************************
     *
     * public abstract function override
     *
     ******************************************************************************/

    @Override
    public void initialize() {

        CLOG.debug(">> initialize()");

    }

    /**
     * Attaches this popup as the click listener for the buttons of the current layout, chosen by
     * m_tag. Tag 3002 gets IB_BTN, the tel-permission tag gets FINISH and SETTING, and 3100 gets
     * IB_BTN1 alone. Any other tag gets IB_BTN1 to IB_BTN3, plus IB_BTN4 to IB_BTN6 when the
     * shared contentView is popup_sb_button_2.
     */
    @Override
    public void installEvent() {

        CLOG.debug(">> installEvent()");

        CLOG.debug(">> m_tag :" + m_tag);
        switch (m_tag) {
            case SB_ButtonPopup_RequestPermission:
                this.findViewById(R.id.SB_BUTTONPOPUP_IB_BTN).setOnClickListener(this);
                break;

            case SB_Const.POPUP_TEL_PERMISSION_INFO: //전화번호인증
                this.findViewById(R.id.SB_BUTTONPOPUP_FINISH_BTN).setOnClickListener(this);
                this.findViewById(R.id.SB_BUTTONPOPUP_SETTING_BTN).setOnClickListener(this);
                break;
            case 3100:
                this.findViewById(R.id.SB_BUTTONPOPUP_IB_BTN1).setOnClickListener(this);
                break;

            default:
                this.findViewById(R.id.SB_BUTTONPOPUP_IB_BTN1).setOnClickListener(this);
                this.findViewById(R.id.SB_BUTTONPOPUP_IB_BTN2).setOnClickListener(this);
                this.findViewById(R.id.SB_BUTTONPOPUP_IB_BTN3).setOnClickListener(this);
                // The extra three buttons are looked up only for popup_sb_button_2, because the
                // other layouts are not expected to hold them.
                if (contentView == R.layout.popup_sb_button_2) {
                    this.findViewById(R.id.SB_BUTTONPOPUP_IB_BTN4).setOnClickListener(this);
                    this.findViewById(R.id.SB_BUTTONPOPUP_IB_BTN5).setOnClickListener(this);
                    this.findViewById(R.id.SB_BUTTONPOPUP_IB_BTN6).setOnClickListener(this);
                }
                break;
        }


    }

    /**
     * Maps the clicked view to a string event; every handled button dismisses the popup
     * afterwards, whether or not a listener is set. IB_BTN sends POPUP_BUTTON_6 for tag 3002 only,
     * and IB_BTN1 sends POPUP_BUTTON_0 (POPUP_BUTTON_6 for 3002). IB_BTN2 and IB_BTN4 send
     * POPUP_BUTTON_1, IB_BTN5 sends POPUP_BUTTON_3 and IB_BTN6 sends POPUP_BUTTON_2. SETTING sends
     * POPUP_BUTTON_10 and FINISH sends POPUP_BUTTON_9, both only for the tel-permission tag.
     */
    @Override
    public void onClick(View v) {

        CLOG.debug(">> m_tag:" + m_tag);
        switch (v.getId()) {
            case R.id.SB_BUTTONPOPUP_IB_BTN:
                CLOG.debug(">> SB_BUTTONPOPUP_IB_BTN");
                if (m_onListener != null) {
                    if (m_tag == SB_ButtonPopup_RequestPermission) {
                        m_onListener.onEventFromPopup("POPUP_BUTTON_6", m_nTag);
                    }
                }
                this.dismiss();
                break;
            case R.id.SB_BUTTONPOPUP_IB_BTN1:

                CLOG.debug(">> SB_BUTTONPOPUP_IB_BTN1");
                if (m_onListener != null) {
                    if (m_tag == SB_ButtonPopup_RequestPermission) {
                        m_onListener.onEventFromPopup("POPUP_BUTTON_6", m_nTag);
                    } else {
                        m_onListener.onEventFromPopup("POPUP_BUTTON_0", m_nTag);
                    }
                }

                this.dismiss();
                break;
            case R.id.SB_BUTTONPOPUP_IB_BTN2:
                CLOG.debug(">> SB_BUTTONPOPUP_IB_BTN2");
                if (m_onListener != null) m_onListener.onEventFromPopup("POPUP_BUTTON_1", m_nTag);
                this.dismiss();
                break;
            case R.id.SB_BUTTONPOPUP_IB_BTN3:
                CLOG.debug(">> SB_BUTTONPOPUP_IB_BTN3");
                // With popup_sb_button_2, the second label of the two-button row reports
                // POPUP_BUTTON_3, the same as the second label (IB_BTN5) of the three-button row.
                // Otherwise it reports POPUP_BUTTON_2.
                if (contentView == R.layout.popup_sb_button_2) {
                    if (m_onListener != null) m_onListener.onEventFromPopup("POPUP_BUTTON_3", m_nTag);
                } else {
                    if (m_onListener != null) m_onListener.onEventFromPopup("POPUP_BUTTON_2", m_nTag);
                }
                this.dismiss();
                break;
            // Three-button row: the first label (IB_BTN4) sends POPUP_BUTTON_1, the second
            // (IB_BTN5) sends POPUP_BUTTON_3 and the third (IB_BTN6) sends POPUP_BUTTON_2. The
            // first label therefore maps the same way as IB_BTN2 in the two-button row.
            case R.id.SB_BUTTONPOPUP_IB_BTN4:
                CLOG.debug(">> SB_BUTTONPOPUP_IB_BTN4");
                if (m_onListener != null) m_onListener.onEventFromPopup("POPUP_BUTTON_1", m_nTag);
                this.dismiss();
                break;
            case R.id.SB_BUTTONPOPUP_IB_BTN5:
                CLOG.debug(">> SB_BUTTONPOPUP_IB_BTN5");
                if (m_onListener != null) m_onListener.onEventFromPopup("POPUP_BUTTON_3", m_nTag);
                this.dismiss();
                break;
            case R.id.SB_BUTTONPOPUP_IB_BTN6:

                CLOG.debug(">> SB_BUTTONPOPUP_IB_BTN6");
                if (m_onListener != null) m_onListener.onEventFromPopup("POPUP_BUTTON_2", m_nTag);
                this.dismiss();
                break;
            case R.id.SB_BUTTONPOPUP_SETTING_BTN: //전화번호 인증 환경설정

                CLOG.debug(">> SB_BUTTONPOPUP_SETTING_BTN");
                // The tag check keeps this button silent when the same id appears in any other
                // popup, but the popup still dismisses.
                if (m_onListener != null && m_tag == SB_Const.POPUP_TEL_PERMISSION_INFO)
                    m_onListener.onEventFromPopup("POPUP_BUTTON_10", m_nTag);
                this.dismiss();
                break;
            case R.id.SB_BUTTONPOPUP_FINISH_BTN: //전화번호 인증종료

                CLOG.debug(">> SB_BUTTONPOPUP_FINISH_BTN");
                if (m_onListener != null && m_tag == SB_Const.POPUP_TEL_PERMISSION_INFO)
                    m_onListener.onEventFromPopup("POPUP_BUTTON_9", m_nTag);

                this.dismiss();
                break;
        }
    }


    /*****************************************************************************
     *
     * for alerDialog
     *
     ******************************************************************************/


    public void setTitle(String title) {
        CLOG.debug(">> setTitle()");
        // Modes 0 and 1 put the title on alertDialog. Otherwise the current layout must contain
        // SB_BUTTONPOPUP_TV_TITLE for the lookup below to find a view.
        if (mode == POPUP_TYPE_BASIC || mode == POPUP_TYPE_LOCATION) {
            alertDialog.setTitle(title);
        } else {
            TextView tvTitle = (TextView) this.findViewById(R.id.SB_BUTTONPOPUP_TV_TITLE);
            tvTitle.setText(title);
        }
    }


    /**
     * Hides all three content blocks, then reveals the one for the given type: 0 gives
     * LL_CONTENT1, 1 gives LL_CONTENT2 and 2 gives LL_CONTENT4. Any other value leaves all three
     * hidden. It is called only on the layout path, so the current layout must hold all three
     * blocks.
     */
    private void setContentType(int type) {

        CLOG.debug(">> setContentType()");

        LinearLayout llContent1 = (LinearLayout) this.findViewById(R.id.SB_BUTTONPOPUP_LL_CONTENT1);
        llContent1.setVisibility(View.GONE);

        LinearLayout llContent2 = (LinearLayout) this.findViewById(R.id.SB_BUTTONPOPUP_LL_CONTENT2);
        llContent2.setVisibility(View.GONE);

        LinearLayout llContent4 = (LinearLayout) this.findViewById(R.id.SB_BUTTONPOPUP_LL_CONTENT4);
        llContent4.setVisibility(View.GONE);

        switch (type) {
            case POPUP_CONTENT_TYPE_1TEXT:

                llContent1.setVisibility(View.VISIBLE);
                break;

            case POPUP_CONTENT_TYPE_2TEXT:

                llContent2.setVisibility(View.VISIBLE);
                break;

            case 2:
                llContent4.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Null or empty text is ignored and the previous content stays. On the layout path it switches
     * to the single-text block and writes TV_CONTENT1.
     */
    public void setContentText(String strContent) {

        CLOG.debug(">> setContentText() :: 1");
        if (strContent == null || strContent.equals("")) {
            return;
        }
        if (mode == POPUP_TYPE_BASIC || mode == POPUP_TYPE_LOCATION) {
            alertDialog.setContentText(strContent);
        } else {

            this.setContentType(POPUP_CONTENT_TYPE_1TEXT);
            TextView tvContent1 = (TextView) this.findViewById(R.id.SB_BUTTONPOPUP_TV_CONTENT1);
            tvContent1.setText(strContent);
        }
    }

    /**
     * Same routing as setContentText, but the layout path shows block 4 and gives TV_CONTENT4 a
     * ScrollingMovementMethod. Text longer than the view can then be scrolled by touch inside it.
     */
    public void setContentTextWebView(String strContent) {

        CLOG.debug(">> setContentText() :: 1");
        if (strContent == null || strContent.equals("")) {
            return;
        }
        if (mode == POPUP_TYPE_BASIC || mode == POPUP_TYPE_LOCATION) {
            alertDialog.setContentText(strContent);
        } else {

            this.setContentType(2);
            CLOG.error("strContent4"+strContent);
            TextView tvContent4 = (TextView) this.findViewById(R.id.SB_BUTTONPOPUP_TV_CONTENT4);
            tvContent4.setText(strContent);
            tvContent4.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
    }

    /**
     * Hides the one-button and two-button rows, and the three-button row when the shared
     * contentView is popup_sb_button_2, then reveals the row for the given type. A type outside 0
     * to 2 leaves every row hidden.
     */
    private void setButtonType(int type) {

        CLOG.debug(">> setButtonType()");

        LinearLayout llButton1 = (LinearLayout) this.findViewById(R.id.SB_BUTTONPOPUP_LL_BUTTON1);
        llButton1.setVisibility(View.GONE);

        LinearLayout llButton2 = (LinearLayout) this.findViewById(R.id.SB_BUTTONPOPUP_LL_BUTTON2);
        llButton2.setVisibility(View.GONE);

        LinearLayout llButton3 = null;

        if (contentView == R.layout.popup_sb_button_2) {
            llButton3 = (LinearLayout) this.findViewById(R.id.SB_BUTTONPOPUP_LL_BUTTON3);
            llButton3.setVisibility(View.GONE);
        }

        switch (type) {

            case POPUP_BUTTON_TYPE_1BTN:
                llButton1.setVisibility(View.VISIBLE);
                break;

            case POPUP_BUTTON_TYPE_2BTN:
                llButton2.setVisibility(View.VISIBLE);
                break;

            //버튼 3개 경우
            case POPUP_BUTTON_TYPE_3BTN:
                llButton3.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Single-button label, ignored when null or empty. On the layout path it shows row 1 and
     * labels IB_BTN1, which onClick reports as POPUP_BUTTON_0.
     */
    public void setButtonText(String before) {

        CLOG.debug(">> setButtonText() :: 1");

        if (before == null || before.equals("")) {
            return;
        }
        if (mode == POPUP_TYPE_BASIC || mode == POPUP_TYPE_LOCATION) {
            alertDialog.setButtonText(before);
        } else {

            this.setButtonType(POPUP_BUTTON_TYPE_1BTN);
            Button ibBtn1 = (Button) this.findViewById(R.id.SB_BUTTONPOPUP_IB_BTN1);
            ibBtn1.setText(before);

        }
    }

    /**
     * Two-button labels: nothing changes unless both are non-empty. On the layout path, before
     * goes on IB_BTN2 (POPUP_BUTTON_1) and after goes on IB_BTN3 (POPUP_BUTTON_2, or
     * POPUP_BUTTON_3 under popup_sb_button_2).
     */
    public void setButtonText(String before, String after) {

        CLOG.debug(">> setButtonText() :: 2");
        if (before == null || after == null || before.equals("") || after.equals("")) {
            return;
        }
        if (mode == POPUP_TYPE_BASIC || mode == POPUP_TYPE_LOCATION) {
            alertDialog.setButtonText(before, after);
        } else {

            this.setButtonType(POPUP_BUTTON_TYPE_2BTN);
            Button ibBefore = (Button) this.findViewById(R.id.SB_BUTTONPOPUP_IB_BTN2);
            ibBefore.setText(before);

            Button ibAfter = (Button) this.findViewById(R.id.SB_BUTTONPOPUP_IB_BTN3);
            ibAfter.setText(after);
        }
    }

    /**
     * Three-button labels, all of which must be non-empty. On the layout path they fill IB_BTN4,
     * IB_BTN5 and IB_BTN6 in order, which onClick reports as POPUP_BUTTON_1, POPUP_BUTTON_3 and
     * POPUP_BUTTON_2.
     */
    public void setButtonText(String before, String after, String end) {

        CLOG.debug(">> setButtonText() :: 3");
        if (before == null || after == null || end == null || before.equals("") || after.equals("") || end.equals("")) {
            return;
        }
        if (mode == POPUP_TYPE_BASIC || mode == POPUP_TYPE_LOCATION) {
            alertDialog.setButtonText(before, after, end);
        } else {

            this.setButtonType(POPUP_BUTTON_TYPE_3BTN);
            Button ibBtn1 = (Button) this.findViewById(R.id.SB_BUTTONPOPUP_IB_BTN4);
            ibBtn1.setText(before);

            Button ibBtn2 = (Button) this.findViewById(R.id.SB_BUTTONPOPUP_IB_BTN5);
            ibBtn2.setText(after);

            Button ibBtn3 = (Button) this.findViewById(R.id.SB_BUTTONPOPUP_IB_BTN6);
            ibBtn3.setText(end);
        }
    }

    /**
     * Turns the popup into a network notice with a Wi-Fi settings button and a cancel button.
     * Unlike the other setters, it does not filter out null or empty content.
     */
    public void setWifiButtonText(String strContent) {
        CLOG.debug(">> setWifiButtonText() :: 2");
        if (mode == POPUP_TYPE_BASIC || mode == POPUP_TYPE_LOCATION) {
            alertDialog.setContentText(strContent);
            // The handler passed in with the Wi-Fi and cancel labels reports POPUP_BUTTON_2,
            // dismisses unless m_tag is 1005, and then opens the system Wi-Fi picker through
            // WifiManager.ACTION_PICK_WIFI_NETWORK.
            alertDialog.setButtonText(popupContext.getString(R.string.new_sb_setting_wifi), popupContext.getString(R.string.sb_common_cancel_do), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (m_onListener != null) {
                        m_onListener.onEventFromPopup("POPUP_BUTTON_2", m_nTag);
                    }

                    // With tag 1005 the dialog is not dismissed, so it is still showing when the
                    // user comes back from the picker.
                    if (m_tag != 1005) {
                        dialog.dismiss();
                    }
                    popupContext.startActivity(new Intent(android.net.wifi.WifiManager.ACTION_PICK_WIFI_NETWORK));
                }
            });

        } else {
            // Layout path: writes TV_CONTENT1 without calling setContentType, so content block
            // visibility stays as it was. It also replaces the listener installEvent put on
            // IB_BTN2, so that button now reports POPUP_BUTTON_2 instead of POPUP_BUTTON_1 and
            // opens the Wi-Fi picker. IB_BTN3 keeps the default onClick handling.
            this.setButtonType(POPUP_BUTTON_TYPE_2BTN);
            TextView tvContent1 = (TextView) this.findViewById(R.id.SB_BUTTONPOPUP_TV_CONTENT1);
            tvContent1.setText(strContent);
            Button ibBtn1 = (Button) this.findViewById(R.id.SB_BUTTONPOPUP_IB_BTN2);
            ibBtn1.setText(popupContext.getString(R.string.new_sb_setting_wifi));
            Button ibBtn2 = (Button) this.findViewById(R.id.SB_BUTTONPOPUP_IB_BTN3);
            ibBtn2.setText(popupContext.getString(R.string.sb_common_cancel_do));
            ibBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (m_onListener != null) {
                        m_onListener.onEventFromPopup("POPUP_BUTTON_2", m_nTag);
                    }
                    if (m_tag != 1005) {
                        dismiss();
                    }
                    popupContext.startActivity(new Intent(android.net.wifi.WifiManager.ACTION_PICK_WIFI_NETWORK));
                }
            });
        }
    }

    /**
     * Fills alertDialog with the update notice and one confirm button and shows it, whatever the
     * mode.
     */
    public void showWillUpdate() {

        CLOG.debug(">> showWillUpdate()");
        alertDialog.setTitle(popupContext.getString(R.string.sb_will_title));
        alertDialog.setContentText(popupContext.getString(R.string.sb_will_update));
        alertDialog.setButtonText(popupContext.getString(R.string.sb_common_confirm));
        alertDialog.show();
    }

    /**
     * The title goes to alertDialog directly, but setWifiButtonText follows mode. In modes 0 and 1
     * both land on alertDialog, which is then shown.
     */
    public void showNetworkError() {

        CLOG.debug(">> showNetworkError()");

        alertDialog.setTitle(popupContext.getString(R.string.sb_will_title));
        setWifiButtonText(popupContext.getString(R.string.sb_network_disconnected));
        alertDialog.show();
    }

    /**
     * Shows message with a single confirm button. A BadTokenException, which the window manager
     * throws when the dialog's owning window is no longer valid (for example a finished activity),
     * is swallowed so that a late result does not crash.
     */
    public void showNetworkResult(String resultCode,String message) {
        CLOG.debug(">> showNetworkResult()");
        alertDialog.setTitle(popupContext.getString(R.string.sb_will_title));
        alertDialog.setContentText(message);
        alertDialog.setButtonText(popupContext.getString(R.string.sb_common_confirm));
        try {
            alertDialog.show();
        }catch (WindowManager.BadTokenException e){

        }
    }

    /**
     * Same as showNetworkResult, but with the fixed server-error text.
     */
    public void showServerError() {
        CLOG.debug(">> showServerError()");
        alertDialog.setTitle(popupContext.getString(R.string.sb_will_title));
        alertDialog.setContentText(popupContext.getString(R.string.sb_popup_text61));
        alertDialog.setButtonText(popupContext.getString(R.string.sb_common_confirm));
        try {
            alertDialog.show();
        }catch (WindowManager.BadTokenException e){

        }
    }

    /**
     * Builds a separate 3030 popup on this popup's context.
     */
    public void showNoPermission() {
        // popup3 uses the tel-permission tag, so its constructor inflates the tel-permission
        // layout and installEvent wires FINISH and SETTING. Their POPUP_BUTTON_9 and
        // POPUP_BUTTON_10 events arrive in this listener.
        popup3 = new SB_ButtonPopup(popupContext, new OnPopupListener() {
            @Override
            public void onEventFromPopup(String strBtnTag, int nTag) {
                CLOG.debug(" onEventFromPopup!!! TEL");
                CLOG.debug(">> onEventFromPopup()");
                CLOG.debug("++ message : [%s]", strBtnTag);
                CLOG.debug("++ nTag : [%s]", nTag);

                switch (strBtnTag) {
                    case "POPUP_BUTTON_9": //현재페이지 완전 종료
                        exitApp();
                        break;
                    // Opens this app's detail page in the system settings, addressed by package
                    // name, as a new task, and then leaves through exitApp.
                    case "POPUP_BUTTON_10": //환경설정 화면으로 이동
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + popupContext.getPackageName()));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        popupContext.startActivity(intent);
                        exitApp();
                        break;
                }
                // Every event, including ones not handled above, dismisses popup3; its own onClick
                // dismisses it as well.
                popup3.dismiss();
            }
        }, SB_Const.POPUP_TEL_PERMISSION_INFO);

        // Not cancelable, so neither the back key nor an outside touch can close it; only its two
        // buttons can.
        popup3.setCancelable(false);
        popup3.show();
    }

    /**
     * Routes by mode: 0 or 1 shows alertDialog and leaves this dialog's own window unshown, while
     * the permission modes show this dialog.
     */
    @Override
    public void show() {
        if (mode == POPUP_TYPE_BASIC || mode == POPUP_TYPE_LOCATION) {
            alertDialog.show();
        } else {
            super.show();
        }
    }

    /**
     * Finishes the current activity when the context is one. It then starts SB_S0000_MainPage with
     * CLEAR_TOP, which removes activities above an existing main page, and passes
     * BUNDLE_KEY_EXIT_APP set to true for that page to read.
     */
    private void exitApp() {

        if(popupContext instanceof  Activity) {
            ((Activity) popupContext).finish();
        }


        Intent intent = new Intent(popupContext, SB_S0000_MainPage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("BUNDLE_KEY_EXIT_APP", true);
        popupContext.startActivity(intent);
    }
}
