/*
 * Shows the user's received bills for one month, read from the local database, and lets the user
 * filter them, delete checkable entries, open a bill's detail page and fetch bills that have not
 * been received yet. Every reload follows the same path: refreshBillList or
 * refreshFilteredBillList queries the database into billList, then posts RefreshListTask to
 * mHandler, which wraps each row in a BillItem and installs a new BillListAdapter. Popup answers
 * come back through onEventFromPopup, keyed by the POPUP_KIND tag given when each popup was built,
 * and server replies arrive in onEventFromProtocol. The static counters m_nRecvCntnt, m_nSuccess
 * and m_nFail are shared by every instance; isReceiveBillIng reads them to refuse a new fetch
 * while a batch download is still open. The filter runs in two steps: pick billers in step 1, then
 * pick a month range and, for the SKT and SKB codes, a type and a line in step 2.
 */
package com.skt.smartbill.page.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.skt.smartbill.R;
import com.skt.smartbill.common.OrgEnum;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.common.code.RequestCodeEnum;
import com.skt.smartbill.common.code.ResultCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.IBillProtocolDao.GetBillInfo.RequestGetBillInfo;
import com.skt.smartbill.data.dao.IBillProtocolDao.GetNoRecvBillList.ResponzeGetNoRecvBillList;
import com.skt.smartbill.data.dao.IBillProtocolDao.GetPayList.ResponseGetPayList;
import com.skt.smartbill.data.dao.IBillProtocolDao.GetReissueBill.ResponseGetReissueBill;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dao.SB_Data.CntntBillDao;
import com.skt.smartbill.data.dao.SB_Data.CntntDao;
import com.skt.smartbill.data.dao.SB_Data.NoRecvCntntDao;
import com.skt.smartbill.data.dao.SB_Data.OrgDao;
import com.skt.smartbill.data.dao.SB_Data.PayCntntDao;
import com.skt.smartbill.data.dao.SB_ProtocolDao.ResponseDao;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.databinding.FragmentMyBillRcvListBinding;
import com.skt.smartbill.ebill.com.skt.smartbill.commoninterface.IntroInterface;
import com.skt.smartbill.ebill.com.skt.smartbill.commoninterface.TBDoingInterface;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.ebill.com.skt.smartbill.util.SpUtil;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBDoingWithCheckBlock;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBIntroHandler;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBUtil;
import com.skt.smartbill.network.SB_DownLoader;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.SB_Protocol;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.BaseFragment;
import com.skt.smartbill.page.SB_S0003_GNBBillDetailPage;
import com.skt.smartbill.page.SB_S0013_NameCheckPage;
import com.skt.smartbill.page.SB_S0201_CertifyUserPage;
import com.skt.smartbill.page.SB_S9810_WebOrgPage;
import com.skt.smartbill.page.common.MonthCalendarDialog;
import com.skt.smartbill.page.common.SBPPSpinnerDialog;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.shared.SmartbillLinkSBPP_PageConnector;
import com.skt.smartbill.shared.SmartbillLinkSBPP_ServiceConnector;
import com.skt.smartbill.shared.SmartbillLinkSBPP_UtillConnector;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * [S3120] 청구서 목록
 */
