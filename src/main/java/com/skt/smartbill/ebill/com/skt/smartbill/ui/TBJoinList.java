/*
 * Fetches from a server the billing accounts that can be enrolled, shows them as a list, and lets
 * the user send an enrollment request for one of them. onCreate reads the agreement flag from the
 * intent, binds the list view and then starts the availability check. Every network reply comes
 * back through onResponseReceived, which sends it to the availability handler or the enrollment
 * handler according to its request id. The availability reply is grouped into one row per run of
 * adjacent equal account numbers and handed to JoinListAdapter. A row's request button carries
 * that row's first record to a confirm dialog, and a successful enrollment stores flags in shared
 * preferences and reruns the availability check so the list reloads.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.ui;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.common.IConst;
import com.skt.smartbill.ebill.com.skt.smartbill.data.JoinAbleChkData;
import com.skt.smartbill.ebill.com.skt.smartbill.network.NetworkEventListener;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Request;
import com.skt.smartbill.ebill.com.skt.smartbill.network.MakeHttpRequest;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Response;
import com.skt.smartbill.ebill.com.skt.smartbill.parser.PullParserHandler;
import com.skt.smartbill.ebill.com.skt.smartbill.util.SpUtil;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TBJoinList extends TBBaseActivity implements View.OnClickListener, NetworkEventListener {
    /**
     * Intent extra key whose string value is passed unchanged into every availability request;
     * when the extra is absent, mSkbAgreeYn is null.
     */
    public static final String EXTRA_SKB_AGREE_YN = "extra_is_skb_agree_yn";
    
    /**
     * Set once in onCreate and reused by every availability check, including the recheck that
     * follows a successful enrollment.
     */
    private String mSkbAgreeYn;
    private ListView mLvJoinList;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tb_join_list);
        
        mSkbAgreeYn = getIntent().getStringExtra(EXTRA_SKB_AGREE_YN);
        
        // initLayout must run before the request so that mLvJoinList is bound before any reply
        // tries to set its adapter.
        initLayout();
        
        requestJoinAbleChk();
    }
    
    private void initLayout() {
        mLvJoinList = (ListView)findViewById(R.id.lv_join_list);
        
        findViewById(R.id.ib_top).setOnClickListener(this);
    }
    
    @Override
    public void onBackPressed() {
    	// Back goes to goHome instead of the previous screen, and the OK button of each closing
    	// error dialog below also ends here through onBackPressed.
    	goHome();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.ib_top:
            scrollToTop();
            break;
        case R.id.ll_join_request:
        	// The tag is the first JoinAbleChkData of the tapped row, set in getView only for
        	// joinable rows, which are the only rows that show this button.
        	showJoinRequestQuestionPopup((JoinAbleChkData)view.getTag());
        	break;
        }
    }

    @Override
    public void onResponseReceived(Response res) {
        // The loading dialog is dismissed before any branch runs, so error replies also leave no
        // spinner on screen.
        dismissLoadingDialog();
        String strResponse = (String)res.getResponseData();
        int requestId = res.getRequest().m_nRequestId;
        
        TBLog.d(TAG, "onResponseReceived, responseData=" + strResponse + ", requestId=" + requestId);
        
        // Four fixed texts from the network layer are checked before the body is treated as
        // protocol data; any other non-null body is trimmed and dispatched by request id.
        if (strResponse == "Server System Block") {
    		showBlockMsg();
        } else if (strResponse == "Network Connection Error") {
            // Roaming changes only the message text; in both cases OK closes the screen.
            if (NetworkUtils.isRoamingEnabled(mContext)) {
                TBAlertPopupDialog.showOkDialog(mContext,
                        getString(R.string.tb_alert_network_connect_fail_by_roaming),
                        new TBAlertPopupDialog.OnClickListener() {
                            
                            @Override
                            public void onClick(int which) {
                                onBackPressed();
                            }
                        });
            } else {
                TBAlertPopupDialog.showOkDialog(mContext,
                        getString(R.string.tb_alert_network_connect_fail),
                        new TBAlertPopupDialog.OnClickListener() {
                            
                            @Override
                            public void onClick(int which) {
                                onBackPressed();
                            }
                        });
            }
        } else if (strResponse == "MDN Error") {
            TBAlertPopupDialog.showOkDialog(mContext,
                    getString(R.string.tb_alert_mdn_error_title),
                    getString(R.string.tb_alert_mdn_error),
                    new TBAlertPopupDialog.OnClickListener() {
                        @Override
                        public void onClick(int which) {
                            onBackPressed();
                        }
                    });
        } else if (strResponse == "Server System Error") {
            TBAlertPopupDialog.showOkDialog(mContext,
                    getString(R.string.tb_alert_network_system_error),
                    new TBAlertPopupDialog.OnClickListener() {
                        
                        @Override
                        public void onClick(int which) {
                            onBackPressed();
                        }
                    });
        } else if (strResponse != null) {
        	strResponse = strResponse.trim();
        	
        	// A reply whose request id matches neither case is ignored.
        	switch (requestId) {
        	case IConst.PROTOCOL_REQUEST_Join_Able_Chk:
        		receiveJoinAbleChk(strResponse);
        		break;
        		
        	case 1000:
        	    receiveRequestJoin(strResponse);
        	    break;
        	}
        }
    }

    /**
     * 가입가능 요금청구 서비스 확인 응답을 처리한다.
     * @param strResponse
     */
    private void receiveJoinAbleChk(String strResponse) {
    	try {
    		ArrayList<JoinAbleChkData> arrData = new ArrayList<JoinAbleChkData>();
    		List<?> arrProtocol;
    		PullParserHandler parser = new PullParserHandler();
    		arrProtocol = parser.StartProtocolPullParser(strResponse);
    		// The first parsed element is taken as the header map holding RESULT_CD and
    		// RESULT_VAL; an empty result throws and ends in the unknown error dialog in the
    		// catch.
    		LinkedHashMap<String, String> hsmTemp = (LinkedHashMap<String, String>) arrProtocol.get(0);
    		
    		String strResultCd;
    		strResultCd = hsmTemp.get("RESULT_CD");
    		// Only "0" counts as success; any other code, or a missing one, takes the else branch.
    		if("0".equals(strResultCd)) {
    		    arrData = parser.StartJoinAbleChk(strResponse);
    		    List<JoinListItemData> listItemData = new ArrayList<JoinListItemData>();
    		    JoinAbleChkData joinAbleChkData;
    		    // Grouping merges only adjacent records: account numbers A, A, B, A give three
    		    // rows, A with two services, then B with one, then A with one, and each row takes
    		    // its company code and joinable flag from the first record of its run.
    		    String prevAcntNum = null;
                String strAcntNum;
    		    List<JoinAbleChkData> joinAbleChkDataList2 = null;
                for(int i=0; i < arrData.size(); i++) {
    		        joinAbleChkData = arrData.get(i);
    		        strAcntNum = joinAbleChkData.getStrAcntNum();
    		        
    		        // prevAcntNum starts as null so the first record always opens a row; a null
    		        // account number after a non-null one throws in equals and lands in the catch.
    		        if (prevAcntNum == null || !strAcntNum.equals(prevAcntNum)) {
    		            JoinListItemData itemData = new JoinListItemData();
    		            itemData.mAcntNum = strAcntNum;
    		            itemData.mCoClCd = joinAbleChkData.getStrCoClCd();
    		            itemData.mIsJoinable = "Y".equals(joinAbleChkData.getStrJoinAbleYN());
    		            itemData.mJoinAbleChkDataList = new ArrayList<JoinAbleChkData>();
    		            listItemData.add(itemData);
    		            prevAcntNum = strAcntNum;
    		            joinAbleChkDataList2 = itemData.mJoinAbleChkDataList;
    		        }
                    
                    // joinAbleChkDataList2 points at the list of the most recently opened row,
                    // which the first iteration always creates, so it is never null here.
                    joinAbleChkDataList2.add(joinAbleChkData);
                }
                
                // An empty parse shows the no-available-bill alert, and OK closes the screen.
                if (listItemData.size() > 0) {
                    JoinListAdapter adapter = new JoinListAdapter(listItemData);
                    mLvJoinList.setAdapter(adapter);
                } else {
                    TBAlertPopupDialog.showOkDialog(mContext,
                            getString(R.string.tb_join_list_alert_not_available_bill),
                            new TBAlertPopupDialog.OnClickListener() {
                                
                                @Override
                                public void onClick(int which) {
                                    onBackPressed();
                                }
                            });
                }
    		} else {
    		    String strResultVal = hsmTemp.get("RESULT_VAL");
    		    // With a failure code and an empty RESULT_VAL nothing is shown, and the list keeps
    		    // no adapter.
    		    if (!TextUtils.isEmpty(strResultVal)) {
    		        SpUtil spUtil = SpUtil.INSTANCE;
    		        // The popup text is built by SpUtil from the server text together with the
    		        // result code.
    		        String popUpMessage = spUtil.makePopUpMessage(strResultVal, strResultCd);
    		        TBAlertPopupDialog.showOkDialog(mContext,
    		                popUpMessage,
    		                new TBAlertPopupDialog.OnClickListener() {
                                
                                @Override
                                public void onClick(int which) {
                                    onBackPressed();
                                }
                            });
    		    }
    		}
            
    	} catch (Exception e) {
    		// Any exception, including a failed cast of the header, ends in the generic error
    		// dialog, whose OK closes the screen.
    		e.printStackTrace();
    		TBAlertPopupDialog.showOkDialog(mContext,
                    getString(R.string.tb_alert_unknown_error),
                    new TBAlertPopupDialog.OnClickListener() {
                        
                        @Override
                        public void onClick(int which) {
                            onBackPressed();
                        }
                    });
    	}
    }
    
    /**
     * 가입신청 응답을 처리한다.
     * @param strResponse
     */
    private void receiveRequestJoin(String strResponse) {
    	try {
    		ArrayList<LinkedHashMap<String, String>> arrData = new ArrayList<LinkedHashMap<String, String>>();
    		List<?> arrProtocol;
    		PullParserHandler parser = new PullParserHandler();
    		arrProtocol = parser.StartProtocolPullParser(strResponse);
    		LinkedHashMap<String, String> hsmTemp;
    		String strResultCd;
    		
    		hsmTemp = (LinkedHashMap<String, String>) arrProtocol.get(0);
    		strResultCd = hsmTemp.get("RESULT_CD");
    		// On success the enrollment flag, the service management number and the company code
    		// from the reply header are stored, and OK reruns the availability check so the list
    		// reloads.
    		if("0".equals(strResultCd)) {
    		    String strSvcMgmtNum = hsmTemp.get("SVC_MGMT_NUM");
    		    String strCoClCd = hsmTemp.get("CO_CL_CD");
    		    mSharedPrefManager.setSharedValueByString("jn_join", "Y"); 
    		    mSharedPrefManager.setSharedValueByString("req_svc_num", strSvcMgmtNum);
    		    mSharedPrefManager.setSharedValueByString("co_cl_cd", strCoClCd);
                
                TBAlertPopupDialog.showOkDialog(mContext,
                        getString(R.string.tb_join_list_alert_join_request_completed),
                        new TBAlertPopupDialog.OnClickListener() {
                            @Override
                            public void onClick(int which) {
                                requestJoinAbleChk();
                            }
                        });
    		} else {
    		    String strResultVal = hsmTemp.get("RESULT_VAL");
    		    // "1": the line had joined already.
    		    if ("1".equals(strResultCd))
    		        mSharedPrefManager.setSharedValueByString("jn_join", "Y");
    		    
    		    // Unlike the availability failure, this dialog has no listener, so the screen
    		    // stays open for another try.
    		    if (!TextUtils.isEmpty(strResultVal)) {
                    SpUtil spUtil = SpUtil.INSTANCE;
                    String popUpMessage = spUtil.makePopUpMessage(strResultVal, strResultCd);
                    TBAlertPopupDialog.showOkDialog(mContext, popUpMessage);
                }
    		}
    	} catch (Exception e) {    		
    		e.printStackTrace();
    		// A parse failure here only informs the user and does not leave the screen.
    		TBAlertPopupDialog.showOkDialog(mContext,
                    getString(R.string.tb_alert_unknown_error));
    	}
    }
    
    private void showJoinRequestQuestionPopup(final JoinAbleChkData data) {
        TBAlertPopupDialog.showOkCancelDialog(mContext,
                getString(R.string.tb_join_list_alert_join_request_question),
                new TBAlertPopupDialog.OnClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Only the positive button sends the request; any other button just closes
                        // the dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            requestJoin(data);
                        }
                    }
                });
    }
    
    /**
     * OK 했을 때 가입신청요청하여
     * @param data 가입상품
     */
    private void requestJoin(JoinAbleChkData data) {
    	// This activity is passed as listener, so the reply returns to onResponseReceived.
    	Request request = MakeHttpRequest.requestJoinSmartBill(mContext, this, data);
        mNetworkManager.requestServerData(request);
        // The loading dialog shown here is dismissed at the top of onResponseReceived.
        showLoadingDialog();
    }
    
    private void requestJoinAbleChk() {
        // Sending IConst.PROTOCOL_REQUEST_Join_Able_Chk as the request id is what routes the reply
        // to receiveJoinAbleChk.
        Request req = MakeHttpRequest.requestJoinAbleChk(this, IConst.PROTOCOL_REQUEST_Join_Able_Chk, this, mSkbAgreeYn);
        mNetworkManager.requestServerData(req);
        showLoadingDialog();
    }
    
    
    /**
     * ListView의 첫번째 항목으로 Scrolling한다.
     */
    private void scrollToTop() {
        // Smooth scrolling to a position is available from API 11 onward; older versions jump
        // straight to the top.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	mLvJoinList.smoothScrollToPositionFromTop(0, 0);
        } else {
        	mLvJoinList.setSelectionFromTop(0, 0);
        }
    }

    /**
     * ListView의 Adapter
     */
    class JoinListAdapter extends BaseAdapter {
        /**
         * Held by reference, and each availability reply builds a new adapter with its own list.
         */
        List<JoinListItemData> mItemDataList;
        
        JoinListAdapter(List<JoinListItemData> itemDataList) {
            mItemDataList = itemDataList;
        }
        
        @Override
        public int getCount() {
            return mItemDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mItemDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            JoinListViewHolder viewHolder;
            
            // A recycled view already carries its holder in the tag, so only a new inflation looks
            // up the child views and attaches the click listener.
            if (convertView != null) {
                view = convertView;
            } else {
                view = View.inflate(mContext, R.layout.tb_join_list_item, null);
                viewHolder = new JoinListViewHolder();
                viewHolder.mTvCompany = (TextView)view.findViewById(R.id.tv_company);
                viewHolder.mTvAccountNumber = (TextView)view.findViewById(R.id.tv_account_number);
                viewHolder.mTvServiceCount = (TextView)view.findViewById(R.id.tv_service_count);
                viewHolder.mLlService = (LinearLayout)view.findViewById(R.id.ll_service); 
                viewHolder.mLlRequestComplete = view.findViewById(R.id.ll_request_complete);
                viewHolder.mLlJoinRequest = view.findViewById(R.id.ll_join_request);
                viewHolder.mLlJoinRequest.setOnClickListener(TBJoinList.this);
                view.setTag(viewHolder);
            }
            
            viewHolder = (JoinListViewHolder)view.getTag();
            JoinListItemData itemData = (JoinListItemData)getItem(position);
            // 통신사: 회사구분코드가 T인 경우 SKT, 그밖의 경우 SKB로 표시한다.
            viewHolder.mTvCompany.setText("T".equals(itemData.mCoClCd) ? "SKT" : "SKB"); 
            viewHolder.mTvAccountNumber.setText(itemData.mAcntNum);
            
            // Counts every record in the group, even ones that have no slot to appear in.
            int serviceCount = itemData.mJoinAbleChkDataList.size();
            viewHolder.mTvServiceCount.setText(String.valueOf(serviceCount));
            
            // 지정된 가입상품 수만큼 상품 View를 보여준다.
            for (int i=0; i<viewHolder.mLlService.getChildCount(); i++) {
                View child = viewHolder.mLlService.getChildAt(i);
                // The layout holds a fixed set of service slots: with 5 records and 3 slots the
                // count text shows 5 and only 3 entries appear. Slots past the count are hidden
                // because a recycled view may still show them from an earlier row.
                if (i < serviceCount) {
                    child.setVisibility(View.VISIBLE);
                    JoinAbleChkData data = itemData.mJoinAbleChkDataList.get(i);
                    
                    View divider = child.findViewById(R.id.divider);
                    // The first visible entry hides its divider so that separators fall only
                    // between entries.
                    if (i == 0) {
                        divider.setVisibility(View.GONE);
                    } else {
                        divider.setVisibility(View.VISIBLE);
                    }
                    TextView tvSvcName = (TextView)child.findViewById(R.id.tv_svc_name);
                    TextView tvSvcDesc = (TextView)child.findViewById(R.id.tv_svc_desc); 
                    
                    String svcName = data.getStrSvcDs();
                    tvSvcName.setText(svcName); 
                    // 서비스명이 이동전화 또는 유선전화인 경우 전화번호로, 그밖의 경우 주소로 설명을 표시한다.
                    if (svcName.equals("이동전화") || svcName.equals("유선전화")) {
                        String listSvcNum = data.getStrListSvcNum();
                        tvSvcDesc.setText(listSvcNum);
                    } else {
                        String basAddr = data.getStrBasAddr();
                        String dtlAddr = data.getStrDtlAddr();
                        if (basAddr != null) {
                            // Both address parts are trimmed, and the detail part is appended
                            // after one space only when it is present.
                            tvSvcDesc.setText(basAddr.trim() + (dtlAddr != null ? " " + dtlAddr.trim() : "")); 
                        }
                    }
                    
                } else {
                    child.setVisibility(View.GONE);
                }
            }
            
            // Both branches set both visibilities because a recycled view may carry the opposite
            // state from another row.
            if (itemData.mIsJoinable) {
                viewHolder.mLlRequestComplete.setVisibility(View.GONE);
                viewHolder.mLlJoinRequest.setVisibility(View.VISIBLE);
                // The first record of the group stands for the whole row in the enrollment
                // request.
                viewHolder.mLlJoinRequest.setTag(itemData.mJoinAbleChkDataList.get(0));
            } else {
                viewHolder.mLlRequestComplete.setVisibility(View.VISIBLE);
                viewHolder.mLlJoinRequest.setVisibility(View.GONE);
            }
            
            return view;
        }

    }
    
    /**
     * ListView의 Item에 표시할 데이터
     */
    class JoinListItemData {
        /**
         * Shared by every record in the group, since rows are split wherever this value changes.
         */
        String mAcntNum;
        String mCoClCd;
        /**
         * True only when the first record of the run has the joinable flag "Y"; later records in
         * the run are not checked.
         */
        boolean mIsJoinable; 
        /**
         * Records of one run in reply order; never empty, because each row is created together
         * with the record that starts it.
         */
        List<JoinAbleChkData> mJoinAbleChkDataList;
    }
    
    /**
     * ListView의 Item에 표시할 Control의 집합
     */
    class JoinListViewHolder {
        /**
         * One holder per inflated row view, stored in that view's tag.
         */
        TextView mTvCompany;
        TextView mTvAccountNumber;
        TextView mTvServiceCount;
        /**
         * Container whose children act as reusable service slots, shown or hidden for each row.
         */
        LinearLayout mLlService;
        View mLlRequestComplete;
        /**
         * Request button whose tag carries the record passed to the confirm dialog.
         */
        View mLlJoinRequest;
    }

	

}
