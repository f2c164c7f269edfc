/*
 * Shows a paged list of notices for the organisation code taken from the intent. initialize
 * requests from index 0 and attaches the adapter and scroll listener. Each response reaches
 * onEventFromProtocol, which appends its notices to notis, advances page and posts
 * refreshNoticeList to rebuild the adapter items from all of notis. Scrolling to the last fully
 * visible row requests the next page while fewer items than the server total are shown, guarded by
 * m_IsLoadingMore and a one-second gap. Both request paths send org code "0" as "A".
 */
package com.skt.smartbill.page;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.common.code.ResultCodeEnum;
import com.skt.smartbill.data.dao.INoticeeProtocolDao;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.databinding.PageSbS0030NoticeBinding;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.page.view.SB_S0030_ExpandableListAdapter;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;

import java.util.ArrayList;
import java.util.List;

public class SB_S0030_NoticePage extends SideMenuPage
        implements SB_Const, OnProtocolListener {
    PageSbS0030NoticeBinding binding;

    SB_S0030_ExpandableListAdapter adapter;

    /**
     * Page size used to turn page into the next start index.
     */
    private final int pageSize = 20;

    private ArrayList<String> orgCodes = null;
    private int orgIndex = 0;

    private SB_NetworkManager networkManager = null;

    private String orgCode = null;
    /**
     * Counts responses handled while notis held any notice. The scroll listener multiplies it by
     * pageSize to find where the next request starts.
     */
    private int page = 0;
    /**
     * Collects notices from every response and is never cleared here; items is rebuilt from it in
     * full each time.
     */
    private ArrayList<SB_Data.NotiDao> notis = new ArrayList<>();
    /**
     * Server-reported total from noti_cnt. Further loading stops once items reaches this count.
     */
    private int totalCount = 0;
    /**
     * Time of the last more-load trigger. Scroll events within 1000 ms of it are ignored, so one
     * fling sends at most one request.
     */
    public long m_ButtonClickTime = 0;
    /**
     * True while a more-load request is waiting for its response.
     */
    private volatile boolean m_IsLoadingMore = false;

    /**
     * The adapter gets this same list object, so refreshNoticeList changes it in place rather than
     * replacing it.
     */
    List<SB_S0030_ExpandableListAdapter.Item> items = new ArrayList<>();

    /**
     * 리스트 더 있는지 구분해주기위한 스크롤 리스너
     */
    RecyclerView.OnScrollListener scrollListener  = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // The cast relies on the LinearLayoutManager installed in initialize.
            int lastItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            int totalItem = recyclerView.getAdapter().getItemCount();

            // Triggers only when the final adapter row is completely visible.
            if (lastItemPosition == totalItem - 1) {
                if (items.size() < totalCount) {
                    if (m_IsLoadingMore) return;
                    if ((System.currentTimeMillis() - m_ButtonClickTime) > 1000) {
                        m_ButtonClickTime = System.currentTimeMillis();
                    } else {
                        return;
                    }

                    CLOG.debug("-- 공지사항 더보기");

                    // Example: after the first response page is 1, giving 1 * 20 + 1 = 21; after
                    // the next it is 2, giving 41.
                    int nFromIndex = page * pageSize + 1;

                    String strOrgCode = orgCode;
                    CLOG.debug("++ nFromIndex=" + nFromIndex + "   strOrgCode=" + strOrgCode);

                    showLoading();

                    if (strOrgCode != null) {
                        if (strOrgCode.equals("0")) strOrgCode = "A";
                    }

                    // The flag is raised before the request, so a scroll event before the response
                    // arrives returns early at the check above.
                    m_IsLoadingMore = true;
                    if (!networkManager.requestGetNoticeList(SB_S0030_NoticePage.this, strOrgCode, nFromIndex)) {
                        m_IsLoadingMore = false;
                        dismissLoading();
                        NetworkUtils.showCommonNetworkError(SB_S0030_NoticePage.this, null, 0);
                    }
                }
            }
        }
    };

    /**
     * !) 공지사항 목록 화면을 생성한다.
     * 1. 자식뷰를 추가한다.
     * 2. 초기화하고 이벤트를 설정한다.
     */
    @Override
    protected void onLoadWindow() {
        CLOG.debug(">> onLoadWindow()");

        // layout
        View view = getLayoutInflater().inflate(R.layout.page_sb_s0030_notice, null, false);
        binding = DataBindingUtil.bind(view);
        setContentView(view);

        // font
        SB_Util.setGlobalFont(this, binding.noticeRoot);

        try {
            // 멤버변수 초기화
            initialize();

            // 윈젯에 이벤트를 연결한다.
            installEvent();

        } catch (Exception e) {
            CLOG.error(e);
        }
    }

    /**
     * !) Java코드 레벨에서 사용하는 변수를 초기화한다.
     */
    @Override
    public void initialize() {
        CLOG.debug(">> initialize()");

        // 요청 관련 객체 생성(네트워크 매니져)
        networkManager = SB_NetworkManager.getInstance(this);
        orgCodes = new ArrayList<String>();
        orgCodes.add((String) null);

        // String 꺼내오기
        orgCode = getIntent().getStringExtra("BUNDLE_KEY_ORG_CODE");
        CLOG.debug("++ m_OrgCode :: [%s]", orgCode);

        // 공지사항리스트 호출을 시작한다.
        addLoadingLayout();
        requestNoticeList(orgCode, 0);

        binding.noticeRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new SB_S0030_ExpandableListAdapter(items);
        binding.noticeRecycler.setAdapter(adapter);

        binding.noticeRecycler.addOnScrollListener(scrollListener);
        // Gives the adapter the recycler view it is shown in.
        adapter.setRecyclerView(binding.noticeRecycler);
    }

    /**
     * !) 각 위젯에 이벤트 리스너를 설정한다.
     */
    @Override
    public void installEvent() {
        CLOG.debug(">> installEvent()");
    }

    /**
     * 리스트 아이템을 모두 삭제한다.
     */
    private void clearItems() {
        // removeAll with the list itself as argument empties it in place, so the adapter keeps its
        // reference.
        if (items != null && items.size() > 0) {
            items.removeAll(items);
        }
    }

    /**
     * !) 공지사항 목록 데이터를 화면에 갱신한다.
     * 1. 각 데이터 항목에 포함된 정보를 UI 적용한다.
     * 2. 메인 핸들러를 이용하여 UI를 적용한다.
     */
    @Override
    public void onEventFromProtocol(SB_ProtocolDao.ResponseDao response) {

        CLOG.debug(">> onEventFromProtocol()");
        CLOG.debug("++ response : [%s]", response);

        // Dismissed first, so the loading indicator clears for null, error and success responses
        // alike.
        dismissLoading();

        try {
            // A null response is treated as a network failure and shows the common error.
            if (response == null) {
                NetworkUtils.showCommonNetworkError(this, null, 0);
                return;
            }

            if (response instanceof INoticeeProtocolDao.GetNoticeList.ResponseGetNoticeList) {
                // Response Code값 응답의 유효성을 판단하고
                // 이상이 있는 경우 예외처리를 한다.
                if (!ResultCodeEnum.OK.getCode().equals(response.result_code)) {
                    SB_ButtonPopup popup = new SB_ButtonPopup(this, null, 0);
                    popup.setTitle(getString(R.string.sb_will_title));
                    popup.setContentText(response.result_msg);
                    popup.setButtonText(getString(R.string.sb_common_confirm));
                    popup.show();
                    return;
                }

                // If noti_cnt is not a number, the exception is caught and logged, and notis stays
                // as it was.
                totalCount = Integer.parseInt(((INoticeeProtocolDao.GetNoticeList.ResponseGetNoticeList) response).noti_cnt);

                // 응답값에서 받은 공지사항 목록을 리스트뷰에 담는다.
                List<SB_Data.NotiDao> notiDao = ((INoticeeProtocolDao.GetNoticeList.ResponseGetNoticeList) response).listNoti;

                CLOG.debug("++ notiDao.size() : [%d]", notiDao.size());

                int dataSize = notiDao.size();
                for (int i = 0; i < dataSize; i++) {
                    notis.add(notiDao.get(i));
                }

                CLOG.debug("++ m_listNotis.size() : [%d]", notis.size());

                // Tests the whole accumulated list, not this response. For example, after a first
                // response of 20 notices page becomes 1, and a later empty response would still
                // raise it to 2.
                if (notis != null && notis.size() > 0) ++page;

                // The adapter is rebuilt inside a Runnable posted to m_oMainHandler rather than
                // directly in this callback.
                m_oMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshNoticeList();
                    }
                });
            }
        } catch (Exception e) {
            CLOG.error(e);
        } finally {
            // Runs on every path, including the early returns, so a later scroll can request
            // again.
            m_IsLoadingMore = false;
        }
    }

    /**
     * 공지사항 목록을 화면에 갱신한다.
     * 기존 항목을 모두 지운 뒤 받은 공지사항으로 다시 채운다.
     */
    private void refreshNoticeList() {
        // Each notice becomes a type-0 row with its title and mod_dt, holding one type-1 child
        // with its body in invisibleChildren.
        clearItems();

        for (int i = 0; i < notis.size(); i++) {
            SB_Data.NotiDao dao = notis.get(i);
            SB_S0030_ExpandableListAdapter.Item itemTitle = new SB_S0030_ExpandableListAdapter.Item(0, dao.title, dao.mod_dt);
            itemTitle.invisibleChildren = new ArrayList<>();
            itemTitle.invisibleChildren.add(new SB_S0030_ExpandableListAdapter.Item(1, dao.body, ""));
            items.add(itemTitle);
            adapter.notifyDataSetChanged();
        }
    }



    /**
     * !) 공지사항 목록을 서버에 요청한다.
     * 응답을 받는 동안 로딩을 표시한다.
     */
    private void requestNoticeList(String strOrgCode, int nFromIndex) {

        showLoading();

        CLOG.debug(">> requestNoticeList()");

        if (strOrgCode != null) {
            if (strOrgCode.equals("0")) strOrgCode = "A";
        }

        // If the request cannot be sent, loading is dismissed and the common error is shown at
        // once. Otherwise the reply arrives in onEventFromProtocol.
        if (!networkManager.requestGetNoticeList(this, strOrgCode, nFromIndex)) {
            dismissLoading();
            NetworkUtils.showCommonNetworkError(this, null, 0);
        }
    }



}
