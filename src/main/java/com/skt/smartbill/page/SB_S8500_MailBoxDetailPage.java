/*
 * Shows a biller's mailbox detail screen, chosen by the org code and content key passed in the
 * launching intent. For orgs matching BillerCodeEnum.SKT or SKB it builds a relative mailbox URL
 * and may first show a notice dialog. It then sets up a WebView and probes each target URL with an
 * HttpErrorCheckTask before loading it, so HTTP 4xx/5xx responses switch to an error layout
 * instead of the page. Other orgs get a list layout whose image rows open their link in an
 * external viewer. Loading, error and back-navigation state are shared across the web clients
 * through the page's mutable fields.
 */
package com.skt.smartbill.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.common.ServerConfig;
import com.skt.smartbill.common.code.BillerCodeEnum;
import com.skt.smartbill.common.code.CntntTypeCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.app.EbillApp;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.SharedPrefManager;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DataManager;
import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBUtil;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.common.SB_LoadingLayout;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.shared.SmartbillLinkSBPP_UtillConnector;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class SB_S8500_MailBoxDetailPage extends Page implements AdapterView.OnItemClickListener, SB_Const, OnProtocolListener , SB_TitleBarLayout.OnEventListener{

    private String m_strOrgCodeFromBundle = null;
    private String m_strCntntKey = null;
    private SB_DataManager appDataStore = null;
    private SB_DBManager contentDatabase = null;
    private SB_NetworkManager billReceiveRequester = null;
    private String m_URL;
    private String m_FirstURL;
    private WebView m_WebView;
    private boolean isShowToast = false, isOutParam = false;
    /**
     * True when the org uses the WebView layout; onBackPressed then walks the WebView history
     * instead of the default behaviour.
     */
    private boolean isTBLetter = false;
    private Context m_Context = null;
    /**
     * Counts pages started but not yet finished in the WebView; the loading overlay is removed
     * only when it drops back to zero.
     */
    private int m_ProgressCount = 0;
    /**
     * Set when a finished page URL is contained in m_FirstURL; onBackPressed uses it together with
     * history index 1 to close the page.
     */
    private boolean isFirstConnectFind = false;
    /**
     * Set by the HTTP probe, onReceivedError or an error status, and cleared before each new probe
     * or intercepted URL; onProgressChanged and onPostExecute use it to choose between the WebView
     * and the error layout.
     */
    private boolean isWebError = false;

    private SB_LoadingLayout progressLayout;

    /**
     * When the notice action is "0", a notice dialog is shown. Its button either continues to
     * checkCutOutNext (notice doing "0") or leaves via onBackPressed. Any other action, including
     * null, continues at once. For example, action "0" with doing "1" means the WebView is never
     * set up.
     */
    private void checkCutOut() {
        String action = DataManager.getInstance().getNoticeAction();
        if (action == null || !action.equals("0")) {
            checkCutOutNext();
        } else {
            if (DataManager.getInstance().getNoticeDoing().equals("0")) {
                new AlertDialog.Builder(this).setTitle("알림").setMessage(DataManager.getInstance().getNoticeContent()).setPositiveButton("확인", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkCutOutNext();
                    }
                }).show();
            } else {
                new AlertDialog.Builder(this).setTitle("알림").setMessage(DataManager.getInstance().getNoticeContent()).setPositiveButton("확인", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onBackPressed();
                    }
                }).show();
            }
        }
    }

    /**
     * Any exception from setup hides the WebView and shows the network-error layout rather than
     * letting the page fail. The null check covers layouts without that WebView id.
     */
    private void checkCutOutNext() {
        try {
             init();
             loadComponents();
        }catch (Exception e) {
            LOG.error(e);
            WebView wb = (WebView) findViewById(R.id.id_webvivew_ll_contents_webview);
            if(wb!=null) {
                wb.setVisibility(View.GONE);
                findViewById(R.id.id_common_net_error_rl_root).setVisibility(View.VISIBLE);
            }
            progressDismiss();
        }
    }

    /**
     * 내용을 가져오는
     */
    private SB_Data.CntntDao getCurrentCntnt() {
        // Finds the stored letter content for m_strCntntKey, newest reg_date first, and makes it
        // the data manager's current content. When no row matches, it returns whatever content the
        // data manager already held. A null key becomes the text "null" through String.valueOf.
        CLOG.debug(">> getCurrentCntnt()");

        SB_Data.CntntDao cntntDao = SB_DataManager.getInstance(this).getCntntDao();
        // 작은따옴표를 이스케이프하여 조건절이 깨지지 않도록 한다
        String strWhere = "cntnt_type = '" + CntntTypeCodeEnum.LETTER.getCode() + "' AND cntnt_key='" + String.valueOf(m_strCntntKey).replace("'", "''") + "'";
        CLOG.debug("++ getCurrentCntnt where  :" + strWhere);
        String strOrderBy = "reg_date DESC";

        CLOG.debug("++ orderBy:" + strOrderBy);

        List<SB_Data.CntntDao> listCntntDao = contentDatabase.selectCntntTable(strWhere, strOrderBy);
        if (listCntntDao != null && listCntntDao.size() > 0) {
            cntntDao = listCntntDao.get(0);
            SB_DataManager.getInstance(this).setCntntDao(cntntDao);
        }

        return cntntDao;
    }
    
    /**
     * m_Context must be set here before progressShow runs, because that method builds and attaches
     * the overlay through m_Context.
     */
    private void init() {
        isWebError = false;
        m_Context = this;
    }

    /**
     * setRegisterWebview starts the first load, so m_URL must already hold the relative path from
     * setListMailbox. The retry button on the error layout probes the current m_URL again rather
     * than the first URL.
     */
    private void loadComponents() {
        m_WebView = (WebView)findViewById(R.id.id_webvivew_ll_contents_webview);
        setRegisterWebview(m_WebView);
        
        findViewById(R.id.id_common_net_error_rl_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressShow();
                new HttpErrorCheckTask().execute(m_URL);
            }
        });
    }

    /**
     * Makes a plain HTTP request to the URL on a background thread, before the WebView is asked to
     * load it. A response code from 400 to 599 sets isWebError, and onPostExecute then shows the
     * error layout. Any exception, such as a timeout or a malformed URL, returns false and shows
     * the same layout. Only a successful probe with no error status calls loadUrl.
     */
    private class HttpErrorCheckTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            isWebError = false;
            String strUrl = params[0];
            
            try {
                URL url = new URL(strUrl);
                
                HttpURLConnection conn = (HttpURLConnection)url.openConnection();

                // Connect timeout is 15000 ms and read timeout twice that, 30000 ms.
                int timeoutValue = 15000;
                conn.setConnectTimeout(timeoutValue);     
                conn.setReadTimeout(timeoutValue * 2);
                
                // getResponseCode is what actually sends the request; the range check treats
                // client and server errors alike, while 3xx and 2xx count as success.
                if(400 <= conn.getResponseCode() && 600 > conn.getResponseCode()) {
                    isWebError = true;
                }
            }catch(Exception e){
                e.printStackTrace();
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if(result) {
                if(isWebError) {
                    m_WebView.setVisibility(View.GONE);
                    findViewById(R.id.id_common_net_error_rl_root).setVisibility(View.VISIBLE);
                    progressDismiss();
                } else {
                    m_WebView.loadUrl(m_URL);
                }
            } else {
                // The null check covers a failure before loadComponents assigned the WebView.
                if (m_WebView != null) {
                    m_WebView.setVisibility(View.GONE);
                    findViewById(R.id.id_common_net_error_rl_root).setVisibility(View.VISIBLE);
                }
                
                progressDismiss();
            }
        }
    }

    /**
     * Web view 를 Load 한다
     */
    private final class SmartBillWebViewClient extends WebViewClient {

        /**
         * Cancels the form repost and returns to the previous page rather than showing the
         * resubmission prompt.
         */
        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            dontResend.sendToTarget();
            view.goBack();
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // Pairs with the increment in onPageStarted. When the finished URL is part of
            // m_FirstURL and no error is flagged, this branch only marks the first page as found
            // and leaves the overlay alone. For other pages the overlay is removed once every
            // started page has finished.
            m_ProgressCount--;
            
            if((m_FirstURL.contains(url)) && !isWebError) {

                isFirstConnectFind = true;
            }else {
                if(m_ProgressCount == 0) {
                    progressDismiss();
                }
            }    
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            m_ProgressCount++;
            progressShow();
        }

        /**
         * This error path runs independently of the counter: it hides the WebView, shows the error
         * layout and drops the overlay at once.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            // Error세팅
            isWebError = true;
            view.setVisibility(View.GONE);
            // Error진입 보여줌
            findViewById(R.id.id_common_net_error_rl_root).setVisibility(View.VISIBLE);
            progressDismiss();
        }

        /**
         * Always returns true, so the WebView never follows a link by itself; every navigation is
         * routed through the branches below. m_URL is overwritten first, which is why retry,
         * queryAboutConnect and back handling later see the last intercepted URL. Any exception in
         * the branches, including the one thrown when Uri.getHost() is null for a host-less URL,
         * is caught and ignored, so the link simply does nothing.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LOG.debug(">> shouldOverrideUrlLoading = " + m_URL);
            progressShow();
            isWebError = false;
            m_URL = url;
            Uri URI = Uri.parse(m_URL);
            ServerConfig.isRealServer_V3();

            try {
                // 객체에서 Tag가 smartbill:// 을 가진것 확인
                if (url.indexOf("smartbill://showToast") > -1) {
                    // The toast is shown only when Wi-Fi is off; on Wi-Fi the link does nothing
                    // and isShowToast stays as it was.
                    if (!NetworkUtils.isWifiEnabled(SB_S8500_MailBoxDetailPage.this)) {
                        Toast.makeText(m_Context, m_Context.getResources().getString(R.string.sb_popup_text43_1), Toast.LENGTH_LONG).show();
                        isShowToast = true;
                    }
                } else {
                    // m_URL의 Host가 서비스 서버인 경우
                    if (URI.getHost().equalsIgnoreCase("mobile-billing.example")) {

                        // 다른 탭을 누를때 Toast 없애줌

                        if (url.indexOf("tab_idx=1") > -1)
                            isShowToast = false;

                        // m_URL에 out=y 가 붙어있는것 확인
                        if (m_URL.indexOf("out=y") > -1)
                            isOutParam = true;
                        else
                            isOutParam = false;

                        // out=y 이면 외부 브라우저로 연다
                        if (isOutParam) {
                            // Off Wi-Fi, and before the toast has been seen, the user is asked
                            // through queryAboutConnect; otherwise the URL opens straight away in
                            // an external viewer.
                            if (!NetworkUtils.isWifiEnabled(SB_S8500_MailBoxDetailPage.this) && !isShowToast) {
                                queryAboutConnect(m_URL);
                            } else {
                                Intent intent = new Intent();
                                intent.setAction(android.content.Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(m_URL));
                                startActivity(intent);
                                progressDismiss();
                            }
                        } else {
                            // Service-host links without out=y stay in the WebView but are probed
                            // first, like the initial load.
                            new HttpErrorCheckTask().execute(m_URL);
                        }
                    } else {
                        // m_URL의 Host가 서비스 서버가 아닌 경우
                        if (!NetworkUtils.isWifiEnabled(SB_S8500_MailBoxDetailPage.this) && !isShowToast) {
                            queryAboutConnect(m_URL);
                        } else{
                            try{
                                Intent intent = new Intent();
                                intent.setAction(android.content.Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(m_URL));
                                startActivity(intent);
                                progressDismiss();
                            } catch(Exception e){
                                Toast.makeText(SB_S8500_MailBoxDetailPage.this, "해당 앱이 설치되지 않았습니다. 설치 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                                progressDismiss();
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
            return true;
        }
    }

    /**
     * Web View의 showDialog를 alert
     */
    private class SmartBillWebChromeClient extends WebChromeClient {

        /**
         * The context argument is accepted but not stored; dialogs take their context from the
         * WebView.
         */
        SmartBillWebChromeClient(Context m_context) {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // setCancelable(false) means the dialog can only close through its button, so the
            // JsResult is always confirmed and the page's script is never left waiting.
            new AlertDialog.Builder(view.getContext()).setTitle("알림").setMessage(message).setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            }).setCancelable(false).create().show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // Maps the two buttons to confirm and cancel, so the page's confirm() returns true or
            // false; the dialog cannot be dismissed any other way.
            new AlertDialog.Builder(view.getContext()).setTitle("알림").setMessage(message).setPositiveButton("네", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            }).setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    result.cancel();
                }
            }).setCancelable(false).create().show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 percent the visible view is chosen from isWebError, so a late error status or
            // onReceivedError keeps the error layout up even after the page reports completion.
            if (newProgress == 100) {
                if(isWebError) {
                    view.setVisibility(View.GONE);
                    findViewById(R.id.id_common_net_error_rl_root).setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    findViewById(R.id.id_common_net_error_rl_root).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 페이지 이동
     * 
     * @param position
     *            이동할 공지사항 position
     */
    private void moveToNewsPage(int position) {

        // The adapter is read from the list view, so this works only in the list layout set up for
        // orgs other than SKT/SKB.
        ListView mailboxListView = (ListView) findViewById(R.id.SB_S8500_LV_MAILBOX);

        CListAdapter mailboxListAdapter = (CListAdapter) mailboxListView.getAdapter();
        SB_Data.ImageDao image = mailboxListAdapter.getItem(position);

        String strUrl = image.link_url;
        CLOG.debug("++ strUrl : [%s]", strUrl);
        
        if (strUrl != null && strUrl.trim().length() > 10) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(image.link_url);
            intent.setData(uri);
            startActivity(intent);
        }
        
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        CLOG.debug(">> onItemClick()");
        CLOG.debug("++ position : [%s]", position);
        CLOG.debug("++ id : [%s]", id);

        if(SmartbillLinkSBPP_UtillConnector.isWifiEnabled(this)) {
            moveToNewsPage(position);
        } else {
            CListAdapter mailboxListAdapter = (CListAdapter) parent.getAdapter();
            SB_Data.ImageDao image = mailboxListAdapter.getItem(position);

            String strLinkUrl = image.link_url;
            CLOG.error("link url :: " + strLinkUrl);
            if(strLinkUrl == null || !(strLinkUrl.length() > 0)) {
                return;
            }

            SB_ButtonPopup popLayout = new SB_ButtonPopup(this, new BasePopupLayout.OnPopupListener() {
                
                @Override
                public void onEventFromPopup(String strKey, int index) {
                    if(strKey.equalsIgnoreCase("POPUP_BUTTON_1")) {
                        moveToNewsPage(position);
                    } 
                }
            }, 0);
            popLayout.setTitle(getString(R.string.sb_popup_title43));
            popLayout.setContentText(getString(R.string.sb_popup_text43));
            popLayout.setButtonText(getString(R.string.sb_common_confirm), getString(R.string.sb_common_cancel));

            if(!SB_DataManager.getInstance(this).getLtePopup()){
                SB_DataManager.getInstance(this).setLtePopup(true);
                popLayout.show();
            }else{
                moveToNewsPage(position);
            }
        }
        
    }

    @Override
    public void onEventFromTitleView(int event) {
        CLOG.debug(">> onEventFromTitleView()");
        CLOG.debug("++ event : [%s]", event);

        // Event 0 closes the page; every other event is ignored.
        switch (event) {
        case 0:
            this.finish();

            break;

        default:
            break;
        }
    }
    
    /**
     * 현재 컨텐츠의 청구서 수신 확인을 요청한다
     */
    private void requestBillReadData() {
        // The content lookup runs on every call, so the request always uses the newest matching
        // row; the response comes back to onEventFromProtocol.
        CLOG.debug(">> requestBillReadData()");
        SB_Data.CntntDao cntntDao = getCurrentCntnt();
        billReceiveRequester.requestCheckBillReceive(cntntDao, this);
    }

    @Override
    public void onEventFromProtocol(SB_ProtocolDao.ResponseDao response) {
    }

    @Override
    public void initialize() {

        CLOG.debug(">> initialize()");

        appDataStore = SB_DataManager.getInstance(this);
        contentDatabase = SB_DBManager.getInstance(this);
        billReceiveRequester = SB_NetworkManager.getInstance(this);

        List<SB_Data.OrgDao> listOrgDao = appDataStore.getOrgList();

        if (listOrgDao == null || listOrgDao.size() < 1) {
            throw new IllegalStateException("##### 해당 청구회사가 없습니다 #####");

        } else {
            for (SB_Data.OrgDao org : listOrgDao) {
                if (m_strOrgCodeFromBundle.equalsIgnoreCase(org.org_code)) {

                    if(org.org_code.equals(BillerCodeEnum.SKT.getCode()) || org.org_code.equals(BillerCodeEnum.SKB.getCode()))
                    {
                        setContentView(R.layout.page_sb_s8500_mailbox_detail_webview);
                        isTBLetter = true;
                    }
                    else {
                        setContentView(R.layout.page_sb_s8500_mailbox_detail);
                        installEvent();
                        isTBLetter = false;
                    }

                    // Both steps run after setContentView, because they look up views in the
                    // chosen layout; setListMailbox also starts the web load for SKT/SKB.
                    setTitleBarLayout(org);
                    setListMailbox(org);
                    break;
                }
            }
        }
    }

    @Override
    public void installEvent() {
        CLOG.debug(">> installEvent()");
        ListView mailboxListView = (ListView) findViewById(R.id.SB_S8500_LV_MAILBOX);
        mailboxListView.setOnItemClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // With the error layout visible the page finishes, as it does at history index 1 once the
        // first page was found. Otherwise it steps back while history allows it, and finishes at
        // the start of the history. The local WebView shadows the field but refers to the same
        // view id.
        if( isTBLetter )
        {
            WebView m_WebView = (WebView)findViewById(R.id.id_webvivew_ll_contents_webview);
            WebBackForwardList mWebBackForwardList = m_WebView.copyBackForwardList();

            if(findViewById(R.id.id_common_net_error_rl_root).getVisibility() == View.VISIBLE) {
                finish();
            }
    
            if(mWebBackForwardList.getCurrentIndex() == 1 && isFirstConnectFind)
                finish();
    
            if (mWebBackForwardList.getCurrentIndex() > 0 || m_WebView.canGoBack()) {
                m_WebView.goBack();
            } else {
                finish();
            }
        }
        else
            super.onBackPressed();
    }

    /**
     * 메일박스 상세보기 페이지를 보여줄 때, 제목을 표시하기 위한 메소드
     * 
     * @param org
     *            청구회사 객체 정보
     */
    private void setTitleBarLayout(SB_Data.OrgDao org) {
        CLOG.debug(">> setTitleBarLayout()");

        FrameLayout layout = (FrameLayout) findViewById(R.id.SB_S8500_FL_TOP);

        // Title Bar Layout
        SB_TitleBarLayout titleLayout = new SB_TitleBarLayout(this, 1, this);
        // Left soft key 0 matches event 0, which onEventFromTitleView treats as finish.
        titleLayout.setLeftSoftKey(0);

        String orgName = "";

        // Only SKT and SKB get a "T " or "B " prefix before the mailbox title; any other org
        // leaves the title empty.
        if (org.org_code.equals(BillerCodeEnum.SKT.getCode()))
            orgName = "T " + getString(R.string.sb_s8400_title_mailbox);
        else if(org.org_code.equals(BillerCodeEnum.SKB.getCode()))
            orgName = "B " + getString(R.string.sb_s8400_title_mailbox);

        titleLayout.setTitleText(orgName);

        layout.addView(titleLayout);
    }

    /**
     * 메일박스 상세보기 페이지를 보여줄 때, 부제목을 표시하기 위한 메소드
     * 
     * @param org
     */
    private void setMailboxSubtitle(SB_Data.OrgDao org) {
        CLOG.debug(">> setMailboxSubtitle()");
        CLOG.debug("++ org : [%s]", org);

        // The subtitle is the org's display name followed by a fixed suffix, shown in the list
        // layout's subtitle view.
        String subTitle = org.org_name + " 이벤트&혜택";
        TextView tvSubtitle = (TextView) findViewById(R.id.SB_S8500_TV_SUBTITLE);
        tvSubtitle.setText(subTitle);
    }

    /**
     * 청구회사에 맞는 메일함 URL을 설정하기 위한 메소드
     * 
     * @param org
     *            청구회사 객체 정보
     */
    private void setListMailbox(SB_Data.OrgDao org) {
        CLOG.debug(">> setListMailbox()");
        CLOG.debug("++ org : [%s]", org);

        // Keeps the app's shared-preference manager in the field, which is used to read the stored
        // req_svc_num service number.
        sharedPrefsManager = ((EbillApp) (SB_S8500_MailBoxDetailPage.this.getApplication())).getSharedPrefsInstance();

        // The version name is trimmed so stray whitespace does not reach the query string, which
        // always ends with os_type=android.
        String queryString = "&app_version=" + TBUtil.getApplicationVersionName(this).trim()
                + "&os_type=android";

        if (org.org_code.equals(BillerCodeEnum.SKT.getCode())) {
            
            CLOG.debug("++ SKT!!!");
            // Builds only the path and query; setRegisterWebview later prefixes the scheme and
            // host. co_cl_cd=T marks this biller, while the SKB branch uses B. An unset service
            // number yields an empty svc_mgmt_num value. For other orgs m_URL is left unset and no
            // web setup starts.
            m_URL = "/mobileweb/common/op.html?cd=03&svc_mgmt_num=" + sharedPrefsManager.getSharedValueByString("req_svc_num", "") + "&co_cl_cd=T&tab=n" + queryString;
            checkCutOut();

        } else if (org.org_code.equals(BillerCodeEnum.SKB.getCode())) {
            
            CLOG.debug("++ SKB!!!");
            m_URL = "/mobileweb/common/op.html?cd=03&svc_mgmt_num=" + sharedPrefsManager.getSharedValueByString("req_svc_num", "") + "&co_cl_cd=B&tab=n" + queryString;
            checkCutOut();
        }
    }

    /**
     * 메일함이 없을 때 no mail image 출력
     */
    private void showNoMail() {
        // Swaps the list for the empty-mailbox layout; it needs the list layout to be the current
        // content view.
        CLOG.debug(">> showNoMail()");

        ListView mailboxListView = (ListView) findViewById(R.id.SB_S8500_LV_MAILBOX);
        mailboxListView.setVisibility(View.GONE);

        RelativeLayout noMailboxLayout = (RelativeLayout) findViewById(R.id.SB_S8500_RL_NO_MAILBOX);
        noMailboxLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Serves image rows to the mailbox list. getItem returns null for a null or empty list instead
     * of throwing, while getView indexes the list directly.
     */
    private class CListAdapter extends ArrayAdapter<SB_Data.ImageDao> {
        private Context m_context = null;
        private List<SB_Data.ImageDao> m_listItem = null;

        public CListAdapter(Context context, List<SB_Data.ImageDao> objects, int textViewResourceId) {
            super(context, textViewResourceId, objects);

            this.m_context = context;
            this.m_listItem = objects;
        }

        @Override
        public SB_Data.ImageDao getItem(int position) {
            if (m_listItem == null || m_listItem.size() < 1) {
                return null;
            } else {
                return m_listItem.get(position);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CLOG.debug(">> getView()");

            View v = convertView;

            // Recycled row views are reused; only new rows are inflated.
            if (v == null) {
                LayoutInflater inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.list_item_sb_s8500_mailbox, null);
            }

            SB_Util.setGlobalFont(m_context, (ViewGroup) v);

            SB_Data.ImageDao item = m_listItem.get(position);

            ImageView imageView = (ImageView) v.findViewById(R.id.SB_S8500_IV_MAILBOX);

            if (item.binary != null && item.binary.length > 0) {

                // The decoded bitmap is copied as a mutable ARGB_8888 bitmap for the ImageView,
                // and the original is recycled right away. Rows with no bytes keep whatever image
                // a recycled view already showed.
                Bitmap originalBitmap = BitmapFactory.decodeByteArray(item.binary, 0, item.binary.length);
                imageView.setImageBitmap(originalBitmap.copy(Bitmap.Config.ARGB_8888, true));
                originalBitmap.recycle();
            }

            return v;
        }
    }

    private SharedPrefManager sharedPrefsManager = null;

    /**
     * Uses the same one-time LTE-popup flag as onItemClick. The first time it shows the prompt,
     * whose confirm opens m_URL externally. After that it opens m_URL directly. The strUrl
     * argument is not read: m_URL is used, and callers pass that same value. The overlay is
     * dismissed in either case, since the WebView is not loading anything.
     */
    private void queryAboutConnect(String strUrl) {
        LOG.debug(">> queryAboutConnect");

        AlertDialog.Builder adb = new AlertDialog.Builder(SB_S8500_MailBoxDetailPage.this);
        adb.setTitle("무선 네트워크 접속");
        adb.setMessage(R.string.sb_popup_text43);
        adb.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(m_URL));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(SB_S8500_MailBoxDetailPage.this, "해당 앱이 설치되지 않았습니다. 설치 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        adb.setNegativeButton("취소", null);
        AlertDialog ad1 = adb.create();

        if (!SB_DataManager.getInstance(this).getLtePopup()) {
            SB_DataManager.getInstance(this).setLtePopup(true);
            ad1.show();
        } else {
            try {
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.setData(Uri.parse(m_URL));
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(SB_S8500_MailBoxDetailPage.this, "해당 앱이 설치되지 않았습니다. 설치 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
            }
        }

        progressDismiss();
    }

    @Override
    protected void onLoadWindow() {
        CLOG.debug(">> onLoadWindow()");

        try {
            // The intent extras feed initialize; throwing when both are null, or any later
            // exception, ends in finish().
            Intent intent = getIntent();
            m_strOrgCodeFromBundle = intent.getStringExtra("BUNDLE_KEY_ORG_CODE");
            m_strCntntKey = intent.getStringExtra("BUNDLE_KEY_CNTNT_KEY");
            
            CLOG.debug("m_strOrgCodeFromBundle : "+m_strOrgCodeFromBundle +", m_strCntntKey : "+m_strCntntKey);
            
            if (m_strOrgCodeFromBundle == null && m_strCntntKey == null) {
                throw new Exception("##### 존재하지 않는 ORG 번들키 입니다 #####");
            }

            initialize();
            
        } catch (Exception e) {
            CLOG.error(e);
            finish();
        }

    }
    
    /**
     * 로딩 화면을 닫는다
     */
    private void progressDismiss() {
        // The overlay reference is dropped after hiding, so the next progressShow builds and
        // attaches a fresh SB_LoadingLayout.
        if(progressLayout!=null && progressLayout.getVisibility() == View.VISIBLE) {
            progressLayout.setVisibility(View.GONE);
            progressLayout = null;
        }
    }
    
    private void progressShow() {
        // At most one overlay exists at a time: a call while one is held does nothing, however
        // many pages start loading.
        if(progressLayout==null) {
            progressLayout = new SB_LoadingLayout(m_Context, (Activity) m_Context);
            ((Activity) m_Context).addContentView(progressLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 새로운 페이지로 이동하거나 요청한 웹뷰 url에 출력이 필요한 형식이 아닌 경우 브라우저 열고
     * WebView를 Load 하기 위해 설정
     *
     * @param webView
     */
    private void setRegisterWebview(WebView webView) {
        LOG.debug(">> setRegisterWebview()");
        // JavaScript is enabled for the page's script and alert/confirm dialogs, which the chrome
        // client turns into native dialogs. LOAD_NO_CACHE makes every load fetch from the network,
        // so the probe and the WebView see the same server state.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setSupportZoom(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new SmartBillWebViewClient());
        webView.setWebChromeClient(new SmartBillWebChromeClient(m_Context));

        if (ServerConfig.isRealServer_V3()) {
        }

        m_URL = "http://mobile-billing.example" + m_URL;
        
        m_FirstURL = m_URL;
        
        // The overlay is shown before the probe starts, so it covers the time until onPostExecute
        // either loads the page or shows the error layout.
        progressShow();
        new HttpErrorCheckTask().execute(m_URL);
    }
}
