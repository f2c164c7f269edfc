/*
 * Shows a home-screen card for the newest bill stored in the local content table, picking between
 * rows whose org_code is 'SKT' and rows whose org_code is 'SKB'. All three constructors go through
 * initLayout, which inflates the card, fetches the database, network and preference singletons,
 * wires the click targets and calls setLayout. setLayout runs a background query, and then, on the
 * UI thread, fills the views and stores invoDt and orgCode. onClick later reads those two fields
 * to open bill pages and send a stats request. The bill_data text is split into name/value rows
 * for an inner list adapter.
 */
package com.skt.smartbill.page.common;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.common.code.CntntTypeCodeEnum;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.page.Page;
import com.skt.smartbill.page.SB_S0002_GNBBillListPage;
import com.skt.smartbill.page.SB_S2100_RegisterBillListPage;
import com.skt.smartbill.shared.SmartbillLinkSBPP_PageConnector;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;

import java.util.ArrayList;
import java.util.List;

public class SB_MainSktLayout extends FrameLayout implements View.OnClickListener, SB_Const {
	private SB_DBManager billDb = null;
	private Context mContext;
	private Page mActivity;
	/**
	 * Holds the chosen bill's pblsh_mth once the load finishes and stays "" until then, so a click
	 * that comes earlier passes an empty value on.
	 */
	private String invoDt = "";
	private SB_NetworkManager statsService = null;
	private SB_SharedPrefManager appSettings = null;

	private LinearLayout layout;
	private RelativeLayout layout_1;
	private RelativeLayout layout_2_1;
	private RelativeLayout layout_2_2;
	private LinearLayout defalutLayout;

	/**
	 * Holds the chosen bill's org_code ('SKT' or 'SKB' from the queries below); while it is empty,
	 * the SKTCONTENTS_2_2 click falls back to "T".
	 */
	private String orgCode = "";
	private ListView mLvBillList;
	private ImageView imageView_3;

	public SB_MainSktLayout(Context context) {
		super(context);
		initLayout(context, null);
	}

