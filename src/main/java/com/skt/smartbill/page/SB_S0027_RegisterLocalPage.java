/*
 * Shows one organisation's local bill guides as a grouped list with two tabs: bills that can be
 * applied for (appCanCode "A") and bills already applied for that can be cancelled ("C").
 * onLoadWindow binds the page, and then initialize and installEvent run before the first list
 * request. onEventFromProtocol copies the response into billList and pushes a copy to the adapter,
 * which draws a header, one row per bill and a footer. Depth-2 checkbox clicks keep every checked
 * bill on one LT_MERGE_YN value, recorded in mergeYn, and that value decides whether the request
 * button does anything. The checked bills and billParam are bundled for
 * SB_S0025_RegisterBillWebPage under request code 2000, and onActivityResult then refetches the
 * current tab.
 */
package com.skt.smartbill.page;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubblePopupHelper;
import com.skt.smartbill.R;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.IBillProtocolDao;
import com.skt.smartbill.data.dao.SB_Data.OrgDao;
import com.skt.smartbill.data.dao.SB_Data.localBillDao;
import com.skt.smartbill.data.dao.SB_Data.localBillParamDao;
import com.skt.smartbill.data.dao.SB_ProtocolDao.ResponseDao;
import com.skt.smartbill.databinding.ListItemSbS0027LocalListDepth1Binding;
import com.skt.smartbill.databinding.ListItemSbS0027LocalListDepth2Binding;
import com.skt.smartbill.databinding.ListItemSbS0027LocalListDepth3Binding;
import com.skt.smartbill.databinding.PageSbS0027RegisterLocalBinding;
import com.skt.smartbill.databinding.ViewLocalBillRecyclerFooterBinding;
import com.skt.smartbill.databinding.ViewLocalRecyclerHeaderBinding;
import com.skt.smartbill.databinding.ViewLocalTooltipCloseBinding;
import com.skt.smartbill.databinding.ViewLocalTooltipRegistBinding;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;

import java.util.ArrayList;
import java.util.List;

public class SB_S0027_RegisterLocalPage extends SideMenuPage implements OnProtocolListener, BasePopupLayout.OnPopupListener {

    /**
     * Binding of the page layout; header-row code reaches it through
     * SB_S0027_RegisterLocalPage.this.binding to recolour the request button.
     */
    PageSbS0027RegisterLocalBinding binding;
    LinearLayoutManager layoutManager;
    localBillListAdapter adapter;
    /**
     * Master list of bills from the last response. The adapter keeps its own copy of the list, so
     * each change here must be followed by adapter.setItemList and notifyDataSetChanged. The
     * element objects are shared, so an isChecked change on an item is seen by both lists at once.
     */
    List<localBillDao> billList = new ArrayList<localBillDao>();
    /**
     * Set only in onBindViewHolder when position 0 is bound, and it is null until then.
     * onEventFromProtocol, onResume and the popup handler all reach the header views through it.
     */
    localBillListAdapter.HeaderHolder headerHolder;
    /**
     * Request parameters taken from the last non-empty response, with VIEW_TYPE and WORK_TYPE
     * overwritten. They are forwarded unchanged to the web page as BILL_PARAM.
     */
    localBillParamDao billParam;
    OrgDao orgData;
    /**
     * Current tab. selectTabRegist sets it to "A" and selectTabClose sets it to "C". It changes
     * which statuses are selectable, which URL is chosen and which header controls are shown.
     */
    String appCanCode = "A";
    /**
     * Selection state. "Y" or "N" is the LT_MERGE_YN value shared by the checked bills. "NULL"
     * means nothing usable is selected, and the request button then returns at once.
     */
    String mergeYn = "NULL"; //NULL, Y, N

    SB_DataManager dataManager      = null;
    SB_NetworkManager networkManager  = null;
    SB_SharedPrefManager sharedPrefManager  = null;

    /**
     * Request codes handed to SB_ButtonPopup and passed back to onEventFromPopup to tell the
     * popups apart. Only allCheckPopupId and closePopupId have branches there.
     */
    private final int errorPopupId = 102;
    private final int allCheckPopupId = 101;
    private final int mergeWarnPopupId = 103;
    private final int closePopupId = 104;

    /**
     * Set by onPause and consumed by onResume, so the tab is reselected only when the page comes
     * back, not on its first resume.
     */
    private boolean paused = false;
    /**
     * RGST_STATUS codes, compared case-insensitively in isEnabled and in the depth-2 bind branch,
     * which must stay in step with each other.
     */
    final private String statusCodeN    = "N";
    final private String statusCodeW    = "W";
    final private String statusCodeR    = "R";
    final private String statusCodeS    = "S";
    final private String statusCodeF    = "F";
    final private String statusCodeE    = "E";
    final private String statusCodeD    = "D";
    final private String statusCodeC    = "C";
    final private String statusCodeX    = "X";

