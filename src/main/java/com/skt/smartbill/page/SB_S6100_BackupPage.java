/*
 * Shows the customer's locally stored bills grouped by organisation in an expandable list, lets
 * the user tick bills that are not yet on the server, and uploads each ticked bill as a zip
 * archive. onLoadWindow sets up the page and requests the server's backup list. That response
 * fills m_listBackupBill and MAX_BACKUP_COUNT, and setBackupList then builds the adapter, dimming
 * bills whose content key the server already holds. Pressing the backup button gathers the ticked
 * bills, checks them against the quota and asks for confirmation. A worker thread then runs
 * processRequest, which zips and sends one bill at a time; each protocol response bumps m_nSuccess
 * or m_nFail and calls processRequest again. Those two counters, m_nBackupMode and
 * m_listRequestDao form the shared progress state; mUpdateHandler moves progress onto the UI
 * thread.
 */
package com.skt.smartbill.page;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.common.code.BillerCodeEnum;
import com.skt.smartbill.common.code.CntntTypeCodeEnum;
import com.skt.smartbill.common.code.RequestCodeEnum;
import com.skt.smartbill.common.code.ResultCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.IBackupProtocolDao.GetBackupList.RequestGetBackupList;
import com.skt.smartbill.data.dao.IBackupProtocolDao.GetBackupList.ResponseGetBackupList;
import com.skt.smartbill.data.dao.IBackupProtocolDao.RegisterBackupBill.RequestRegisterBackup;
import com.skt.smartbill.data.dao.IBackupProtocolDao.RegisterBackupBill.ResponseRegisterBackup;
import com.skt.smartbill.data.dao.SB_Data.CntntDao;
import com.skt.smartbill.data.dao.SB_Data.ImageDao;
import com.skt.smartbill.data.dao.SB_Data.ImageSubDao;
import com.skt.smartbill.data.dao.SB_Data.MemberDao;
import com.skt.smartbill.data.dao.SB_Data.OrgDao;
import com.skt.smartbill.data.dao.SB_Data.RestoreBillDao;
import com.skt.smartbill.data.dao.SB_ProtocolDao.RequestDao;
import com.skt.smartbill.data.dao.SB_ProtocolDao.ResponseDao;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.common.SB_TitleBarLayout.OnEventListener;
import com.skt.smartbill.page.popup.BasePopupLayout.OnPopupListener;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.page.popup.SB_LoadingPopup;
import com.skt.smartbill.shared.SmartbillLinkSBPP_UtillConnector;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_UtilCompression;
import com.skt.smartbill.utillity.SB_UtilFiles;
import com.skt.smartbill.utillity.SB_Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Program ID     : S6100	                                            
 * Program Name   : 자동청구서 백업                                    
 * Description    : 자동청구서 백업                                  
 */
