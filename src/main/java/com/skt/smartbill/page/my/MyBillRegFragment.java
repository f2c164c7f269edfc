/*
 * Lists bill registration entries as expandable category rows in a RecyclerView. The rows come
 * from the local DB, with a fixed category (id "1000") built in code and placed first, and every
 * category starts expanded. CategoryAdapter picks a row layout from each category's type and fills
 * the second-level rows with orgs or sub-categories. One click listener sends header taps to
 * toggleCategory and register-button taps to onRegisterClicked, which checks connectivity and
 * grades before starting a registration screen with request code 2000. A RESULT_OK for that code
 * makes onActivityResult call reloadCategories, and the pendingExpandDto field, shared by
 * toggleCategory and the bind methods, yields one delayed accessibility focus event after each
 * toggle.
 */
package com.skt.smartbill.page.my;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.skt.smartbill.common.CategoryEnum;
import com.skt.smartbill.common.OrgEnum;
import com.skt.smartbill.common.code.UserCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.data.dto.MyBillCategoryDTO;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.page.BaseFragment;
import com.skt.smartbill.page.SB_S0013_NameCheckPage;
import com.skt.smartbill.page.SB_S0025_RegisterBillWebPage;
import com.skt.smartbill.page.SB_S0026_RegisterGasWaterPage;
import com.skt.smartbill.page.SB_S0027_RegisterLocalPage;
import com.skt.smartbill.page.SB_S0028_RegisterDReceiptTermPage;
import com.skt.smartbill.page.popup.CommonAlertDialog;
import com.skt.smartbill.shared.SmartbillLinkSBPP_PageConnector;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;

import java.util.ArrayList;
import java.util.List;

public class MyBillRegFragment extends BaseFragment {
    /**
     * Obtained in onCreateView and used later by openGasWaterRegister to query the org table, so
     * that path needs onCreateView to have run.
     */
    private SB_DBManager dbManager;
    private RecyclerView recyclerView;
    /**
     * Created once in onCreateView; reloadCategories reuses this instance through setItems, so it
     * must not run before onCreateView.
     */
    private CategoryAdapter adapter;
    /**
     * Holds the category toggled last; the bind method that next binds the same instance
     * (reference comparison) posts a focus event and clears it, so one toggle gives at most one
     * announcement.
     */
    private MyBillCategoryDTO pendingExpandDto;