    @Override
    protected void onLoadWindow() {
        super.onLoadWindow();

        // The layout is inflated without a parent and then bound, so binding.getRoot() is the view
        // given to setContentView.
        View view = getLayoutInflater().inflate(R.layout.page_sb_s0027_register_local, null, false);
        binding = DataBindingUtil.bind(view);
        setContentView(view);
        binding.titleBar.setTitle(getString(R.string.sb_common_title_bill_regist));
        // Organisation chosen on the previous page. Its org_name, img_file_url and org_code are
        // read throughout, and it is sent with every list request.
        orgData = getIntent().getParcelableExtra("ORG_DATA");

        // initialize must run before installEvent and before the request below, because both
        // depend on the managers and the adapter it creates.
        try {
            initialize();
            installEvent();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a member the list is never requested, so only the header and footer rows are
        // drawn.
        if (dataManager.getMemberDao() != null) {
            showLoading();
            try {
                // The reply arrives in onEventFromProtocol, which also calls dismissLoading. Only
                // a request that throws here dismisses the loading view at this point.
                networkManager.requestGetLocalBillList(this, orgData);
            } catch (Exception e) {
                e.printStackTrace();
                CLOG.error(e);
                dismissLoading();
            }
        }
    }

    @Override
    public void initialize() {
        // Manager singletons and the adapter are created here. The adapter starts with a copy of
        // the still-empty billList.
        dataManager = SB_DataManager.getInstance(this);
        networkManager  = SB_NetworkManager.getInstance(this);
        sharedPrefManager = SB_SharedPrefManager.getInstance(this);
        layoutManager           = new LinearLayoutManager(this);
        binding.localRecycler.setLayoutManager(layoutManager);
        adapter = new localBillListAdapter();
        adapter.setItemList(billList);
        binding.localRecycler.setAdapter(adapter);
    }

    @Override
    public void installEvent() {
        // Request button. Its action depends on mergeYn and appCanCode, which the row and header
        // handlers keep up to date.
        binding.localRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no usable selection the click is ignored, even though the button stays
                // clickable.
                if("NULL".equalsIgnoreCase(mergeYn))
                    return;
                else if("C".equalsIgnoreCase(appCanCode)){
                    SB_ButtonPopup popup = new SB_ButtonPopup(SB_S0027_RegisterLocalPage.this, SB_S0027_RegisterLocalPage.this, closePopupId);
                    popup.setCancelable(false);
                    popup.setTitle(getString(R.string.sb_will_title));
                    popup.setContentText(getString(R.string.sb_s0027_close_popup));
                    popup.setButtonText(getString(R.string.sb_common_confirm), getString(R.string.sb_common_cancel));
                    popup.show();
                    return;
                }else {
                    // Only items whose isChecked is true are sent, in list order. Rows that are
                    // merely drawn checked because of their status are not included.
                    ArrayList<localBillDao> selectedBillList = new ArrayList<localBillDao>();
                    for (localBillDao item : billList) {
                        if (item.isChecked)
                            selectedBillList.add(item);
                    }
                    String linkUrl = "";
                    // Registration tab: merge-Y selections go to the new-info select page and
                    // merge-N selections go to the check view. The C tab has already returned
                    // above, so the final else covers any other appCanCode value.
                    if("A".equalsIgnoreCase(appCanCode)) {
                        if ("Y".equalsIgnoreCase(mergeYn))
                            linkUrl = "/appBill/doOrganizationRegistNewInfoSelect.do?";
                        else
                            linkUrl = "/appBill/doOrganizationRgstCkView.do?";
                    } else
                        linkUrl = "/appBill/doOrganizationRegist.do?";

                    // Keys read by SB_S0025_RegisterBillWebPage. Code 2000 is matched in
                    // onActivityResult to trigger the refetch.
                    Bundle bundle = new Bundle();
                    bundle.putString("LINK_URL", linkUrl);
                    bundle.putString("IS_MERGE_YN", mergeYn);
                    bundle.putString("APP_CAN_CODE", appCanCode);
                    bundle.putParcelableArrayList("BILL_LIST", selectedBillList);
                    bundle.putParcelable("BILL_PARAM", billParam);
                    showForResult(SB_S0025_RegisterBillWebPage.class, bundle, 2000);
                }
            }
        });
    }

    @Override
    public void onEventFromProtocol(ResponseDao response) {
        try {
            // The list is cleared before the response is checked, so a null or failed response
            // leaves billList empty.
            billList.clear();
            // A missing response becomes an exception, so the catch below logs it and shows the
            // generic error popup.
            if (response == null)
                throw new Exception("##### 프로토콜 연동 미응답 #####");

            // The open-bill response fills the registration tab and the closed-bill response fills
            // the cancel tab. Any other response type leaves billList empty and changes no views.
            if (response instanceof IBillProtocolDao.GetLocalBillList.ResponseGetLocalBillList) {
                headerHolder.binding.noItemRoot.setVisibility(View.GONE);
                headerHolder.binding.localHeaderDesc.setVisibility(View.VISIBLE);

                // For one fixed org_code the select-all box, its notice and the tooltip are
                // hidden. Every other organisation shows them.
                if(!TextUtils.isEmpty(orgData.org_code) && orgData.org_code.equalsIgnoreCase("B4V2FFHNOH")){
                    headerHolder.binding.localHeaderCheckAll.setVisibility(View.GONE);
                    headerHolder.binding.localHeaderAllNoti.setVisibility(View.GONE);
                    headerHolder.binding.localHeaderTooltip.setVisibility(View.GONE);
                }else{
                    headerHolder.binding.localHeaderCheckAll.setVisibility(View.VISIBLE);
                    headerHolder.binding.localHeaderAllNoti.setVisibility(View.VISIBLE);
                    headerHolder.binding.localHeaderTooltip.setVisibility(View.VISIBLE);
                }

                // At least one bill is needed before the list is copied and billParam is replaced.
                // With zero bills the no-item view is shown instead.
                if (((IBillProtocolDao.GetLocalBillList.ResponseGetLocalBillList) response).listBill != null
                        && ((IBillProtocolDao.GetLocalBillList.ResponseGetLocalBillList) response).listBill.size() >= 1){
                    billList.addAll(((IBillProtocolDao.GetLocalBillList.ResponseGetLocalBillList) response).listBill);
                    adapter.setItemList(billList);
                    adapter.notifyDataSetChanged();

                    // VIEW_TYPE and WORK_TYPE are overwritten on the response object before it is
                    // stored and later sent as BILL_PARAM.
                    billParam = ((IBillProtocolDao.GetLocalBillList.ResponseGetLocalBillList) response).localParam;
                    billParam.VIEW_TYPE = "I";
                    billParam.WORK_TYPE = "R";
                }else{
                    adapter.setItemList(billList);
                    adapter.notifyDataSetChanged();
                    headerHolder.binding.noItemRoot.setVisibility(View.VISIBLE);
                    headerHolder.binding.localHeaderDesc.setVisibility(View.GONE);
                }

            } else if (response instanceof IBillProtocolDao.GetLocalCloseBillList.ResponseGetLocalCloseBillList) {
                if (((IBillProtocolDao.GetLocalCloseBillList.ResponseGetLocalCloseBillList) response).listBill != null
                        && ((IBillProtocolDao.GetLocalCloseBillList.ResponseGetLocalCloseBillList) response).listBill.size() >= 1) {
                    billList.addAll(((IBillProtocolDao.GetLocalCloseBillList.ResponseGetLocalCloseBillList) response).listBill);
                    headerHolder.binding.noItemRoot.setVisibility(View.GONE);
                    headerHolder.binding.localHeaderDesc.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(orgData.org_code) && orgData.org_code.equalsIgnoreCase("B4V2FFHNOH")){
                        headerHolder.binding.localHeaderCheckAll.setVisibility(View.GONE);
                        headerHolder.binding.localHeaderAllNoti.setVisibility(View.GONE);
                        headerHolder.binding.localHeaderTooltip.setVisibility(View.GONE);
                    }else{
                        headerHolder.binding.localHeaderCheckAll.setVisibility(View.VISIBLE);
                        headerHolder.binding.localHeaderAllNoti.setVisibility(View.VISIBLE);
                        headerHolder.binding.localHeaderTooltip.setVisibility(View.VISIBLE);
                    }
                    adapter.setItemList(billList);
                    adapter.notifyDataSetChanged();
                    billParam = ((IBillProtocolDao.GetLocalCloseBillList.ResponseGetLocalCloseBillList) response).localParam;
                    billParam.VIEW_TYPE = "I";
                    billParam.WORK_TYPE = "R";
                }else{
                    adapter.setItemList(billList);
                    adapter.notifyDataSetChanged();
                    headerHolder.binding.noItemRoot.setVisibility(View.VISIBLE);
                    headerHolder.binding.localHeaderDesc.setVisibility(View.GONE);
                    headerHolder.binding.localHeaderCheckAll.setVisibility(View.GONE);
                    headerHolder.binding.localHeaderAllNoti.setVisibility(View.GONE);
                    headerHolder.binding.localHeaderTooltip.setVisibility(View.GONE);
                }

            }

        } catch (Exception e) {
            // Every failure in this method, including the null-response exception, ends here. The
            // exception is logged, loading is dismissed and the fixed error popup is shown.
            CLOG.error(e);
            dismissLoading();
            showErrorPopup(e);
        }

        // Runs after both the success and the failure path, so on failure dismissLoading is called
        // twice.
        dismissLoading();
    }

    /**
     * Shows a fixed error text with one confirm button, whatever the exception was. Any exception
     * raised while building the popup is swallowed.
     */
    private void showErrorPopup(Exception e) {
        try{
            // onEventFromPopup has no branch for errorPopupId, so pressing its button triggers
            // nothing on this page.
            SB_ButtonPopup popup = new SB_ButtonPopup(this, this, errorPopupId);
            popup.setCancelable(false);
            popup.setTitle(getString(R.string.sb_will_title));
            popup.setContentText(getString(R.string.sb_popup_text61));
            popup.setButtonText(getString(R.string.sb_common_confirm));
            popup.show();
        }catch(Exception ex) {}
    }

    @Override
    public void onEventFromPopup(String action, int requestCode) {
        // Answer to the select-all confirmation, which is opened only on the registration tab when
        // the header box becomes checked.
        if (requestCode == allCheckPopupId) {
            // POPUP_BUTTON_1 is the first button, labelled confirm by setButtonText(confirm,
            // cancel) where the popup is built.
            if (action.equals("POPUP_BUTTON_1")) {
                // When the current selection is merge-Y bills, select-all is refused by unchecking
                // the header box, and the existing selection and mergeYn stay as they were.
                if(mergeYn.equalsIgnoreCase("Y")){
                    headerHolder.binding.localHeaderCheckAll.setChecked(false);
                }else {
                    // Only SIDO_DEPTH "2" rows take part. Enabled "N" items follow the header box,
                    // and the rest get the opposite value. After a confirm, with the header box
                    // checked, every enabled "N" item ends up checked and every other item unchecked.
                    for(int i = 0 ; i < billList.size() ; i++){
                        localBillDao item = billList.get(i);
                        if ("2".equalsIgnoreCase(item.SIDO_DEPTH)) {
                            // Example with three depth-2 rows: a bill with (N, status N) becomes
                            // checked; a bill with (N, status W) is not enabled and becomes
                            // unchecked; a bill with (Y, status N) becomes unchecked. The result
                            // is mergeYn "N" with only the first bill selected.
                            if ("N".equalsIgnoreCase(item.LT_MERGE_YN) && isEnabled(item)) {
                                item.isChecked = headerHolder.binding.localHeaderCheckAll.isChecked();
                                billList.set(i, item);
                            } else {
                                item.isChecked = !headerHolder.binding.localHeaderCheckAll.isChecked();
                                billList.set(i, item);
                            }
                        }
                    }
                    adapter.setItemList(billList);
                    adapter.notifyDataSetChanged();
                    // The selection is now merge-N, so mergeYn becomes "N" and the request button
                    // turns red with white text to show it is active.
                    mergeYn = "N";
                    binding.localRequest.setBackgroundColor(Color.parseColor("#E71A45"));
                    binding.localRequest.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }else{
                // Cancel flips the header box back, because the click that opened the popup had
                // already toggled it.
                headerHolder.binding.localHeaderCheckAll.setChecked(!headerHolder.binding.localHeaderCheckAll.isChecked());
            }
        } else if(requestCode == closePopupId){
            if (action.equals("POPUP_BUTTON_1")) {
                ArrayList<localBillDao> selectedBillList = new ArrayList<localBillDao>();
                for (localBillDao item : billList) {
                    if (item.isChecked)
                        selectedBillList.add(item);
                }
                String linkUrl = "";
                if("A".equalsIgnoreCase(appCanCode)) {
                    if ("Y".equalsIgnoreCase(mergeYn))
                        linkUrl = "/appBill/doOrganizationRegistNewInfoSelect.do?";
                    else
                        linkUrl = "/appBill/doOrganizationRgstCkView.do?";
                } else {
                    // On the cancel tab, merge-Y selections go to the sub-organisation cancel page
                    // and everything else goes to the check view.
                    if("Y".equalsIgnoreCase(mergeYn))
                        linkUrl = "/appBill/doSubOrganizationCancelNewLt.do?";
                    else
                        linkUrl = "/appBill/doOrganizationRgstCkView.do?";
                }

                Bundle bundle = new Bundle();
                bundle.putString("LINK_URL", linkUrl);
                bundle.putString("IS_MERGE_YN", mergeYn);
                bundle.putString("APP_CAN_CODE", appCanCode);
                bundle.putParcelableArrayList("BILL_LIST", selectedBillList);
                bundle.putParcelable("BILL_PARAM", billParam);
                showForResult(SB_S0025_RegisterBillWebPage.class, bundle, 2000);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The current tab's list is refetched whatever the resultCode is, as long
        // as a member is present.
        if(requestCode == 2000){
            if(dataManager.getMemberDao() != null) {
                showLoading();
                try {
                    // Picks the endpoint that matches the tab the user returned to, so the same
                    // tab is redrawn.
                    if ("C".equalsIgnoreCase(appCanCode))
                        networkManager.requestGetLocalCloseBillList(this, orgData);
                    else
                        networkManager.requestGetLocalBillList(this, orgData);
                } catch (Exception e) {
                    // A request that throws only dismisses the loading view. No error popup is
                    // shown on this path.
                    CLOG.error(e);
                    dismissLoading();
                }
            }
        }
    }

    /**
     * Tells whether a bill counts as selectable, using the same table as the depth-2 bind branch.
     * N is always selectable, and W, R, E and D never are. S and X are selectable only off the
     * registration tab, and F and C only on it. Any other value, including a null RGST_STATUS
     * (equalsIgnoreCase(null) is false), counts as selectable.
     */
    public boolean isEnabled(localBillDao item){
        if (statusCodeN.equalsIgnoreCase(item.RGST_STATUS)) {
            return true;
        } else if (statusCodeW.equalsIgnoreCase(item.RGST_STATUS)) {
            return false;
        } else if (statusCodeR.equalsIgnoreCase(item.RGST_STATUS)) {
            return false;
        } else if (statusCodeS.equalsIgnoreCase(item.RGST_STATUS)) {
            if("A".equalsIgnoreCase(appCanCode)){ return false; } else { return true; }
        } else if (statusCodeF.equalsIgnoreCase(item.RGST_STATUS)) {
            if("A".equalsIgnoreCase(appCanCode)) { return true; } else { return false; }
        } else if (statusCodeE.equalsIgnoreCase(item.RGST_STATUS)) {
            return false;
        } else if (statusCodeD.equalsIgnoreCase(item.RGST_STATUS)) {
            return false;
        } else if (statusCodeC.equalsIgnoreCase(item.RGST_STATUS)) {
            if("A".equalsIgnoreCase(appCanCode)) { return true; } else { return false; }
        } else if (statusCodeX.equalsIgnoreCase(item.RGST_STATUS)) {
            if("A".equalsIgnoreCase(appCanCode)) { return false; } else { return true; }
        } else {
            return true;
        }
    }

    /**
     * On the registration tab it returns true only for status N or the literal text "null"; on
     * other tabs it returns true for every other status. A real null RGST_STATUS falls to the else
     * branch, so it gives false on tab A and true on tab C.
     */
    public boolean isShow(localBillDao item){
        if (statusCodeN.equalsIgnoreCase(item.RGST_STATUS) || "null".equalsIgnoreCase(item.RGST_STATUS)) {
            if("A".equalsIgnoreCase(appCanCode)) { return true; } else { return false; }
        } else {
            if("A".equalsIgnoreCase(appCanCode)) { return false; } else { return true; }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the page reselects the current tab, which refetches the list, greys the
        // button and unchecks the header box. mergeYn is reset to match the empty selection.
        // Returning from the web page runs onActivityResult before onResume, so that case issues
        // two list requests. headerHolder must already be bound by then.
        if(paused) {
            paused = false;
            if (appCanCode.equalsIgnoreCase("A")) {
                headerHolder.selectTabRegist();
                mergeYn = "NULL";
            } else {
                headerHolder.selectTabClose();
                mergeYn = "NULL";
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks that the page went to the background, so onResume knows to redraw the current tab.
        paused = true;
    }

    /**
     * Adapter positions: 0 is the header, 1 to items.size() map to items index position minus 1,
     * and items.size()+1 is the footer. With 3 bills, getItemCount is 5 and position 4 is the
     * footer.
     */
    public class localBillListAdapter extends RecyclerView.Adapter{
        List<localBillDao> items = new ArrayList<localBillDao>();
        /**
         * View-type ids used by getItemViewType and onCreateViewHolder. Any id not listed there is
         * created as a depth-1 row.
         */
        int typeHeader = 1;
        int typeDepth1 = 2;
        int typeDepth2 = 3;
        int typeDepth3 = 4;
        int typeFooter = 5;

        /**
         * Replaces the adapter's list with the elements of the given list. Callers still have to
         * call notifyDataSetChanged themselves.
         */
        public void setItemList(List<localBillDao> list){
            items.clear();
            items.addAll(list);
        }

        /**
         * Header row holding the organisation title, the two tab buttons, the select-all box and
         * the tooltip. Every click listener is attached once, when the holder is created.
         */
        public class HeaderHolder extends RecyclerView.ViewHolder{
            ViewLocalRecyclerHeaderBinding binding;
            public HeaderHolder(ViewLocalRecyclerHeaderBinding binding) {
                super(binding.getRoot());
                this.binding = binding;

                // The call-number button opens CustomerCenterPage and, when the device is online,
                // sends a stats request with code "230".
                this.binding.localHeaderTitle.billTitleCallNum.setContentDescription(getString(R.string.desc_move_to_customer_center));
                this.binding.localHeaderTitle.billTitleCallNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), CustomerCenterPage.class);
                        startActivity(intent);
                        if (!SB_Util.isOffLine(getApplicationContext())) {
                            networkManager.new requestGetStats().execute("230");
                        }
                    }
                });

                // Select-all acts only on the registration tab. Checking it asks for confirmation,
                // and the marking happens in onEventFromPopup. Unchecking it clears every
                // SIDO_DEPTH "2" bill at once.
                this.binding.localHeaderCheckAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(appCanCode.equalsIgnoreCase("A")) {
                            if (binding.localHeaderCheckAll.isChecked()) {
                                SB_ButtonPopup popup = new SB_ButtonPopup(SB_S0027_RegisterLocalPage.this, SB_S0027_RegisterLocalPage.this, allCheckPopupId);
                                popup.setTitle(R.string.tb_bill_list_select_all);
                                popup.setContentText(getString(R.string.sb_s0027_allcheck_noti));
                                popup.setButtonText(getString(R.string.sb_common_confirm), getString(R.string.sb_common_cancel));
                                popup.show();
                            } else {
                                for (int i = 0; i < billList.size(); i++) {
                                    localBillDao item = billList.get(i);
                                    if ("2".equalsIgnoreCase(item.SIDO_DEPTH)) {
                                        // Both branches set false, so every depth-2 bill ends
                                        // unchecked whatever its LT_MERGE_YN.
                                        if ("N".equalsIgnoreCase(item.LT_MERGE_YN)) {
                                            item.isChecked = false;
                                            billList.set(i, item);
                                        } else {
                                            item.isChecked = false;
                                            billList.set(i, item);
                                        }
                                    }
                                }
                                adapter.setItemList(billList);
                                adapter.notifyDataSetChanged();
                                // With nothing selected, mergeYn returns to "NULL" and the button
                                // goes grey, which disables the request action.
                                mergeYn = "NULL";
                                SB_S0027_RegisterLocalPage.this.binding.localRequest.setBackgroundColor(Color.parseColor("#dddddd"));
                                SB_S0027_RegisterLocalPage.this.binding.localRequest.setTextColor(Color.parseColor("#666666"));
                            }
                        }
                    }
                });

                // Shows the tooltip for the current tab as a bubble below the icon. The icon
                // switches to its active image and goes back to the default image when the bubble
                // closes.
                this.binding.localHeaderTooltip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        binding.localHeaderTooltip.setImageResource(R.drawable.icon_c_tootip_active_30x30);
                        if(appCanCode.equalsIgnoreCase("A")) {
                            ViewLocalTooltipRegistBinding binding1 = DataBindingUtil.inflate(getLayoutInflater(), R.layout.view_local_tooltip_regist, null, false);
                            final PopupWindow tooltipWindow = BubblePopupHelper.create(SB_S0027_RegisterLocalPage.this, binding1.tooltipRoot);
                            // Only the registration tooltip is made focusable. The cancel-tab
                            // tooltip below skips this call.
                            tooltipWindow.setFocusable(true);
                            int[] location = new int[2];
                            v.getLocationInWindow(location);
                            binding1.tooltipRoot.setArrowDirection(ArrowDirection.TOP);
                            tooltipWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    binding.localHeaderTooltip.setImageResource(R.drawable.icon_c_tootip_default_30x30);
                                }
                            });
                            // Gravity 0 (no gravity) places the bubble at window coordinates: x is
                            // the icon's left edge minus 13 dp, and y is the icon's bottom. With
                            // the icon at (300, 500), a height of 90 and 13 dp converted to 39 px,
                            // the bubble goes to (261, 590).
                            tooltipWindow.showAtLocation(v, 0, location[0] - SB_Util.DPtoPX(SB_S0027_RegisterLocalPage.this, 13f), v.getHeight() + location[1]);
                            binding1.tooltipClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tooltipWindow.dismiss();
                                }
                            });
                            Runnable task = new Runnable() {
                                public void run() {
                                    // 톡백 닫기 눌러달라고 포커싱주는 부분, 길이(초)
                                    binding1.tooltipClose.sendAccessibilityEvent(8);
                                }
                            };
                            // After one second the close button gets event type 8, which is
                            // AccessibilityEvent.TYPE_VIEW_FOCUSED, so a screen reader lands on
                            // it.
                            binding1.tooltipClose.postDelayed(task, 1000);
                        } else {
                            ViewLocalTooltipCloseBinding binding2 = DataBindingUtil.inflate(getLayoutInflater(), R.layout.view_local_tooltip_close, null, false);
                            final PopupWindow tooltipWindow = BubblePopupHelper.create(SB_S0027_RegisterLocalPage.this, binding2.tooltipRoot);
                            int[] location = new int[2];
                            v.getLocationInWindow(location);
                            binding2.tooltipRoot.setArrowDirection(ArrowDirection.TOP);
                            tooltipWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    binding.localHeaderTooltip.setImageResource(R.drawable.icon_c_tootip_default_30x30);
                                }
                            });
                            tooltipWindow.showAtLocation(v, 0, location[0] - SB_Util.DPtoPX(SB_S0027_RegisterLocalPage.this, 13f), v.getHeight() + location[1]);
                            binding2.tooltipClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tooltipWindow.dismiss();
                                }
                            });
                            Runnable task = new Runnable() {
                                public void run() {
                                    // 톡백 닫기 눌러달라고 포커싱주는 부분, 길이(초)
                                    binding2.tooltipClose.sendAccessibilityEvent(8);
                                }
                            };
                            binding2.tooltipClose.postDelayed(task, 1000);
                        }
                    }
                });

                // The tab buttons call the same methods that onResume uses to redraw a tab.
                this.binding.localHeaderRegist.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectTabRegist();
                    }
                });

                this.binding.localHeaderClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectTabClose();
                    }
                });
            }

            /**
             * appCanCode is set first, so the list rebinding and isEnabled checks use the new tab.
             * The method then restyles both tab buttons, refetches the open-bill list and resets
             * the button and header box.
             */
            public void selectTabRegist(){
                appCanCode = "A";
                binding.localHeaderRegist.setTextColor(Color.parseColor("#FFE71A45"));
                binding.localHeaderRegist.setBackgroundResource(R.drawable.border_select_box_red);
                binding.localHeaderRegist.setTypeface(null, Typeface.BOLD);
                binding.localHeaderRegist.setContentDescription("선택됨, 신청 가능한 요금안내서,버튼");
                binding.localHeaderDesc.setText(R.string.sb_s0027_possible_bill);

                binding.localHeaderClose.setTextColor(Color.parseColor("#888888"));
                binding.localHeaderClose.setBackgroundResource(R.drawable.border_select_right_box_gray);
                binding.localHeaderClose.setTypeface(null, Typeface.NORMAL);
                binding.localHeaderClose.setContentDescription("선택안됨, 내가 신청한 요금안내서,버튼");

                // The red background set here is overwritten by grey at the end of the method.
                // After a tab switch the button therefore shows grey until a selection turns it
                // red.
                SB_S0027_RegisterLocalPage.this.binding.localRequest.setBackgroundColor(Color.parseColor("#FFE71A45"));
                SB_S0027_RegisterLocalPage.this.binding.localRequest.setText("신청하기");

                // The list is only refetched when a member is present. Otherwise the previous rows
                // stay on screen under the new tab styling.
                if(dataManager.getMemberDao() != null) {
                    showLoading();
                    try {
                        networkManager.requestGetLocalBillList(SB_S0027_RegisterLocalPage.this, orgData);
                    } catch (Exception e) {
                        CLOG.error(e);
                        dismissLoading();
                    }
                }

                SB_S0027_RegisterLocalPage.this.binding.localRequest.setBackgroundColor(Color.parseColor("#dddddd"));
                SB_S0027_RegisterLocalPage.this.binding.localRequest.setTextColor(Color.parseColor("#666666"));
                binding.localHeaderCheckAll.setChecked(false);
            }

            /**
             * Same steps as selectTabRegist for the cancel tab, requesting the closed-bill list
             * and labelling the button for cancellation. The header box is not unchecked here,
             * because the header bind hides it on this tab.
             */
            public void selectTabClose(){
                appCanCode = "C";
                binding.localHeaderClose.setTextColor(Color.parseColor("#FFE71A45"));
                binding.localHeaderClose.setBackgroundResource(R.drawable.border_select_box_red);
                binding.localHeaderClose.setTypeface(null, Typeface.BOLD);
                binding.localHeaderClose.setContentDescription("선택됨, 내가 신청한 요금안내서,버튼");
                binding.localHeaderDesc.setText(R.string.sb_s0027_requested_bill);

                binding.localHeaderRegist.setTextColor(Color.parseColor("#888888"));
                binding.localHeaderRegist.setBackgroundResource(R.drawable.border_select_right_box_gray);
                binding.localHeaderRegist.setTypeface(null, Typeface.NORMAL);
                binding.localHeaderRegist.setContentDescription("선택안됨, 신청 가능한 요금안내서,버튼");

                SB_S0027_RegisterLocalPage.this.binding.localRequest.setBackgroundColor(Color.parseColor("#333333"));
                SB_S0027_RegisterLocalPage.this.binding.localRequest.setText("해지하기");

                if(dataManager.getMemberDao() != null) {
                    showLoading();
                    try {
                        networkManager.requestGetLocalCloseBillList(SB_S0027_RegisterLocalPage.this, orgData);
                    } catch (Exception e) {
                        CLOG.error(e);
                        dismissLoading();
                    }
                }

                SB_S0027_RegisterLocalPage.this.binding.localRequest.setBackgroundColor(Color.parseColor("#dddddd"));
                SB_S0027_RegisterLocalPage.this.binding.localRequest.setTextColor(Color.parseColor("#666666"));
            }
        }

        public class ItemHolder_Depth1 extends RecyclerView.ViewHolder{
            ListItemSbS0027LocalListDepth1Binding binding;
            public ItemHolder_Depth1(ListItemSbS0027LocalListDepth1Binding binding){
                super(binding.getRoot());
                this.binding = binding;
            }
        }

        /**
         * Checkable bill row. Its click handler is where mergeYn is kept consistent with the
         * checked bills.
         */
        public class ItemHolder_Depth2 extends RecyclerView.ViewHolder{
            ListItemSbS0027LocalListDepth2Binding binding;
            public ItemHolder_Depth2(ListItemSbS0027LocalListDepth2Binding binding){
                super(binding.getRoot());
                this.binding = binding;

                // isChecked is read after the click has already toggled the box, so it is the
                // box's new state.
                this.binding.depth2Check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CompoundButton checkBox = binding.depth2Check;
                        boolean isChecked = binding.depth2Check.isChecked();

                        // The cancel tab allows one bill at a time. Every bill is cleared first,
                        // and the clicked one is then set from isChecked below. For example,
                        // clicking B while A is checked leaves only B checked.
                        if(appCanCode.equalsIgnoreCase("C")) {
                            for (int i = 0; i < billList.size(); i++) {
                                localBillDao item = billList.get(i);
                                item.isChecked = false;
                                billList.set(i, item);
                            }
                            mergeYn = "NULL";
                            adapter.setItemList(billList);
                            adapter.notifyDataSetChanged();
                        }

                        // The tag is the billList index stored at bind time, which is the adapter
                        // position minus 1. This works only while billList and the adapter's copy
                        // keep the same order.
                        int position = (int) checkBox.getTag();
                        localBillDao item = billList.get(position);
                        item.isChecked = isChecked;
                        billList.set(position, item);

                        // Checking a bill: with mergeYn "Y" only merge-Y bills are accepted, and
                        // with "N" only merge-N bills. With "NULL" the first bill sets the value.
                        // Example: checking a Y bill sets mergeYn to "Y"; a later N bill is then
                        // unchecked again and the checked_y warning is shown.
                        if (isChecked) {
                            if (mergeYn.equalsIgnoreCase("Y")) {
                                if (item.LT_MERGE_YN.equalsIgnoreCase("Y")) {
                                    mergeYn = "Y";
                                } else {
                                    checkBox.setChecked(false);
                                    item.isChecked = false;
                                    billList.set(position, item);
                                    // mergeWarnPopupId has no branch in onEventFromPopup, so the
                                    // popup only informs the user. The early return skips the
                                    // button recolouring below.
                                    SB_ButtonPopup popup = new SB_ButtonPopup(SB_S0027_RegisterLocalPage.this, SB_S0027_RegisterLocalPage.this, mergeWarnPopupId);
                                    popup.setTitle("확인");
                                    popup.setContentText(getString(R.string.sb_s0027_checked_y));
                                    popup.setButtonText(getString(R.string.sb_common_confirm));
                                    popup.show();
                                    return;
                                }
                            } else if (mergeYn.equalsIgnoreCase("N")) {
                                if (item.LT_MERGE_YN.equalsIgnoreCase("Y")) {
                                    checkBox.setChecked(false);
                                    item.isChecked = false;
                                    billList.set(position, item);
                                    SB_ButtonPopup popup = new SB_ButtonPopup(SB_S0027_RegisterLocalPage.this, SB_S0027_RegisterLocalPage.this, mergeWarnPopupId);
                                    popup.setTitle("확인");
                                    popup.setContentText(getString(R.string.sb_s0027_checked_n));
                                    popup.setButtonText(getString(R.string.sb_common_confirm));
                                    popup.show();
                                    return;
                                } else {
                                    mergeYn = "N";
                                }
                            } else {
                                if (item.LT_MERGE_YN.equalsIgnoreCase("Y")) {
                                    mergeYn = "Y";
                                } else {
                                    mergeYn = "N";
                                }
                            }
                        }

                        // Unchecking a bill rescans the list in order, and the first checked,
                        // enabled depth-2 bill sets mergeYn. If none matches, mergeYn ends as
                        // "NULL". For example, if the only checked bills left are disabled ones,
                        // the result is "NULL".
                        if (!isChecked) {
                            for (int i = 0; i < billList.size(); i++) {
                                localBillDao cItem = billList.get(i);
                                if (cItem.isChecked && cItem.SIDO_DEPTH.equalsIgnoreCase("2")) {
                                    if (cItem.LT_MERGE_YN.equalsIgnoreCase("Y") && isEnabled(cItem)) {
                                        mergeYn = "Y";
                                        break;
                                    } else if (cItem.LT_MERGE_YN.equalsIgnoreCase("N") && isEnabled(cItem)) {
                                        mergeYn = "N";
                                        break;
                                    } else {
                                        mergeYn = "NULL";
                                    }
                                } else {
                                    mergeYn = "NULL";
                                }
                            }
                            // Any uncheck means not everything is selected, so the header box is
                            // cleared whenever it has been bound.
                            if(headerHolder != null)
                                headerHolder.binding.localHeaderCheckAll.setChecked(false);
                        }

                        // The button colour follows mergeYn: grey while nothing is selected, red
                        // with white text once a merge type is set.
                        if ("NULL".equalsIgnoreCase(mergeYn)) {
                            SB_S0027_RegisterLocalPage.this.binding.localRequest.setBackgroundColor(Color.parseColor("#dddddd"));
                            SB_S0027_RegisterLocalPage.this.binding.localRequest.setTextColor(Color.parseColor("#666666"));
                        } else{
                            SB_S0027_RegisterLocalPage.this.binding.localRequest.setBackgroundColor(Color.parseColor("#E71A45"));
                            SB_S0027_RegisterLocalPage.this.binding.localRequest.setTextColor(Color.parseColor("#FFFFFF"));
                        }
                    }
                });
            }
        }

        public class ItemHolder_Depth3 extends RecyclerView.ViewHolder{
            ListItemSbS0027LocalListDepth3Binding binding;
            public ItemHolder_Depth3(ListItemSbS0027LocalListDepth3Binding binding){
                super(binding.getRoot());
                this.binding = binding;
            }
        }

        public class FooterHolder extends RecyclerView.ViewHolder{
            ViewLocalBillRecyclerFooterBinding binding;
            public FooterHolder(ViewLocalBillRecyclerFooterBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

        /**
         * Inflates the layout that matches the view type from getItemViewType. Any type not
         * matched creates a depth-1 row.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if(viewType == typeHeader){
                ViewLocalRecyclerHeaderBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_local_recycler_header, parent, false);
                return new HeaderHolder(binding);
            } else if(viewType == typeFooter){
                ViewLocalBillRecyclerFooterBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_local_bill_recycler_footer, parent, false);
                return new FooterHolder(binding);
            } else if(viewType == typeDepth3){
                ListItemSbS0027LocalListDepth3Binding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.list_item_sb_s0027_local_list_depth_3, parent, false);
                return new ItemHolder_Depth3(binding);
            } else if(viewType == typeDepth2){
                ListItemSbS0027LocalListDepth2Binding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.list_item_sb_s0027_local_list_depth_2, parent, false);
                return new ItemHolder_Depth2(binding);
            } else {
                ListItemSbS0027LocalListDepth1Binding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.list_item_sb_s0027_local_list_depth_1, parent, false);
                return new ItemHolder_Depth1(binding);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int postion) {
            if(holder.getItemViewType() == typeHeader){
                // This is the only place headerHolder is assigned, so the header must have been
                // bound before the response and popup code use it.
                headerHolder = (HeaderHolder) holder;
                headerHolder.binding.localHeaderTitle.billTitleName.setText(orgData.org_name);
                Glide.with(SB_S0027_RegisterLocalPage.this).load(orgData.img_file_url).into(headerHolder.binding.localHeaderTitle.billTitleCi);

                // Registration tab: header controls follow the same org_code rule as in
                // onEventFromProtocol. Cancel tab: the select-all box is always hidden, and the
                // close notice and tooltip are shown.
                if("A".equalsIgnoreCase(appCanCode)) {
                    if(!TextUtils.isEmpty(orgData.org_code) && orgData.org_code.equalsIgnoreCase("B4V2FFHNOH")){
                        headerHolder.binding.localHeaderCheckAll.setVisibility(View.GONE);
                        headerHolder.binding.localHeaderAllNoti.setVisibility(View.GONE);
                        headerHolder.binding.localHeaderTooltip.setVisibility(View.GONE);
                    }else{
                        headerHolder.binding.localHeaderAllNoti.setText(R.string.sb_s0027_all_regi);
                        headerHolder.binding.localHeaderCheckAll.setVisibility(View.VISIBLE);
                        headerHolder.binding.localHeaderAllNoti.setVisibility(View.VISIBLE);
                        headerHolder.binding.localHeaderTooltip.setVisibility(View.VISIBLE);
                    }
                }else{
                    headerHolder.binding.localHeaderAllNoti.setText(R.string.sb_s0027_all_close_noti);
                    headerHolder.binding.localHeaderCheckAll.setVisibility(View.GONE);
                    headerHolder.binding.localHeaderAllNoti.setVisibility(View.VISIBLE);
                    headerHolder.binding.localHeaderTooltip.setVisibility(View.VISIBLE);
                }
            }
            else if(holder.getItemViewType() == typeFooter){
                // the footer has nothing to bind
            } else if(holder.getItemViewType() == typeDepth3){
                // Position 0 is the header, so the bill for this row is at postion - 1, and
                // items.get(postion) is the next bill.
                localBillDao item = items.get(postion - 1);
                ListItemSbS0027LocalListDepth3Binding binding = ((ItemHolder_Depth3)holder).binding;
                binding.depth3Name.setText(item.ORG_NAME);
                binding.depth3Name.setTypeface(binding.depth3Name.getTypeface(), Typeface.NORMAL);

                // Extra 20 dp of bottom padding is added when the next bill starts a LIST_DEPTH
                // "1" group. The last bill has no next bill, so it gets none: with 5 bills and
                // postion 5, the check 5 > 5 is false.
                if(items.size() > postion
                        && items.get(postion) != null
                        && "1".equalsIgnoreCase(items.get(postion).LIST_DEPTH)){
                    binding.depth3Root.setPadding(
                            SB_Util.DPtoPX(SB_S0027_RegisterLocalPage.this, 47f)
                            , 0
                            , SB_Util.DPtoPX(SB_S0027_RegisterLocalPage.this, 20f)
                            , SB_Util.DPtoPX(SB_S0027_RegisterLocalPage.this, 20f));
                }else{
                    binding.depth3Root.setPadding(
                            SB_Util.DPtoPX(SB_S0027_RegisterLocalPage.this, 47f)
                            , 0
                            , SB_Util.DPtoPX(SB_S0027_RegisterLocalPage.this, 20f)
                            , 0);
                }

            } else if(holder.getItemViewType() == typeDepth2){
                localBillDao item = items.get(postion - 1);
                ListItemSbS0027LocalListDepth2Binding binding = ((ItemHolder_Depth2)holder).binding;
                binding.depth2Name.setText(item.ORG_NAME);
                binding.depth2Name.setTypeface(binding.depth2Name.getTypeface(), Typeface.NORMAL);
                // Stores the billList index for the click handler, which reads it back with
                // getTag.
                binding.depth2Check.setTag(postion - 1);
                // The box starts from the model. Status branches below may draw it checked without
                // changing item.isChecked, so those rows are never collected for the request.
                binding.depth2Check.setChecked(item.isChecked);
                binding.depth2Status.setTypeface(binding.depth2Status.getTypeface(), Typeface.NORMAL);
                binding.depth2Check.setContentDescription(item.ORG_NAME);

                // The same status table as isEnabled decides whether the box can be clicked.
                // Disabled statuses are drawn checked, and each non-N status shows its own label
                // and colour.
                if (statusCodeN.equalsIgnoreCase(item.RGST_STATUS)) {
                    binding.depth2Status.setText("");
                    binding.depth2Check.setEnabled(true);
                } else if (statusCodeW.equalsIgnoreCase(item.RGST_STATUS)) {
                    binding.depth2Status.setText(R.string.sb_s0027_status_w);
                    binding.depth2Status.setTextColor(Color.parseColor("#888888"));
                    binding.depth2Check.setEnabled(false);
                    binding.depth2Check.setChecked(true);
                } else if (statusCodeR.equalsIgnoreCase(item.RGST_STATUS)) {
                    binding.depth2Status.setText(R.string.sb_s0027_status_r);
                    binding.depth2Status.setTextColor(Color.parseColor("#888888"));
                    binding.depth2Check.setEnabled(false);
                    binding.depth2Check.setChecked(true);
                } else if (statusCodeS.equalsIgnoreCase(item.RGST_STATUS)) {
                    binding.depth2Status.setText(R.string.sb_s0027_status_s);
                    binding.depth2Status.setTextColor(Color.parseColor("#888888"));
                    if("A".equalsIgnoreCase(appCanCode)) {
                        binding.depth2Check.setEnabled(false);
                        binding.depth2Check.setChecked(true);
                    } else {
                        binding.depth2Check.setEnabled(true);
                    }
                } else if (statusCodeF.equalsIgnoreCase(item.RGST_STATUS)) {
                    binding.depth2Status.setText(R.string.sb_s0027_status_f);
                    binding.depth2Status.setTextColor(Color.parseColor("#E71A45"));
                    if("A".equalsIgnoreCase(appCanCode)) {
                        binding.depth2Check.setEnabled(true);
                    } else {
                        binding.depth2Check.setEnabled(false);
                        binding.depth2Check.setChecked(true);
                    }
                } else if (statusCodeE.equalsIgnoreCase(item.RGST_STATUS)) {
                    binding.depth2Status.setText(R.string.sb_s0027_status_e);
                    binding.depth2Status.setTextColor(Color.parseColor("#888888"));
                    binding.depth2Check.setEnabled(false);
                    binding.depth2Check.setChecked(true);
                } else if (statusCodeD.equalsIgnoreCase(item.RGST_STATUS)) {
                    binding.depth2Status.setText(R.string.sb_s0027_status_d);
                    binding.depth2Status.setTextColor(Color.parseColor("#888888"));
                    binding.depth2Check.setEnabled(false);
                    binding.depth2Check.setChecked(true);
                } else if (statusCodeC.equalsIgnoreCase(item.RGST_STATUS)) {
                    binding.depth2Status.setText(R.string.sb_s0027_status_c);
                    binding.depth2Status.setTextColor(Color.parseColor("#E71A45"));
                    if("A".equalsIgnoreCase(appCanCode)) {
                        binding.depth2Check.setEnabled(true);
                    } else {
                        binding.depth2Check.setEnabled(false);
                        binding.depth2Check.setChecked(true);
                    }
                } else if (statusCodeX.equalsIgnoreCase(item.RGST_STATUS)) {
                    binding.depth2Status.setText(R.string.sb_s0027_status_x);
                    binding.depth2Status.setTextColor(Color.parseColor("#888888"));
                    if("A".equalsIgnoreCase(appCanCode)){
                        binding.depth2Check.setEnabled(false);
                        binding.depth2Check.setChecked(true);
                    }else{
                        binding.depth2Check.setEnabled(true);
                    }
                } else {
                    binding.depth2Status.setText("");
                    binding.depth2Check.setEnabled(true);
                }

                // Same grouping rule as the depth-3 branch: 25 dp bottom padding before the next
                // LIST_DEPTH "1" bill, otherwise 5 dp.
                if(items.size() > postion
                        && items.get(postion) != null
                        && "1".equalsIgnoreCase(items.get(postion).LIST_DEPTH)){
                    binding.depth2Root.setPadding(
                            SB_Util.DPtoPX(SB_S0027_RegisterLocalPage.this, 20f)
                            , SB_Util.DPtoPX(SB_S0027_RegisterLocalPage.this, 5f)
                            , SB_Util.DPtoPX(SB_S0027_RegisterLocalPage.this, 20f)
                            , SB_Util.DPtoPX(SB_S0027_RegisterLocalPage.this, 25f));
                }else{
                    binding.depth2Root.setPadding(
                            SB_Util.DPtoPX(SB_S0027_RegisterLocalPage.this, 20f)
                            , SB_Util.DPtoPX(SB_S0027_RegisterLocalPage.this, 5f)
                            , SB_Util.DPtoPX(SB_S0027_RegisterLocalPage.this, 20f)
                            , SB_Util.DPtoPX(SB_S0027_RegisterLocalPage.this, 5f));
                }
            } else{
                // Depth-1 rows are group headings and show ORG_SIDO_NAME instead of ORG_NAME.
                localBillDao item = items.get(postion - 1);
                ListItemSbS0027LocalListDepth1Binding binding = ((ItemHolder_Depth1)holder).binding;
                binding.depth1Name.setText(item.ORG_SIDO_NAME);
                binding.depth1Name.setTypeface(binding.depth1Name.getTypeface(), Typeface.NORMAL);
            }
        }

        @Override
        public int getItemCount() {
            // Two extra rows for the header and footer, so an empty list still shows both.
            return items.size() + 2;
        }

        /**
         * Choosing a row type: position 0 is the header, and positions past the last bill are the
         * footer. A bill with LIST_DEPTH "2" and SIDO_DEPTH "3" is a depth-3 row, and any other
         * LIST_DEPTH "2" bill is depth-2. Everything else, including a null LIST_DEPTH, is
         * depth-1. For example, LIST_DEPTH "2" with SIDO_DEPTH "2" gives a depth-2 row.
         */
        @Override
        public int getItemViewType(int position) {
            if(position == 0){
                return typeHeader;
            }
            else if(position > items.size()){
                return typeFooter;
            }
            else if(items.get(position - 1) != null
                    && items.get(position - 1).LIST_DEPTH != null
                    && "2".equalsIgnoreCase(items.get(position - 1).LIST_DEPTH)
                    && "3".equalsIgnoreCase(items.get(position - 1).SIDO_DEPTH)
                    ){
                return typeDepth3;
            }
            else if(items.get(position - 1) != null
                    && items.get(position -1).LIST_DEPTH != null
                    && "2".equalsIgnoreCase(items.get(position -1).LIST_DEPTH)){
                return typeDepth2;
            }
            else{
                return typeDepth1;
            }
        }
    }
}
