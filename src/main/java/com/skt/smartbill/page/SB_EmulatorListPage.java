/*
 * Loads a list of emulator bills for a search key, value and organisation code taken from the
 * launching intent, and shows them in a ListView. Tapping a row requests that bill's details. Its
 * JSON file and sub-images are downloaded and stored in the local database, and then either the
 * certification page or the bill detail page opens. Both network responses come back through
 * onEventFromProtocol, which sends each one on by its response type. m_cntntList is filled by the
 * list response and indexed by click position. currentCntnt is set by doGetBillInfo and read by
 * openEmulBill.
 */
package com.skt.smartbill.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.common.code.CntntTypeCodeEnum;
import com.skt.smartbill.common.code.RequestCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.IBillProtocolDao.GetBillInfo.ResponseGetBillInfo;
import com.skt.smartbill.data.dao.SB_Data.CntntDao;
import com.skt.smartbill.data.dao.SB_Data.ImageDao;
import com.skt.smartbill.data.dao.SB_Data.ImageSubDao;
import com.skt.smartbill.data.dao.SB_Data.RawDataDao;
import com.skt.smartbill.data.dao.SB_ProtocolDao.ResponseDao;
import com.skt.smartbill.data.dao.IEmulProtocolDao.GetEmulBill.RequestEmulGetBillInfo;
import com.skt.smartbill.data.dao.IEmulProtocolDao.GetEmulBillList.RequestEmulGetBillList;
import com.skt.smartbill.data.dao.IEmulProtocolDao.GetEmulBillList.ResponseEmulGetBillList;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.SB_Network;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.shared.SmartbillLinkSBPP_UtillConnector;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;

import java.util.ArrayList;
import java.util.List;

public class SB_EmulatorListPage extends Page implements AdapterView.OnItemClickListener, SB_Const, OnProtocolListener,BasePopupLayout.OnPopupListener
{
	/**
	 * Obtained in initialize; both request methods call through it, so no request may be sent
	 * before initialize runs.
	 */
	private SB_NetworkManager requester = null;
	/**
	 * Stays null until a list response with code "0000" arrives; the adapter and
	 * requestGetBillInfo both use this same list, so click positions line up with its indices.
	 */
	private List<CntntDao> m_cntntList = null;
	/**
	 * Holds the bill most recently stored by doGetBillInfo; openEmulBill dereferences it without a
	 * null check, so it must be set first.
	 */
	private CntntDao currentCntnt = null;

	/**
	 * onEventFromPopup finishes the page only for popups carrying this request code; popups built
	 * with -1 just close themselves.
	 */
	private final int POPUP_BACKPAGE = 1001;

	private class ListCntntAdapter extends ArrayAdapter<CntntDao>
	{
		private Context m_context = null;
		private List<CntntDao> m_listItem = null;

		public ListCntntAdapter(Context context, List<CntntDao> listCntnt, int resource)
		{
			super(context, resource, listCntnt);

			m_context = context;
			m_listItem = listCntnt;
		}

		@Override
		public CntntDao getItem(int location)
		{
			// An empty or null list yields null instead of throwing, but a non-empty list still
			// throws for an out-of-range location.
			if (m_listItem != null && m_listItem.size() >= 1)
			{
				return m_listItem.get(location);
			}
			else
			{
				return null;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			CLOG.debug(">> getView()");
			CLOG.debug("++ position = [%d]", position);

			LayoutInflater infalert = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A fresh row is inflated on every call and convertView is never reused; inflating
			// without a parent means the XML root's layout parameters are not applied.
			View view = infalert.inflate(R.layout.list_item_sb_s7110_reading_list, null);
			CntntDao item = m_listItem.get(position);

			TextView textOrgName = (TextView) view.findViewById(R.id.SB_S7110_TV_TITLE);
			textOrgName.setText(item.org_name);

			TextView textCntntName = (TextView) view.findViewById(R.id.SB_S7110_TV_TITLE_TEXT);
			textCntntName.setText(item.cntnt_name);

			TextView textPriceToPay = (TextView) view.findViewById(R.id.SB_S7110_TV_TITLE_PRICE);
			textPriceToPay.setText(item.amnt_pay_money);

			return view;

		}
	}