    public static MyBillRegFragment newInstance() { return new MyBillRegFragment(); }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_bill_sub, container, false);

        // 데이터 불러오기
        dbManager = SB_DBManager.getInstance(mContext);
        recyclerView = view.findViewById(R.id.rv_cat_list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // The returned list is changed in place below: the fixed category goes to index 0, so
        // every DB category sits one position later in the adapter.
        List<MyBillCategoryDTO> catList = SB_DBManager.getInstance(mContext).selectMyBillCatOrgList(null, false);
        {
            // Fixed category built in code rather than read from the DB; it carries three org
            // entries, the middle one the family marker subclass, which the bind and click code
            // tell apart by type.
            MyBillCategoryDTO category = new MyBillCategoryDTO(0);
            category.setCatId("1000");
            category.setCatName(CategoryEnum.SKT.getCatName());
            category.addOrgDao(SB_DataManager.makeSKTOrgDao());
            category.addOrgDao(new SKTFamilyOrgDao());
            category.addOrgDao(SB_DataManager.makeSKBOrgDao());
            catList.add(0, category);
        }
        // Every category starts open, so the first bind of each multi-depth row already builds its
        // second-level rows.
        for (MyBillCategoryDTO dto : catList) {
            dto.setOpened(true);
        }
        adapter = new CategoryAdapter(catList);
        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Repeats the list building of onCreateView with fresh DTOs, so any collapsed state is lost
     * and all categories show open again after a reload; notifyDataSetChanged is needed because
     * setItems itself does not notify.
     */
    private void reloadCategories() {
        List<MyBillCategoryDTO> catList =
                SB_DBManager.getInstance(mContext).selectMyBillCatOrgList(null, false);
        MyBillCategoryDTO category = new MyBillCategoryDTO(0);
        category.setCatId("1000");
        category.setCatName(CategoryEnum.SKT.getCatName());
        category.addOrgDao(SB_DataManager.makeSKTOrgDao());
        category.addOrgDao(new SKTFamilyOrgDao());
        category.addOrgDao(SB_DataManager.makeSKBOrgDao());
        catList.add(0, category);
        for (MyBillCategoryDTO dto : catList) {
            dto.setOpened(true);
        }
        adapter.setItems(catList);
        adapter.notifyDataSetChanged();
    }

    /** SKT 가족 청구서 항목을 구분하기 위한 기관 데이터 */
    class SKTFamilyOrgDao extends SB_Data.OrgDao {};
    /**
     * Common base so bindCategoryHolder can take either row kind; only the first-level name text
     * is shared by both layouts.
     */
    abstract class BaseCategoryHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        public BaseCategoryHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_1_depth_cat_name);
        }
    }

    /**
     * Holder for expandable rows; the arrow's selected state mirrors the open flag, and the
     * secondDepthList children persist with the holder and are reused across binds.
     */
    class MultiDepthHolder extends BaseCategoryHolder {

        LinearLayout firstDepthLayout;
        ImageButton arrowButton;
        LinearLayout secondDepthArea;
        LinearLayout secondDepthList;

        public MultiDepthHolder(@NonNull View itemView) {
            super(itemView);
            firstDepthLayout = itemView.findViewById(R.id.ll_1_depth);
            arrowButton = itemView.findViewById(R.id.ib_arrow_up_down);
            secondDepthArea = itemView.findViewById(R.id.ll_2_depth_area);
            secondDepthList = itemView.findViewById(R.id.ll_2_depth_list);
        }
    }

    /**
     * Holder for rows that have a single register button and no second level.
     */
    class SingleDepthHolder extends BaseCategoryHolder {

        TextView regButton;

        public SingleDepthHolder(@NonNull View itemView) {
            super(itemView);
            regButton = itemView.findViewById(R.id.tv_reg);
        }
    }


    /**
     * Acts as its own click listener, so header and register taps share onClick, told apart by
     * view id, with the bound data read back from each view's tag.
     */
    class CategoryAdapter extends RecyclerView.Adapter implements View.OnClickListener{
        private List<MyBillCategoryDTO> items;

        CategoryAdapter(List<MyBillCategoryDTO> catList) {
            this.items = catList;
        }

        /**
         * The DTO's type picks both the layout in createCategoryHolder and the bind method in
         * bindCategoryHolder; types 0 to 5 have bind branches.
         */
        @Override
        public int getItemViewType(int position) {
            return items.get(position).getType();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createCategoryHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            bindCategoryHolder((BaseCategoryHolder) viewHolder, position);
        }

        @Override
        public int getItemCount() {
            return (items != null ? items.size() : 0);
        }

        /**
         * The header tag is always a MyBillCategoryDTO; a register-button tag can be either an
         * OrgDao or a MyBillCategoryDTO, depending on which bind method set it.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_1_depth) {
                toggleCategory((MyBillCategoryDTO) v.getTag());
            } else if (id == R.id.tv_reg) {
                onRegisterClicked(v.getTag());
            }
        }

        /**
         * Does not notify; the caller must refresh the view afterwards, as reloadCategories does.
         */
        public void setItems(List<MyBillCategoryDTO> catList) {
            items = catList;
        }

        /**
         * Matches by identity, not equals, so only the exact DTO instance held in items is found;
         * gives -1 when absent or when items is null.
         */
        public int indexOf(MyBillCategoryDTO category) {
            int index;
            if (items != null) {
                for (index = 0; index < items.size(); ++index) {
                    if (category == items.get(index)) return index;
                }
            }

            return -1;
        }

        @NonNull
        public BaseCategoryHolder createCategoryHolder(@NonNull ViewGroup parent, int viewType) {
            BaseCategoryHolder holder;

            // Types 3, 4 and 5 get the single-button layout; every other value, including 0 to 2
            // and any unknown type, gets the expandable layout. Its header listener is set once
            // here rather than on each bind.
            switch (viewType) {
                case 3:
                case 4:
                case 5: {
                    View item = LayoutInflater.from(mContext).inflate(
                            R.layout.item_my_bill_reg_1_depth_single, parent, false);
                    holder = new SingleDepthHolder(item);
                    break;
                }

                default: {
                    View item = LayoutInflater.from(mContext).inflate(
                            R.layout.item_my_bill_reg_1_depth_multi, parent, false);
                    holder = new MultiDepthHolder(item);

                    MultiDepthHolder multiDepthHolder = (MultiDepthHolder) holder;
                    multiDepthHolder.firstDepthLayout.setOnClickListener(this);
                    break;
                }
            }

            return holder;
        }

        public void bindCategoryHolder(@NonNull BaseCategoryHolder categoryHolder, int position) {
            MyBillCategoryDTO data = items.get(position);

            // The casts below must agree with createCategoryHolder: for example type 2 reaches the
            // default branch there and gets a MultiDepthHolder, which bindSubCatMenu expects. An
            // unknown type binds nothing.
            switch (getItemViewType(position)) {
                case 0: {
                    bindOrgDaoMenu((MultiDepthHolder) categoryHolder, data);
                    break;
                }

                case 1: {
                    bindOrgDaoMenuWithImages((MultiDepthHolder) categoryHolder, data);
                    break;
                }

                case 2: {
                    bindSubCatMenu((MultiDepthHolder) categoryHolder, data);
                    break;
                }

                case 3: {
                    bindSingleOrgRow((SingleDepthHolder) categoryHolder, data);
                    break;
                }

                case 4: {
                    bindTaggedRow((SingleDepthHolder) categoryHolder, data);
                    break;
                }

                case 5: {
                    bindTaggedRowB((SingleDepthHolder) categoryHolder, data);
                    break;
                }

                default: {
                    break;
                }
            }

            CLOG.debug("onBindViewHolder, position:" + position + ", data:" + data);
        }

        /**
         * The header's content description names the action a tap will perform: the close wording
         * while open, the open wording while closed.
         */
        private void bindOrgDaoMenu(MultiDepthHolder categoryHolder, MyBillCategoryDTO categoryDTO) {
            categoryHolder.nameText.setText(categoryDTO.getCatName());

            if (categoryDTO.isOpened()) {
                categoryHolder.nameText.setContentDescription(
                        getString(R.string.desc_format_1depth_menu_close_btn, categoryDTO.getCatName())
                );
            } else {
                categoryHolder.nameText.setContentDescription(
                        getString(R.string.desc_format_1depth_menu_open_btn, categoryDTO.getCatName())
                );
            }

            List<SB_Data.OrgDao> orgDaoList = categoryDTO.getOrgDaoList();
            int totalCnt = orgDaoList.size();
            int childCnt;
            // The tag is read back in onClick and handed to toggleCategory.
            categoryHolder.firstDepthLayout.setTag(categoryDTO);

            // The 300 ms delay lets the rebind finish before the focus event is sent, and clearing
            // the field stops later binds caused by scrolling from repeating the announcement.
            if (pendingExpandDto == categoryDTO) {
                categoryHolder.firstDepthLayout.postDelayed(() -> {
                    announceOrgMenu(categoryHolder);
                }, 300);
                pendingExpandDto = null;
            }
            categoryHolder.arrowButton.setSelected(categoryDTO.isOpened());
            if (categoryDTO.isOpened()) {
                categoryHolder.secondDepthArea.setVisibility(View.VISIBLE);
                LinearLayout secondLayout = categoryHolder.secondDepthList;
                childCnt = secondLayout.getChildCount();

                // 현재 화면의 갯수와 전체 갯수를 비교해서 모자라면 추가, 남으면 삭제
                if (totalCnt != childCnt) {
                    // Because the child views outlive each bind, the count is forced to exactly
                    // totalCnt. With 5 children and 3 orgs, views at index 3 and 4 are removed;
                    // with 1 child and 3 orgs, the loop inflates two more. A do-while is safe here
                    // because this branch is reached only when at least one child is missing.
                    if (childCnt > totalCnt) {
                        secondLayout.removeViews(totalCnt, childCnt - totalCnt);
                    } else if (childCnt < totalCnt)
                        {
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        do {
                            CLOG.debug("onBindComSvcViewHolder, totalCnt:" + totalCnt
                                    + ", childCount:" + secondLayout.getChildCount());
                            inflater.inflate(R.layout.item_my_bill_reg_2_depth_tb, secondLayout, true);
                        } while (secondLayout.getChildCount() < totalCnt);
                    }
                }

                int index;
                for (index = 0; index < totalCnt; ++index) {
                    SB_Data.OrgDao dao = orgDaoList.get(index);
                    // Default logo; it is kept for the family entry and for sub_cat_id "1001", and
                    // any other sub_cat_id switches to the alternate logo.
                    int logoResId = R.drawable.sktelecom_logo;
                    String orgName;

                    View itemView = secondLayout.getChildAt(index);

                    // 가족 청구서에 SKTFamilyOrgDao형태로 데이터를 넣었으므로, 동일 데이터로 구분하여 처리
                    if (dao instanceof SKTFamilyOrgDao) {
                        // The family marker subclass alone gets the family bill label, whatever
                        // its field values are.
                        orgName = getString(R.string.my_bill_family_bill);
                    } else {
                        orgName = getString(R.string.my_bill_bill);

                        if (!"1001".equals(dao.sub_cat_id)) {
                            logoResId = R.drawable.skbroadband_logo;
                        }
                    }

                    ImageView nameIconImage = itemView.findViewById(R.id.iv_logo);
                    nameIconImage.setImageResource(logoResId);

                    // The image description is chosen only from sub_cat_id, separately from the
                    // logo choice: "1002" gets one org name and everything else, including the
                    // family entry, gets the other.
                    if ("1002".equals(dao.sub_cat_id)) {
                        nameIconImage.setContentDescription(OrgEnum.SKB.getOrgName());
                    } else {
                        nameIconImage.setContentDescription(OrgEnum.SKT.getOrgName());
                    }

                    TextView nameTextView = itemView.findViewById(R.id.tv_name);
                    nameTextView.setText(orgName);

                    TextView regButton = itemView.findViewById(R.id.tv_reg);

                    // The family entry is never restyled here; other orgs are restyled only when
                    // rgst_status is "Y", case-insensitive, and otherwise keep whatever style the
                    // layout or an earlier bind left.
                    if (!(dao instanceof SKTFamilyOrgDao) && "Y".equalsIgnoreCase(dao.rgst_status)) {
                        regButton.setBackgroundResource(R.drawable.small_btn_3b98e6);
                        regButton.setText(R.string.my_bill_add);
                        regButton.setContentDescription(getString(R.string.desc_my_bill_add));
                    }

                    // onRegisterClicked receives this OrgDao; for the family subclass it opens the
                    // family join page.
                    regButton.setTag(dao);
                    regButton.setOnClickListener(this);
                }
            } else {
                categoryHolder.secondDepthArea.setVisibility(View.GONE);
            }
        }
        /**
         * Sends the focus event posted after a toggle so accessibility services move to the header
         * again.
         */
        private static void announceOrgMenu(MultiDepthHolder categoryHolder) {
            categoryHolder.firstDepthLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }

        /**
         * Same open, tag, announcement and child-count steps as bindOrgDaoMenu, but with the other
         * second-level layout and with each org's own image and registration state.
         */
        private void bindOrgDaoMenuWithImages(MultiDepthHolder categoryHolder, MyBillCategoryDTO categoryDTO) {
            categoryHolder.nameText.setText(categoryDTO.getCatName());

            if (categoryDTO.isOpened()) {
                categoryHolder.nameText.setContentDescription(
                        getString(R.string.desc_format_1depth_menu_close_btn, categoryDTO.getCatName())
                );
            } else {
                categoryHolder.nameText.setContentDescription(
                        getString(R.string.desc_format_1depth_menu_open_btn, categoryDTO.getCatName())
                );
            }

            List<SB_Data.OrgDao> orgDaoList = categoryDTO.getOrgDaoList();
            final int totalCnt = orgDaoList.size();
            int childCnt;

            categoryHolder.firstDepthLayout.setTag(categoryDTO);
            if (pendingExpandDto == categoryDTO) {
                categoryHolder.firstDepthLayout.postDelayed(() -> {
                    announceOrgImageMenu(categoryHolder);
                }, 300);
                pendingExpandDto = null;
            }
            categoryHolder.arrowButton.setSelected(categoryDTO.isOpened());

            if (categoryDTO.isOpened()) {
                categoryHolder.secondDepthArea.setVisibility(View.VISIBLE);
                LinearLayout secondLayout = categoryHolder.secondDepthList;
                childCnt = secondLayout.getChildCount();

                // 현재 화면의 갯수와 전체 갯수를 비교해서 모자라면 추가, 남으면 삭제
                if (totalCnt != childCnt) {
                    if (childCnt > totalCnt) {
                        secondLayout.removeViews(totalCnt, childCnt - totalCnt);
                    } else if (childCnt < totalCnt) {
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        do {
                            inflater.inflate(R.layout.item_my_bill_reg_2_depth, secondLayout, true);
                        } while(secondLayout.getChildCount() < totalCnt);
                    }
                }

                for (int index = 0; index < totalCnt; ++index) {
                    SB_Data.OrgDao dao = orgDaoList.get(index);

                    View itemView = secondLayout.getChildAt(index);
                    ImageView logo = itemView.findViewById(R.id.iv_logo);
                    TextView nameText = itemView.findViewById(R.id.tv_name);

                    // A null bitmap means no stored image, so the formatted org name is shown as
                    // text instead. Both branches set both visibilities because a reused row may
                    // come from the opposite case.
                    Bitmap bitmap = SB_Util.getImageFromDB(mContext, dao.img_file_url);
                    if (bitmap != null) {
                        logo.setVisibility(View.VISIBLE);
                        nameText.setVisibility(View.GONE);

                        logo.setImageBitmap(bitmap);
                        logo.setContentDescription(getString(R.string.my_bill_name_format, dao.org_name));
                    } else {
                        logo.setVisibility(View.GONE);
                        nameText.setVisibility(View.VISIBLE);

                        nameText.setText(getString(R.string.my_bill_name_format, dao.org_name));
                    }

                    TextView regButton = itemView.findViewById(R.id.tv_reg);
                    // Both states are written here, so a reused row never keeps an earlier org's
                    // button style or description.
                    if ("Y".equalsIgnoreCase(dao.rgst_status)) {
                        regButton.setBackgroundResource(R.drawable.small_btn_21a28e);
                        regButton.setText(R.string.my_bill_unreg);
                        regButton.setContentDescription(getString(R.string.desc_my_bill_unreg));
                    } else {
                        regButton.setBackgroundResource(0);
                        regButton.setText(R.string.my_bill_add);
                        regButton.setContentDescription(null);
                    }

                    regButton.setTag(dao);
                    regButton.setOnClickListener(this);
                }
            } else {
                categoryHolder.secondDepthArea.setVisibility(View.GONE);
            }
        }

        private static void announceOrgImageMenu(MultiDepthHolder categoryHolder) {
            categoryHolder.firstDepthLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }

        /**
         * The second level lists sub-categories rather than orgs, and each button is tagged with
         * its sub-category DTO, for which onRegisterClicked uses the first org.
         */
        private void bindSubCatMenu(MultiDepthHolder categoryHolder, MyBillCategoryDTO categoryDTO) {
            categoryHolder.nameText.setText(categoryDTO.getCatName());

            if (categoryDTO.isOpened()) {
                categoryHolder.nameText.setContentDescription(
                        getString(R.string.desc_format_1depth_menu_close_btn, categoryDTO.getCatName()));
            } else {
                categoryHolder.nameText.setContentDescription(
                        getString(R.string.desc_format_1depth_menu_open_btn, categoryDTO.getCatName()));
            }

            // Read before the open check but used only when the category is open.
            List<MyBillCategoryDTO> subCatList = categoryDTO.getSubCatList();
            categoryHolder.firstDepthLayout.setTag(categoryDTO);

            if (pendingExpandDto == categoryDTO) {
                categoryHolder.firstDepthLayout.postDelayed(() -> {
                    announceSubCatMenu(categoryHolder);
                }, 300);
                pendingExpandDto = null;
            }

            categoryHolder.arrowButton.setSelected(categoryDTO.isOpened());

            if (categoryDTO.isOpened()) {
                categoryHolder.secondDepthArea.setVisibility(View.VISIBLE);
                LinearLayout secondLayout = categoryHolder.secondDepthList;
                final int totalCnt = subCatList.size();
                int childCnt = secondLayout.getChildCount();

                // 현재 화면의 갯수와 전체 갯수를 비교해서 모자라면 추가, 남으면 삭제
                if (totalCnt != childCnt) {
                    if (childCnt > totalCnt) {
                        secondLayout.removeViews(totalCnt, childCnt - totalCnt);
                    } else if (childCnt < totalCnt) {
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        do {
                            inflater.inflate(R.layout.item_my_bill_reg_2_depth, secondLayout, true);
                        } while (secondLayout.getChildCount() < totalCnt);
                    }
                }

                for (int index = 0; index < totalCnt; ++index) {
                    View itemView = secondLayout.getChildAt(index);
                    MyBillCategoryDTO data = subCatList.get(index);
                    ImageView logo = itemView.findViewById(R.id.iv_logo);
                    TextView nameText = itemView.findViewById(R.id.tv_name);

                    // Sub-category rows always show only text; these visibilities are reset
                    // because the row layout is shared with bindOrgDaoMenuWithImages.
                    logo.setVisibility(View.GONE);
                    nameText.setVisibility(View.VISIBLE);
                    nameText.setText(data.getCatName());

                    TextView regButton = itemView.findViewById(R.id.tv_reg);
                    regButton.setTag(data);
                    regButton.setOnClickListener(this);
                }
            } else {
                categoryHolder.secondDepthArea.setVisibility(View.GONE);
            }
        }
        private static void announceSubCatMenu(MultiDepthHolder categoryHolder) {
            categoryHolder.firstDepthLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }

        /**
         * The button state comes from the first org only; a null or empty org list counts as "N"
         * and shows the add style.
         */
        private void bindSingleOrgRow(SingleDepthHolder singleHolder, MyBillCategoryDTO categoryDTO) {
            singleHolder.nameText.setText(categoryDTO.getCatName());
            List<SB_Data.OrgDao> orgDaoList = categoryDTO.getOrgDaoList();

            String regStatus = (orgDaoList != null && orgDaoList.size() > 0) ? orgDaoList.get(0).rgst_status : "N";
            if ("Y".equalsIgnoreCase(regStatus)) {
                singleHolder.regButton.setBackgroundResource(R.drawable.small_btn_21a28e);
                singleHolder.regButton.setText(R.string.my_bill_unreg);
                singleHolder.regButton.setContentDescription(getString(R.string.desc_my_bill_unreg));
            } else {
                singleHolder.regButton.setBackgroundResource(0);
                singleHolder.regButton.setText(R.string.my_bill_add);
                singleHolder.regButton.setContentDescription(null);
            }

            // The whole category is tagged, and onRegisterClicked later takes its first org.
            singleHolder.regButton.setTag(categoryDTO);
            singleHolder.regButton.setOnClickListener(this);
        }

        /**
         * Sets only the name and tag; the button keeps the look given by the item layout.
         */
        private void bindTaggedRow(SingleDepthHolder singleHolder, MyBillCategoryDTO categoryDTO) {
            singleHolder.nameText.setText(categoryDTO.getCatName());
            singleHolder.regButton.setTag(categoryDTO);
            singleHolder.regButton.setOnClickListener(this);
        }

        private void bindTaggedRowB(SingleDepthHolder singleHolder, MyBillCategoryDTO categoryDTO) {
            singleHolder.nameText.setText(categoryDTO.getCatName());
            singleHolder.regButton.setTag(categoryDTO);
            singleHolder.regButton.setOnClickListener(this);
        }

        /**
         * Goes from a button tag to one OrgDao, then from its type, cat_id, sub_cat_id and the
         * grade checks to a single screen, a dialog, or nothing at all.
         */
        private void onRegisterClicked(Object data) {
            SB_Data.OrgDao orgDao = null;
            if (data == null) return;
            // The connectivity check comes before any branch, so no screen or grade dialog appears
            // while offline.
            if(SB_Util.isOffLine(mContext)) {
                NetworkUtils.showCommonNetworkError(getActivity(), null, -1);
                return;
            }

            // For a category tag the first org stands in; an empty list leaves orgDao null and the
            // tap does nothing.
            if (data instanceof MyBillCategoryDTO) {
                List<SB_Data.OrgDao> orgDaoList = ((MyBillCategoryDTO) data).getOrgDaoList();
                if (orgDaoList.size() > 0) orgDao = orgDaoList.get(0);
            } else if (data instanceof SB_Data.OrgDao) {
                orgDao = (SB_Data.OrgDao) data;
            }

            if (orgDao != null) {
                String subCatId = orgDao.sub_cat_id;

                // The family subclass is tested first, so family entries never reach the cat_id
                // switch below.
                if (orgDao instanceof SKTFamilyOrgDao) {
                    // 가족 청구서 등록은 별도로 있으므로 분리
                    SmartbillLinkSBPP_PageConnector.startEbillFamilyJoin(getActivity());
                } else if ("1000".equals(orgDao.cat_id)) {
                    // Within cat_id "1000", only "1001" and "1002" open a join page; any other id
                    // does nothing.
                    switch (subCatId) {
                        case "1001": {
                            SmartbillLinkSBPP_PageConnector.startEbillJoinPageT(getActivity());
                            break;
                        }

                        case "1002": {
                            SmartbillLinkSBPP_PageConnector.startEbillJoinPageB(getActivity());
                            break;
                        }
                    }
                } else {
                    // 등급을 구해서 처리 가능한 경우만 진행함
                    SB_Data.MemberDao member = SB_DataManager.getInstance(mContext).getMemberDao();

                    // 등급 정보가 없으면 처리하지 않음.
                    if (member == null || "N".equals(member.grade)) {
                        // A missing member, or grade "N", stops here with an explanatory dialog.
                        CommonAlertDialog.showOkDialog(mContext, getString(R.string.sb_popup_notjoin_nograde));
                        return;
                    }

                    // subCatId still holds "11" after the swap, so the dispatch below still picks
                    // actType 6 while working with the replacement org; a null replacement ends
                    // silently.
                    if ("11".equals(orgDao.sub_cat_id)) {
                        // 지방세는 별도 기관 정보로 대체하여 처리
                        orgDao = SB_DataManager.getInstance(mContext).getLocalTaxOrg();
                        if(orgDao == null) return;
                    }

                    String memberGrade = member.grade;          // SKT Member Grade
                    String orgGrade = orgDao.grade_yn;      // 기관별 등급

                    // Ineligible grade combinations stop with a dialog before any screen is
                    // opened.
                    if(!isGradeEligible(memberGrade, orgGrade)) {
                        CommonAlertDialog.showOkDialog(mContext, getString(R.string.sb_popup_wrong_billinfo));
                        return;
                    }

                    // An org that needs certified or full grade while the member is associate
                    // grade goes through a confirmation dialog to the name check page instead of a
                    // registration screen.
                    if ((UserCodeEnum.MemberOfCertified.getCode().equalsIgnoreCase(orgGrade) ||
                        UserCodeEnum.MemberOfFull.getCode().equalsIgnoreCase(orgGrade)) &&
                        UserCodeEnum.MemberOfAssociate.getCode().equalsIgnoreCase(memberGrade)) {
                        // Copied into a local because orgDao is reassigned above, and the lambda
                        // can only capture an effectively final variable.
                        SB_Data.OrgDao confirmedDao = orgDao;
                        CommonAlertDialog.showOkCancelDialog(
                                mContext, getString(R.string.sb_popup_title10), getString(R.string.sb_popup_text10),
                                (dialogInterface, result) -> onRegisterConfirmed(confirmedDao, dialogInterface, result));
                    } else {
                        // Maps sub_cat_id to an action: for example "10" gives 2 and opens the
                        // bill web page, "7" gives 4 and opens the gas/water page, "11" gives 6
                        // and opens the local page. Any other id gives 7, which no case in the
                        // switch below handles, so nothing opens.
                        int actType = 0;

                        switch (subCatId) {
                            case "10":
                                actType = 2;
                                break;

                            case "12":
                                actType = 3;
                                break;

                            case "13":
                                actType = 0;
                                break;

                            case "14":
                                actType = 1;
                                break;

                            case "11": {// 지방세
                                actType = 6;
                                break;
                            }

                            case "8":
                                actType = 5;
                                break;

                            case "7":
                                actType = 4;
                                break;

                            default:
                                actType = 7;
                                break;
                        }

                        switch (actType) {
                            case 0:
                            case 1:
                            case 2:
                            case 3: {
                                openBillWebRegister(orgDao);
                                break;
                            }
                            case 4: case 5: {
                                openGasWaterRegister(subCatId);
                                break;
                            }
                            case 6:
                                openLocalRegister(orgDao);
                                break;
                        }
                    }
                }
            }
        }

        /**
         * Only the positive button continues to the name check; any other result leaves the screen
         * as it is.
         */
        private void onRegisterConfirmed(SB_Data.OrgDao orgDao, DialogInterface dialog, int result) {
            if(result == DialogInterface.BUTTON_POSITIVE) {
                openNameCheck(orgDao);
            }
        }

        /**
         * Opens the web registration page with request code 2000, so a RESULT_OK from it reloads
         * the list.
         */
        private void openBillWebRegister(SB_Data.OrgDao orgDao) {
            Intent intent = new Intent(mContext, SB_S0025_RegisterBillWebPage.class);
            intent.putExtra("CUST_CODE",
                    SB_DataManager.getInstance(mContext).getMemberDao().cust_code);
            intent.putExtra("ORG_ID", orgDao.org_id);

            // res_ci_use_cd "S" sends the phone number with one list path; any other value sends
            // the code itself with the other path.
            if(orgDao.res_ci_use_cd.equals("S")) {
                intent.putExtra("MDN", TelephoneUtils.getMdn(mContext));
                intent.putExtra("LINK_URL", "/appBill/getSubOrganizationMyListNew.do");
            } else {
                intent.putExtra("RES_CI_USE_CD", orgDao.res_ci_use_cd);
                intent.putExtra("LINK_URL", "/appBill/getOrganizationCiList.do");
            }

            // Started from the fragment, so the result is delivered to this fragment's
            // onActivityResult.
            startActivityForResult(intent, 2000);
        }

        /**
         * Only sub-categories "8" and "7" open the page: "8" queries the org table by sub_cat_id
         * and passes both the list and its first entry, while "7" takes getWaterOrg and passes a
         * null list.
         */
        private void openGasWaterRegister(String subCatId) {
            ArrayList<SB_Data.OrgDao> orgDaoList = null;
            SB_Data.OrgDao orgDao = null;

            if ("8".equals(subCatId) || "7".equals(subCatId)) {
                if(subCatId.equals("8")) {
                    String qry = "sub_cat_id='" + subCatId + "'";
                    orgDaoList = dbManager.selectOrgTable(qry, null);

                    orgDao = orgDaoList.get(0);
                } else {
                    orgDao = SB_DataManager.getInstance(mContext).getWaterOrg();
                }
                // A missing org stops here before the page starts.
                if(orgDao == null) return;

                Intent intent = new Intent(mContext, SB_S0026_RegisterGasWaterPage.class);
                intent.putExtra("ORG_DATA", orgDao);
                intent.putParcelableArrayListExtra("ORG_LIST", orgDaoList);
                startActivityForResult(intent, 2000);
            }
        }

        /**
         * The stored term-agreement flag, false when unset, picks between the local registration
         * page and the terms page; both get the same org and request code 2000.
         */
        private void openLocalRegister(SB_Data.OrgDao orgDao) {
            boolean isAgreeLocalTerm = SB_SharedPrefManager
                    .getInstance(mContext)
                    .getSharedValueByBoolean("SP_KEY_OF_IS_AGREE_LOCAL_TERM", false);

            Intent intent;
            if (isAgreeLocalTerm) {
                intent = new Intent(mContext, SB_S0027_RegisterLocalPage.class);
                intent.putExtra("ORG_DATA", orgDao);
                startActivityForResult(intent, 2000);
            } else {
                intent = new Intent(mContext, SB_S0028_RegisterDReceiptTermPage.class);
                intent.putExtra("ORG_DATA", orgDao);
                startActivityForResult(intent, 2000);
            }
        }

        /**
         * True only when the member grade is associate or certified and the org grade is
         * associate, certified or full, compared case-insensitively. A null grade fails because
         * equalsIgnoreCase(null) returns false; a member with full grade also fails this check.
         */
        private boolean isGradeEligible(String memberGrade, String orgGrade) {
            return (UserCodeEnum.MemberOfAssociate.getCode().equalsIgnoreCase(memberGrade)
                    || UserCodeEnum.MemberOfCertified.getCode().equalsIgnoreCase(memberGrade)) &&
                (UserCodeEnum.MemberOfAssociate.getCode().equalsIgnoreCase(orgGrade)
                    || UserCodeEnum.MemberOfCertified.getCode().equalsIgnoreCase(orgGrade)
                    || UserCodeEnum.MemberOfFull.getCode().equalsIgnoreCase(orgGrade));
        }

        /**
         * Started with startActivity rather than for a result, so finishing the name check does
         * not trigger a reload.
         */
        public void openNameCheck(SB_Data.OrgDao orgDao) {
            Intent intent = new Intent(mContext, SB_S0013_NameCheckPage.class);
            intent.putExtra("CERT_TYPE", "R");
            intent.putExtra("ORG_ID", orgDao.org_id);
            intent.putExtra("LINK_URL", orgDao.link_url);
            intent.putExtra("APPLY_GRADE", orgDao.grade_yn);
            intent.putExtra("RES_CI_USE_CD", orgDao.res_ci_use_cd);
            intent.putExtra("ORG_DATA", orgDao);
            intent.putExtra("ALLOW_BACK_KEY", true);
            intent.putExtra("TITLE", "명의인증");
            startActivity(intent);
        }

        /**
         * Flips the open flag, rebinds just that row, and marks it for the accessibility
         * announcement.
         */
        private void toggleCategory(MyBillCategoryDTO categoryDTO) {
            categoryDTO.setOpened(!categoryDTO.isOpened());
            notifyItemChanged(indexOf(categoryDTO));
            // Set after notifyItemChanged because the rebind happens on a later layout pass and
            // reads the field there.
            pendingExpandDto = categoryDTO;
        }
    }

    /**
     **********************************************************************************************
     * Activity 리턴 결과 처리
     **********************************************************************************************
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs the request code, result code and intent before dispatch.
        CLOG.debug(">> onActivityResult()");
        CLOG.debug("++ requestCode : [%s]", requestCode);
        CLOG.debug("++ resultCode : [%s]", resultCode);
        CLOG.debug("++ data : [%s]", data);

        // Only request code 2000 with RESULT_OK reloads; a cancelled result or any other code
        // leaves the list unchanged.
        switch (requestCode) {
            case 2000: {
                if (resultCode == Activity.RESULT_OK) {
                    reloadCategories();
                }
            }
        }
    }
}
