/*
 * Hosts a tabbed bill list screen: it reads an org code, org name, invoice date and a from-main
 * flag from the launching intent, builds a navigation controller over a FrameLayout, and shows the
 * bill list tab first. Bottom soft-key clicks pass a 500 ms debounce, then go to setTabMenu, which
 * pushes a new tab view whose bundle is filled from those extras. Delete mode is switched on and
 * off through setDeleteMode. m_nIndexOfGlobalNavigation records the active tab and decides how the
 * back key behaves. onLoadWindow must set the layout before initialize, and initialize before
 * installEvent, because each step uses views or fields the one before it sets up.
 */
package com.skt.smartbill.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.common.code.RequestCodeEnum;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.page.view.BaseNavigationView;
import com.skt.smartbill.page.view.SB_S3120_BillComListView;
import com.skt.smartbill.page.view.SB_S3400_ReissueBillView;
import com.skt.smartbill.page.view.SB_S8400_MailBoxListView;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_NavigationController;

public class SB_S0002_GNBBillListPage extends Page implements View.OnClickListener, SB_Const{
    /**
     * Tab identifiers stored in m_nIndexOfGlobalNavigation and used as switch cases in setTabMenu
     * and onKeyDown, and as a compared value in setDeleteMode; they must stay distinct for those
     * switches to compile.
     */
    public static final int TAB_BILL_OF_BILL_LIST = 2000;
    public static final int TAB_REBILL_OF_BILL_LIST = 2100;
    public static final int TAB_MAINBOX_OF_BILL_LIST = 2200;
    public static final int TAB_BILLMON_OF_BILL_LIST = 2400;
    public static final int TAB_BILLDELETE_OF_BILL_LIST = 2500;

    /**
     * Public and static, so it can be reached through the class. initialize assigns it, replacing
     * whatever controller an earlier instance left there. onDestroy clears it only while it still
     * holds this instance's controller.
     */
    public static SB_NavigationController m_oGnbOfNaviController = null;
    /**
     * Private copy of the controller this instance created; onDestroy compares it with the static
     * field to see whether another instance has replaced that field since.
     */
    private SB_NavigationController m_oOwnNaviController = null;

    /**
     * Intent extras read once in initialize and copied into the bundle of each tab view; only the
     * org code is required to be non-null.
     */
    private String m_strOrgCodeFromBundle = null;
    private String m_strOrgNameFromBundle = null;
    private String m_strInvoDtFromBundle = null;
    private String m_strFromMainFromBundle = null;

    // 네비게이션 뷰 상태 값
    private int m_nIndexOfGlobalNavigation = -1;

    /**
     * Bottom soft-key icons looked up in initialize. installEvent, onKeyDown and setDeleteMode
     * dereference them, so they stay null if initialize throws first.
     */
    ImageView m_ivIconBill = null;
    ImageView m_ivIconReBill = null;
    ImageView m_ivIconMailbox = null;
    ImageView m_ivIconBillMon = null;
    ImageView m_ivIconDelete = null;
    /**
     * Time of the last accepted click in milliseconds; onClick compares against it to drop
     * repeated taps.
     */
    public long m_ButtonClickTime = 0;

    /**
     * Only writes a debug log; called when the mail box view leaves delete mode, from onKeyDown
     * and setDeleteMode.
     */
    public void hideDeleteView(){
        CLOG.debug(">> hideDeleteView()");
    }

