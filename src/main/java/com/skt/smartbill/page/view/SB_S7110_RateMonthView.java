/*
 * Shows the bill rows of one calendar month, with that month's total of checked bills and its
 * difference from the previous month, and lets the user step between months or pick a month from a
 * popup. A single Calendar, m_Calendar, holds the displayed month. Each move changes it and then
 * reruns setDateControllerText, setListAdapter and setBillSum, which read it to build yyyyMM keys.
 * setListAdapter reloads every bill row into m_listAllCntnt, copies the shown month's rows into
 * m_listMonthCntnt and hands that list to CBaseAdapter, which drops unread rows when
 * m_isUnCheckedListVisible is false. Tapping a row opens a carrier detail page, or goes through
 * the certify page (request S0200) to the detail page (request 1000), and returning with 1000
 * refreshes the list and totals.
 */
package com.skt.smartbill.page.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.common.code.BillerCodeEnum;
import com.skt.smartbill.common.code.CntntTypeCodeEnum;
import com.skt.smartbill.common.code.RequestCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data.CntntDao;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.page.Page;
import com.skt.smartbill.page.SB_S0003_GNBBillDetailPage;
import com.skt.smartbill.page.SB_S0200_CertifyUserPage;
import com.skt.smartbill.page.common.SB_CalendarLayout;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.page.popup.SB_DatePickPopup;
import com.skt.smartbill.shared.SmartbillLinkSBPP_UtillConnector;
import com.skt.smartbill.shared.SmartbillLinkSBPP_PageConnector;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_NavigationController;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 기능 : 당월요금확인(S7110) 화면
 *
 *
 */
public class SB_S7110_RateMonthView extends BaseNavigationView implements View.OnClickListener, AdapterView.OnItemClickListener, SB_Const, SB_TitleBarLayout.OnEventListener, BasePopupLayout.OnPopupListener {

    private final int DIALOG_DATE_PICKER = 0;
    private final int DIALOG_NOTIFICATION = 1;

    /**
     * Tapping this month label opens SB_DatePickPopup, whose answer comes back through
     * onEventFromPopup with id 0.
     */
    private TextView m_textViewOfDateController = null;  // [날짜 변경 텍스트 뷰]
    private SB_CalendarLayout calendarLayout = null;  // [캘린더 레이아웃]
    /**
     * Hidden whenever m_Calendar shows the current month, so this button can never move the view
     * past the current month.
     */
    private ImageButton m_ibtnDateRight = null;  // [날짜 변경 버튼(다음달)]
    /**
     * When false, CBaseAdapter strips rows whose check_yn is "N" from the list it is given; every
     * month change sets it to false, and the arrow image toggles it.
     */
    private boolean m_isUnCheckedListVisible = true; // 읽지 않은 청구서 리스트 표시 여부
    /**
     * Taken from calendarLayout in initialize and then moved in place by the month buttons and the
     * date popup; every yyyyMM key in this view is built from it.
     */
    private Calendar m_Calendar = null;  // [날짜 객체]
    /**
     * Refilled by setListAdapter on each refresh and then edited in place by CBaseAdapter, so it
     * can hold fewer rows than the month really has.
     */
    private List<CntntDao> m_listMonthCntnt = null;  // [월별 선불/후불 청구서 콘텐츠 리스트]
    /**
     * Holds every bill row of every month from the last query; calSumMonthBill reads it for both
     * the shown month and the previous month.
     */
    private List<CntntDao> m_listAllCntnt = null;  // [선불/후불 전체 청구서 콘텐츠 리스트]
    private CBaseAdapter listAdapter = null;

    // 상세 정보
    private String m_strCntntCode = "";  // 청구서 코드
    /**
     * Filled by onItemClick so that onActivityForResult can still open the detail page after the
     * certify page returns; the template fields below serve the same purpose.
     */
    private String m_strCntntKey = "";  // [CNTNT_KEY]
    private String m_strTmplURL = "";  // [Contents의 TEMPLATE_URL]
    private String m_strTmplID = "";  // [Contents의 TEMPLATE_ID]
    private String m_strTmplVer = "";// [Contents의 TEMPLATE_VER]

    private SB_SharedPrefManager prefManager = null;
    /**
     * [생성자]
     */
    public SB_S7110_RateMonthView(Context context, Page parent, SB_NavigationController controller) {
        super(context, parent, controller);

        CLOG.debug(">> SB_S7110_RateMonthView()");

        prefManager = SB_SharedPrefManager.getInstance(context);

        // If initialize or installEvent throws, the error is only logged and the view stays as far
        // as it got.
        try {
            initialize();
            installEvent();
        } catch (Exception e) {
            CLOG.error(e);
        }
    }

