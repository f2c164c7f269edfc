/*
 * Shows the payment options for the bill held in the data manager's CntntDao and starts a payment
 * by phone or by card. onLoadWindow runs initialize and then installEvent. initialize draws the
 * biller logo and the bill details, shows the rows flagged in pay_mthd_all, and requests the
 * biller's payment ways. Responses arrive in onEventFromProtocol: payment ways are posted to the
 * main handler, which enables and tags the matching buttons. A button click sets selectedMode,
 * copies the tagged way into the shared content object and asks whether the bill is payable. A "Y"
 * answer calls startPayment, which either opens the micropayment page or requests a card payment
 * URL and then opens that URL's page.
 */
package com.skt.smartbill.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.code.ResultCodeEnum;
import com.skt.smartbill.common.code.UserCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.IPaymentProtocolDao.GetPayInfoCardNice;
import com.skt.smartbill.data.dao.IPaymentProtocolDao.GetPayableYN;
import com.skt.smartbill.data.dao.IPaymentProtocolDao.GetPaymentWay;
import com.skt.smartbill.data.dao.SB_Data.CntntDao;
import com.skt.smartbill.data.dao.SB_Data.MemberDao;
import com.skt.smartbill.data.dao.SB_Data.OrgDao;
import com.skt.smartbill.data.dao.SB_Data.PaymentWayDao;
import com.skt.smartbill.data.dao.SB_ProtocolDao.ResponseDao;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.shared.SmartbillLinkSBPP_UtillConnector;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;
import com.skt.smartbill.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SB_S4300_PayMethodPage extends SideMenuPage implements View.OnClickListener, OnProtocolListener
{
	public static final int ACTIVITY_CODE_MOVE_HOME = 0x01;
	/**
	 * Static flag that no code here sets. When it is true, onActivityResult closes this page as
	 * soon as any page started from here returns.
	 */
	public static boolean m_isGoHome = false;

	/**
	 * These values are keys of amountByMode and cases of startPayment(). They are not the
	 * character positions in pay_mthd_all, where card is 0, phone 1 and transfer 3.
	 */
	private final int phoneMode = 1; // 휴대폰 결제
	private final int cardMode = 0; // 신용카드
	private final int transferMode = 2; // 계좌 이체

	private FrameLayout pageFrame = null;
	private Context context = null;

	private ArrayList<PaymentWayDao> paymentWays = null;

	private LinearLayout phoneLayout = null;
	private LinearLayout cardLayout = null;
	private LinearLayout transferLayout = null;

	private Button phoneButton = null;
	private Button cardButton = null;
	private Button transferButton = null;
	private CntntDao content = null;

	/**
	 * Set by a click before the payable check and read by startPayment when the answer arrives.
	 * startPayment sets it back to -1, so a later payable answer with no new click reaches only
	 * its default branch.
	 */
	private int selectedMode = -1;

	/**
	 * Read from the intent before applyPayMethods runs. Entry i is the amount for character i of
	 * pay_mthd_all.
	 */
	private ArrayList<String> totalAmounts = null;
	/**
	 * Filled only by applyPayMethods. selectPayMethod reads it to set content.totalAmount, and the
	 * result is null for a mode whose row was never flagged.
	 */
	private HashMap<Integer, String> amountByMode = new HashMap<Integer, String>();

	@Override
	protected void onLoadWindow()
	{
		CLOG.debug(">> onLoadWindow()");

		setContentView(R.layout.page_sb_s4300_pay_method);

		ImageView ivSmartBill = (ImageView) findViewById(R.id.SB_S4300_LL_BOTTOM_BILL_DETAIL_IV_SOFT_KEY_ICON_PAY_BILL);
		ivSmartBill.setBackgroundResource(R.drawable.nb00700_f);

		SB_Util.setGlobalFont(SB_S4300_PayMethodPage.this, (ViewGroup) findViewById(android.R.id.content));

		SB_DataManager.getInstance(this).setPayData("Y");

		try
		{
			context = this;

			// If initialize throws, for example on a null date field, the exception is logged and
			// installEvent is skipped. In that case no button on the page gets a click listener.
			initialize();
			installEvent();
		}
		catch (Exception e)
		{
			CLOG.error(e);
			dismissLoading();
		}
	}

	@Override
	public void initialize()
	{
		CLOG.debug(">> initialize()");

		showLoading();

		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle("요금안내서조회");
		setTitleBarLayout();

		phoneLayout = (LinearLayout) findViewById(R.id.SB_S4300_LL_PAYPHONE);
		cardLayout = (LinearLayout) findViewById(R.id.SB_S4300_LL_PAYCARD);
		transferLayout = (LinearLayout) findViewById(R.id.SB_S4300_LL_PAYTRANSFER);

		phoneButton = (Button) findViewById(R.id.SB_S4300_BT_PAYPHONE);
		cardButton = (Button) findViewById(R.id.SB_S4300_BT_PAYCARD);
		transferButton = (Button) findViewById(R.id.SB_S4300_BT_PAYTRANSFER);

		// This object is shared through the data manager. selectPayMethod later overwrites its pg
		// and pay method fields with those of the chosen payment way.
		content = SB_DataManager.getInstance(context).getCntntDao();

		if (content != null)
		{
			/* set organization logo image */
			ImageView ivLogo = (ImageView) findViewById(R.id.SB_COMMON_IV_LOGO);
			boolean mathed = false;
			// The logo is looked up first in the joined org table by org_subcode. The first image
			// that decodes is copied into a mutable ARGB_8888 bitmap, and the decoded original is
			// recycled.
			List<OrgDao> list = SB_DBManager.getInstance(context).selectJoinOrgTable(null, null);
			if (list != null)
			{
				for (OrgDao tmp : list)
				{
					if (tmp.org_code.equalsIgnoreCase(content.org_subcode))
					{
						try
						{
							byte[] image = SB_DataManager.getInstance(context).getBillerDaoImage(tmp.img_file_url);
							Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
							ivLogo.setImageBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true));
							bitmap.recycle();
							mathed = true;
							break;
						}
						catch (Exception e)
						{
							// image not usable, try the next matching entry
						}
					}
				}
			}

			// Fallback matches org_code in the plain org table. Here too a decode failure is
			// swallowed and the next match is tried.
			if (!mathed)
			{
				for (OrgDao tmp : SB_DBManager.getInstance(context).selectOrgTable(null, null))
				{
					if (tmp.org_code.equalsIgnoreCase(content.org_code))
					{
						try
						{
							byte[] image = SB_DataManager.getInstance(context).getBillerDaoImage(tmp.img_file_url);
							Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
							ivLogo.setImageBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true));
							bitmap.recycle();
							break;
						}
						catch (Exception e)
						{
							// image not usable, try the next matching entry
						}
					}
				}
			}

			Intent Received = getIntent();
			totalAmounts = Received.getStringArrayListExtra("totalAmounts");
			CLOG.debug("++ m_ArrTotalAmount = " + totalAmounts);

			// This must run after totalAmounts is read, because the amounts are paired with the
			// flag positions here.
			applyPayMethods(content.pay_mthd_all);

			if (phoneLayout.getVisibility() == View.VISIBLE)
			{
				if (cardLayout.getVisibility() == View.VISIBLE)
				{
				}
			}

			TextView tvTitle = (TextView) findViewById(R.id.SB_S4300_TV_ITEM_TITLE);
			tvTitle.setText(content.org_name);

			/* set charge amount */
			TextView tvCharge = (TextView) findViewById(R.id.SB_S4300_TV_PRICE);
			tvCharge.append(SmartbillLinkSBPP_UtillConnector.changeToPriceFormat(content.amnt_pay_money) + getString(R.string.sb_common_won));

			/* set bill name */
			TextView tvBillName = (TextView) findViewById(R.id.SB_S4300_TV_ITEM_BILLNAME);
			tvBillName.append(content.cntnt_name);

			/* set recv date */
			String tmp = content.reg_data.split(" ")[0];
			TextView tvRecvDate = (TextView) findViewById(R.id.SB_S4300_TV_ITEM_RECEIVE_DATE);
			tvRecvDate.append(formatDate(tmp));

			/* set due date */
			tmp = content.pay_end_date.split(" ")[0];
			TextView tvDue = (TextView) findViewById(R.id.SB_S4300_TV_ITEM_DEADLINE);
			tvDue.append(formatDate(tmp));

			// The loading indicator shown at the start of initialize stays up until this request
			// is answered in onEventFromProtocol.
			SB_NetworkManager.getInstance(this).requestGetPaymentWay(this, content.org_subcode, content.cntnt_code, content.cntnt_schd_code, content.seq_num);
		}
	}

	@Override
	public void installEvent()
	{
		CLOG.debug(">> installEvent()");

		phoneButton.setOnClickListener(this);
		cardButton.setOnClickListener(this);
		transferButton.setOnClickListener(this);

		findViewById(R.id.SB_S4300_LL_BOTTOM_BILL_DETAIL_IV_SOFT_KEY_ICON_SMART_BILL_BILL).setOnClickListener(this);
		findViewById(R.id.SB_S4300_LL_BOTTOM_BILL_DETAIL_IV_SOFT_KEY_ICON_QNA_INFO_BILL).setOnClickListener(this);
		findViewById(R.id.SB_S4300_LL_BOTTOM_BILL_DETAIL_IV_SOFT_KEY_ICON_BILL_LIST_BILL).setOnClickListener(this);
	}

	@Override
	public void onEventFromProtocol(ResponseDao response)
	{
		if (response != null)
		{
			if (ResultCodeEnum.OK.getCode().equals(response.result_code))
			{
				if (response instanceof GetPaymentWay.ResponseGetPaymentWay)
				{
					GetPaymentWay.ResponseGetPaymentWay res = (GetPaymentWay.ResponseGetPaymentWay) response;
					if (res.listPaymentWay != null && !res.listPaymentWay.isEmpty())
					{
						paymentWays = res.listPaymentWay;

						// Each way is posted to the main handler as a separate message.
						// handlingMessage below acts on messages whose obj is a PaymentWayDao.
						for (PaymentWayDao paymentWayDao : paymentWays)
						{
							Message msg = m_oMainHandler.obtainMessage();
							msg.obj = paymentWayDao;
							m_oMainHandler.sendMessage(msg);
						}
					}

					// Loading is dismissed even when the list is empty or null. In that case no
					// button gets a tag, and selectPayMethod then leaves content's pg fields as
					// they were.
					dismissLoading();
				}
				else if (response instanceof GetPayableYN.ResponseGetPayableYN)
				{
					GetPayableYN.ResponseGetPayableYN res = (GetPayableYN.ResponseGetPayableYN) response;
					// For "Y", loading stays visible. startPayment dismisses it for phone, and for
					// card it is dismissed when the card info response arrives.
					if ("Y".equalsIgnoreCase(res.payaleYN))
					{
						startPayment();
					}
					else
					{
						dismissLoading();
						SB_ButtonPopup popup = new SB_ButtonPopup(context, null, 0);
						// title
						popup.setTitle(getString(R.string.sb_popup_title49));
						// content
						popup.setContentText(getString(R.string.sb_popup_text49));
						// button name
						popup.setButtonText(getString(R.string.sb_common_confirm));
						popup.show();
					}
				}
				else if (response instanceof GetPayInfoCardNice.ResponseGetPayInfoCardNice)
				{
					GetPayInfoCardNice.ResponseGetPayInfoCardNice result = (GetPayInfoCardNice.ResponseGetPayInfoCardNice) response;

					// 실제 URL
					String paymentUrl = result.url;

					if (paymentUrl != null && paymentUrl.length() > 0)
					{
						Bundle payload = new Bundle();
						payload.putString("payment_url", paymentUrl);
						// The card page is opened with request code 1, the same code the
						// micropayment page uses. Any return then goes through onActivityResult.
						showForResult(SB_S4520_PayCardNicePage.class, payload, 1);
						dismissLoading();
					}
					else
					{
						SB_ButtonPopup popup = new SB_ButtonPopup(context, null, 0);
						popup.showNetworkError();
						dismissLoading();
					}
				}

			}
			else if (response instanceof GetPayableYN.ResponseGetPayableYN)
			{
				// Result code "0023" with payaleYN "N" and at least one data row opens the
				// completion page. Any other non-OK payable result only shows the server's code
				// and message.
				if ("0023".equalsIgnoreCase(response.result_code))
				{
					GetPayableYN.ResponseGetPayableYN res = (GetPayableYN.ResponseGetPayableYN) response;
					if ("N".equalsIgnoreCase(res.payaleYN) && res.dataCnt > 0)
					{
						Bundle paylaod = new Bundle();
						paylaod.putString("resultMsg", response.result_msg);
						ArrayList<String> arrTitle = new ArrayList<String>();
						ArrayList<String> arrValue = new ArrayList<String>();
						// Six titles are reordered to indices 4, 3, 0, 1, 2, 5. Values get the
						// same order, with value 4 converted by invertPayDateFormat, value 3 given
						// price format and value 1 passed through changeMdnString.
						if (res.listTitle.size() == 6)
						{
							arrTitle.add(res.listTitle.get(4));
							arrTitle.add(res.listTitle.get(3));
							arrTitle.add(res.listTitle.get(0));
							arrTitle.add(res.listTitle.get(1));
							arrTitle.add(res.listTitle.get(2));
							arrTitle.add(res.listTitle.get(5));
						}

						if (res.listVaule.size() == 6)
						{
							arrValue.add(SB_Util.invertPayDateFormat(res.listVaule.get(4), true));
							arrValue.add(SmartbillLinkSBPP_UtillConnector.changeToPriceFormat(res.listVaule.get(3)));
							arrValue.add(res.listVaule.get(0));
							arrValue.add(SB_Util.changeMdnString(res.listVaule.get(1)));
							arrValue.add(res.listVaule.get(2));
							arrValue.add(res.listVaule.get(5));
						}
						// If either list did not have exactly six entries, both original lists are
						// sent. This keeps titles and values in the same order; for example, six
						// titles with five values sends both lists unchanged.
						if (arrTitle.size() == 0 || arrValue.size() == 0)
						{
							paylaod.putStringArrayList("listTitle", res.listTitle);
							paylaod.putStringArrayList("listValue", res.listVaule);
						}
						else
						{
							paylaod.putStringArrayList("listTitle", arrTitle);
							paylaod.putStringArrayList("listValue", arrValue);
						}
						show(SB_S4610_CompletePayPage.class, paylaod);
						// This page finishes here without dismissing loading, because it is
						// replaced by the completion page.
						finish();
					}
					else
					{
						SB_ButtonPopup popup = new SB_ButtonPopup(context, null, 0);
						popup.showNetworkResult(response.result_code, response.result_msg);
						dismissLoading();
					}
				}
				else
				{
					SB_ButtonPopup popup = new SB_ButtonPopup(context, null, 0);
					popup.showNetworkResult(response.result_code, response.result_msg);
					dismissLoading();
				}
			}
			else
			{
				SB_ButtonPopup popup = new SB_ButtonPopup(context, null, 0);
				popup.showNetworkResult(response.result_code, response.result_msg);
				dismissLoading();
			}
		}
		else
		{
			SB_ButtonPopup popup = new SB_ButtonPopup(context, null, 0);
			popup.showNetworkError();

			dismissLoading();
		}
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{
		case R.id.SB_S4300_BT_PAYPHONE:
			MemberDao memberDao = SB_DataManager.getInstance(getApplicationContext()).getMemberDao();
			// Phone payment is offered only when the member's grade equals the MemberOfCertified
			// code. Every other grade gets an information popup and no payable request.
			if (UserCodeEnum.MemberOfCertified.getCode().equalsIgnoreCase(memberDao.grade))
			{
				selectedMode = phoneMode;
				selectPayMethod(v);
			}
			else
			{
				SB_ButtonPopup popup = new SB_ButtonPopup(this, null, 0);
				// title
				popup.setTitle(getString(R.string.sb_will_title));
				// content
				popup.setContentText(getString(R.string.sb_popup_pay_member));
				// button name
				popup.setButtonText(getString(R.string.sb_common_confirm));
				popup.show();
			}
			break;
		case R.id.SB_S4300_BT_PAYCARD:
			selectedMode = cardMode;
			selectPayMethod(v);
			break;
		case R.id.SB_S4300_BT_PAYTRANSFER:
			selectedMode = transferMode;
			selectPayMethod(v);
			break;
		// move 1. smartbill, 2. qna, 3. bill list page
		case R.id.SB_S4300_LL_BOTTOM_BILL_DETAIL_IV_SOFT_KEY_ICON_SMART_BILL_BILL:
			// Each bottom bar icon closes this page and returns the matching
			// SB_S0003_GNBBillDetailPage tab constant as the result code.
			setResult(SB_S0003_GNBBillDetailPage.TAB_SMART_BILL_OF_BILL_DETAIL);
			finish();
			break;
		case R.id.SB_S4300_LL_BOTTOM_BILL_DETAIL_IV_SOFT_KEY_ICON_QNA_INFO_BILL:
			setResult(SB_S0003_GNBBillDetailPage.TAB_QNA_INFO_OF_BILL_DETAIL);
			finish();
			break;
		case R.id.SB_S4300_LL_BOTTOM_BILL_DETAIL_IV_SOFT_KEY_ICON_BILL_LIST_BILL:
			setResult(SB_S0003_GNBBillDetailPage.TAB_BILL_LIST_OF_BILL_DETAIL);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void handlingMessage(Message msg)
	{
		// Each payment way enables only the button for its pay_mthd code: "C" for card, "S" for
		// phone, "A" for transfer. The way is stored as that button's tag, so a later way with the
		// same code replaces an earlier tag.
		if (msg.obj instanceof PaymentWayDao)
		{
			PaymentWayDao paymentWayDao = (PaymentWayDao) msg.obj;
			CLOG.debug(">> handlingMessage()");
			CLOG.debug("++ paymentWayDao.pay_mthd=" + paymentWayDao.pay_mthd);

			if ("C".equalsIgnoreCase(paymentWayDao.pay_mthd))
			{
				cardButton.setEnabled(true);
				cardButton.setTag(paymentWayDao);
			}

			if ("S".equalsIgnoreCase(paymentWayDao.pay_mthd))
			{
				phoneButton.setEnabled(true);
				phoneButton.setTag(paymentWayDao);
			}

			if ("A".equalsIgnoreCase(paymentWayDao.pay_mthd))
			{
				transferButton.setEnabled(true);
				transferButton.setTag(paymentWayDao);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		CLOG.debug(">> onActivityResult");

		// The check runs before super, so the page is finished whatever the request code or result
		// code.
		if (m_isGoHome)
		{
			CLOG.debug(">> finish()");
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed()
	{
		// Back is ignored while the loading indicator is shown. Otherwise the page closes with
		// TAB_FINISH.
		if (!isShowLoading())
		{
			setResult(SB_S0003_GNBBillDetailPage.TAB_FINISH);
			finish();
		}
	}

	private void setTitleBarLayout()
	{
		CLOG.debug(">> setTitleBarLayout()");

		CLOG.debug("<< setTitleBarLayout()");
	}

	/******************************************************************************************************
	 * shows the pay method rows flagged "Y" in the 10-character pay method
	 * string and maps each shown method to its total amount.
	 * 
	 * @param bill
	 *            - String
	 ******************************************************************************************************/
	private void applyPayMethods(String bill)
	{
		CLOG.debug(">> " + "payMthd:" + bill);
		// The index goes up in both branches, so it always equals i when it is read. Amount i is
		// therefore paired with flag i, whether or not earlier flags were "Y".
		int idxTotalAmout = 0;
		// set ui by bill number.
		// set total amount by bill number.
		if (bill != null && bill.length() == 10)
		{
			for (int i = 0; i < bill.length(); i++)
			{
				String arrTotalAmount = "0";
				if (totalAmounts != null && idxTotalAmout < totalAmounts.size())
				{
					arrTotalAmount = totalAmounts.get(idxTotalAmout);
					if (arrTotalAmount == null || arrTotalAmount.equals(""))
						arrTotalAmount = "0";
				}
				CLOG.debug(">> arrTotalAmount:" + arrTotalAmount);
				CLOG.debug(">> idxTotalAmount:" + idxTotalAmout);
				if (String.valueOf(bill.charAt(i)).equalsIgnoreCase("Y"))
				{
					idxTotalAmout++;
					// Only positions 0, 1 and 3 have rows. A "Y" at any other position shows
					// nothing.
					switch (i)
					{
					case 0:
					{
						cardLayout.setVisibility(View.VISIBLE);
						amountByMode.put(cardMode, arrTotalAmount);
					}
						break;
					case 1:
					{
						phoneLayout.setVisibility(View.VISIBLE);
						amountByMode.put(phoneMode, arrTotalAmount);
					}
						break;
					case 3:
					{
						transferLayout.setVisibility(View.VISIBLE);
						amountByMode.put(transferMode, arrTotalAmount);
					}
						break;
					default:
					{
					}
					}
				}
				else
				{
					idxTotalAmout++;
				}
			}
		}

		else
		{
			// A null string, or one whose length is not 10, hides all three rows and leaves
			// amountByMode empty.
			cardLayout.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.GONE);
			transferLayout.setVisibility(View.GONE);
		}
	}

	private void selectPayMethod(View v)
	{
		showLoading();

		// The tag is present only if handlingMessage saw a payment way for this button. Without a
		// tag, the payable request still goes out using content's previous pg and method fields.
		if (v.getTag() instanceof PaymentWayDao)
		{
			PaymentWayDao tag = (PaymentWayDao) v.getTag();
			content.pg_name = tag.pg_name;
			content.pg_id = tag.pg_id;
			content.pay_mthd = tag.pay_mthd;
			content.clause_url = tag.clause_url;
			content.totalAmount = amountByMode.get(selectedMode);
		}

		// Loading is shown at the start of this method and stays up across this request.
		// onEventFromProtocol dismisses it, or startPayment does.
		SB_NetworkManager.getInstance(context).requestGetPayableYN(this, content.org_subcode, content.cntnt_code, content.cntnt_schd_code, content.seq_num, content.req_yn);
	}

	/******************************************************************************************************
	 * after a payable "Y" response, starts the payment for the selected
	 * method and resets the selection.
	 ******************************************************************************************************/
	private void startPayment()
	{
		// Only phone and card start a payment here. Any other mode, including transfer, only hides
		// the loading indicator.
		switch (selectedMode)
		{
		case phoneMode:
		{
			Bundle payload = new Bundle();
			payload.putString("CUST_CODE", SB_DataManager.getInstance(this).getMemberDao().cust_code);
			payload.putString("ORG_CODE", content.org_subcode);
			payload.putString("CNTNT_CODE", content.cntnt_code);
			payload.putString("CNTNT_SCHD_CODE", content.cntnt_schd_code);
			payload.putString("SEQ_NUM", content.seq_num);
			payload.putString("PG_ID", content.pg_id);
			// This comes from amountByMode through selectPayMethod, so it is null if no tagged
			// button set it for this mode.
			payload.putString("CHARGE_AMOUNTS", content.totalAmount);
			payload.putString("PAY_MTHD", content.pay_mthd);

			showForResult(SB_S4400_MicropayPage.class, payload, 1);
			dismissLoading();
		}
			break;
		case cardMode:
		{
			// No page opens yet. The response's url is handled in onEventFromProtocol, which opens
			// SB_S4520_PayCardNicePage when the url is not empty.
			SB_NetworkManager.getInstance(context).requestPayInfoNiceCard(this, content.org_subcode, content.cntnt_code, content.cntnt_schd_code, content.seq_num, content.req_yn,
					content.pg_id, content.pay_mthd);
		}
			break;
		default:
		{
			dismissLoading();
		}
		}

		selectedMode = -1;
	}

	/***
	 * change summarized date format.
	 * <p/>
	 * (YYYYMMDD -> YYYY년 MM월 DD일).
	 * 
	 * @param date
	 *            - String
	 * @return summarizedDate - String
	 */
	private String formatDate(String date)
	{
		String summarizedDate = "";
		if (date != null && date.length() > 0)
		{
			try
			{
				// Hyphens are removed first, so "yyyy-mm-dd" becomes "yyyymmdd", which is split
				// 4/2/2 with the year, month and day strings inserted. Input shorter than 8
				// characters throws inside the try, and the hyphen-stripped text is returned
				// unformatted.
				summarizedDate = date.replaceAll("-", "");
				summarizedDate = summarizedDate.substring(0, 4) + getString(R.string.sb_common_date_year) + " " + summarizedDate.substring(4, 6) + getString(R.string.sb_common_date_month) + " "
						+ summarizedDate.substring(6, 8) + getString(R.string.sb_common_date_day);
			}
			catch (Exception e)
			{
				CLOG.error(e);
			}
		}
		return summarizedDate;
	}

}