    // 초기화
    @Override
    public void initialize() {
        // Reads the intent extras, finds the soft-key icons, creates the navigation controller and
        // opens the bill list tab, in that order.
        CLOG.debug(">> initialize()");

        Intent oIntent = this.getIntent();
        // 인입된 파라미터 조회
        m_strOrgCodeFromBundle = oIntent.getStringExtra("BUNDLE_KEY_ORG_CODE");
        m_strOrgNameFromBundle = oIntent.getStringExtra("BUNDLE_KEY_ORG_NAME");
        m_strInvoDtFromBundle = oIntent.getStringExtra("BUNDLE_KEY_INVO_DT");
        m_strFromMainFromBundle  = oIntent.getStringExtra("BUNDLE_KEY_FROM_MAIN");

        // Exception 처리
        if(m_strOrgCodeFromBundle == null){
            // Thrown before any view lookup or controller creation, so the icon fields stay null
            // and the static controller keeps its earlier value. onLoadWindow catches the
            // exception and logs it, which also skips installEvent and setBottomMenu.
            throw new IllegalStateException("##### 잘못된 빌러 코드입니다 #####");
        }

        m_ivIconBill = (ImageView)findViewById(R.id.SB_S0002_LL_BOTTOM_BILL_LIST_IV_SOFT_KEY_ICON_BILL);
        m_ivIconReBill = (ImageView)findViewById(R.id.SB_S0002_LL_BOTTOM_BILL_LIST_IV_SOFT_KEY_ICON_REBILL);
        m_ivIconMailbox = (ImageView)findViewById(R.id.SB_S0002_LL_BOTTOM_BILL_LIST_IV_SOFT_KEY_ICON_MAILBOX);
        m_ivIconBillMon = (ImageView)findViewById(R.id.SB_S0002_LL_BOTTOM_BILL_LIST_IV_SOFT_KEY_ICON_BILLMON);
        m_ivIconDelete = (ImageView)findViewById(R.id.SB_S0002_LL_BOTTOM_BILL_LIST_IV_SOFT_KEY_ICON_DELETE);

        FrameLayout fl_main_top = (FrameLayout)findViewById(R.id.SB_S0002_FL_CONTENTS);
        // The controller manages the views stacked inside the contents frame. The tab opened next
        // needs it, so it must exist before setTabMenu runs.
        m_oGnbOfNaviController = new SB_NavigationController(this, fl_main_top);
        m_oOwnNaviController = m_oGnbOfNaviController;

        // 기본 View 설정
        setTabMenu(TAB_BILL_OF_BILL_LIST);
    }

    // 이벤트 설정
    @Override
    public void installEvent() {
        // Registers this page as the click listener on the five tab icons and the two delete-mode
        // icons; onClick tells them apart by view id.
        CLOG.debug(">> installEvent()");

        m_ivIconBill.setOnClickListener(this);
        m_ivIconReBill.setOnClickListener(this);
        m_ivIconMailbox.setOnClickListener(this);
        m_ivIconBillMon.setOnClickListener(this);
        m_ivIconDelete.setOnClickListener(this);
        ((ImageView)findViewById(R.id.SB_S0002_LL_BOTTOM_BILL_LIST_DELETE_MODE_IV_SOFT_KEY_ICON_DELETE)).setOnClickListener(this);
        ((ImageView)findViewById(R.id.SB_S0002_LL_BOTTOM_BILL_LIST_DELETE_MODE_IV_SOFT_KEY_ICON_CANCEL)).setOnClickListener(this);

    }