    /**
     * [월 요금 합계 계산]<br>
     * [색인된 데이터에서 해당되는 날짜의 합을 구한다]<br>
     *
     * @param strDate [선택된 날짜]
     * @return 금액
     */
    private long calSumMonthBill(String strDate) {

        CLOG.debug(">> calSumMonthBill()");

        // Only rows whose pblsh_mth starts with strDate and whose check_yn is "Y" in any case are
        // summed, so unread bills never count toward a total.
        long nSumCost = 0;
        // Each pblsh_mth must hold at least six characters, its first six being year and month, or
        // the substring below throws.
        List<CntntDao> listBillSum = new ArrayList<CntntDao>();

        // [리스트에 값이 있다면]
        if (m_listAllCntnt != null && m_listAllCntnt.size() >= 0) {

            // [월별 요금에 해당 되는 인덱스 데이터를 저장]
            for (int i = 0; i < m_listAllCntnt.size(); i++) {

                // [연월에 해당되는 값]
                if (strDate.equals(m_listAllCntnt.get(i).pblsh_mth.substring(0, 6))
                        && m_listAllCntnt.get(i).check_yn.equalsIgnoreCase("Y")) {

                    listBillSum.add(m_listAllCntnt.get(i));
                }
            }

            // [계산할 항목이 있다면]
            if (listBillSum != null && listBillSum.size() > 0) {

                // [해당 되는 날짜의 수 만큼 반복]
                for (int j = 0; j < listBillSum.size(); j++) {

                    // Each amount goes through SB_Util.removeCommas before it is added; two
                    // checked bills of "12,000" and "3,000" in the month give 15000.
                    nSumCost += SB_Util.removeCommas(listBillSum.get(j).amnt_pay_money);
                }
            } else {

                // 해당 월의 요금 합계
                return 0;
            }

            // [해당 되는 월별 요금 합계를 구하기]
            return nSumCost;
        } else {

            // Reached only when m_listAllCntnt is null, so a month with no loaded rows totals
            // zero.
            return 0;
        }
    }

    /**
     * Finds the org_code of the row whose cntnt_code equals m_strCntntCode, which onItemClick sets
     * just before calling this; with no match it returns the empty string, and with several
     * matches the last one wins.
     */
    private String getOrgCode() {

        CLOG.debug(">> getOrgCode()");

        String sOrgCode = "";

        int nIndex = 0;
        int nUnPaid = 0;

        // Searches only the shown month's list, the same list the adapter displays, so every row
        // the user can tap is found here.
        nUnPaid = m_listMonthCntnt.size();
        // [선택한 청구서의 기관 코드 조회]
        for (int i = 0; i < nUnPaid; i++) {
            if (m_listMonthCntnt.get(i).cntnt_code.equals(m_strCntntCode)) {
                nIndex = i;
                sOrgCode = m_listMonthCntnt.get(nIndex).org_code;
            }
        }

        return sOrgCode;
    }

    /**
     * [표시 중인 날짜가 현재 연월인가?]<br>
     *
     * @return true (현재 연월) / false (그 외)
     */
    private boolean isFutureDate() {

        CLOG.debug(">> isFutureDate");

        // [오늘 날짜]
        Calendar calToDay = Calendar.getInstance();

        // True when the displayed year and month equal today's, which is exactly when the
        // next-month button is hidden; any past month returns false.
        if (m_Calendar.get(Calendar.YEAR) == calToDay.get(Calendar.YEAR) && m_Calendar.get(Calendar.MONTH) == calToDay.get(Calendar.MONTH)) {
            // [현재 날짜와 같은 연과 월]
            return true;
        } else {
            return false;
        }
    }