	/**
	 * Picks the next page from the bill's encryption key type and passes the content key and
	 * template fields along in a Bundle.
	 */
	private void openEmulBill()
	{
		CLOG.debug(">> openEmulBill()");
		CLOG.debug("++ 선택한 청구서 KEY : [%s]", currentCntnt.cntnt_key);

		Bundle data = new Bundle();
		data.putString("BUNDLE_KEY_CNTNT_KEY", currentCntnt.cntnt_key);
		data.putString("BUNDLE_KEY_TEMPLATE_VERSION", currentCntnt.template_version);
		data.putString("BUNDLE_KEY_TEMPLATE_ID", currentCntnt.tmpl_id);
		data.putString("BUNDLE_KEY_TEMPLATE_URL", currentCntnt.template_url);

		String enc_key_type = currentCntnt.enc_key_type;
		CLOG.error("m_CntntDao.enc_key_type :: " + enc_key_type);
		// A missing or empty key type falls back to "C", which the branch below sends to
		// certification.
		if (enc_key_type == null || enc_key_type.equals(""))
		{
			enc_key_type = "C";
		}
		data.putString("BUNDLE_KEY_ENC_KEY_TYPE", enc_key_type);

		// 개인인증서 또는 인증서 없음일 경우에는 인증페이지 부터 호출한다.
		if (enc_key_type.equalsIgnoreCase("R") || enc_key_type.equalsIgnoreCase("C"))
		{
			showForResult(SB_S0200_CertifyUserPage.class, data, RequestCodeEnum.S0200.getCode());
		}
		else
		{
			// For any other key type, a non-empty decrypt result is stored in SB_DataManager and
			// the detail page opens directly; an empty or null result falls back to certification.
			String decryptBill = SmartbillLinkSBPP_UtillConnector.doDecryptPhoneNum(this, currentCntnt.cntnt_key);
			// 핸드폰번호 복호화
			if (decryptBill != null && !decryptBill.equals(""))
			{
				SB_DataManager.getInstance(this).setDecryptBill(decryptBill);
				show(SB_S0003_GNBBillDetailPage.class, data);
			}
			else
			{
				showForResult(SB_S0200_CertifyUserPage.class, data, RequestCodeEnum.S0200.getCode());
			}
		}
	}

	/**
	 * index is the tapped row position; six identifying fields of that list entry form the detail
	 * request.
	 */
	private void requestGetBillInfo(int index)
	{
		CLOG.debug(">> requestGetBillInfo()");

		RequestEmulGetBillInfo request = new RequestEmulGetBillInfo();
		request.cust_code = m_cntntList.get(index).cust_code;
		request.org_code = m_cntntList.get(index).org_code;
		request.cntnt_code = m_cntntList.get(index).cntnt_code;
		request.cntnt_schd_code = m_cntntList.get(index).cntnt_schd_code;
		request.seq_num = m_cntntList.get(index).seq_num;
		request.req_yn = m_cntntList.get(index).req_yn;
		requester.excuteRequest(request, this);
	}

	private void requestGetBillList(String strKey, String strValue, String strOrgcode)
	{
		CLOG.debug(">> requestGetBillList()");

		RequestEmulGetBillList request = new RequestEmulGetBillList();
		request.srch_key = strKey;
		request.srch_value = strValue;
		request.org_code = strOrgcode;

		requester.excuteRequest(request, this);
	}

	private void setCntntList()
	{
		CLOG.debug(">> setCntntList()");
		// Resource 0 is harmless here because getView inflates its own row layout and never uses
		// the superclass's view creation.
		ListCntntAdapter adapter = new ListCntntAdapter(this, m_cntntList, 0);
		ListView listview = (ListView) findViewById(R.id.SB_EMULATOR_LV_BILL);
		listview.setAdapter(adapter);
	}

