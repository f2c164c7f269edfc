/*
 * Shows a developer-only list of functions whose labels reflect flags read from shared preferences
 * and from a static emulator setting. Tapping a row opens a detail page with a kind code in a
 * bundle, raises a confirm/cancel popup tagged with a request key, or toggles logging directly.
 * When the popup's first button is pressed, onEventFromPopup flips the matching flag, writes it
 * into ServerConfig and rebuilds the list so the labels match. Row position is the only link
 * between setFunctionList and onItemClick, so item order and switch cases must agree.
 */
package com.skt.smartbill.page;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.skt.smartbill.R;
import com.skt.smartbill.common.ServerConfig;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_SharedPrefManager;

import java.util.ArrayList;
import java.util.List;

/**	
 * 개발자/프로젝팀원 전용 페이지
 */
public class SB_HiddenPage extends Page implements AdapterView.OnItemClickListener, BasePopupLayout.OnPopupListener {

	/**
	 * These flags decide both the row labels and the popup wording, so initialize must load them
	 * before any click arrives.
	 */
	private boolean	m_isV3Released	= false;
	private boolean	m_isV4Released	= false;
	private boolean m_isEmulator	= false;
	
	
	/**
	 * The bundle key and kind codes passed to SB_HiddenDetailPage: 1 for the app info row, 2 for
	 * the MDN change row.
	 */
	private final String BUNDLEKEY_STR_HIDDEN_KIND				= "BUNDLEKEY_STR_HIDDEN_KIND";
	private final int	 BUNDLEKEY_INT_HIDDEN_KIND_APPINFO		= 1;
	private final int	 BUNDLEKEY_INT_HIDDEN_KIND_MDNCHANGE	= 2;
	
	/**
	 * Each popup is given one of these keys and returns it as avkey, which is how onEventFromPopup
	 * tells which confirmation was answered, so the values must stay distinct.
	 */
	private int POPUP_3BILL_SERVER_CHANGE						= 1001;
	private int POPUP_4BILL_SERVER_CHANGE						= 1002;
	private int POPUP_EMULATOR_MODE								= 1003;
	
	@Override
	protected void onLoadWindow() {
		CLOG.debug(">> onLoadWindow()");
		setContentView(R.layout.page_sb_hidden);

		// Exceptions during setup are only logged, so a failure can leave the page without a list
		// adapter.
		try {
			initialize();
			installEvent();
		} catch (Exception e) {
			CLOG.error(e);
		}
	}

	@Override
	public void initialize() {
		CLOG.debug(">> initialize()");
		// The defaults differ: with nothing stored, V3 counts as released and V4 does not.
		m_isV3Released = SB_SharedPrefManager.getInstance(this).getSharedValueByBoolean("SP_KEY_OF_IS_REAL_SERVER_V3", true);
		m_isV4Released = SB_SharedPrefManager.getInstance(this).getSharedValueByBoolean("SP_KEY_OF_IS_REAL_SERVER_V4", false);
		
		// Copied from a static field; confirming the emulator toggle writes the new value back
		// into that same field.
		m_isEmulator   = ServerConfig.IS_OPEN_EMULATOR;
		
		setFunctionList();
		
	}

	@Override
	public void installEvent() {
		CLOG.debug(">> installEvent()");
	}

	/** 실행하고자 하는 기능을 세팅함. */
	private void setFunctionList() {
		CLOG.debug(">> setFunctionList()");
		// Rows 0 to 5 match the onItemClick cases one for one: row 1 is the V4 server, row 2 is
		// V3, and the last row is the log toggle.
		List<String> item = new ArrayList<String>();
		item.add("App 정보");
		if(m_isV4Released) {
			item.add("통합청구서 : 상용버전 입니다.");
		} else {
			item.add("통합청구서 : 개발버전 입니다.");
		}
		if(m_isV3Released) {
			item.add("스마트청구서 : 상용버전 입니다.");
		} else {
			item.add("스마트청구서 : 개발버전 입니다.");
		}
		item.add("MDN 변경");
		item.add("에뮬레이터 모드 변경");
		item.add("통합청구서 로그 - ON / OFF");
		// The 0 resource id is never used to build rows because getView below inflates its own
		// layout.
		HiddenListAdapter adapter = new HiddenListAdapter(this, item, 0);
		ListView listView = (ListView) findViewById(R.id.SB_HIDDEN_LV_FUNCTION);
		listView.setAdapter(adapter);
		// Each call installs a new adapter, which is how labels refresh after a server toggle.
		listView.setOnItemClickListener(this);
	}