    /**
     * [요금 합계를 설정 한다]<br>
     * [요금 합계 표시와 전월 대비 증감액 표시]<br>
     * [ex: 12월 요금 합계 / 전월 대비 +3,000원 증가] [ex: 1월 요금 합계 / 전월 대비 -3,000원 감소]<br>
     */
    private void setBillSum() {

        CLOG.debug(">> setBillSum()");

        // [현재 날짜]
        String strCurrentYear = String.format("%02d", m_Calendar.get(Calendar.YEAR));
        // MONTH is zero-based, so +1 gives 1 to 12 and %02d pads it, making a six-character key
        // such as year followed by "01" for January to match the pblsh_mth prefix.
        String strCurrentMonth = String.format("%02d", m_Calendar.get(Calendar.MONTH) + 1);
        String strCurrentDate = strCurrentYear + strCurrentMonth;

        long nCurrentMonthSum = calSumMonthBill(strCurrentDate);

        // [해당 날짜의 요금합계를 설정]
        int nMonth = m_Calendar.get(Calendar.MONTH) + 1;
        TextView txtCurrentMonth = (TextView) findViewById(R.id.SB_S7110_TV_MONTH_SUM);
        // The label is the unpadded month number, 1 to 12, followed by the sum caption string.
        txtCurrentMonth.setText(nMonth + getContext().getString(R.string.sb_s7110_sum_cost));

        TextView txtCurrentMonthCost = (TextView) findViewById(R.id.SB_S7110_TV_MONTH_SUM_COST);
        txtCurrentMonthCost.setText(SB_Util.insertCommas(nCurrentMonthSum + "") + getContext().getString(R.string.sb_common_won));


        // [이전 날짜]
        Calendar preCal = (Calendar) m_Calendar.clone();
        preCal.add(Calendar.MONTH, -1);
        String strPreYear = String.format("%02d", preCal.get(Calendar.YEAR));
        String strPreMonth = String.format("%02d", preCal.get(Calendar.MONTH) + 1);
        String strPreDate = strPreYear + strPreMonth;
        CLOG.debug("preStrDate :: " + strPreDate);

        long nPreMonthSum = calSumMonthBill(strPreDate);

        // [이전 날짜에 대한 총 금액 계산]
        long nResultSum = nCurrentMonthSum - nPreMonthSum;

        // [이전 날짜에 대한 증감 상태를 보여줌]
        if (nResultSum > 0) {
            // 증가
            TextView txtCurrentMonthSumDiff = (TextView) findViewById(R.id.SB_S7110_TV_MONTH_DIFF_COST);
            // For example, 15000 this month and 12000 the month before give +3000, shown as the
            // formatted 3000 with the increase caption.
            txtCurrentMonthSumDiff.setText(SB_Util.insertCommas(nResultSum + "") + getContext().getString(R.string.sb_s7110_sum_increase));
        } else if (nResultSum == 0) {
            // 동일
            TextView txtCurrentMonthSumDiff = (TextView) findViewById(R.id.SB_S7110_TV_MONTH_DIFF_COST);
            // Equal sums, including two months with no checked bills, show only the same-amount
            // caption with no number.
            txtCurrentMonthSumDiff.setText(getContext().getString(R.string.sb_s7110_sum_same));
        } else {
            // 감소
            TextView txtCurrentMonthSumDiff = (TextView) findViewById(R.id.SB_S7110_TV_MONTH_DIFF_COST);
            // Math.abs drops the sign because the decrease caption carries the direction; 9000
            // after 12000 shows 3000 with the decrease caption.
            txtCurrentMonthSumDiff.setText(SB_Util.insertCommas(Math.abs(nResultSum) + "") + getContext().getString(R.string.sb_s7110_sum_decrease));
        }
    }

    /**
     * [날짜 조정하는 UI를 설정]<br>
     */
    private void setDateControllerText() {

        CLOG.debug(">> setDateControllerText()");

        // [년, 월 설정]
        int year = m_Calendar.get(Calendar.YEAR);
        int month = m_Calendar.get(Calendar.MONTH) + 1;

        // [날짜 컨트롤 텍스트]
        String strDate = String.valueOf(year) + getContext().getString(R.string.ebill_s1450_date_year) + " " + month + getContext().getString(R.string.ebill_s1450_date_month);
        // Shows the year, the year caption, a space, then the unpadded month and the month
        // caption.
        m_textViewOfDateController.setText(strDate);
    }

    /**
     * [리스트에 대한 어댑터를 설정]<br>
     */
    private void setListAdapter() {

        CLOG.debug(">> setListAdapter()");

        // Each call re-reads the whole bill table, not just the shown month, and filters by month
        // in memory below.
        SB_DBManager cntntDb = SB_DBManager.getInstance(getContext());

        String where, orderby;

        // [초기화]
        if (m_listMonthCntnt != null) {
            // Clearing first keeps rows of the previously shown month out of the list; initialize
            // creates this list before the first call, since the filter below adds to it.
            m_listMonthCntnt.clear();
        }

        // [현재 날짜]
        String strCurrentYear = String.format("%02d", m_Calendar.get(Calendar.YEAR));
        String strCurrentMonth = String.format("%02d", m_Calendar.get(Calendar.MONTH) + 1);
        String strDate = strCurrentYear + strCurrentMonth;

        // 조회대상(통신요금청구서:N)
        where = "cntnt_type='" + CntntTypeCodeEnum.BILL.getCode() + "' AND req_yn='N'";
        // check_yn ASC puts rows with "N" ahead of "Y" rows, so unread bills come first, newest
        // registration first within each group.
        orderby = "check_yn ASC, reg_date DESC";

        CLOG.error("where : " + where + ", orderby : " + orderby);

        // 글목록조회
        m_listAllCntnt = cntntDb.selectCntntTable(where, orderby);

        int nMonthBillCount = 0; // 해당 월의 색인 청구서 개수
        int nAllBillCount = 0; // 전체 색인 청구서 개수
        // Counts rows of the shown month whose check_yn is exactly "N"; it only drives the header
        // count, not which rows are listed.
        int nUnreadBillCount = 0; // 읽지 않은 청구서 리스트

        // [리스트에 값이 있다면]
        if (m_listAllCntnt != null && m_listAllCntnt.size() > 0) {

            nMonthBillCount = m_listMonthCntnt.size();
            nAllBillCount = m_listAllCntnt.size();
            CLOG.error("++ m_listMonthCntnt -> nMonthBillCount:%d", nMonthBillCount);
            CLOG.error("++ m_listAllCntnt        -> nAllBillCount:%d", nAllBillCount);

            String strYearMonth = "";

            // [전체 데이터와 월 비교 하여 일치 하는 것만을 저장]
            for (int nCount = 0; nCount < nAllBillCount; nCount++) {

                strYearMonth = m_listAllCntnt.get(nCount).pblsh_mth.substring(0, 6);

                CLOG.error("++ strDate :%s", strDate);
                CLOG.error("++ strYearMonth :%s", strYearMonth);

                // Only rows whose first six pblsh_mth characters equal strDate join the month
                // list.
                if (strDate.equals(strYearMonth)) {

                    // [해당 되는 월의 청구서만 저장]
                    m_listMonthCntnt.add(m_listAllCntnt.get(nCount));

                    // 리스트에 표시할 데이터 갯수 체크
                    if (m_listAllCntnt.get(nCount).check_yn.equals("N")) {
                        nUnreadBillCount++;
                    }
                }
            }

            // [Down List Title]
            if (nUnreadBillCount <= 0) {

                CLOG.error(">> listCntntNone is no!!!");

                // With no unread rows in the month the header area is hidden, even though read
                // rows still show below it.
                LinearLayout llContents = (LinearLayout) findViewById(R.id.SB_S7110_LL_DOWN_LIST);
                llContents.setVisibility(GONE);
            } else {

                CLOG.error(">> listCntntNone is " + nUnreadBillCount);

                LinearLayout llContents = (LinearLayout) findViewById(R.id.SB_S7110_LL_DOWN_LIST);
                llContents.setVisibility(VISIBLE);

                TextView txtCount = (TextView) findViewById(R.id.SB_S7110_TV_LIST_COUNT);
                // The header text is the count followed by the case-unit string, for example 2
                // unread rows give "2" plus that string.
                txtCount.setText(nUnreadBillCount + getContext().getString(R.string.sb_s7220_case));
            }

            // [Contents List]
            listAdapter = new CBaseAdapter(m_listMonthCntnt);
            // A new adapter is built on every refresh, and its constructor may remove unread rows
            // from m_listMonthCntnt itself.
            ListView lstContents = (ListView) findViewById(R.id.SB_S7110_LV_CONTENTS_LIST);
            lstContents.setAdapter(listAdapter);

        } else {

            // [Down List Title]
            LinearLayout llContents = (LinearLayout) findViewById(R.id.SB_S7110_LL_DOWN_LIST);
            // When the query returns no rows only the header is hidden; the ListView's adapter is
            // not replaced on this path.
            llContents.setVisibility(GONE);
        }
    }