	/**
	 * Returns true only if every download and database step finishes. On any exception it shows a
	 * popup and returns false, so the caller skips openEmulBill. All downloads happen before the
	 * first database write.
	 */
	public boolean doGetBillInfo(ResponseGetBillInfo response)
	{
		CLOG.info("###################   에뮬 청구서 수신     #######################");
		CLOG.info(">> doGetBillInfo()");
		CLOG.info("++ response : [%s]", response);
		CLOG.info("++ response.cntnt.org_code : [%s]", response.cntnt.org_code);

		boolean result = true;

		try
		{
			CLOG.info("############# 1. 에뮬 청구서 다운 로드 ###################");
			int nTotalSize = 0;
			byte[] json = null;

			// Only BILL content downloads a JSON file; for other types json stays null, so the
			// raw-data insert below is skipped.
			if (CntntTypeCodeEnum.BILL.getCode().equalsIgnoreCase(response.cntnt.cntnt_type))
			{
				json = SB_Network.getServerData(response.cntnt.file_url);
				// An empty byte array is rejected the same way as a missing file.
				if (json == null || json.length < 1)
				{
					throw new Exception("##### [청구서/소식지 수신] 청구서 파일이 존재하지 않습니다 #####");
				}

				// nTotalSize is accumulated only for logging.
				nTotalSize += json == null ? 0 : json.length;
				CLOG.info("@@@@@@@@@@@@@@@@@@@@ nTotalSize : [%d]", nTotalSize);
			}

			CLOG.info("############# 2. 이미지 리스트 다운로드 ###################");
			ArrayList<ImageDao> listImageDao = new ArrayList<ImageDao>();
			if (response.cntnt.listSubImage != null)
			{
				for (ImageSubDao subImage : response.cntnt.listSubImage)
				{
					ImageSubDao saveSubImage = subImage;
					byte[] binary = SB_Network.getServerData(saveSubImage.file_url);
					// Unlike the bill JSON, an image is rejected only when null, so a zero-length
					// image is accepted and stored.
					if (binary == null)
					{
						throw new Exception("##### [청구서/소식지 수신] 이미지 파일이 존재하지 않습니다 #####");
					}

					ImageDao imageDao = new ImageDao();
					imageDao.file_url = saveSubImage.file_url;
					imageDao.binary = binary;
					listImageDao.add(imageDao);
					nTotalSize += binary == null ? 0 : binary.length;
				}
			}

			CLOG.info("############# 3. 디비저장 ###################");
			SB_DBManager db = SB_DBManager.getInstance(this);
			CntntDao cntntDao = response.cntnt;
			// Overwrites the response's own type so the stored row is marked as emulator content;
			// the response object itself is changed.
			cntntDao.cntnt_type = CntntTypeCodeEnum.EMULATOR.getCode();
			db.insertCntntTable(cntntDao);

			// Set before the raw data and images are written, so if a later insert throws, this
			// still points at the partly stored bill even though false is returned.
			currentCntnt = cntntDao;

			// 청구서만 rawdata를 저장한다. 다른 타입은 필요 없음
			if (json != null)
			{
				RawDataDao rawDataDao = new RawDataDao();
				rawDataDao.encry_type = response.cntnt.enc_key_type;
				rawDataDao.json_url = response.cntnt.file_url;
				rawDataDao.json_binary = json;
				db.insertRawDataTable(rawDataDao);
			}

			// 이미지를 DB에 저장하고 파일로 쓴다.
			if (listImageDao != null)
			{
				for (ImageDao imageDao : listImageDao)
				{
					db.insertImageTable(imageDao);
					// The image file location is derived from the URL plus the sub-organisation,
					// content, schedule and sequence codes.
					SB_Util.saveBillImage(imageDao.file_url, 
							response.cntnt.org_subcode,
							response.cntnt.cntnt_code,
							response.cntnt.cntnt_schd_code,
							response.cntnt.seq_num,
							imageDao.binary);
				}
			}
		}
		catch (Exception e)
		{
			CLOG.error(e);

			SB_ButtonPopup popup = new SB_ButtonPopup(this, this, -1);
			popup.setTitle(getString(R.string.sb_will_title));
			// Shows the exception's trimmed message, which for the two download failures above is
			// their text, or a generic message when there is none.
			popup.setContentText(e.getMessage() != null ? e.getMessage().trim() : getString(R.string.sb_popup_text61));
			popup.setButtonText(getString(R.string.sb_common_confirm));
			popup.show();

			result = false;
		}

		return result;
	}

	@Override
	public void initialize()
	{
		CLOG.debug(">> initialize()");

		requester = SB_NetworkManager.getInstance(this);
		addLoadingLayout();
		// The loading indicator stays up until onEventFromProtocol dismisses it when the list
		// response arrives.
		showLoading();

		Bundle extra = getIntent().getExtras();
		// Assumes the launching intent carries extras; without them this throws, and onLoadWindow
		// only logs the error.
		String strKey = extra.getString("EMUL_KEY");
		String strValue = extra.getString("EMUL_VALUE");
		String strOrgcode = extra.getString("EMUL_ORGCODE");

		CLOG.error("strKey : " + strKey + ", strValue : " + strValue + ", strOrgcode : " + strOrgcode);

		requestGetBillList(strKey, strValue, strOrgcode);
	}