	/*
	 * ===========================================================================
	 * Listener
	 * ===========================================================================
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CLOG.debug(">> onItemClick()");
		Bundle b = new Bundle();
		boolean isReleaseMode= false;
		switch(position) {
			case 0 :
				b.putInt(BUNDLEKEY_STR_HIDDEN_KIND, BUNDLEKEY_INT_HIDDEN_KIND_APPINFO);
				show(SB_HiddenDetailPage.class, b); 
				break;
			case 1 :
				SB_ButtonPopup popup1 = new SB_ButtonPopup(this, this, POPUP_4BILL_SERVER_CHANGE);
				popup1.setTitle(getString(R.string.sb_will_title));
				// The popup announces the opposite of the current state; for example, if
				// m_isV4Released is true it offers to switch to the development build.
				if(m_isV4Released) {
					popup1.setContentText("통합청구서\n\n개발버전으로 변경합니다.");
				} else {
					popup1.setContentText("통합청구서\n\n상용버전으로 변경합니다.");
				}
				popup1.setButtonText(getString(R.string.sb_common_confirm), getString(R.string.sb_common_cancel));
				popup1.show();
				break;
			case 2 :
				SB_ButtonPopup popup3 = new SB_ButtonPopup(this, this, POPUP_3BILL_SERVER_CHANGE);
				popup3.setTitle(getString(R.string.sb_will_title));
				if(m_isV3Released) {
					popup3.setContentText("스마트청구서\n\n개발버전으로 변경합니다.");
				} else {
					popup3.setContentText("스마트청구서\n\n상용버전으로 변경합니다.");
				}
				popup3.setButtonText(getString(R.string.sb_common_confirm), getString(R.string.sb_common_cancel));
				popup3.show();
				break;
				
			case 3 :
				b.putInt(BUNDLEKEY_STR_HIDDEN_KIND, BUNDLEKEY_INT_HIDDEN_KIND_MDNCHANGE);
				show(SB_HiddenDetailPage.class, b); 
				break;
				
			case 4 :
				SB_ButtonPopup popup4 = new SB_ButtonPopup(this, this, POPUP_EMULATOR_MODE);
				popup4.setTitle(getString(R.string.sb_will_title));
				if(m_isEmulator) {
					popup4.setContentText("에뮬레이터 진입가능 모드를 빠져나오시겠습니까?");
				} else {
					popup4.setContentText("에뮬레이터 진입가능 모드로 변경하시겠습니까?");
				}
				popup4.setButtonText(getString(R.string.sb_common_confirm), getString(R.string.sb_common_cancel));
				popup4.show();
				break;
			case 5 :
	    		// Release mode means logs are off, so inverting it toggles logging, and the toast
	    		// reads the value after the change.
	    		isReleaseMode = CLOG.isReleaseMode() ? false : true;
	    		CLOG.setReleaseMode(isReleaseMode);
	    		Toast.makeText(this, (CLOG.isReleaseMode() ? "Log OFF" : "Log ON"), Toast.LENGTH_SHORT).show();
				break;
		}
	}

	@Override
	public void onEventFromPopup(String name, int avkey) {
		// Only the first button acts; any other button name leaves every flag unchanged.
		if(name.equals("POPUP_BUTTON_1")) {
			if(avkey==POPUP_4BILL_SERVER_CHANGE) {
				// The flag is flipped before the write, so ServerConfig always receives the new
				// value.
				m_isV4Released = m_isV4Released ? false : true;
				ServerConfig.setRealServer_V4(this, m_isV4Released);
				setFunctionList();
			} else if(avkey==POPUP_3BILL_SERVER_CHANGE) {
				m_isV3Released = m_isV3Released ? false : true;
				ServerConfig.setRealServer_V3(this, m_isV3Released);
				setFunctionList();
			} else if(avkey==POPUP_EMULATOR_MODE) {
				m_isEmulator = m_isEmulator ? false : true;
				// The list is not rebuilt here because the emulator row's label does not depend on
				// this flag.
				ServerConfig.IS_OPEN_EMULATOR = m_isEmulator;
			}
		}
		
	}
	
	
	/*
	 * ===========================================================================
	 * Adapter
	 * ===========================================================================
	 */
	private class HiddenListAdapter extends ArrayAdapter<String> {

		/**
		 * The context supplies the inflater; the list is the same one given to super, so positions
		 * index the shown rows.
		 */
		private Context m_context	= null;
		private List<String> m_item	= null;

		public HiddenListAdapter(Context context, List<String> item, int textViewResourceId) {
			super(context, textViewResourceId, item);

			m_context = context;
			m_item = item;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CLOG.debug(">> getView()");
			LayoutInflater li = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row view is inflated on every call, and convertView is ignored.
			View view = li.inflate(R.layout.list_item_sb_hidden_list, null);

			TextView itemTv = (TextView) view.findViewById(R.id.SB_HIDDEN_TV_ITEM_TITLE);
			itemTv.setText(m_item.get(position));
			
			return view;
		}
	}	
	
}