	public SB_MainSktLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context, attrs);
	}

	public SB_MainSktLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initLayout(context, attrs);
	}

	/**
	 * The Page cast is made only when the context is a Page, so mActivity stays null when the view
	 * is built with any other Context.
	 */
	private void initLayout(Context context, AttributeSet attrs) {
		if (context instanceof Page) {
			mActivity = (Page) context;
		}
		// Inflating must come before the findViewById calls below, since this view has no children
		// until then.
		View.inflate(context, R.layout.page_sb_main_skt, this);
		mContext = context;

		billDb = SB_DBManager.getInstance(getContext());
		statsService = SB_NetworkManager.getInstance(getContext());
		appSettings = SB_SharedPrefManager.getInstance(getContext());

		findViewById(R.id.SB_S0000_IV_SKTCONTENTS_3_IMAGE).setOnClickListener(
				this);
		findViewById(R.id.SB_S0000_IV_SKTCONTENTS_2_IMAGE).setOnClickListener(
				this);
		findViewById(R.id.SB_S0000_RL_SKTCONTENTS_2_1).setOnClickListener(this);
		findViewById(R.id.SB_S0000_RL_SKTCONTENTS_1).setOnClickListener(this);
		findViewById(R.id.SB_S0000_RL_SKTCONTENTS_2_2).setOnClickListener(this);

		setLayout();
	}

	@Override
	public void onClick(View v) {
		CLOG.debug(">> onClick()");
		CLOG.debug("++ v : [%s]", v);

		// Each branch opens a screen and then sends a stats request with its own code string, so a
		// click is recorded even before the opened screen reports back.
		switch (v.getId()) {
		case R.id.SB_S0000_IV_SKTCONTENTS_3_IMAGE: {
			mActivity.showForResult(SB_S2100_RegisterBillListPage.class, null, 1000);

			statsService.new requestGetStats().execute("6");
		}
			break;

		// The bundle carries invoDt as it is at the time of the click, and request code 1000 is
		// the same code used by the other showForResult branch.
		case R.id.SB_S0000_RL_SKTCONTENTS_2_1: {
			SmartbillLinkSBPP_PageConnector.setS_bFragSBPP(1);
			Bundle bundle = new Bundle();
			bundle.putString("BUNDLE_KEY_INVO_DT", invoDt);
			bundle.putString("BUNDLE_KEY_ORG_CODE", "");
			bundle.putString("BUNDLE_KEY_FROM_MAIN", "Y");

			mActivity.showForResult(SB_S0002_GNBBillListPage.class, bundle, 1000);

			statsService.new requestGetStats().execute("25");
		}
			break;

		case R.id.SB_S0000_RL_SKTCONTENTS_1: {
			SmartbillLinkSBPP_PageConnector.setS_bFragSBPP(0);
			SmartbillLinkSBPP_PageConnector.startEbillMainTabActivityOfT(getContext(), mActivity);
			statsService.new requestGetStats().execute("21");
		}
			break;

		// coCl drops the first two characters of orgCode, so "SKT" gives "T" and "SKB" gives "B";
		// an empty orgCode keeps the default "T".
		case R.id.SB_S0000_RL_SKTCONTENTS_2_2: {
			String coCl = "T";
			if (orgCode != null && !orgCode.equals("")) {
				coCl = orgCode.substring(2);
			}
			CLOG.debug("++ coCl =" + coCl);
			CLOG.debug("++ invoDt =" + invoDt);

			SmartbillLinkSBPP_PageConnector.startEbillMainTabActivity(getContext(), mActivity, coCl, invoDt, "list");
			statsService.new requestGetStats().execute("21");
		}
			break;

		case R.id.SB_S0000_IV_SKTCONTENTS_2_IMAGE: {
			CLOG.debug("++ go to SKTmain");
			SmartbillLinkSBPP_PageConnector.setS_bFragSBPP(0);
			SmartbillLinkSBPP_PageConnector.startEbillMainTabActivityOfT(getContext(), mActivity);

			statsService.new requestGetStats().execute("21");
		}
			break;
		}

	}

	/**
	 * Looks up the card views first, because the AsyncTask's onPostExecute and the traversal
	 * helper read these fields.
	 */
	public void setLayout() {
		layout = (LinearLayout) findViewById(R.id.SB_S0000_LL_SKTCONTENTS_1);
		layout_1 = (RelativeLayout) findViewById(R.id.SB_S0000_RL_SKTCONTENTS_1);
		layout_2_1 = (RelativeLayout) findViewById(R.id.SB_S0000_RL_SKTCONTENTS_2_1);
		layout_2_2 = (RelativeLayout) findViewById(R.id.SB_S0000_RL_SKTCONTENTS_2_2);

		defalutLayout = (LinearLayout) findViewById(R.id.SB_S0000_LV_SKTCONTENTS1);

		imageView_3 = (ImageView) findViewById(R.id.SB_S0000_IV_SKTCONTENTS_3_IMAGE);

		// doInBackground runs the two database reads off the UI thread, and onPostExecute then
		// applies the result to the views on the UI thread.
		new AsyncTask<String, String, List<SB_Data.CntntDao>>() {
			List<SB_Data.CntntDao> sktBillList;
			List<SB_Data.CntntDao> skbBillList;

			// On API 22 and up, the label is read before the given layout, and that layout is read
			// before SKTCONTENTS_1, so screen readers reach the shown amount or link first.
			private void changeTraversalOrder(RelativeLayout layout) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
					TextView tvLabel = (TextView) findViewById(R.id.SB_S0000_LL_LABEL);
					tvLabel.setAccessibilityTraversalBefore(layout.getId());
					layout.setAccessibilityTraversalBefore(R.id.SB_S0000_RL_SKTCONTENTS_1);
				}
			}

			@Override
			protected List<SB_Data.CntntDao> doInBackground(String... params) {
				String whereSql = "";
				String orderBy = "";
				List<SB_Data.CntntDao> listCntnt = null;

				// The filter keeps bill-type rows that either have an empty extra4 and no
				// parentheses or '대리인' in cntnt_name, or have a non-empty extra4 other than 7, 8
				// or 9.
				String addWhereSql = " AND cntnt_type = '"
						+ CntntTypeCodeEnum.BILL.getCode()
						+ "'"
						+ " AND ((cntnt_name NOT LIKE ('%(%' ) AND cntnt_name NOT LIKE ('%)%') "
						+ " AND cntnt_name NOT LIKE ('%대리인%') " + " AND extra4 = '') "
						+ "OR (extra4 NOT IN ('7','8','9') " + " AND "
						+ " NOT extra4 = ''))";

				// Newest publish month comes first, with reg_date breaking ties, so index 0 of
				// each list is the latest bill for that org.
				orderBy = "pblsh_mth DESC" + ", reg_date DESC";

				CLOG.info(">> orderBy :" + orderBy);

				whereSql = "org_code = 'SKT'" + addWhereSql;
				CLOG.info(">> whereSql :" + whereSql);

				sktBillList = billDb.selectCntntTable(whereSql, orderBy);

				whereSql = "org_code = 'SKB'" + addWhereSql;
				CLOG.info(">> whereSql :" + whereSql);

				skbBillList = billDb.selectCntntTable(whereSql, orderBy);

				// Chooses between the two lists by comparing the first row's pblsh_mth as
				// integers; for example 5 for SKT against 7 for SKB returns the SKB list, and a
				// tie keeps SKT. If only one list has rows, that list wins, and if neither does,
				// null is returned.
				if (sktBillList != null && sktBillList.size() > 0) {
					if (skbBillList != null && skbBillList.size() > 0) {
						int stBillMon = Integer.parseInt(sktBillList.get(0).pblsh_mth);
						int skbBillMon = Integer.parseInt(skbBillList.get(0).pblsh_mth);
						if (stBillMon == skbBillMon) {
							listCntnt = sktBillList;
						} else if (stBillMon > skbBillMon) {
							listCntnt = sktBillList;
						} else {
							listCntnt = skbBillList;
						}
					} else {
						listCntnt = sktBillList;
					}
				} else if (skbBillList != null && skbBillList.size() > 0) {
					listCntnt = skbBillList;
				}

				return listCntnt;

			}

			@Override
			protected void onPostExecute(List<SB_Data.CntntDao> result) {
				if (result != null && result.size() > 0) {
					SB_Data.CntntDao dao = result.get(0);
					String pay = dao.amnt_pay_money;
					// These assignments happen on the UI thread, which is the thread onClick reads
					// them on.
					invoDt = dao.pblsh_mth;
					orgCode = dao.org_code;
					
					CLOG.info(">> orgCode :" + orgCode);
					CLOG.info(">> pay :" + pay);
					CLOG.info(">> invoDt :" + invoDt);

					
					layout.setVisibility(View.VISIBLE);
					layout_1.setVisibility(View.VISIBLE);
					TextView textView_1 = (TextView) findViewById(R.id.SB_S0000_TV_SKTCONTENTS_1);
					defalutLayout.setVisibility(View.GONE);

					// Splits pblsh_mth into its first four and next two characters, so "123456" is
					// shown as "1234. 56.".
					String billMon = invoDt.substring(0, 4);
					String billDAY = invoDt.substring(4, 6);

					textView_1.setText(billMon + ". " + billDAY + ".");

					// An amount that is non-empty and not "N" in any case shows the amount row;
					// anything else shows the 2_1 row instead, and accessibility order is set for
					// whichever row is visible.
					if (pay != null && !pay.equals("") && !pay.equalsIgnoreCase("N")) {
						layout_2_1.setVisibility(View.GONE);
						layout_2_2.setVisibility(View.VISIBLE);
						changeTraversalOrder(layout_2_2);
						TextView textId = (TextView) findViewById(R.id.SB_S0000_TV_SKTCONTENTS_2_2);
						textId.setText(pay);

						// Resizes the amount text against the x_200 dimension, and the content
						// description gives screen readers the amount followed by "원 link".
						SB_Util.setTextViewWidthReSize(textId, mContext.getResources()
								.getDimension(R.dimen.x_200));
						// contentDescription
						layout_2_2.setContentDescription(pay + "원 link");
					} else {
						layout_2_1.setVisibility(View.VISIBLE);
						layout_2_2.setVisibility(View.GONE);
						changeTraversalOrder(layout_2_1);
					}
					
					String billData = dao.bill_data;
					mLvBillList = (ListView)findViewById(R.id.SB_S0000_BILL_LIST);
					if (billData != null && !billData.equals("")) {
						CLOG.info(">> billData :"+billData);
						// Entries are separated by '|' and each has the form name:value; "a:1|b:"
						// gives the rows (a, 1) and (b, "").
						String[] msgSprit = billData.split("\\|");
						CLOG.info(">> msgSprit :"+msgSprit[0]);

						if(msgSprit != null && msgSprit.length > 0){
							// 빌데이터 있는 경우 이미지 보이지 않게 한다.
							imageView_3.setVisibility(View.GONE);
							
							List<CListItem> listItems = new ArrayList<CListItem>();
							mLvBillList = (ListView)findViewById(R.id.SB_S0000_BILL_LIST);
							mLvBillList.setVisibility(View.VISIBLE);
							
							for (int i = 0; i < msgSprit.length; i++) {
										
								// The -1 limit keeps a trailing empty value, so "b:" still yields
								// a second element rather than a one-element array.
								String[] itemData = msgSprit[i].split("\\:", -1);
								
								CLOG.info(">> itemData name :"+itemData[0]);
								CLOG.info(">> itemData value :"+itemData[1]);
								
								CListItem listItem = new CListItem();
								listItem.name = itemData[0];
								listItem.value = itemData[1];
								listItems.add(listItem);
							}
							// A new adapter is set on each load, replacing any earlier rows.
							CBaseAdapter adapter = new CBaseAdapter(listItems);
							mLvBillList.setAdapter(adapter);
						}
					}else{
						CLOG.info(">> billData :"+billData);
						imageView_3.setVisibility(View.VISIBLE);
						mLvBillList.setVisibility(View.GONE);
					}

				} else {
					// With no bill in either list, the default layout replaces every bill view.
					imageView_3.setVisibility(View.GONE);
					defalutLayout.setVisibility(View.VISIBLE);
					layout.setVisibility(View.GONE);
					layout_1.setVisibility(View.GONE);
					layout_2_1.setVisibility(View.GONE);
					layout_2_2.setVisibility(View.GONE);

				}
			}
		}.execute();
	}
	
	/**
	 * Backs the bill ListView with the parsed name/value items; the item id is simply the
	 * position.
	 */
	private class CBaseAdapter extends BaseAdapter {
		private List<CListItem> m_listItems = null;
		
		public CBaseAdapter(List<CListItem> listItems) {
			m_listItems = listItems;
		}
		
		@Override
		public int getCount() {
			return m_listItems == null ? 0 : m_listItems.size();
		}

		@Override
		public Object getItem(int position) {
			return m_listItems == null ? null : m_listItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView when the list supplies one and inflates a new row only when it
			// does not; the global font is applied only to rows that are newly inflated.
			View v = convertView;

			if (v == null) {
				LayoutInflater li = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// The row is inflated with a null parent, so the root's layout params in the XML
				// are not applied here.
				v = li.inflate(R.layout.list_item_sb_s0000_bill, null);
				
				SB_Util.setGlobalFont(getContext(), (ViewGroup) v);
			}

			// recycled rows must be filled with the current item as well
			TextView tvName = (TextView) v.findViewById(R.id.tv_bill_name);
			TextView tvValue = (TextView) v.findViewById(R.id.tv_bill_value);
			
			// A row is filled on every call, whether it is new or recycled, so a reused view never
			// keeps the text of its previous item.
			CListItem listItem = m_listItems.get(position);

			tvName.setText(listItem.name);
			// The value text is followed by " 원", so an empty value is shown as " 원".
			tvValue.setText(listItem.value+" 원");

			return v;
		}
	}
	
	/**
	 * One parsed bill_data entry: name is the text before the colon and value is the text after
	 * it.
	 */
	private class CListItem {
		private String name = null;
		private String value = null;
	}
}