public class MyBillRcvListFragment extends BaseFragment implements OnClickListener, OnItemClickListener,
        SB_Const, OnProtocolListener, MyPage.OnBackPressedListener, BasePopupLayout.OnPopupListener {

    /**
     * Set in onCreateView. Every other method reaches its views through this field, so it must not
     * be used before onCreateView has run.
     */
    private FragmentMyBillRcvListBinding binding;


    /**
     * Read from the arguments. When it is non-empty, refreshBillList limits each unfiltered query
     * to this one org, and initialize seeds selectedOrgCodes with it.
     */
    private String orgCode = null;                    // APP 최초 실행 시 넘어온 기관코드
    private String unusedText = null;
    /**
     * Controls whether rows draw checkboxes in BillListAdapter.getView. While it is true,
     * onItemClick opens nothing and onBackPressed leaves the mode before doing anything else.
     */
    private boolean isDeleteMode = false;            //삭제모드
    /**
     * When true, initialize either asks the server for the non-received bill list or, if a batch
     * is still downloading, shows a blocking popup instead.
     */
    private boolean isThisMonthTab = false;            //이달의 청구서 탭에서 접속
    private SB_DataManager dataManager = null;
    private SB_DBManager dbManager = null;
    private SB_NetworkManager networkManager = null;

    /**
     * Filled from the ResponzeGetNoRecvBillList reply. A background thread reads it when the user
     * confirms the popup, and each entry becomes one RequestGetBillInfo download.
     */
    List<NoRecvCntntDao> noRecvList = null;        //미수신 청구서 리스트
    /**
     * Raw rows from the last database query. Every refresh replaces it, and RefreshListTask reads
     * it on the handler thread; a null value is turned into an empty list there.
     */
    List<CntntBillDao> billList = null;    //청구서 리스트

    List<PayCntntDao> payList = null;    //납부완료 청구서 리스트

    /**
     * Built by RefreshListTask in the same order as the adapter items, so onItemClick can index it
     * directly with the list position.
     */
    List<BillItem> billItems = null;    //청구서 아이템 리스트
    HashMap<String, List<BillItem>> billItemGroups = null;

    /**
     * Becomes true only when a ResponseGetReissueBill reply carries the OK result code, and false
     * for any other reply of that kind; isReissue() exposes it.
     */
    private boolean isReissuable = false;    //재발행 가능 여부

    /**
     * These tags are passed to SB_ButtonPopup and echoed back to onEventFromPopup so it can tell
     * which dialog answered. Popups whose answer is ignored are built with -1 or 0.
     */
    public static final int POPUP_KIND_NORECEIVED = 100;        //미수신 팝업
    public static final int POPUP_KIND_DELETE = 200;            //삭제 팝업
    public static final int POPUP_KIND_DATE = 300;                //날짜 팝업
    public static final int POPUP_KIND_MEMBER = 400;            //회원 팝업

    /**
     * When a popup with this tag answers, onEventFromPopup sends the host activity back to its
     * main page.
     */
    public static final int POPUP_WEB_BILL = 500;

    public static final int POPUP_CAL_SELECT_MONTH = 600;
    public static final int POPUP_CAL_START_MONTH = 601;
    public static final int POPUP_CAL_END_MONTH = 602;

    /**
     * Static, so every instance shares them. They are public, so code outside this class can
     * advance them. Confirming the non-received popup resets the success and failure counts to 0,
     * and isReceiveBillIng compares their sum with m_nRecvCntnt.
     */
    public static int m_nRecvCntnt = 0;        //수신 받아야 할 청구서 건수
    public static int m_nSuccess = 0;        //수신 성공 처리 건수
    public static int m_nFail = 0;            //수신 실패 처리 건수
    public static int m_nPayCntnt = 0;    //납부완료 처리 건수
    /**
     * When onEventFromProtocol gets a null response, it branches on this value: 1 sets the pay
     * flag to "E" and reloads, 4 only closes the loading dialog, and any other value shows the
     * common network error. isReceiveBillIng sets it back to 0.
     */
    private static int payResultState;    // 0 = 응답수신 완료, 3 = 처리 완료 , 1 = 요청했지만 아직 응답 안옴, 4 = 무응답
    private static int unusedState;

    /**
     * Built by setupTypeSpinner and setupMdnSpinner and null until then, so the click handlers and
     * onBackPressed check for null before using them.
     */
    private SBPPSpinnerDialog typeSpinnerDialog;
    private SBPPSpinnerDialog mdnSpinnerDialog;

    /**
     * Kept index-aligned with the names shown in typeSpinnerDialog, so the position the spinner
     * reports selects the matching group.
     */
    private ArrayList<TypeGroup> typeGroups; // 키값(코드값) 리스트

    /**
     * Kept index-aligned with the labels given to mdnSpinnerDialog, so a selected position maps
     * back to its line.
     */
    private ArrayList<MdnItem> mdnItems;        // 청구사가 휴대폰번호일때 필요

    /**
     * These use the same numbers that billerKind holds for other orgs, SKT and SKB.
     */
    public static final int SORT_TYPE_COMMON = 1;
    public static final int SORT_TYPE_SKT = 2;
    public static final int SORT_TYPE_SKB = 3;

    /**
     * Returns the value set by the last reissue reply, or false if no such reply has arrived yet.
     */
    public boolean isReissue() {
        return isReissuable;
    }

    /**
     * Holds a yyyyMM string: month index 2 of year Y formats as Y followed by 03. When it is
     * empty, refreshBillList, refreshFilteredBillList and setDateControllerText fill it from
     * calendar.
     */
    public String m_selectYearMonth = "";    //화면에 보여지는 월

    /**
     * Hold the month range of the last query. The previous and next month buttons step from these
     * values, and the next-month button is disabled once the end reaches the current month.
     */
    private String queryStartMonth = "";
    private String queryEndMonth = "";

    /**
     * A null bundle leaves the arguments unset, so onCreateView keeps every field at its default.
     */
    public static MyBillRcvListFragment newInstance(Bundle bundle) {
        MyBillRcvListFragment myBillRcvListFragment = new MyBillRcvListFragment();
        if (bundle != null) {
            myBillRcvListFragment.setArguments(bundle);
        }
        return myBillRcvListFragment;
    }

    /**
     * Reads the start options before setup. Missing keys give null or false, and a missing invoice
     * month leaves m_selectYearMonth null, which is later filled from the calendar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_bill_rcv_list, container, false);

        Bundle bundle = getArguments();
        CLOG.debug("onCreateView, bundle:" + bundle);
        if (bundle != null) {
            orgCode = bundle.getString("BUNDLE_KEY_ORG_CODE");
            isDeleteMode = bundle.getBoolean("BUNDLE_KEY_IS_DELETE_MODE : boolean", false);
            isThisMonthTab = bundle.getBoolean("BUNDLE_KEY_IS_THISMONTH_TAB", false);
            m_selectYearMonth = bundle.getString("BUNDLE_KEY_INVO_DT");
            isSktFamily = bundle.getBoolean("BUNDLE_KEY_SKT_FMLY_YN", false);
        }

        // Each time the view is created, a stored pay flag of "E" is switched to "Y".
        // onEventFromProtocol later treats "Y" with an OK pay reply as finished and sets the flag
        // back to "E".
        if (SB_DataManager.getInstance(mContext).getPayData().equalsIgnoreCase("E")) {
            SB_DataManager.getInstance(mContext).setPayData("Y");
            CLOG.debug(">> getPayData m_payFlag 2 :: [%s]", SB_DataManager.getInstance(mContext).getPayData());

        }

        // If any step of setup throws, the exception is swallowed and the remaining steps are
        // skipped, but the root view is still returned.
        try {
            initialize();
            installEvent();
        } catch (Exception e) {
        }
        return binding.getRoot();
    }

    public void initialize() {
        CLOG.debug(">> initialize()");

        // The three managers are shared singletons looked up by context. calendar starts at the
        // current time and supplies the default month.
        dataManager = SB_DataManager.getInstance(mContext);
        dbManager = SB_DBManager.getInstance(mContext);
        networkManager = SB_NetworkManager.getInstance(mContext);
        calendar = Calendar.getInstance();

        if (isThisMonthTab) {
            // 현재 송수신 중이고, 아직 응답을 받지 못한 상태이면 블럭하자
            if (isReceiveBillIng()) {
                // While a batch download is open, this popup is shown and initialize returns
                // early, which also skips seeding the org filter, setting the date label and
                // installing the long-click listener.
                SB_ButtonPopup alert = new SB_ButtonPopup(mContext, null, -1);
                alert.setTitle(mContext.getString(R.string.sb_will_title));
                alert.setContentText(mContext.getString(R.string.sb_common_receiving_bill));
                alert.setButtonText(mContext.getString(R.string.sb_common_confirm));
                alert.show();
                return;
            } else {
                // This request is asynchronous; its reply reaches onEventFromProtocol as a
                // ResponzeGetNoRecvBillList.
                networkManager.requestGetNoRecvBillList(this);
            }
        }

        // Seeds the filter with the start org so that setDeleteMode re-queries that org.
        // refreshBillList later sets the list back to null.
        if (orgCode != null && !orgCode.isEmpty()) {
            if (selectedOrgCodes == null) {
                selectedOrgCodes = new ArrayList<String>();
            }
            selectedOrgCodes.clear();
            selectedOrgCodes.add(orgCode);
        }

        setDateControllerText();

        // A long press toggles delete mode, and the toggle re-queries and redraws the list only
        // when an org filter is set.
        binding.list.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                setDeleteMode(!isDeleteMode);
                return false;
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Checks run in a fixed order: delete mode, then sort step 1, then sort step 2, then the
        // two spinner dialogs. Returning true consumes the back press, and false leaves it to the
        // host.
        if (isDeleteMode) {
            setDeleteMode(!isDeleteMode);
            return true;
        }

        // Closing step 1 brings the list back and clears the picked orgs, so the next time step 1
        // opens, no row starts selected.
        if (binding.lySortSetp1.getVisibility() == View.VISIBLE) {
            binding.lySortSetp1.setVisibility(View.GONE);
            binding.lyListRoot.setVisibility(View.VISIBLE);
            if(selectedOrgs != null ) {
                selectedOrgs.clear();
            }
            return true;
        } else if (binding.lySortSetp2.getVisibility() == View.VISIBLE) {
            // step2 상태라면 step1로 이동
            binding.lySortSetp2.setVisibility(View.GONE);

            // Rebuilds step 1 from step 2. The rows read selectedOrgs when they draw, and it is
            // cleared right after, so they appear unselected and the step-1 confirm button stays
            // disabled.
            showSortStep1();
            if(selectedOrgs != null ) {
                selectedOrgs.clear();
            }

            return true;
        } else if (typeSpinnerDialog != null && typeSpinnerDialog.isShowing()) {
            typeSpinnerDialog.dismiss();
            return true;
        } else if (mdnSpinnerDialog != null && mdnSpinnerDialog.isShowing()) {
            mdnSpinnerDialog.dismiss();
            return true;
        }

        return false;
    }

    /**
     * 각 컴포넌트에 이벤트를 추가한다
     */
    public void installEvent() {
        // The fragment is the single click listener for all of these views, and onClick tells them
        // apart by view id. The empty biller name makes the default label appear.
        CLOG.debug(">> installEvent()");
        if (binding.list != null) {
            binding.list.setOnItemClickListener(this);
        }
        setBillerName("");

        binding.lyListDate.setOnClickListener(this);

        binding.btnSort.setOnClickListener(this);
        // step1
        binding.btnSelectStep1Org.setOnClickListener(this);

        binding.btnCalStart.setOnClickListener(this);
        binding.btnCalEnd.setOnClickListener(this);
        binding.btnSelectStep2Sort.setOnClickListener(this);

        // Select-all only changes selectable rows, meaning SKT and SKB bills, then calls
        // notifyDataSetChanged so getView rebinds each checkbox. The cast assumes RefreshListTask
        // has already installed a BillListAdapter.
        binding.cbAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!binding.cbAll.isChecked()) {
                    for (BillItem bi : ((BillListAdapter) binding.list.getAdapter()).items) {
                        if (bi.isSelectable) {
                            bi.isChecked = false;
                        }
                    }
                    ((BillListAdapter) binding.list.getAdapter()).notifyDataSetChanged();
                } else {
                    for (BillItem bi : ((BillListAdapter) binding.list.getAdapter()).items) {
                        if (bi.isSelectable) {
                            bi.isChecked = true;
                        }
                    }
                    ((BillListAdapter) binding.list.getAdapter()).notifyDataSetChanged();
                }
            }
        });
        binding.btnDelete.setOnClickListener(this);
        binding.bntNotReceived.setOnClickListener(this);

        binding.lySelectedBillerMdn.setOnClickListener(this);
        binding.lySelectedType.setOnClickListener(this);

        binding.btnPreMonth.setOnClickListener(this);
        binding.btnNextMonth.setOnClickListener(this);

    }

    /**
     * Popup에서 반환값이 전달된다.
     *
     * @param sEvent     반환되는 이벤트
     * @param nTag        팝업을 띄울 때 지정한 Tag값
     */
    @Override
    public void onEventFromPopup(String sEvent, int nTag) {
        // Dispatches on the tag the popup was built with. Popups with tag -1 or 0 fall through
        // every branch and do nothing.
        CLOG.debug(">> onEventFromPopup()");
        CLOG.debug("++ message : [%s]", sEvent);
        CLOG.debug("++ nTag : [%s]", nTag);
        if (nTag == POPUP_KIND_NORECEIVED) {
            // An empty or null list does nothing. Otherwise the success and failure counters are
            // reset, so isReceiveBillIng reports a batch as open until results for all
            // m_nRecvCntnt bills come in.
            if (noRecvList != null && noRecvList.size() > 0) {
                m_nSuccess = 0;
                m_nFail = 0;

                // Runs on a new thread: one RequestGetBillInfo per non-received entry, each
                // carrying the current member's ids, is queued into a single SB_DownLoader, which
                // the network manager then runs.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SB_DownLoader downLoader = new SB_DownLoader(networkManager);
                        SB_DataManager dataManager = SB_DataManager.getInstance(mContext);
                        SB_Protocol protocol = null;
                        for (NoRecvCntntDao noRecv : noRecvList) {
                            RequestGetBillInfo reqGetBillInfo = new RequestGetBillInfo();
                            reqGetBillInfo.cust_id = dataManager.getMemberDao().cust_id;
                            reqGetBillInfo.cust_code = dataManager.getMemberDao().cust_code;
                            reqGetBillInfo.org_code = noRecv.org_code;
                            reqGetBillInfo.cntnt_code = noRecv.cntnt_code;
                            reqGetBillInfo.cntnt_schd_code = noRecv.cntnt_schd_code;
                            reqGetBillInfo.seq_num = noRecv.seq_num;
                            reqGetBillInfo.req_yn = noRecv.req_yn;
                            reqGetBillInfo.tmpl_id = noRecv.tmpl_id;

                            protocol = new SB_Protocol(mContext, reqGetBillInfo);
                            downLoader.addProtocol(protocol);
                        }

                        networkManager.excuteDownLoader(downLoader);
                    }
                }).start();
            }
        } else if (nTag == POPUP_KIND_DELETE) {
            // Only the first button deletes. The loading dialog shown here is closed by the
            // reload's RefreshListTask, which runs only when at least one checked row was
            // collected.
            if (sEvent.equals("POPUP_BUTTON_1")) {
                showLoadingDialog();

                BillListAdapter adapter = ((BillListAdapter) binding.list.getAdapter());
                List<CntntBillDao> deleteBillList = new ArrayList<CntntBillDao>();
                for (int i = 0, size = adapter.getCount(); i < size; i++) {
                    BillItem item = (BillItem) adapter.getItem(i);
                    if (item.isChecked) {
                        deleteBillList.add(item.billDao);
                    }
                }
                if (deleteBillList.size() > 0) {
                    for (CntntBillDao delCntnt : deleteBillList) {
                        // Only SKT and SKB bills are deleted. The stored bill file under the app
                        // files directory is removed only when the database reports that the row
                        // was deleted.
                        if (delCntnt.org_code.equalsIgnoreCase(OrgEnum.SKT.getOrgCode()) || delCntnt.org_code.equalsIgnoreCase(OrgEnum.SKB.getOrgCode())) {
                            DBManager dbManager = new DBManager(mContext);
                            boolean result = dbManager.BillDeleteData(delCntnt.cntnt_key);

                            CLOG.info(">> result:" + result);

                            if (result) {
                                File delFile = new File(mContext.getFilesDir(), delCntnt.file_url);
                                if (delFile.exists()) {
                                    delFile.delete();
                                }
                            }
                        }
                    }
                    // The main bill list is refreshed as well, so the other screen stops showing
                    // the deleted bills.
                    refreshBillList(true);
                    SmartbillLinkSBPP_PageConnector.mainBillListRefresh(mActivity);
                }
            }
        } else if (nTag == POPUP_KIND_DATE) {
            // Expects the event to start with year and month separated by "-". Calendar months
            // start at 0, so "Y-03" sets month index 2, on day 1.
            String[] arrStringDate = sEvent.split("-");
            calendar.set(Integer.parseInt(arrStringDate[0]), Integer.parseInt(arrStringDate[1]) - 1, 1);

            // The label and the query both read m_selectYearMonth, which takes its value from
            // calendar only while it is empty.
            setDateControllerText();
            refreshBillList(true);
        } else if (nTag == POPUP_KIND_MEMBER) {
            // The first button opens the name-check page with CERT_TYPE "R".
            if (sEvent.equals("POPUP_BUTTON_1")) {
                Bundle bundle = new Bundle();
                bundle.putString("CERT_TYPE", "R");

                Intent intent = new Intent(mContext, SB_S0013_NameCheckPage.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else if (nTag == POPUP_WEB_BILL) {
            mActivity.goMainPage(null);
        }
    }

    /**
     * 백그라운드에 요청된 Protocol에서 호출된다.
     *
     * @param response    요청한 Protocol의 Response
     */
    @Override
    public void onEventFromProtocol(ResponseDao response) {
        // Every branch that does not return ends in the reload at the bottom. A null response with
        // payResultState 1 therefore reloads twice, once in its own branch and once at the end.
        CLOG.info(">> onEventFromProtocol()");
        CLOG.info("++ response : [%s]", response);
        if (response == null) {
            CLOG.info("++ ResponseGetPayList is : [%s]", response instanceof ResponseGetPayList);
            CLOG.info("++ m_isPayResult is : [%s]", payResultState);
            if (payResultState == 1) {
                SB_DataManager.getInstance(mContext).setPayData("E");
                payResultState = 3;    //처리완료
                refreshBillList(true);
            } else if (payResultState == 4) {
                dismissLoadingDialog();
                return;
            } else {
                dismissLoadingDialog();
                NetworkUtils.showCommonNetworkError(mActivity, null, -1);
                return;
            }
        } else if (response instanceof ResponzeGetNoRecvBillList) {
            CLOG.info("-- 미수신 청구서 리스트!!!! ");

            // A non-received reply marks the pay state as answered, then shows a count popup
            // tagged POPUP_KIND_NORECEIVED. With a count of 0 the popup still carries the tag, but
            // onEventFromPopup ignores an empty list.
            payResultState = 0;
            dismissLoadingDialog();
            noRecvList = null;
            noRecvList = ((ResponzeGetNoRecvBillList) response).listNoRecvCntnt;
            if (noRecvList != null) {
                m_nRecvCntnt = noRecvList.size();
                CLOG.info("-- 미수신 청구서 개수 = %d개 ", m_nRecvCntnt);
                SB_ButtonPopup popup = new SB_ButtonPopup(mContext, this, POPUP_KIND_NORECEIVED);
                popup.setTitle(mContext.getString(R.string.sb_will_title));
                if (m_nRecvCntnt <= 0)
                    popup.setContentText(mContext.getString(R.string.sb_popup_no_received_bill));
                else
                    popup.setContentText(String.format(mContext.getString(R.string.sb_popup_noreceived_bill_count), Integer.valueOf(m_nRecvCntnt)));
                popup.setButtonText(mContext.getString(R.string.sb_common_confirm));

                // The popup is skipped while the host activity is finishing, so it is never
                // attached to a window that is closing.
                if (!mActivity.isFinishing()) {
                    popup.show();
                }
            } else {
                // A null list gets a popup with no listener, and the method returns without
                // reloading.
                SB_ButtonPopup popup = new SB_ButtonPopup(mContext, null, 0);
                popup.setTitle(mContext.getString(R.string.sb_will_title));
                popup.setContentText(mContext.getString(R.string.sb_popup_no_received_bill));
                popup.setButtonText(mContext.getString(R.string.sb_common_confirm));

                if (!mActivity.isFinishing()) {
                    popup.show();
                }
                return;
            }
        } else if (response instanceof ResponseGetReissueBill) {
            CLOG.info("--재발행 가능월 조회!!!! ");
            ResponseGetReissueBill getReissueBill = (ResponseGetReissueBill) response;
            // Any result code other than OK clears the flag, so only a successful reply allows
            // reissue.
            if (ResultCodeEnum.OK.getCode().equals(getReissueBill.result_code)) {
                isReissuable = true;
            } else {
                isReissuable = false;
            }
        } else if (response instanceof ResponseGetPayList) {
            CLOG.info("--납부완료 청구서 리스트!!!! ");
            dismissLoadingDialog();

            ResponseGetPayList responseGetPayList = (ResponseGetPayList) response;

            payList = null;
            payList = responseGetPayList.listPayCntnt;

            // An OK reply with no list, or any reply while the pay flag is "Y", marks the pay step
            // done and resets the flag to "E". A non-OK reply is always marked done. An OK reply
            // with a list and a flag other than "Y" leaves the state unchanged.
            if (ResultCodeEnum.OK.getCode().equals(responseGetPayList.result_code)) {
                if (payList == null || SB_DataManager.getInstance(mContext).getPayData().equalsIgnoreCase("Y")) {
                    payResultState = 3;    //처리완료
                    SB_DataManager.getInstance(mContext).setPayData("E");
                }
            } else {
                payResultState = 3;    //처리완료
                SB_DataManager.getInstance(mContext).setPayData("E");
            }
        }

        // A new query runs and the loading dialog shows until RefreshListTask closes it.
        refreshBillList(true);
    }

    /**
     * Taps are ignored in delete mode. Otherwise the row's bill is routed by org code: SKT and SKB
     * open their own detail pages, sbpp_type "F" opens a web gateway page, and every other bill
     * goes through certification or straight to the detail page.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CLOG.debug(">> onChildClick()");
        CLOG.debug("++ view : [%s]", view);
        CLOG.debug("++ Position : [%s]", position);

        if (!isDeleteMode) {
            // billItems has the same order as the adapter items, because both are built from the
            // same list in RefreshListTask.
            CntntBillDao cntnt = billItems.get(position).billDao;

            CLOG.debug("++ 선택한 청구서 KEY : [%s]", cntnt.cntnt_key);
            CLOG.debug("++ cntnt.org_code : [%s]", cntnt.org_code);

            // skt, skb 기관 이라면
            if (OrgEnum.SKT.getOrgCode().equalsIgnoreCase(cntnt.org_code)) {
                SmartbillLinkSBPP_PageConnector.setS_bFragSBPP(1);
                SmartbillLinkSBPP_PageConnector.startSKTEbillDetailPage(mContext, cntnt.cntnt_code);
            } else if (OrgEnum.SKB.getOrgCode().equalsIgnoreCase(cntnt.org_code)) {
                SmartbillLinkSBPP_PageConnector.setS_bFragSBPP(1);
                SmartbillLinkSBPP_PageConnector.startSKBEbillDetailPage(mContext, cntnt.cntnt_code);
            } else if (cntnt.sbpp_type.equalsIgnoreCase("F")) {
                // The web bill needs the network, so when offline the common error is shown and
                // nothing is opened.
                if (SB_Util.isOffLine(mContext)) {
                    NetworkUtils.showCommonNetworkError(mActivity, null, -1);
                    return;
                }

                String URL = "/appBill/fnuMbillUrlGateway.do";
                String ORG_ID = cntnt.org_id;
                String CUST_CODE = dataManager.getMemberDao().cust_code;
                String OS_TYPE = "A";
                String BILL_ID = cntnt.bill_id;
                String PATTERN_YN;
                // PATTERN_YN is "Y" only when the stored login-pattern value is longer than four
                // characters; a missing value defaults to "" and gives "N".
                if (SB_SharedPrefManager.getInstance(mContext).getSharedValueByString("SP_KEY_OF_LOGIN_PATTERN", "").length() > 4) {
                    PATTERN_YN = "Y";
                } else {
                    PATTERN_YN = "N";
                }

                Map<String, String> map = new HashMap<String, String>();
                map.put("ORG_ID", ORG_ID);
                map.put("CUST_CODE", CUST_CODE);
                map.put("OS_TYPE", OS_TYPE);
                map.put("BILL_ID", BILL_ID);
                map.put("PATTERN_YN", PATTERN_YN);

                // If encoding the parameters fails, param stays "" and the web page still opens,
                // without parameters.
                String param = "";
                try {
                    param = SB_Util.addParameters(map);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                CLOG.debug("++ url :" + URL);
                CLOG.debug("++ param :" + param);

                Bundle bundle = new Bundle();
                bundle.putString("URL", URL);
                bundle.putString("TITLE", "");
                bundle.putString("PARAM", param);

                Intent intent = new Intent(mContext, SB_S9810_WebOrgPage.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_KEY_CNTNT_KEY", cntnt.cntnt_key);
                bundle.putString("BUNDLE_KEY_TEMPLATE_VERSION", cntnt.template_version);
                bundle.putString("BUNDLE_KEY_TEMPLATE_ID", cntnt.tmpl_id);
                bundle.putString("BUNDLE_KEY_TEMPLATE_URL", cntnt.template_url);

                // 기관별 암호화 타입이 없으면 C로 처리한다.
                String encryptType = cntnt.enc_key_type;
                CLOG.error("cntnt.enc_key_type :: " + encryptType);
                // Keys types "R" and "C", including the default, always go through the
                // certification page, and its result returns to onActivityResult under request
                // code S0200.
                if (encryptType == null || encryptType.equals("")) {
                    encryptType = "C";
                }
                bundle.putString("BUNDLE_KEY_ENC_KEY_TYPE", encryptType);

                if (encryptType.equalsIgnoreCase("R") || encryptType.equalsIgnoreCase("C")) {
                    Intent intent = new Intent(mContext, SB_S0201_CertifyUserPage.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, RequestCodeEnum.S0200.getCode());
                } else {
                    // For other key types, the phone number is decrypted by content key. With no
                    // number, certification is required and titled with the org name; otherwise
                    // the number is stored in the data manager and the detail page opens directly.
                    String mdn = SmartbillLinkSBPP_UtillConnector.doDecryptPhoneNum(mContext, cntnt.cntnt_key);

                    if (mdn == null || mdn.equals("")) {
                        bundle.putString("title", cntnt.org_name);
                        Intent intent = new Intent(mContext, SB_S0201_CertifyUserPage.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, RequestCodeEnum.S0200.getCode());
                    } else {
                        SB_DataManager.getInstance(mContext).setDecryptBill(mdn);
                        Intent intent = new Intent(mContext, SB_S0003_GNBBillDetailPage.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * 삭제 버튼을 눌렀을 때 (네비게이션)
     */
    public void onClickOfDeleteButtonFromNavigation() {
        // Refuses when no adapter exists yet or the list is empty. Otherwise it scans every row:
        // any checked row brings up the confirm popup tagged POPUP_KIND_DELETE, which
        // onEventFromPopup acts on, and no checked row brings up an informational popup tagged -1.
        CLOG.info(">> onClickOfDeleteButtonFromNavigation()");
        BillListAdapter adp = (BillListAdapter) binding.list.getAdapter();
        if (adp == null || (adp != null && adp.getCount() == 0)) {
            CLOG.info("-- 청구서 없습니다.");
            SB_ButtonPopup alert = new SB_ButtonPopup(mContext, this, -1);
            alert.setTitle(mContext.getString(R.string.sb_will_title));
            alert.setContentText(mContext.getString(R.string.sb_popup_no_deleted_bill));
            alert.setButtonText(mContext.getString(R.string.sb_common_confirm));
            alert.show();

            return;
        }
        boolean isSelectedItem = false;
        for (int i = 0, size = adp.getCount(); i < size; i++) {
            BillItem item = (BillItem) adp.getItem(i);
            if (item.isChecked) {
                isSelectedItem = true;
            }
        }
        if (isSelectedItem) {
            CLOG.info("-- 삭제 팝업!!!!");
            SB_ButtonPopup alert2 = new SB_ButtonPopup(mActivity, this, POPUP_KIND_DELETE);
            alert2.setTitle(mContext.getString(R.string.sb_will_title));
            alert2.setContentText(mContext.getString(R.string.sb_popup_text20));
            alert2.setButtonText(mContext.getString(R.string.sb_common_confirm) , mContext.getString(R.string.sb_common_cancel));
            alert2.show();
        } else {
            SB_ButtonPopup alert3 = new SB_ButtonPopup(mActivity, this, -1);
            alert3.setTitle(mContext.getString(R.string.sb_popup_title20));
            alert3.setContentText(mContext.getString(R.string.sb_popup_text20_1));
            alert3.setButtonText(mContext.getString(R.string.sb_common_confirm));
            alert3.show();
        }
    }

    /**
     * Stores the mode, then re-queries with the current filter so that getView redraws rows with
     * or without checkboxes. When selectedOrgCodes is null, as after refreshBillList, no query
     * runs here. Entering the mode unchecks select-all.
     */
    public void setDeleteMode(boolean deleteMode) {
        isDeleteMode = deleteMode;

        if (binding.list != null) {
            if (selectedOrgCodes != null) {
                String[] stringArray = new String[selectedOrgCodes.size()];

                for (int i = 0; i < selectedOrgCodes.size(); i++) {
                    stringArray[i] = selectedOrgCodes.get(i);
                }
                // Reuses the last month range, types and line, so the list keeps its filter while
                // only the checkbox display changes.
                refreshFilteredBillList(true, queryStartMonth, queryEndMonth, stringArray, selectedTypeCodes, selectedMdn);
            }
        }
        if (deleteMode) {
            binding.btnDelete.setVisibility(View.VISIBLE);
            binding.lySelectAll.setVisibility(View.VISIBLE);
            binding.cbAll.setChecked(false);
        } else {
            binding.btnDelete.setVisibility(View.GONE);
            binding.lySelectAll.setVisibility(View.GONE);
        }
    }
    /**
     * 마지막 청구서 수신후 아직 응답 하나도 없거나, 일부가 와서 결과가 아직 되지 않았으면
     * 수신중인 페이지로 간주함.
     */

    public static boolean isReceiveBillIng() {
        // As a side effect, payResultState is reset to 0. Example: with 3 bills expected and 1
        // success and 1 failure, 2 < 3, so this returns true; when 0 bills are expected it always
        // returns false.
        CLOG.debug(">> isReceiveBill()");

        payResultState = 0;
        CLOG.error("m_nRecvCntnt : " + m_nRecvCntnt);
        CLOG.error("m_nSuccess : " + m_nSuccess);
        CLOG.error("m_nFail : " + m_nFail);
        int resultCount = m_nSuccess + m_nFail;
        if (m_nRecvCntnt > 0 && resultCount < m_nRecvCntnt) {
            return true;
        }

        return false;
    }

    /**
     * Created without a looper argument, so it is bound to the looper of the thread that creates
     * the fragment; RefreshListTask runs there.
     */
    private Handler mHandler = new Handler();

    /**
     * 청구서 리스트를 갱신한다.
     *
     * @param isCall    로딩 화면을 표시할 것인지
     */
    private synchronized void refreshBillList(boolean isCall) {
        // Shows one month only, using m_selectYearMonth as both ends. The type and line filter
        // state is cleared and the org filter is set to null, so the query uses only orgCode from
        // the arguments, or every org when that is empty.
        CLOG.debug(">> setListAdapter()");
        if (isCall) {
            showLoadingDialog();
        }

        if (TextUtils.isEmpty(m_selectYearMonth)) {
            m_selectYearMonth = String.format("%04d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        }

        String queryEnd = m_selectYearMonth;
        String queryStart = m_selectYearMonth;

        queryStartMonth = queryStart;
        queryEndMonth = queryEnd;

        selectedOrgCodes = null;
        if (selectedTypeCodes != null) {
            selectedTypeCodes.clear();
        }
        selectedMdn = "";


        // The database call takes null to mean no org restriction, so an empty orgCode passes null
        // instead of an array.
        String[] stringArray = new String[1];
        if (TextUtils.isEmpty(orgCode)) {
            stringArray = null;

        } else {
            stringArray[0] = orgCode;
        }


        // This is the only query that passes isSktFamily; the filtered query always passes false.
        billList = dbManager.selectCntntMainTableToBillList(mContext, stringArray, queryStart, queryEnd, null, null, true, isSktFamily);

        CLOG.debug(">> getPayData m_payFlag ++" + SB_DataManager.getInstance(mContext).getPayData());


        // Building the adapter is deferred to the handler. Because the method is synchronized, two
        // reloads cannot write billList at the same time.
        mHandler.post(new RefreshListTask());

        setBillerName("");

        // Compares yyyyMM strings as integers. Example: an end month of Y03 against a current
        // month of Y03 is ≥, so the next-month button is disabled and the list cannot move past
        // the current month.
        if (Integer.parseInt(queryEndMonth) >= Integer.parseInt(SpUtil.getCurrentDateMonth())) {
            binding.btnNextMonth.setEnabled(false);
        } else {
            binding.btnNextMonth.setEnabled(true);
        }
    }

    /**
     * Same flow as refreshBillList but with an explicit range, org codes, type codes and line. It
     * records the range for the month buttons and rebuilds selectedOrgCodes only when orgs are
     * given, otherwise keeping the previous list.
     */
    private void refreshFilteredBillList(boolean isCall, String queryStartMonth2, String queryEndMonth2, String[] cntntOrgs, ArrayList<String> types, String mdn) {

        synchronized (this) {

            CLOG.debug(">> setListAdapter()");
            if (isCall) {
                showLoadingDialog();
            }

            if (TextUtils.isEmpty(m_selectYearMonth)) {
                m_selectYearMonth = String.format("%04d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
            }

            String queryEnd = queryEndMonth2;
            String queryStart = queryStartMonth2;


            queryStartMonth = queryStartMonth2;
            queryEndMonth = queryEndMonth2;


            if(cntntOrgs != null && cntntOrgs.length > 0) {
                selectedOrgCodes = new ArrayList<>();
                for (String selectedOrgCode : cntntOrgs) {
                    selectedOrgCodes.add(selectedOrgCode);
                }
            }

            // Null or empty types and line are passed through to the database manager unchanged.
            billList= dbManager.selectCntntMainTableToBillList(mContext, cntntOrgs, queryStart, queryEnd, types, mdn, true, false);
            CLOG.debug(">> getPayData m_payFlag ++" + SB_DataManager.getInstance(mContext).getPayData());




            mHandler.post(new RefreshListTask());

            // The next-month button is disabled once the range end reaches the current month, as
            // in refreshBillList.
            if (Integer.parseInt(queryEndMonth) >= Integer.parseInt(SpUtil.getCurrentDateMonth())) {
                binding.btnNextMonth.setEnabled(false);
            } else {
                binding.btnNextMonth.setEnabled(true);
            }
        }
    }

    /**
     * 최상단의 콤보박스행에 표시될 문구를 설정한다.
     *
     * @param name        청구사 이름
     */
    private void setBillerName(String name) {
        // An empty or null name falls back to the default biller label from resources.
        String billName;
        if (TextUtils.isEmpty(name)) {
            name = getString(R.string.sb_s3120_biller_name_default);
        }
        billName = name;
        binding.tvBillName.setText(billName);
    }

    private Calendar calendar = null;
    private MonthCalendarDialog calendarDialog = null;

    /**
     * 선택된 월을 기준으로 ListDate의 텍스트를 설정한다.
     */
    private void setDateControllerText() {
        // Splits yyyyMM into "YYYY.MM" for display and sets a spoken description for
        // accessibility; the value needs at least four characters.
        CLOG.debug(">> setDateControllerText()");

        if (TextUtils.isEmpty(m_selectYearMonth)) {
            m_selectYearMonth = String.format("%04d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        }

        String YYYY = m_selectYearMonth.substring(0, 4);    //년
        String MM = m_selectYearMonth.substring(4);        //월


        binding.tvListDate.setText(YYYY + "." + MM);

        // UX 접근성
        binding.lyListDate.setContentDescription(YYYY + "년" + MM + "월, 날짜 선택,버튼");

    }

    @Override
    public void onClick(View v) {
        CLOG.debug(">> onClick(View v)");
        CLOG.debug(" v.getId(): [%s]", v.getId());

        // Dispatches on the clicked view id. Ids without a case are ignored.
        switch (v.getId()) {

            // Picks a single month. The picked yyyyMM replaces the shown month, and the list
            // reloads as a one-month, unfiltered query.
            case R.id.ly_list_date: {
                MonthCalendarDialog monthCalendarDialog = new MonthCalendarDialog(mContext);
                monthCalendarDialog.setBeforeLimit(0);
                monthCalendarDialog.setListener(new MonthCalendarDialog.calendarListener() {

                    @Override
                    public void onSetDate(String text) {
                        m_selectYearMonth = text;
                        refreshBillList(true);
                        setDateControllerText();
                    }
                });
                monthCalendarDialog.show();
                break;
            }

            // This button is enabled only through updateSortConfirmButton, so both months are set
            // here. The picked orgs become the query's org codes, step 2 closes, and the date
            // label shows "start ~ end" in place of the single month.
            case R.id.btn_select_step2_sort: {
                String[] stringArray = new String[selectedOrgs.size()];
                for (int index = 0; index < selectedOrgs.size(); index++) {
                    stringArray[index] = selectedOrgs.get(index).org_code;
                }

                // The step-2 label holds the joined org names, so the top row shows which billers
                // were filtered.
                setBillerName((String) binding.tvSelectedBiller.getText());

                refreshFilteredBillList(true, startMonth, endMonth, stringArray, selectedTypeCodes, selectedMdn);
                binding.lyListRoot.setVisibility(View.VISIBLE);
                binding.lySortSetp2.setVisibility(View.GONE);
                selectedOrgs.clear();

                String start = startMonth.substring(0, 4) + "." + startMonth.substring(4);
                String end = endMonth.substring(0, 4) + "." + endMonth.substring(4);
                binding.tvListDate.setText(start + " ~ " + end);

                // UX 접근성
                binding.lyListDate.setContentDescription(start + " ~ " + end + "날짜 선택");

                break;
            }

            case R.id.btn_sort: {
                // Sort Category로 가야 한다.
                showSortStep1();

                break;
            }

            case R.id.btn_cal_start: {
                MonthCalendarDialog dlg = new MonthCalendarDialog(mContext);
                // Other orgs (billerKind 1) open the picker with before-limit 2, and SKT and SKB
                // open it with 0; what the limit means is up to MonthCalendarDialog.
                if (billerKind == 1) {
                    dlg.setBeforeLimit(2);
                } else {
                    dlg.setBeforeLimit(0);
                }
                dlg.setListener(new MonthCalendarDialog.calendarListener() {
                    @Override
                    public void onSetDate(String text) {
                        startMonth = text;

                        // A start after the end only triggers a warning. The value is kept, and
                        // updateSortConfirmButton leaves the confirm button disabled. Example:
                        // start Y05 with end Y03 gives 5 > 3.
                        if (!TextUtils.isEmpty(endMonth)) {
                            if (Integer.parseInt(startMonth) > Integer.parseInt(endMonth)) {
                                SB_ButtonPopup alert = new SB_ButtonPopup(mContext, null, 0);
                                alert.setTitle(getString(R.string.sb_will_title));
                                alert.setContentText(getString(R.string.sb_s3120_sort_step2_popup_date));
                                alert.setButtonText(getString(R.string.sb_common_confirm));
                                alert.show();
                            }
                        }

                        updateSortConfirmButton();
                        binding.tvDefaultStartDay.setVisibility(View.GONE);
                        binding.lySelectedStartMonth.setVisibility(View.VISIBLE);

                        String YYYY = startMonth.substring(0, 4); //년
                        String MM = startMonth.substring(4);

                        binding.tvSelectedStartMonth.setText(YYYY + "." + MM);
                    }
                });
                dlg.show();
                break;
            }

            case R.id.btn_cal_end: {
                MonthCalendarDialog dlg = new MonthCalendarDialog(mContext);
                // Uses the same limit rule as the start picker, by billerKind.
                if (billerKind == 1) {
                    dlg.setBeforeLimit(2);
                } else {
                    dlg.setBeforeLimit(0);
                }
                dlg.setListener(new MonthCalendarDialog.calendarListener() {
                    @Override
                    public void onSetDate(String text) {
                        endMonth = text;

                        // Runs the same start-after-end check as the start picker, this time
                        // against the newly picked end month.
                        if (!TextUtils.isEmpty(startMonth)) {
                            if (Integer.parseInt(startMonth) > Integer.parseInt(endMonth)) {
                                SB_ButtonPopup alert = new SB_ButtonPopup(mContext, null, 0);
                                alert.setTitle(getString(R.string.sb_will_title));
                                alert.setContentText(getString(R.string.sb_s3120_sort_step2_popup_date));
                                alert.setButtonText(getString(R.string.sb_common_confirm));
                                alert.show();
                            }
                        }

                        updateSortConfirmButton();
                        binding.tvDefaultEndDay.setVisibility(View.GONE);
                        binding.lySelectedEndMonth.setVisibility(View.VISIBLE);

                        String YYYY = endMonth.substring(0, 4); //년
                        String MM = endMonth.substring(4);

                        binding.tvSelectedEndMonth.setText(YYYY + "." + MM);
                    }
                });
                dlg.show();
                break;
            }
            case R.id.btn_select_step1_org: {
                proceedToSortStep2();
                break;
            }

            case R.id.btn_delete: {
                onClickOfDeleteButtonFromNavigation();
                break;
            }

            case R.id.ly_selected_type: {
                // The dialog exists only after setupTypeSpinner has run for an SKT or SKB choice;
                // before that, the tap does nothing.
                if (typeSpinnerDialog != null) {
                    typeSpinnerDialog.show();
                }
                break;
            }
            case R.id.ly_selected_biller_mdn: {
                // The line picker exists only when more than one line was found, so with a single
                // line the tap does nothing.
                if (mdnSpinnerDialog != null) {
                    mdnSpinnerDialog.show();
                }
                break;
            }
            case R.id.btn_pre_month: {
                // Steps back from the current range start. A value that is not six characters, or
                // that fails to parse, falls back to the current month.
                String strStartMonth = queryStartMonth;
                SimpleDateFormat df = new SimpleDateFormat("yyyyMM");

                Date sDate = null;
                if (strStartMonth == null || strStartMonth.length() != 6) {
                    strStartMonth = SpUtil.getCurrentDateMonth();
                }
                try {
                    sDate = df.parse(strStartMonth);
                } catch (ParseException e) {
                    sDate = Calendar.getInstance().getTime();
                }

                Calendar cal = Calendar.getInstance();
                cal.setTime(sDate);
                // Calendar handles the year rollover: month index 0 minus one becomes month index
                // 11 of the previous year.
                cal.add(Calendar.MONTH, -1);

                // Setting the new month and reloading turns any filtered range back into a single
                // unfiltered month.
                m_selectYearMonth = df.format(cal.getTime());
                refreshBillList(true);
                setDateControllerText();
                break;
            }
            case R.id.btn_next_month: {
                String strEndMonth = queryEndMonth;
                SimpleDateFormat df = new SimpleDateFormat("yyyyMM");

                Date eDate = null;
                if (strEndMonth == null || strEndMonth.length() != 6) {
                    strEndMonth = SpUtil.getCurrentDateMonth();
                }
                try {
                    eDate = df.parse(strEndMonth);
                } catch (ParseException e) {
                    eDate = Calendar.getInstance().getTime();
                }

                Calendar cal = Calendar.getInstance();
                cal.setTime(eDate);
                // Steps forward from the range end. The button is disabled once the end is at or
                // past the current month, so this cannot normally pass it.
                cal.add(Calendar.MONTH, +1);

                m_selectYearMonth = df.format(cal.getTime());
                refreshBillList(true);
                setDateControllerText();
                break;
            }
            case R.id.bnt_not_received: {
                // The callbacks close the loading dialog that doingwork shows. On a refresh they
                // also show a toast, reload this list and refresh the main list.
                final TBIntroHandler handler = new TBIntroHandler(mActivity);
                handler.setCallback(new IntroInterface() {

                    @Override
                    public void doBillListRefresh() {
                        dismissLoadingDialog();

                        Toast.makeText(mContext, "청구서 목록을 업데이트합니다", Toast.LENGTH_LONG).show();

                        refreshBillList(true);
                        SmartbillLinkSBPP_PageConnector.mainBillListRefresh(mActivity);
                    }

                    @Override
                    public void doBillListNotExist() {
                        dismissLoadingDialog();
                    }
                });
                // doingwork runs only after the network and blocking check passes, and it starts
                // the bill receipt behind the loading dialog.
                new TBDoingWithCheckBlock(mActivity).setTBDoingInterface(new TBDoingInterface() {

                    @Override
                    public void doingwork() {
                        showLoadingDialog();

                        handler.execute_receiptbill();
                    }
                }).checkNetworkNBlocking();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CLOG.debug(">> onActivityResult()");
        CLOG.debug("++ requestCode : [%s]", requestCode);
        CLOG.debug("++ resultCode : [%s]", resultCode);
        CLOG.debug("++ data : [%s]", data);

        // Only a successful certification that returns data moves on: the four template extras are
        // copied into a new bundle with a fixed title, and the detail page opens. Any other result
        // only reaches super.
        if (requestCode == RequestCodeEnum.S0200.getCode() && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String key = data.getStringExtra("BUNDLE_KEY_CNTNT_KEY");
                String TEMPLATE_VERSION = data.getStringExtra("BUNDLE_KEY_TEMPLATE_VERSION");
                String TEMPLATE_URL = data.getStringExtra("BUNDLE_KEY_TEMPLATE_URL");
                String TEMPLATE_ID = data.getStringExtra("BUNDLE_KEY_TEMPLATE_ID");

                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_KEY_CNTNT_KEY", key);
                bundle.putString("BUNDLE_KEY_TEMPLATE_VERSION", TEMPLATE_VERSION);
                bundle.putString("BUNDLE_KEY_TEMPLATE_URL", TEMPLATE_URL);
                bundle.putString("BUNDLE_KEY_TEMPLATE_ID", TEMPLATE_ID);
                bundle.putString("TITLE", "요금안내서 조회");
                Intent intent = new Intent(mContext, SB_S0003_GNBBillDetailPage.class);
                intent.putExtras(bundle);

                // The detail page is started with request code 1000, which this method does not
                // handle, so its result only reaches super.
                startActivityForResult(intent, 1000);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * yyyyMM strings set by the step-2 pickers and reset to "" each time step 2 opens.
     */
    private String startMonth;
    private String endMonth;
    /**
     * Created on the first row click in step 1 and toggled by each click. Step 2 and its confirm
     * button read it, and back navigation and the step-2 confirm clear it.
     */
    private ArrayList<SB_Data.OrgDao> selectedOrgs;

    /**
     * Read from the arguments and passed only to the unfiltered query.
     */
    private boolean isSktFamily;

    private void showSortStep1() {
        binding.lyListRoot.setVisibility(View.GONE);
        binding.lySortSetp2.setVisibility(View.GONE);

        // SKT나 SKB에 가입되어 있지 않을 경우 목록에서 삭제한다.
        List<OrgDao> orgList = SB_DataManager.getInstance(mContext).getOrgList();

        // Removes the SKT entry from the org list when the user is not an SKT member, and the next
        // loop does the same for SKB, so step 1 only offers billers the user can have.
        if (!SmartbillLinkSBPP_ServiceConnector.isSKTmember(mContext)) {

            for (int index = 0; index < orgList.size(); index++) {
                if (orgList.get(index).org_code.equalsIgnoreCase(OrgEnum.SKT.getOrgCode())) {
                    orgList.remove(index);
                }
            }
        }

        if (!SmartbillLinkSBPP_ServiceConnector.isSKBmember(mContext)) {
            for (int index = 0; index < orgList.size(); index++) {
                if (orgList.get(index).org_code.equalsIgnoreCase(OrgEnum.SKB.getOrgCode())) {
                    orgList.remove(index);
                }
            }
        }

        // A new adapter is built each time, so rows draw their selection from selectedOrgs as it
        // stands now.
        OrgStep1Adapter adp = new OrgStep1Adapter();
        adp.orgs = orgList;
        binding.step1List.setAdapter(adp);

        binding.lySortSetp1.setVisibility(View.VISIBLE);
        // Stays disabled until a row click adds at least one org.
        binding.btnSelectStep1Org.setEnabled(false);
    }

    private void proceedToSortStep2() {
        // With no org picked, a popup is shown and the list stays hidden.
        if (selectedOrgs.size() <= 0) {

            SB_ButtonPopup alert = new SB_ButtonPopup(mContext, null, -1);
            alert.setTitle(mContext.getString(R.string.sb_will_title));
            alert.setContentText(mContext.getString(R.string.sb_s3120_sort_step1_popup_no_biller));
            alert.setButtonText(mContext.getString(R.string.sb_common_confirm));
            alert.show();
            return;
        } else if (selectedOrgs.size() == 1) {
            // 청구사 종류는 상황에 따라 달라진다.

            if (selectedOrgs.get(0).org_code.equalsIgnoreCase(OrgEnum.SKT.getOrgCode())) {

                // A single SKT pick is accepted only if the content table has rows for that org;
                // otherwise a popup refuses it.
                List<CntntDao> cntntDaoList = dbManager.selectCntntTable("org_code = 'SKT'", null);

                // SKT도 청구서가 없는 상태라면 SKT에 청구서가 없습니다라는 팝업을 띄우고 거절
                if (cntntDaoList == null || cntntDaoList.size() <= 0) {
                    SB_ButtonPopup alert = new SB_ButtonPopup(mContext, null, -1);
                    alert.setTitle(mContext.getString(R.string.sb_will_title));
                    alert.setContentText(mContext.getString(R.string.sb_s3120_sort_step2_popup_no_biller));
                    alert.setButtonText(mContext.getString(R.string.sb_common_confirm));
                    alert.show();
                    return;
                }

                binding.lySelectedType.setVisibility(View.VISIBLE);
                binding.lySelectedBillerMdn
                        .setVisibility(View.GONE);
                // The mdn row is hidden here, but setupTypeSpinner sets its final visibility from
                // the number of lines it finds.
                billerKind = 2; // SKT
                setupTypeSpinner(OrgEnum.SKT.getOrgCode());
            } else if (selectedOrgs.get(0).org_code.equalsIgnoreCase(OrgEnum.SKB.getOrgCode())) {
                List<CntntDao> cntntDaoList = dbManager.selectCntntTable("org_code = 'SKB'", null);

                // SKB도 청구서가 없는 상태라면 SKB에 청구서가 없습니다라는 팝업을 띄우고 거절
                if (cntntDaoList == null || cntntDaoList.size() <= 0) {
                    SB_ButtonPopup alert = new SB_ButtonPopup(mContext, null, -1);
                    alert.setTitle(mContext.getString(R.string.sb_will_title));
                    alert.setContentText(mContext.getString(R.string.sb_s3120_sort_step2_popup_no_biller));
                    alert.setButtonText(mContext.getString(R.string.sb_common_confirm));
                    alert.show();
                    return;
                }

                binding.lySelectedType.setVisibility(View.VISIBLE);
                binding.lySelectedBillerMdn
                        .setVisibility(View.VISIBLE);
                billerKind = 3; // SKB
                setupTypeSpinner(OrgEnum.SKB.getOrgCode());
            } else {
                // A single other org has no type or line choice, and billerKind 1 lets
                // updateSortConfirmButton ignore the line row.
                binding.lySelectedType.setVisibility(View.GONE);
                binding.lySelectedBillerMdn
                        .setVisibility(View.GONE);
                billerKind = 1; // 기타 기관
            }

            binding.lyListRoot.setVisibility(View.GONE);
            binding.lySortSetp1.setVisibility(View.GONE);

        } else {
            // 여러 기관을 선택한 경우
            binding.lySelectedType.setVisibility(View.GONE);
            binding.lySelectedBillerMdn
                    .setVisibility(View.GONE);
            // Picking several orgs is treated like other orgs: only the month range can be chosen.
            billerKind = 1; // 기타 기관

            binding.lyListRoot.setVisibility(View.GONE);
            binding.lySortSetp1.setVisibility(View.GONE);
        }

        // Both months are reset, so the step-2 confirm button stays disabled until both are picked
        // again.
        startMonth = "";
        endMonth = "";

        String orgNames = "";

        // Joins the picked org names with ", ". Example: picks A and B give "A, B".
        for (OrgDao orgDao : selectedOrgs) {
            if (!TextUtils.isEmpty(orgNames)) {
                orgNames += ", ";
            }
            orgNames += orgDao.org_name;
        }
        binding.tvSelectedBiller.setText(orgNames);

        binding.lySelectedStartMonth
                .setVisibility(View.GONE);
        binding.tvDefaultStartDay
                .setVisibility(View.VISIBLE);
        binding.lySelectedEndMonth
                .setVisibility(View.GONE);
        binding.tvDefaultEndDay.setVisibility(
                View.VISIBLE);
        binding.lySortSetp2.setVisibility(View.VISIBLE);
        binding.btnSelectStep2Sort.setEnabled(false);
    }

    /**
     * Read by the step-2 calendar pickers, setupTypeSpinner and updateSortConfirmButton, and set
     * only by proceedToSortStep2.
     */
    private int billerKind = 0; // 0 = 없음, 1 = 기타 기관, 2 = SKT, 3 = SKB

    /**
     * Pairs a display name with the type codes sent to the database. The first group in each
     * builder has an empty code list.
     */
    class TypeGroup {
        public String typeName = "";
        public ArrayList<String> typeCodes;

        public TypeGroup(String typeName, ArrayList<String> typeCodes) {
            this.typeName = typeName;
            // The passed list itself is kept; the new list created on this line is replaced
            // straight away.
            this.typeCodes = new ArrayList<String>();
            this.typeCodes = typeCodes;
        }
    }

    /**
     * Seven names in the same order as buildTypeGroups, so a spinner position maps to the matching
     * group.
     */
    private ArrayList<String> buildTypeNames() {
        ArrayList<String> names = new ArrayList<String>();

        ArrayList<String> codes2 = new ArrayList<String>();

        names.add("전체");
        names.add("재발행");
        names.add("보호자");
        names.add("가족");
        names.add("다회선");
        names.add("유무선");
        names.add("유선");

        return names;
    }

    /**
     * Each group lists the type codes the query matches. Example: the second group sends "2", "3"
     * and "10".
     */
    private ArrayList<TypeGroup> buildTypeGroups() {
        ArrayList<TypeGroup> allTypes = new ArrayList<TypeGroup>();

        ArrayList<String> codes1 = new ArrayList<String>();
        codes1.add("2");
        codes1.add("3");
        codes1.add("10");

        ArrayList<String> codes2 = new ArrayList<String>();
        codes2.add("6"); // 보호자

        ArrayList<String> codes3 = new ArrayList<String>();
        codes3.add("8");
        codes3.add("9"); // 가족

        ArrayList<String> codes4 = new ArrayList<String>();
        codes4.add("5");

        ArrayList<String> codes5 = new ArrayList<String>();
        codes5.add("C");

        ArrayList<String> codes6 = new ArrayList<String>();
        codes6.add("W");


        ArrayList<String> typeCodes = new ArrayList<String>();

        allTypes.add(new TypeGroup("전체", typeCodes));
        allTypes.add(new TypeGroup("재발행", codes1));
        allTypes.add(new TypeGroup("보호자", codes2));
        allTypes.add(new TypeGroup("가족", codes3));
        allTypes.add(new TypeGroup("다회선", codes4));
        allTypes.add(new TypeGroup("유무선", codes5));
        allTypes.add(new TypeGroup("유선", codes6));

        return allTypes;
    }

    /**
     * Three names in the same order as buildShortTypeGroups.
     */
    private ArrayList<String> buildShortTypeNames() {
        ArrayList<String> names = new ArrayList<String>();

        ArrayList<String> codes2 = new ArrayList<String>();

        names.add("전체");
        names.add("재발행");
        names.add("다회선");

        return names;
    }

    /**
     * The shorter type set, whose groups match the three names from buildShortTypeNames.
     */
    private ArrayList<TypeGroup> buildShortTypeGroups() {

        ArrayList<TypeGroup> allTypes = new ArrayList<TypeGroup>();

        ArrayList<String> codes1 = new ArrayList<String>();
        codes1.add("2");
        codes1.add("3");
        codes1.add("10");

        ArrayList<String> codes2 = new ArrayList<String>();
        codes2.add("5");

        ArrayList<String> typeCodes = new ArrayList<String>();

        allTypes.add(new TypeGroup("전체", typeCodes));
        allTypes.add(new TypeGroup("재발행", codes1));
        allTypes.add(new TypeGroup("다회선", codes2));


        return allTypes;
    }

    private void setupTypeSpinner(final String orgCode) {
        // billerKind must be 2 or 3 before this is called; for any other value no dialog is built
        // here, and the dialog from an earlier call is reused.
        if (typeGroups == null) {
            typeGroups = new ArrayList<TypeGroup>();
        }
        typeGroups.clear();

        // SKT, SKB 마다 유형 목록이 다르다.
        if(billerKind == 2) {
            // The SKT choice uses the seven-group set and the SKB choice the three-group set; each
            // dialog is built from the matching names.
            typeGroups = buildTypeGroups();
            typeSpinnerDialog = new SBPPSpinnerDialog(mContext, buildTypeNames(), "청구사 유형");
        } else if(billerKind == 3) {
            typeGroups = buildShortTypeGroups();
            typeSpinnerDialog = new SBPPSpinnerDialog(mContext, buildShortTypeNames(), "청구사 유형");

        }

        typeSpinnerDialog.setOnItemSelectedListener(new SBPPSpinnerDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String value) {
                // A type pick sets the type filter to the group's own code list, then reloads the
                // lines for that org and type and updates the line row.
                TypeGroup typeGroupItem = typeGroups.get(position);
                if (selectedTypeCodes == null) {
                    selectedTypeCodes = new ArrayList<String>();
                }
                selectedTypeCodes = typeGroupItem.typeCodes;

                binding.tvSelectedBillerType.setText(value);

                ArrayList<CntntBillDao> mdns = null;
                if (billerKind == 2) {
                    mdns = dbManager.selectCntntMainTableGetMdn(mContext, OrgEnum.SKT.getOrgCode(), selectedTypeCodes);
                } else if (billerKind == 3) {
                    mdns = dbManager.selectCntntMainTableGetMdn(mContext, OrgEnum.SKB.getOrgCode(), selectedTypeCodes);
                }
                // 회선이 하나면 그대로 표시하고, 여러 개면 선택 팝업을 만들고 전체로 표시한다.

                if (mdns != null && mdns.size() > 0) {
                    // The result decides the line row: one line is shown as fixed text, not
                    // clickable and with no arrow; several build the line picker and show the
                    // "all" label; none shows a popup and hides the row.
                    if (mdns.size() == 1) {

                        String mdnFormat = SB_Util.changeMdnString(mdns.get(0).rep_svc_num) + " " + TBUtil.getGbName(mdns.get(0).svctype, mdns.get(0).gbcode);
                        binding.tvSelectedBillerMdn.setText(mdnFormat);

                        binding.lySelectedBillerMdn
                                .setClickable(false);
                        binding.lySelectedBillerMdn
                                .setVisibility(View.VISIBLE);

                        binding.mdnArrow.setVisibility(View.GONE);
                    } else {
                        setupMdnSpinner(mdns);

                        binding.lySelectedBillerMdn
                                .setVisibility(View.VISIBLE);
                        binding.tvSelectedBillerMdn.setText("전체");
                        binding.lySelectedBillerMdn
                                .setClickable(true);

                        binding.mdnArrow.setVisibility(View.VISIBLE);
                    }
                } else {
                    SB_ButtonPopup alert = new SB_ButtonPopup(mContext, null, -1);
                    alert.setTitle(mContext.getString(R.string.sb_will_title));
                    alert.setContentText(
                            mContext.getString(R.string.sb_s3120_sort_step2_popup_no_biller));
                    alert.setButtonText(mContext.getString(R.string.sb_common_confirm));
                    alert.show();
                    binding.tvSelectedBillerMdn.setText(
                            getString(R.string.sb_s3120_sort_step2_popup_no_mdn));
                    binding.lySelectedBillerMdn.setVisibility(View.GONE);
                    binding.mdnArrow.setVisibility(View.GONE);
                }

                // Rechecked after each pick, because a hidden line row keeps confirm disabled for
                // SKT and SKB.
                updateSortConfirmButton();
            }

            @Override
            public void onNothingSelected() {
            }
        });

        // Before any type is picked, the lines are looked up with no type filter, and the type
        // label starts at "all".
        ArrayList<CntntBillDao> mdns = null;
        if (billerKind == 2) {
            mdns = dbManager.selectCntntMainTableGetMdn(mContext, OrgEnum.SKT.getOrgCode(), null);
        } else if (billerKind == 3) {
            mdns = dbManager.selectCntntMainTableGetMdn(mContext, OrgEnum.SKB.getOrgCode(), null);
        }
        // 회선이 하나면 그대로 표시하고, 여러 개면 선택 팝업을 만들고 전체로 표시한다.

        if (mdns != null && mdns.size() > 0) {
            // Uses the same one, several or no line rule as the type-pick handler above.
            if (mdns.size() == 1) {

                String mdnFormat = SB_Util.changeMdnString(mdns.get(0).rep_svc_num) + " " + TBUtil.getGbName(mdns.get(0).svctype, mdns.get(0).gbcode);
                binding.tvSelectedBillerMdn.setText(mdnFormat);

                binding.lySelectedBillerMdn
                        .setClickable(false);
                binding.lySelectedBillerMdn
                        .setVisibility(View.VISIBLE);

                binding.mdnArrow.setVisibility(View.GONE);
            } else {
                setupMdnSpinner(mdns);

                binding.lySelectedBillerMdn
                        .setVisibility(View.VISIBLE);
                binding.tvSelectedBillerMdn.setText("전체");
                binding.lySelectedBillerMdn
                        .setClickable(true);

                binding.mdnArrow.setVisibility(View.VISIBLE);
            }
        } else {
            SB_ButtonPopup alert = new SB_ButtonPopup(mContext, null, -1);
            alert.setTitle(mContext.getString(R.string.sb_will_title));
            alert.setContentText(
                    mContext.getString(R.string.sb_s3120_sort_step2_popup_no_biller));
            alert.setButtonText(mContext.getString(R.string.sb_common_confirm));
            alert.show();
            binding.tvSelectedBillerMdn.setText(
                    getString(R.string.sb_s3120_sort_step2_popup_no_mdn));
            binding.mdnArrow.setVisibility(View.GONE);
            binding.lySelectedBillerMdn.setVisibility(View.GONE);
        }

        binding.tvSelectedBillerType.setText("전체");

        // With no months picked yet, this leaves the step-2 confirm button disabled.
        updateSortConfirmButton();

    }

    /**
     * Holds one line's fields, kept index-aligned with the labels in mdnSpinnerDialog.
     */
    class MdnItem {
        public String mdn = "";
        public String repSvcNum = "";
        public String gbCode = "";
        public String svcType = "";

        public MdnItem(String mdn, String repSvcNum, String gbCode, String svcType) {
            this.mdn = mdn;
            this.repSvcNum = mdn;
            this.gbCode = gbCode;
            this.svcType = svcType;
        }
    }

    /**
     * The line filter passed to the filtered query. It is set from the line picker and reset to ""
     * by refreshBillList.
     */
    private String selectedMdn = "";

    /**
     * Builds a line label as the formatted number, a space, then the gb name from TBUtil.
     */
    private String formatMdnLabel(String repSvcNum, String gbCode, String svcType) {
        StringBuilder labelBuilder = new StringBuilder();
        String formattedMdn = SpUtil.changeMdnString(repSvcNum);
        String gb = TBUtil.getGbName(svcType, gbCode);

        labelBuilder.append(formattedMdn).append(" ").append(gb);

        return labelBuilder.toString();
    }

    private void setupMdnSpinner(ArrayList<CntntBillDao> datas) {
        // mdnItems is refilled in place, and a new dialog is built, so old positions no longer
        // apply.
        if (mdnItems == null) {
            mdnItems = new ArrayList<>();
        } else {
            mdnItems.clear();
        }

        ArrayList<String> labelList = new ArrayList<>();

        for (CntntBillDao data : datas) {
            mdnItems.add(new MdnItem(data.mdn, data.rep_svc_num, data.gbcode, data.svctype));
            labelList.add(formatMdnLabel(data.rep_svc_num, data.gbcode, data.svctype));
        }

        mdnSpinnerDialog = new SBPPSpinnerDialog(mContext, labelList, "회선번호");

        mdnSpinnerDialog
                .setOnItemSelectedListener(new SBPPSpinnerDialog.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position, String value) {
                        // The picked position indexes mdnItems, which was filled in the same order
                        // as the labels.
                        selectedMdn = mdnItems.get(position).repSvcNum;
                        binding.tvSelectedBillerMdn.setText(value);
                    }

                    @Override
                    public void onNothingSelected() {
                    }
                });

    }

    /**
     * Null after an unfiltered refresh. It is filled from the start org or from a filtered query,
     * and setDeleteMode re-queries only when it is not null.
     */
    private ArrayList<String> selectedOrgCodes = null;
    /**
     * The type codes for the filtered query, set from the picked TypeGroup and cleared by
     * refreshBillList.
     */
    private ArrayList<String> selectedTypeCodes = null;

    private class OrgStep1Adapter extends BaseAdapter implements ListAdapter {
        /**
         * Draws step-1 rows from the org list. Each row is inflated anew, carries its OrgDao as
         * tag, and starts selected if selectedOrgs contains that org.
         */
        private List<SB_Data.OrgDao> orgs = null;

        @Override
        public int getCount() {
            if (orgs == null)
                return 0;

            return orgs.size();
        }

        @Override
        public Object getItem(int position) {
            if (orgs == null)
                return null;

            return orgs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.list_item_my_bill_rcv_list_step1, null);

            SB_Util.setGlobalFont(mContext, (ViewGroup) view);

            TextView tvTitle = (TextView) view.findViewById(R.id.step1_text);
            tvTitle.setText(orgs.get(position).org_name);

            view.setTag(orgs.get(position));
            // Row selection is computed from selectedOrgs, so rows rebuilt after it is cleared
            // draw unselected.
            view.setSelected(selectedOrgs != null && selectedOrgs.contains(orgs.get(position)));
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    OrgDao orgData = (OrgDao) v.getTag();
                    if (selectedOrgs == null) {
                        selectedOrgs = new ArrayList<SB_Data.OrgDao>();
                    }

                    // A click toggles the org's membership in selectedOrgs and the row's selected
                    // state together, then enables the step-1 confirm button only while at least
                    // one org is picked.
                    if (v.isSelected()) {
                        selectedOrgs.remove(orgData);
                    } else {
                        selectedOrgs.add(orgData);
                    }

                    v.setSelected(!v.isSelected());
                    if (selectedOrgs.size() > 0) {

                        binding.btnSelectStep1Org
                                .setEnabled(true);
                    } else {

                        binding.btnSelectStep1Org
                                .setEnabled(false);
                    }
                }
            });

            return view;
        }
    }

    private void updateSortConfirmButton() {
        // 종류,회선이 달라질수있다. 회선변경시, 확인버튼.
        boolean isEnabled = false;

        // Enables confirm only when both months are set, the start is not after the end, and
        // either billerKind is 1 or the line row is visible. Example: start Y03 with end Y05 and
        // billerKind 3 with a visible row gives enabled; billerKind 2 with no lines gives
        // disabled.
        if (!TextUtils.isEmpty(startMonth) && !TextUtils.isEmpty(endMonth)) {
            isEnabled = true;

            // 시작 월이 끝 월보다 늦은 경우
            if (Integer.parseInt(startMonth) > Integer.parseInt(endMonth)) {
                isEnabled = false;
            }
        }

        if (!(billerKind == 1 || binding.lySelectedBillerMdn
                .getVisibility() == View.VISIBLE)) {
            isEnabled = false;
        }

        binding.btnSelectStep2Sort.setEnabled(isEnabled);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the fragment resumes, including the first time after onCreateView, so
        // the list always reflects the current database.
        refreshBillList(true);
    }

    /**
     * 청구서 Adapter
     */
    private class BillListAdapter extends BaseAdapter implements ListAdapter {

        /**
         * Set by RefreshListTask. Select-all and the row checkboxes change these items in place.
         */
        private List<BillItem> items = null;

        @Override
        public int getCount() {
            if (items == null)
                return 0;
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            if (items == null)
                return null;
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Selectable rows (SKT and SKB) use type 0, and all other rows use type 1.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (items.get(position).isSelectable) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row for every call, so each row gets a fresh checkbox listener bound
            // to its own BillItem.
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.list_item_my_bill_rcv_list, null);
            SB_Util.setGlobalFont(mContext, (ViewGroup) view);

            CheckBox btnCheck = (CheckBox) view.findViewById(R.id.SB_3120_ICON_CHECK_BOX);
            LinearLayout ivChkBoxInclude = (LinearLayout) view.findViewById(R.id.SB_3120_IY_CHECK_BOX);
            TextView tvGb = (TextView) view.findViewById(R.id.SB_3120_TV_GB);
            TextView tvLabel = (TextView) view.findViewById(R.id.SB_3120_TV_TITLE);
            TextView tvDate = (TextView) view.findViewById(R.id.SB_3120_TV_TITLE_DAY);
            TextView tvCompany = (TextView) view.findViewById(R.id.SB_3120_TV_ORG_NAME);
            TextView tvValue = (TextView) view.findViewById(R.id.SB_3120_RL_PRICE);

            final BillItem billItem = items.get(position);

            CompoundButton.OnCheckedChangeListener listener2 = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                    // Copies the box state into the item, then recomputes select-all: it is
                    // checked only if at least one selectable row exists and every selectable row
                    // is checked. Example: two selectable rows with one checked gives unchecked.
                    billItem.isChecked = view.isChecked();

                    boolean isCheckedAll = true;
                    boolean isCheckedUse = false;
                    for (BillItem bi : ((BillListAdapter) binding.list.getAdapter()).items) {
                        if (bi.isSelectable) {
                            isCheckedUse = true; //체크가능한 리스트가 존재 하면
                            if (!bi.isChecked) {
                                isCheckedAll = false;
                                break;
                            }
                        }
                    }

                    binding.cbAll.setChecked(isCheckedAll && isCheckedUse);
                }
            };
            // The listener is attached before the box is set to the stored state, so binding a
            // checked item also resyncs select-all.
            btnCheck.setOnCheckedChangeListener(listener2);

            // Outside delete mode the checkbox area is hidden and the item is unchecked as it
            // draws, so leaving the mode drops earlier picks.
            if (!isDeleteMode) {
                ivChkBoxInclude.setVisibility(View.GONE);
                billItem.isChecked = false;
            } else {
                ivChkBoxInclude.setVisibility(View.VISIBLE);
                if (billItem.isSelectable) {
                    btnCheck.setChecked(billItem.isChecked);
                }
                btnCheck.setEnabled(billItem.isSelectable);
            }

            // Bills from other orgs, or with no org code, show their name as is. For SKT and SKB,
            // the text between the two fixed markers in cntnt_name is taken as a short date.
            if (billItem.billDao.org_code == null || (!billItem.billDao.org_code.equalsIgnoreCase(OrgEnum.SKT.getOrgCode()) && !billItem.billDao.org_code.equalsIgnoreCase(OrgEnum.SKB.getOrgCode()))) {
                tvLabel.setText(billItem.billDao.cntnt_name);
            } else {
                int dateStart = billItem.billDao.cntnt_name.indexOf("월");
                int dateEnd = billItem.billDao.cntnt_name.indexOf("요금안내서");
                String simpleDate = "";
                if (dateStart > -1 && dateEnd > -1) {
                    simpleDate = billItem.billDao.cntnt_name.substring(dateStart + 1, dateEnd);
                }

                if (billItem.billDao.mask_svc_num == null || billItem.billDao.mask_svc_num.equalsIgnoreCase("")) {
                    // 청구서 이름의 괄호 안 전화번호를 형식에 맞게 바꾼다.
                    String TaxCntntName = billItem.billDao.cntnt_name;
                    // With no masked number, the text inside the first pair of parentheses is
                    // reformatted as a phone number when it is all digits, and replaced inside the
                    // name.
                    int indexStart = TaxCntntName.indexOf("(");
                    int indexEnd = TaxCntntName.indexOf(")");

                    if (indexStart > -1 && indexEnd > -1) {
                        String strphn = TaxCntntName.substring(indexStart + 1, indexEnd);

                        if (strphn.length() > 0 && SpUtil.isStringNumber(strphn)) {
                            String strphone = SpUtil.changeMdnString(strphn);
                            String newTempTaxCntntName = TaxCntntName.replace(strphn, strphone);

                            // cntnt_name에서 날짜를 뽑아내는 구조.
                            if (billItem.billDao.svctype != null && "W".equals(billItem.billDao.svctype) && !TextUtils.isEmpty(simpleDate)) {
                                // Service type "W" with a short date found puts the trimmed date
                                // before the label.
                                tvLabel.setText(simpleDate.trim() + " " + newTempTaxCntntName);
                            } else {
                                tvLabel.setText(newTempTaxCntntName);
                            }
                        } else {
                            tvLabel.setText(billItem.billDao.cntnt_name);
                        }
                    } else {
                        tvLabel.setText(billItem.billDao.cntnt_name);
                    }
                } else {

                    // cntnt_name에서 날짜를 뽑아내는 구조.
                    if (billItem.billDao.svctype != null && "W".equals(billItem.billDao.svctype) && !TextUtils.isEmpty(simpleDate)) {
                        // With a masked number, that number becomes the label, again after the
                        // short date when the service type is "W".
                        tvLabel.setText(simpleDate.trim() + " " + billItem.billDao.mask_svc_num);
                    } else {
                        tvLabel.setText(billItem.billDao.mask_svc_num);
                    }
                }
            }

            // svctype, gbcode가 없는 경우가 있음. 있을 때만 gb태그를 추가해줌.
            if (billItem.billDao.svctype != null && billItem.billDao.gbcode != null) {
                // The gb tag is shown only when both fields are present and TBUtil returns a
                // non-empty name.
                String gb = TBUtil.getGbName(billItem.billDao.svctype, billItem.billDao.gbcode);

                if (!TextUtils.isEmpty(gb)) {
                    tvGb.setText(gb);
                } else {
                    tvGb.setVisibility(View.GONE);
                }
            } else {
                tvGb.setVisibility(View.GONE);
            }

            // The two org codes get fixed company labels; any other org shows its own org_name.
            if (billItem.billDao.org_code.equalsIgnoreCase(OrgEnum.SKT.getOrgCode()) || billItem.billDao.org_code.equalsIgnoreCase(OrgEnum.SKB.getOrgCode())) {
                if (billItem.billDao.org_code.equalsIgnoreCase(OrgEnum.SKT.getOrgCode())) {
                    tvCompany.setText("SK텔레콤");
                } else if (billItem.billDao.org_code.equalsIgnoreCase(OrgEnum.SKB.getOrgCode())) {
                    tvCompany.setText("SK브로드밴드");
                }
            } else {
                tvCompany.setText(billItem.billDao.org_name);
            }

            // A null or empty amount hides the price, "N" shows an unread label, and any other
            // value gets thousands separators and the currency unit appended.
            String price = billItem.billDao.pay_amt;
            if (price != null && !price.equalsIgnoreCase("")) {
                if (price.equalsIgnoreCase("N")) {
                    tvValue.setText("미열람");
                } else if (price.equalsIgnoreCase("")) {
                    tvValue.setVisibility(View.GONE);
                } else {
                    tvValue.setText(SB_Util.insertCommas(price) + "원");
                }
            } else {
                tvValue.setVisibility(View.GONE);
            }


            // 접근성 관련 label
            if (tvValue.getVisibility() == View.GONE) {
                // The button hint is added to the price when it is visible, otherwise to the
                // company name.
                tvCompany.setContentDescription(tvCompany.getText() + ",버튼");
            } else {
                tvValue.setContentDescription(tvValue.getText() + ",버튼");
            }

            // invdate must hold at least six characters in yyyyMM order; the row shows "YYYY.MM".
            String yyyymmdd = billItem.billDao.invdate;
            String YYYY = yyyymmdd.substring(0, 4); //년
            String MM = yyyymmdd.substring(4, 6); //월
            tvDate.setText(YYYY + "." + MM);

            tvDate.setContentDescription(YYYY + "년" + MM + "월");

            view.setTag(billItem.billDao);
            return view;
        }
    }

    /**
     * 청구서 리스트를 갱신한다.
     */
    private class RefreshListTask implements Runnable {

        /**
         * Runs on mHandler after each query. It builds new BillItems with none checked, marks SKT
         * and SKB rows as selectable, installs a new adapter, and closes the loading dialog if one
         * is showing.
         */
        @Override
        public void run() {
            CLOG.debug(">> TaskRefreshList : Run()");
            billItems = new ArrayList<BillItem>();
            if (billList == null)
                billList = new ArrayList<CntntBillDao>();

            List<CntntDao> cntntDaos = new ArrayList<SB_Data.CntntDao>();
            SB_DataManager.getInstance(mContext).getListWebOrg("S3120");

            for (CntntBillDao cntnt : billList) {

                boolean isSelectable = cntnt.org_code.equalsIgnoreCase(OrgEnum.SKT.getOrgCode()) || cntnt.org_code.equalsIgnoreCase(OrgEnum.SKB.getOrgCode());
                BillItem item = new BillItem(cntnt, false, isSelectable);
                billItems.add(item);
            }
            BillListAdapter adp = new BillListAdapter();
            adp.items = billItems;
            binding.list.setAdapter(adp);
            if (isLoadingDialogShown()) {
                dismissLoadingDialog();
            }
        }

    }

    /**
     * Wraps one bill row with its check state and whether it can be checked; only SKT and SKB
     * bills can be checked and deleted.
     */
    class BillItem {

        public BillItem(CntntBillDao billDao, boolean isChecked, boolean isSelectable) {
            super();
            this.billDao = billDao;
            this.isChecked = isChecked;
            this.isSelectable = isSelectable;
        }

        public CntntBillDao billDao = null;
        public boolean isChecked = false;
        public boolean isSelectable = false;

    }
}