public class SB_S6100_BackupPage extends Page implements
		OnClickListener, OnChildClickListener, SB_Const, OnProtocolListener,
		OnEventListener, OnPopupListener {

	/**
	 * Shared network singleton. Its excuteRequest calls back onEventFromProtocol for both the list
	 * request and each backup request.
	 */
	private SB_NetworkManager networkManager 								= null;

	/**
	 * Local database, used to read bill rows for the list and image binaries for the zip archives.
	 */
	private SB_DBManager databaseHelper 								= null;

	/**
	 * Backup requests built during a run, index-aligned with m_listCheckBillInfo: entry n is
	 * appended by requestBackupFile just before bill n is sent. It must start each run empty,
	 * which resetRequestData ensures.
	 */
	private List<RequestDao> m_listRequestDao                           = null;	

	/**
	 * Progress dialog. hidePopup nulls it, so every place that shows it first recreates it when
	 * null.
	 */
	private SB_LoadingPopup loadingPopup 								= null;

	private SB_TitleBarLayout titleBarLayout 							= null;

	private ExpandableListView m_EL_Backup								= null;

	/**
	 * Backups the server already holds. It is null when the list request failed, and setBackupList
	 * then shows the network-unstable message instead of the list.
	 */
	private List<RestoreBillDao> m_listBackupBill                          = null;
	/**
	 * Every bill drawn in the list. The adapter's children are these same objects, so ticks made
	 * in the list are read back from here.
	 */
	private List<SB_BillInfoDao> m_listAllBillInfo						= null;
	/**
	 * Bills ticked when the backup button was pressed, in list query order. It sets the run length
	 * for processRequest and for the progress text.
	 */
	private List<SB_BillInfoDao> m_listCheckBillInfo					= null;
	
	/**
	 * Organisation table used by getGroupView to turn a group's org_code into a display name.
	 */
	private List<OrgDao> m_listOrgDao = null;

	private int MAX_BACKUP_COUNT = 0;  //최대백업 가능 수량. 서버에서 가져옴.

	/**
	 * Key of one list group. m_strBillTitle holds the organisation code and m_isCheck the group
	 * tick. It has no equals or hashCode, so each instance is its own HashMap key.
	 */
	public static class SB_BillGroupInfoDao {

		public String m_strBillTitle                               	= null;	
		public boolean m_isCheck									= false;
		public SB_BillGroupInfoDao(String strBillTitle) {
			this.m_strBillTitle                                    		= strBillTitle;

		}
	}
	/**
	 * One list row. m_isCheck is the user's tick, and m_isBackup marks a bill whose cntnt_key
	 * appears in the server backup list; such rows are drawn dimmed and cannot be ticked.
	 */
	public static class SB_BillInfoDao {

		public CntntDao cntntDao                      	    		= null;
		public String m_strOrgName 									= "";
		public boolean m_isCheck									= false;
		public boolean m_isBackup                                    = false;

		public SB_BillInfoDao(CntntDao cntntDao) {

			this.cntntDao                             				= cntntDao;

		}
	}

	/**
	 * Expandable list adapter over an organisation-to-bills map. Group and child positions are
	 * indexes into keySet().toArray(), so they depend on the HashMap's iteration order staying the
	 * same while the map is unchanged. Every view is inflated fresh, and convertView is never
	 * reused.
	 */
	private class CBaseExpandableBackupListAdapter extends BaseExpandableListAdapter{

		private HashMap<SB_BillGroupInfoDao, List<SB_BillInfoDao>> m_listItems = null;

		public CBaseExpandableBackupListAdapter (
				HashMap<SB_BillGroupInfoDao, List<SB_BillInfoDao>> listItems) {

			m_listItems 		                                       = listItems;
		}

		/**
		 * Finds the group key at position arg0 in key-set order, then returns child arg1 of that
		 * group's list.
		 */
		@Override
		public Object getChild(int arg0, int arg1) {

			Object[] aBillGroupInfoDaoList		                      = m_listItems.keySet().toArray();
			Object object 										       = m_listItems.get(aBillGroupInfoDaoList[arg0]).get(arg1);

			return object;
		}

		/**
		 * The child position doubles as its id, which is stable only because the map is never
		 * changed after the adapter is built.
		 */
		@Override
		public long getChildId(int arg0, int arg1) {

			return arg1;
		}

		/**
		 * Builds a bill row: organisation in brackets, bill name, and amount with thousands
		 * commas. The deadline, new badge and day fields are hidden, and the check icon reflects
		 * tick and backup state. The row's tag is set to the CntntDao so onChildClick can open the
		 * right bill.
		 */
		@Override
		public View getChildView(final int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			LayoutInflater inflater 							= (LayoutInflater)getSystemService("layout_inflater");
			View view 											= inflater.inflate(
					R.layout.list_item_sb_s3120_bill_com_list, null);

			//          폰트 설정
			SB_Util.setGlobalFont(m_context, (ViewGroup) view);

			// Group key order is recomputed on every call, in the same order getGroup and
			// getChildrenCount use.
			Object[] aBillGroupInfoDaoList		                      = m_listItems.keySet().toArray();

			SB_BillInfoDao billInfoDao 		          					= m_listItems.get(aBillGroupInfoDaoList[groupPosition]).get(childPosition);

			LinearLayout linDeadline									= (LinearLayout) view.findViewById(R.id.SB_3120_LL_DEADLINE);
			linDeadline.setVisibility(View.GONE);
			RelativeLayout m_RL_NEWBG_MINI								= (RelativeLayout)view.findViewById(R.id.SB_S3120_RL_NEWBG_MINI);
			m_RL_NEWBG_MINI.setVisibility(View.GONE);

			TextView m_TV_TITLE_DAY = (TextView)view.findViewById(R.id.SB_3120_TV_TITLE_DAY);
			m_TV_TITLE_DAY.setVisibility(View.GONE);

			TextView m_TV_TITLE											= (TextView) view.findViewById(R.id.SB_3120_TV_TITLE);
			TextView m_TV_CONTENT 										= (TextView) view.findViewById(R.id.SB_3120_TV_TITLE_TEXT);
			TextView m_TV_PAYMENT_MONEY 								= (TextView)view.findViewById(R.id.SB_3120_TV_TITLE_PRICE);

			m_TV_TITLE.setText("[" + billInfoDao.cntntDao.org_name + "]");
			m_TV_CONTENT.setText(billInfoDao.cntntDao.cntnt_name);
			m_TV_PAYMENT_MONEY.setText(SB_Util.insertCommas(billInfoDao.cntntDao.amnt_pay_money));

			// These two flags are captured when the view is bound. The click listener decides from
			// them, and invalidateViews afterwards rebinds the rows so the captured values match
			// the data again.
			boolean isChecked 						 					= billInfoDao.m_isCheck;
			boolean isBackup                                            = billInfoDao.m_isBackup;

			ImageView m_IV_CHECK_BOX = (ImageView)view.findViewById(R.id.SB_3120_IV_ICON_CHECK_BOX);
			m_IV_CHECK_BOX.setVisibility(View.VISIBLE);
			if (!isChecked) {
				m_IV_CHECK_BOX.setImageResource(R.drawable.ui01100_n);
			} else {
				m_IV_CHECK_BOX.setImageResource(R.drawable.ui01100_f);
			}

			// The dimmed icon replaces the tick icon chosen above, so a backed-up bill always
			// looks disabled.
			if(isBackup){ //백업된 청구서면, dimmed
				m_IV_CHECK_BOX.setImageResource(R.drawable.ui01100_d);
			}

			//List의 체크 버튼 처리

			m_IV_CHECK_BOX.setOnClickListener(new OnClickListener() {

				// Toggles the tick on this bill and keeps the group tick consistent. Ticking sets
				// the group flag only if every child in the group is ticked; unticking always
				// clears the group flag.
				public void onClick(View v) {

					if(isBackup){ //백업된 청구서면, 체크 불가
						return;
					}

					if (!isChecked) {
						//checkbox 변경

						m_IV_CHECK_BOX.setImageResource(R.drawable.sb_check_box_sel);
						billInfoDao.m_isCheck = true;

						//1. 해당그룹의 아이템 전체가 체크됬으면 해당그룹의 체크를 true로 변경

						ArrayList<SB_BillInfoDao> 
						arrParent = (ArrayList<SB_BillInfoDao>) m_listItems.get(aBillGroupInfoDaoList[groupPosition]);
						((SB_BillGroupInfoDao) aBillGroupInfoDaoList[groupPosition]).m_isCheck = true; 
						// Starts from true and drops to false at the first unticked child. For
						// example, with three children of which two are ticked, the group flag
						// ends false.
						for (int i = 0; i < arrParent.size(); i++) {
							if(!arrParent.get(i).m_isCheck){
								((SB_BillGroupInfoDao) aBillGroupInfoDaoList[groupPosition]).m_isCheck = false;
								break;
							}else{
								((SB_BillGroupInfoDao) aBillGroupInfoDaoList[groupPosition]).m_isCheck = true; 
							}

						}

					} else {
						m_IV_CHECK_BOX.setImageResource(R.drawable.sb_check_box_nor);
						billInfoDao.m_isCheck = false;
						((SB_BillGroupInfoDao) aBillGroupInfoDaoList[groupPosition]).m_isCheck = false;
					}

					// Rebinds all visible rows so both the group header and the children redraw
					// from the updated flags.
					m_EL_Backup.invalidateViews();
				}
			});
			//List의 체크 버튼 처리

			view.setTag(billInfoDao.cntntDao);

			return view;
		}

		/**
		 * Size of the child list for the group at this key-set position.
		 */
		@Override
		public int getChildrenCount(int arg0) {

			Object[] aBillGroupInfoDaoList		                      = m_listItems.keySet().toArray();

			return m_listItems.get(aBillGroupInfoDaoList[arg0]).size();
		}

		/**
		 * Returns the SB_BillGroupInfoDao key at this position in key-set order.
		 */
		@Override
		public Object getGroup(int arg0) {

			Object object 										= m_listItems.keySet().toArray()[arg0];

			return object;
		}

		/**
		 * One group per map key, so one per distinct organisation code.
		 */
		@Override
		public int getGroupCount() {

			int size 											= m_listItems.keySet().toArray().length;

			return size;
		}

		/**
		 * The group position doubles as its id, which holds as long as the key set is unchanged.
		 */
		@Override
		public long getGroupId(int arg0) {
			return arg0;
		}

		/**
		 * Builds a group header from the organisation name and child count, an arrow and colour
		 * that follow the expanded state, and a group check icon.
		 */
		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			LayoutInflater inflater 							= (LayoutInflater) SB_S6100_BackupPage.this.getSystemService("layout_inflater");
			View view 											= inflater.inflate(R.layout.list_item_sb_s6100_group_list, null);

			//          폰트 설정
			SB_Util.setGlobalFont(m_context, (ViewGroup) view);

			Object[] aBillGroupInfoDaoList		                      = m_listItems.keySet().toArray();

			// Same map lookup as getChildView; the child count shown in the title comes from this
			// list.
			ArrayList<SB_BillInfoDao> arrParent                         = (ArrayList<SB_BillInfoDao>) m_listItems.get(aBillGroupInfoDaoList[groupPosition]);

			int size = arrParent.size();

			TextView m_TV_LIST_TITLE								= (TextView) view.findViewById(R.id.SB_S6100_TV_LIST_TITLE);
			ImageView m_IV_DROPDOWN_BUTTON 							= (ImageView) view.findViewById(R.id.SB_S6100_IV_LIST_TITLE_UP_DOWN);
			if(isExpanded){ // 펼쳐진 상태
				m_IV_DROPDOWN_BUTTON.setBackgroundResource(R.drawable.bt02000_f);
				m_TV_LIST_TITLE.setTextColor(getResources().getColorStateList(R.color.cc03100_n));  
			}else{ // 접혀진 상태
				m_IV_DROPDOWN_BUTTON.setBackgroundResource(R.drawable.bt02000_n);
				m_TV_LIST_TITLE.setTextColor(getResources().getColorStateList(R.color.cc02000_n));
			}

			// The group key holds the organisation code, not a display title.
			String orgcode							 				= ((SB_BillGroupInfoDao) aBillGroupInfoDaoList[groupPosition]).m_strBillTitle;	
			

			String orgname = "";
			
			// Scans the organisation table with a case-insensitive match. The last matching row
			// wins, and the name stays empty when nothing matches.
			for (int i = 0; i < m_listOrgDao.size(); i++) {
				
				if (m_listOrgDao.get(i).org_code.equalsIgnoreCase(orgcode)) {
					
					orgname = m_listOrgDao.get(i).org_name;
					
				}
								
			}
			
			// Two spaces and the count in brackets. For example, an organisation named Water with
			// three bills shows "Water  [3]".
			m_TV_LIST_TITLE.setText(orgname+"  [" + size + "]");

			boolean isCheck = ((SB_BillGroupInfoDao) aBillGroupInfoDaoList[groupPosition]).m_isCheck;

			//상위 리스트의 체크 버튼 처리
			CLOG.error("isCheck :: " + isCheck);

			final ImageView m_IV_GROUP_CHECKBOX = (ImageView)view.findViewById(R.id.SB_S6100_IV_GROUP_CHECKBOX);

			if (!isCheck) {
				m_IV_GROUP_CHECKBOX.setImageResource(R.drawable.ui01100_n);                        
			} else{
				m_IV_GROUP_CHECKBOX.setImageResource(R.drawable.ui01100_f);
			}

			// The group is fully backed up only when every child has m_isBackup set. The checkbox
			// is then dimmed and disabled, so its click listener cannot fire.
			boolean isAllBackup = true;
			for(int i=0 ; i<size ; i++) {
				if(!arrParent.get(i).m_isBackup)
					isAllBackup = false;
			}

			if(isAllBackup){ //그룹 전체 백업
				m_IV_GROUP_CHECKBOX.setImageResource(R.drawable.ui01100_d);
				m_IV_GROUP_CHECKBOX.setEnabled(false);
			}

			// Field initialisers of this anonymous listener run at bind time. They capture the key
			// array and this group's child list, which are the same objects the adapter later
			// reads.
			m_IV_GROUP_CHECKBOX.setOnClickListener(new OnClickListener() {

				Set<SB_BillGroupInfoDao> billInfoDao 		         = m_listItems.keySet();
				Object tempArray[] 									 = billInfoDao.toArray();

				ArrayList<SB_BillInfoDao> arrChildren                = (ArrayList<SB_BillInfoDao>) m_listItems.get(tempArray[groupPosition]);

				// Ticking the group ticks every child that is not backed up; unticking clears
				// every child. Backed-up children therefore never carry a tick into the backup
				// run.
				@Override
				public void onClick(View v) {

					if (!isCheck) {
						//부모그룹 on 체크로 변경하고, 자식 리스트 전체 on으로 변경
						m_IV_GROUP_CHECKBOX.setImageResource(R.drawable.ui01100_f);
						((SB_BillGroupInfoDao) tempArray[groupPosition]).m_isCheck = true;
						for (int i = 0; i < arrChildren.size(); i++) {
							if(!arrChildren.get(i).m_isBackup){ // 백업된 청구서 아니면, 체크
								arrChildren.get(i).m_isCheck = true;
							}
						}

					} else {
						//부모그룹 off 체크로 변경하고, 자식 리스트 전체 off으로 변경
						m_IV_GROUP_CHECKBOX.setImageResource(R.drawable.ui01100_n);
						((SB_BillGroupInfoDao) tempArray[groupPosition]).m_isCheck = false;
						for (int i = 0; i < arrChildren.size(); i++) {
							arrChildren.get(i).m_isCheck = false;
						}
					}

					m_EL_Backup.invalidateViews();
				}
			});
			//상위 리스트의 체크 버튼 처리

			return view;
		}

		/**
		 * Ids are positions, so they are stable only while the map is not changed.
		 */
		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}
	}

	/**
	 * Method Name    : generateStrXml
	 * Description    : 백업 등록 요청에 보낼 청구서 정보 XML 생성
	 * @param CntntDao : cntntDao
	 */
	public static String generateStrXml(CntntDao cntntDao) {
		// Builds the short bill description sent as cntnt_info in the register request. The
		// sub-code goes in ORG_CODE and the parent code in PAR_ORG_CODE. In both names each space
		// is replaced by the fixed marker literal, and no XML escaping is done.
		CLOG.info(">> generateStrXml()");

		StringBuilder sbXML                     = new StringBuilder();
		sbXML.append("<CNTNT_DATA>");
		sbXML.append("<ORG_CODE>").append(cntntDao.org_subcode).append("</ORG_CODE>");
		sbXML.append("<ORG_NAME>").append(cntntDao.org_name.replace(" ", "#rhdqor")).append("</ORG_NAME>");
		sbXML.append("<PAR_ORG_CODE>").append(cntntDao.org_code).append("</PAR_ORG_CODE>");
		sbXML.append("<CNTNT_CODE>").append(cntntDao.cntnt_code).append("</CNTNT_CODE>");
		sbXML.append("<CNTNT_NAME>").append(cntntDao.cntnt_name.replace(" ", "#rhdqor")).append("</CNTNT_NAME>");
		sbXML.append("</CNTNT_DATA>");

		CLOG.error("backup file xml :: " + sbXML.toString());

		return sbXML.toString();
	}

	/**
	 * Method Name    : generateStrfullXml
	 * Description    : 백업 파일에 포함할 청구서 전체 정보 XML 생성
	 * @param CntntDao : cntntDao
	 * @param MemberDao : memberDao
	 */
	public static String generateStrfullXml(CntntDao cntntDao, MemberDao memberDao) {
		CLOG.info(">> generateStrfullXml()");

		// Builds the full bill description that getZipFile stores as billxml.txt in the archive.
		// It starts with an XML declaration and includes the member's customer id and code. Only
		// the two name fields pass through escapeXml; every other value is concatenated as is, and
		// a null value becomes the text "null".
		String xmlData = "<?xml version='1.0' encoding='UTF-8'?>";

		xmlData += "<CNTNT_DATA>";
		xmlData += "<CUST_ID>" + memberDao.cust_id + "</CUST_ID>";
		xmlData += "<CUST_CODE>" + memberDao.cust_code + "</CUST_CODE>";
		xmlData += "<ORG_CODE>" + cntntDao.org_subcode + "</ORG_CODE>";
		xmlData += "<ORG_NAME>" + escapeXml(cntntDao.org_name) + "</ORG_NAME>";
		xmlData += "<PAR_ORG_CODE>" + cntntDao.org_code + "</PAR_ORG_CODE>";

		xmlData += "<CNTNT_CODE>" + cntntDao.cntnt_code + "</CNTNT_CODE>";
		xmlData += "<CNTNT_SCHD_CODE>" + cntntDao.cntnt_schd_code + "</CNTNT_SCHD_CODE>";
		xmlData += "<SEQ_NUM>" + cntntDao.seq_num + "</SEQ_NUM>";
		xmlData += "<TMPL_ID>" + cntntDao.tmpl_id + "</TMPL_ID>";
		xmlData += "<CNTNT_NAME>" + escapeXml(cntntDao.cntnt_name) + "</CNTNT_NAME>";
		xmlData += "<CNTNT_TYPE>" + cntntDao.cntnt_type + "</CNTNT_TYPE>";
		xmlData += "<PERIOD_TYPE>" + cntntDao.peroid_type + "</PERIOD_TYPE>";
		xmlData += "<PBLSH_MTH>" + cntntDao.pblsh_mth + "</PBLSH_MTH>";
		xmlData += "<AMNT_PAY_MONEY>" + cntntDao.amnt_pay_money + "</AMNT_PAY_MONEY>";
		xmlData += "<PAY_END_DATE>" + cntntDao.pay_end_date + "</PAY_END_DATE>";
		xmlData += "<FILE_URL>" + cntntDao.file_url + "</FILE_URL>";
		xmlData += "<TMPL_FILE_URL>" + cntntDao.template_url + "</TMPL_FILE_URL>";
		xmlData += "<TMPL_VERSION>" + cntntDao.template_version + "</TMPL_VERSION>";
		xmlData += "<ENC_KEY_TYPE>" + cntntDao.enc_key_type + "</ENC_KEY_TYPE>";
		xmlData += "<REQ_YN>" + cntntDao.req_yn + "</REQ_YN>";
		xmlData += "<CHECK_YN>" + cntntDao.check_yn + "</CHECK_YN>";

		xmlData += "<IMAGE_LIST>";
		// The null check sits inside the loop condition, so a bill without sub-images still gets
		// an empty IMAGE_LIST element.
		for (int i = 0; cntntDao.listSubImage != null && i < cntntDao.listSubImage.size(); i++) {

			xmlData += "<IMAGE>";
			xmlData += "<FILE_URL>" + cntntDao.listSubImage.get(i).file_url + "</FILE_URL>";
			xmlData += "<FILE_TYPE>" + cntntDao.listSubImage.get(i).file_type + "</FILE_TYPE>";
			xmlData += "<LINK_URL>" + cntntDao.listSubImage.get(i).link_url + "</LINK_URL>";
			xmlData += "</IMAGE>";
		}
		xmlData += "</IMAGE_LIST>";
		xmlData += "</CNTNT_DATA>";

		CLOG.error("backup file xml :: " + xmlData.toString());

		return xmlData.toString();
	}

	/**
	 * Escapes the three characters that break element content. "&" is replaced first so the
	 * ampersands added by the later replacements are not escaped again; for example, "A&B<C"
	 * becomes "A&amp;B&lt;C". A null input returns null.
	 */
	private static String escapeXml(String s) {
		if (s == null) return null;
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Method Name    : getZipFile
	 * Description    : 해당 json파일과 이미지 파일로 압축파일 생성
	 * @param CntntDao : cntntDao
	 * @param String : strXml
	 * @return 압축파일 경로, 실패시 ""
	 */
	private String getZipFile(CntntDao cntntDao, String strXml) {
		// Stages one bill in a fresh temporary directory and zips it. The directory holds the
		// bill's JSON bytes, each sub-image binary and billxml.txt. It returns the directory path
		// plus ".zip", or "" when compression throws, which processRequest counts as a failure.
		CLOG.debug(">> getZipFile()");

		// The bill body is fetched through the shared link connector by content key.
		byte[] data = SmartbillLinkSBPP_UtillConnector.getJsonBillByte(this, cntntDao.cntnt_key);

		List<ImageSubDao> imgList = cntntDao.listSubImage;
		List<byte[]> binaryList = new ArrayList<byte[]>();
		List<String> arrFilename = new ArrayList<String>();

		// Each sub-image is looked up in the image table by its exact URL, quoted with
		// DatabaseUtils.sqlEscapeString, and the first matching row's binary is used. The file
		// name is the last URL segment, so ".../a/b.png" becomes "b.png".
		for (int i = 0; i < imgList.size(); i++) {

			ImageDao imgDao = databaseHelper.selectImageTable(
					"file_url = " + DatabaseUtils.sqlEscapeString(imgList.get(i).file_url), null).get(0);

			binaryList.add(imgDao.binary);

			String[] imgPath = imgList.get(i).file_url.split("/");
			arrFilename.add(imgPath[imgPath.length - 1]);
		}

		// A current-milliseconds suffix gives each bill its own directory under tempbackup.
		// removeZipFile deletes the whole tempbackup folder at the end of a run.
		String path = "/data/data/com.skt.smartbill/tempbackup/"+System.currentTimeMillis();

		SB_UtilFiles.createDirectory(this, path);

		// The JSON file is named after the last segment of the bill's file_url, in the same way as
		// the images.
		String[] temp = cntntDao.file_url.split("/");
		String filename = temp[temp.length - 1];

		CLOG.info("json filename => " + filename);
		SB_UtilFiles.writeFile(path + "/" + filename, data);

		if(binaryList != null && binaryList.size() > 0) {
			for (int i = 0; i < binaryList.size(); i++) {

				CLOG.error("img filename => " + arrFilename.get(i));
				SB_UtilFiles.writeFile(path + "/" + arrFilename.get(i), binaryList.get(i));
			}
		}

		//txt 파일 추가
		SB_UtilFiles.writeFile(path + "/billxml.txt", strXml.getBytes());

		String sourceDirPath = path;
		File sourceDir = new File(sourceDirPath);
		try {
			SB_UtilCompression zipCompressor = new SB_UtilCompression();
			zipCompressor.zip(sourceDir);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}

		// This path is what requestBackupFile turns into the request's file name, size and
		// file_path.
		return path+".zip";
	}
	/**
	 * 팝업 감추기
	 */
	private void hidePopup() {
		// Cancels, hides and drops the dialog; the next showPopup or onEventFromPopup creates a
		// new one.
		CLOG.debug(">> hidePopup()");

		if( loadingPopup != null ) {
			loadingPopup.cancel();
			loadingPopup.hide();
			loadingPopup=null;
		}
	}
	/**
	 * Method Name    : popupCommon
	 * Description    : 공통 알림 팝업
	 * @param String title
	 * @param String content
	 */
	private void popupCommon(String title,String content){
		CLOG.debug(">> popupCommon()");

		// A one-button notice with no listener and request code -1, so dismissing it triggers
		// nothing on this page.
		SB_ButtonPopup alertPPop = new SB_ButtonPopup(SB_S6100_BackupPage.this, null, -1);
		alertPPop.setTitle(title);
		alertPPop.setContentText(content);
		alertPPop.setButtonText(getString(R.string.sb_common_confirm));
		alertPPop.show();
	}
	/**
	 * Method Name    : processRequest
	 * Description    : 백업 리퀘스트 처리.
	 */
	private void processRequest(){

		// Runs on a worker thread. It first posts the counts to mUpdateHandler, with what set to
		// the mode, arg1 to successes and arg2 to failures, at the front of the queue so the
		// progress text updates before anything already queued.
		Message msg		= Message.obtain(mUpdateHandler, m_nBackupMode,m_nSuccess , m_nFail);	

		mUpdateHandler.sendMessageAtFrontOfQueue(msg);

		// Successes plus failures is the index of the next bill. For example, with three ticked
		// bills, one success and one failure, index 2 sends the third bill.
		int nIndex = m_nSuccess + m_nFail;

		if(nIndex < m_listCheckBillInfo.size() ){

			// This appends the request at index nIndex, so the get below reads the request just
			// built for this bill.
			requestBackupFile(m_listCheckBillInfo.get(nIndex));
			// An empty file_path means zipping failed. The bill is counted as failed and the next
			// one is tried at once, without a network call.
			if ("".equals(((RequestRegisterBackup) m_listRequestDao.get(nIndex)).file_path)) {
				++ m_nFail;
				processRequest();
				return;
			}
			// The response comes back through onEventFromProtocol, which updates a counter and
			// calls processRequest again; each bill therefore waits for the previous response.
			networkManager.excuteRequest(m_listRequestDao.get(nIndex), SB_S6100_BackupPage.this);
		}
		else{  
			// 백업 끝
			removeZipFile();
			// The refreshed server list redraws the page, so bills just uploaded appear dimmed.
			// resetRequestData then sets the mode back to 0, so later null responses are handled
			// as list failures.
			requestBackupList();
			resetRequestData();
			try{
				Thread.sleep(1000);                 //1초 지연
			}catch(Exception e){}
		}
	}
	/**
	 * Method Name    : removeZipFile
	 * Description    : 생성한 zip파일 삭제
	 */
	private void removeZipFile(){
		CLOG.debug(">> removeZipFile()");

		// Removes the whole temp staging folder, including every per-bill directory and zip from
		// this run.
		File dir = new File("/data/data/com.skt.smartbill/tempbackup/");

		if (SB_UtilFiles.deleteFolder(dir))
		{
			//파일삭제 성공
			CLOG.debug("delete folder success!");
		}
	}
	/**
	 * Method Name    : requestBackupFile
	 * Description    : 백업 - 파일 생성, 리퀘스트 추가.
	 * @param SB_BillInfoDao cntntDao
	 */
	private void requestBackupFile(SB_BillInfoDao cntntDao) {
		// Prepares the register request for one bill and appends it to m_listRequestDao. The
		// bill's cntnt_key becomes backup_code, which setBackupList later matches to mark the bill
		// as backed up.
		CLOG.debug(">> requestBackupFile()");


		MemberDao memberDao 	= SB_DataManager.getInstance(
				SB_S6100_BackupPage.this).getMemberDao();

		String strXml = generateStrfullXml(cntntDao.cntntDao, memberDao);
		String filename = getZipFile(cntntDao.cntntDao, strXml);

		// If zipping failed, filename is "", and processRequest counts the bill as failed without
		// sending the request.
		File file = new File(filename);
		// For the "" path after a failed zip, the file name is empty and the length is 0.
		long lFileSize = file.length();
		String strFileName = file.getName();


		String billXml							= generateStrXml(cntntDao.cntntDao);

		// The customer code comes from shared preferences here, whereas requestBackupList reads it
		// from the member record.
		String cust_code 						= SB_SharedPrefManager.getInstance(getApplicationContext())
				.getSharedValueByString("SP_KEY_OF_MEMBER_CUST_CODE", "");

		//RegisterBackupBill
		RequestRegisterBackup requestDao = new RequestRegisterBackup();
		requestDao.cust_code 					= cust_code;
		requestDao.backup_code 					= cntntDao.cntntDao.cntnt_key;
		requestDao.cntnt_info					= billXml; 

		requestDao.file_name					= strFileName;
		requestDao.backup_data_size 			= lFileSize+"";
		requestDao.file_path									= filename;

		m_listRequestDao.add(requestDao);
	}
	/**
	 * Method Name    : requestBackupList
	 * Description    : 백업 리스트 리퀘스트
	 */
	private void requestBackupList(){
		// Asks the server for the current backup list and quota. No request is sent when there is
		// no member record.
		CLOG.debug(">> requestBackupList()");

		MemberDao memberDao 						= SB_DataManager.getInstance(SB_S6100_BackupPage.this).getMemberDao();

		if(memberDao != null) {
			RequestGetBackupList  requestDao 		= new RequestGetBackupList();
			requestDao.cust_code 					= memberDao.cust_code;

			networkManager.excuteRequest(requestDao, SB_S6100_BackupPage.this);
		}
	}
	/**
	 * Method Name    : resetRequestData
	 * Description    : request data 초기화.
	 */
	private void resetRequestData(){
		// Clears the run state so the next run starts at index 0 with an empty request list. Mode
		// 0 makes null responses be treated as list failures.
		CLOG.debug(">> resetRequestData()");

		m_nSuccess = 0;
		m_nFail = 0;
		m_nBackupMode = 0;
		m_listRequestDao.clear();
	}
	/**
	 * Method Name    : setBackupList
	 * Description    : 백업리스트를 그린다.
	 */
	private void setBackupList(){
		// Rebuilds the list from the local bill table and the last server list, then hides the
		// loading dialog on every path. New row objects are created, so any earlier ticks are
		// dropped.
		CLOG.debug(">> setBackupList()");

		if(m_listBackupBill==null){ //백업 리스트를 받지 못한 경우
			m_listAllBillInfo = null;
			setViewUI(true, getString(R.string.sb_s6100_network_unstable));

			//팝업 삭제
			hidePopup();
			return;
		}

		// 리스트 구성
		List<CntntDao> arrBillInfo	= null;

		// Only bill-type content is listed, with two biller codes from BillerCodeEnum excluded.
		// Rows are ordered by organisation name ascending, then newest registration first.
		String selection 			= "cntnt_type = '"+CntntTypeCodeEnum.BILL.getCode()+"'"
				+ " AND org_code != '"+BillerCodeEnum.SKT.getCode()+"'"
				+ " AND org_code != '"+BillerCodeEnum.SKB.getCode()+"'";
		String orderBy				= "org_name ASC, reg_date DESC";
		arrBillInfo                 = databaseHelper.selectCntntTable(selection, orderBy);

		// 2. no-data

		if(arrBillInfo ==null || arrBillInfo.size()<1) {

			//바텀 아래 라인 가리기
			findViewById(R.id.SB_S6100_RL_BOTTOM).setVisibility(View.GONE);
			//no-data UI 보여주기.
			setViewUI(true, getString(R.string.sb_s6100_no_bill_backup));

			//팝업 삭제
			hidePopup();
			return;
		}

		//바텀 아래 라인 보여주기
		findViewById(R.id.SB_S6100_RL_BOTTOM).setVisibility(View.VISIBLE);

		// Collects the server's backup codes so each local bill can be tested by its content key
		// below.
		List<String> aBackupCntntCodeList = new ArrayList<String>(); //서버로부터 응답받는 백업청구서 코드 리스트
		for(int i=0 ; i<m_listBackupBill.size() ; i++) {
			aBackupCntntCodeList.add(m_listBackupBill.get(i).backup_code);
		}

		//백업된 청구서는 dimmed로, 미백업된 청구서는 정상색으로 표시하도록 백업 여부 저장
		m_listAllBillInfo = new ArrayList<SB_BillInfoDao>();
		for(int i=0 ; i<arrBillInfo.size() ; i++){

			boolean isBackup = aBackupCntntCodeList.contains(arrBillInfo.get(i).cntnt_key);
			SB_BillInfoDao item = new SB_BillInfoDao(arrBillInfo.get(i));
			item.m_isBackup = isBackup;
			item.m_strOrgName = arrBillInfo.get(i).org_name;
			m_listAllBillInfo.add(item);
		}

		// 3-1. map key set 기관 리스트(org_code set)

		final List<String> billOrgArray 							= new ArrayList<String>();
		// Distinct organisation codes in first-seen order. The exact-match contains here differs
		// from the case-insensitive grouping match below.
		for (int i = 0; i < m_listAllBillInfo.size(); i++) {
			if (!billOrgArray.contains(m_listAllBillInfo.get(i).cntntDao.org_code)) {
				billOrgArray.add(m_listAllBillInfo.get(i).cntntDao.org_code);
			}
		}

		// 3-2. Map value set 기관별 청구서 리스트

		final HashMap<SB_BillGroupInfoDao, List<SB_BillInfoDao>> billInfoSets 
		        							= new HashMap<SB_BillGroupInfoDao, List<SB_BillInfoDao>>();

		// Each group collects every bill whose org_code matches the code case-insensitively,
		// keeping query order within the group.
		for (int i = 0; i < billOrgArray.size(); i++) {
			List<SB_BillInfoDao> billDaoList = new ArrayList<SB_BillInfoDao>();
			for (int j = 0; j < m_listAllBillInfo.size(); j++) {
				if (billOrgArray.get(i).equalsIgnoreCase(m_listAllBillInfo.get(j).cntntDao.org_code)) {
					billDaoList.add(m_listAllBillInfo.get(j));
				}
			}
			billInfoSets.put(new SB_BillGroupInfoDao(billOrgArray.get(i)), billDaoList);
		}

		//리스트 설정

		CBaseExpandableBackupListAdapter cBaseExpandableBackupListAdapter		= null; 
		cBaseExpandableBackupListAdapter 										= new CBaseExpandableBackupListAdapter(billInfoSets);

		m_EL_Backup.setAdapter(cBaseExpandableBackupListAdapter);
		m_EL_Backup.setGroupIndicator(null);   
		// Expands whichever group comes first in the HashMap's key order, which need not be the
		// first organisation alphabetically.
		m_EL_Backup.expandGroup(0);
		//리스트 설정

		//팝업 삭제
		hidePopup();
	}
	/**
	 * Method Name    : setTitleBarLayout
	 * Description    : 타이틀바 설정
	 */
	private void setTitleBarLayout() {
		CLOG.debug(">> setTitleBarLayout()");

		// The title bar created in initialize is configured and added to the top frame; this must
		// run after setContentView.
		FrameLayout topFrameLayout											 = (FrameLayout) findViewById(R.id.SB_S6100_FL_TOP);
		titleBarLayout.setTitleText(getString(R.string.sb_s6100_title_backup));
		titleBarLayout.setBooksImageVisibility(View.VISIBLE);
		titleBarLayout.setBarImageVisibility(View.GONE);
		titleBarLayout.setLeftSoftKey(0);
		titleBarLayout.setTabType(6, 0);
		topFrameLayout.addView(titleBarLayout);

		CLOG.debug("<< setTitleBarLayout()");
	}
	/**
	 * Method Name		: setViewUI
	 * Description	: NODATA 일때 화면 UI처리
	 * @param boolean	: nodata
	 * @param String	: messaage
	 */
	private void setViewUI(boolean nodata, String messaage) {
		CLOG.debug(">> setViewUI()");

		// Both areas are hidden first, so only the one chosen below becomes visible.
		findViewById(R.id.SB_S6100_IC_NODATA).setVisibility(View.GONE);
		((ExpandableListView)findViewById(R.id.SB_S6100_LV_BACKUPLIST)).setVisibility(View.GONE);

		if(nodata) { // no-data
			findViewById(R.id.SB_S6100_IC_NODATA).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.SB_NODATA_TV_NO_CONTENT)).setText(messaage);
			findViewById(R.id.SB_S6100_RL_BOTTOM).setVisibility(View.GONE);
			findViewById(R.id.SB_NODATA_TV_NO_CONTENT2).setVisibility(View.VISIBLE);
		} else {
			((ExpandableListView)findViewById(R.id.SB_S6100_LV_BACKUPLIST)).setVisibility(View.VISIBLE);
			findViewById(R.id.SB_S6100_RL_BOTTOM).setVisibility(View.VISIBLE);
		}

	}
	/**
	 * Counts of finished uploads in the current run; their sum is the next bill's index in
	 * processRequest. Both worker threads and callbacks update them.
	 */
	private int m_nSuccess								= 0;
	private int m_nFail									= 0;
	/**
	 * Set to 1 when a backup run starts and reset to 0 when it ends.
	 */
	private int m_nBackupMode							= 0;	//default : restore	, 1 : backup

	/**
	 * Set in onLoadWindow and used by the adapter for fonts and by the handler for the failure
	 * dialog.
	 */
	private Context m_context = null;
	/**
	 * Created with the no-argument Handler constructor while the page is constructed, so it runs
	 * on that thread's Looper and can touch views for the worker threads.
	 */
	Handler mUpdateHandler = new Handler() {

		// Shows the success count out of the ticked total in the progress dialog. When all bills
		// are done and at least one failed, it shows a summary with the total and the failure
		// count, e.g. 5 bills with 2 failures.
		public void handleMessage(Message msg) {
			if(loadingPopup!=null)
				loadingPopup.setText(String.format(getString(R.string.sb_s6100_backup_progress), msg.arg1 , m_listCheckBillInfo.size()));

			if((msg.arg1+msg.arg2)>=m_listCheckBillInfo.size() && msg.arg2 > 0){

				SB_ButtonPopup alertPopup = new SB_ButtonPopup(m_context, null, -1);
				alertPopup.setTitle(getString(R.string.sb_will_title));
				alertPopup.setContentText(String.format(getString(R.string.sb_s6100_backup_failed), m_listCheckBillInfo.size(), msg.arg2));
				alertPopup.setButtonText(getString(R.string.sb_common_confirm));	// 확인			
				alertPopup.show();
			}
		}
	};
	/**
	 * Method Name    : showBackupPopup
	 * Description    : 체크한 리스트의 백업 팝업.
	 * @param boolean
	 */
	private void showBackupPopup(boolean isCheck){
		// Decides what to show when the backup button is pressed. With nothing ticked it asks the
		// user to choose a bill. Otherwise it compares the tick count with the free quota: the
		// server limit minus the backups already held.
		CLOG.debug(">> getPreRestoreText()");

		if(!isCheck){ 
			//체크가 한개도 안된 경우 
			popupCommon(getString(R.string.sb_will_title), getString((R.string.sb_s6100_choose_bill)));
		}else if(isCheck){
			//한개이상 체크된 경우
			int checkListSize = m_listCheckBillInfo.size(); 
			int backupListSize = m_listBackupBill.size(); //이미저장된 개수
			// For example, a limit of 10 with 7 held leaves 3. Ticking 3 shows the confirmation,
			// while ticking 4 shows the limit notice stating that 3 remain.
			int resetBackupCnt = MAX_BACKUP_COUNT - backupListSize; // 이미저장된개수 빼고난 나머지 저장가능한 개수

			if(resetBackupCnt >= checkListSize){             
				//이미 저장된 개수 제한 이내 

				SB_ButtonPopup popup = new SB_ButtonPopup(SB_S6100_BackupPage.this, SB_S6100_BackupPage.this, POPUP_DO_BACKUP);
				popup.setTitle(getString(R.string.sb_popup_title34));
				popup.setContentText(String.format(getString(R.string.sb_popup_text34), checkListSize));
				popup.setButtonText(getString(R.string.sb_common_confirm) , getString(R.string.sb_common_cancel));
				popup.show();
			}else if (resetBackupCnt < checkListSize) {
				//이미 저장된 개수 + 체크한 수 > 제한 

				if(resetBackupCnt == 0){
					popupCommon(getString(R.string.sb_popup_title48), getString(R.string.sb_popup_text48_1));
				}else{
					popupCommon(getString(R.string.sb_popup_title48), String.format(getString(R.string.sb_popup_text48_2),resetBackupCnt));
				}
			}
		}
	} 

	//팝업 요청코드
	private final int POPUP_DO_BACKUP						= 1001;
	/**
	 * Method Name : showPopup
	 * Description : 로딩 팝업 표시
	 */
	private void showPopup() {
		// Creates the dialog if hidePopup dropped it, hides the bottom line and shows the dialog.
		CLOG.debug(">> showPopup()");

		if( loadingPopup == null ) {
			loadingPopup = new SB_LoadingPopup(this, null, -1);
			loadingPopup.setCancelable(false);
		}

		//바텀 아래 라인 가리기
		findViewById(R.id.SB_S6100_RL_BOTTOM).setVisibility(View.GONE);

		loadingPopup.show();
	}

	@Override
	public void initialize() {
		// Prepares the title bar, network and database singletons, an empty request list, the
		// organisation table and the loading dialog, then installs the title bar. The organisation
		// list is taken from the data manager, which replaces the empty list created just before.
		CLOG.debug(">> initialize()");

		titleBarLayout 				= new SB_TitleBarLayout(this, 0, this);

		networkManager				= SB_NetworkManager.getInstance(this);
		databaseHelper				= SB_DBManager.getInstance(this);

		m_listRequestDao   			= new ArrayList<RequestDao>();

		m_listOrgDao = new ArrayList<OrgDao>(); 
		m_listOrgDao				= SB_DataManager.getInstance(this).getOrgList();

		loadingPopup 				= new SB_LoadingPopup(this, null, -1);
		loadingPopup.setCancelable(false);

		//타이틀 설정
		setTitleBarLayout();
	}

	@Override
	public void installEvent() {
		// Wires the backup button and the list. m_EL_Backup must be set here before the list
		// response arrives, because setBackupList uses it.
		CLOG.debug(">> installEvent()");

		///타이틀 아래 버튼 클릭 이벤트
		findViewById(R.id.SB_S6100_IB_BACKUP).setOnClickListener(this);
		//리스트 설정
		m_EL_Backup = (ExpandableListView)findViewById(R.id.SB_S6100_LV_BACKUPLIST);
		m_EL_Backup.setOnChildClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		CLOG.debug(">> onActivityResult()");
		CLOG.debug("++ requestCode : [%s]", requestCode);
		CLOG.debug("++ resultCode : [%s]", resultCode);

		// Handles the return from the certification page: on success it opens the bill detail page
		// in backup mode with the keys passed back.
		if(requestCode == RequestCodeEnum.S0200.getCode()) {

			switch (resultCode) {
			case RESULT_OK:   

				if(data !=null) {

					String cnth_key     		 								= data.getStringExtra("BUNDLE_KEY_CNTNT_KEY");

					String templateVersion      								= data.getStringExtra("BUNDLE_KEY_TEMPLATE_VERSION");

					String templateUrl      									= data.getStringExtra("BUNDLE_KEY_TEMPLATE_URL");

					String templateId      										= data.getStringExtra("BUNDLE_KEY_TEMPLATE_ID");

					Bundle bundle 												= new Bundle();
					bundle.putString("BUNDLE_KEY_CNTNT_KEY"						, cnth_key);
					bundle.putString("BUNDLE_KEY_TEMPLATE_VERSION"				, templateVersion);
					bundle.putString("BUNDLE_KEY_TEMPLATE_URL"					, templateUrl);
					bundle.putString("BUNDLE_KEY_TEMPLATE_ID"						, templateId);
					bundle.putBoolean("BUNDLE_KEY_IS_BACKUP"						, true);
					showForResult(SB_S0003_GNBBillDetailPage.class, bundle, 1000);
				}
				break;
			default:
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {

		// Sets an OK result before finishing, so the calling page gets a result as it does for
		// title event 0.
		setResult(RESULT_OK); 
		finish();
		super.onBackPressed();
	}

	@Override
	public boolean onChildClick(ExpandableListView arg0, View arg1, int arg2, int arg3, long arg4) {

		// The tag was set in getChildView, so it holds this row's CntntDao.
		CntntDao cntntDao 								= (CntntDao) arg1.getTag();

		Bundle bundle 									= new Bundle();
		bundle.putString("BUNDLE_KEY_CNTNT_KEY"			, cntntDao.cntnt_key);
		bundle.putString("BUNDLE_KEY_TEMPLATE_VERSION"								, cntntDao.template_version);
		bundle.putString("BUNDLE_KEY_TEMPLATE_URL"									, cntntDao.template_url);
		bundle.putString("BUNDLE_KEY_TEMPLATE_ID"									, cntntDao.tmpl_id);

		String encKeyType 										= cntntDao.enc_key_type;
		CLOG.error("cntntDao.enc_key_type :: " + encKeyType);

		// A missing or empty key type defaults to "C".
		if(encKeyType == null || encKeyType.equals("")){
			encKeyType 											= "C";
		}
		bundle.putString("BUNDLE_KEY_ENC_KEY_TYPE"								, encKeyType);

		// Types "R" and "C" always go through user certification first. For other types the
		// content key is decrypted, and only a non-empty result opens the detail page directly;
		// otherwise certification is used as well.
		if (encKeyType.equalsIgnoreCase("R")|| encKeyType.equalsIgnoreCase("C")) {
			showForResult(SB_S0200_CertifyUserPage.class, bundle, RequestCodeEnum.S0200.getCode());
		}else {
			String decryptcode = SmartbillLinkSBPP_UtillConnector.doDecryptPhoneNum(this, cntntDao.cntnt_key);

			if(decryptcode != null && !decryptcode.equals("")){
				SB_DataManager.getInstance(this).setDecryptBill(decryptcode);
				show(SB_S0003_GNBBillDetailPage.class, bundle);
			}else{
				showForResult(SB_S0200_CertifyUserPage.class, bundle, RequestCodeEnum.S0200.getCode());
			}
		}

		// Returns false, leaving the list's own click handling in effect.
		return false;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		/*자동청구서 백업*/
		case R.id.SB_S6100_IB_BACKUP:
		{
			boolean isCheck = false;

			if (m_listAllBillInfo == null || m_listAllBillInfo.size()<0) {

				popupCommon(getString(R.string.sb_will_title), getString(R.string.sb_common_no_list));
				return;
			}

			m_listCheckBillInfo                    = null;
			m_listCheckBillInfo					= new ArrayList<SB_BillInfoDao>();

			// Collects the ticked bills in the order of m_listAllBillInfo, which is the list query
			// order; this becomes the upload order.
			for(int i=0 ; i<m_listAllBillInfo.size() ; i++) {

				if(m_listAllBillInfo.get(i).m_isCheck) {

					isCheck = true;

					m_listCheckBillInfo.add(m_listAllBillInfo.get(i));
				}
			}

			showBackupPopup(isCheck);
		}

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {

		if(loadingPopup!=null) {

			loadingPopup.dismiss();
			loadingPopup = null;
		}

		super.onDestroy();
	}

	@Override
	public void onEventFromPopup(String message, int request_code) {
		CLOG.debug(">> onEventFromPopup() :: message =" + message);

		// The dialog may have been dropped by hidePopup after the list loaded, so it is recreated
		// before the progress text is set.
		if( loadingPopup == null ) {
			loadingPopup = new SB_LoadingPopup(this, null, -1);
			loadingPopup.setCancelable(false);
		}

		switch(request_code) {

		/*자동청구서 백업 팝업*/
		case POPUP_DO_BACKUP:
		{
			// "POPUP_BUTTON_1" is the first button, which showBackupPopup labels as confirm.
			if (message.equals("POPUP_BUTTON_1")) {

				int size = m_listCheckBillInfo.size();

				loadingPopup.setText(String.format(getString(R.string.sb_s6100_backup_progress), 0, size));
				showPopup();
				// Backup mode is set before the worker starts, so a null response during the run
				// counts as a failure instead of clearing the list.
				m_nBackupMode = 1;
				// The first processRequest runs off the UI thread, because it builds zip files and
				// writes to storage.
				new Thread(new Runnable() {

					@Override
					public void run() {

						processRequest();
					}
				}).start();
			}

		}
		break;
		default:
			break;
		}
	}

	@Override
	public void onEventFromProtocol(final ResponseDao response) {

		CLOG.debug(">> onEventFromProtocol() :: "+response);

		final SB_ButtonPopup alertPPop = new SB_ButtonPopup(SB_S6100_BackupPage.this, null, -1);

		try {

			// A null response during a run counts as one failure and moves to the next bill.
			// Outside a run it shows a network or generic error, clears the server list and
			// redraws the unavailable state.
			if (response == null) {

				if (m_nBackupMode > 0) { //백업

					++ m_nFail;

					new Thread(new Runnable() {

						@Override
						public void run() {
							processRequest();
						}
					}).start();
				}
				else{

					alertPPop.setTitle(getString(R.string.sb_will_title));
					if( !NetworkUtils.isNetworkEnabled(this) ) {
						alertPPop.setContentText(getString(R.string.sb_network_error)); 
					} else {
						alertPPop.setContentText(getString(R.string.sb_popup_text61));
					}
					alertPPop.setButtonText(getString(R.string.sb_common_confirm));	// 확인			
					alertPPop.show();

					m_listBackupBill = null;
					resetRequestData();
					setBackupList();
				}
				return;
			}

			if(response instanceof ResponseGetBackupList){
				/*자동청구서 전체 리스트 응답*/
				ResponseGetBackupList result = (ResponseGetBackupList) response;

				if (ResultCodeEnum.OK.getCode().equals(result.result_code)) {       //OK

					m_listBackupBill 				= result.listBackup;
					// The server sends the quota as text. A non-numeric value throws, and the
					// catch below then shows the error and resets the page.
					MAX_BACKUP_COUNT = Integer.parseInt(result.strMaxBackup);


				} else{
					m_listBackupBill = null;
					alertPPop.setTitle(getString(R.string.sb_will_title)); 
					alertPPop.setContentText(result.result_msg.toString());
					alertPPop.setButtonText(getString(R.string.sb_common_confirm));	// 확인		
					alertPPop.show();
				}
				//백업리스트 보여주기
				setBackupList();
			}

			else if(response instanceof ResponseRegisterBackup){

				/*청구서 백업 응답*/
				new Thread(new Runnable() {

					@Override
					public void run() {

						ResponseRegisterBackup result = (ResponseRegisterBackup) response;

						if (ResultCodeEnum.OK.getCode().equals(result.result_code)) { // 성공

							++ m_nSuccess;
						}
						else{
							++ m_nFail;
						}

						processRequest();

					}
				}).start();
			}
		} catch (Exception e) {

			// Any failure while handling a response shows its message, drops the server list and
			// resets the run state, so the page shows the unavailable state.
			CLOG.error(e);
			alertPPop.setTitle(getString(R.string.sb_will_title)); 
			alertPPop.setContentText(e.getMessage() != null ? e.getMessage().trim() : e.toString());
			alertPPop.setButtonText(getString(R.string.sb_common_confirm));
			alertPPop.show();
			m_listBackupBill = null;
			resetRequestData();

			//백업리스트 보여주기
			setBackupList();

		}

	}

	@Override
	public void onEventFromTitleView(int event) {

		CLOG.debug(">> onEventFromTitleView()");
		CLOG.debug("++ event : [%s]", event);
		switch (event) {
		// Event 0 closes the page with an OK result; event 11 opens the restore page and finishes
		// this one.
		case 0:  
		{
			setResult(RESULT_OK); 
			finish();
		}
		break;
		case 11: 
		{
			showForResult(SB_S6200_RestorePage.class, null, 1000);

		    this.finish();
		}
		break;
		default:
			break;
		}
	}

	@Override
	protected void onLoadWindow() {
		// Startup order matters: the layout and m_context come first, then initialize and
		// installEvent, then the loading dialog with empty text, then the list request. Its
		// response draws the list and hides the dialog. Exceptions are only logged.
		CLOG.debug(">> onLoadWindow()");

		setContentView(R.layout.page_sb_s6100_backup);
		SB_Util.setGlobalFont(this, (ViewGroup)findViewById(android.R.id.content));
		m_context = this;


		try {
			initialize();
			installEvent();
			if( loadingPopup == null ) {
				loadingPopup = new SB_LoadingPopup(this, null, -1);
				loadingPopup.setCancelable(false);
			}
			loadingPopup.setText("");
			showPopup();

			requestBackupList();
		} catch (Exception e) {
			CLOG.error(e);
		}
	}
}
