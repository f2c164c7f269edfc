/*
 * Shows the billers the member has joined, split by a left-hand category menu. Each row's register
 * button opens a registration, certification or receipt page, chosen from the biller's required
 * grade, the member's grade and the biller's registration status. onLoadWindow reads the category
 * code from the intent and calls initialize, which gets the SB_DataManager, SB_NetworkManager and
 * SB_SharedPrefManager singletons and builds the deduplicated category list in setLeftTabText. It
 * then either draws cached billers through setListRegister or requests them with
 * requestGetBillList; onEventFromProtocol stores the answer in SB_DataManager on a worker thread
 * and posts setListRegister to the main handler. The static m_nLeftTabIndex is the selected
 * category that the category adapter and the biller filter share, and the m_strSelected fields
 * carry the last tapped biller to showCert.
 */
package com.skt.smartbill.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.common.code.BillerCodeEnum;
import com.skt.smartbill.common.code.CategoryCodeEnum;
import com.skt.smartbill.common.code.ResultCodeEnum;
import com.skt.smartbill.common.code.RgstStatusCodeEnum;
import com.skt.smartbill.common.code.UserCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.IBillProtocolDao.GetBillList.ResponseGetBillList;
import com.skt.smartbill.data.dao.SB_Data.CatDao;
import com.skt.smartbill.data.dao.SB_Data.MemberDao;
import com.skt.smartbill.data.dao.SB_Data.OrgDao;
import com.skt.smartbill.data.dao.SB_ProtocolDao.ResponseDao;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.shared.SmartbillLinkSBPP_ServiceConnector;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.DigitalReceiptManager;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SB_S2100_RegisterBillListPage extends Page implements View.OnClickListener, AdapterView.OnItemClickListener, SB_Const, OnProtocolListener,
        SB_TitleBarLayout.OnEventListener, BasePopupLayout.OnPopupListener{
    
    /**
     * Tag given to the certification popup in showCeckCertPopup; onEventFromPopup matches on it to
     * decide whether to open showCert.
     */
    public static final int ID_POPUP_NEED_CERT     = 100;
    /**
     * Currently selected category id. setListRegister compares it with each biller's parsed
     * cat_id, and CategoryAdapter compares it with each category's cat_id to pick the highlighted
     * row. Being static, it is shared by every instance of this page.
     */
    private static int m_nLeftTabIndex = 0;
    /**
     * Only ever set to 0 in setLeftTabText; everywhere else it is only written to the log.
     */
    private static int m_nLeftDefaltIndex = 0;
    /**
     * Category button tapped last; the click handler in CategoryAdapter resets its background
     * before highlighting the newly tapped one.
     */
    private View currentSelectedView; 
    /**
     * Key under which the biller's org_code is passed to the SKT and SKB registration pages.
     */
    public final static String BUNDLE_KEY_OF_ORG_CODE = "BUNDLE_KEY_OF_ORG_CODE";
    /**
     * Intent extra read in onLoadWindow; its value becomes m_strCategoryCodeFromBundle and, after
     * parsing in initialize, the starting m_nLeftTabIndex.
     */
    public final static String BUNDLE_KEY_OF_CATEGORY_CODE = "BUNDLE_KEY_OF_CATEGORY_CODE";

    // layout
    private SB_TitleBarLayout       titleBarLayout                  = null;
    /**
     * Flat biller list; filled by setListRegister and setSubCatBillerList, and made visible
     * whenever a category is chosen.
     */
    private ListView                m_LV_RegisterBiller             = null;
    /**
     * Biller list grouped by sub category, filled by setListRegisterExpandable; every category
     * tap, setTabCategory and initialize hide it in favour of the flat list.
     */
    private ExpandableListView      m_EL_RegisterBiller             = null;
    /**
     * Billers left after filtering, rebuilt as a new list on every setListRegister or
     * setListRegisterExpandable call; setSubCatBillerList filters it further by sub category.
     */
    private List<OrgDao>            m_listOrg                       = null;
    private SB_DataManager             dataManager                     = null;
    private SB_NetworkManager         protocolManager                 = null;
    private SB_SharedPrefManager       preferenceManager               = null;
    private ListView                m_LV_CategoryList               = null;
    /**
     * Categories from SB_DataManager with repeated names removed; backs CategoryAdapter and
     * supplies the default category.
     */
    private List<CatDao>            m_ArrListCate                   = null;
    private CategoryAdapter         categoryAdapter                 = null;
    /**
     * Cleared after the first category tap; otherwise only written to the log.
     */
    private Boolean                 firstTimeStartup                = true;
    /**
     * Set with the next three fields when a register button is tapped, so that showCert can send
     * the same biller to the name check page after the popup is answered.
     */
    private String                  m_strSelectedORG_ID             = null;                
    private String                  m_strSelectedLINK_URL           = null;
    private String                  m_strSelectedAPPLY_GRADE        = null;
    private String                  m_strResCiUseCd                 = null;
    /**
     * Category code from the intent; setLeftTabText replaces a null value before initialize parses
     * it with Integer.parseInt, so it must hold a decimal number.
     */
    private String                  m_strCategoryCodeFromBundle     = null;
    /**
     * Read by onItemClick, which uses the clicked expandable-list position as an index into it to
     * get a sub category id.
     */
    public List<CatDao>             m_listSubCat                    = null;
    /**
     * ColorStateList uses the first state set that matches, so pressed buttons take entry 0 of a
     * color array and all others fall through to the empty set and take entry 1.
     */
    int[][] states = new int[][] {
            new int[] { android.R.attr.state_pressed},
            new int[] { }
        };

    /**
     * Button text colors for billers shown as not yet registered: entry 0 while pressed, entry 1
     * otherwise.
     */
    int[] color_apply = new int[] {
            0xFFFFFFFF,
            0xFFDD2B4F,
    };
    
    /**
     * Button text colors for registered billers, in the same pressed-then-default order as
     * color_apply.
     */
    int[] color_registed = new int[] {
            0xFFFFFFFF,
            0xFF505050,
    };
    
    /**
     * applyList is set on buttons showing the CLOSE message, registedList on buttons showing
     * REGIST; both adapters reset to registedList first on each row.
     */
    ColorStateList applyList = new ColorStateList(states, color_apply);
    ColorStateList registedList = new ColorStateList(states, color_registed);
    // 이미지 활용
    private Map<Integer, SoftReference<Bitmap>>         m_BitmapMap                     = new HashMap<Integer, SoftReference<Bitmap>>();
    /**
     * Logo cache for the expandable list, keyed by the group index followed by the child index as
     * a string, for example group 2 child 5 gives "25"; SoftReference lets the collector drop a
     * bitmap under memory pressure.
     */
    private Map<String, SoftReference<Bitmap>>          m_SubBitmapMap                  = new HashMap<String, SoftReference<Bitmap>>();

    /**
     * row 선택
     * 
     * @param targetView
     */
    private void setCurrentRow(View targetView) {
        
        // Highlights a tapped category button; setDefaultRow undoes it on the previous one.
        targetView.setBackgroundResource(R.drawable.list_bg_on);

    }

    /**
     * row 선택해제
     * 
     * @param targetView
     */
    private void setDefaultRow(View targetView) {
        
        // Restores the unselected background on the previously tapped category button.
        targetView.setBackgroundResource(R.drawable.list_bg_off);
    }
    
    /**
     * 좌측 메뉴 텍스트 설정
     */
    private void setLeftTabText(){
        
        // Rebuilds m_ArrListCate from SB_DataManager's cached categories, keeps the first category
        // of each name, and picks a default category code when the intent gave none.
        CLOG.debug(">> setLeftTabText()");
        
        // A fresh list on every call, so repeated calls never accumulate duplicates from earlier
        // runs.
        m_ArrListCate = new ArrayList<CatDao>();
        
        // 이전 단계에서 저장했던 카테고리를 가져와서 관련 객체에 넣어 줌.
        List<CatDao> listCat = dataManager.getListCat();
        
        CLOG.debug("listCat :: " + listCat.size());
        
        // 멤버 카테고리 분류
        for (int i = 0; i < listCat.size(); i++) {
            // A category is added only when no already kept category has the same cat_name; the
            // first one of a name wins with its cat_id. Example: names A, B, A give A, B. A
            // category whose name is null never matches, so it is always added.
            if (m_ArrListCate.size() != 0) {                
                boolean integrated = false;
                for (int j = 0; j < m_ArrListCate.size(); j++) {
                    final String strCategoryName = listCat.get(i).cat_name;
                    if (strCategoryName != null && strCategoryName.equals(m_ArrListCate.get(j).cat_name)) {
                        integrated = true;
                    }
                }
                // 가져온 카테고리중에 이미 분류한 카테고리가 아닌 경우 추가한다.
                if (integrated == false) {
                    // Reached only when none of the kept categories shares this name.
                    m_ArrListCate.add(listCat.get(i));
                }
            } else {
                m_ArrListCate.add(listCat.get(i));
            }
        }
        
        // With no cached category, a missing code falls back to the ALL code.
        if (m_ArrListCate.isEmpty()) {
            if (m_strCategoryCodeFromBundle == null) {
                m_strCategoryCodeFromBundle = String.valueOf(CategoryCodeEnum.ALL.getCode());
            }
            // Returns before m_nLeftTabIndex is touched, so it keeps its earlier static value
            // until initialize assigns the parsed code.
            return;
        }
        
        // No code in the intent: the first kept category becomes the default.
        if(m_strCategoryCodeFromBundle == null){
            m_strCategoryCodeFromBundle = m_ArrListCate.get(0).cat_id;
            m_nLeftDefaltIndex = 0;
        }
        
        // Always points at the first kept category here; initialize then overwrites it with the
        // parsed bundle code. Example: intent code 5, first category id 1 gives 1 here and 5 after
        // initialize.
        m_nLeftTabIndex = Integer.parseInt(m_ArrListCate.get(0).cat_id);
    }

    /**
     * 선택된 좌측 메뉴 카테고리에 해당하는 요금고지서 list를 가져옴.
     */
    private void setListRegister() {

        // Filters SB_DataManager's joined billers by the selected category and binds them to the
        // flat list, showing the no-content panel when nothing is left.
        CLOG.debug(">> setListRegister()");

        //@@ 카테고리 메뉴 변경 
        try {
            // Refreshes the category buttons so their highlight follows m_nLeftTabIndex; a missing
            // adapter or a failed cast is only printed and the biller list is still rebuilt.
            final CategoryAdapter adapter = (CategoryAdapter) m_LV_CategoryList.getAdapter();
            adapter.notifyDataSetChanged();
            
        } catch(Exception e) {
        	e.printStackTrace();
		}
        
        // Reads the joined billers cached in SB_DataManager, which onEventFromProtocol replaces
        // after each successful bill list response.
        final List<OrgDao> lists = dataManager.getJoinListOrg();
        // A new list each call; the adapter bound earlier keeps its own list until the new adapter
        // below replaces it.
        m_listOrg = null;
        m_listOrg = new ArrayList<OrgDao>();
        
        // 요금고지서 없음 텍스트 표시를 위해 일단 visible 비활성화
        RelativeLayout rlNoContent = (RelativeLayout) findViewById(R.id.SB_S2100_RL_NO_CONTENT);
        // The no-content panel is hidden first and shown again only when nothing matches or
        // SB_DataManager has no joined billers.
        rlNoContent.setVisibility(View.GONE);
        // 요금 고지서 데이터 리스트
        if (lists != null && lists.size() > 0) {
            // Billers whose grade_yn and rgst_status are both "off" are dropped. The ALL tab keeps
            // the rest. Any other tab keeps only billers whose cat_id is present, is not empty or
            // the text "null", and parses to m_nLeftTabIndex. Example: tab 3 keeps cat_id "3" and
            // drops "4".
            for (OrgDao org : lists) {
                // grade_yn, rgst_status 가 모두 off 인 빌러는 제외
                if(org.grade_yn.equals("off") && org.rgst_status.equals("off")){
                    
                }else{
                    // 전체
                    if (m_nLeftTabIndex == CategoryCodeEnum.ALL.getCode()) {
                        m_listOrg.add(org);
                    } else {
                        // 그외 카테고리
                        if (org.cat_id != null && !org.cat_id.equals("") && !org.cat_id.equals("null")) {
                            CLOG.debug(">> org.cat_id:"+org.cat_id);
                            // A cat_id that is not a decimal number throws NumberFormatException
                            // out of this method.
                            final int nCatCode = Integer.parseInt(org.cat_id);
                            if (nCatCode == m_nLeftTabIndex) {
                                m_listOrg.add(org);
                            }
                        }
                    }
                }

            }
            CLOG.error("++ 개수  : [%d개]", m_listOrg.size());
            // An empty filter result still gets an adapter below, so rows from the previous
            // category are replaced by an empty list.
            if (m_listOrg.size() == 0) {
                RelativeLayout rl = (RelativeLayout) findViewById(R.id.SB_S2100_RL_NO_CONTENT);
                rl.setVisibility(View.VISIBLE);
            }
            // ArrayAdapter receives resource id 0, but CBaseAdapter.getView inflates its own row
            // layout and never uses it.
            final CBaseAdapter baseAdapter = new CBaseAdapter(this, m_listOrg, 0);
            m_LV_RegisterBiller.setAdapter(baseAdapter);
            dismissLoading();

        } else {
            // No cached billers at all: the panel is shown and the loading dialog dismissed
            // without touching the list adapter.
            CLOG.error("++ m_DataManager.getJoinListOrg()   is  null");
            RelativeLayout rl = (RelativeLayout) findViewById(R.id.SB_S2100_RL_NO_CONTENT);
            rl.setVisibility(View.VISIBLE);
            dismissLoading();
        }
    }

    /**
     * 가입 빌러 목록을 서브 카테고리별로 묶어 ExpandableListView 에 표시
     */
    @SuppressWarnings("unused")
    private void setListRegisterExpandable() {

        // Builds the grouped view: the same "off"/"off" filter as setListRegister but without the
        // category test, then one group per distinct sub_cat_name.
        CLOG.debug(">> setListRegisterExpandable()");
        final List<OrgDao> lists = dataManager.getJoinListOrg();
        m_listOrg = null;
        m_listOrg = new ArrayList<OrgDao>();

        // 요금고지서 없음 텍스트 표시를 위해 일단 visible 비활성화
        RelativeLayout rlNoContent = (RelativeLayout) findViewById(R.id.SB_S2100_RL_NO_CONTENT);
        rlNoContent.setVisibility(View.GONE);
        // 요금 고지서 데이터 리스트
        if (lists != null && lists.size() > 0) {

            for (OrgDao org : lists) {
                titleBarLayout.getIndexOfTab();
                // Same drop rule as setListRegister: both grade_yn and rgst_status "off" removes
                // the biller.
                if(org.grade_yn.equals("off") && org.rgst_status.equals("off")){
                    
                }else{
                    m_listOrg.add(org);
                }
            }
            CLOG.error("++ 개수  : [%d개]", m_listOrg.size());
            if (m_listOrg.size() == 0) {
                RelativeLayout rl = (RelativeLayout) findViewById(R.id.SB_S2100_RL_NO_CONTENT);
                rl.setVisibility(View.VISIBLE);
            }

            // Distinct sub category names in first-seen order. Example: billers with sub
            // categories x, y, x give groups x, y.
            List<String> arrSubCatName = new ArrayList<String>();

            // @@ subcat 중복 제거
            for(int i=0; i<m_listOrg.size(); i++) {
                if(!arrSubCatName.contains(m_listOrg.get(i).sub_cat_name)) {
                    arrSubCatName.add(m_listOrg.get(i).sub_cat_name);
                }
            }
            // @@ subcat 중복 제거 끝
            
            
            m_listSubCat = new ArrayList<CatDao>();
            
            // Parallel to arrSubCatName: entry i holds the billers whose sub_cat_name equals name
            // i, in m_listOrg order, so group and child indexes line up in CSubCatAdapter.
            List<List<OrgDao>> arrOrgDao = new ArrayList<List<OrgDao>>();
            // 서브 카테고리별로 빌러를 순차적으로 넣어줌
             for(int i=0; i<arrSubCatName.size(); i++) { 
                    List<OrgDao> arrOrgName = new ArrayList<OrgDao>();
                    for(int j=0; j<m_listOrg.size(); j++) { 
                        if(arrSubCatName.get(i).equals(m_listOrg.get(j).sub_cat_name)) {
                            arrOrgName.add(m_listOrg.get(j));                           
                        }
                        
                    }
                    arrOrgDao.add(arrOrgName);                                  
             }
            
            // Wraps the two parallel lists for CSubCatAdapter.
            SB_ExpandableSubCat subcat = new SB_ExpandableSubCat(arrSubCatName, arrOrgDao);
            
            CSubCatAdapter catAdapter = new CSubCatAdapter(this, subcat, 0);
            m_EL_RegisterBiller.setAdapter(catAdapter);
            // 첫 번째 그룹 확장
            if(catAdapter.getGroupCount() > 0){
                // Only the first group starts expanded; the check above avoids expanding a group
                // that does not exist.
                m_EL_RegisterBiller.expandGroup(0);
            }
            
            
            dismissLoading();

        } else {
            // Unlike setListRegister, this branch leaves the loading dialog as it is.
            CLOG.error("++ m_DataManager.getJoinListOrg()   is  null");
            RelativeLayout rl = (RelativeLayout) findViewById(R.id.SB_S2100_RL_NO_CONTENT);
            rl.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 서브 카테고리에 해당하는 빌러 목록 표시
     */
    @SuppressWarnings("unused")
    private void setSubCatBillerList(String strSubCatCode) {
        // Shows in the flat list only the billers of m_listOrg whose sub_cat_id equals the given
        // code, ignoring case; m_listOrg must already be built.
        CLOG.debug(">> setSubCatBillerList()");
        
        List<OrgDao> arrList = new ArrayList<OrgDao>();
        
        for(int i=0; i<m_listOrg.size(); i++) {
            if(m_listOrg.get(i).sub_cat_id.equalsIgnoreCase(strSubCatCode)) {
                arrList.add(m_listOrg.get(i));
            }
        }
        // A new adapter replaces whatever the flat list showed before.
        CBaseAdapter baseAdapter = new CBaseAdapter(this, arrList, 0);
        m_LV_RegisterBiller.setAdapter(baseAdapter);
        
    }

    /**
     * 타이틀 바 생성
     */
    private void setTitleBarLayout() {

        // titleBarLayout must already be constructed; initialize builds it just before calling
        // this.
        CLOG.debug(">> setTitleBarLayout()");
        FrameLayout topWrapper = null;
        topWrapper = (FrameLayout) findViewById(R.id.SB_S2100_FL_TOP);
        titleBarLayout.setLeftSoftKey(0);
        titleBarLayout.setTitleText(getString(R.string.sb_s2100_title_registerbill));
        // The title bar is created in code and attached to the top frame of the page layout.
        topWrapper.addView(titleBarLayout);
    }
    
    /**
     * ListView getView() 로딩 시 빌러 이미지를 Bitmap 으로 변환하여 SoftReference 로 보관.
     * 
     * @param orgDao
     * @param nPosition
     */
    public final Bitmap getBitmapSoftReference(int nPosition, OrgDao orgDao) {
    
        
        // Decodes the logo bytes SB_DataManager holds for img_file_url and stores the result in
        // m_BitmapMap under the row position. It does not read m_BitmapMap first, so each call
        // decodes again and replaces the entry for that position.
        Bitmap bitmap = null;
        byte[] reserve = null;
        BitmapFactory.Options option = null;
        reserve = SB_DataManager.getInstance(this).getBillerDaoImage(orgDao.img_file_url);
        if(reserve == null)
            bitmap = null;
        else{
            option = new BitmapFactory.Options();
            // Images over 50,000 bytes are decoded at a quarter of each side, a sixteenth of the
            // pixels; for example 400x400 becomes 100x100.
            if(reserve.length > 50*1000)
                option.inSampleSize = 4;
            else
                option.inSampleSize = 1;
            
            // A failed decode returns null without caching; CBaseAdapter then shows the default
            // logo.
            Bitmap tempbitmap = BitmapFactory.decodeByteArray(reserve, 0, reserve.length, option);
            if (tempbitmap == null)
                return null;
            // Copies into a mutable ARGB_8888 bitmap so the temporary one can be recycled below;
            // recycling before the copy would leave nothing to copy from.
            bitmap = tempbitmap.copy(Bitmap.Config.ARGB_8888, true);
            // SoftReference lets the garbage collector clear this entry when memory runs short.
            m_BitmapMap.put(nPosition, new SoftReference<Bitmap>(bitmap));
            
            // Frees the decoded original; only the copy is cached and returned.
            tempbitmap.recycle();           
        }
        
        return bitmap;
    }
    
    
    /**
     * Like getBitmapSoftReference but for expandable-list children: it first returns a cached
     * bitmap that is still reachable, and decodes and caches again only on a miss or after the
     * collector cleared the reference.
     */
    public final Bitmap getSubBitmapSoftReference(int nGroupPosition, int nChildPosition, OrgDao orgDao) {
        
        Bitmap bitmap = null;
        byte[] reserve = null;
        BitmapFactory.Options option = null;
        // Concatenated decimal indexes, for example group 1 child 3 gives "13".
        String strKey = Integer.toString(nGroupPosition) + Integer.toString(nChildPosition);
        SoftReference<Bitmap> softBitmap = m_SubBitmapMap.get(strKey);
        
        // A SoftReference cleared by the collector yields null and falls through to a fresh
        // decode.
        if(softBitmap != null){
            bitmap = softBitmap.get();
            if(bitmap != null){
                return bitmap;
            }
        }
        
        // Same decode, sampling and copy steps as getBitmapSoftReference, with the result stored
        // under strKey.
        reserve = SB_DataManager.getInstance(this).getBillerDaoImage(orgDao.img_file_url);
        if(reserve == null)
            bitmap = null;
        else{
            option = new BitmapFactory.Options();
            if(reserve.length > 50*1000)
                option.inSampleSize = 4;
            else
                option.inSampleSize = 1;
            
            Bitmap tempbitmap = BitmapFactory.decodeByteArray(reserve, 0, reserve.length, option);
            if (tempbitmap == null)
                return null;
            bitmap = tempbitmap.copy(Bitmap.Config.ARGB_8888, true);
            m_SubBitmapMap.put(strKey, new SoftReference<Bitmap>(bitmap));
            
            tempbitmap.recycle();           
        }

      
        return bitmap;
    }

    /**
     * Category 어댑터 클래스
     */
    class CategoryAdapter extends ArrayAdapter<CatDao> {
        
        // 멤버변수
        private Context             m_context = null;
        /**
         * The category list passed in, m_ArrListCate; getView indexes it by position.
         */
        private List<CatDao>        m_item     = null;
        /**
         * Row layout id, list_item_sb_s2100_category_list as passed by initialize; getView
         * inflates it for rows without a recycled view.
         */
        int layoutResourceId;
        
        // 생성자
        public CategoryAdapter(Context context, List<CatDao> item, int textViewResourceId) {
            
            super(context, textViewResourceId, item);
            m_context = context;
            m_item = item;
            layoutResourceId = textViewResourceId;
            
        }
        
        // 각 Item View 생성
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            CLOG.debug(">> getView()");
            
            View viewCategoryItem = convertView;
            // Reuses the recycled row when the ListView supplies one, and inflates a new one only
            // when needed.
            if (viewCategoryItem == null) {
                LayoutInflater inflanter = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                viewCategoryItem = inflanter.inflate(layoutResourceId, null);
            }
            
            // Applies the app's font on every bind, including recycled rows.
            SB_Util.setGlobalFont(getContext(),(ViewGroup)viewCategoryItem);

            final CatDao catItem = m_item.get(position);
            final Button btnCategoryMenu = (Button) viewCategoryItem.findViewById(R.id.SB_COMMON_LEFT_MENU);
            // Text, highlight and content description are set only for names that are present, not
            // empty and not the text "null"; the click listener below is attached in every case.
            if (catItem.cat_name != null && !catItem.cat_name.equals("") && !catItem.cat_name.equals("null")) {
                
                CLOG.debug("++ position:"+position);
                CLOG.debug("++ catItem.cat_id:"+catItem.cat_id);
                CLOG.debug("++ catItem.cat_name:"+catItem.cat_name);
                CLOG.debug("++ firstTimeStartup:"+String.valueOf(firstTimeStartup));
                
                btnCategoryMenu.setText(catItem.cat_name);
                btnCategoryMenu.setContentDescription(catItem.cat_name);

                final String strSelected = getString(R.string.sb_common_selected);
                
                
                // The row whose cat_id equals m_nLeftTabIndex gets the selected background, and
                // its content description gains the selected string for screen readers. cat_id
                // must parse as an integer.
                if(m_nLeftTabIndex == Integer.parseInt(catItem.cat_id)){
                    btnCategoryMenu.setBackgroundResource(R.drawable.list_bg_on);
                    btnCategoryMenu.setContentDescription(catItem.cat_name + strSelected);
                } else {
                    btnCategoryMenu.setBackgroundResource(R.drawable.list_bg_off);
                    btnCategoryMenu.setContentDescription(catItem.cat_name);
                }
            }

            // A new listener on each bind, so a recycled button always acts on the category now at
            // this position.
            btnCategoryMenu.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View view) {
                    
                    //현재 뷰에 알맞는 카테고리 코드를 넘겨줌.
                    m_nLeftTabIndex = Integer.parseInt(catItem.cat_id);
                  
                    //일단 카테고리 메뉴 클릭하면 리스트로
                    ListView lvRegister = (ListView) findViewById(R.id.SB_S2100_LV_REGISTER);
                    // A category tap always returns to the flat list, even from the grouped view.
                    lvRegister.setVisibility(View.VISIBLE);
                    
                    ListView elRegister = (ListView) findViewById(R.id.SB_S2100_EL_REGISTER);
                    elRegister.setVisibility(View.GONE);
              
                        // Resets the previous button unless the same button was tapped again.
                        if(currentSelectedView != null ) {
                            if(currentSelectedView != view){
                                setDefaultRow(currentSelectedView);
                            }
                        }
                        currentSelectedView = view;
                        setCurrentRow(currentSelectedView);
                    
                            // Rebuilds the biller list for the new m_nLeftTabIndex. It also
                            // notifies the category adapter, so getView repaints every button's
                            // background from the index.
                            setListRegister();
                        firstTimeStartup = false;
                }
            });
            return viewCategoryItem;
        }
    }

    /**
     * Registe Bill List 어댑터 클래스
     */
    class CBaseAdapter extends ArrayAdapter<OrgDao> {
        
        // 멤버변수
        private Context             m_context = null;
        /**
         * The filtered biller list handed in by setListRegister or setSubCatBillerList; getView
         * reads rows from it by position.
         */
        private List<OrgDao>        m_item     = null;

        // 생성자
        public CBaseAdapter(Context context, List<OrgDao> item, int textViewResourceId) {
            // The resource id is not stored; getView always inflates
            // list_item_sb_s2100_register_list itself.
            super(context, textViewResourceId, item);
            m_context = context;
            m_item = item;
        }

        // 각 Item View 생성
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            CLOG.debug(">> getView()");
            
            View listItem = convertView;
            if (listItem == null) {
                LayoutInflater inflanter = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                listItem = inflanter.inflate(R.layout.list_item_sb_s2100_register_list, null);
            }
            
            // Alternating background: even positions use one color resource, odd positions the
            // other. It is set on every bind because rows are recycled.
            if (position % 2 == 0) {
                listItem.setBackgroundResource(R.color.ffffff);
            } else {
                listItem.setBackgroundResource(R.color.cc00200_n);
            }
            
            SB_Util.setGlobalFont(getContext(),(ViewGroup)listItem);
            // The biller shown in this row; its fields drive the logo, the title, the button text
            // and the click routing.
            final OrgDao orgItem = m_item.get(position);

            // 데이터
            CLOG.debug("++ orgItem.cat_id:"+orgItem.cat_id);
            CLOG.debug("++ orgItem.cat_name:"+orgItem.cat_name);
            CLOG.debug("++ orgItem.grade_yn:"+orgItem.grade_yn);
            CLOG.debug("++ orgItem.org_name:"+orgItem.org_name);
            CLOG.debug("++ orgItem.home_page_url:"+orgItem.home_page_url);
            CLOG.debug("++ orgItem.res_ci_use_cd:"+orgItem.res_ci_use_cd);
            CLOG.debug("++ orgItem.img_file_url:"+orgItem.img_file_url);
            // 아이템
            final ImageView imageLogo = (ImageView) listItem.findViewById(R.id.SB_COMMON_IV_LOGO);
            final Button buttonRegister = (Button) listItem.findViewById(R.id.SB_S2100_IB_REGISTER);
            
            // 로고 에셋
            if ((orgItem.org_code).equals(BillerCodeEnum.SKT.getCode())) {
                imageLogo.setImageResource(R.drawable.billler_icon_skt);                
            } else if ((orgItem.org_code).equals(BillerCodeEnum.SKB.getCode())) {
                imageLogo.setImageResource(R.drawable.billler_icon_skb);
            } else {
                // Billers other than SKT and SKB get their logo from the bytes cached for
                // img_file_url; a null bitmap falls back to the default drawable.
                final Bitmap bitmap = getBitmapSoftReference(position, orgItem);        
                if (bitmap != null) {
                    imageLogo.setImageBitmap(bitmap);
                } else {
                    imageLogo.setImageResource(R.drawable.biller_defalut);
                }
            }
            // 청구서 명
            final TextView tvTitle = (TextView) listItem.findViewById(R.id.SB_S2100_TV_ITEM_TITLE);
            // Long names are fitted into the width given by the x_190 dimension through
            // SB_Util.setTextViewWidthReSize.
            if (orgItem.org_name != null) {
                tvTitle.setText(orgItem.org_name);
                float textWidth = m_context.getResources().getDimension(R.dimen.x_190);
                SB_Util.setTextViewWidthReSize(tvTitle, textWidth);                
            }
            
            // 버튼
            buttonRegister.setOnClickListener(new View.OnClickListener() {
                
                // Routes the tap by network state, member info, the biller's grade_yn, the
                // member's grade and rgst_status. Every page is opened with request code 2000, so
                // coming back with RESULT_CANCELED reloads the bill list in onActivityResult.
                @Override
                public void onClick(View view) {

                    // 빌러 및 회원 등급에 따라 화면 분기 처리
                    switch (view.getId()) {
                        // The listener is only attached to the register button, so this is the
                        // only id it sees.
                        case R.id.SB_S2100_IB_REGISTER:
                            
                            // 인터넷 연결 유무
                            if (NetworkUtils.isNetworkEnabled(m_context)) {

                                // 빌러 세션 상태값 로깅
                                CLOG.debug("++ orgItem.grade_yn:"+orgItem.grade_yn);
                                // Member info cached in SB_DataManager.
                                MemberDao pMemberInfo = dataManager.getMemberDao();
                                
                                // Every biller requires member info, and billers other than
                                // BillerCodeEnum.SKT and BillerCodeEnum.SKB also require a grade
                                // that is not "N". Otherwise a popup is shown and nothing opens.
                                if(pMemberInfo == null || (!(orgItem.org_code).equalsIgnoreCase(BillerCodeEnum.SKT.getCode()) && 
                                   !(orgItem.org_code).equalsIgnoreCase(BillerCodeEnum.SKB.getCode()))){
                                    if(pMemberInfo == null || "N".equals(pMemberInfo.grade)){
                                        SB_ButtonPopup popup = new SB_ButtonPopup(m_context,null,0);
                                        popup.setTitle(getString(R.string.sb_will_title));
                                        popup.setContentText(getString(R.string.sb_popup_notjoin_nograde));
                                        popup.setButtonText(getString(R.string.sb_common_confirm));
                                        popup.show();
                                        return;                                        
                                    }
                                }
                                // pMemberInfo is non-null from here on, because a null member
                                // always hits the popup and return above.
                                CLOG.debug("++ pMemberInfo.grade:"+pMemberInfo.grade);
                                // 세션
                                final String strBillerGrade =  orgItem.grade_yn;    // 빌러가 원하는 타입( 회원가입시 필요한 데이터 )
                                final String strMemberGrade = pMemberInfo.grade;    // 현재 멤버 등급
                                CLOG.debug("++ strBillerGrade:"+strBillerGrade);
                                CLOG.debug("++ strMemberGrade:"+strMemberGrade);
                                // 번들
                                final Bundle bundle = new Bundle();
                                // 회원번호
                                final String strCUST_CODE = dataManager.getMemberDao().cust_code;
                                // 등록할 청구서 id
                                final String strORG_ID = orgItem.org_id;
                                // 청구서 링크 url 
                                final String strLINK_URL = orgItem.link_url;
                                
                                // Saved before any cert popup is shown, because onEventFromPopup
                                // calls showCert later and showCert reads these fields.
                                m_strSelectedORG_ID = orgItem.org_id;
                                m_strSelectedLINK_URL = orgItem.link_url;
                                m_strSelectedAPPLY_GRADE = orgItem.grade_yn;
                                m_strResCiUseCd = orgItem.res_ci_use_cd;
                                
                                CLOG.debug("++ strCUST_CODE  :"+strCUST_CODE);
                                CLOG.debug("++ strORG_ID     :"+strORG_ID);
                                CLOG.debug("++ strLINK_URL   :"+strLINK_URL);
                                CLOG.debug("++ orgItem.res_ci_use_cd   :"+orgItem.res_ci_use_cd);
                                
                                // 준회원 
                                if (UserCodeEnum.MemberOfAssociate.getCode().equalsIgnoreCase(strBillerGrade)) {
                                    
                                    // Associate-grade biller. SKT and SKB open their own
                                    // registration pages with only the org_code. Every other
                                    // biller is routed by rgst_status and res_ci_use_cd.
                                    if((orgItem.org_code).equalsIgnoreCase(BillerCodeEnum.SKT.getCode())){
                                        final Bundle secondbundle = new Bundle();
                                        secondbundle.putString(BUNDLE_KEY_OF_ORG_CODE, orgItem.org_code);
                                        showForResult(SB_S2210_RegisterBillSKTBDetailPage.class, secondbundle, 2000);
                                    }
                                    // SKB 다회원 페이지 
                                    else if ((orgItem.org_code).equalsIgnoreCase(BillerCodeEnum.SKB.getCode())){
                                        final Bundle secondbundle = new Bundle();
                                        secondbundle.putString(BUNDLE_KEY_OF_ORG_CODE, orgItem.org_code);
                                        showForResult(SB_S2210_RegisterBillSKTBPage.class, secondbundle, 2000);
                                    }
                                    else {
                                        // Already registered: the web page is opened with
                                        // CUST_CODE and ORG_ID. A res_ci_use_cd of "S" adds the
                                        // MDN and the sub-organization list path; any other code
                                        // is passed on with the CI list path.
                                        if(RgstStatusCodeEnum.REGIST.getCode().equals(orgItem.rgst_status)){
                                            bundle.putString("CUST_CODE", strCUST_CODE);    // 회원번호
                                            bundle.putString("ORG_ID", strORG_ID);         // 청구서
                                            if(orgItem.res_ci_use_cd.equals("S")){
                                                bundle.putString("MDN", TelephoneUtils.getMdn(m_context));
                                                bundle.putString("LINK_URL", "/appBill/getSubOrganizationMyListNew.do");
                                            }
                                            else{
                                                bundle.putString("RES_CI_USE_CD", orgItem.res_ci_use_cd);
                                                bundle.putString("LINK_URL", "/appBill/getOrganizationCiList.do");
                                            }
                                            // Registered associate-grade billers always end on the
                                            // web page, whatever res_ci_use_cd was.
                                            showForResult(SB_S2210_RegisterBillWebPage.class, bundle, 2000);
                                        }else{
                                            bundle.putString("CUST_CODE", strCUST_CODE);    // 회원번호
                                            bundle.putString("ORG_ID", strORG_ID);         // 청구서
                                            // Not registered with code "S": the biller's own
                                            // link_url goes to the native registration page; other
                                            // codes use the web page with the CI list path.
                                            if(orgItem.res_ci_use_cd.equals("S")){
                            					bundle.putString("LINK_URL", strLINK_URL);
                                                showForResult(SB_S2200_RegisterBillNativePage.class, bundle, 2000);
                                            }
                                            else{
                                                bundle.putString("RES_CI_USE_CD", orgItem.res_ci_use_cd);
                                                bundle.putString("LINK_URL", "/appBill/getOrganizationCiList.do");
                                                showForResult(SB_S2210_RegisterBillWebPage.class, bundle, 2000);
                                            }
                                        }
                                    }
                                }
                                // 별점회원 또는 정회원 빌러
                                else if (UserCodeEnum.MemberOfCertified.getCode().equalsIgnoreCase(strBillerGrade)
                                        || UserCodeEnum.MemberOfFull.getCode().equalsIgnoreCase(strBillerGrade)) {
                                    //준회원 
                                    if(UserCodeEnum.MemberOfAssociate.getCode().equalsIgnoreCase(strMemberGrade)){
                                            // An associate member cannot register with a certified
                                            // or full-grade biller here; the cert popup offers the
                                            // name check instead.
                                            showCeckCertPopup();
                                            return;
                                    }else if(UserCodeEnum.MemberOfCertified.getCode().equalsIgnoreCase(strMemberGrade)){
                                        //별점 회원
                                        if(RgstStatusCodeEnum.REGIST.getCode().equals(orgItem.rgst_status)){
                                            // Certified member on a registered biller. Digital
                                            // receipt billers, recognised by link_url, open the
                                            // receipt result page with rgst_status as
                                            // REGISTER_SUCCESS_YN; the rest follow the same "S" /
                                            // CI rule as the associate branch.
                                            bundle.putString("CUST_CODE", strCUST_CODE);    // 회원번호
                                            bundle.putString("ORG_ID", strORG_ID);         // 청구서
                                            // DigitalReceiptManager decides from the link_url
                                            // alone whether this biller issues digital receipts.
                                            if(DigitalReceiptManager.isDigitalReceiptOrg(orgItem.link_url)){
                                                CLOG.debug("++show 1 - SB_S2310_RegisterDReceiptResultPage >>>");
                                                bundle.putString("REGISTER_SUCCESS_YN", orgItem.rgst_status);
                                                showForResult(SB_S2310_RegisterDReceiptResultPage.class, bundle, 2000);
                                            }else{
                                                if(orgItem.res_ci_use_cd.equals("S")){
                                                    bundle.putString("MDN", TelephoneUtils.getMdn(m_context));
                                                    bundle.putString("LINK_URL", "/appBill/getSubOrganizationMyListNew.do");
                                                    showForResult(SB_S2210_RegisterBillWebPage.class, bundle, 2000);
                                                }
                                                else{
                                                    bundle.putString("RES_CI_USE_CD", orgItem.res_ci_use_cd);
                                                    bundle.putString("LINK_URL", "/appBill/getOrganizationCiList.do");
                                                    showForResult(SB_S2210_RegisterBillWebPage.class, bundle, 2000);
                                                }
                                            }
                                        }else{
                                            bundle.putString("CUST_CODE", strCUST_CODE);    // 회원번호
                                            bundle.putString("ORG_ID", strORG_ID);         // 청구서
                                            // Certified member on an unregistered biller: digital
                                            // receipt billers open the receipt registration page,
                                            // the rest follow the same "S" / CI rule as the
                                            // associate branch.
                                            if(DigitalReceiptManager.isDigitalReceiptOrg(orgItem.link_url)){
                                                CLOG.debug("++show 2 - SB_S2310_RegisterDReceiptResultPage >>>");
                                                showForResult(SB_S2300_RegisterDReceiptPage.class, bundle, 2000);
                                            }else{
                                                if(orgItem.res_ci_use_cd.equals("S")){
                                                	bundle.putString("LINK_URL", strLINK_URL);
                                                	showForResult(SB_S2200_RegisterBillNativePage.class, bundle, 2000);
                                                }
                                                else{
                                                    bundle.putString("RES_CI_USE_CD", orgItem.res_ci_use_cd);
                                                    bundle.putString("LINK_URL", "/appBill/getOrganizationCiList.do");
                                                    showForResult(SB_S2210_RegisterBillWebPage.class, bundle, 2000);
                                                }
                                            }
                                        }
                                    }else{
                                        // Only associate and certified member grades are routed in
                                        // this branch; a full-grade member or any other grade gets
                                        // the wrong-bill-info popup.
                                        SB_ButtonPopup popup = new SB_ButtonPopup(getContext(),null,0);
                                        popup.setTitle(getString(R.string.sb_will_title));
                                        popup.setContentText(getString(R.string.sb_popup_wrong_billinfo));
                                        popup.setButtonText(getString(R.string.sb_common_confirm));
                                        popup.show();
                                    }
                                }else{
                                    // A biller grade that is none of associate, certified or full
                                    // also gets the wrong-bill-info popup.
                                    SB_ButtonPopup popup = new SB_ButtonPopup(getContext(),null,0);
                                    popup.setTitle(getString(R.string.sb_will_title));
                                    popup.setContentText(getString(R.string.sb_popup_wrong_billinfo));
                                    popup.setButtonText(getString(R.string.sb_common_confirm));
                                    popup.show();
                                }
                                
                            }else {
                                
                                // No network: only the network error popup is shown, and no
                                // selection fields are changed.
                                SB_ButtonPopup popup = new SB_ButtonPopup(m_context,null,0);
                                popup.showNetworkError();

                            }
                        break;
                        default:
                        break;
                    }
                }
            });
            

            // 빌러목록을 가져와서 등록 여부에 따라 버튼의 텍스트 설정
            buttonRegister.setTag(orgItem.org_code);
            
            // Logged at error level on every bind.
            CLOG.error("list refresh!!!!");
            final String statusOfRgst = orgItem.rgst_status;
            CLOG.error("statusOfRgst :: " +statusOfRgst);
            // Reset to the registered colors first, because a recycled button may still carry
            // applyList from an earlier row.
            buttonRegister.setTextColor(registedList);
            // For BillerCodeEnum.SKT and BillerCodeEnum.SKB, registration comes from
            // SmartbillLinkSBPP_ServiceConnector rather than rgst_status. The code is compared with org_id, ignoring
            // case.
            if (BillerCodeEnum.SKT.getCode().equalsIgnoreCase(orgItem.org_id)) {
                if (SmartbillLinkSBPP_ServiceConnector.isSKTmember(getContext())) {
                    buttonRegister.setText(RgstStatusCodeEnum.REGIST.getMsg());
                } else {
                    buttonRegister.setText(RgstStatusCodeEnum.CLOSE.getMsg());
                    buttonRegister.setTextColor(applyList);
                }
            } else if (BillerCodeEnum.SKB.getCode().equalsIgnoreCase(orgItem.org_id)) {
                if (SmartbillLinkSBPP_ServiceConnector.isSKBmember(getContext())) {
                    buttonRegister.setText(RgstStatusCodeEnum.REGIST.getMsg());
                } else {
                    buttonRegister.setText(RgstStatusCodeEnum.CLOSE.getMsg());
                    buttonRegister.setTextColor(applyList);
                }
            }else {
                // Compared with equals, so here the status must match the REGIST code exactly,
                // case included.
                if (RgstStatusCodeEnum.REGIST.getCode().equals(statusOfRgst)) {                    
                    buttonRegister.setText(RgstStatusCodeEnum.REGIST.getMsg());
                } else {                    
                    buttonRegister.setText(RgstStatusCodeEnum.CLOSE.getMsg());
                    buttonRegister.setTextColor(applyList);
                }
            }

            // 스크린 리딩을 위하여 버튼의 텍스트도 추가
            buttonRegister.setContentDescription(orgItem.org_name + " " + buttonRegister.getText());
                    
            // The same recycled view comes back with logo, title, colors and listener replaced for
            // this biller.
            return listItem;
        }
    }

    /**
     * SUB 카테고리 정의 클래스
     */
    public static class SB_ExpandableSubCat {
        /**
         * Group titles; index i matches entry i of arrOrgDao.
         */
        List<String> arrSubCatName = null;
        List<List<OrgDao>> arrOrgDao = null;
        
        /**
         * Holds both lists as given; setListRegisterExpandable builds them so that the indexes
         * line up.
         */
        public SB_ExpandableSubCat(List<String> arrSubCatName, List<List<OrgDao>> arrOrgDao) {
            this.arrSubCatName = arrSubCatName;
            this.arrOrgDao = arrOrgDao;
        }
    }

    /**
     * SUB 카테고리 클래스
     */
    class CSubCatAdapter extends BaseExpandableListAdapter {
        
        // 멤버변수
        private Context     m_context = null;
        /**
         * Groups and children both come from this holder, so its two lists must stay the same
         * length.
         */
        private SB_ExpandableSubCat m_item    = null;

        // 생성자
        public CSubCatAdapter(Context context, SB_ExpandableSubCat item, int textViewResourceId) {
            // The resource id argument is ignored; getChildView and getGroupView inflate fixed
            // layouts.
            m_context = context;
            m_item = item;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            
            // Group index selects the sub category, child index the biller inside it.
            return m_item.arrOrgDao.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            
            // Ids are just the child position within its group.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {
            // Child rows use the same layout as the flat list, and a recycled view is reused when
            // one is given.
            View listItem = convertView;
            if (listItem == null) {
                LayoutInflater inflanter = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                listItem = inflanter.inflate(R.layout.list_item_sb_s2100_register_list, null);
            }
            
            SB_Util.setGlobalFont(m_context,(ViewGroup)listItem);
            // The biller for this child, looked up through the same parallel-list indexes as
            // getChild.
            final OrgDao orgItem = m_item.arrOrgDao.get(groupPosition).get(childPosition);

            // 데이터
            CLOG.debug("++ orgItem.grade_yn:"+orgItem.grade_yn);
            CLOG.debug("++ orgItem.org_name:"+orgItem.org_name);
            CLOG.debug("++ orgItem.home_page_url:"+orgItem.home_page_url);

            // 아이템
            final ImageView imageLogo = (ImageView) listItem.findViewById(R.id.SB_COMMON_IV_LOGO);
            final TextView titleName = (TextView) listItem.findViewById(R.id.SB_S2100_TV_ITEM_TITLE);
            final Button buttonRegister = (Button) listItem.findViewById(R.id.SB_S2100_IB_REGISTER);

            // 로고 에셋
            if ((orgItem.org_code).equals(BillerCodeEnum.SKT.getCode())) {
                imageLogo.setImageResource(R.drawable.billler_icon_skt);
            } else if ((orgItem.org_code).equals(BillerCodeEnum.SKB.getCode())) {
                imageLogo.setImageResource(R.drawable.billler_icon_skb);
            } else {
                // Logos of billers other than SKT and SKB come from the cache keyed by group and
                // child index.
                final Bitmap bitmap = getSubBitmapSoftReference(groupPosition, childPosition, orgItem);
                if (bitmap != null) {
                    imageLogo.setImageBitmap(bitmap);
                }
            }

            // 청구서 명
            if (orgItem.org_name != null) {
                titleName.setText(orgItem.org_name);
            }
            
            // 버튼
            buttonRegister.setOnClickListener(new View.OnClickListener() {
                
                // Routing for the grouped list. It differs from CBaseAdapter: member info is
                // checked only for billers other than SKT and SKB, a preference can send any
                // biller straight to the web page, and every web page gets the biller's link_url.
                @Override
                public void onClick(View view) {

                    // 빌러 및 회원 등급에 따라 화면 분기 처리
                    switch (view.getId()) {
                        case R.id.SB_S2100_IB_REGISTER:
                            
                            // 인터넷 연결 유무
                            if (NetworkUtils.isNetworkEnabled(m_context)) {

                                // 빌러 세션 상태값 로깅
                                CLOG.debug("++ orgItem.grade_yn:"+orgItem.grade_yn);
                                MemberDao pMemberInfo = dataManager.getMemberDao();
                                
                                // Billers other than SKT and SKB need member info with a grade
                                // other than "N"; otherwise a popup is shown and nothing opens.
                                if(!(orgItem.org_code).equalsIgnoreCase(BillerCodeEnum.SKT.getCode()) && 
                                   !(orgItem.org_code).equalsIgnoreCase(BillerCodeEnum.SKB.getCode())){
                                    if(pMemberInfo == null || "N".equals(pMemberInfo.grade)){
                                        SB_ButtonPopup popup = new SB_ButtonPopup(m_context,null,0);
                                        popup.setTitle(getString(R.string.sb_will_title));
                                        popup.setContentText(getString(R.string.sb_popup_notjoin_nograde));
                                        popup.setButtonText(getString(R.string.sb_common_confirm));
                                        popup.show();
                                        return;                                        
                                    }
                                }
                                // Reads pMemberInfo.grade without a null test; only billers other
                                // than SKT and SKB have passed the member check above.
                                CLOG.debug("++ pMemberInfo.grade:"+pMemberInfo.grade);
                                // 세션
                                final String strBillerGrade =  orgItem.grade_yn;    // 빌러가 원하는 타입( 회원가입시 필요한 데이터 )
                                final String strMemberGrade = pMemberInfo.grade;    // 현재 멤버 등급
                                CLOG.debug("++ strBillerGrade:"+strBillerGrade);
                                CLOG.debug("++ strMemberGrade:"+strMemberGrade);
                                // 번들
                                final Bundle bundle = new Bundle();
                                // 회원번호
                                final String strCUST_CODE = dataManager.getMemberDao().cust_code;
                                // 등록할 청구서 id
                                final String strORG_ID = orgItem.org_id;
                                // 청구서 링크 url 
                                final String strLINK_URL = orgItem.link_url;
                                
                                // Saved for showCert as in CBaseAdapter; m_strResCiUseCd is not
                                // set on this path.
                                m_strSelectedORG_ID = orgItem.org_id;
                                m_strSelectedLINK_URL = orgItem.link_url;
                                m_strSelectedAPPLY_GRADE = orgItem.grade_yn;                                
                                
                                CLOG.debug("++ strCUST_CODE  :"+strCUST_CODE);
                                CLOG.debug("++ strORG_ID     :"+strORG_ID);
                                CLOG.debug("++ strLINK_URL   :"+strLINK_URL);
                                
                                // 공통 고객 코드가 "S" 가 아니면 바로 웹 페이지로 이동
                                String strCommonCust = preferenceManager.getSharedValueByString("SP_KEY_OF_CUST_COMM_CODE", "S");        
                                // A missing preference counts as "S" because of the default, so
                                // only a stored different value skips the grade checks.
                                if(!"S".equals(strCommonCust)){
                                    bundle.putString("CUST_CODE", strCUST_CODE);    // 회원번호
                                    bundle.putString("ORG_ID", strORG_ID);         // 청구서
                                    bundle.putString("LINK_URL", strLINK_URL);     // 빌러에서 제공하는 링크url
                                    showForResult(SB_S2210_RegisterBillWebPage.class, bundle, 2000);
                                    return;
                                }
                                
                                // 준회원 
                                if (UserCodeEnum.MemberOfAssociate.getCode().equalsIgnoreCase(strBillerGrade)) {
                                    
                                    // Associate-grade biller: SKT and SKB pages are opened with
                                    // show, not showForResult, so coming back from them does not
                                    // reach the request-2000 refresh in onActivityResult.
                                    if((orgItem.org_code).equalsIgnoreCase(BillerCodeEnum.SKT.getCode())){
                                        final Bundle secondbundle = new Bundle();
                                        secondbundle.putString(BUNDLE_KEY_OF_ORG_CODE, orgItem.org_code);
                                        // Only the org_code is passed, under
                                        // BUNDLE_KEY_OF_ORG_CODE.
                                        show(SB_S2210_RegisterBillSKTBDetailPage.class, secondbundle);
                                    }
                                    // SKB 다회원 페이지 
                                    else if ((orgItem.org_code).equalsIgnoreCase(BillerCodeEnum.SKB.getCode())){
                                        final Bundle secondbundle = new Bundle();
                                        secondbundle.putString(BUNDLE_KEY_OF_ORG_CODE, orgItem.org_code);
                                        show(SB_S2210_RegisterBillSKTBPage.class, secondbundle);
                                    }
                                    else {
                                        // Other associate-grade billers go to the web page with
                                        // the member code, the biller id and the biller's own
                                        // link_url.
                                        bundle.putString("CUST_CODE", strCUST_CODE);    // 회원번호
                                        bundle.putString("ORG_ID", strORG_ID);         // 청구서
                                        bundle.putString("LINK_URL", strLINK_URL);     // 빌러에서 제공하는 링크url
                                        showForResult(SB_S2210_RegisterBillWebPage.class, bundle, 2000);
                                    }
                                // 정회원
                                } else if (UserCodeEnum.MemberOfFull.getCode().equalsIgnoreCase(strBillerGrade)) {
                                    //준회원 
                                    if(UserCodeEnum.MemberOfAssociate.getCode().equalsIgnoreCase(strMemberGrade)){
                                            // Full-grade biller: an associate member gets the cert
                                            // popup, full and certified members go to the web
                                            // page, and any other grade gets the wrong-bill-info
                                            // popup.
                                            showCeckCertPopup();
                                            return;
                                    // 정회원
                                    }else if(UserCodeEnum.MemberOfFull.getCode().equalsIgnoreCase(strMemberGrade)){
                                        // Full-grade member: the web page opens with the same
                                        // three values as every other web-page branch in this
                                        // listener.
                                        bundle.putString("CUST_CODE", strCUST_CODE);    // 회원번호
                                        bundle.putString("ORG_ID", strORG_ID);         // 청구서
                                        bundle.putString("LINK_URL", strLINK_URL);     // 빌러에서 제공하는 링크url
                                        showForResult(SB_S2210_RegisterBillWebPage.class, bundle, 2000);
                                    //별점 회원
                                    }else if(UserCodeEnum.MemberOfCertified.getCode().equalsIgnoreCase(strMemberGrade)){
                                        bundle.putString("CUST_CODE", strCUST_CODE);    // 회원번호
                                        bundle.putString("ORG_ID", strORG_ID);         // 청구서
                                        bundle.putString("LINK_URL", strLINK_URL);     // 빌러에서 제공하는 링크url
                                        showForResult(SB_S2210_RegisterBillWebPage.class, bundle, 2000);
                                    }else{
                                        SB_ButtonPopup popup = new SB_ButtonPopup(m_context,null,0);
                                        popup.setTitle(getString(R.string.sb_will_title));
                                        popup.setContentText(getString(R.string.sb_popup_wrong_billinfo));
                                        popup.setButtonText(getString(R.string.sb_common_confirm));
                                        popup.show();
                                    }
                                // 별점회원
                                } else if (UserCodeEnum.MemberOfCertified.getCode().equalsIgnoreCase(strBillerGrade)) {
                                    //준회원 
                                    if(UserCodeEnum.MemberOfAssociate.getCode().equalsIgnoreCase(strMemberGrade)){
                                            // Certified-grade biller: an associate member gets the
                                            // cert popup, a full member is refused with the
                                            // cannot-register popup, a certified member goes to
                                            // the web page, and any other grade gets
                                            // wrong-bill-info.
                                            showCeckCertPopup();
                                            return;
                                    // 정회원
                                    }else if(UserCodeEnum.MemberOfFull.getCode().equalsIgnoreCase(strMemberGrade)){
                                        // Full-grade members cannot register with a
                                        // certified-grade biller on this path.
                                        SB_ButtonPopup popup = new SB_ButtonPopup(m_context,null,0);
                                        popup.setTitle(getString(R.string.sb_will_title));
                                        popup.setContentText(getString(R.string.sb_popup_cannot_regist));
                                        popup.setButtonText(getString(R.string.sb_common_confirm));
                                        popup.show();
                                    //별점 회원
                                    }else if(UserCodeEnum.MemberOfCertified.getCode().equalsIgnoreCase(strMemberGrade)){
                                        bundle.putString("CUST_CODE", strCUST_CODE);    // 회원번호
                                        bundle.putString("ORG_ID", strORG_ID);         // 청구서
                                        bundle.putString("LINK_URL", strLINK_URL);     // 빌러에서 제공하는 링크url
                                        showForResult(SB_S2210_RegisterBillWebPage.class, bundle, 2000);
                                    }else{
                                        SB_ButtonPopup popup = new SB_ButtonPopup(m_context,null,0);
                                        popup.setTitle(getString(R.string.sb_will_title));
                                        popup.setContentText(getString(R.string.sb_popup_wrong_billinfo));
                                        popup.setButtonText(getString(R.string.sb_common_confirm));
                                        popup.show();
                                    }
                                } else {
                                    // Biller grades other than associate, full or certified are
                                    // not routed.
                                    SB_ButtonPopup popup = new SB_ButtonPopup(m_context,null,0);
                                    popup.setTitle(getString(R.string.sb_will_title));
                                    popup.setContentText(getString(R.string.sb_popup_wrong_billinfo));
                                    popup.setButtonText(getString(R.string.sb_common_confirm));
                                    popup.show();
                                }
                                
                            }else {
                                
                                SB_ButtonPopup popup = new SB_ButtonPopup(m_context,null,0);
                                popup.showNetworkError();
                            }
                        break;
                        default:
                        break;
                    }
                }
            });

            // 빌러목록을 가져와서 등록 여부에 따라 버튼의 텍스트 설정
            buttonRegister.setTag(orgItem.org_code);
            
            CLOG.error("list refresh!!!!");
            final String statusOfRgst = orgItem.rgst_status;
            CLOG.error("statusOfRgst :: " +statusOfRgst);
            // Reset before choosing the text, because the recycled button may still hold
            // applyList.
            buttonRegister.setTextColor(registedList);
            if (BillerCodeEnum.SKT.getCode().equalsIgnoreCase(orgItem.org_id)) {
                if (SmartbillLinkSBPP_ServiceConnector.isSKTmember(m_context)) {
                    buttonRegister.setText(RgstStatusCodeEnum.REGIST.getMsg());
                } else {
                    buttonRegister.setText(RgstStatusCodeEnum.CLOSE.getMsg());
                    buttonRegister.setTextColor(applyList);
                }
            } else if (BillerCodeEnum.SKB.getCode().equalsIgnoreCase(orgItem.org_id)) {
                if (SmartbillLinkSBPP_ServiceConnector.isSKBmember(m_context)) {
                    buttonRegister.setText(RgstStatusCodeEnum.REGIST.getMsg());
                } else {
                    buttonRegister.setText(RgstStatusCodeEnum.CLOSE.getMsg());
                    buttonRegister.setTextColor(applyList);
                }
            }else {
                // Compared ignoring case here, unlike the flat list adapter.
                if (RgstStatusCodeEnum.REGIST.getCode().equalsIgnoreCase(statusOfRgst)) {                    
                    buttonRegister.setText(RgstStatusCodeEnum.REGIST.getMsg());
                } else {                    
                    buttonRegister.setText(RgstStatusCodeEnum.CLOSE.getMsg());
                    buttonRegister.setTextColor(applyList);
                }
            }
                    
            return listItem;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            
            // Size of the biller list for this sub category.
            return m_item.arrOrgDao.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            
            // The sub category name is the group object.
            return m_item.arrSubCatName.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            
            // One group per distinct sub category name.
            return m_item.arrSubCatName.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A new group view is inflated on every call; convertView is not reused.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);                
            View view = inflater.inflate(R.layout.view_sb_common_expandablelist_group, null);
            
            SB_Util.setGlobalFont(m_context,(ViewGroup)view);
            final TextView tvGroupTitle = (TextView) view.findViewById(R.id.SB_COMMON_TV_EXPANDABLE_LIST_GROUP_TITLE);
            tvGroupTitle.setText(m_item.arrSubCatName.get(groupPosition));

            ImageView imageView = (ImageView) view.findViewById(R.id.SB_COMMON_IV_LIFE_EXPANDABLE_LIST_GROUP_TITLE_UP_DOWN);
            // The arrow image follows the expanded state that the ExpandableListView passes in.
            if(isExpanded)
                imageView.setBackgroundResource(R.drawable.sb_list_title_bg_up_sel);
            else
                imageView.setBackgroundResource(R.drawable.sb_list_title_bg_down_nor);
            return view;
        }

        @Override
        public boolean hasStableIds() {
            
            // Reports stable ids; the ids above are plain positions.
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            
            // Every child row can be selected.
            return true;
        }
    }

    /**
     * Order matters. The managers must exist before setLeftTabText reads SB_DataManager, and
     * setLeftTabText must run before the bundle code is parsed. The category adapter is set before
     * setListRegister refreshes it. Exceptions propagate to onLoadWindow.
     */
    @Override
    public void initialize() {
        // Called only from onLoadWindow, after setContentView, so every findViewById below finds
        // the page's views.
        CLOG.debug(">> initialize()");
        
        // Progress Dialog 추가
        addLoadingLayout();

        
        // All three are singletons bound to this page's context; later methods use the fields set
        // here.
        dataManager = SB_DataManager.getInstance(this);
        protocolManager = SB_NetworkManager.getInstance(this);
        preferenceManager = SB_SharedPrefManager.getInstance(this);
            // Title Bar 초기화 및 설정
            titleBarLayout = new SB_TitleBarLayout(this, 0, this);
            
            // ListView 초기화
            m_LV_CategoryList = (ListView) findViewById(R.id.SB_S2100_LV_LEFT_TAB);
            m_LV_RegisterBiller = (ListView) findViewById(R.id.SB_S2100_LV_REGISTER);
            m_EL_RegisterBiller = (ExpandableListView) findViewById(R.id.SB_S2100_EL_REGISTER);
            //섹션 indicator 비활성
            m_EL_RegisterBiller.setGroupIndicator(null);
            
            // Must come after titleBarLayout is created above.
            setTitleBarLayout();
            setLeftTabText();           
            // Non-null here, because setLeftTabText replaced a missing bundle code with the first
            // category's id, or with the ALL code when no category is cached.
            final int nCatCode = Integer.parseInt(m_strCategoryCodeFromBundle);
            CLOG.debug(">> cat_code:"+nCatCode);
            // The bundle code, or the default chosen by setLeftTabText, overrides the
            // first-category index setLeftTabText assigned.
            m_nLeftTabIndex = nCatCode;
            CLOG.debug(">> m_nLeftTabIndex:"+m_nLeftTabIndex);
            // Category ListView 설정
            categoryAdapter = new CategoryAdapter(this, m_ArrListCate, R.layout.list_item_sb_s2100_category_list);
            
            // Set before setListRegister runs, so its notifyDataSetChanged call has an adapter to
            // refresh.
            m_LV_CategoryList.setAdapter(categoryAdapter);
            
            // This local variable shadows the field but gets the same SB_DataManager singleton.
            final SB_DataManager dataManager = SB_DataManager.getInstance(this);
            // Empty or missing data means the page has to wait for the server.
            List<OrgDao> orgList = dataManager.getJoinListOrg();
            
            // db에 데이터가 있는지 확인
            if (orgList == null || orgList.isEmpty()) {
                // The answer arrives later in onEventFromProtocol, which fills SB_DataManager and
                // posts setListRegister.
                protocolManager.requestGetBillList(this);
            } else {               
                CLOG.debug("++ position : [%s]",m_nLeftDefaltIndex);
                // Cached billers: show the flat list, hide the grouped one, then draw straight
                // away.
                ListView lvRegister = (ListView) findViewById(R.id.SB_S2100_LV_REGISTER);
                lvRegister.setVisibility(View.VISIBLE);
                
                ListView elRegister = (ListView) findViewById(R.id.SB_S2100_EL_REGISTER);
                elRegister.setVisibility(View.GONE);
                
                setListRegister();
            }
    }

    @Override
    public void installEvent() {
        CLOG.debug(">> installEvent()");
        
        // All three lists report to onItemClick, which acts only on the expandable list. Category
        // rows and register buttons use their own button listeners.
        m_LV_RegisterBiller.setOnItemClickListener(this);
        m_EL_RegisterBiller.setOnItemClickListener(this);
        m_LV_CategoryList.setOnItemClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        CLOG.debug(">> onActivityResult()");
        CLOG.debug("++ requestCode :: [%d]", requestCode);
        CLOG.debug("++ resultCode :: [%d]", resultCode);
        
        // 등록 화면에서 돌아온 경우 빌러 목록 갱신
        if (resultCode == Activity.RESULT_CANCELED && requestCode == 2000) {
            
            // Every page opened from here with showForResult uses request code 2000, including
            // showCert. A cancelled return with a member on record reloads the bill list.
            CLOG.error(">> onActivityResult :: ORG_REGIST_REFRESH");
            MemberDao memberDao = dataManager.getMemberDao();
            
            CLOG.error("memberdao register :: "+memberDao);
            if (memberDao != null){
                showLoading();
                try {
                    // 최신 정보로 갱신 요청
                    protocolManager.requestGetBillList(this);
                } catch (Exception e) {
                    CLOG.error(e);
                    dismissLoading();
                }
            }
        }
        // The superclass is called on every path, after any refresh request has been sent.
        super.onActivityResult(requestCode, resultCode, data);
    }    

    @Override
    public void onBackPressed() {
        // Back is ignored while the loading dialog is showing.
        if (isShowLoading() == false) 
            super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        
        // The page-level click listener only logs; buttons in the rows use their own listeners.
        CLOG.debug(">> onClick()");
    }

    @Override
    protected void onDestroy() {
        
        // Drops the caches and lists so their bitmaps and objects can be collected.
        m_BitmapMap = null;
        m_SubBitmapMap = null;
        m_listOrg = null;
        m_listSubCat = null;
        m_ArrListCate = null;
        // A request to the VM to run the collector; Java does not guarantee that it runs at once.
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onEventFromPopup(String message, int nTag) {
        
        CLOG.debug(">> onEventFromPopup()");
        CLOG.debug("++ message : [%s]", message);
        CLOG.debug("++ nTag : [%s]", nTag);
        
        // Only the certification popup reports here with a tag.
        switch (nTag) {
            case ID_POPUP_NEED_CERT:
                // The message "POPUP_BUTTON_1" opens the name check; any other message closes the
                // popup without action.
                if(message.equals("POPUP_BUTTON_1")){
                    showCert();
                }
                break;
        }
    }

    /**
     * Runs the response handling on a new worker thread, so every view change is posted to
     * m_oMainHandler and setListRegister is never called from this thread directly. A null
     * response means the server did not answer. In that case the list is still redrawn from the
     * data already cached in SB_DataManager, and then an exception is thrown so control reaches the
     * catch block.
     */
    @Override
    public void onEventFromProtocol(ResponseDao response) {
        
        CLOG.debug(">> onEventFromProtocol()");
        CLOG.debug("++ response : [%s]", response);
        
        // 응답 처리를 위한 Thread
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                
                try {
                    // No response at all: the list is still redrawn from whatever SB_DataManager
                    // holds, then the exception below sends control to the catch.
                    if (response == null) {
                        
                        // 서버 연결 실패
                        m_oMainHandler.post(new Runnable() {
                            
                            @Override
                            public void run() {
                                // Runs on the main thread through m_oMainHandler, because view
                                // changes must not happen on this worker thread.
                                CLOG.debug("++ position : [%s]",m_nLeftDefaltIndex);
                                setListRegister();
                            }
                        });
                        // Thrown after the redraw is posted, so the redraw still happens.
                        throw new Exception("##### 프로토콜 연동 미응답 #####");
                    }
                    // Only bill list responses are handled; any other response type only dismisses
                    // the loading dialog.
                    if (response instanceof ResponseGetBillList) {
                        // 연동 성공
                        final boolean isSuccess = ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code);
                        // An empty or null biller list leaves the cached SB_DataManager data
                        // untouched, and the page is not redrawn for this response.
                        if (((ResponseGetBillList) response).listOrg == null || ((ResponseGetBillList) response).listOrg.size() < 1) {
                            
                            // The message is only logged in the catch below.
                            throw new Exception("##### [빌러목록조회] 빌러목록의 데이터가 없습니다. #####");
                        } else {
                            // The SB_DataManager setters run before the redraw is posted, so
                            // setListRegister reads the new data. The same listOrg is stored both
                            // as the joined list and as the full list.
                            dataManager.setListCat(((ResponseGetBillList) response).listCat);
                            dataManager.setJoinListOrg(((ResponseGetBillList) response).listOrg);
                            dataManager.setOrgList(((ResponseGetBillList) response).listOrg);
                            CLOG.debug(">>", "onEventFromProtocol::카테고리 목록 셋팅 + 빌러 목록 셋팅.");
                            // Posted after the SB_DataManager setters, so the redraw reads the new
                            // categories and billers.
                            m_oMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    CLOG.debug("++ position : [%s]",m_nLeftDefaltIndex);
                                    setListRegister();
                                }
                            });                               
                        }
                    }
                    
                } catch (Exception e) {

                    // Logs the failure. The loading dialog is dismissed here and again by the call
                    // after the try block, so every path ends with it hidden.
                    CLOG.error(e);
                    dismissLoading();
                }
                // Progress Dialog 숨김 처리
                dismissLoading();
            }
        }).start();
    }

    @Override
    public void onEventFromTitleView(int event) {
        
        CLOG.debug(">> onEventFromTitleView()");
        CLOG.debug("++ event : [%s]", event);
        // Event 0 is the title bar's left button and closes the page; other events are ignored.
        switch (event) {
            case 0:          // 왼쪽버튼
                finish();
            break;
            default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
        CLOG.debug(">> onItemClick() position:: "+position);
        
        // Only clicks from the expandable list are handled: the view switches to the flat list
        // showing billers of the clicked sub category.
        switch (parent.getId()) {
        case R.id.SB_S2100_EL_REGISTER:
            m_EL_RegisterBiller.setVisibility(View.GONE);
            m_LV_RegisterBiller.setVisibility(View.VISIBLE);
            // position is the row index reported by the ExpandableListView and is used as the
            // index into m_listSubCat.
            final String strIndex = m_listSubCat.get(position).cat_id;
            setSubCatBillerList(strIndex);
        break;
        default:

        break;
        }
    }

    @Override
    protected void onLoadWindow() {
        
        CLOG.debug(">> onLoadWindow()");
        
        // The layout must be set before initialize, because initialize looks up every view by id.
        setContentView(R.layout.page_sb_s2100_register_bill);
        SB_Util.setGlobalFont(this, (ViewGroup) findViewById(android.R.id.content));
        try {
            // getStringExtra returns null when the key is absent; setLeftTabText then picks a
            // default code.
            m_strCategoryCodeFromBundle = getIntent().getStringExtra(BUNDLE_KEY_OF_CATEGORY_CODE);
            CLOG.debug(">> cat_code:"+m_strCategoryCodeFromBundle);
            initialize();
            installEvent();
            setBottomMenu(this);
            
        } catch (Exception e) {        
            // Any failure during setup is only logged. If initialize throws, installEvent and
            // setBottomMenu are skipped and the page stays partly set up.
            CLOG.error(e);
        }
    }

    @Override
    protected void onShowWindow() {
        CLOG.debug(">> onShowWindow()");
        
        try {
            // Refreshes both lists each time the page is shown. The category adapter is refreshed
            // first, so a flat list that has no adapter yet (still waiting for the server) fails
            // only on the second call, and the failure is printed.
            final CategoryAdapter categoryAdapter = (CategoryAdapter) m_LV_CategoryList.getAdapter();
            categoryAdapter.notifyDataSetChanged();
            final CBaseAdapter listAdapter = (CBaseAdapter) m_LV_RegisterBiller.getAdapter();
            // Rows are redrawn, so the register buttons pick up any change in rgst_status or in
            // SKT and SKB membership.
            listAdapter.notifyDataSetChanged();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 탭 카테고리 선택 시
     */
    public void setTabCategory() {
        // Moves the title bar tab to m_nLeftTabIndex, switches to the flat list and redraws it for
        // that category.
        CLOG.debug(">> setTabCategory()");
        
        // Title Bar 탭 설정
        titleBarLayout.setTabType(3, m_nLeftTabIndex);
        
        ListView lvRegister = (ListView) findViewById(R.id.SB_S2100_LV_REGISTER);
        lvRegister.setVisibility(View.VISIBLE);
        
        ListView elRegister = (ListView) findViewById(R.id.SB_S2100_EL_REGISTER);
        elRegister.setVisibility(View.GONE);
        
        CLOG.debug("++ position : [%s]",m_nLeftDefaltIndex);
        // Rebuilds the biller list for the current m_nLeftTabIndex, as a category tap does.
        setListRegister();
          
    }

    /**
     * 인증서 체크 팝업창 표시
     */
    public void showCeckCertPopup() {
        
        CLOG.debug(">> showMessageBox()");
        
        // Passing this page as listener with ID_POPUP_NEED_CERT makes the button press come back
        // through onEventFromPopup.
        SB_ButtonPopup popup = new SB_ButtonPopup(this, this, ID_POPUP_NEED_CERT);
        popup.setTitle(getString(R.string.sb_popup_title10));
        popup.setContentText(getString(R.string.sb_popup_text10));
        // Two buttons, confirm then cancel.
        popup.setButtonText(getString(R.string.sb_common_confirm), getString(R.string.sb_common_cancel));
        popup.show();
    }
    
    /**
     * SB_S1300_NameCheckPage 화면으로 이동
     */
    public void showCert() {
        
        CLOG.debug(">> showMessageBox()");
        Bundle bundle = new Bundle();
        
        // Uses the biller saved by the last register tap, which happens before this popup can
        // appear.
        String strOrgID = m_strSelectedORG_ID;
        String strLinkUrl = m_strSelectedLINK_URL;
        bundle.putString("CERT_TYPE", "R");
        bundle.putString("ORG_ID",strOrgID);
        bundle.putString("LINK_URL",strLinkUrl);
        bundle.putString("APPLY_GRADE",m_strSelectedAPPLY_GRADE);
        // m_strResCiUseCd is set only by CBaseAdapter's click handler. After a tap in the
        // expandable list it still holds the value from an earlier flat-list tap, or null.
        bundle.putString("RES_CI_USE_CD",m_strResCiUseCd);
        // Opened with request code 2000, so a cancelled return also reloads the bill list in
        // onActivityResult.
        showForResult(SB_S1300_NameCheckPage.class, bundle, 2000);
    }
}
