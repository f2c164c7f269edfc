/*
 * Runs a screen for requesting bill reissues for one account across up to six bill months.
 * onCreate fetches the caller's accounts. The number picker fixes selectedAcnt. The month button
 * fetches the available bill months and opens a multi-select dialog. The request button confirms,
 * then sends one reissue request per chosen month. Every reply arrives in onResponseReceived and
 * is routed by request id; reissue replies are tallied in onReissueResponse until the batch
 * completes. The code expects an account, then months, then the request, in that order, because
 * each step reads the fields the previous one filled.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.common.IConst;
import com.skt.smartbill.ebill.com.skt.smartbill.data.GetAcntNumData;
import com.skt.smartbill.ebill.com.skt.smartbill.network.MakeHttpRequest;
import com.skt.smartbill.ebill.com.skt.smartbill.network.NetworkEventListener;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Request;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Response;
import com.skt.smartbill.ebill.com.skt.smartbill.parser.PullParserHandler;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.ebill.com.skt.smartbill.util.SpUtil;
import com.skt.smartbill.ebill.com.skt.smartbill.util.StatsHandler;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBLog;
import com.skt.smartbill.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the click listener for every button in initResources and as the network listener for
 * every request it sends, so both callbacks dispatch on view id or request id.
 */
public class TBReissue extends TBBaseActivity implements View.OnClickListener, NetworkEventListener {
	/**
	 * Holds one display label per entry of acntNumList, in the same order, so a picker position is
	 * also an index into acntNumList. It stays null until an account reply with at least one
	 * account arrives, and showNumberSelectDialog checks it for null.
	 */
	public ArrayList<String> mReissueNumberList;
	