    /**
     * [타이틀 바 레이아웃 설정]<br>
     */
    private void setTitleBarLayout() {

        CLOG.debug(">> setTitleBarLayout()");

        FrameLayout flTop = (FrameLayout) findViewById(R.id.SB_S7110_FL_TOP);
        SB_TitleBarLayout stblTitleBarLayout = new SB_TitleBarLayout(getContext(), 0, this);

        stblTitleBarLayout.setTitleText(getResources().getString(R.string.sb_s7000_title_rate));

        // [메뉴 아이콘 설정]
        stblTitleBarLayout.setBarImageVisibility(View.GONE);
        stblTitleBarLayout.setLeftSoftKey(0);

        // Right soft key 11 comes back as event 11 in onEventFromTitleView, which switches to
        // SB_S7210_RateCompView.
        stblTitleBarLayout.setRightSoftKey(11);

        // [탭 타입 설정 : ]
        stblTitleBarLayout.setTabType(4, 0);

        // initialize removes all child views and inflates the layout anew before calling this, so
        // one title bar is added per inflate.
        flTop.addView(stblTitleBarLayout);
    }

    /**
     * [읽지 않은 청구서 레이아웃 UI 변경]<br>
     */
    private void setUnReadBillUI() {

        CLOG.debug(">> setUnReadBillUI()");

        ImageView ivUnReadBill = (ImageView) findViewById(R.id.SB_S7110_IV_LIST_TITLE_UP_DOWN);

        // Only swaps the arrow image; which rows are listed changes when setListAdapter next runs
        // with the same flag.
        if (m_isUnCheckedListVisible) {

            // [버튼 이미지 Up]
            ivUnReadBill.setBackgroundResource(R.drawable.sb_list_title_bg_up_sel);
        } else {

            // [버튼 이미지 Down]
            ivUnReadBill.setBackgroundResource(R.drawable.sb_list_title_bg_down_nor);
        }
    }

    // *********************************************************
    // Interface Methods
    // *********************************************************