    /**
     * Handles two request codes; every result, handled or not, is still passed on to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CLOG.debug(">> onActivityResult()");
        CLOG.debug("++ requestCode : [%s]", requestCode);
        CLOG.debug("++ resultCode : [%s]", resultCode);
        CLOG.debug("++ data : [%s]", data);

        // A successful S0200 result with data forwards its content key and three template extras
        // to the detail page under request code 1000. Other result codes, or a null intent, do
        // nothing here.
        if(requestCode == RequestCodeEnum.S0200.getCode()){
            switch (resultCode){
                case RESULT_OK :
                    if(data != null){
                        // 콘텐츠 키 및 템플릿 정보 조회
                        String strBillTypeContentKey = data.getStringExtra("BUNDLE_KEY_CNTNT_KEY");
                        String strBillTypeTerminalVersion = data.getStringExtra("BUNDLE_KEY_TEMPLATE_VERSION");
                        String strBillTypeTemplateUrl = data.getStringExtra("BUNDLE_KEY_TEMPLATE_URL");
                        String strBillTypeTemplateId = data.getStringExtra("BUNDLE_KEY_TEMPLATE_ID");

                        Bundle oBundle = new Bundle();
                        oBundle.putString("BUNDLE_KEY_CNTNT_KEY", strBillTypeContentKey);
                        oBundle.putString("BUNDLE_KEY_TEMPLATE_VERSION", strBillTypeTerminalVersion);
                        oBundle.putString("BUNDLE_KEY_TEMPLATE_URL", strBillTypeTemplateUrl);
                        oBundle.putString("BUNDLE_KEY_TEMPLATE_ID", strBillTypeTemplateId);

                       showForResult(SB_S0003_GNBBillDetailPage.class, oBundle, 1000);
                    }
                    break;
            }
        }
        else if(requestCode == 1000){
            // The detail page's result is given to every view in the stack, from index 0 up to the
            // top, not only to the visible one.
            CLOG.debug("--- requestCode == 1000!!");

                // The cast assumes every stacked view is a BaseNavigationView; any other view type
                // would throw ClassCastException.
                for(int i = 0; i < m_oGnbOfNaviController.getStackSize(); i++){
                    BaseNavigationView oVwNavigation = (BaseNavigationView)m_oGnbOfNaviController.getView(i);
                    oVwNavigation.onActivityForResult(requestCode, resultCode, data);
                }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        CLOG.debug(">> onClick()");

        // A click counts only if more than 500 ms have passed since the last accepted one, and
        // only accepted clicks reset the timer. Example: clicks at 1000, 1300 and 1501 ms. The
        // first is accepted, the second is dropped (300 is not > 500), and the third is accepted
        // (501 > 500).
        if((System.currentTimeMillis() - m_ButtonClickTime) > 500) {
            m_ButtonClickTime = System.currentTimeMillis();

            switch(view.getId()){
                case R.id.SB_S0002_LL_BOTTOM_BILL_LIST_IV_SOFT_KEY_ICON_BILL :
                    // 청구서
                    setTabMenu(TAB_BILL_OF_BILL_LIST);
                    break;
                // Acts only when the stack is non-empty and looks at its top view. A bill list
                // opens the reissue tab when isReissue is true and shows a notice otherwise. A
                // mail box always shows a notice. Any other view type does nothing.
                case R.id.SB_S0002_LL_BOTTOM_BILL_LIST_IV_SOFT_KEY_ICON_REBILL :
                    // 재발행
                    if(m_oGnbOfNaviController.getStackSize() > 0){
                        View oVwView = m_oGnbOfNaviController.getView(m_oGnbOfNaviController.getStackSize() - 1);
                        if(oVwView instanceof SB_S3120_BillComListView){
                            if(((SB_S3120_BillComListView)oVwView).isReissue()){
                                setTabMenu(TAB_REBILL_OF_BILL_LIST);
                            }
                            else{
                                SB_ButtonPopup oPopup = new SB_ButtonPopup(this, null, -1);
                                oPopup.setTitle(getString(R.string.sb_popup_title51));
                                oPopup.setContentText(getString(R.string.sb_popup_text51));
                                oPopup.setButtonText(getString(R.string.sb_common_confirm));
                                oPopup.show();
                            }
                        }
                        else if(oVwView instanceof SB_S8400_MailBoxListView){
                            SB_ButtonPopup oPopup = new SB_ButtonPopup(this, null, -1);
                            oPopup.setTitle(getString(R.string.sb_will_title));
                            oPopup.setContentText(getString(R.string.sb_common_no_reissue_news));
                            oPopup.setButtonText(getString(R.string.sb_common_confirm));
                            oPopup.show();
                        }
                    }
                    break;
                case R.id.SB_S0002_LL_BOTTOM_BILL_LIST_IV_SOFT_KEY_ICON_MAILBOX :
                    // 메일함
                    setTabMenu(TAB_MAINBOX_OF_BILL_LIST);
                    break;
                case R.id.SB_S0002_LL_BOTTOM_BILL_LIST_IV_SOFT_KEY_ICON_BILLMON :
                    // 당월통합청구서
                    setTabMenu(TAB_BILLMON_OF_BILL_LIST);
                    break;
                case R.id.SB_S0002_LL_BOTTOM_BILL_LIST_IV_SOFT_KEY_ICON_DELETE :
                    // 삭제
                    setTabMenu(TAB_BILLDELETE_OF_BILL_LIST);
                    break;
                // In delete mode the delete icon does no deleting itself; it hands the action to
                // the top view's own handler.
                case R.id.SB_S0002_LL_BOTTOM_BILL_LIST_DELETE_MODE_IV_SOFT_KEY_ICON_DELETE :
                    // 삭제 모드 중 삭제 버튼
                    if(m_oGnbOfNaviController.getStackSize() > 0){
                        View oVwView = m_oGnbOfNaviController.getView(m_oGnbOfNaviController.getStackSize()-1);
                        if(oVwView instanceof SB_S3120_BillComListView){
                            ((SB_S3120_BillComListView)oVwView).onClickOfDeleteButtonFromNavigation();
                        }else if(oVwView instanceof SB_S8400_MailBoxListView){
                            ((SB_S8400_MailBoxListView)oVwView).onClickDeleteCallBack();
                        }
                    }
                    break;
                // Cancel leaves delete mode; setDeleteMode(false) restores the icons for whichever
                // view is on top.
                case R.id.SB_S0002_LL_BOTTOM_BILL_LIST_DELETE_MODE_IV_SOFT_KEY_ICON_CANCEL :
                    // 삭제 모드 중 취소 버튼
                    setDeleteMode(false);
                    break;
            }
        }
    }

    /**
     * The back key is always consumed and returns true, even while loading or when nothing
     * happens; only other keys reach super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        CLOG.debug(">> onKeyDown()");
        boolean bReturn = true;
        CLOG.debug("++ m_nIndexOfGlobalNavigation=" + m_nIndexOfGlobalNavigation);
        boolean bFinished = false;

        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(isShowLoading()){
                // 로딩 중에는 무시
            }
            else{
                // For every tab except delete, the page finishes only when the stack holds one
                // view or none. With more than one view this method takes no further action.
                switch(m_nIndexOfGlobalNavigation){
                    case TAB_BILL_OF_BILL_LIST :
                        if(m_oGnbOfNaviController.getStackSize() > 1){

                            bFinished = false;
                        }
                        else{
                            bFinished = true;
                        }
                        break;
                    case TAB_REBILL_OF_BILL_LIST :
                        if(m_oGnbOfNaviController.getStackSize() > 1){
                            bFinished = false;
                        }
                        else{
                            bFinished = true;
                        }
                        break;
                    case TAB_MAINBOX_OF_BILL_LIST :
                        // 종료처리
                        if(m_oGnbOfNaviController.getStackSize() > 1){
                            bFinished = false;
                        }
                        else{
                            bFinished = true;
                        }
                        break;
                    case TAB_BILLMON_OF_BILL_LIST :
                        if(m_oGnbOfNaviController.getStackSize() > 1){
                            bFinished = false;
                        }
                        else{
                            bFinished = true;
                        }
                        break;
                    // Back in delete mode never finishes. It restores the icons and tab index for
                    // the top view's type and turns its delete mode off. If the top view is
                    // neither list type, nothing changes.
                    case TAB_BILLDELETE_OF_BILL_LIST:
                        if(m_oGnbOfNaviController.getCurrentView() instanceof SB_S3120_BillComListView) {
                            m_ivIconBill.setImageResource(R.drawable.sb_softkey_icon_paylist_sel);
                            m_ivIconReBill.setImageResource(R.drawable.sb_softkey_icon_repay_nor);
                            m_ivIconMailbox.setImageResource(R.drawable.sb_softkey_icon_mailbox_nor);
                            m_ivIconBillMon.setImageResource(R.drawable.sb_softkey_icon_month_nor);
                            m_ivIconDelete.setImageResource(R.drawable.sb_softkey_icon_delete_01_nor);
                            m_nIndexOfGlobalNavigation = TAB_BILL_OF_BILL_LIST;
                            ((SB_S3120_BillComListView)m_oGnbOfNaviController.getCurrentView()).setDeleteMode(false);
                        }else if(m_oGnbOfNaviController.getCurrentView() instanceof SB_S8400_MailBoxListView) {
                            m_ivIconBill.setImageResource(R.drawable.sb_softkey_icon_paylist_nor);
                            m_ivIconReBill.setImageResource(R.drawable.sb_softkey_icon_repay_nor);
                            m_ivIconMailbox.setImageResource(R.drawable.sb_softkey_icon_mailbox_sel);
                            m_ivIconBillMon.setImageResource(R.drawable.sb_softkey_icon_month_nor);
                            m_ivIconDelete.setImageResource(R.drawable.sb_softkey_icon_delete_01_nor);
                            m_nIndexOfGlobalNavigation = TAB_MAINBOX_OF_BILL_LIST;
                            hideDeleteView();
                            ((SB_S8400_MailBoxListView)m_oGnbOfNaviController.getCurrentView()).setDeleteMode(false);
                        }
                        break;
                    default :
                        if(m_oGnbOfNaviController.getStackSize() > 1){
                            bFinished = false;
                        }
                        else{
                            bFinished = true;
                        }
                        break;
                }

                CLOG.debug("++ isFinish=" + bFinished);

                // 화면 종료 처리
                if(bFinished && m_nIndexOfGlobalNavigation == TAB_BILL_OF_BILL_LIST){
                    finish();
                }
                else if(bFinished){
                    m_oGnbOfNaviController.clear();
                    finish();
                }
            }
        }else{
            bReturn = super.onKeyDown(keyCode, event);
        }
        return bReturn;
    }

    /**
     * Clears the shared static controller only when it is still the one this instance made, so
     * destroying an older page does not null out a newer page's controller.
     */
    @Override
    protected void onDestroy() {
        if(m_oGnbOfNaviController == m_oOwnNaviController){
            m_oGnbOfNaviController = null;
        }
        m_oOwnNaviController = null;
        super.onDestroy();
    }

