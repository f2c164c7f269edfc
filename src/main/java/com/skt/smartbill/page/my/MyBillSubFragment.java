/*
 * Shows the member's registered bill organizations as a category list in which rows can be
 * expanded, and sends each Inquiry or Unregister button to the matching screen. onCreateView and
 * reloadList read the category tree from SB_DBManager. When the first category's first
 * organization has sub_cat_id "1001", they insert a SKTFamilyOrgDao right after it, then hand the
 * list to CategoryAdapter, which picks a single-row or an expandable layout from each category's
 * type code. The adapter is the one click listener for headers and buttons; headers carry a
 * MyBillCategoryDTO tag and buttons carry an OrgDao tag, and onClick depends on that pairing.
 * Toggling a header flips the DTO's opened flag, rebinds that row and records the DTO in
 * pendingExpandCategory, so that the next bind sends a delayed accessibility focus event. Register
 * screens started with request code 2000 reload the list when they return OK, and an OK
 * certification result opens the bill detail page.
 */
package com.skt.smartbill.page.my;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.OrgEnum;
import com.skt.smartbill.common.code.RequestCodeEnum;
import com.skt.smartbill.common.code.UserCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data.CntntDao;
import com.skt.smartbill.data.dao.SB_Data.CntntMainDao;
import com.skt.smartbill.data.dao.SB_Data.MemberDao;
import com.skt.smartbill.data.dao.SB_Data.OrgDao;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.data.dto.MyBillCategoryDTO;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.page.BaseFragment;
import com.skt.smartbill.page.SB_S0003_GNBBillDetailPage;
import com.skt.smartbill.page.SB_S0013_NameCheckPage;
import com.skt.smartbill.page.SB_S0025_RegisterBillWebPage;
import com.skt.smartbill.page.SB_S0026_RegisterGasWaterPage;
import com.skt.smartbill.page.SB_S0027_RegisterLocalPage;
import com.skt.smartbill.page.SB_S0028_RegisterDReceiptTermPage;
import com.skt.smartbill.page.SB_S0201_CertifyUserPage;
import com.skt.smartbill.page.SB_S9810_WebOrgPage;
import com.skt.smartbill.page.popup.CommonAlertDialog;
import com.skt.smartbill.shared.SmartbillLinkSBPP_PageConnector;
import com.skt.smartbill.shared.SmartbillLinkSBPP_UtillConnector;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBillSubFragment extends BaseFragment  {

    /**
     * Marker subtype with no members of its own. The telecom binder, openInquiryPage and
     * openUnregPage recognise the family-line entry only through instanceof checks against this
     * class, so any instance is treated as that entry.
     */
    class SKTFamilyOrgDao extends OrgDao {

    }

    /**
     * Shared base type, so that bindCategory can take either kind of row. Both row layouts must
     * contain tv_1_depth_cat_name, because the constructor looks it up for every holder.
     */
    abstract class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView catNameText;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            this.catNameText = itemView.findViewById(R.id.tv_1_depth_cat_name);

        }

    }

    /**
     * Holder for expandable rows. The header is the click target, the arrow's selected state
     * mirrors the DTO's opened flag, and subDepthList holds the child rows that the binders grow
     * or trim to match the data.
     */
    class MultiDepthViewHolder extends CategoryViewHolder {

        LinearLayout headerLayout;
        TextView totalCountText;
        ImageButton arrowButton;
        LinearLayout subDepthArea;
        LinearLayout subDepthList;

        public MultiDepthViewHolder(@NonNull View itemView) {
            super(itemView);

            headerLayout = itemView.findViewById(R.id.ll_1_depth);
            totalCountText = itemView.findViewById(R.id.tv_total_cnt);
            arrowButton = itemView.findViewById(R.id.ib_arrow_up_down);
            subDepthArea = itemView.findViewById(R.id.ll_2_depth_area);
            subDepthList = itemView.findViewById(R.id.ll_2_depth_list);

        }

    }

    /**
     * Holder for rows of type 3 and type 5. These rows show one organization's inquiry and
     * unregister buttons directly and have no expand header or count.
     */
    class SingleDepthViewHolder extends CategoryViewHolder {

        TextView inquiryButton;
        TextView unregButton;

        public SingleDepthViewHolder(@NonNull View itemView) {
            super(itemView);

            inquiryButton = itemView.findViewById(R.id.tv_inquiry);
            unregButton = itemView.findViewById(R.id.tv_unreg);

        }

    }

    /**
     * Adapter whose view types are the DTO type codes 0 to 5. It is also the click listener for
     * every header and button it binds. As an inner class it uses the fragment's mContext,
     * dbManager and pendingExpandCategory, so it only works while the fragment has created its
     * view.
     */
    class CategoryAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        /**
         * May be null, and getItemCount and indexOfCategory guard against that. getItemViewType
         * and bindCategory assume the list is non-null once items exist.
         */
        private List<MyBillCategoryDTO> categories;

        CategoryAdapter(List<MyBillCategoryDTO> categories) {
            this.categories = categories;
        }

        /**
         * Replaces the backing list without notifying RecyclerView. reloadList calls
         * notifyDataSetChanged right after this, and any other caller must do the same or the rows
         * will show stale data.
         */
        public void setCategories(List<MyBillCategoryDTO> categories) {
            this.categories = categories;
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createCategoryViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindCategory((CategoryViewHolder) holder, position);
        }

        @Override
        public int getItemViewType(int position) {
            // The DTO's own type code becomes the view type. createCategoryViewHolder and
            // bindCategory must therefore agree that only codes 3 and 5 are single rows; otherwise
            // the casts in bindCategory would fail.
            return categories.get(position).getType();
        }

        @Override
        public int getItemCount() {
            return (categories != null) ? categories.size() : 0;
        }

        /**
         * Dispatches on the clicked view's id and reads the tag that the binders set on it: a
         * MyBillCategoryDTO on the 1-depth header, an OrgDao on the inquiry and unregister
         * buttons. Clicks on any other id are ignored.
         */
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.ll_1_depth: {
                    MyBillCategoryDTO category = (MyBillCategoryDTO) v.getTag();
                    toggleCategory(category);
                    break;
                }
                case R.id.tv_inquiry:
                    openInquiryPage((OrgDao) v.getTag());
                    break;
                case R.id.tv_unreg:
                    openUnregPage((OrgDao) v.getTag());
                    break;
            }

        }

        // 카테고리 목록에서 지정한 비교 기준 DTO에 해당하는 position 반환 (없으면 -1)
        public int indexOfCategory(MyBillCategoryDTO comparisonDto) {

            if (categories == null) {
                return -1;
            }

            // Identity comparison finds the exact DTO instance that toggleCategory got from the
            // header tag. Example: two categories that would compare equal still resolve to the
            // row that was actually tapped.
            for (int index = 0; index < categories.size(); index++) {
                if (comparisonDto == categories.get(index)) {
                    return index;
                    // equals를 쓰지 않고 참조를 비교
                }
            }

            return -1;

        }

        /**
         * Only the expandable layout gets its header listener here. Single rows get their button
         * listeners in the bind step, because the buttons need the OrgDao tag, which is known only
         * at bind time.
         */
        public @NonNull
        CategoryViewHolder createCategoryViewHolder(@NonNull ViewGroup parent, int viewType) {

            CategoryViewHolder holder;
            LayoutInflater inflater;
            View view;

            // Codes 3 and 5 inflate the single-row layout. Every other code, including one outside
            // 0 to 5, falls to the expandable layout.
            switch (viewType) {
                case 3:
                case 5: { // 단일 항목 카테고리
                    inflater = LayoutInflater.from(mContext);
                    view = inflater.inflate(R.layout.item_my_bill_cat_1_depth_single, parent, false);
                    holder = new SingleDepthViewHolder(view);
                    break;
                }

                default: { // 펼침 가능한 복수 항목 카테고리
                    inflater = LayoutInflater.from(mContext);
                    view = inflater.inflate(R.layout.item_my_bill_cat_1_depth_multi, parent, false);
                    holder = new MultiDepthViewHolder(view);

                    ((MultiDepthViewHolder)holder).headerLayout.setOnClickListener(this);
                    break;
                }

            }

            return holder;

        }

        /**
         * Routes on the same type code: 0 telecom, 1 credit, 2 nested sub-categories, 3 and 5
         * single organization, 4 plain organization list. The casts hold only because
         * createCategoryViewHolder built the matching holder for that code. A code outside 0 to 5
         * gets a multi holder, no binding, and only the log line.
         */
        public void bindCategory(@NonNull CategoryViewHolder holder, int position) {

            MyBillCategoryDTO data = categories.get(position);
            int viewType = getItemViewType(position);

            switch (viewType) {
                case 0:
                    bindTelecomCategory((MultiDepthViewHolder) holder, data);
                    break;
                case 1:
                    bindCreditCategory((MultiDepthViewHolder) holder, data);
                    break;
                case 2:
                    bindEtcCategory((MultiDepthViewHolder) holder, data);
                    break;
                case 3:
                    bindSingleOrgCategory((SingleDepthViewHolder) holder, data);
                    break;
                case 4:
                    bindOrgCategory((MultiDepthViewHolder) holder, data);
                    break;
                case 5:
                    bindSingleCategory((SingleDepthViewHolder) holder, data);
                    break;
            }

            CLOG.debug("onBindViewHolder, position:" + position + ", data:" + data);

        }

        /**
         * Binds a telecom row. It sets the header text and label, shows the count, consumes any
         * pending accessibility announcement, and when the row is open reuses, adds or removes
         * child rows so there is one per OrgDao, including the inserted family entry.
         */
        private void bindTelecomCategory(MultiDepthViewHolder holder, MyBillCategoryDTO data) {

            holder.catNameText.setText(data.getCatName());

            if (data.isOpened()) {
                // The accessibility label describes the action the next tap performs: the close
                // wording while the row is open, the open wording while it is collapsed.
                // toggleCategory rebinds the row, so the label always follows the flag.
                holder.catNameText.setContentDescription(getString(R.string.desc_format_1depth_menu_close_btn, data.getCatName()));
            } else {
                holder.catNameText.setContentDescription(getString(R.string.desc_format_1depth_menu_open_btn, data.getCatName()));
            }

            List<OrgDao> list = data.getOrgDaoList();
            // The count includes the SKTFamilyOrgDao that onCreateView or reloadList inserted.
            // Example: SKT plus one broadband organization plus the family entry shows 3.
            int totalCnt = list.size();
            holder.totalCountText.setText(getString(R.string.my_bill_total_count_format, String.valueOf(totalCnt)));

            // onClick reads this tag to find which category to toggle. It is set on every bind
            // because holders are recycled across categories.
            holder.headerLayout.setTag(data);

            // Only the DTO that toggleCategory stored matches. Clearing the field at once stops
            // later rebinds of the same row, such as scrolling or a reload, from announcing again.
            // The 300 ms delay gives the size change time to settle before focus is announced.
            if (pendingExpandCategory == data) {
                // 1 depth 클릭으로 레이아웃 크기가 바뀌었다는 알림을 충분한 시간 간격을 두고 전송
                holder.headerLayout.postDelayed(() -> announceExpandedTelecom(holder), 300);
                pendingExpandCategory = null;
            }

            // The arrow's selected state mirrors the opened flag, so the layout can show the up or
            // down arrow through state selectors.
            holder.arrowButton.setSelected(data.isOpened());
            if (data.isOpened()) {
                holder.subDepthArea.setVisibility(View.VISIBLE);

                LinearLayout subDepthList = holder.subDepthList;
                // Child rows are reused between binds. The count is reconciled instead of the list
                // being cleared, so existing child views are kept and only the difference is
                // inflated or removed. Example: 4 children and 2 organizations removes the views
                // at index 2 and 3; 1 child and 3 organizations inflates two more.
                int childCount = subDepthList.getChildCount();

                // 2 depth 개수와 같지 않으면 개수 맞추기
                if (totalCnt != childCount) {

                    // 현재 개수가 더 많으면 지우기
                    if (childCount > totalCnt) {
                        subDepthList.removeViews(totalCnt, childCount - totalCnt);
                    } else if (childCount < totalCnt) { // 현재 개수가 더 적으면 채워넣기

                        LayoutInflater inflater = LayoutInflater.from(mContext);

                        // Inflating with attachToRoot true appends one row to subDepthList on each
                        // pass. The do-while always runs at least once, which is correct because
                        // this branch is entered only when there are fewer children than
                        // organizations.
                        do {

                            CLOG.debug("onBindComSvcViewHolder, totalCnt:" + totalCnt
                                    + ", childCount:" + subDepthList.getChildCount());

                            inflater.inflate(R.layout.item_my_bill_cat_2_depth_tb, subDepthList, true);
                        } while (subDepthList.getChildCount() < totalCnt);

                    }

                }

                // After reconciling, the child at index i always exists for each i below totalCnt,
                // so getChildAt never returns null inside this loop.
                for (int i = 0; i < totalCnt; i++) {

                    OrgDao org = list.get(i);
                    View child = subDepthList.getChildAt(i);
                    String name;
                    int logoImgResId;

                    // The family entry gets the family-bill label and the SKT logo. Every other
                    // entry gets the plain bill label, with the SKT logo only when sub_cat_id is
                    // "1001" and the broadband logo for any other id.
                    if (org instanceof SKTFamilyOrgDao) {
                        name = getString(R.string.my_bill_family_bill);
                        logoImgResId = R.drawable.sktelecom_logo;
                    } else {
                        name = getString(R.string.my_bill_bill);
                        if (!"1001".equals(org.sub_cat_id)) {
                            logoImgResId = R.drawable.skbroadband_logo;
                        } else {
                            logoImgResId = R.drawable.sktelecom_logo;
                        }
                    }

                    ImageView logoImg = child.findViewById(R.id.iv_logo);
                    logoImg.setImageResource(logoImgResId);
                    // The logo's spoken name is decided separately from the image. Only sub_cat_id
                    // "1002" gets the SKB name; every other entry, including the family entry,
                    // gets the SKT name.
                    if ("1002".equals(org.sub_cat_id)) { // SKB 하위 조직 카테고리
                        logoImg.setContentDescription(OrgEnum.SKB.getOrgName());
                    } else {
                        logoImg.setContentDescription(OrgEnum.SKT.getOrgName());
                    }

                    TextView nameText = child.findViewById(R.id.tv_name);
                    nameText.setText(name);

                    TextView inquiryButton = child.findViewById(R.id.tv_inquiry);
                    // Tags and listeners are set again on every bind, because a reused child row
                    // may have been showing a different organization before.
                    inquiryButton.setTag(org);
                    inquiryButton.setOnClickListener(this);

                    TextView unregButton = child.findViewById(R.id.tv_unreg);
                    unregButton.setTag(org);
                    unregButton.setOnClickListener(this);
                }

            } else {
                // Collapsing only hides the area. The child rows stay inflated, so reopening
                // reuses them without inflating again.
                holder.subDepthArea.setVisibility(View.GONE);
            }

        }

        /**
         * Runs from the 300 ms post. It sends a focus event from the header so accessibility
         * services read the row again after its height changed.
         */
        private void announceExpandedTelecom(MultiDepthViewHolder holder) {

            holder.headerLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

        }

        /**
         * Binds a credit row. The steps are the same as for the telecom row, but each child shows
         * the organization's logo from the image database and falls back to a formatted text name
         * when no logo is stored.
         */
        private void bindCreditCategory(MultiDepthViewHolder holder, MyBillCategoryDTO data) {

            holder.catNameText.setText(data.getCatName());

            if (data.isOpened()) {
                holder.catNameText.setContentDescription(getString(R.string.desc_format_1depth_menu_close_btn, data.getCatName()));
            } else {
                holder.catNameText.setContentDescription(getString(R.string.desc_format_1depth_menu_open_btn, data.getCatName()));
            }

            List<OrgDao> list = data.getOrgDaoList();
            int totalCnt = list.size();
            holder.totalCountText.setText(getString(R.string.my_bill_total_count_format, String.valueOf(totalCnt)));

            holder.headerLayout.setTag(data);

            if (pendingExpandCategory == data) {
                // 1 depth 클릭으로 레이아웃 크기가 바뀌었다는 알림을 충분한 시간 간격을 두고 전송
                holder.headerLayout.postDelayed(() -> announceExpandedCredit(holder), 300);
                pendingExpandCategory = null;
            }

            holder.arrowButton.setSelected(data.isOpened());
            if (data.isOpened()) {
                holder.subDepthArea.setVisibility(View.VISIBLE);

                LinearLayout subDepthList = holder.subDepthList;
                int childCount = subDepthList.getChildCount();

                // 2 depth 개수와 같지 않으면 개수 맞추기
                if (totalCnt != childCount) {

                    // 현재 개수가 더 많으면 지우기
                    if (childCount > totalCnt) {
                        subDepthList.removeViews(totalCnt, childCount - totalCnt);
                    } else if (childCount < totalCnt) { // 현재 개수가 더 적으면 채워넣기

                        LayoutInflater inflater = LayoutInflater.from(mContext);

                        do {
                            // Uses the credit child layout. Because a child could show either the
                            // logo or the text name, both modes must be present in that layout.
                            inflater.inflate(R.layout.item_my_bill_cat_2_depth_credit, subDepthList, true);
                        } while (subDepthList.getChildCount() < totalCnt);

                    }

                }

                for (int i = 0; i < totalCnt; i++) {

                    OrgDao org = list.get(i);
                    View child = subDepthList.getChildAt(i);

                    ImageView logoImg = child.findViewById(R.id.iv_logo);
                    TextView nameText = child.findViewById(R.id.tv_name);

                    // The image is looked up by img_file_url on every bind. When a bitmap is found
                    // the logo is shown and the text is hidden; otherwise the reverse. Both
                    // visibilities are set in each branch because the reused child may have been
                    // in the other mode for a previous organization.
                    Bitmap logo = SB_Util.getImageFromDB(mContext, org.img_file_url);
                    if (logo != null) {
                        logoImg.setVisibility(View.VISIBLE);
                        nameText.setVisibility(View.GONE);

                        logoImg.setImageBitmap(logo);
                        // With the logo shown, the formatted name moves into the image's content
                        // description, so screen readers still announce the organization.
                        logoImg.setContentDescription(getString(R.string.my_bill_name_format, org.org_name));
                    } else {
                        logoImg.setVisibility(View.GONE);
                        nameText.setVisibility(View.VISIBLE);

                        nameText.setText(getString(R.string.my_bill_name_format, org.org_name));
                    }

                    TextView inquiryButton = child.findViewById(R.id.tv_inquiry);
                    TextView unregButton = child.findViewById(R.id.tv_unreg);

                    inquiryButton.setTag(org);
                    unregButton.setTag(org);

                    inquiryButton.setOnClickListener(this);
                    unregButton.setOnClickListener(this);

                }

            } else {
                holder.subDepthArea.setVisibility(View.GONE);
            }

        }

        /**
         * Same focus announcement as for telecom rows, but scheduled from the credit binder.
         */
        private void announceExpandedCredit(MultiDepthViewHolder holder) {

            holder.headerLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

        }

        /**
         * Binds a two-level row: the 1-depth header covers several sub-categories, each child row
         * is one sub-category with its own title, and inside each child is a list of organizations
         * reconciled the same way.
         */
        private void bindEtcCategory(MultiDepthViewHolder holder, MyBillCategoryDTO data) {

            holder.catNameText.setText(data.getCatName());

            if (data.isOpened()) {
                holder.catNameText.setContentDescription(getString(R.string.desc_format_1depth_menu_close_btn, data.getCatName()));
            } else {
                holder.catNameText.setContentDescription(getString(R.string.desc_format_1depth_menu_open_btn, data.getCatName()));
            }

            List<MyBillCategoryDTO> list = data.getSubCatList();
            // The header count sums organizations across all sub-categories, while the child row
            // count is the number of sub-categories. Example: sub-categories holding 2 and 3
            // organizations show a total of 5 but produce 2 child rows.
            int totalCnt = 0;
            for (MyBillCategoryDTO dto : list) {
                totalCnt += dto.getOrgDaoList().size();
            }
            holder.totalCountText.setText(getString(R.string.my_bill_total_count_format, String.valueOf(totalCnt)));

            holder.headerLayout.setTag(data);

            if (pendingExpandCategory == data) {
                // 1 depth 클릭으로 레이아웃 크기가 바뀌었다는 알림을 충분한 시간 간격을 두고 전송
                holder.headerLayout.postDelayed(() -> announceExpandedEtc(holder), 300);
                pendingExpandCategory = null;
            }

            holder.arrowButton.setSelected(data.isOpened());
            if (data.isOpened()) {
                holder.subDepthArea.setVisibility(View.VISIBLE);

                LinearLayout subDepthList = holder.subDepthList;
                int totalDetailCatCnt = list.size();
                int childCount = subDepthList.getChildCount();

                // Reconciles first-level children against the number of sub-categories, not the
                // number of organizations.
                if (totalDetailCatCnt != childCount) { // 하위 카테고리 목록을 변경해야 하면

                    if (childCount > totalDetailCatCnt) { // 현재 개수가 더 많으면 지우기
                        subDepthList.removeViews(totalDetailCatCnt, childCount - totalDetailCatCnt);
                    } else if (childCount < totalDetailCatCnt) { // 현재 개수가 더 적으면 추가

                        LayoutInflater inflater = LayoutInflater.from(mContext);

                        do {
                            inflater.inflate(R.layout.item_my_bill_cat_2_depth_etc, subDepthList, true);
                        } while (subDepthList.getChildCount() < totalDetailCatCnt);

                    }

                }

                for (int i = 0; i < totalDetailCatCnt; i++) { // 생성한 레이아웃들에 데이터 세팅

                    MyBillCategoryDTO org = list.get(i);
                    View child = subDepthList.getChildAt(i);

                    LinearLayout orgListLayout = child.findViewById(R.id.ll_org_list);
                    List<OrgDao> orgList = org.getOrgDaoList();
                    int orgCnt = orgList.size();
                    // childCount is reused here for the inner organization list of this
                    // sub-category. The outer value is no longer needed once the first-level
                    // children have been reconciled.
                    childCount = orgListLayout.getChildCount();

                    // Same grow-or-trim rule as for the outer list, applied to ll_org_list, so
                    // each sub-category row holds exactly orgCnt organization rows.
                    if (orgCnt != childCount) {

                        if (childCount > orgCnt) {
                            orgListLayout.removeViews(orgCnt, childCount - orgCnt);
                        } else if (childCount < orgCnt) {

                            LayoutInflater inflater = LayoutInflater.from(mContext);

                            do {
                                inflater.inflate(R.layout.item_my_bill_org, orgListLayout, true);
                            } while (orgListLayout.getChildCount() < orgCnt);

                        }

                    }

                    // 첫 번째 목록의 상단 구분선을 비표시
                    View divider = child.findViewById(R.id.divider);
                    // Child rows are reused at different positions, so the divider's visibility is
                    // set on every bind rather than once when the row is inflated.
                    divider.setVisibility((i != 0) ? View.VISIBLE : View.GONE);

                    TextView detailCatNameText = child.findViewById(R.id.tv_2_depth_cat_name);
                    detailCatNameText.setText(org.getCatName());

                    // The inner rows get their own OrgDao tags, so the inquiry and unregister
                    // buttons report the organization, not the sub-category DTO.
                    for (int j = 0; j < orgCnt; j++) {

                        View tempChild = orgListLayout.getChildAt(j);
                        OrgDao tempOrg = orgList.get(j);

                        TextView nameText = tempChild.findViewById(R.id.tv_name);
                        nameText.setText(tempOrg.org_name);

                        TextView inquiryButton = tempChild.findViewById(R.id.tv_inquiry);
                        TextView unregButton = tempChild.findViewById(R.id.tv_unreg);

                        inquiryButton.setTag(tempOrg);
                        unregButton.setTag(tempOrg);

                        inquiryButton.setOnClickListener(this);
                        unregButton.setOnClickListener(this);
                    }

                }

            } else {
                holder.subDepthArea.setVisibility(View.GONE);
            }

        }

        /**
         * Same focus announcement as the other expandable rows, scheduled from the nested-category
         * binder.
         */
        private void announceExpandedEtc(MultiDepthViewHolder holder) {

            holder.headerLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

        }

        /**
         * Binds a type 3 row from the first OrgDao only, so the DTO must hold at least one
         * organization or get(0) throws. There is no header tag or open/close label because single
         * rows do not expand.
         */
        private void bindSingleOrgCategory(SingleDepthViewHolder holder, MyBillCategoryDTO data) {

            holder.catNameText.setText(data.getCatName());

            List<OrgDao> list = data.getOrgDaoList();
            OrgDao org = list.get(0);
            holder.inquiryButton.setTag(org);
            holder.unregButton.setTag(org);

            holder.inquiryButton.setOnClickListener(this);
            holder.unregButton.setOnClickListener(this);

        }

        /**
         * Binds a type 4 row. The steps match the telecom binder, but the name comes from org_name
         * and there is no logo or family handling.
         */
        private void bindOrgCategory(MultiDepthViewHolder holder, MyBillCategoryDTO data) {

            holder.catNameText.setText(data.getCatName());

            if (data.isOpened()) {
                holder.catNameText.setContentDescription(getString(R.string.desc_format_1depth_menu_close_btn, data.getCatName()));
            } else {
                holder.catNameText.setContentDescription(getString(R.string.desc_format_1depth_menu_open_btn, data.getCatName()));
            }

            List<OrgDao> list = data.getOrgDaoList();
            int totalCnt = list.size();
            holder.totalCountText.setText(getString(R.string.my_bill_total_count_format, String.valueOf(totalCnt)));

            holder.headerLayout.setTag(data);

            // Consumes the pending toggle in the same way as the other expandable binders, so
            // whichever binder rebinds the toggled DTO clears the field.
            if (pendingExpandCategory == data) {
                // 1 depth 클릭으로 레이아웃 크기가 바뀌었다는 알림을 충분한 시간 간격을 두고 전송
                holder.headerLayout.postDelayed(() -> announceExpandedOrg(holder), 300);
                pendingExpandCategory = null;
            }

            holder.arrowButton.setSelected(data.isOpened());
            if (data.isOpened()) {
                holder.subDepthArea.setVisibility(View.VISIBLE);

                LinearLayout subDepthList = holder.subDepthList;
                int childCount = subDepthList.getChildCount();

                // 2 depth 개수와 같지 않으면 개수 맞추기
                if (totalCnt != childCount) {

                    // 현재 개수가 더 많으면 지우기
                    if (childCount > totalCnt) {
                        subDepthList.removeViews(totalCnt, childCount - totalCnt);
                    } else if (childCount < totalCnt) { // 현재 개수가 더 적으면 채워넣기

                        LayoutInflater inflater = LayoutInflater.from(mContext);

                        do {
                            inflater.inflate(R.layout.item_my_bill_cat_2_depth_org, subDepthList, true);
                        } while (subDepthList.getChildCount() < totalCnt);

                    }

                }

                for (int i = 0; i < totalCnt; i++) {

                    OrgDao org = list.get(i);
                    View child = subDepthList.getChildAt(i);

                    TextView nameText = child.findViewById(R.id.tv_name);
                    nameText.setText(org.org_name);

                    TextView inquiryButton = child.findViewById(R.id.tv_inquiry);
                    TextView unregButton = child.findViewById(R.id.tv_unreg);

                    inquiryButton.setTag(org);
                    unregButton.setTag(org);

                    inquiryButton.setOnClickListener(this);
                    unregButton.setOnClickListener(this);

                }

            } else {
                holder.subDepthArea.setVisibility(View.GONE);
            }

        }

        /**
         * Same focus announcement, scheduled from the organization-list binder.
         */
        private void announceExpandedOrg(MultiDepthViewHolder holder) {

            holder.headerLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

        }

        /**
         * Binds type 5 exactly as type 3 is bound: the first organization supplies both button
         * tags.
         */
        private void bindSingleCategory(SingleDepthViewHolder holder, MyBillCategoryDTO data) {

            holder.catNameText.setText(data.getCatName());

            List<OrgDao> list = data.getOrgDaoList();
            OrgDao org = list.get(0);
            holder.inquiryButton.setTag(org);
            holder.unregButton.setTag(org);

            holder.inquiryButton.setOnClickListener(this);
            holder.unregButton.setOnClickListener(this);

        }

        /**
         * Order of checks: the network check first, then family entry, then category "1000", then
         * category "3", then the sub-category switch. A family entry is therefore routed before
         * its category ids are compared.
         */
        private void openInquiryPage(OrgDao org) {

            CLOG.debug("goInquiryPage, orgName:" + org.org_name);

            // needsNetwork returns false only for sub_cat_id "7" or "11" outside category "3".
            // Those bills are read from the local database, so they open while offline; every
            // other organization shows the common network error when offline.
            if (needsNetwork(org)
                    && SB_Util.isOffLine(mContext)) {

                // 공통 네트워크 오류 팝업 띄우기
                NetworkUtils.showCommonNetworkError(getActivity(), null, -1);

            } else {

                if (org instanceof SKTFamilyOrgDao) { // 가족회선 통합조회는 SKT 조직 코드로 조회

                    // The family entry looks up the last bill with the SKT organization code and
                    // passes true as the second argument, where the telecom branch passes false.
                    // The bundle also marks the family flag for the received-list fragment.
                    CntntMainDao lastBillInfo = dbManager.selectLastTbBillInfo(OrgEnum.SKT.getOrgCode(), true);

                    // When there is no stored bill, only a message is shown and nothing is opened.
                    if (lastBillInfo == null) {

                        CommonAlertDialog.showOkDialog(mContext, getString(R.string.my_bill_not_existed_msg));

                    } else {

                        // 데이터가 존재하면 고지서 수신 목록 페이지로 이동
                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_KEY_ORG_CODE", lastBillInfo.org_code);
                        bundle.putString("BUNDLE_KEY_INVO_DT", lastBillInfo.inv_dt);
                        bundle.putBoolean("BUNDLE_KEY_SKT_FMLY_YN", true);

                        MyPage.startMyBillRcvListFragment(mContext, bundle);

                    }

                } else if ("1000".equals(org.cat_id)) { // 통신 카테고리는 해당 조직 코드로 조회

                    // Telecom organizations use their own org_code, and the org_code and inv_dt of
                    // the found record are what the received-list fragment gets.
                    CntntMainDao lastBillInfo = dbManager.selectLastTbBillInfo(org.org_code, false);

                    if (lastBillInfo == null) {

                        CommonAlertDialog.showOkDialog(mContext, getString(R.string.my_bill_not_existed_msg));

                    } else {

                        // 데이터가 존재하면 고지서 수신 목록 페이지로 이동
                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_KEY_ORG_CODE", lastBillInfo.org_code);
                        bundle.putString("BUNDLE_KEY_INVO_DT", lastBillInfo.inv_dt);

                        // 해당 페이지로 이동
                        MyPage.startMyBillRcvListFragment(mContext, bundle);

                    }

                } else if ("3".equals(org.cat_id)) { // 카테고리 3은 웹뷰로 조직 페이지 표시

                    openWebOrgPage(org);

                } else { // 나머지는 서브 카테고리별로 처리

                    // Sub-categories "7" and "11" open the stored template bill; any other
                    // sub_cat_id goes to the web bill gateway.
                    switch (org.sub_cat_id) {
                        case "7": // 상수도
                        case "11": // 지방세
                            openTemplateBill(org);
                            break;
                        default:
                            openWebBillPage(org);
                            break;
                    }

                }

            }
        }

        /**
         * Opens the last stored bill for this org_code in the web page. The query carries the org
         * and bill ids from the database record and the member's cust_code.
         */
        private void openWebBillPage(OrgDao org) {

            CntntMainDao lastBillInfo = dbManager.selectLastFnuBillInfo(org.org_code);

            if (lastBillInfo == null) {

                CommonAlertDialog.showOkDialog(mContext, getString(R.string.my_bill_not_existed_msg));

            } else {

                // 데이터가 존재하면 웹뷰에 데이터를 출력
                String orgId = lastBillInfo.org_id;
                // The member record is read without a null check here, unlike openUnregPage, so
                // this path expects a member to be loaded.
                String custCode = SB_DataManager.getInstance(mContext).getMemberDao().cust_code;
                String billId = lastBillInfo.bill_id;
                String loginPattern = SB_SharedPrefManager.getInstance(mContext).getSharedValueByString("SP_KEY_OF_LOGIN_PATTERN", "");
                // A stored login pattern longer than 4 characters counts as pattern login.
                // Example: a 5-character pattern gives "Y", while the empty default gives "N".
                String patternYn = (loginPattern.length() > 4) ? "Y" : "N";

                Map<String, String> params = new HashMap<>();
                params.put("ORG_ID", orgId);
                params.put("CUST_CODE", custCode);
                params.put("OS_TYPE", "A"); // Android
                params.put("BILL_ID", billId);
                params.put("PATTERN_YN", patternYn); // 패턴로그인 여부

                // If encoding fails, the empty string is kept and the page still opens, with an
                // empty PARAM.
                String queryStr = "";
                try {
                    queryStr = SB_Util.addParameters(params);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                CLOG.debug("goWebBillPage, param:" + queryStr);

                Intent intent = new Intent(mContext, SB_S9810_WebOrgPage.class);
                intent.putExtra("URL", "/appBill/fnuMbillUrlGateway.do");
                intent.putExtra("TITLE", "");
                intent.putExtra("PARAM", queryStr);

                startActivity(intent);

            }

        }

        /**
         * Opens a category 3 organization through the common web gateway. It needs no stored bill,
         * only the organization code, member code, OS version and pattern flag.
         */
        private void openWebOrgPage(OrgDao org) {

            String orgCode = org.org_code;
            String custCode = SB_DataManager.getInstance(mContext).getMemberDao().cust_code;
            String osVer = Build.VERSION.RELEASE;
            String loginPattern = SB_SharedPrefManager.getInstance(mContext).getSharedValueByString("SP_KEY_OF_LOGIN_PATTERN", "");
            String patternYn = (loginPattern.length() > 4) ? "Y" : "N";

            Map<String, String> params = new HashMap<>();
            params.put("ACTION_ID", "SUBMN");
            params.put("ORG_CODE", orgCode);
            params.put("CUST_CODE", custCode);
            params.put("OS_TYPE", "A"); // Android
            params.put("OS_VER", osVer);
            params.put("CLICK_TYPE", "C");
            params.put("PATTERN_YN", patternYn); // 패턴로그인 여부

            String queryStr = "";
            try {
                queryStr = SB_Util.addParameters(params);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            CLOG.debug("goWebOrgPage, param:" + queryStr);

            Intent intent = new Intent(mContext, SB_S9810_WebOrgPage.class);
            intent.putExtra("URL", "/appEns/commonGateway.do");
            intent.putExtra("TITLE", "");
            intent.putExtra("PARAM", queryStr);

            startActivity(intent);

        }

        /**
         * Opens the last stored template bill for this organization. The encryption key type
         * decides whether the user must certify first or whether stored credentials can decrypt it
         * directly.
         */
        private void openTemplateBill(OrgDao org) {

            CntntDao lastBillInfo = dbManager.selectLastTemplateBillInfo(org.org_code);

            if (lastBillInfo == null) {

                CommonAlertDialog.showOkDialog(mContext, getString(R.string.my_bill_not_existed_msg));

            } else {

                // 데이터가 존재하면 데이터 조회 페이지로 이동
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_KEY_CNTNT_KEY", lastBillInfo.cntnt_key);
                bundle.putString("BUNDLE_KEY_TEMPLATE_VERSION", lastBillInfo.template_version);
                bundle.putString("BUNDLE_KEY_TEMPLATE_ID", lastBillInfo.tmpl_id);
                bundle.putString("BUNDLE_KEY_TEMPLATE_URL", lastBillInfo.template_url);

                String encKeyType = lastBillInfo.enc_key_type;
                CLOG.error("cntnt.enc_key_type :: " + encKeyType);

                // A missing or empty key type is treated as "C", which then always leads to the
                // certification page below.
                if ((encKeyType == null) || encKeyType.equals("")) { // 기본값은 C
                    encKeyType = "C";
                }

                bundle.putString("BUNDLE_KEY_ENC_KEY_TYPE", encKeyType);

                // Types "R" and "C", in any case, always go through certification, whose OK result
                // comes back to onActivityResult under S0200. Any other type tries decryption with
                // stored data first.
                if (encKeyType.equalsIgnoreCase("R")
                        || encKeyType.equalsIgnoreCase("C")) {

                    // 명의인증 페이지 이동
                    Intent intent = new Intent(mContext, SB_S0201_CertifyUserPage.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, RequestCodeEnum.S0200.getCode());

                } else { // 저장된 인증 정보로 복호화 시도

                    String decryptBill = SmartbillLinkSBPP_UtillConnector.doDecryptPhoneNum(mContext, lastBillInfo.cntnt_key);

                    // On a null or empty decryption result, the flow falls back to certification
                    // and also adds the organization name as the page title.
                    if (decryptBill == null || decryptBill.equals("")) { // 복호화에 실패하면

                        // 명의인증 페이지 이동
                        bundle.putString("title", lastBillInfo.org_name);
                        Intent intent = new Intent(mContext, SB_S0201_CertifyUserPage.class);

                        intent.putExtras(bundle);
                        startActivityForResult(intent, RequestCodeEnum.S0200.getCode());

                    } else { // 복호화 처리에 성공하면 바로 처리
                        // The decrypted value is stored in SB_DataManager before the detail page
                        // starts, so it is in place when that page opens.
                        SB_DataManager.getInstance(mContext).setDecryptBill(decryptBill);

                        // 고지서 데이터 조회 페이지로 이동
                        Intent intent = new Intent(mContext, SB_S0003_GNBBillDetailPage.class);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }

                }

            }

        }

        /**
         * Handles the unregister/register button. Unlike inquiry, it always requires network, and
         * it routes the family entry, telecom organizations and all other organizations to
         * different flows.
         */
        private void openUnregPage(OrgDao org) {

            CLOG.debug("goUnregPage, orgName:" + org.org_name);

            if (SB_Util.isOffLine(mContext)) {

                NetworkUtils.showCommonNetworkError(getActivity(), null, -1);

            } else {

                if (org instanceof SKTFamilyOrgDao) { // 가족회선

                    SmartbillLinkSBPP_PageConnector.startEbillFamilyJoin(getActivity());

                } else if ("1000".equals(org.cat_id)) { // 통신 카테고리

                    String subCatId = org.sub_cat_id;

                    // Only sub-categories "1001" and "1002" are handled in the telecom category;
                    // any other id does nothing.
                    switch (subCatId) {
                        case "1001": // SKT 하위 조직
                            SmartbillLinkSBPP_PageConnector.startEbillUnjoinPageT(mActivity);
                            break;
                        case "1002": // SKB 하위 조직
                            SmartbillLinkSBPP_PageConnector.startEbillUnjoinPageB(mActivity);
                            break;
                    }

                } else {

                    MemberDao member = SB_DataManager.getInstance(mContext).getMemberDao();

                    // The membership check runs before the water and local-tax substitution, so a
                    // missing member or grade "N" stops every non-telecom organization.
                    if (member == null || "N".equals(member.grade)) { // 회원 정보가 없거나 등급이 N이면 에러 팝업 표시
                        CommonAlertDialog.showOkDialog(mContext, getString(R.string.sb_popup_notjoin_nograde));
                        return;
                    }

                    // 상수도, 지방세는 대표 조직으로 교체
                    if ("7".equals(org.sub_cat_id)) { // 상수도
                        // Water and local tax are replaced by the representative organization from
                        // SB_DataManager. If none is set, the null check below ends the flow
                        // silently.
                        org = SB_DataManager.getInstance(mContext).getWaterOrg();
                    } else if ("11".equals(org.sub_cat_id)) { // 지방세
                        org = SB_DataManager.getInstance(mContext).getLocalTaxOrg();
                    }

                    if (org == null) { // 대표 조직이 없으면 처리하지 않음
                        return;
                    }

                    String memberGrade = member.grade; // 사용자 회원 등급
                    String apiGrade = org.grade_yn; // 조직이 요구하는 회원 등급
                    // The grade check uses the substituted organization's grade_yn, so for water
                    // and local tax the representative organization's requirement applies.
                    boolean isMemberGrade = isMemberGradeAllowed(memberGrade, apiGrade);

                    if (!isMemberGrade) {
                        CommonAlertDialog.showOkDialog(mContext, getString(R.string.sb_popup_wrong_billinfo));
                        return;
                    }

                    // 준회원인데 조직이 인증회원 또는 정회원 등급을 요구하면 명의인증 안내
                    if ((UserCodeEnum.MemberOfCertified.getCode().equalsIgnoreCase(apiGrade)
                            || UserCodeEnum.MemberOfFull.getCode().equalsIgnoreCase(apiGrade))
                            && UserCodeEnum.MemberOfAssociate.getCode().equalsIgnoreCase(memberGrade)) {

                        // The reassigned org is copied into an unchanging local so the dialog
                        // lambda can capture it.
                        OrgDao tempOrg = org;
                        CommonAlertDialog.showOkCancelDialog(mContext, getString(R.string.sb_popup_title10), getString(R.string.sb_popup_text10),
                                (dlg, which) -> onNameCheckConfirmed(tempOrg, dlg, which));

                        // Return here so the registration switch below does not also run while the
                        // confirm dialog is showing.
                        return;
                    }

                    // Codes "13", "14", "10" and "12" use the web registration page, "7" and "8"
                    // the gas/water page, and "11" the local-tax page; any other code does
                    // nothing.
                    switch (org.sub_cat_id) {
                        case "13":
                        case "14":
                        case "10":
                        case "12":
                            openRegisterBillWeb(org);
                            break;

                        case "7":   // 상수도
                        case "8":   // 도시가스
                            openRegisterGasWater(org);
                            break;

                        case "11":  // 지방세
                            openRegisterLocal(org);
                            break;
                    }

                }

            }

        }

        /**
         * Only the positive button opens the certification page; cancel or dismiss leaves the user
         * on the list.
         */
        private void onNameCheckConfirmed(OrgDao org, DialogInterface dlg, int which) {

            if (which == DialogInterface.BUTTON_POSITIVE) { // 확인 시 명의인증 페이지 호출
                openNameCheckPage(org);
            } // 아니면 취소

        }

        /**
         * Returns true only when the member is associate or certified and the organization
         * requires associate, certified or full. Example: a full member with any requirement gets
         * false, and so does a member whose grade is none of these codes. A false result shows the
         * wrong-bill-info popup in openUnregPage.
         */
        private boolean isMemberGradeAllowed(String memberGrade, String apiGrade) {

            // 현재 사용자 계정의 회원 등급이 조직 API로 이용 등록하기에 적합한지 페이지 이동 전에 미리 확인
            boolean isUserGradeNeeded = false;
            if (UserCodeEnum.MemberOfAssociate.getCode().equalsIgnoreCase(memberGrade)
                    || UserCodeEnum.MemberOfCertified.getCode().equalsIgnoreCase(memberGrade)) {
                isUserGradeNeeded = true;
            }

            // 조직이 요구하는 등급이 준회원, 인증회원, 정회원 중 하나인지 확인
            boolean isApiGradeNeeded = false;
            if (UserCodeEnum.MemberOfAssociate.getCode().equalsIgnoreCase(apiGrade)
                    || UserCodeEnum.MemberOfCertified.getCode().equalsIgnoreCase(apiGrade)
                    || UserCodeEnum.MemberOfFull.getCode().equalsIgnoreCase(apiGrade)) {
                isApiGradeNeeded = true;
            }

            return isUserGradeNeeded && isApiGradeNeeded;

        }

        // 명의인증 페이지 이동
        public void openNameCheckPage(OrgDao org) {

            // Started without a result request, so coming back from this page does not reload the
            // list. The whole OrgDao goes along as ORG_DATA next to its individual fields.
            Intent intent = new Intent(mContext, SB_S0013_NameCheckPage.class);
            intent.putExtra("CERT_TYPE", "R");
            intent.putExtra("ORG_ID", org.org_id);
            intent.putExtra("LINK_URL", org.link_url);
            intent.putExtra("APPLY_GRADE", org.grade_yn);
            intent.putExtra("RES_CI_USE_CD", org.res_ci_use_cd);
            intent.putExtra("ORG_DATA", org);
            intent.putExtra("ALLOW_BACK_KEY", true);
            intent.putExtra("TITLE", "\uba85\uc758\uc778\uc99d");

            startActivity(intent);

        }

        /**
         * Web registration. When res_ci_use_cd is "S", the device MDN and the sub-organization
         * list URL are sent; for any other code, the code itself and the CI list URL are sent.
         * Request code 2000 makes an OK return reload the list.
         */
        private void openRegisterBillWeb(OrgDao org) {

            Intent intent = new Intent(mContext, SB_S0025_RegisterBillWebPage.class);
            String custCode = SB_DataManager.getInstance(mContext).getMemberDao().cust_code;
            intent.putExtra("CUST_CODE", custCode);
            intent.putExtra("ORG_ID", org.org_id);

            if (org.res_ci_use_cd.equals("S")) { // MDN을 함께 전달
                String mdn = TelephoneUtils.getMdn(mContext);

                intent.putExtra("MDN", mdn);
                intent.putExtra("LINK_URL", "/appBill/getSubOrganizationMyListNew.do"); // 조직 선택 목록

            } else {
                intent.putExtra("RES_CI_USE_CD", org.res_ci_use_cd);

                intent.putExtra("LINK_URL", "/appBill/getOrganizationCiList.do"); // 조직 선택 목록
            }

            startActivityForResult(intent, 2000);

        }

        private void openRegisterGasWater(OrgDao org) {

            // Guard that repeats the caller's switch: only gas "8" and water "7" continue.
            switch (org.sub_cat_id) {
                case "8": // 도시가스
                case "7": // 상수도
                    break;
                default:
                    return; // 다른 조직이면 처리하지 않음
            }

            Intent intent = new Intent(mContext, SB_S0026_RegisterGasWaterPage.class);
            intent.putExtra("ORG_DATA", org);

            if ("8".equals(org.sub_cat_id)) { // 도시가스 선택 시 가스 상호 목록도 같이 줌

                // For gas, every organization in the org table with the same sub_cat_id is passed
                // along, so the register page can offer them as choices.
                String where = "sub_cat_id='" + org.sub_cat_id + "'";
                intent.putParcelableArrayListExtra("ORG_LIST", dbManager.selectOrgTable(where, null));

            }

            startActivityForResult(intent, 2000);

        }

        /**
         * Local-tax registration opens directly only after the stored term-agreement flag is true.
         * Until then the term page opens, also with request code 2000, so an OK return from either
         * page reloads the list.
         */
        private void openRegisterLocal(OrgDao org) {

            boolean isAgree = SB_SharedPrefManager.getInstance(mContext).
                    getSharedValueByBoolean("SP_KEY_OF_IS_AGREE_LOCAL_TERM", false);

            if (isAgree) { // 약관에 동의했으면 등록 페이지 표시

                Intent intent = new Intent(mContext, SB_S0027_RegisterLocalPage.class);
                intent.putExtra("ORG_DATA", org);
                startActivityForResult(intent, 2000);

            } else { // 약관 동의 페이지 표시

                Intent intent = new Intent(mContext, SB_S0028_RegisterDReceiptTermPage.class);
                intent.putExtra("ORG_DATA", org);
                startActivityForResult(intent, 2000);

            }

        }

        private boolean isWaterOrLocalTax(OrgDao org) {

            boolean result = false;
            // A null or empty sub_cat_id gives false, so such an organization counts as needing
            // network.
            if (!TextUtils.isEmpty(org.sub_cat_id)) {
                switch (org.sub_cat_id) {
                    case "7": // 상수도
                    case "11": // 지방세
                        result = true;
                        break;
                }
            }

            return result;

        }

        private boolean needsNetwork(OrgDao org) { // 로컬 데이터로만 처리할 수 있는지 여부 판단(상수도, 지방세만 가능)

            // Category "3" needs network even when its sub_cat_id is "7" or "11", because it is
            // always shown through the web gateway.
            if ("3".equals(org.cat_id)) { // 카테고리 3은 웹페이지를 통해 처리
                return true;
            } else { // 그 외 카테고리 중 로컬 처리(상수도, 지방세)가 아니면 네트워크가 필요
                return !isWaterOrLocalTax(org);
            }

        }

        /**
         * Flips the open flag and asks for a rebind of that row. notifyItemChanged only schedules
         * the rebind, so storing pendingExpandCategory right after it still happens before the
         * binder runs. The field is set on both opening and closing, so both changes are
         * announced.
         */
        private void toggleCategory(MyBillCategoryDTO category) {

            category.setOpened(!category.isOpened());
            notifyItemChanged(indexOfCategory(category));

            // 펼침 상태가 바뀐 카테고리를 보관해 두었다가 다시 바인딩될 때 접근성 이벤트를 보냄
            pendingExpandCategory = category;

        }

    }

    /**
     * Created in onCreateView. Its adapter stays unset when the first load found no categories,
     * until reloadList creates one.
     */
    private RecyclerView recyclerView;
    /**
     * Null while the first load was empty. reloadList checks this to choose between creating the
     * adapter and swapping its list.
     */
    private CategoryAdapter adapter;
    /**
     * Set in onCreateView. Adapter actions and reloadList use it, so they need the view to have
     * been created first.
     */
    private SB_DBManager dbManager;

    private TextView notJoinedText;

    /**
     * Written by toggleCategory and cleared by whichever expandable binder next binds the same DTO
     * instance.
     */
    private MyBillCategoryDTO pendingExpandCategory; // 펼침 상태가 바뀐 카테고리의 접근성 이벤트 전송을 위함

    /**
     * Takes no arguments; all data is loaded from the database in onCreateView.
     */
    public static MyBillSubFragment newInstance() {

        MyBillSubFragment fragment = new MyBillSubFragment();

        return fragment;

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_bill_sub, container, false);

        // mContext is filled here, and the adapter and all page launches use it, so nothing in the
        // adapter may run before this view is created.
        mContext = getContext();
        dbManager = SB_DBManager.getInstance(mContext);

        recyclerView = view.findViewById(R.id.rv_cat_list);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);

        notJoinedText = view.findViewById(R.id.tv_bill_not_joined);

        // An empty result shows the not-joined text and hides the list, and the adapter is not
        // created in that case.
        List<MyBillCategoryDTO> representativeCatList = dbManager.selectMyBillCatOrgList("Y", true);
        if (representativeCatList.size() > 0) {

            List<OrgDao> fmlyList = representativeCatList.get(0).getOrgDaoList();
            if (fmlyList != null && fmlyList.size() > 0) {
                // The family entry is added only when the first category's first organization has
                // sub_cat_id "1001". It is inserted at index 1 into the list returned by
                // getOrgDaoList, so it shows right after the SKT entry. Example: organizations
                // [SKT, SKB] become [SKT, family, SKB].
                if ("1001".equals(fmlyList.get(0).sub_cat_id)) { // 첫 번째가 SKT이면 그 다음에 가족회선 항목을 추가

                    fmlyList.add(1, new SKTFamilyOrgDao());

                }
            }

            adapter = new CategoryAdapter(representativeCatList);
            recyclerView.setAdapter(adapter);

            notJoinedText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        } else {

            notJoinedText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        }

        return view;

    }

    /**
     * Repeats the load from onCreateView, including the family insert, after a registration page
     * returns OK. It creates the adapter if the first load was empty and otherwise swaps the list
     * and refreshes every row.
     */
    private void reloadList() {

        List<MyBillCategoryDTO> representativeCatList = dbManager.selectMyBillCatOrgList("Y", true);
        if (representativeCatList.size() > 0) {

            List<OrgDao> fmlyList = representativeCatList.get(0).getOrgDaoList();
            if (fmlyList != null && fmlyList.size() > 0) {
                if ("1001".equals(fmlyList.get(0).sub_cat_id)) { // 첫 번째가 SKT이면 그 다음에 가족회선 항목을 추가

                    fmlyList.add(1, new SKTFamilyOrgDao());

                }
            }

            // Needed because onCreateView skips creating the adapter when the first query returns
            // nothing.
            if (adapter == null) {
                // 초기 상태가 목록 없음일 때 이리로 옴
                adapter = new CategoryAdapter(representativeCatList);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setCategories(representativeCatList);
                // A full refresh is required because setCategories swaps the list without any
                // notification. Open flags come from the newly loaded DTOs.
                adapter.notifyDataSetChanged();
            }

            notJoinedText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        } else {

            notJoinedText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        CLOG.debug(">> onActivityResult()");
        CLOG.debug("++ requestCode : [%s]", requestCode);
        CLOG.debug("++ resultCode : [%s]", resultCode);
        CLOG.debug("++ data : [%s]", data);

        // OK from certification opens the bill detail page with the four template keys that page
        // returned. A canceled result or null data does nothing.
        if (requestCode == RequestCodeEnum.S0200.getCode()) { // 인증 페이지 처리 리턴값 있음

            if (resultCode == Activity.RESULT_OK && data != null) { // 인증 페이지에서 정상적으로 돌아온 경우
                // 고지서 상세 페이지로 이동

                String cntnt_key = data.getStringExtra("BUNDLE_KEY_CNTNT_KEY");                 // 고지서 키
                String template_version = data.getStringExtra("BUNDLE_KEY_TEMPLATE_VERSION");   // 템플릿 버전
                String template_url = data.getStringExtra("BUNDLE_KEY_TEMPLATE_URL");           // template URL
                String template_id = data.getStringExtra("BUNDLE_KEY_TEMPLATE_ID");             // 템플릿 ID

                // Only the values returned by the certification page are passed on, not the bundle
                // built in openTemplateBill.
                Intent intent = new Intent(mContext, SB_S0003_GNBBillDetailPage.class);
                intent.putExtra("BUNDLE_KEY_CNTNT_KEY", cntnt_key);
                intent.putExtra("BUNDLE_KEY_TEMPLATE_VERSION", template_version);
                intent.putExtra("BUNDLE_KEY_TEMPLATE_URL", template_url);
                intent.putExtra("BUNDLE_KEY_TEMPLATE_ID", template_id);
                intent.putExtra("TITLE", "\uc694\uae08\uc548\ub0b4\uc11c \uc870\ud68c");
                startActivity(intent);

            }

        } else if (requestCode == 2000 && resultCode == Activity.RESULT_OK) { // 등록 페이지에서 돌아오면 목록 갱신

            // Every registration screen is started with request code 2000, so an OK return from
            // any of them reloads the list; canceled results change nothing.
            reloadList();

        }

    }
}
