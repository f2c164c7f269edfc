/*
 * Shows the letter-type rows of the local content table, newest first, and lets the user open one
 * or mark several for deletion. The constructor reads the org name and code from the bundle. It
 * then calls initialize, which inflates the layout, adds the title bar and loads the list, and
 * installEvent, which attaches the item-click listener. A list of "Y"/"N" flags, indexed like the
 * loaded rows, records which rows are marked, and the adapter reads it with the delete-mode flag
 * each time it draws a row. Deletion takes two steps: the header delete callback checks the flags
 * and shows a popup, and the popup's first-button event deletes each marked row and reloads.
 * Opening a row starts the detail page with request code 1000 and sends a click-count request, and
 * a cancelled result reloads the list.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.common.code.CntntTypeCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.ICountProtocol;
import com.skt.smartbill.data.dao.SB_Data.CntntDao;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.network.SB_Protocol;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.SB_DownLoader;
import com.skt.smartbill.page.Page;
import com.skt.smartbill.page.SB_S0001_GNBPage;
import com.skt.smartbill.page.SB_S0002_GNBBillListPage;
import com.skt.smartbill.page.SB_S8500_MailBoxDetailPage;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_NavigationController;
import com.skt.smartbill.utillity.SB_Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 스마트빌 메일박스 리스트 화면 클래스
 *
 */