	@Override
	public void installEvent()
	{
		CLOG.debug(">> installEvent()");

		ListView listview = (ListView) findViewById(R.id.SB_EMULATOR_LV_BILL);
		listview.setOnItemClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent data)
	{
		CLOG.debug(">> onActivityResult()");

		// Only certification results are handled here. On RESULT_OK with data, the four returned
		// keys are forwarded to the detail page with request code 1000, and the encryption key
		// type is not passed on.
		if (requestCode == RequestCodeEnum.S0200.getCode())
		{
			switch (responseCode)
			{
			case Activity.RESULT_OK:
				if (data != null)
				{
					String key = data.getStringExtra("BUNDLE_KEY_CNTNT_KEY");
					String template_version = data.getStringExtra("BUNDLE_KEY_TEMPLATE_VERSION");
					String template_url = data.getStringExtra("BUNDLE_KEY_TEMPLATE_URL");
					String template_id = data.getStringExtra("BUNDLE_KEY_TEMPLATE_ID");

					Bundle bundle = new Bundle();
					bundle.putString("BUNDLE_KEY_CNTNT_KEY", key);
					bundle.putString("BUNDLE_KEY_TEMPLATE_VERSION", template_version);
					bundle.putString("BUNDLE_KEY_TEMPLATE_URL", template_url);
					bundle.putString("BUNDLE_KEY_TEMPLATE_ID", template_id);
					showForResult(SB_S0003_GNBBillDetailPage.class, bundle, 1000);
				}
				break;

			case Activity.RESULT_CANCELED:
				break;
			}
		}

		// Every request code, including S0200, is also passed to the superclass.
		super.onActivityResult(requestCode, responseCode, data);
	}

	@Override
	public void onEventFromPopup(String event, int requestCode)
	{
		if (requestCode == POPUP_BACKPAGE && event.equals("POPUP_BUTTON_0"))
		{
			finish();
		}
	}

	@Override
	public void onEventFromProtocol(ResponseDao response)
	{
		CLOG.debug(">> onEventFromProtocol()");

		// Created for every response but shown only on the error paths below.
		SB_ButtonPopup popup = new SB_ButtonPopup(this, this, -1);

		// Runs for every response type, including the bill-info response.
		dismissLoading();

		try
		{
			// A null response counts as a failure; the message names a network error when
			// connectivity is off, otherwise a generic one.
			if (response == null)
			{
				popup.setTitle(getString(R.string.sb_will_title));
				if(!NetworkUtils.isNetworkEnabled(this)) {
					popup.setContentText(getString(R.string.sb_network_error));
				}else {
					popup.setContentText(getString(R.string.sb_popup_text61));		
				}
				popup.setButtonText(getString(R.string.sb_common_confirm));
				popup.setCancelable(false);
				popup.show();
			}
			else
			{
				if (response instanceof ResponseEmulGetBillList)
				{
					ResponseEmulGetBillList res = (ResponseEmulGetBillList) response;

					// "0000" is the success code; any other code shows the server's trimmed result
					// message.
					if (res.result_code.equalsIgnoreCase("0000"))
					{
						CLOG.error("getBillList Success");
						// Replaces the list and builds a new adapter over it, so later clicks
						// index the new list.
						m_cntntList = res.cntntList;
						setCntntList();
					}
					else
					{
						popup.setTitle(getString(R.string.sb_will_title));
						popup.setContentText(res.result_msg.trim());
						popup.setButtonText(getString(R.string.sb_common_confirm));
						popup.setCancelable(false);
						popup.show();
					}
				}
				else if (response instanceof ResponseGetBillInfo)
				{
					ResponseGetBillInfo res = (ResponseGetBillInfo) response;
					if (res.result_code.equalsIgnoreCase("0000"))
					{
						// The bill opens only after download and storage succeed; on failure
						// doGetBillInfo has already shown its own popup.
						if (doGetBillInfo(res))
						{
							openEmulBill();
						}
					}
					else
					{
						popup.setTitle(getString(R.string.sb_will_title));
						popup.setContentText(res.result_msg.trim());
						popup.setButtonText(getString(R.string.sb_common_confirm));
						popup.setCancelable(false);
						popup.show();
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		CLOG.debug(">> onItemClick() :: " + position);
		// Sends the detail request straight away with no loading indicator; the result arrives
		// through onEventFromProtocol.
		requestGetBillInfo(position);
	}

	@Override
	protected void onLoadWindow()
	{
		CLOG.debug(">> onLoadWindow()");

		// The layout must be set before initialize and installEvent, because both look up the
		// ListView by id.
		setContentView(R.layout.page_sb_emulator_listbill);

		try
		{
			initialize();
			installEvent();
		}
		catch (Exception e)
		{
			CLOG.error(e);
		}
	}
}