    @Override
    protected void onLoadWindow() {
        CLOG.debug(">> onLoadWindow()");

        // The layout must be in place before initialize, because initialize finds views by id
        // within it.
        setContentView(R.layout.page_sb_s0002_gnb_billlist);

        try {
            initialize();
            installEvent();

            setBottomMenu(this);
        }
        catch(Exception e){
            // Any exception from the three calls above is only logged. The page stays open, but
            // the later steps are skipped.
            CLOG.error(e);
        }
    }

    /**
     * Turning delete mode on forwards the flag to the top view, and for a mail box also calls
     * showDeleteView. Turning it off behaves in one of two ways. From the delete tab, it restores
     * the icons and tab index for the top view. From any other tab, it reruns setTabMenu for the
     * current tab. Example: with index TAB_MAINBOX_OF_BILL_LIST, false pushes a fresh mail box
     * view.
     */
    public void setDeleteMode(boolean bEnabled){
        CLOG.debug(">> setDeleteMode()");
        CLOG.debug("++ isDeleteMode : [%s]", bEnabled);

       if(bEnabled){
           Bundle oBundle = new Bundle();
           oBundle.putString("BUNDLE_KEY_ORG_CODE", m_strOrgCodeFromBundle);
           oBundle.putBoolean("BUNDLE_KEY_IS_DELETE_MODE : boolean", true);
           oBundle.putBoolean("BUNDLE_KEY_IS_THISMONTH_TAB", false);

            if(m_oGnbOfNaviController.getCurrentView() instanceof  SB_S3120_BillComListView) {
                ((SB_S3120_BillComListView)m_oGnbOfNaviController.getCurrentView()).setDeleteMode(bEnabled);

            }else if(m_oGnbOfNaviController.getCurrentView() instanceof  SB_S8400_MailBoxListView){
                ((SB_S8400_MailBoxListView)m_oGnbOfNaviController.getCurrentView()).setDeleteMode(bEnabled);
                showDeleteView();
            }

           // Set whatever the top view's type is, so back and cancel treat the page as in delete
           // mode even when no view accepted the flag.
           m_nIndexOfGlobalNavigation = TAB_BILLDELETE_OF_BILL_LIST;

        }
        else{
            // Only the bill list and mail box cases restore icons; a different top view leaves the
            // index at the delete tab.
            if(m_nIndexOfGlobalNavigation == TAB_BILLDELETE_OF_BILL_LIST) {
               if(m_oGnbOfNaviController.getCurrentView() instanceof  SB_S3120_BillComListView){
                   ((SB_S3120_BillComListView)m_oGnbOfNaviController.getCurrentView()).setDeleteMode(bEnabled);
                   m_ivIconBill.setImageResource(R.drawable.sb_softkey_icon_paylist_sel);
                   m_ivIconReBill.setImageResource(R.drawable.sb_softkey_icon_repay_nor);
                   m_ivIconMailbox.setImageResource(R.drawable.sb_softkey_icon_mailbox_nor);
                   m_ivIconDelete.setImageResource(R.drawable.sb_softkey_icon_delete_01_nor);
                   m_nIndexOfGlobalNavigation = TAB_BILL_OF_BILL_LIST;
               }else if(m_oGnbOfNaviController.getCurrentView() instanceof  SB_S8400_MailBoxListView){
                   ((SB_S8400_MailBoxListView)m_oGnbOfNaviController.getCurrentView()).setDeleteMode(bEnabled);
                   hideDeleteView();
                   m_ivIconBill.setImageResource(R.drawable.sb_softkey_icon_paylist_nor);
                   m_ivIconReBill.setImageResource(R.drawable.sb_softkey_icon_repay_nor);
                   m_ivIconMailbox.setImageResource(R.drawable.sb_softkey_icon_mailbox_sel);
                   m_ivIconDelete.setImageResource(R.drawable.sb_softkey_icon_delete_01_nor);
                   m_nIndexOfGlobalNavigation = TAB_MAINBOX_OF_BILL_LIST;
               }
            }
            else {
                setTabMenu(m_nIndexOfGlobalNavigation);
            }
        }
    }

