/*
 * Shows the user's bills from the local content database for one month, either as a row list or as
 * a calendar whose tapped days list that day's bills. m_Calendar holds the shown month and is
 * shared with SB_CalendarLayout. The month arrows, the month picker popup and onShowWindow move or
 * re-read it, then reload one of two modes, chosen by whether SB_S3210_LL_CALENDAR_LAYOUT is GONE:
 * the month list, or the calendar data. Day taps come back through the calendar callbacks, which
 * list bills by date. Each bill row gets a click handler that sends the user to a biller detail
 * page, to certification, or to the bill detail page.
 */
package com.skt.smartbill.page.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.common.code.BillerCodeEnum;
import com.skt.smartbill.common.code.CntntTypeCodeEnum;
import com.skt.smartbill.common.code.RequestCodeEnum;
import com.skt.smartbill.common.code.UserCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.page.Page;
import com.skt.smartbill.page.SB_S0003_GNBBillDetailPage;
import com.skt.smartbill.page.SB_S0200_CertifyUserPage;
import com.skt.smartbill.page.SB_S1300_NameCheckPage;
import com.skt.smartbill.page.SB_S2100_RegisterBillListPage;
import com.skt.smartbill.page.SB_S6100_BackupPage;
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

import java.util.Calendar;
import java.util.List;

/**
 * The view registers itself as the listener for its date bar buttons, its calendar, its title bar
 * and the popups it opens, so each event type lands in one of the overridden callbacks below.
 */