    /**
     * [기능: 리스트를 표시한다]<br>
     */
    @Override
    public void initialize() {

        CLOG.debug(">> initialize()");

        // [XML을 view객체로 변환]
        removeAllViews();
        // Inflating with attachToRoot true makes this view the parent, so the findViewById calls
        // that follow search the new layout; removeAllViews just before keeps repeated calls from
        // stacking layouts.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_sb_s7110_rate_month, this, true);

        // 상단 날짜 표시 타이틀 컨트롤
        m_textViewOfDateController = (TextView) findViewById(R.id.SB_COMMON_DATE_CONTROL_TV_TITLE);

        // [캘린더 레이아웃 설정]
        calendarLayout = new SB_CalendarLayout(getContext(), m_parent, null);
        // [캘린더 설정 : 오늘 날짜로 설정]
        calendarLayout.setCalendar(Calendar.getInstance());

        // [캘린더의 현재 날짜 객체를 가져 옴]
        m_Calendar = calendarLayout.getCalendar();

        // [날짜 컨트롤 UI 설정]
        setDateControllerText();

        // [타이틀바 레이아웃 설정]
        setTitleBarLayout();

        // [리스트 어댑터 설정]
        m_listMonthCntnt = new ArrayList<CntntDao>();

        // The month list is created just above because setListAdapter adds to it without creating
        // it; the flag is still true here, so unread rows show on first display.
        setUnReadBillUI();

        // setListAdapter must run before setBillSum, since the sums read m_listAllCntnt and only
        // setListAdapter loads it.
        setListAdapter();

        // [청구서 리스트 합계 표시]
        setBillSum();
    }