    /**
     * Builds a notice popup up front, but only the month case shows it. Most tabs push a new tab
     * view through pushTabView, filled from the intent extras. The reissue and month cases return
     * early, so m_nIndexOfGlobalNavigation keeps its previous value after them.
     */
    public void setTabMenu(int nIndex){
        CLOG.debug(">> setTabMenu()");
        CLOG.debug("++ nIndex : [%d]", nIndex);

        // 안내 팝업
        SB_ButtonPopup oPopup = new SB_ButtonPopup(this, null, -1);
        oPopup.setTitle(getString(R.string.sb_will_title));
        oPopup.setButtonText(getString(R.string.sb_common_confirm));

        switch(nIndex){
            case TAB_BILL_OF_BILL_LIST :
                CLOG.debug("-- TAB_BILL_OF_BILL_LIST");

                // Bundle 생성 및 값 채우기
                Bundle bundle = new Bundle();
                    bundle.putString("BUNDLE_KEY_INVO_DT", m_strInvoDtFromBundle);
                    bundle.putString("BUNDLE_KEY_ORG_CODE", m_strOrgCodeFromBundle);
                    bundle.putString("BUNDLE_KEY_FROM_MAIN", m_strFromMainFromBundle);
                    bundle.putBoolean("BUNDLE_KEY_IS_DELETE_MODE : boolean", false);
                    bundle.putBoolean("BUNDLE_KEY_IS_THISMONTH_TAB", false);

                // 네비게이션 형태로 스택 변경
                m_oGnbOfNaviController.pushTabView(new SB_S3120_BillComListView(this, this, m_oGnbOfNaviController, bundle));
                break;
            case TAB_REBILL_OF_BILL_LIST :
                CLOG.debug("-- TAB_REBILL_OF_BILL_LIST");
                    Bundle oBundle = new Bundle();
                        oBundle.putString("BUNDLE_KEY_ORG_CODE", m_strOrgCodeFromBundle);
                        oBundle.putString("BUNDLE_KEY_FROM_MAIN", m_strFromMainFromBundle);

                // Returning here skips the index update, so after opening reissue the back key
                // still follows the earlier tab's branch.
                m_oGnbOfNaviController.pushTabView(new SB_S3400_ReissueBillView(this, this, m_oGnbOfNaviController, oBundle));
                return;
            case TAB_MAINBOX_OF_BILL_LIST :
                CLOG.debug("-- TAB_MAINBOX_OF_BILL_LIST");
                    Bundle oBundleMailBox = new Bundle();
                        oBundleMailBox.putString("BUNDLE_KEY_ORG_CODE", m_strOrgCodeFromBundle);
                        oBundleMailBox.putString("BUNDLE_KEY_ORG_NAME", m_strOrgNameFromBundle);

                m_oGnbOfNaviController.pushTabView(new SB_S8400_MailBoxListView(this, this, m_oGnbOfNaviController, oBundleMailBox));
                break;
            case TAB_BILLMON_OF_BILL_LIST :
                CLOG.debug("-- TAB_BILLMON_OF_BILL_LIST");

                // When a bill list is already on top, it is reused rather than a new view pushed.
                // Otherwise a new bill list is pushed with BUNDLE_KEY_IS_THISMONTH_TAB set to
                // true.
                if(m_oGnbOfNaviController.getCurrentView() instanceof SB_S3120_BillComListView){

                    // isReceiveBillIng is checked on the class, not on the instance; while it is
                    // true the notice is shown and nothing else changes, including the icons.
                    if(SB_S3120_BillComListView.isReceiveBillIng()){
                        oPopup.setContentText(getString(R.string.sb_common_receiving_bill));
                        oPopup.show();

                        return;
                    }

                    showLoading();

                    // 당월 통합
                    SB_S3120_BillComListView oVwBillList = (SB_S3120_BillComListView) m_oGnbOfNaviController.getCurrentView();
                    // The top bill list view is passed to the network request; the loading
                    // indicator shown above is started before the request is sent.
                    SB_NetworkManager.getInstance(this).requestGetNoRecvBillList(oVwBillList);

                    m_ivIconBill.setImageResource(R.drawable.sb_softkey_icon_paylist_sel);
                }
                else {
                    // Bundle 생성 및 값 채우기
                    Bundle oBundleMon = new Bundle();
                    oBundleMon.putString("BUNDLE_KEY_ORG_CODE", m_strOrgCodeFromBundle);
                    oBundleMon.putString("BUNDLE_KEY_FROM_MAIN", m_strFromMainFromBundle);
                    oBundleMon.putBoolean("BUNDLE_KEY_IS_DELETE_MODE : boolean", false);
                    oBundleMon.putBoolean("BUNDLE_KEY_IS_THISMONTH_TAB", true);

                    // 네비게이션 형태로 스택 변경
                    m_oGnbOfNaviController.pushTabView(new SB_S3120_BillComListView(this, this, m_oGnbOfNaviController, oBundleMon));
                }

                // Reached by both month paths: the month icon is set back to normal and the bill
                // icon is marked selected.
                m_ivIconBillMon.setImageResource(R.drawable.sb_softkey_icon_month_nor);
                m_ivIconBill.setImageResource(R.drawable.sb_softkey_icon_paylist_sel);
                return;
            case TAB_BILLDELETE_OF_BILL_LIST :
                CLOG.debug("-- TAB_BILLDELETE_OF_BILL_LIST");

                // setDeleteMode(true) already sets the index to the delete tab; the assignment
                // below writes the same value again.
                setDeleteMode(true);
                break;
            default:
                break;
        }
        // Reached by the bill, mail box and delete cases and by the default case. The default
        // stores an unknown value as is; for example, -1 leaves no tab case matching in onKeyDown,
        // so it falls to the default branch.
        m_nIndexOfGlobalNavigation = nIndex;
    }

    /**
     * Only writes a debug log; called from setDeleteMode when a mail box view enters delete mode.
     */
    public void showDeleteView(){
        CLOG.debug(">> showDeleteView()");
    }
}