public class SB_S3210_BillDayView extends BaseNavigationView implements
		View.OnClickListener, SB_Const,
		SB_CalendarLayout.OnCalendarEvent, SB_TitleBarLayout.OnEventListener,
		BasePopupLayout.OnPopupListener{

	private TextView m_textViewOfDateController = null;
	private SB_CalendarLayout calendarLayout = null;
	/**
	 * Holds the month on screen. After each calendarLayout.setCalendar it is read back with
	 * getCalendar, so this field and the layout refer to whatever calendar object the layout
	 * keeps.
	 */
	private Calendar m_Calendar = null;
	private SB_DBManager cntntDatabase = null;
	private SB_SharedPrefManager prefManager = null;
	/**
	 * Popup tag for the notice shown when a bill cannot be opened; onEventFromPopup ignores
	 * results carrying it.
	 */
	private final int DIALOG_NOTIFICATION = 1;
	/**
	 * Popup tag for the membership upgrade prompt. In onEventFromPopup, any tag other than this
	 * one and DIALOG_NOTIFICATION is treated as a month picker result.
	 */
	private  final int POPUP_KIND_MEMBER = 2;
	/**
	 * When non-null and non-empty, the month list is limited to bills whose org_subcode equals it.
	 * The title bar tab type checks only for null.
	 */
	private String selectedBillCommOrgCode;
	private Context m_Context;

	/// Constructor 
	public SB_S3210_BillDayView(Context context, Page parent, SB_NavigationController navi) {
		// prefManager is set outside the try block because row click handlers read it. Any
		// exception from building the view is logged and swallowed, so a failure leaves the view
		// partly built rather than crashing the caller.
		super(context, parent, navi);
		CLOG.debug(">> SB_S3210_BillDayView()");

		prefManager = SB_SharedPrefManager.getInstance(context);
		try {
			m_Context = context;
			// initialize must run before installEvent, because installEvent looks up views that
			// only exist once initialize has inflated the layout.
			initialize();
			installEvent();
			SB_Util.setGlobalFont(context, this);
		} catch (Exception e) {
			CLOG.error(e);
		}
	}

	
	/// Constructor 
	public SB_S3210_BillDayView(Context context, Page parent, SB_NavigationController navi, String comm) {
		// Same as the first constructor, except the organisation filter is stored before
		// initialize. initialize already reads it in setTitleBarLayout and
		// setBillListByReceiveMonth.
		super(context, parent, navi);
		CLOG.debug(">> SB_S3210_BillDayView()");

		prefManager = SB_SharedPrefManager.getInstance(context);
		this.selectedBillCommOrgCode = comm;
		m_Context = context;
		try {
			initialize();
			installEvent();
			SB_Util.setGlobalFont(context, this);
		} catch (Exception e) {
			CLOG.error(e);
		}
	}
	
	/**
	 * <pre>
	 * 하단의 리스트를 설정하는 함수 
	 * </pre>
	 * 
	 * @param list
	 *            List<CntntDao> 
	 */

	private void setBillList(List<SB_Data.CntntDao> list) {
		// Rebuilds the row container from scratch on each call. Callers pass null to clear the
		// list when they switch to calendar data.
		CLOG.debug(">> setBillList()");

		LinearLayout SB_S3210_LL_BILL = (LinearLayout) this
				.findViewById(R.id.SB_S3210_LL_BILL);
		SB_S3210_LL_BILL.removeAllViews();
		// On an empty result, the no-mailbox notice is shown only when the calendar is hidden
		// (month list mode). In calendar mode an empty list just leaves the area blank.
		if (list == null || list.size() < 1) {
			CLOG.debug("-- returned : -1");
			LinearLayout SB_S3210_LL_CALENDAR_LAYOUT = (LinearLayout)findViewById(R.id.SB_S3210_LL_CALENDAR_LAYOUT);
			
			if (SB_S3210_LL_CALENDAR_LAYOUT.getVisibility() == View.GONE) {
				RelativeLayout SB_S3210_RL_NO_MAILBOX = (RelativeLayout) findViewById(R.id.SB_S3210_RL_NO_MAILBOX);
				SB_S3210_RL_NO_MAILBOX.setVisibility(View.VISIBLE);
			} else {
				RelativeLayout SB_S3210_RL_NO_MAILBOX = (RelativeLayout) findViewById(R.id.SB_S3210_RL_NO_MAILBOX);
				SB_S3210_RL_NO_MAILBOX.setVisibility(View.GONE);
			}
			
			
			return;
		}
		
		RelativeLayout SB_S3210_RL_NO_MAILBOX = (RelativeLayout) findViewById(R.id.SB_S3210_RL_NO_MAILBOX);
		SB_S3210_RL_NO_MAILBOX.setVisibility(View.GONE);

		// Inflates one row per item, in the order the query returned, which is reg_date
		// descending.
		for (int i = 0; i < list.size(); i++) {
			final SB_Data.CntntDao		cntntDao = list.get(i);
			final SB_BillInfoDao			billInfoDao = new SB_BillInfoDao(cntntDao, false, false);
			LayoutInflater listInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = listInflater.inflate(R.layout.list_item_sb_s3120_bill_com_list, null);

			SB_Util.setGlobalFont(m_Context, (ViewGroup) view);
			
			TextView _SB_3120_TV_TITLE_DAY = (TextView) view.findViewById(R.id.SB_3120_TV_TITLE_DAY);
			FrameLayout _SB_3110_FL_BILL_COM_ROOT_LAYOUT = (FrameLayout) view.findViewById(R.id.SB_3110_FL_BILL_COM_ROOT_LAYOUT);
			TextView _SB_3120_TV_TITLE_TEXT = (TextView) view.findViewById(R.id.SB_3120_TV_TITLE_TEXT);
			TextView _SB_3120_TV_TITLE_PRICE = (TextView) view.findViewById(R.id.SB_3120_TV_TITLE_PRICE);
			TextView _SB_3120_TV_TITLE = (TextView) view.findViewById(R.id.SB_3120_TV_TITLE);
			LinearLayout _SB_3120_LL_DEADLINE = (LinearLayout) view.findViewById(R.id.SB_3120_LL_DEADLINE);
			RelativeLayout _SB_S3120_RL_NEWBG_MINI = (RelativeLayout) view.findViewById(R.id.SB_S3120_RL_NEWBG_MINI);
			TextView _SB_3120_TV_TITLE_PRICE_WON = (TextView) view.findViewById(R.id.SB_3120_TV_TITLE_PRICE_WON);
			
			// Alternates row backgrounds by index parity: index 0 uses the first selector, index 1
			// the second, and so on. An overdue row replaces this further down.
			if (i % 2 == 0) {
				_SB_3110_FL_BILL_COM_ROOT_LAYOUT.setBackgroundResource(R.drawable.btn_background_selector);
			} else {
				_SB_3110_FL_BILL_COM_ROOT_LAYOUT.setBackgroundResource(R.drawable.btn_background_selector2);
			}

			_SB_3120_TV_TITLE_TEXT.setText(billInfoDao.contentDao.cntnt_name);
			
			
			// The SKT and SKB biller codes show the organisation name plain; every other biller
			// gets it in square brackets.
			if (billInfoDao.contentDao.org_code.equalsIgnoreCase(BillerCodeEnum.SKT.getCode()) || billInfoDao.contentDao.org_code.equalsIgnoreCase(BillerCodeEnum.SKB.getCode())) {
				_SB_3120_TV_TITLE.setText(billInfoDao.contentDao.org_name);
			} else {
				_SB_3120_TV_TITLE.setText("[" + billInfoDao.contentDao.org_name+ "]");
			}
			// A formatted amount of "N" is treated as "not read yet". The row shows the no-read
			// string instead and hides the separate currency unit view.
			String	priceStr = SB_Util.insertCommas(billInfoDao.contentDao.amnt_pay_money);
			if(priceStr.equalsIgnoreCase("N")){
				priceStr = getContext().getString(R.string.sb_s3210_no_read_bill);
				_SB_3120_TV_TITLE_PRICE_WON.setVisibility(View.GONE);
			}else{
				_SB_3120_TV_TITLE_PRICE_WON.setVisibility(View.VISIBLE);
			}
			_SB_3120_TV_TITLE_PRICE.setText(priceStr);
			_SB_3120_LL_DEADLINE.setVisibility(View.GONE);

			String pay_end_date = billInfoDao.contentDao.pay_end_date;
			CLOG.info("++ Pay End Day : [%s]", billInfoDao.contentDao.pay_end_date);

			// pay_end_date is read only when it is exactly eight characters, split as year (0–4),
			// month (4–6) and day (6–8). Any other length skips the overdue check.
			if (pay_end_date != null && pay_end_date.length() == 8) {
				String strYear = pay_end_date.substring(0, 4);
				String strMonth = pay_end_date.substring(4, 6);
				String strDay = pay_end_date.substring(6, 8);

				CLOG.info("++ strYear  : [%s]", strYear);
				CLOG.info("++ strMonth : [%s]", strMonth);
				CLOG.info("++ strDay   : [%s]", strDay);

				// 현재 날짜 구하기 
				Calendar today = Calendar.getInstance();

				// 청구서 마감 날짜 셋팅 
				Calendar payDay = (Calendar) today.clone();
				// Calendar months are zero-based, so a month part of "03" becomes 2. payDay is
				// cloned from today, so it keeps the current time of day. before(today) is
				// therefore true only for a deadline on an earlier calendar day, not for today's
				// date.
				payDay.set(Integer.parseInt(strYear),
						Integer.parseInt(strMonth) - 1,
						Integer.parseInt(strDay));

				CLOG.info("++ yearOfToday : [%s]",  today.get(Calendar.YEAR));
				CLOG.info("++ monthOfToday : [%s]",  today.get(Calendar.MONTH));
				CLOG.info("++ dayOfToday : [%s]",  today.get(Calendar.DAY_OF_MONTH));
				CLOG.info("+++++++++++++++++++++++++++++++++++++++++++++++++++++");
				CLOG.info("++ item.pay_end_date : [%s]", billInfoDao.contentDao.pay_end_date);
				CLOG.info("++ yearOfPay : [%s]",  payDay.get(Calendar.YEAR));
				CLOG.info("++ monthOfPay : [%s]",  payDay.get(Calendar.MONTH));
				CLOG.info("++ dayOfPay : [%s]",  payDay.get(Calendar.DAY_OF_MONTH));

				// Only bills from billers other than the SKT and SKB codes can be flagged overdue.
				// Those rows show the deadline strip and get recoloured text and background.
				if (billInfoDao.contentDao.org_code.equalsIgnoreCase(BillerCodeEnum.SKT.getCode()) == false && 
					billInfoDao.contentDao.org_code.equalsIgnoreCase(BillerCodeEnum.SKB.getCode()) == false &&  
					payDay.before(today)
				) {
					_SB_3120_LL_DEADLINE.setVisibility(View.VISIBLE);

					ColorStateList csl = getResources().getColorStateList(R.color.cc04300_n);
					_SB_3120_TV_TITLE_TEXT.setTextColor(csl);
					_SB_3120_TV_TITLE_PRICE.setTextColor(csl);
					_SB_3120_TV_TITLE.setTextColor(csl);
					_SB_3120_TV_TITLE_DAY.setTextColor(csl);
					_SB_3120_TV_TITLE_PRICE_WON.setTextColor(csl);

					// This background overrides the alternating selector set earlier for this row.
					_SB_3110_FL_BILL_COM_ROOT_LAYOUT.setBackgroundResource(R.color.cc00200_n);
				}
			}

			// reg_data is reformatted only if it has at least ten characters. Characters 2–3, 5–6
			// and 8–9 become a two-digit year/month/day joined by slashes. Shorter values leave
			// the day text as inflated.
			String reg_data = billInfoDao.contentDao.reg_data;
			if (reg_data != null && reg_data.length() >= 10) {
				reg_data = reg_data.substring(2, 4) + "/" + reg_data.substring(5, 7) + "/" + reg_data.substring(8, 10);
				
				_SB_3120_TV_TITLE_DAY.setText(reg_data);
			}
			
			SB_S3210_LL_BILL.addView(view);
			
			// The handler captures this row's billInfoDao, so each row opens its own bill.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The customer carrier code defaults to "S" when unset. With any other value,
					// bills carrying the SKT or SKB biller code are blocked and a notice is shown
					// instead.
					String custCommCode = prefManager.getSharedValueByString("SP_KEY_OF_CUST_COMM_CODE", "S");

					CLOG.debug(">>onClick ++ custCommCode="+ custCommCode + " / item.cntnt.org_code=" +billInfoDao.contentDao.org_code);
		
					if (!custCommCode.equals("S") && (
						BillerCodeEnum.SKT.getCode().equalsIgnoreCase(billInfoDao.contentDao.org_code) || 
						BillerCodeEnum.SKB.getCode().equalsIgnoreCase(billInfoDao.contentDao.org_code)) 
					) {
						// The DIALOG_NOTIFICATION tag makes onEventFromPopup ignore whatever
						// button the user presses.
						SB_ButtonPopup popupBt = new SB_ButtonPopup(getContext(), SB_S3210_BillDayView.this, DIALOG_NOTIFICATION);
						popupBt.setTitle(getContext().getString(R.string.sb_popup_title57));
						popupBt.setContentText(getContext().getString(R.string.sb_popup_text57));
						popupBt.setButtonText(getContext().getString(R.string.sb_common_confirm));
						popupBt.show();
					} else {
						// SKT and SKB bills open through SmartbillLinkSBPP_PageConnector by cntnt_code. Every other
						// biller goes through a bundle keyed by cntnt_key.
						if (BillerCodeEnum.SKT.getCode().equalsIgnoreCase(billInfoDao.contentDao.org_code)) {
							SmartbillLinkSBPP_PageConnector.startSKTEbillDetailPage(getContext(),
									billInfoDao.contentDao.cntnt_code);
						} else if (BillerCodeEnum.SKB.getCode().equalsIgnoreCase(billInfoDao.contentDao.org_code)) {
							SmartbillLinkSBPP_PageConnector.startSKBEbillDetailPage(getContext(),
									billInfoDao.contentDao.cntnt_code);
						} else {
							CLOG.debug("++ 선택한 청구서 KEY : [%s]",billInfoDao.contentDao.cntnt_key);
							// Other billers get a bundle with the content key and template data.
							// Both the certification page and the detail page receive the same
							// bundle.
							Bundle bundle = new Bundle();
							bundle.putString("BUNDLE_KEY_CNTNT_KEY", billInfoDao.contentDao.cntnt_key);
							bundle.putString("BUNDLE_KEY_TEMPLATE_VERSION",billInfoDao.contentDao.template_version);
							bundle.putString("BUNDLE_KEY_TEMPLATE_URL", billInfoDao.contentDao.template_url);
							bundle.putString("BUNDLE_KEY_TEMPLATE_ID", billInfoDao.contentDao.tmpl_id);

							String enc_key_type = billInfoDao.contentDao.enc_key_type;
							CLOG.error("item.cntnt.enc_key_type :: "+ enc_key_type);
							// A null or empty key type falls back to "C", which sends the user to
							// certification below.
							if (enc_key_type == null || enc_key_type.equals("")) {
								enc_key_type = "C";
							}
							bundle.putString("BUNDLE_KEY_ENC_KEY_TYPE", enc_key_type);

							// Key types "R" and "C" always require certification. The page is
							// opened for a result under the S0200 request code, and its reply
							// comes back through onActivityForResult.
							if (enc_key_type.equalsIgnoreCase("R") || enc_key_type.equalsIgnoreCase("C")) {
								// 이름 및 식별번호 검증 
								m_parent.showForResult(SB_S0200_CertifyUserPage.class, bundle, RequestCodeEnum.S0200.getCode());
								
							} else {
								// 전화번호 복호화 
								String phoneNum = SmartbillLinkSBPP_UtillConnector.doDecryptPhoneNum(getContext(), billInfoDao.contentDao.cntnt_key);				

								// Any other key type first tries to decrypt a phone number from
								// cntnt_key. A non-empty result is stored in SB_DataManager before
								// the detail page is shown. A null or empty result falls back to
								// certification.
								if (phoneNum != null && !phoneNum.equals("")) { // 복호화 된 데이터가 있으면 청구서 상세 표시 
									// The decrypted phone number is stored in the SB_DataManager
									// singleton before the detail page is shown.
									SB_DataManager dm = SB_DataManager.getInstance(SB_S3210_BillDayView.this.context);
									dm.setDecryptBill(phoneNum);										
									m_parent.show(SB_S0003_GNBBillDetailPage.class,bundle);
								} else {	// 복호화 된 데이터가 없으면 이름 및 식별번호 검증 
									m_parent.showForResult(SB_S0200_CertifyUserPage.class, bundle, RequestCodeEnum.S0200.getCode());
								}
							}
							
						}
					}
				}
			});
			
			
			// The new badge is hidden first and shown only when check_yn is "N",
			// case-insensitively; any other value, including null, keeps it hidden.
			_SB_S3120_RL_NEWBG_MINI.setVisibility(View.GONE);
			if ("N".equalsIgnoreCase(billInfoDao.contentDao.check_yn) ) {
				_SB_S3120_RL_NEWBG_MINI.setVisibility(View.VISIBLE);

			}
		}
	}

	/**
	 * <pre>
	 * 검색할 월로 DB에서 해당 월의 청구서를 가져오는 함수
	 * </pre>
	 */
	private void setBillListByReceiveMonth() {
		// Builds a yyyyMM prefix from m_Calendar, adding one to the zero-based month, so month
		// index 2 gives "03". It then matches it against pblsh_mth with LIKE 'prefix%'.
		CLOG.debug(">> setBillListByReceiveMonth()  selectedBillCommOrgCode="+selectedBillCommOrgCode);
		String term = String.format("%04d%02d", m_Calendar.get(Calendar.YEAR),
				m_Calendar.get(Calendar.MONTH) + 1);
		String query = "";

		// 선택된 기관 코드가 있으면 해당 기관의 청구서만 조회
		if(selectedBillCommOrgCode != null && !selectedBillCommOrgCode.equals("")){
			// The filtered form adds an org_subcode equality on top of the bill type and month
			// conditions.
			query = "cntnt_type = \'" + CntntTypeCodeEnum.BILL.getCode() + "\'" +" AND " + "org_subcode = \'"+ selectedBillCommOrgCode + "\'"+" AND "+ "pblsh_mth" + " LIKE \'" + term + "%\'";
		}else{
			query = "cntnt_type = \'" + CntntTypeCodeEnum.BILL.getCode() + "\'"+" AND "+ "pblsh_mth" + " LIKE \'" + term + "%\'";
		}
		// Results are sorted by reg_date, newest first, and rendered by setBillList.
		List<SB_Data.CntntDao> list = cntntDatabase.selectCntntTable(query,"reg_date DESC");
		setBillList(list);
	}

	/**
	 * <pre>
	 * 검색할 날짜로 DB에서 해당 날짜의 청구서를 가져오는 함수
	 * </pre>
	 * 
	 * @param year
	 *            int 
	 * @param month
	 *            int           
	 * @param day
	 *            int 
	 */
	private void setBillListByRegDate(int year, int month, int day, Boolean payEndDate) {
		// The month parameter is formatted as given, with no +1, so callers must pass it already
		// 1-based. For example, 3 becomes "03" in both date patterns.
		CLOG.debug(">> setBillListByRegDate()");
		CLOG.debug("++ year : [%s]", year);
		CLOG.debug("++ month : [%s]", month);
		CLOG.debug("++ day : [%s]", day);
		CLOG.debug("++ isPayEndDate : [%d]", payEndDate);
		List<SB_Data.CntntDao> list = null;

		// 마감일이면
		if(payEndDate){
			CLOG.debug("++ 납부 마감일!!");
			String term1 = String.format("%04d-%02d-%02d", year, month, day);
			String term2 = String.format("%04d%02d%02d", year, month, day);

			// On a deadline day, a bill matches if pay_end_day contains the yyyyMMdd form or
			// reg_date contains the yyyy-MM-dd form of the tapped date.
			String query = "cntnt_type = \'" + CntntTypeCodeEnum.BILL.getCode() + "\'"+" AND "+ "("+ "pay_end_day LIKE \'%" + term2 + "%\'"+" OR "+ "reg_date LIKE \'%" + term1 + "%\'"+ ")";
			list = cntntDatabase.selectCntntTable(query,"reg_date DESC");
		
			
		}else{
		
			// On other days, only bills registered that day match, by a yyyy-MM-dd substring of
			// reg_date.
			String term = String.format("%04d-%02d-%02d", year, month, day);
			String query = "cntnt_type = \'" + CntntTypeCodeEnum.BILL.getCode() + "\'"+" AND "+ "reg_date LIKE \'%" + term + "%\'";
			list = cntntDatabase.selectCntntTable(query,"reg_date DESC");
		}
		
		setBillList(list);
	}

	/**
	 * <pre>
	 * 받은 청구서 월을 검색해서, 표시하는 함수
	 * </pre>
	 */
	private void setCarendarCntntData() {
		// Covers the whole shown month with the same two patterns as a deadline day: yyyyMM inside
		// pay_end_day or yyyy-MM inside reg_date. The result goes to the calendar layout, not to
		// the row list, which callers clear separately.
		CLOG.debug(">> setCarendarCntntData()");

		String term1 = String.format("%04d%02d", m_Calendar.get(Calendar.YEAR), m_Calendar.get(Calendar.MONTH) + 1);
		String term2 = String.format("%04d-%02d", m_Calendar.get(Calendar.YEAR), m_Calendar.get(Calendar.MONTH) + 1);

		String query = "cntnt_type = \'" + CntntTypeCodeEnum.BILL.getCode() + "\'"+" AND "+ "("+ "pay_end_day LIKE \'%" + term1 + "%\'"+" OR "+ "reg_date LIKE \'%" + term2 + "%\'"+ ")";
		List<SB_Data.CntntDao>  list = cntntDatabase.selectCntntTable(query,"reg_date DESC");
		calendarLayout.setCntntList(list);
	}

	/**
	 * <pre>
	 * 날자 컨트롤러 바의 텍스트를 설정하는 함수
	 * </pre>
	 * 
	 */

	private void setDateControllerText() {
		// The right arrow is disabled only when the shown month equals the current month. A later
		// month, reachable through the picker, leaves it enabled.
		CLOG.debug(">> setDateControllerText()");

		int year = m_Calendar.get(Calendar.YEAR);
		int month = m_Calendar.get(Calendar.MONTH) + 1;

		Calendar today = Calendar.getInstance();
		ImageButton forwardButton = (ImageButton) this
				.findViewById(R.id.SB_COMMON_DATE_CONTROL_IB_RIGHT);

		if (year == today.get(Calendar.YEAR)
				&& month == today.get(Calendar.MONTH) + 1) {
			forwardButton.setEnabled(false);
		} else {
			forwardButton.setEnabled(true);
		}
		
		String strMonth = month + "";
		// Pads single-digit months with a zero, so 7 becomes "07", and places the date control
		// separator string between year and month.
		strMonth = month <= 9 ? "0" + strMonth:strMonth;

		m_textViewOfDateController.setText(year
				+ getContext().getString(R.string.sb_common_date_control)
				+ strMonth);
	}

	/**
	 * <pre>
	 * 상단 타이틀 바
	 * </pre>
	 * 
	 */
	private void setTitleBarLayout() {
		// Builds a new title bar and adds it to SB_S3210_FL_TOP. No duplicate builds up, because
		// initialize clears all children and re-inflates the layout before calling this.
		CLOG.debug(">> setTitleBarLayout()");

		SB_TitleBarLayout layout = new SB_TitleBarLayout(getContext(),
				0, this);
		layout.setLeftSoftKey(0);
		layout.setRightSoftKey(13);
		layout.setBarImageVisibility(View.GONE);
		// An unfiltered view uses tab type (1,1); a filtered one uses (1,0). Only null is checked
		// here, so an empty code also gets (1,0).
		if(selectedBillCommOrgCode==null){
			layout.setTabType(1,1);
		}else{
			layout.setTabType(1,0);
		}
		layout.setTitleText(getResources().getString(R.string.sb_s0000_title_mailbox));
		((FrameLayout) findViewById(R.id.SB_S3210_FL_TOP)).addView(layout);
	}

	/**
	 * <pre>
	 * SB_S3210_BillDayView에 필요한 View들을 초기화 
	 * </pre>
	 */

	@Override
	public void initialize() {
		// The database handle is fetched first because setBillListByReceiveMonth, at the end of
		// this method, queries it.
		CLOG.debug(">> initialize()");

		cntntDatabase = SB_DBManager.getInstance(getContext());

		// All children are removed before inflating into this view, so a repeated call rebuilds
		// the screen instead of stacking a second copy.
		removeAllViews();
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_sb_s3210_bill_day, this, true);

		m_textViewOfDateController = (TextView) this.findViewById(R.id.SB_COMMON_DATE_CONTROL_TV_TITLE);
		FrameLayout includeCalendar = (FrameLayout) findViewById(R.id.SB_S3210_INCLUDE_CALENDAR);
		calendarLayout = new SB_CalendarLayout(getContext(), m_parent, this);
		// The calendar starts at the current moment. m_Calendar is then taken from the layout, so
		// later month moves act on the layout's calendar.
		calendarLayout.setCalendar(Calendar.getInstance());
		includeCalendar.addView(calendarLayout);
		m_Calendar = calendarLayout.getCalendar();
		
		Button reBackup = (Button) findViewById(R.id.SB_COMMON_DATE_CONTROL_RL_BACKUP);
		reBackup.setVisibility(View.VISIBLE);

		// The date text, title bar and month list are built in that order. The month list runs
		// regardless of which mode the inflated layout starts in.
		setDateControllerText();
		setTitleBarLayout();
	
		setBillListByReceiveMonth();

	}

	/**
	 * <pre>
	 * SB_S3210_BillDayView에 필요한 이벤트들을 초기화 
	 * </pre>
	 */

	@Override
	public void installEvent() {
		// The left and right arrows, the month title and the backup button all route to
		// onClick(View), which switches on the view id.
		CLOG.debug(">> installEvent()");

		ImageButton leftButton = (ImageButton) findViewById(R.id.SB_COMMON_DATE_CONTROL_IB_LEFT);
		leftButton.setOnClickListener(this);

		ImageButton rightButton = (ImageButton) findViewById(R.id.SB_COMMON_DATE_CONTROL_IB_RIGHT);
		rightButton.setOnClickListener(this);

		m_textViewOfDateController.setOnClickListener(this);
		
		Button reBackup = (Button) findViewById(R.id.SB_COMMON_DATE_CONTROL_RL_BACKUP);
		reBackup.setOnClickListener(this);
	}

	/**
	 * <pre>
	 * onActivityForResult()
	 * 서브화면에 대한 결과값을 받음 
	 * </pre>
	 */

	@Override
	public void onActivityForResult(int requestCode, int resultCode,
			Intent data) {
		// Neither requestCode nor resultCode is checked. Any non-null result intent opens the bill
		// detail page with the four content and template keys copied from it. A null intent does
		// nothing.
		CLOG.debug(">> SB_S3210_BillDayView :: onActivityForResult ");
		CLOG.debug("++ requestCode :: [%d] ", requestCode);
		CLOG.debug("++ requestCode :: [%d] ", resultCode);


		if (data != null) {
			String cntnt_key = data.getStringExtra("BUNDLE_KEY_CNTNT_KEY");
			String template_url = data.getStringExtra("BUNDLE_KEY_TEMPLATE_URL");
			String template_version = data
					.getStringExtra("BUNDLE_KEY_TEMPLATE_VERSION");
			String msgID = data.getStringExtra("BUNDLE_KEY_TEMPLATE_ID");

			Bundle bundle = new Bundle();
			bundle.putString("BUNDLE_KEY_CNTNT_KEY", cntnt_key);
			bundle.putString("BUNDLE_KEY_TEMPLATE_URL", template_url);
			bundle.putString("BUNDLE_KEY_TEMPLATE_VERSION", template_version);
			bundle.putString("BUNDLE_KEY_TEMPLATE_ID", msgID);
			m_parent.show(SB_S0003_GNBBillDetailPage.class, bundle);

		}

	}
	
	/**
	 * <pre>
	 * Date Controller View의 버튼들과 이벤트 
	 * </pre>
	 */
	@Override
	public void onClick(View v) {
		CLOG.debug(">> onClick()");
		CLOG.debug("++ v : [%s]", v);

		switch (v.getId()) {
		case R.id.SB_COMMON_DATE_CONTROL_IB_LEFT: {
			// Calendar.add carries across years, so stepping back from January gives December of
			// the previous year.
			m_Calendar.add(Calendar.MONTH, -1);
			calendarLayout.setCalendar(m_Calendar);
			// The same sequence of setting the calendar, reading it back, and refreshing the text
			// and data runs for both arrows and for the month picker result.
			m_Calendar = calendarLayout.getCalendar();
			setDateControllerText();
			
			LinearLayout SB_S3210_LL_CALENDAR_LAYOUT = (LinearLayout) findViewById(R.id.SB_S3210_LL_CALENDAR_LAYOUT);


			// A hidden calendar means month list mode, which reloads the list. Otherwise the list
			// is cleared, the month's calendar data is reloaded, and the calendar is set again
			// after the new list is in place.
			if (SB_S3210_LL_CALENDAR_LAYOUT.getVisibility() == View.GONE) {
				setBillListByReceiveMonth();
			} else {
				setBillList(null);

				setCarendarCntntData();
				calendarLayout.setCalendar(m_Calendar);
			}
		}
			break;

		case R.id.SB_COMMON_DATE_CONTROL_TV_TITLE: {
			
			// Tag -1 is neither popup constant, so the picker's result is handled as a
			// "year-month" string in onEventFromPopup.
			SB_DatePickPopup _SB_DatePickPopup = new SB_DatePickPopup(context, this, m_Calendar, -1);
			_SB_DatePickPopup.show();
		}
			break;

		case R.id.SB_COMMON_DATE_CONTROL_IB_RIGHT: {
			m_Calendar.add(Calendar.MONTH, 1);
			calendarLayout.setCalendar(m_Calendar);
			m_Calendar = calendarLayout.getCalendar();
			setDateControllerText();
			LinearLayout SB_S3210_LL_CALENDAR_LAYOUT = (LinearLayout) findViewById(R.id.SB_S3210_LL_CALENDAR_LAYOUT);

			if (SB_S3210_LL_CALENDAR_LAYOUT.getVisibility() == View.GONE) {
				setBillListByReceiveMonth();
			} else {
				setBillList(null);

				setCarendarCntntData();
				calendarLayout.setCalendar(m_Calendar);
			}
		}
			break;
		// The backup button first requires a network connection, then branches on the member grade
		// from SB_DataManager.
		case R.id.SB_COMMON_DATE_CONTROL_RL_BACKUP: {

			// 네트워크 체크

			if(!NetworkUtils.isNetworkEnabled(context)){
				new SB_ButtonPopup(context, null, 0).showNetworkError();
			    break;
			}
			
			SB_DataManager dm = SB_DataManager.getInstance(context);
			SB_Data.MemberDao member	= dm.getMemberDao();
			
			// A null grade is replaced with an empty string so the comparisons below can run. An
			// empty grade then falls through to the no-member-info notice.
			if(member.grade == null) {
				member.grade = "";
			}

			// Certified and full members open the backup page under request code 1000.
			if(member.grade.equalsIgnoreCase(UserCodeEnum.MemberOfCertified.getCode())
			|| member.grade.equalsIgnoreCase(UserCodeEnum.MemberOfFull.getCode())){
				m_parent.showForResult(SB_S6100_BackupPage.class, null, 1000);
			} else {
			    
			    // In offline mode, any other grade gets a single-button notice that member
			    // information is missing.
			    if(SB_Util.isOffLine(context)){
			    	SB_ButtonPopup bp = new SB_ButtonPopup(context, null, 0); 
		
			    	String title = context.getString(R.string.sb_will_title);
			    	String msg = context.getString(R.string.sb_popup_no_memberinfo);
		
			    	bp.setTitle(title);
			    	bp.setContentText(msg);
			    	bp.setButtonText(context.getString(R.string.sb_common_confirm));
			    	bp.show();
			    	break;
			        
			    } else {
			        
			        // Associate members get a confirm/cancel prompt tagged POPUP_KIND_MEMBER.
			        // Confirming leads to the name check page through onEventFromPopup.
			        if(UserCodeEnum.MemberOfAssociate.getCode().equalsIgnoreCase(member.grade)) {
			            
			            SB_ButtonPopup bp = new SB_ButtonPopup(context, this, POPUP_KIND_MEMBER 
			            );
			            String title = context.getString(R.string.sb_will_title);
			            String msg = context.getString(R.string.sb_popup_only_memberofcertified_full);
			            
			            bp.setTitle(title);
			            bp.setContentText(msg);

			            bp.setButtonText(context.getString(R.string.sb_common_confirm), context.getString(R.string.sb_common_cancel));
			            bp.show();

			            break;
			        } else {
			            
			            // Any remaining grade gets the same missing-member-info notice as the
			            // offline case.
			            SB_ButtonPopup bp = new SB_ButtonPopup(context, null, 0); 
				    	String title = context.getString(R.string.sb_will_title);
				    	String msg = context.getString(R.string.sb_popup_no_memberinfo);
			
				    	bp.setTitle(title);
				    	bp.setContentText(msg);
				    	bp.setButtonText(context.getString(R.string.sb_common_confirm));
				    	bp.show();
			        }
			    }
			    
			}
		}
			break;
		}
	}

	/**
	 * <pre>
	 * onEventFromCalendarView
	 * Calendar View에서 Event가 발생하면, 발생되는 Event 
	 * 
	 * @param year : 선택된 날짜의 년도 
	 * @param month : 선택된 날짜의 월 
	 * @param day : 선택된 날짜의 일 
	 * @param payEndDate : 납부마감일  
	 * </pre>
	 */
	
	@Override
	public void onEventFromCalendarView(int year, int month, int day, Boolean payEndDate) {
		// Calendar day taps go straight to the date query, which renders rows through setBillList.
		CLOG.debug(">> onEventFromCalendarView()");
		CLOG.debug("++ year : [%s]", year);
		CLOG.debug("++ month : [%s]", month);
		CLOG.debug("++ day : [%s]", day);
		CLOG.debug("++ payEndDate : [%d]", payEndDate);
		setBillListByRegDate(year, month, day, payEndDate);
	}

	/**
	 * <pre>
	 * onEventFromCalendarViewOfToday
	 * Calendar View의 선택된 날짜를 다시 조회하는 함수 
	 * 
	 * @param year : 선택된 날짜의 년도 
	 * @param month : 선택된 날짜의 월 
	 * @param day : 선택된 날짜의 일 
	 * @param payEndDate : 납부마감일  
	 * </pre>
	 */
	
	@Override
	public void onEventFromCalendarViewOfToday(int year, int month, int day, Boolean payEndDate) {
		// Re-queries the chosen day with the deadline-day patterns and renders rows itself instead
		// of through setBillList. These rows get no empty-state notice, font setup, alternating or
		// overdue colouring, or registration date text. The price carries a currency prefix in the
		// same text view.
		CLOG.debug(">> onEventFromCalendarViewOfToday()");

		LinearLayout SB_S3210_LL_BILL = (LinearLayout) this
				.findViewById(R.id.SB_S3210_LL_BILL);
		// The list is cleared before querying, so a null result below leaves the area empty.
		SB_S3210_LL_BILL.removeAllViews();

		String term1 = String.format("%04d-%02d-%02d", year, month, day);
		String term2 = String.format("%04d%02d%02d", year, month, day);

		String query = "cntnt_type = \'" + CntntTypeCodeEnum.BILL.getCode() + "\'"+" AND "+ "("+ "pay_end_day LIKE \'%" + term2 + "%\'"+" OR "+ "reg_date LIKE \'%" + term1 + "%\'"+ ")";
		List<SB_Data.CntntDao>  list = cntntDatabase.selectCntntTable(query,"reg_date DESC");

		if (list == null)
			return;

		for (int i = 0; i < list.size(); i++) {
			SB_Data.CntntDao item = list.get(i);
			final SB_BillInfoDao billinfo = new SB_BillInfoDao(item, false, false);
			LayoutInflater listInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = listInflater.inflate(
					R.layout.list_item_sb_s3120_bill_com_list, null);

			// The variable called date holds the title view, which shows the organisation name
			// with the same bracket rule as setBillList.
			TextView date = (TextView) view
					.findViewById(R.id.SB_3120_TV_TITLE);
			TextView text = (TextView) view
					.findViewById(R.id.SB_3120_TV_TITLE_TEXT);
			TextView price = (TextView) view
					.findViewById(R.id.SB_3120_TV_TITLE_PRICE);
			LinearLayout LL_deadline = (LinearLayout) view
					.findViewById(R.id.SB_3120_LL_DEADLINE);
			RelativeLayout SB_S3120_RL_NEWBG_MINI = (RelativeLayout)view.findViewById(R.id.SB_S3120_RL_NEWBG_MINI);

			text.setText(billinfo.contentDao.cntnt_name);

			if (billinfo.contentDao.org_code.equalsIgnoreCase(BillerCodeEnum.SKT.getCode()) ||
				billinfo.contentDao.org_code.equalsIgnoreCase(BillerCodeEnum.SKB.getCode())) 
			{
				date.setText(billinfo.contentDao.org_name);
			} else {
				date.setText("[" + billinfo.contentDao.org_name + "]");
			}
			
			String p = SB_Util.insertCommas(billinfo.contentDao.amnt_pay_money);
			if(p.equalsIgnoreCase("N")){
				p = getContext().getString(R.string.sb_s3210_no_read_bill);
			}else{
				// A readable amount is prefixed with the currency string, because this row path
				// does not use the separate unit view.
				p = getResources().getString(R.string.sb_common_won_s)+p;
			}
			price.setText(p);
			LL_deadline.setVisibility(View.GONE);

			String pay_end_date = billinfo.contentDao.pay_end_date;
			
			CLOG.info("++ Pay End Day : [%s]",billinfo.contentDao.pay_end_date);

			if (pay_end_date != null && pay_end_date.length() == 8) {
				String strYear = pay_end_date.substring(0, 4);
				String strMonth = pay_end_date.substring(4, 6);
				String strDay = pay_end_date.substring(6, 8);

				CLOG.info("++ strYear  : [%s]", strYear);
				CLOG.info("++ strMonth : [%s]", strMonth);
				CLOG.info("++ strDay   : [%s]", strDay);

				// 현재 날짜 구하기 
				Calendar today = Calendar.getInstance();
				
				
				// 청구서 마감 날짜 셋팅 
				Calendar payDay = (Calendar) today.clone();
				payDay.set(Integer.parseInt(strYear),
						Integer.parseInt(strMonth) - 1,
						Integer.parseInt(strDay));

				CLOG.info("++ yearOfToday : [%s]",  today.get(Calendar.YEAR));
				CLOG.info("++ monthOfToday : [%s]",  today.get(Calendar.MONTH));
				CLOG.info("++ dayOfToday : [%s]",  today.get(Calendar.DAY_OF_MONTH));
				CLOG.info("+++++++++++++++++++++++++++++++++++++++++++++++++++++");
				CLOG.info("++ item.pay_end_date : [%s]", billinfo.contentDao.pay_end_date);
				CLOG.info("++ yearOfPay : [%s]",  payDay.get(Calendar.YEAR));
				CLOG.info("++ monthOfPay : [%s]",  payDay.get(Calendar.MONTH));
				CLOG.info("++ dayOfPay : [%s]",  payDay.get(Calendar.DAY_OF_MONTH));

				// For overdue bills from other billers, only the deadline strip is shown; text and
				// background keep their inflated colours.
				if (billinfo.contentDao.org_code.equalsIgnoreCase(BillerCodeEnum.SKT.getCode()) == false && 
					billinfo.contentDao.org_code.equalsIgnoreCase(BillerCodeEnum.SKB.getCode()) == false &&  
					payDay.before(today)
				) {
					LL_deadline.setVisibility(View.VISIBLE);
				}
			}

			SB_S3210_LL_BILL.addView(view);
			
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// The routing matches the row handler in setBillList: carrier code check,
					// direct pages for the SKT and SKB biller codes, then certification or
					// decrypt-and-show by key type.
					String custCommCode = prefManager.getSharedValueByString("SP_KEY_OF_CUST_COMM_CODE", "S");

					CLOG.debug(">>onClick ++ custCommCode="+ custCommCode + " / item.cntnt.org_code=" +billinfo.contentDao.org_code);

					if (!custCommCode.equals("S") && (
						BillerCodeEnum.SKT.getCode().equalsIgnoreCase(billinfo.contentDao.org_code) || 
						BillerCodeEnum.SKB.getCode().equalsIgnoreCase(billinfo.contentDao.org_code)) 
					) {
						SB_ButtonPopup popupBt = new SB_ButtonPopup(getContext(),SB_S3210_BillDayView.this, DIALOG_NOTIFICATION);
						popupBt.setTitle(getContext().getString(R.string.sb_popup_title57));
						popupBt.setContentText(getContext().getString(R.string.sb_popup_text57));
						popupBt.setButtonText(getContext().getString(R.string.sb_common_confirm));
						popupBt.show();
					} else {
						if (BillerCodeEnum.SKT.getCode().equalsIgnoreCase(billinfo.contentDao.org_code)) {
							SmartbillLinkSBPP_PageConnector.startSKTEbillDetailPage(getContext(),billinfo.contentDao.cntnt_code);
						} else if (BillerCodeEnum.SKB.getCode().equalsIgnoreCase(billinfo.contentDao.org_code)) {
							SmartbillLinkSBPP_PageConnector.startSKBEbillDetailPage(getContext(),billinfo.contentDao.cntnt_code);
						} else {

							CLOG.debug("++ 선택한 청구서 KEY : [%s]",billinfo.contentDao.cntnt_key);
							Bundle bundle = new Bundle();
							bundle.putString("BUNDLE_KEY_CNTNT_KEY", billinfo.contentDao.cntnt_key);
							bundle.putString("BUNDLE_KEY_TEMPLATE_VERSION",billinfo.contentDao.template_version);
							bundle.putString("BUNDLE_KEY_TEMPLATE_URL", billinfo.contentDao.template_url);
							bundle.putString("BUNDLE_KEY_TEMPLATE_ID", billinfo.contentDao.tmpl_id);

							String enc_key_type = billinfo.contentDao.enc_key_type;
							CLOG.error("item.cntnt..enc_key_type :: "+ enc_key_type);
							if (enc_key_type == null || enc_key_type.equals("")) {
								enc_key_type = "C";
							}
							bundle.putString("BUNDLE_KEY_ENC_KEY_TYPE", enc_key_type);

							if (enc_key_type.equalsIgnoreCase("R") || enc_key_type.equalsIgnoreCase("C")) {
								// 이름 및 식별번호 검증 
								m_parent.showForResult(SB_S0200_CertifyUserPage.class, bundle, RequestCodeEnum.S0200.getCode());
								
							} else {
								// 전화번호 복호화 
								String phoneNum = SmartbillLinkSBPP_UtillConnector.doDecryptPhoneNum(getContext(), billinfo.contentDao.cntnt_key);				

								if (phoneNum != null && !phoneNum.equals("")) { // 복호화 된 데이터가 있으면 청구서 상세 표시 
									SB_DataManager dm = SB_DataManager.getInstance(SB_S3210_BillDayView.this.context);
									dm.setDecryptBill(phoneNum);										
									m_parent.show(SB_S0003_GNBBillDetailPage.class,bundle);
								} else {	// 복호화 된 데이터가 없으면 이름 및 식별번호 검증 
									m_parent.showForResult(SB_S0200_CertifyUserPage.class, bundle, RequestCodeEnum.S0200.getCode());
								}
							}
						}
					}
				}
			});
			
			
			// Same new-badge rule as in setBillList: hidden unless check_yn is "N".
			SB_S3120_RL_NEWBG_MINI.setVisibility(View.GONE);
			if ("N".equalsIgnoreCase(billinfo.contentDao.check_yn) ) {
				SB_S3120_RL_NEWBG_MINI.setVisibility(View.VISIBLE);

			}
		}

	}

	/**
	 * <pre>
	 * onEventFromPopup 
	 * 버튼 Popup의 Event를 받아 옴 * 
	 * </pre>
	 */
	
	@Override
	public void onEventFromPopup(String message, int nTag) {
		CLOG.debug(">> onEventFromPopup()");
		CLOG.debug("++ message : [%s]", message);
		CLOG.debug("++ nTag : [%s]", nTag);

		// For the membership prompt, only "POPUP_BUTTON_1" (confirm) acts, opening the name check
		// page with CERT_TYPE "R". Any other button just returns.
		if (nTag == POPUP_KIND_MEMBER) {
		    if (message.equals("POPUP_BUTTON_1")) {                             // 확인
			        Bundle bundle = new Bundle();
			        bundle.putString("CERT_TYPE", "R");
			        m_parent.show(  SB_S1300_NameCheckPage.class, bundle);
			}
		    return;
		}
		
		if (nTag == DIALOG_NOTIFICATION) {
			// do nothing
			return;

		} else {		

			// 날짜 선택 팝업의 결과 : 년-월
			String[] datas = message.split("-");

			m_Calendar.set(Integer.parseInt(datas[0]),
					Integer.parseInt(datas[1]) - 1, 1);
			calendarLayout.setCalendar(m_Calendar);
			m_Calendar = calendarLayout.getCalendar();
			setDateControllerText();

			LinearLayout SB_S3210_LL_CALENDAR_LAYOUT = (LinearLayout) findViewById(R.id.SB_S3210_LL_CALENDAR_LAYOUT);

			// After the month change, the same mode-dependent reload runs as for the arrow
			// buttons.
			if (SB_S3210_LL_CALENDAR_LAYOUT.getVisibility() == View.GONE) {
				setBillListByReceiveMonth();
			} else {
				setBillList(null);

				setCarendarCntntData();
				calendarLayout.setCalendar(m_Calendar);
			}

		}
	}
	
	/**
	 * <pre>
	 * 청구서 Item 정보 
	 * </pre>
	 */

	private class SB_BillInfoDao {
		/**
		 * Wraps one content row. Both call sites pass false for both flags, so m_isArrowEnable is
		 * false for every row built here.
		 */
		public SB_Data.CntntDao			contentDao = null;
		public boolean				m_isArrowEnable = false;

		public SB_BillInfoDao(SB_Data.CntntDao item, boolean isCreateMode, boolean isModifyMode) {
			super();
			contentDao = item;
			m_isArrowEnable = isModifyMode;

		}
	}

	
	/**
	 * 탭 이벤트  
	 */

	@Override
	public void onEventFromTitleView(int event) {
		CLOG.debug(">> onEventFromTitleView()");
		CLOG.debug("++ event : [%s]", event);
		switch (event) {
		case 0: {
			CLOG.debug("-- EVENT_TYPE_LEFT_SOFT_KEY ");
				// The left soft key closes the hosting page when this view is the only one left on
				// the navigation stack, and otherwise pops this view.
				if (m_naviController.getStackSize() < 2) {
					m_parent.finish();
					return;
				}
				m_naviController.popView(this);

		}
			break;

		case 1: {
			CLOG.debug("-- EVENT_TYPE_RIGHT_SOFT_KEY ");
			// The right soft key and the individual-registration tab both open the bill
			// registration list page.
			m_parent.show(SB_S2100_RegisterBillListPage.class, null);
		}

			break;

		case 10: { // 월간
			// The monthly tab acts only on a filtered view. It clears the stack and pushes a new
			// unfiltered view built with the three-argument constructor. On an unfiltered view the
			// tap does nothing.
			if(selectedBillCommOrgCode!=null){
				m_naviController.clear();
				m_naviController.pushTabView(new SB_S3210_BillDayView(getContext(), m_parent, m_naviController));
			}
		}
			break;
		case 11: { // 기관별 
			// The by-organisation tab pushes SB_S3110_BillComView on top of this view without
			// clearing the stack.
			m_naviController.pushTabView(new SB_S3110_BillComView(getContext(), m_parent, m_naviController));
		}
			break;
		case 12: { // 개별등록 
			m_parent.show(SB_S2100_RegisterBillListPage.class, null);
		}
			break;

		}

	}

	/**
	 * 화면이 다시 보일 때 청구서 목록과 달력을 다시 설정 
	 */
	
	@Override
	public void onShowWindow() {
		// When the view comes back into sight, it reloads whichever mode is showing, using the
		// same branch as the month arrows.
		CLOG.debug(">> SB_S3110_BillComView :: onShowWindow ");

		LinearLayout SB_S3210_LL_CALENDAR_LAYOUT = (LinearLayout) findViewById(R.id.SB_S3210_LL_CALENDAR_LAYOUT);
		
		if (SB_S3210_LL_CALENDAR_LAYOUT.getVisibility() == View.GONE) {
			
			setBillListByReceiveMonth();
			
		} else {
			setBillList(null);

			setCarendarCntntData();
			calendarLayout.setCalendar(m_Calendar);
		}
		
	}


}