    /**
     * [기능: 이벤트를 설정한다]<br>
     */
    @Override
    public void installEvent() {

        CLOG.debug(">> installEvent()");

        // [읽지 않은 청구서 영역 버튼]
        ImageView imageView = (ImageView) findViewById(R.id.SB_S7110_IV_LIST_TITLE_UP_DOWN);
        // The arrow image acts as the toggle for showing or hiding unread rows.
        imageView.setOnClickListener(this);

        // [날짜 컨트롤 이벤트]
        m_textViewOfDateController.setOnClickListener(this);

        ImageButton imageButtonLeft = (ImageButton) findViewById(R.id.SB_COMMON_DATE_CONTROL_IB_LEFT);
        imageButtonLeft.setOnClickListener(this);

        m_ibtnDateRight = (ImageButton) findViewById(R.id.SB_COMMON_DATE_CONTROL_IB_RIGHT);
        m_ibtnDateRight.setOnClickListener(this);
        // Hidden at start because initialize sets the calendar to today, and this button only
        // moves forward.
        m_ibtnDateRight.setVisibility(View.GONE);

        // [리스트 이벤트]
        ListView listView = (ListView) findViewById(R.id.SB_S7110_LV_CONTENTS_LIST);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onActivityForResult(int requestCode, int resultCode, Intent data) {

        CLOG.debug(">> onActivityForResult()");

        // 로그인 후 이동
        if (requestCode == RequestCodeEnum.S0200.getCode()) {

            // Only RESULT_OK continues; any other result leaves the screen as it is.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // Built from the fields stored by onItemClick, since the certify page ran in
                    // between; unlike the direct path, no encryption key type is added here.
                    Bundle bundle = new Bundle();

                    // [CNTNT_KEY]
                    bundle.putString("BUNDLE_KEY_CNTNT_KEY", m_strCntntKey);

                    // [청구 콘텐츠 템플릿 버전]
                    bundle.putString("BUNDLE_KEY_TEMPLATE_VERSION", m_strTmplVer);

                    // [청구 콘텐츠 템플릿 URL]
                    bundle.putString("BUNDLE_KEY_TEMPLATE_URL", m_strTmplURL);

                    // [청구 콘텐츠 템플릿 ID]
                    bundle.putString("BUNDLE_KEY_TEMPLATE_ID", m_strTmplID);

                    // Request code 1000 makes the return from the detail page land in the branch
                    // below, which refreshes the list and totals.
                    m_parent.showForResult(SB_S0003_GNBBillDetailPage.class, bundle, 1000);
                    break;
            }
        }
        // [색인 된 항목을 표시]
        else if (requestCode == 1000) {

            // [내역 보기에서 이 화면으로 돌아 왔을 때 색인된 항목을 표시]
            setListAdapter();

            // [청구서 리스트 합계 표시]
            setBillSum();
        }

        // The base class receives every result after this view's own handling.
        super.onActivityForResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {

        CLOG.debug(">> onClick()");

        switch (view.getId()) {
            case R.id.SB_COMMON_DATE_CONTROL_TV_TITLE:
                // The popup is built with id 0, the only id onEventFromPopup handles.
                SB_DatePickPopup popup = new SB_DatePickPopup(getContext(), this, m_Calendar, 0);
                popup.show();
                break;
            case R.id.SB_COMMON_DATE_CONTROL_IB_LEFT:

                // Any month change hides unread rows and resets the arrow image before the new
                // month is loaded.
                m_isUnCheckedListVisible = false;
                setUnReadBillUI();

                // 달 리스트 감소
                m_Calendar.add(Calendar.MONTH, -1);
                // Keeps calendarLayout on the same month as m_Calendar.
                calendarLayout.setCalendar(m_Calendar);

                // 날짜 컨트롤 갱신
                setDateControllerText();

                // 리스트 갱신
                setListAdapter();

                // [청구서 리스트 합계 표시]
                setBillSum();

                // [크다음달 활성화]
                if (isFutureDate()) {

                    // Stepping back from the current month lands in a past month, so the else
                    // branch shows the next-month button.
                    m_ibtnDateRight.setVisibility(View.GONE);
                } else {

                    m_ibtnDateRight.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.SB_COMMON_DATE_CONTROL_IB_RIGHT:

                m_isUnCheckedListVisible = false;
                setUnReadBillUI();

                // Reachable only while the button is visible, that is while a past month is shown;
                // reaching the current month hides it again below.
                m_Calendar.add(Calendar.MONTH, +1);
                calendarLayout.setCalendar(m_Calendar);

                // 날짜 컨트롤 갱신
                setDateControllerText();

                // 리스트 갱신
                setListAdapter();

                // [청구서 리스트 합계 표시]
                setBillSum();

                // [크다음달 활성화]
                if (isFutureDate()) {

                    m_ibtnDateRight.setVisibility(View.GONE);
                } else {

                    m_ibtnDateRight.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.SB_S7110_IV_LIST_TITLE_UP_DOWN:
                // Flips the flag; setListAdapter then rebuilds the month list from the database,
                // so turning the flag back on brings the removed unread rows back.
                m_isUnCheckedListVisible = (m_isUnCheckedListVisible) ? false : true;
                setUnReadBillUI();
                setListAdapter();
                break;
        }
    }

    @Override
    public void onEventFromPopup(String data, int id) {
        CLOG.debug(">> onSBPopupClickEvent()");

        // Only id 0, the date picker, is handled; answers from the notice popups built with id 1
        // fall through.
        switch (id) {
            case 0:
                m_isUnCheckedListVisible = false;
                setUnReadBillUI();

                // data is split on "-" and only the first two parts are read, year then month,
                // with the month made zero-based; a month part of "03" becomes index 2.
                String[] dateSelected = data.split("-");

                // 연
                int year = Integer.parseInt(dateSelected[0]);
                int month = Integer.parseInt(dateSelected[1]) - 1;
                // Day 1 keeps Calendar.set from spilling into the next month, as setting day 31 on
                // a shorter month would.
                int date = 1;

                // 현재 년, 월과 비교하여 미래일 때
                Calendar calToDay = Calendar.getInstance();
                // A pick counts as future when its year is later, or the year is the same and the
                // month index is later; with today in month index 4, index 5 of the same year
                // brings up the notice popup while index 4 is accepted.
                if (year >= calToDay.get(Calendar.YEAR) && (year > calToDay.get(Calendar.YEAR) || month > calToDay.get(Calendar.MONTH))) {

                    // 팝업 표시
                    SB_ButtonPopup popup = new SB_ButtonPopup(getContext(), this, 1);
                    popup.setTitle(getContext().getString(R.string.sb_will_title));
                    popup.setContentText(getContext().getString(R.string.sb_popup_check_this_month));
                    popup.setButtonText(getContext().getString(R.string.sb_common_confirm));

                    popup.show();

                }
                // 위 해당 안될 때
                else {

                    // Only an accepted pick moves m_Calendar; setBillSum runs before
                    // setListAdapter here, which works because m_listAllCntnt already holds all
                    // months from the last load.
                    m_Calendar.set(year, month, date);

                    // [날짜 컨트롤 UI 설정]
                    setDateControllerText();

                    // [요금 합계 새로고침]
                    setBillSum();

                    // [리스트 새로고침]
                    setListAdapter();

                    // [크다음달 활성화]
                    if (year == calToDay.get(Calendar.YEAR) && month == calToDay.get(Calendar.MONTH)) {

                        // The same test as isFutureDate, done on the picked values: the button
                        // hides only for the current month.
                        m_ibtnDateRight.setVisibility(View.GONE);
                    } else {

                        m_ibtnDateRight.setVisibility(View.VISIBLE);
                    }
                }

                break;
        }
    }

    @Override
    public void onEventFromTitleView(int eventId) {

        CLOG.debug(">> onEventFromTitleView()");

        // 이벤트 번호
        CLOG.debug("++ event : [%s]", eventId);

        // Event ids come from SB_TitleBarLayout: 0 closes the parent page, 1 opens the monthly
        // account view for the shown month, and 11 switches tab to the rate comparison view.
        switch (eventId) {

            case 0:
                m_parent.finish();
                break;
            case 1:
                // %04d and %02d give a four-digit year string and a two-digit month string for the
                // bundle.
                String strYear = String.format("%04d", m_Calendar.get(Calendar.YEAR));
                String strMonth = String.format("%02d", m_Calendar.get(Calendar.MONTH) + 1);

                Bundle bundle = new Bundle();
                bundle.putString(SB_S7300_AcctMonthView.BUNDLE_KEY_PUBLISH_YEAR, strYear);
                bundle.putString(SB_S7300_AcctMonthView.BUNDLE_KEY_PUBLISH_MONTH, strMonth);

                // [월별 자금현황 화면 이동]
                m_naviController.pushView(new SB_S7300_AcctMonthView(getContext(), m_parent, m_naviController, bundle));
                break;
            case 11:
                // [요금확인]
                m_naviController.pushTabView(new SB_S7210_RateCompView(getContext(), m_parent, m_naviController));
                break;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        CLOG.debug(">> onItemClick()");

        // The tag is the CntntDao that CBaseAdapter.getView attached to the row; a view without a
        // tag is ignored.
        if (view.getTag() != null) {

            // The fields copied below outlive this call, because onActivityForResult reads them
            // after the certify page returns.
            CntntDao cntntDao = (CntntDao) view.getTag();

            // [CNTNT_KEY]
            m_strCntntKey = cntntDao.cntnt_key;

            // [Contents의 TEMPLATE_VERSION]
            m_strTmplVer = cntntDao.template_version;

            // [Contents의 TEMPLATE_URL]
            m_strTmplURL = cntntDao.template_url;

            // [Contents의 TMPL_ID]
            m_strTmplID = cntntDao.tmpl_id;

            // [청구서 코드]
            m_strCntntCode = cntntDao.cntnt_code;

            // [선택한 청구서의 기관 코드]
            String orgCode = getOrgCode();

            // [SKT 또는 SKB 청구서가 있는지 검사]
            if (prefManager.getSharedValueByString("SP_KEY_OF_CUST_COMM_CODE", "S").equals("S") == false && (orgCode.equals(BillerCodeEnum.SKT.getCode()) || orgCode.equals(BillerCodeEnum.SKB.getCode()))) {

                // [현재 사용자는 SKT / SKB 사용자가 아닙니다. 선택한 청구서는 서비스 제공 되지 않습니다.]
                SB_ButtonPopup popup = new SB_ButtonPopup(getContext(), this, 1);
                // Shown when the stored customer code, which defaults to "S", is anything else and
                // the bill comes from SKT or SKB; its id 1 is not handled in onEventFromPopup, so
                // nothing more happens on its answer.
                popup.setTitle(getContext().getString(R.string.sb_popup_title57));
                popup.setContentText(getContext().getString(R.string.sb_popup_text57));
                popup.setButtonText(getContext().getString(R.string.sb_common_confirm));

                popup.show();
            } else {
                // With customer code "S", SKT and SKB bills open their own detail pages through
                // SmartbillLinkSBPP_PageConnector using the bill code.
                if (orgCode.equals(BillerCodeEnum.SKT.getCode())) {

                    // [SKT 청구 상세 화면 표시]
                    SmartbillLinkSBPP_PageConnector.startSKTEbillDetailPage(m_parent, m_strCntntCode);

                } else if (orgCode.equals(BillerCodeEnum.SKB.getCode())) {

                    // [SKB 청구 상세 화면 표시]
                    SmartbillLinkSBPP_PageConnector.startSKBEbillDetailPage(m_parent, m_strCntntCode);

                } else {
                    CLOG.debug("++ 선택한 청구서 KEY : [%s]", cntntDao.cntnt_key);

                    // Bills from any other biller get a bundle with the row's key and template
                    // fields, read straight from the row.
                    Bundle bundle = new Bundle();

                    // [CNTNT_KEY]
                    bundle.putString("BUNDLE_KEY_CNTNT_KEY", cntntDao.cntnt_key);

                    // [청구 콘텐츠 템플릿 버전]
                    bundle.putString("BUNDLE_KEY_TEMPLATE_VERSION", cntntDao.template_version);

                    // [청구 콘텐츠 템플릿 URL]
                    bundle.putString("BUNDLE_KEY_TEMPLATE_URL", cntntDao.template_url);

                    // [청구 콘텐츠 템플릿 ID]
                    bundle.putString("BUNDLE_KEY_TEMPLATE_ID", cntntDao.tmpl_id);

                    // [청구 요약 복호화 키 유형]
                    String sEnckKeyType = cntntDao.enc_key_type;
                    CLOG.error("cntntDao.enc_key_type :: " + sEnckKeyType);
                    // A null or empty key type is treated as "C", which sends the user to the
                    // certify page.
                    if (sEnckKeyType == null || sEnckKeyType.equals("")) {
                        sEnckKeyType = "C";
                    }

                    // [암호화 복호화 키 유형]
                    bundle.putString("BUNDLE_KEY_ENC_KEY_TYPE", sEnckKeyType);

                    // [복호화 키 유형]
                    if (sEnckKeyType.equalsIgnoreCase("R") || sEnckKeyType.equalsIgnoreCase("C")) {

                        // [인증영역으로 이동]
                        m_parent.showForResult(SB_S0200_CertifyUserPage.class, bundle, RequestCodeEnum.S0200.getCode());
                    }
                    // 회선 별 키
                    else {
                        // Types R and C, in any case, always go to the certify page with request
                        // S0200; any other type tries a per-line key derived from cntnt_key by
                        // doDecryptPhoneNum.
                        String strDecryptKey = SmartbillLinkSBPP_UtillConnector.doDecryptPhoneNum(getContext(), cntntDao.cntnt_key);

                        // Without a key the user must certify first, and the result then reaches
                        // onActivityForResult, which opens the detail page.
                        if (strDecryptKey == null || strDecryptKey.equals("")) {
                            // [인증영역으로 이동]
                            m_parent.showForResult(SB_S0200_CertifyUserPage.class, bundle, RequestCodeEnum.S0200.getCode());
                        }
                        // [복호화 키가 존재할 경우 청구서 상세 페이지로 이동]
                        else {
                            // The key is handed to SB_DataManager before the detail page opens with
                            // request code 1000.
                            SB_DataManager.getInstance(context).setDecryptBill(strDecryptKey);

                            // Returning with request 1000 makes onActivityForResult reload the
                            // list and totals from the database.
                            m_parent.showForResult(SB_S0003_GNBBillDetailPage.class, bundle, 1000);
                        }
                    }
                }
            }
        }
    }

    /**
     * [월별 청구서 리스트 내역을 표시 하는 Adapter]<br>
     *
     */
    class CBaseAdapter extends BaseAdapter {

        /**
         * This is the same list object the caller passed, which setListAdapter gives as
         * m_listMonthCntnt.
         */
        private List<CntntDao> m_listItems = null;

        public CBaseAdapter(List<CntntDao> listItems) {

            // With unread rows hidden, rows whose check_yn is "N" in any case are removed from the
            // passed list itself, and i-- keeps the index on the row that slid into place; for N,
            // N, Y the first N goes at i=0, i returns to 0, the second N goes, and Y stays as the
            // only row.
            if (!m_isUnCheckedListVisible) {
                if (listItems != null) {
                    for (int i = 0; i < listItems.size(); i++) {
                        if (listItems.get(i).check_yn.equalsIgnoreCase("N")) {
                            listItems.remove(i);
                            i--;
                        }
                    }
                }
            }

            this.m_listItems = listItems;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows, so getView is never asked for a position.
            return (m_listItems == null) ? 0 : m_listItems.size();
        }

        @Override
        public Object getItem(int position) {
            return (m_listItems == null) ? null : m_listItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call; convertView is not reused.
            LayoutInflater inflater = (LayoutInflater) SB_S7110_RateMonthView.this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = null;
            TextView txtValueRegItem;
            TextView txtValueRegName;
            TextView txtValueRegPrice;

            // Read and unread rows use different layouts, and only read rows show an amount.
            CntntDao cntntDataSet = m_listItems.get(position);

            // [청구서 확인 여부에 따라 표시되는 청구서 구분]
            if (cntntDataSet.check_yn.equalsIgnoreCase("N")) {  // [미확인]

                // [청구서 list_item 설정]
                view = inflater.inflate(R.layout.list_item_sb_s7110_unreading_list, null);
                TextView txtValue1;
                TextView txtValue2;
                // [이름]
                txtValue1 = (TextView) view.findViewById(R.id.SB_S7110_TV_TITLE_TEXT);
                txtValue1.setText(cntntDataSet.cntnt_name);
                txtValue2 = (TextView) view.findViewById(R.id.SB_S7110_TV_TITLE);

                // SKT and SKB names show plain, while other billers' names are wrapped in square
                // brackets.
                if (cntntDataSet.org_code.equalsIgnoreCase(BillerCodeEnum.SKT.getCode()) || cntntDataSet.org_code.equalsIgnoreCase(BillerCodeEnum.SKB.getCode())) {
                    txtValue2.setText(cntntDataSet.org_name);
                } else {
                    txtValue2.setText("[" + cntntDataSet.org_name + "]");
                }

            } else {  // [확인]

                // [청구서 list_item 설정]
                view = inflater.inflate(R.layout.list_item_sb_s7110_reading_list, null);

                txtValueRegItem = (TextView) view.findViewById(R.id.SB_S7110_TV_TITLE_TEXT);
                txtValueRegName = (TextView) view.findViewById(R.id.SB_S7110_TV_TITLE);
                // The price strips the "원" unit from amnt_pay_money before SB_Util.insertCommas
                // and then appends the won string, so "3000원" shows as the formatted 3000 plus
                // that string.
                txtValueRegPrice = (TextView) view.findViewById(R.id.SB_S7110_TV_TITLE_PRICE);

                // [이름]
                txtValueRegItem.setText(cntntDataSet.cntnt_name);

                // [기관 이름]
                if (cntntDataSet.org_code.equalsIgnoreCase(BillerCodeEnum.SKT.getCode()) || cntntDataSet.org_code.equalsIgnoreCase(BillerCodeEnum.SKB.getCode())) {
                    txtValueRegName.setText(cntntDataSet.org_name);
                } else {
                    txtValueRegName.setText("[" + cntntDataSet.org_name + "]");
                }

                // [가격]
                txtValueRegPrice.setText(SB_Util.insertCommas(cntntDataSet.amnt_pay_money.replace("원", "")) + getContext().getString(R.string.sb_common_won));
            }

            // [리스트에 해당되는 청구서 데이터 저장]
            view.setTag(cntntDataSet);

            // Applies the shared font to the new row; the tag set just above is what onItemClick
            // reads back.
            SB_Util.setGlobalFont(getContext(), (ViewGroup) view);

            return view;
        }
    }
}
