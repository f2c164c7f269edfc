/*
 * Shows billing organizations grouped by category in an expandable list and opens a detail screen
 * for the one tapped. The constructor runs initialize, which inflates the layout, gets the shared
 * data manager, builds the title bar and then fills the list. installEvent runs only after that,
 * because it attaches the child click listener to the list view the layout created. setListAdapter
 * fills two parallel fields, the group names and a vector of per-group org lists at the same
 * index, and the inner adapter reads both directly. Each child row carries its org code as its
 * view tag, and onChildClick reads it back to open the detail view.
 */
package com.skt.smartbill.page.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.common.code.BillerCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data.CatDao;
import com.skt.smartbill.data.dao.SB_Data.OrgDao;
import com.skt.smartbill.page.Page;
import com.skt.smartbill.page.common.SB_TitleBarLayout;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_NavigationController;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class SB_S7210_RateCompView extends BaseNavigationView implements ExpandableListView.OnChildClickListener,
        SB_Const, SB_TitleBarLayout.OnEventListener {

    /**
     * Set in initialize before setListAdapter runs, since setListAdapter reads both org and
     * category lists from it.
     */
    private SB_DataManager dataManager = null;
    /**
     * Group names in order of first appearance in getListCat, without repeats. Index i here
     * matches index i of m_VectorSubCateItem.
     */
    private ArrayList<String> m_ArrListSubCate = new ArrayList<String>();
    /**
     * One org list per group, built in setListAdapter. Neither field is cleared there; each call
     * appends to them.
     */
    private Vector<ArrayList<OrgDao>> m_VectorSubCateItem = new Vector<ArrayList<OrgDao>>();

    /**
     * SB_S7210_RateCompView 생성자
     */
    public SB_S7210_RateCompView(Context context, Page page, SB_NavigationController navigation) {
        super(context, page, navigation);
        CLOG.debug(">> SB_S7210_RateCompView()");

        // initialize and installEvent share one try, so an exception in initialize skips
        // installEvent and is only logged.
        try {
            //
            // 컨텐츠 구성 초기화
            //
            initialize();

            // UI 이벤트 설정
            installEvent();
        } catch (Exception ex) {
            CLOG.error(ex);
        }
    }

    /**
     * 리스트 아댑터 설정
     */
    private void setListAdapter() {
        CLOG.debug(">> setListAdapter()");

        // Returns every org; setListAdapter later keeps only those whose cat_name matches a group
        // name.
        List<OrgDao> listItems = dataManager.getOrgList();
        // Shallow copy that holds the same OrgDao objects as the SB_DataManager list.
        List<OrgDao> listItemsClone = new ArrayList<OrgDao>();
        for (int i = 0; i < listItems.size(); i++) {
            listItemsClone.add(listItems.get(i));
            CLOG.debug("cat_name :: " + listItems.get(i).cat_name);
            CLOG.debug("sub_cat_name :: " + listItems.get(i).sub_cat_name);
            CLOG.debug("org_name :: " + listItems.get(i).org_name);
        }

        List<CatDao> listCat = dataManager.getListCat();

        CLOG.debug("listCat :: " + listCat.size());
        // Collects unique category names. For example, listCat names A, B, A give groups A, B. The
        // else branch adds the first name when the list is still empty.
        for (int i = 0; i < listCat.size(); i++) {
            if (m_ArrListSubCate.size() != 0) {
                boolean bCheck = false;
                // The scan does not stop at a match, which leaves the result unchanged, only the
                // work done.
                for (int j = 0; j < m_ArrListSubCate.size(); j++) {
                    String categoryName = listCat.get(i).cat_name;
                    if (m_ArrListSubCate.get(j).equals(categoryName)) {
                        bCheck = true;
                    }
                }
                if (bCheck == false) {
                    m_ArrListSubCate.add(listCat.get(i).cat_name);
                }
            } else {
                m_ArrListSubCate.add(listCat.get(i).cat_name);
            }
        }

        CLOG.debug("m_ArrListSubCate :: " + m_ArrListSubCate.size());
        int cate_size = m_ArrListSubCate.size();
        ArrayList<OrgDao> arrListCateItem = new ArrayList<OrgDao>();
        // Each group gets the orgs whose cat_name equals the group name, in getOrgList order. Orgs
        // whose category is not in listCat are not shown, and a category with no orgs becomes an
        // empty group.
        for (int i = 0; i < cate_size; i++) {
            CLOG.debug("m_ArrListSubCate.get(i) :: " + m_ArrListSubCate.get(i));
            for (int j = 0; j < listItemsClone.size(); j++) {
                if (m_ArrListSubCate.get(i).equals(listItemsClone.get(j).cat_name)) {
                    CLOG.debug("listItems.get(j).cat_name :: " + listItemsClone.get(j).cat_name);
                    arrListCateItem.add(listItemsClone.get(j));
                }
            }
            // The clone is needed because arrListCateItem is reused for every group. Without it,
            // every vector entry would be the same list, emptied by the next line.
            m_VectorSubCateItem.add((ArrayList<OrgDao>) arrListCateItem.clone());
            // Removing the list's own elements empties it for the next category.
            arrListCateItem.removeAll(arrListCateItem);
        }

        //
        // Adapter 값 할당
        //
        CExpandableListAdapter exAdapter = new CExpandableListAdapter(m_ArrListSubCate, m_VectorSubCateItem);
        ((ExpandableListView) findViewById(R.id.SB_S7210_EXPANDABLE_LIST_VIEW)).setGroupIndicator(null);
        ((ExpandableListView) findViewById(R.id.SB_S7210_EXPANDABLE_LIST_VIEW)).setAdapter(exAdapter);

        //
        // 고객 구분 코드에 따른 기본 리스트 그룹 펼침/그룹닫힘 설정
        //
        SB_SharedPrefManager pm = SB_SharedPrefManager.getInstance(context);
        // Customer code from shared preferences, with "S" used when the key is absent.
        String cust_div_code = pm.getSharedValueByString("SP_KEY_OF_CUST_COMM_CODE", "S");
        // "S" opens the first group; any other code opens the last one. With three groups, that is
        // index 2. Both branches assume at least one group exists.
        if ("S".equals(cust_div_code)) {
            ((ExpandableListView) findViewById(R.id.SB_S7210_EXPANDABLE_LIST_VIEW)).expandGroup(0);
        } else {
            ((ExpandableListView) findViewById(R.id.SB_S7210_EXPANDABLE_LIST_VIEW)).expandGroup(cate_size - 1);
        }
    }

    /**
     * 타이틀바 레이아웃 생성 설정
     */
    private void setTitleBarLayout() {
        CLOG.debug(">> setTitleBarLayout()");

        FrameLayout fl_top = (FrameLayout) findViewById(R.id.SB_S7210_FL_TOP);
        // Passing this makes the title bar report its button events to onEventFromTitleView.
        SB_TitleBarLayout sbTitleBarLayout = new SB_TitleBarLayout(getContext(), 0, this);
        sbTitleBarLayout.setTitleText(getResources().getString(R.string.sb_s7000_title_rate));
        sbTitleBarLayout.setBarImageVisibility(View.GONE);
        sbTitleBarLayout.setLeftSoftKey(0);
        sbTitleBarLayout.setRightSoftKey(11);
        sbTitleBarLayout.setTabType(4, 1);
        fl_top.addView(sbTitleBarLayout);
    }

    // ===============================================================================
    // Override Method
    // ===============================================================================
    @Override
    public void initialize() {
        CLOG.debug(">> initialize()");

        //
        // 모든 뷰 초기화
        //
        removeAllViews();

        //
        // 레이아웃 리소스로 부터 셋팅
        //
        LayoutInflater infService = (LayoutInflater) getContext().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view is what lets the later findViewById calls find the list and the
        // title frame.
        infService.inflate(R.layout.view_sb_s7210_rate_comp, this, true);

        // 데이터 가져오기
        dataManager = SB_DataManager.getInstance(getContext());

        //
        // 앱 타이틀바의 Layout의 구성
        //
        setTitleBarLayout();

        //
        // 기업 분류를 Expandable List로 셋팅
        //
        setListAdapter();
    }

    @Override
    public void installEvent() {
        // Must follow initialize, which creates the ExpandableListView this listener is set on.
        CLOG.debug(">> installEvent()");

        //
        // 아코디언 리스트 리스너 연결
        //
        ((ExpandableListView) findViewById(R.id.SB_S7210_EXPANDABLE_LIST_VIEW)).setOnChildClickListener(this);
    }

    // ===============================================================================
    // ExpandableList OnChildClickListener Event Method
    // ===============================================================================

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        CLOG.debug(">> onChildClick()");
        CLOG.debug("++ parent : [%s]", parent);
        CLOG.debug("++ v : [%s]", v);
        CLOG.debug("++ groupPosition : [%s]", groupPosition);
        CLOG.debug("++ childPosition : [%s]", childPosition);
        CLOG.debug("++ id : [%s]", id);

        //
        // 하위항목 클릭시 요금제 비교 상세보기 페이지로 이동
        //
        String orgCode = v.getTag().toString();

        // orgCode comes from the tag getChildView sets on each row, which is the org_code of that
        // row's OrgDao.
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_ORG_CODE", orgCode);
        // The detail view reads the org code under this bundle key. Returning true marks the click
        // as handled.
        m_naviController.pushView(new SB_S7220_RateCompDetailView(getContext(), m_parent, m_naviController, bundle));

        return true;
    }

    // ===============================================================================
    // TitleBarLayout OnEventListener Method
    // ===============================================================================
    @Override
    public void onEventFromTitleView(int index) {
        CLOG.debug(">> onEventFromTitleView()");
        CLOG.debug("++ event : [%s]", index);

        switch (index) {
            case 0:
                // With fewer than two views on the navigation stack there is nothing to go back
                // to, so the hosting page is finished instead of popping.
                if (m_naviController.getStackSize() < 2) {
                    m_parent.finish();
                } else {
                    m_naviController.popView(this);
                }
                break;

            case 1:
                // Year padded to four digits. Calendar.MONTH counts from zero, so one is added
                // before padding. For example, March becomes "03".
                String publishYear = String.format("%04d", Calendar.getInstance().get(Calendar.YEAR));
                String publishMonth = String.format("%02d", Calendar.getInstance().get(Calendar.MONTH) + 1);
                Bundle bundle = new Bundle();
                bundle.putString(SB_S7300_AcctMonthView.BUNDLE_KEY_PUBLISH_YEAR, publishYear);
                bundle.putString(SB_S7300_AcctMonthView.BUNDLE_KEY_PUBLISH_MONTH, publishMonth);
                m_naviController.pushView(new SB_S7300_AcctMonthView(getContext(), m_parent, m_naviController, bundle));
                break;

            case 10:
                // Switches to the monthly rate view through pushTabView rather than pushing it as
                // a detail page.
                m_naviController.pushTabView(new SB_S7110_RateMonthView(getContext(), m_parent, m_naviController));
                break;

            default:
                break;
        }
    }

    /**
     * Holds references to the activity's two fields, not copies, so positions map straight onto
     * m_ArrListSubCate and m_VectorSubCateItem.
     */
    private class CExpandableListAdapter extends BaseExpandableListAdapter {

        ArrayList<String> ArrListCateName;
        Vector<ArrayList<OrgDao>> ArrListCateItem;

        public CExpandableListAdapter(ArrayList<String> ArrCateName, Vector<ArrayList<OrgDao>> ArrCateItem) {
            this.ArrListCateName = ArrCateName;
            this.ArrListCateItem = ArrCateItem;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions (group index, or child index within its group), not values taken
            // from the data.
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns the OrgDao at that group and child, the same object getChildView shows.
            return ArrListCateItem.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // A child id is unique only within its group; two groups both have a child with id 0.
            return childPosition;
        }

        @Override
        public View getChildView(
                int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View v = convertView;
            // A recycled row is reused as is; a new one is inflated only when convertView is null.
            if (v == null) {
                LayoutInflater vi =
                        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.list_item_sb_s7210_biller_list, null);
            }

            SB_Util.setGlobalFont(getContext(), (ViewGroup) v);

            ImageView ivBillerLogo = (ImageView) v.findViewById(R.id.SB_COMMON_IV_LOGO);
            OrgDao orgDao = ArrListCateItem.get(groupPosition).get(childPosition);
            ((TextView) v.findViewById(R.id.SB_S7210_TV_LIST_ITEM_BILLER_TITLE)).setText(orgDao.org_name);

            // SKT and SKB use bundled drawables. Other orgs get logo bytes from the data manager
            // by img_file_url. If those bytes are null or empty, or decoding returns null, the
            // ImageView is left unchanged.
            if (orgDao.org_code.equals(BillerCodeEnum.SKT.getCode())) {
                ivBillerLogo.setImageResource(R.drawable.billler_icon_skt);
            } else if (orgDao.org_code.equals(BillerCodeEnum.SKB.getCode())) {
                ivBillerLogo.setImageResource(R.drawable.billler_icon_skb);
            } else {
                byte[] byteIamge = SB_DataManager.getInstance(getContext()).getBillerDaoImage(orgDao.img_file_url);
                if (null != byteIamge && byteIamge.length > 0) {
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(byteIamge, 0, byteIamge.length);
                    if (decodedByte != null) {
                        // Sets a mutable ARGB_8888 copy and recycles the decoded bitmap, so only
                        // the copy is kept.
                        ivBillerLogo.setImageBitmap(decodedByte.copy(Bitmap.Config.ARGB_8888, true));
                        decodedByte.recycle();
                    }
                }
            }
            ImageView ivBottomLine = (ImageView) v.findViewById(R.id.SB_7210_IV_LIST_ITEM_BOTTOM_LINE);
            if (ivBottomLine != null) {
                // Hides the divider under the last child of a group; for example, in a group of
                // three, only child 2 hides it.
                if (childPosition == ArrListCateItem.get(groupPosition).size() - 1) {
                    ivBottomLine.setVisibility(View.GONE);
                } else {
                    ivBottomLine.setVisibility(View.VISIBLE);
                }
            }

            // onChildClick reads this tag through getTag().toString() to get the org code.
            v.setTag(orgDao.org_code);
            return v;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return ArrListCateItem.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return ArrListCateName.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return ArrListCateName.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View v = convertView;
            LayoutInflater vi =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new group view is inflated on every call; convertView is overwritten without being
            // used.
            v = vi.inflate(R.layout.view_sb_common_expandablelist_group, null);

            SB_Util.setGlobalFont(getContext(), (ViewGroup) v);

            TextView groupItem = (TextView) v.findViewById(R.id.SB_COMMON_TV_EXPANDABLE_LIST_GROUP_TITLE);
            ImageView groupUpDown = (ImageView) v.findViewById(R.id.SB_COMMON_IV_LIFE_EXPANDABLE_LIST_GROUP_TITLE_UP_DOWN);
            // The arrow background shows the group's current state, up when expanded and down when
            // collapsed.
            if (isExpanded) {
                groupUpDown.setBackgroundResource(R.drawable.sb_list_title_bg_up_sel);
            } else {
                groupUpDown.setBackgroundResource(R.drawable.sb_list_title_bg_down_nor);
            }
            String tempTitle = null;
            tempTitle = ArrListCateName.get(groupPosition);
            groupItem.setText(tempTitle);

            return v;
        }
    }
}