    /**
     * Holds the parsed accounts from the account reply. selectedAcnt is always taken from this
     * list by position.
     */
    private List<GetAcntNumData> acntNumList;
    private TextView phoneNumberText;
    private RelativeLayout phoneNumberArea;
    private RelativeLayout yearMonthDefaultArea;
	private Button numberSelectButton;
	private ImageView accordionIcon;
	private Button yearMonthSelectButton;
	private Button requestButton;
	private TextView yearMonthDefaultText;
	private ListView selectedListView;
	private ImageButton currentTimeButton;
	private ImageButton billTimeButton;
	private ImageButton helpButton;
	/**
	 * Records the last choice made in updateTimeOption: true after the current-time button, false
	 * after the bill-time button.
	 */
	private boolean isCurrentTimeSelected = false;
	Spinner numberSpinner;
	PopupWindow helpPopup; 
	/**
	 * Receives the "ORG" intent extra. "T" picks one main title, and any other value picks the
	 * other; the value is also passed unchanged to the account request.
	 */
	private String orgType = ""; 
	private GetAcntNumData selectedAcnt;
	/**
	 * Holds positions into yearMonthLabels and billYearMonths, stored as decimal strings and
	 * parsed with Integer.parseInt wherever they are used. An empty list means no month is chosen,
	 * which keeps the request button in its inactive colors.
	 */
	private List<String> selectedYearMonthIndexes;
	/**
	 * Display labels built from billYearMonths one-to-one, so index k in both lists describes the
	 * same bill month.
	 */
	private List<String> yearMonthLabels;
	private List<String> billYearMonths;
	private YearMonthAdapter yearMonthAdapter;
	/**
	 * Rows for the final result dialog, each a map with key 0 for the month label and key 1 for
	 * the colored status markup. It is recreated when a batch is confirmed.
	 */
	private ArrayList<HashMap> resultRows;
	/**
	 * Set to 0 at the start of each batch. The first reissue error reply raises it, so only that
	 * first error shows an alert. Stats error replies also raise it, which likewise silences later
	 * reissue alerts in the same batch.
	 */
	private int blockRetryCount;
	/**
	 * The counters tally the current batch. processedCount also serves as the index of the month
	 * that the next reply is attributed to.
	 */
	private int processedCount = 0;
	private int successCount = 0;
	private int failCount = 0;
	private int pendingCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_tb_reissue);
		// Read before initResources, because the title chosen there depends on it.
		orgType = getIntent().getStringExtra("ORG");

		initResources();
		// Starts the account fetch immediately. Its reply drives whether the number picker or an
		// auto-selected single account is used.
		requestAcntNum();
	}

	private void initResources() {
		findViewById(R.id.root_content);

		String strTitle = "";

		if(orgType.equals("T")){
			strTitle = getString(R.string.tb_skt_main_title);
		}else{
			strTitle = getString(R.string.tb_skb_main_title);
		}

		TitleBar title = (TitleBar) findViewById(R.id.title_bar);
		title.setTitle(strTitle);

		phoneNumberArea = (RelativeLayout) findViewById(R.id.reissue_phonenumber_value_area);

		numberSelectButton = (Button) findViewById(R.id.btn_reissue_number_select);
		numberSelectButton.setOnClickListener(this);

		accordionIcon = (ImageView) findViewById(R.id.icon_c_accordion_open);

		yearMonthSelectButton = (Button) findViewById(R.id.btn_reissue_year_month_select);
		yearMonthSelectButton.setOnClickListener(this);
		requestButton = (Button) findViewById(R.id.btn_reissue_request);
		requestButton.setOnClickListener(this);

		phoneNumberText = (TextView) findViewById(R.id.reissue_phonenumber_value);
		yearMonthDefaultText = (TextView) findViewById(R.id.reissue_year_month_default);
		selectedListView = (ListView) findViewById(R.id.lv_selected);

		yearMonthDefaultArea = (RelativeLayout) findViewById(R.id.rv_year_month_default);

		currentTimeButton = (ImageButton) findViewById(R.id.rl_current_time);
		billTimeButton = (ImageButton) findViewById(R.id.rl_bill_time);

		currentTimeButton.setOnClickListener(this);
		billTimeButton.setOnClickListener(this);
		helpButton = (ImageButton) findViewById(R.id.btn_reissue_help);
		helpButton.setOnClickListener(this);
	}

	
	/**
	 * Sends the account request and shows the loading dialog, which the GET_ACNTNUM branch of
	 * onResponseReceived dismisses.
	 */
	private void requestAcntNum() {
		Request request = MakeHttpRequest.requestGetAcntNum(mContext, IConst.PROTOCOL_REQUEST_GET_ACNTNUM, this, orgType);

		mNetworkManager.requestServerData(request);
		showLoadingDialog();
	}

	private void requestReissueDate() {

		// Months can only be fetched for a chosen account, so without one the method shows an
		// alert and sends nothing.
		if (selectedAcnt == null) {
			new TBAlertPopupDialogDefault(this);
			TBAlertPopupDialogDefault.showOkDialog(mContext, getString(R.string.tb_reissue_alert_not_first_select_acnt));
			return;
		}

		// The reply is handled in onReissueDateResponse, which fills billYearMonths and opens the
		// month dialog.
		Request request = MakeHttpRequest.requestCheckReissueDate(mContext, IConst.PROTOCOL_CHECK_REISSUE, this, selectedAcnt.getStrCoClCd(), selectedAcnt.getStrAcntNum());

		mNetworkManager.requestServerData(request);
		showLoadingDialog();
	}

	/**
	 * Returns silently when no account or no month is chosen. The request button stays tappable in
	 * that state; its colors are only a visual cue.
	 */
	private void requestReissue() {

		if (selectedAcnt == null) {
			return;
		}

		if (selectedYearMonthIndexes == null || selectedYearMonthIndexes.size() == 0) {
			return;
		}

		// Builds the month labels shown in the confirmation dialog, in the order of
		// selectedYearMonthIndexes.
		List<String> monthList = new ArrayList<String>();
		if(selectedYearMonthIndexes != null) {
			for(int i = 0; i < selectedYearMonthIndexes.size(); i++) {
				monthList.add(yearMonthLabels.get(Integer.parseInt(selectedYearMonthIndexes.get(i))));
			}
		}

		new TBAlertPopupDialogListview(this);
		TBAlertPopupDialogListview.showOkCancelDialog(mContext, R.drawable.icon_b_inquiry_200x200
				, getString(R.string.tb_reissue_alert_format_request_question)
				, phoneNumberText.getText().toString()
				, monthList
				, "확인하기 "
				, "취소하기"
				, "ll_list1"
				, new TBAlertPopupDialogListview.OnClickListener(){
			@Override
			public void onClick(int dlgid) {
				// Only dlgid -1 starts the batch; any other value leaves all state untouched.
				if(dlgid==-1){
					// Resets the batch state before sending, because replies may start arriving
					// while the loop below is still running.
					blockRetryCount = 0;
					resultRows = new ArrayList<HashMap>();
					processedCount =0;
					successCount =0;
					failCount =0;
					pendingCount =0;

					showLoadingDialog();

					// Sends every month in one pass without waiting for replies. Each request
					// carries the raw eight-character entry from billYearMonths, not the display
					// label, and a stats event is sent alongside each one.
					for(int i = 0 ; i < selectedYearMonthIndexes.size() ; i++){
						TBLog.d(TAG, " mSelectedYearMonth.get(i) ="+selectedYearMonthIndexes.get(i));
						Request request = MakeHttpRequest.requestReissueBill(mContext, IConst.PROTOCOL_REQUEST_REISSUE, TBReissue.this, billYearMonths.get(Integer.parseInt(selectedYearMonthIndexes.get(i))), getChannelCode(), selectedAcnt.getStrSvcType(), selectedAcnt.getStrCoClCd(), selectedAcnt.getStrAcntNum(), selectedAcnt.getStrRepMgmtNum(), selectedAcnt.getStrFmlyYN());
						mNetworkManager.requestServerData(request);
						StatsHandler.sendStatsReissue(TBReissue.this, getChannelCode(), billYearMonths.get(Integer.parseInt(selectedYearMonthIndexes.get(i))), selectedAcnt.getStrAcntNum());
					}
				}
			}
		});

	}

	/**
	 * Acts as a two-way toggle: the bill-time id selects bill time, and any other id selects
	 * current time. It swaps both buttons' images and content descriptions so exactly one appears
	 * selected.
	 */
	private void updateTimeOption(int id) {
		if (id == R.id.rl_bill_time) {
			isCurrentTimeSelected = false;

			billTimeButton.setImageResource(R.drawable.new_bg_option_red_circle);
			billTimeButton.setContentDescription(getString(R.string.tb_reissue_bill_time_selected));
			currentTimeButton.setImageResource(R.drawable.new_bg_option_red_circle_default);
			currentTimeButton.setContentDescription(getString(R.string.tb_reissue_current_time_selected_none));
			// Announces the new selection to accessibility services on API 19 and above.
			if (android.os.Build.VERSION.SDK_INT >= 19) {
				findViewById(R.id.rl_bill_time).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
			}
		} else {
			isCurrentTimeSelected = true;

			billTimeButton.setImageResource(R.drawable.new_bg_option_red_circle_default);
			billTimeButton.setContentDescription(getString(R.string.tb_reissue_bill_time_selected_none));
			currentTimeButton.setImageResource(R.drawable.new_bg_option_red_circle);
			currentTimeButton.setContentDescription(getString(R.string.tb_reissue_current_time_selected));
			if (android.os.Build.VERSION.SDK_INT >= 19) {
				findViewById(R.id.rl_current_time).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
			}
		}
	}

	/**
	 * Without a loaded account list it shows the no-available-account alert instead of the picker.
	 */
	private void showNumberSelectDialog() {
		if (mReissueNumberList == null) {
			new TBAlertPopupDialogDefault(this);
			TBAlertPopupDialogDefault.showOkDialog(mContext, getString(R.string.tb_reissue_alert_not_exist_available_acnt));
			return;
		}

		TBSpinnerDialog dialog = new TBSpinnerDialog(mContext, mReissueNumberList, getString(R.string.tb_reissue_number_select_title), getString(R.string.tb_reissue_number_select_msg_1), getString(R.string.tb_reissue_number_select_msg_2));
		dialog.setOnItemSelectedListener(new TBSpinnerDialog.OnItemSelectedListener() {
			@Override
			public void onItemSelected(int position, String value) {
				TBLog.d(TAG, "onItemSelected, position=" + position + ", text=" + value);
				phoneNumberText.setText(value);
				numberSelectButton.setContentDescription(value+" 선택됨");
				
				// The picker position indexes acntNumList directly, which relies on
				// mReissueNumberList having been built from acntNumList in the same order.
				selectedAcnt = acntNumList.get(position);
				
				// Changing the account discards the chosen months and the fetched month list, so
				// months must be fetched again for the new account.
				selectedYearMonthIndexes = new ArrayList<String>();
				billYearMonths = null;
				
				selectedListView.setVisibility(View.GONE);
				
				sendAccessibilityDelayed(R.id.btn_reissue_number_select);

				// Because the month list was just emptied, this check always takes the
				// inactive-color branch here.
				if(selectedAcnt == null || selectedYearMonthIndexes == null || selectedYearMonthIndexes.size()<=0) {
					requestButton.setTextColor(Color.parseColor("#666666"));
					requestButton.setBackgroundColor(Color.parseColor("#DDDDDD"));
				} else {
					requestButton.setTextColor(Color.parseColor("#ffffff"));
					requestButton.setBackgroundColor(Color.parseColor("#E71A45"));
				}
			}
			@Override
			public void onNothingSelected() {
				TBLog.d(TAG, "onNothingSelected");
				if(selectedAcnt == null || selectedYearMonthIndexes == null || selectedYearMonthIndexes.size()<=0) {
					requestButton.setTextColor(Color.parseColor("#666666"));
					requestButton.setBackgroundColor(Color.parseColor("#DDDDDD"));
				} else {
					requestButton.setTextColor(Color.parseColor("#ffffff"));
					requestButton.setBackgroundColor(Color.parseColor("#E71A45"));
				}
				sendAccessibilityDelayed(R.id.btn_reissue_number_select);

			}
		});
		dialog.show();
	}

	/**
	 * Expects billYearMonths to be non-empty; onReissueDateResponse only calls this method after
	 * checking that.
	 */
	private void showYearMonthDialog() {
		
		yearMonthLabels = new ArrayList<String>();
		for(String value : billYearMonths) {
			String year = value.substring(0, 4);
			// Each label shows the stored month plus one, with December rolling over into January
			// of the next year. For example, "202303…" becomes year 2023, month 4, and "202312…"
			// becomes 13, which turns into year 2024, month 1.
			String tempMonth = String.valueOf(Integer.parseInt(value.substring(4, 6))+1);
			String month = tempMonth;
			if(tempMonth.equals("13")) {
				year = String.valueOf(Integer.parseInt(year)+1);
				month = "1";
			}
			
			yearMonthLabels.add(getString(R.string.tb_reissue_year_month_select_format, year, month));
		}

		TBSpinnerDialog2 dialog = new TBSpinnerDialog2(mContext, yearMonthLabels, getString(R.string.tb_reissue_year_month_select_title));
		dialog.setOnClickListener(new TBSpinnerDialog2.OnClickListener(){
			@Override
			public void onClicked(List<String> selectedItemList) {
				TBLog.d(TAG, "onClicked, mSelectedItemList=" + selectedItemList.size());

				// The dialog returns positions as strings, and those strings become the selection
				// used by requestReissue.
				selectedYearMonthIndexes = selectedItemList;

				if (selectedItemList != null && selectedItemList.size() > 0) {

					if (selectedAcnt == null || selectedYearMonthIndexes == null || selectedYearMonthIndexes.size() <= 0) {
						requestButton.setTextColor(Color.parseColor("#666666"));
						requestButton.setBackgroundColor(Color.parseColor("#DDDDDD"));
					} else {
						requestButton.setTextColor(Color.parseColor("#ffffff"));
						requestButton.setBackgroundColor(Color.parseColor("#E71A45"));
					}

					// 한 줄에 두 개씩 묶는다
					ArrayList<HashMap> list = new ArrayList<HashMap>();
					HashMap hash = null;
					// The loop advances i inside the inner loop. Every label except the last gets
					// a trailing ", ". Example with three selections: row one holds keys 0 and 1
					// for the first two items, and row two holds only key 0 for the last item,
					// because on the second pass i equals the size and nothing is put.
					for(int i = 0; i < selectedItemList.size(); ) {
						hash = new HashMap();

						for(int j = 0; j < 2; j++){
							if(i == selectedItemList.size()-1){
								hash.put(j, ""+yearMonthLabels.get(Integer.parseInt(selectedItemList.get(i))));
							}else if(i != selectedItemList.size()){
								hash.put(j, yearMonthLabels.get(Integer.parseInt(selectedItemList.get(i)))+", ");
							}
							i++;
						}

						list.add(hash);
					}

					yearMonthAdapter = new YearMonthAdapter(TBReissue.this, list);
					selectedListView.setAdapter(yearMonthAdapter);

					// ListView scroll 하지않고 모두 보여야 하기 때문에 전체 height 를 구해낸다.
					int totalHeight = 0;
					int itemCount = yearMonthAdapter.getCount();

					for(int i=0; i<itemCount; i++) {
						// Builds every row outside any layout pass and measures it with
						// unspecified size specs, so the list can be sized to show all rows
						// without scrolling.
						View item = yearMonthAdapter.getView(i, null, selectedListView);
						item.measure(0, 0);
						totalHeight += item.getMeasuredHeight();
					}

					ViewGroup.LayoutParams params = selectedListView.getLayoutParams();
					// Adds one divider height per row. For example, two rows of height h with
					// divider d give 2h + 2d.
					params.height = totalHeight + (selectedListView.getDividerHeight() * itemCount);
					selectedListView.setLayoutParams(params);
					selectedListView.setVisibility(View.VISIBLE);

				} else {
					requestButton.setTextColor(Color.parseColor("#666666"));
					requestButton.setBackgroundColor(Color.parseColor("#DDDDDD"));
					selectedListView.setVisibility(View.GONE);
				}
			}
			@Override
			public void onNothingSelected() {
				TBLog.d(TAG, "onNothingSelected");

				sendAccessibilityDelayed(R.id.btn_reissue_year_month_select);

				if(selectedAcnt == null || selectedYearMonthIndexes == null || selectedYearMonthIndexes.size()<=0) {
					requestButton.setTextColor(Color.parseColor("#666666"));
					requestButton.setBackgroundColor(Color.parseColor("#DDDDDD"));
				} else {
					requestButton.setTextColor(Color.parseColor("#ffffff"));
					requestButton.setBackgroundColor(Color.parseColor("#E71A45"));
				}
			}
		} );

		dialog.show();
		// Set after show, so the dialog can only be closed through its own buttons.
		dialog.setCancelable(false);


	}
	
	/**
	 * Sends a focus event to the view after 1 second. resId must be a Button, or the cast fails.
	 * Each call posts the event to the main thread.
	 */
	private void sendAccessibilityDelayed(final int resId){

		Runnable runnable01 = new Runnable() {
			
			@Override
			public void run() {
				Button button = (Button)findViewById(resId);
				button.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

			}
		};
		new Handler(Looper.getMainLooper()).postDelayed(runnable01, 1000);
	}
	
	/**
	 * Adapts the two-label rows built in showYearMonthDialog. Row maps use Integer keys 0 and 1,
	 * and a missing key leaves that TextView unchanged.
	 */
	class YearMonthAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		public ArrayList<HashMap> items;

		public YearMonthAdapter(Context context, ArrayList<HashMap> list) {
			inflater = LayoutInflater.from(context);
			items = list;

			for (int i = 0; i < items.size(); i++) {
				TBLog.d(TAG, "TBListAdapter, list(" + i + ")" + items.get(i));
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			YearMonthViewHolder holder;

			View view = convertView;

			// Inflates a fresh row and stores its holder in the view tag; recycled rows reuse the
			// holder from the tag.
			if (view == null) {
				view = inflater.inflate(R.layout.tb_spinner_item2, null);
				holder = new YearMonthViewHolder();

				holder.firstValueText = (TextView) view.findViewById(R.id.reissue_year_month_value1);
				holder.secondValueText = (TextView) view.findViewById(R.id.reissue_year_month_value2);

				view.setTag(holder);
			}
			else {
				holder = (YearMonthViewHolder) view.getTag();
			}

			TBLog.d(TAG, "TBListAdapter getView, position =" + position);
			HashMap hash = items.get(position);

			// The second label is absent on a final odd row, so each label is set only when its
			// key is present.
			if (hash.get(0) != null) {
				holder.firstValueText.setText(hash.get(0).toString());
				holder.firstValueText.setContentDescription(hash.get(0).toString()+" 선택됨");
			}

			if (hash.get(1) != null) {
				holder.secondValueText.setText(hash.get(1).toString());
				holder.secondValueText.setContentDescription(hash.get(1).toString()+" 선택됨");
			}
			
			// Runs on every getView call, including the measuring calls in showYearMonthDialog, so
			// each call posts its own delayed focus event.
			sendAccessibilityDelayed(R.id.btn_reissue_year_month_select);

			return view;
		}
	}

	class YearMonthViewHolder {
		TextView firstValueText;
		TextView secondValueText;
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		// The month button starts a server check instead of opening the dialog directly; the
		// dialog opens only from that check's reply.
		switch (id) {
		case R.id.btn_reissue_number_select:
			showNumberSelectDialog();
			break;
		case R.id.btn_reissue_year_month_select:
			requestReissueDate();
			break;
		case R.id.btn_reissue_request:
			requestReissue();
			break;
		case R.id.rl_current_time:
		case R.id.rl_bill_time:
			updateTimeOption(id);
			break;
		case R.id.btn_reissue_help:
			showHelpPopup(this, helpButton);
		}
	}


	@Override
	public void onResponseReceived(Response response) {

		// Transport failures arrive as fixed response strings. Any other non-null string is a
		// server body.
		String retMsg = (String) response.getResponseData();
		int id = response.getRequest().m_nRequestId;

		TBLog.d(TAG, "onResponseReceived, responseData=" + retMsg + ", requestId=" + id);

		// Each error branch dismisses the loading dialog and then routes on request id. A reissue
		// reply alerts once per batch and still counts as a month. A stats reply only raises
		// blockRetryCount. Any other request always alerts.
		if(retMsg == "Server System Block"){
			dismissLoadingDialog();

			// A 1005 reply that lands here is counted as a failed month of the batch.
			if(id == IConst.PROTOCOL_REQUEST_REISSUE){
				if(blockRetryCount == 0){
					blockRetryCount++;
					showBlockMsg();
				}
				onReissueResponse(null);
			}else if(id == IConst.PROTOCOL_STATS){
				blockRetryCount++;
			}
			else {
				showBlockMsg();
			}
		}else if(retMsg == "Network Connection Error"){
			dismissLoadingDialog();

			if(id == IConst.PROTOCOL_REQUEST_REISSUE){
				if(blockRetryCount == 0){
					blockRetryCount++;
					// The alert text depends on whether the device is roaming at the time the
					// reply is handled.
					if(NetworkUtils.isRoamingEnabled(mContext)){
						new TBAlertPopupDialogDefault(this);
						TBAlertPopupDialogDefault.showOkDialog(mContext, getString(R.string.tb_alert_network_connect_fail_by_roaming));
					}else{
						new TBAlertPopupDialogDefault(this);
						TBAlertPopupDialogDefault.showOkDialog(mContext, getString(R.string.tb_alert_network_connect_fail));
					}
				}
				onReissueResponse(null);
			}else if(id == IConst.PROTOCOL_STATS){
				blockRetryCount++;
			}else{
				if(NetworkUtils.isRoamingEnabled(mContext)){
					new TBAlertPopupDialogDefault(this);
					TBAlertPopupDialogDefault.showOkDialog(mContext, getString(R.string.tb_alert_network_connect_fail_by_roaming));
				}else{
					new TBAlertPopupDialogDefault(this);
					TBAlertPopupDialogDefault.showOkDialog(mContext, getString(R.string.tb_alert_network_connect_fail));
				}
			}
		}else if(retMsg == "MDN Error"){
			dismissLoadingDialog();

			if(id == IConst.PROTOCOL_REQUEST_REISSUE){
				if(blockRetryCount == 0){
					blockRetryCount++;
					new TBAlertPopupDialogDefault(this);
					TBAlertPopupDialogDefault.showOkDialog(mContext, getString(R.string.tb_alert_mdn_error_title), getString(R.string.tb_alert_mdn_error));
				}
				onReissueResponse(null);
			}else if(id == IConst.PROTOCOL_STATS){
				blockRetryCount++;
			}else{
				new TBAlertPopupDialogDefault(this);
				TBAlertPopupDialogDefault.showOkDialog(mContext, getString(R.string.tb_alert_mdn_error_title), getString(R.string.tb_alert_mdn_error));
			}
		}else if(retMsg == "Server System Error"){
			dismissLoadingDialog();

			if(id == IConst.PROTOCOL_REQUEST_REISSUE){
				if(blockRetryCount == 0){
					blockRetryCount++;
					new TBAlertPopupDialogDefault(this);
					TBAlertPopupDialogDefault.showOkDialog(mContext, getString(R.string.new_sb_setting_servererror));
				}
				onReissueResponse(null);
			}else if(id == IConst.PROTOCOL_STATS){
				blockRetryCount++;
			}else{
				new TBAlertPopupDialogDefault(this);
				TBAlertPopupDialogDefault.showOkDialog(mContext, getString(R.string.new_sb_setting_servererror));
			}
		}else if(retMsg != null){
			String result = retMsg.trim();
			switch (id) {
			case IConst.PROTOCOL_REQUEST_GET_ACNTNUM:
				dismissLoadingDialog();
				onAcntNumResponse(result);
				break;
			case IConst.PROTOCOL_CHECK_REISSUE:
				dismissLoadingDialog();
				onReissueDateResponse(result);
				break;
			case IConst.PROTOCOL_REQUEST_REISSUE:
				onReissueResponse(result);
				break;
			}
		}
	}

	/**
	 * Parses the account reply. A RESULT_CD other than "0" produces the server's message through
	 * makePopUpMessage; parse exceptions are only printed.
	 */
	private void onAcntNumResponse(String response) {
		try {
			PullParserHandler pullParser = new PullParserHandler();
			LinkedHashMap<String,String> resultMap = pullParser.StartProtocolPullParser(response).get(0);

			String resultCode = resultMap.get("RESULT_CD");
			String resultMsg = resultMap.get("RESULT_VAL");

			if ("0".equals(resultCode)) {

				acntNumList = pullParser.StartGetAcntNum(response);

				// An empty account list leaves mReissueNumberList as it was, which on the first
				// fetch is null, leading to the no-available-account alert below.
				if(acntNumList.size() > 0){
					mReissueNumberList = new ArrayList<String>();
					for(GetAcntNumData getAcntNumTestData : acntNumList){

						// Accounts whose family flag is exactly "Y" get a bracketed prefix on
						// their label; an empty or missing flag gets the plain number.
						if(!TextUtils.isEmpty(getAcntNumTestData.getStrFmlyYN()) && getAcntNumTestData.getStrFmlyYN().equals("Y")){
							mReissueNumberList.add("[가족]" + getAcntNumTestData.getStrRepSvcNum());
						}else{
							mReissueNumberList.add(getAcntNumTestData.getStrRepSvcNum());
						}
					}
				}

				if(mReissueNumberList == null){
					requestButton.setTextColor(Color.parseColor("#666666"));
					requestButton.setBackgroundColor(Color.parseColor("#DDDDDD"));
					new TBAlertPopupDialogDefault(this);
					TBAlertPopupDialogDefault.showOkDialog(mContext, getString(R.string.tb_reissue_alert_not_exist_available_acnt));
				}else if(mReissueNumberList.size() <= 1){
					if (selectedAcnt == null || selectedYearMonthIndexes == null || selectedYearMonthIndexes.size() <= 0) {
						requestButton.setTextColor(Color.parseColor("#666666"));
						requestButton.setBackgroundColor(Color.parseColor("#DDDDDD"));
					} else {
						requestButton.setTextColor(Color.parseColor("#ffffff"));
						requestButton.setBackgroundColor(Color.parseColor("#E71A45"));
					}
					selectedAcnt = acntNumList.get(0);

					phoneNumberText.setText(mReissueNumberList.get(0));
					phoneNumberText.setTextColor(Color.parseColor("#888888"));

					numberSelectButton.setEnabled(false);
					phoneNumberArea.setBackgroundResource(R.drawable.new_bg_solid_gray_square_bordered);
					accordionIcon.setVisibility(View.GONE);
				}

			} else {
				requestButton.setTextColor(Color.parseColor("#666666"));
				requestButton.setBackgroundColor(Color.parseColor("#DDDDDD"));
				String errMsg = SpUtil.INSTANCE.makePopUpMessage(resultMsg, resultCode);

				new TBAlertPopupDialogDefault(this);
				TBAlertPopupDialogDefault.showOkDialog(mContext, errMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the month-check reply. Success requires RESULT_CD "0"; any other code shows the
	 * not-available alert and sets the request button to its inactive colors.
	 */
	private void onReissueDateResponse(String response) {

		try {
			PullParserHandler pullParser = new PullParserHandler();
			List<LinkedHashMap<String,String>> protocolNetworkInfo = pullParser.StartProtocolPullParser(response);

			LinkedHashMap<String,String> resultMap = protocolNetworkInfo.get(0);

			String resultCode = resultMap.get("RESULT_CD");

			if ("0".equals(resultCode)) {

					String invYm = resultMap.get("INV_YM");
					invYm = invYm.trim();
					billYearMonths = new ArrayList<String>();

					// INV_YM 을 8자리씩 최대 6개로 나눈다
					for(int i = 0; i < 6; i++) {
						if ((i + 1) * 8 > invYm.length())
							break;
						else
							billYearMonths.add(invYm.substring(i * 8, (i + 1) * 8));
					}

					// When no full eight-character entry exists, no dialog opens and the button
					// shows its inactive colors.
					if (billYearMonths.size() > 0) {
						showYearMonthDialog();
					} else {
						requestButton.setTextColor(Color.parseColor("#666666"));
						requestButton.setBackgroundColor(Color.parseColor("#DDDDDD"));
					}
			} else {
				requestButton.setTextColor(Color.parseColor("#666666"));
				requestButton.setBackgroundColor(Color.parseColor("#DDDDDD"));
				new TBAlertPopupDialogDefault(this);
				TBAlertPopupDialogDefault.showOkDialog(mContext, getString(R.string.tb_reissue_alert_not_available_bill));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called once per reply for the batch, with null for transport errors. It attributes replies
	 * to months by arrival order: the nth reply handled gets the label of the nth selected month.
	 */
	private void onReissueResponse(String response) {
		try {
			HashMap hashMap = new HashMap();
			String resultCode = null;
			String resultMsg = null;
			// A reply that is missing or can't be read is counted as a failure below.
			try {
				if (response != null) {
					PullParserHandler pullParser = new PullParserHandler();
					List<LinkedHashMap<String,String>> protocolNetworkInfo = pullParser.StartProtocolPullParser(response);

					LinkedHashMap<String,String> resultMap = protocolNetworkInfo.get(0);

					resultCode = resultMap.get("RESULT_CD");
					resultMsg = resultMap.get("RESULT_VAL");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// RESULT_CD "0" counts as success, "1206" counts toward pendingCount, and anything
			// else, including a null code from a missing or unreadable reply, counts as a failure.
			if ("0".equals(resultCode)) {
				successCount++;
				hashMap.put(0,yearMonthLabels.get(Integer.parseInt(selectedYearMonthIndexes.get(processedCount))));
				hashMap.put(1,"<font color=\"#e71a45\">성공</font>");
			} else if("1206".equals(resultCode)){
				pendingCount++;
				hashMap.put(0,yearMonthLabels.get(Integer.parseInt(selectedYearMonthIndexes.get(processedCount))));
				hashMap.put(1,"<font color=\"#888888\">신청 중</font>");
			} else {
				failCount++;
				hashMap.put(0,yearMonthLabels.get(Integer.parseInt(selectedYearMonthIndexes.get(processedCount))));
				hashMap.put(1,"<font color=\"#1a7d27\">실패</font>");
			}
			resultRows.add(hashMap);
			processedCount++;

			// Computed on every reply but used only once the batch is complete. Example: with
			// three months, two successes and one failure, no count equals 3, so the default
			// result1 text is chosen.
			String subTitle = 	successCount == selectedYearMonthIndexes.size() ? getString(R.string.tb_reissue_alert_format_result1)
								: failCount == selectedYearMonthIndexes.size() ? getString(R.string.tb_reissue_alert_format_result3)
								: pendingCount == selectedYearMonthIndexes.size() ? getString(R.string.tb_reissue_alert_format_result4) : getString(R.string.tb_reissue_alert_format_result1);

			// The batch completes only when the number of handled replies equals the number of
			// selected months; until then the loading dialog stays up.
			if(processedCount == selectedYearMonthIndexes.size()) {
				dismissLoadingDialog();


				String title = "<font color=\"#e71a45\">" + Integer.toString(successCount) + "</font>";
				title =  getString(R.string.tb_reissue_alert_format_request_result, title);

				new TBAlertPopupDialogListview(this);
				TBAlertPopupDialogListview.showOkDialog(mContext, R.drawable.icon_b_inquiry_200x200
						, title
						, subTitle
						, resultRows
						, "ll_list2"
						, "확인하기 "
						, null
				);

				// The counters are cleared after the dialog is shown. resultRows is kept until the
				// next confirmation recreates it.
				successCount =0;
				failCount =0;
				pendingCount =0;
				processedCount = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showHelpPopup(Context mContext, View helpIcon) {
		
		// Tapping help while the popup is already open does nothing, which prevents stacked
		// popups.
		if (helpPopup != null && helpPopup.isShowing()) {
			return;
		}

		helpButton.setImageResource(R.drawable.icon_c_tootip_active_30x30);

		// A new PopupWindow is built on every open. The close button and the dismiss listener both
		// restore the default icon, so it resets however the popup closes.
		helpPopup = new PopupWindow(mContext);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.new_activity_tb_reissue_help_popup, null);
		helpPopup.setContentView(layout);
		ImageButton closeButton = (ImageButton)layout.findViewById(R.id.btn_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				helpPopup.dismiss();
				helpButton.setImageResource(R.drawable.icon_c_tootip_default_30x30);
				helpButton.invalidate();
			}

		});
		helpPopup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		helpPopup.setTouchable(true);
		helpPopup.setFocusable(true);

		// Focusable, touchable and outside-touchable are set before showAsDropDown anchors the
		// popup below the help icon.
		helpPopup.setOutsideTouchable(true);
		helpPopup.showAsDropDown(helpIcon);
		helpPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
		
			@Override
			public void onDismiss() {
				
				helpButton.setImageResource(R.drawable.icon_c_tootip_default_30x30);
				helpButton.invalidate();

			}
		});

	}

	/**
	 * Shows an AlertDialog containing a Spinner filled from mReissueNumberList, using a
	 * single-choice drop-down layout.
	 */
	public void showSpinner() {
		LayoutInflater infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = infalter.inflate(R.layout.new_spinner, null);

		Spinner numberSpinner = (Spinner) layout.findViewById(R.id.Spinner01);
		numberSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
				Toast.makeText(TBReissue.this, "clicked",Toast.LENGTH_LONG);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}});

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mReissueNumberList);
		adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		numberSpinner.setAdapter(adapter);

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setView(layout);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Reads the selected item from the numberSpinner field, which is separate from the local
	 * Spinner created in showSpinner.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		String strmdn = (String) numberSpinner.getSelectedItem();

	}

	/**
	 * Returns the fixed channel code passed to both every reissue request and every stats call in
	 * requestReissue.
	 */
	private String getChannelCode() {
		return "06";
	}
}