public class SB_S8400_MailBoxListView extends BaseNavigationView implements
        AdapterView.OnItemClickListener, SB_Const, SB_TitleBarLayout.OnEventListener,
        BasePopupLayout.OnPopupListener {

    /**********************************************************************************************
     *
     * Field!!
     *
     **********************************************************************************************/

	private Context m_Context = null;

	// 삭제 모드 여부
	private boolean m_bDeleteMode = false;
	/**
	 * Parent page, used for runOnUiThread and to show or hide the delete view on the two GNB page
	 * types.
	 */
	private Page page = null;
	
	// 삭제 표시를 위한 Index 목록
	private ArrayList<String> m_arDeleteIndex = new ArrayList<String>();

    // 메일박스(소식) 리스트
	private List<CntntDao> m_arListCntnt = null;

	/**
	 * Content table access, used here to select and delete letter rows and to count unread
	 * letters.
	 */
	private SB_DBManager contentDb = null;

	private String m_strOrgName = null;
	/**
	 * Org code from the bundle, used only when going back, to count that org's unread letters.
	 */
	private String m_strOrgCode = null;
	
	/**
	 * Network manager that executes the letter click-count request built in onItemClick.
	 */
	private SB_NetworkManager downloader = null;
	/**
	 * Supplies cust_code for the click-count request.
	 */
	private SB_DataManager memberData = null;
	
	/**********************************************************************************************
	 *
	 * Constructor!!
	 *
	 **********************************************************************************************/
	public SB_S8400_MailBoxListView(Context context, Page parent,
			SB_NavigationController controller, Bundle param) {
		super(context, parent, controller);
		
		CLOG.debug(">> SB_S8400_MailBoxListView()");
		
		// Any exception during setup is logged and swallowed, including the NullPointerException
		// from a null param bundle; if initialize throws, installEvent never runs and rows get no
		// click listener.
		try {
			
			m_Context = context;
			page = parent;
			m_strOrgName = param.getString("BUNDLE_KEY_ORG_NAME");
			m_strOrgCode = param.getString("BUNDLE_KEY_ORG_CODE");
			
			// initialize must run first, because installEvent looks up the ListView that
			// initialize inflates.
			initialize();
			installEvent();

		} catch (Exception e) {
			CLOG.error(e);
		}
	}

	/**********************************************************************************************
	 *
	 * Method!!
	 *
	 **********************************************************************************************/
	
	/**
	 * 삭제 인덱스 초기화
	 *
	 * @param nIndex
	 */
	private void initDeleteIndex(int nIndex) {

		CLOG.debug(">> initDeleteIndex()");

		CLOG.debug("++ nIndex :: [%d]", nIndex);

		if (m_arDeleteIndex != null)
			m_arDeleteIndex.clear();

		// Refills the flags so that flag i belongs to row i, e.g. nIndex 3 gives [N, N, N] and
		// drops any earlier marks.
		for (int i = 0; i < nIndex; i++) {
			m_arDeleteIndex.add("N");
		}
	}
	
	/**
	 * 리스트뷰 새로고침
	 */
	private void refreshListView(){
		
		CLOG.debug(">> refreshListView()");
		
		ListView listView = (ListView) findViewById(R.id.SB_S8400_LIST_LV_MAILBOX);
		CListAdapter adapter = (CListAdapter) listView.getAdapter();
		// The adapter is null until setListNews has bound one, which happens only after a
		// non-empty load.
		if (adapter != null)
			adapter.notifyDataSetChanged();

	}

	/**
	 * 삭제 표시 설정
	 *
	 * @param nIndex
	 * @param bIsDelete
	 */
	private void setDeleteIndex(int nIndex, String bIsDelete) {

		CLOG.debug(">> setDeleteIndex()");

		CLOG.debug("++ nIndex    :: [%d]", nIndex);
		CLOG.debug("++ bIsDelete :: [%s]", bIsDelete);

		// nIndex must be below the flag count set by initDeleteIndex, or ArrayList.set throws.
		m_arDeleteIndex.set(nIndex, bIsDelete);
	}

	/**
	 * (DB)컨텐츠 테이블의 소식(메일박스)리스트 조회
	 */
	private void setListNews() {

		CLOG.debug(">> setListNews()");

		// Selects only letter content; the order clause below puts the newest reg_date first.
		String strWhere = "cntnt_type = '" + CntntTypeCodeEnum.LETTER.getCode() + "'";
		// The bound adapter holds this same list object, so clearing it in place empties the
		// visible list even when the new query returns nothing and no new adapter is set.
		if (m_arListCntnt != null) {
			m_arListCntnt.clear();
			refreshListView();
		}

		m_arListCntnt = contentDb.selectCntntTable(strWhere, "reg_date DESC ");

		RelativeLayout rlNoneMailBox = (RelativeLayout) findViewById(R.id.SB_S8400_LIST_RL_NO_MAILBOX);

		// The empty notice is hidden first and shown again only in the branch with no rows.
		rlNoneMailBox.setVisibility(View.GONE);

		if (m_arListCntnt != null && m_arListCntnt.size() >= 1) {

			// Flags are sized to the new row count before the adapter is bound, so getView can
			// index them for every position.
			initDeleteIndex(m_arListCntnt.size());

			// Resource id 0 is passed because getView inflates its own row layout.
			CListAdapter adapter = new CListAdapter(getContext(),
					m_arListCntnt, 0);

			ListView listView = (ListView) findViewById(R.id.SB_S8400_LIST_LV_MAILBOX);
			listView.setAdapter(adapter);

		} else {

			CLOG.debug("-- 해당 빌러에 대한 소식지 없다!!!");

			// With no rows, all flags are removed, so onClickDeleteCallBack finds nothing marked.
			if (m_arDeleteIndex != null)
				m_arDeleteIndex.clear();

			rlNoneMailBox.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * 타이틀바 레이아웃을 생성하고 제목을 설정한다.
	 */
	private void setTitleBarLayout() {

		CLOG.debug(">> setTitleBarLayout()!!");

		// This view is passed as listener, so the title bar's button events arrive in
		// onEventFromTitleView.
		SB_TitleBarLayout titleBarLayout = new SB_TitleBarLayout(m_Context, 1,
				this);

		titleBarLayout.setLeftSoftKey(0);

		titleBarLayout.setTitleText(m_Context
				.getString(R.string.sb_s8400_title_mailbox));

		FrameLayout frTitleBar = (FrameLayout) findViewById(R.id.SB_S8400_LIST_FL_TOP);
		// Needs the layout already inflated, since the title bar goes into its top frame.
		frTitleBar.addView(titleBarLayout);
	}

	@Override
	public void initialize() {
		
		CLOG.debug(">> initialize()" );

		// The singletons are fetched before setListNews, which needs contentDb.
		downloader = SB_NetworkManager.getInstance(getContext());
		memberData = SB_DataManager.getInstance(getContext());
		contentDb = SB_DBManager.getInstance(getContext());
		
		// 기본 뷰 제거
        this.removeAllViews();
        
		LayoutInflater layoutinflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, the inflated layout becomes this view's content after the
		// earlier removeAllViews.
		layoutinflater.inflate(R.layout.view_sb_s8400_mailbox_list,this, true);
		
		
		// Set Title!!
		setTitleBarLayout();

		// set list
		setListNews();

	}

	@Override
	public void installEvent() {
		
		CLOG.debug(">> installEvent()");
		
		ListView listView = (ListView) findViewById(R.id.SB_S8400_LIST_LV_MAILBOX);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onActivityForResult(int nRequestCode, int nResultCode,
			Intent data) {
		
		CLOG.debug(">> onActivityForResult ");
		
		CLOG.debug("++ requestCode :: [%d] ", nRequestCode);
		CLOG.debug("++ resultCode :: [%d] ", nResultCode);
		
		// 1000 is the request code onItemClick uses to open the detail page.
		switch (nRequestCode) {

		// 메일박스 상세 화면
		case 1000:
			
			// The list reloads only on RESULT_CANCELED, and other results leave it as is; the
			// reload also resets every mark.
			if(nResultCode == Activity.RESULT_CANCELED){
				setListNews();
			}
			
			break;

		default:
			break;
		}
		super.onActivityForResult(nRequestCode, nResultCode, data);
	}

	public void onClickCancelCallBack() {
		
		CLOG.debug(">> onClickCancelCallBack()");
		
		// Clears every mark and leaves delete mode; when no list was ever loaded, the flags are
		// left untouched.
		if (m_arListCntnt != null)
			initDeleteIndex(m_arListCntnt.size());
		m_bDeleteMode = false;
		refreshListView();
	}

	public void onClickDeleteCallBack() {
        //header Delete콜백
		
		CLOG.debug(">> onClickDeleteCallBack()");
		
		// 삭제한다고 표시한 데이터가 있는지 확인
		boolean bIsMarkedDelete = false;

		// Stops at the first "Y"; an empty flag list leaves bIsMarkedDelete false.
		for (String data : m_arDeleteIndex) {

			if (data.equals("Y")) {
				bIsMarkedDelete = true;
				break;
			}
		}

		if (!bIsMarkedDelete) {
			
			// Nothing marked gives a one-button notice: text 44_1 normally, or 44_2 when the list
			// is null or empty.
			String sb_popup_text = getContext().getString(R.string.sb_popup_text44_1);
			
			//메일박스 삭제모드에 리스트가 없는 경우
			if(m_arListCntnt == null || (m_arListCntnt!= null && m_arListCntnt.isEmpty()))
				sb_popup_text = getContext().getString(R.string.sb_popup_text44_2);
			
			// Both popups use tag 0 and report back through onEventFromPopup.
			SB_ButtonPopup alertPopup = new SB_ButtonPopup(m_Context, this, 0);
			alertPopup.setTitle(getContext().getString(R.string.sb_popup_title44));
			alertPopup.setContentText(sb_popup_text);
			alertPopup.setButtonText(getContext().getString(R.string.sb_common_confirm));
			alertPopup.show();

		} else {

			// 선택된 메일박스 삭제 팝업
			SB_ButtonPopup alertPopup = new SB_ButtonPopup(m_Context, this, 0);
			alertPopup.setTitle(getContext().getString(R.string.sb_popup_title44));
			alertPopup.setContentText(getContext().getString(R.string.sb_popup_text44));
			// Confirm-and-cancel popup; onEventFromPopup acts only when the message is
			// "POPUP_BUTTON_1".
			alertPopup.setButtonText(getContext().getString(R.string.sb_common_confirm),getContext().getString(R.string.sb_common_cancel));
			alertPopup.show();
		}

	}

	@Override
	public void onEventFromPopup(String message, int nTag) {
		
		CLOG.debug(">> onEventFromPopup()" );
		CLOG.debug("++ message : [%s]", message);
		CLOG.debug("++ nTag : [%s]", nTag);

		if (message.equals("POPUP_BUTTON_1")) {

			// 선택된 메일리스트 삭제
			int nCount = m_arDeleteIndex.size();
			// Index i is used for both the flags and m_arListCntnt, which holds only because
			// initDeleteIndex sized the flags from that list.
			for (int i = 0; i < nCount; i++) {
				if (m_arDeleteIndex.get(i).equals("Y")) {
					
					// Matches on both the content key and the letter type, so only the marked
					// letter row is removed.
					String strWhere = "cntnt_key = '" + m_arListCntnt.get(i).cntnt_key + "' AND cntnt_type = '" + CntntTypeCodeEnum.LETTER.getCode() + "'";
					contentDb.deleteCntntTable(strWhere);
				}
			}
			
			// 리스트 재설정
			setListNews();
			// The reload above has reset every flag to "N"; m_bDeleteMode is left as it was.
			return;
			
		}
	}

	@Override
	public void onEventFromTitleView(int event) {
        //title Back Btn, 오른쪽 버튼 콜백
		
		CLOG.debug(">> onEventFromTitleView()" );
		CLOG.debug("++ event : [%s]", event);
		
		switch (event) {
		
		// Title Bar 좌측버튼 => Back
		case 0:
			
			// In delete mode, back only leaves delete mode and updates the parent page. Marks are
			// not cleared here, unlike onClickCancelCallBack, so they reappear next time delete
			// mode is entered.
			if (m_bDeleteMode) {
				
				CLOG.debug("++ m_bDeleteMode : [%s]", m_bDeleteMode);
				m_bDeleteMode = false;
				
				if (page instanceof SB_S0001_GNBPage) {
					((SB_S0001_GNBPage) page).hideDeleteView();
				}else if(page instanceof SB_S0002_GNBBillListPage){
					((SB_S0002_GNBBillListPage) page).setDeleteMode(m_bDeleteMode);
				}				
				refreshListView();

			} else {

				// With more than one view on the controller's stack this view is popped; otherwise
				// the parent page is finished.
				if (m_naviController.getStackSize() > 1) {
				
					m_naviController.popView(this);
					CLOG.debug("++ m_naviController : [%s]", m_naviController.getStackSize());
					
					View view = m_naviController.getView(0);
					CLOG.debug("++ className: [%s]", view.getClass().getName());
					// Matched by class-name string, so renaming that class would silently skip the
					// icon update.
					if(view.getClass().getName().equals("com.skt.smartbill.page.view.SB_S8400_MailBoxView")){
						ImageView imageNew = (ImageView) view.findViewById(R.id.SB_S7200_ICON_NEWBG_MINI);
						CLOG.debug("++ imageNew : [%s]", imageNew);
						if (imageNew != null){
							//SB_S8400_MailBoxView에 NEW아이콘 추가삭제 로직
							CLOG.debug(">>m_strOrgCode:" + m_strOrgCode);
							// Counts this org's letters whose check_yn is not 'Y'; a null
							// m_strOrgCode is concatenated as the text null. A count above zero
							// shows the NEW icon, and zero hides it.
							String strWhere = "cntnt_type = '" + CntntTypeCodeEnum.LETTER.getCode() + "' AND check_yn != 'Y' AND org_code = '" + m_strOrgCode + "'";
							int LetterCount = SB_DBManager.getInstance(m_Context).selectCntntTableCount(strWhere);
							CLOG.debug(">> LetterCount:" + LetterCount);
							if(LetterCount > 0){
								imageNew.setVisibility(View.VISIBLE);
							}else{
								imageNew.setVisibility(View.GONE);
							}
						}
					}
				} else {
					CLOG.debug("++ m_parent.finish()!!!");
					m_parent.finish();
				}
			}
			break;

		// Title Bar 우측버튼 => 삭제모드 전환
		case 1:
			
			// The toggle runs later on the UI thread, so m_bDeleteMode and the parent's delete
			// view change after this call returns.
			page.runOnUiThread(new Runnable() {
				public void run() {
					// The first tap enters delete mode and shows the parent's delete view, and the
					// next tap leaves it; on the bill-list page, leaving also calls
					// setDeleteMode(false).
					if (!m_bDeleteMode) {
						m_bDeleteMode = true;
						if (page instanceof SB_S0001_GNBPage) {
							((SB_S0001_GNBPage) page).showDeleteView();
						}else if(page instanceof SB_S0002_GNBBillListPage){

							((SB_S0002_GNBBillListPage) page)
									.showDeleteView();
						}
					} else {
						m_bDeleteMode = false;
						if (page instanceof SB_S0001_GNBPage) {
							((SB_S0001_GNBPage) page).hideDeleteView();
						}else if(page instanceof SB_S0002_GNBBillListPage){
							((SB_S0002_GNBBillListPage) page).hideDeleteView();
							((SB_S0002_GNBBillListPage) page).setDeleteMode(false);
						}
					}
					refreshListView();
				}
			});

			
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		
		CLOG.debug(">> onItemClick()" );
		CLOG.debug("++ position : [%s]", position);
		CLOG.debug("++ id : [%s]", id);

		// In normal mode a tap opens the detail page; in delete mode it toggles that row's mark.
		if (!m_bDeleteMode) {

			ListView listView = (ListView) findViewById(R.id.SB_S8400_LIST_LV_MAILBOX);
			CListAdapter adapter = (CListAdapter) listView.getAdapter();
			CntntDao cntnt = adapter.getItem(position);
			
		    CLOG.debug("++ org.org_code : [%s]", cntnt.org_code);
		    CLOG.debug("++ cntnt_key : [%s]", cntnt.cntnt_key);
		    Bundle param = new Bundle();		    
		    // The detail page receives the org code and content key; its result comes back under
		    // code 1000.
		    param.putString("BUNDLE_KEY_ORG_CODE", cntnt.org_code);
		    param.putString("BUNDLE_KEY_CNTNT_KEY", cntnt.cntnt_key);
			m_parent.showForResult(SB_S8500_MailBoxDetailPage.class, param,
					1000);
			
			// 레터 클릭 카운팅
			SB_DownLoader req = new SB_DownLoader(downloader);

			ICountProtocol.LetterClickCount.RequestLClickCount letterClickCountDao = new ICountProtocol.LetterClickCount.RequestLClickCount();
			letterClickCountDao.cust_code = memberData.getMemberDao().cust_code;
			letterClickCountDao.mdn = TelephoneUtils.getMdn(m_Context);
			// The org_code field is filled from org_subcode, not org_code.
			letterClickCountDao.org_code = cntnt.org_subcode;			
			//빌러메인_메일박스 카운트
			letterClickCountDao.banr_position_id = "9";
			//메일박스 배너 스케쥴코드 
			letterClickCountDao.banr_id = cntnt.cntnt_schd_code;
			letterClickCountDao.os_type = "A";
			
		    CLOG.debug("++ cust_code: [%s]", letterClickCountDao.cust_code);
		    CLOG.debug("++ mdn: [%s]", letterClickCountDao.mdn);
		    CLOG.debug("++ org_code: [%s]", letterClickCountDao.org_code);
		    CLOG.debug("++ banr_position_id: [%s]", letterClickCountDao.banr_position_id);
		    CLOG.debug("++ banner_id: [%s]", letterClickCountDao.banr_id);
		    CLOG.debug("++ os_type: [%s]", letterClickCountDao.os_type);
		    
			// The protocol is queued on the request, which the network manager then executes.
			req.addProtocol(new SB_Protocol(getContext(), letterClickCountDao));
			downloader.excuteDownLoader(req);

		} else {

			// Flips the mark between "N" and "Y", e.g. row 2 goes N to Y; the refresh then redraws
			// its checkbox.
			if (m_arDeleteIndex.get(position).equals("N")) {
				setDeleteIndex(position, "Y");
			} else {
				setDeleteIndex(position, "N");
			}
			refreshListView();
		}		
	}

	/**
	 * 삭제모드 셋
	 */
	public void setDeleteMode(boolean bDelete) {
		// Lets the parent page switch the mode; marks are kept, and the refresh redraws the
		// checkboxes.
		m_bDeleteMode = bDelete;
		refreshListView();
	}

	/**********************************************************************************************
	 *
	 * CListAdapter!!
	 *
	 **********************************************************************************************/
	private class CListAdapter extends ArrayAdapter<CntntDao> {

		private Context m_context = null;
		/**
		 * The same list object as m_arListCntnt at creation, so clearing that list in setListNews
		 * empties this adapter too.
		 */
		private List<CntntDao> m_listItem = null;

		public CListAdapter(Context context, List<CntntDao> listItem,
				int textViewResourceId) {
			// The list goes to ArrayAdapter as well, so its count follows that list's size.
			super(context, textViewResourceId, listItem);

			m_context = context;
			m_listItem = listItem;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			CLOG.debug(">> getView()");

			CLOG.debug("++ position = [%d]", position);

			LayoutInflater li = (LayoutInflater) m_context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A fresh row is inflated on every call and convertView is ignored, so no state from a
			// recycled row carries over.
			View view = li.inflate(R.layout.list_item_sb_s8400_mailbox_list,
					null);
        	SB_Util.setGlobalFont(getContext(), (ViewGroup)view);
			
			final CntntDao cntnt = m_listItem.get(position);
			
			final Button btDelete = (Button) view
					.findViewById(R.id.SB_S8400_BT_DELETE);
			// The row position travels as a string tag on the button and is parsed back in
			// onClick.
			final String sPosition = String.valueOf(position);
			// A non-focusable button keeps the row itself able to receive onItemClick.
			btDelete.setFocusable(false);
			btDelete.setTag(sPosition);
			btDelete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					int nPosition = Integer.parseInt((String) v.getTag());

					CLOG.debug("-- onClick!!!");
					CLOG.debug("++ nPosition = [%d]", nPosition);

					if (m_arDeleteIndex.get(nPosition).equals("N")) {
						setDeleteIndex(nPosition, "Y");
					} else {
						setDeleteIndex(nPosition, "N");
					}
					refreshListView();
				}
			});
			
			// The checkbox shows only in delete mode, and its image follows the row's "N"/"Y"
			// flag.
			if (m_bDeleteMode) {
				btDelete.setVisibility(View.VISIBLE);
				if (m_arDeleteIndex.get(position).equals("N"))
					btDelete.setBackgroundResource(R.drawable.sb_check_box_nor);
				else
					btDelete.setBackgroundResource(R.drawable.sb_check_box_sel);
			} else {
				btDelete.setVisibility(View.GONE);
			}
			
			TextView title = (TextView) view
					.findViewById(R.id.SB_S8400_TV_LIST_ITEM_NEW_TITLE);
			title.setText(cntnt.cntnt_name);
			
			ImageView newIcon = (ImageView) view.findViewById(R.id.SB_S8400_ICON_NEWBG_MINI);
			CLOG.debug("-- cntnt.check_yn:"  + cntnt.check_yn);
			// A check_yn of "Y" hides the NEW icon; any other value shows it.
			if(cntnt.check_yn.equals("Y")){
				newIcon.setVisibility(View.GONE);
			}else{
				newIcon.setVisibility(View.VISIBLE);
			}

			return view;
		}

		@Override
		public CntntDao getItem(int position) {

			// A null or empty list gives null instead of throwing; a position outside a non-empty
			// list still throws.
			if (m_listItem != null && m_listItem.size() >= 1) {
				return m_listItem.get(position);
			}
			return null;
		}

	}
}
