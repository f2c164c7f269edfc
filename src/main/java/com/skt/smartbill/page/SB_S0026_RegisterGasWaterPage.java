/*
 * Shows the gas or water bill providers for one organization and lets the user open a web page to
 * apply for or cancel a bill. onLoadWindow reads the organization and the organization list from
 * the starting Intent. initialize wires the managers and the adapter, and then a list request is
 * sent with the current registMode. The network layer answers through onEventFromProtocol, which
 * copies the response into billList, pushes it into the adapter and toggles the header's empty and
 * description views through the shared headerHolder. The header's two tabs switch registMode
 * between "A" and "C" and repeat the request, and item buttons open SB_S0025_RegisterBillWebPage
 * with a Bundle built from the tapped row.
 */
package com.skt.smartbill.page;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.skt.smartbill.R;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.IBillProtocolDao;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.databinding.ListItemSbS0026GasListBinding;
import com.skt.smartbill.databinding.PageSbS0026RegisterGasBinding;
import com.skt.smartbill.databinding.ViewBillRecyclerFooterBinding;
import com.skt.smartbill.databinding.ViewGasWaterRecyclerHeaderBinding;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Page that acts as the protocol listener for its own list requests and as the popup listener for
 * its error popup.
 */
public class SB_S0026_RegisterGasWaterPage extends SideMenuPage implements OnProtocolListener, BasePopupLayout.OnPopupListener
{
    /**
     * Set in onLoadWindow before initialize runs, because initialize reads gasRecycler from it.
     */
    PageSbS0026RegisterGasBinding binding;
    LinearLayoutManager layoutManager;

    /**
     * Keeps its own copy of the rows, so a change to billList only shows after setItemList and a
     * notify call.
     */
    gasBillListAdapter adapter;

    /**
     * Working list that is refilled on every protocol response; it is cleared first, so each
     * response replaces the rows rather than appending to them.
     */
    List<SB_Data.gasBillDao> billList = new ArrayList<>();
    /**
     * Organization passed in as "ORG_DATA". Its sub_cat_id picks gas or water texts, its
     * img_file_url gives the header logo, and its res_ci_use_cd picks which link is sent to the
     * web page.
     */
    SB_Data.OrgDao org;
    /**
     * List mode: "A" at start and after the first tab, "C" after the second tab. The header, the
     * item button color and the clickable statuses all branch on whether it equals "A", ignoring
     * case.
     */
    String registMode = "A";

    /**
     * Organizations from "ORG_LIST", searched by org_id for a row's link_url; the click handlers
     * skip the search when this is null.
     */
    ArrayList<SB_Data.OrgDao> orgList = new ArrayList<>();

    SB_DataManager dataManager = null;
    SB_NetworkManager networkManager = null;
    SB_SharedPrefManager sharedPrefManager = null;

    /**
     * Set in onCreateViewHolder when the header row is built, and read by onEventFromProtocol to
     * switch the header's views, so a response can only update the header after the RecyclerView
     * has created row 0.
     */
    gasBillListAdapter.HeaderHolder headerHolder = null;

    @Override
    protected void onLoadWindow()
    {
        super.onLoadWindow();

        // The layout is inflated and bound before initialize, because initialize attaches the
        // adapter to binding.gasRecycler.
        View rootView = getLayoutInflater().inflate(R.layout.page_sb_s0026_register_gas, null, false);
        binding = DataBindingUtil.bind(rootView);
        setContentView(rootView);
        binding.titleBar.setTitle(getString(R.string.sb_common_title_bill_regist));

        // The organization is read here, before the first request that sends it.
        Intent intent = getIntent();
        org = intent.getParcelableExtra("ORG_DATA");
        orgList = intent.getParcelableArrayListExtra("ORG_LIST");

        // An exception from initialize or installEvent is only printed, and the method still goes
        // on to the request below.
        try
        {
            initialize();
            installEvent();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        // The list is only requested when the data manager holds a member; otherwise the list
        // stays at its header and footer rows. showLoading is matched by dismissLoading in
        // onEventFromProtocol, or in the catch here if sending fails.
        if(dataManager.getMemberDao() != null) {
            showLoading();
            try
            {
                // The result arrives later through onEventFromProtocol with this page as listener;
                // registMode is still "A" at this point.
                networkManager.requestGetGasWaterBillList(this, org, registMode);
            }
            catch(Exception e)
            {
                CLOG.error(e);
                dismissLoading();
            }
        }
    }

    @Override
    public void initialize()
    {
        // The singletons are fetched with this page as context. dataManager must be set before
        // onLoadWindow checks getMemberDao.
        dataManager = SB_DataManager.getInstance(this);
        networkManager = SB_NetworkManager.getInstance(this);
        sharedPrefManager = SB_SharedPrefManager.getInstance(this);

        layoutManager = new LinearLayoutManager(this);
        binding.gasRecycler.setLayoutManager(layoutManager);
        // The adapter starts from the empty billList, so it reports two rows, header and footer,
        // until a response arrives.
        adapter = new gasBillListAdapter();
        adapter.setItemList(billList);
        binding.gasRecycler.setAdapter(adapter);

    }

    @Override
    public void installEvent()
    {

    }

    /**
     * Called by the network layer with the answer to requestGetGasWaterBillList; the response
     * class tells gas from water. Both kinds are handled alike: a null or empty listBill leaves
     * the list empty and shows the header's no-item views and go-list button, while a non-empty
     * one is copied in and shows the description layout instead. dismissLoading runs after the try
     * on every path.
     */
    @Override
    public void onEventFromProtocol(SB_ProtocolDao.ResponseDao responseDao)
    {
        try
        {
            // Because billList is cleared first, a response of any other type leaves billList
            // empty, but the adapter keeps showing its previous copy, since setItemList is not
            // called on that path.
            billList.clear();
            // A null response empties the shown list and then throws, so the catch below logs it,
            // hides loading and shows the error popup.
            if(responseDao == null)
            {
                adapter.setItemList(billList);
                adapter.notifyDataSetChanged();
                throw new Exception("##### 프로토콜 연동 미응답 #####");
            }
            else if(responseDao instanceof IBillProtocolDao.GetGasBillList.ResponseGetGasBillList)
            {
                // A null listBill and a listBill of size zero are treated alike.
                if(((IBillProtocolDao.GetGasBillList.ResponseGetGasBillList)responseDao).listBill == null
                    || ((IBillProtocolDao.GetGasBillList.ResponseGetGasBillList)responseDao).listBill.size() < 1 )
                {
                    adapter.setItemList(billList);
                    adapter.notifyDataSetChanged();
                    // headerHolder is dereferenced here, so the header row must already exist when
                    // a response comes in.
                    headerHolder.headerBinding.btnGoList.setVisibility(View.VISIBLE);
                    headerHolder.headerBinding.noItemRoot.setVisibility(View.VISIBLE);
                    headerHolder.headerBinding.hasDescroptionLayout.setVisibility(View.GONE);
                }
                else
                {
                    // addAll copies the listBill entries into billList, and setItemList copies
                    // them again into the adapter's own list.
                    billList.addAll(((IBillProtocolDao.GetGasBillList.ResponseGetGasBillList)responseDao).listBill);
                    adapter.setItemList(billList);
                    adapter.notifyDataSetChanged();
                    headerHolder.headerBinding.btnGoList.setVisibility(View.GONE);
                    headerHolder.headerBinding.noItemRoot.setVisibility(View.GONE);
                    headerHolder.headerBinding.hasDescroptionLayout.setVisibility(View.VISIBLE);
                }
            }
            else if(responseDao instanceof IBillProtocolDao.GetWaterBillList.ResponseGetWaterBillList)
            {
                // Same handling as the gas branch, for the water response type.
                if(((IBillProtocolDao.GetWaterBillList.ResponseGetWaterBillList)responseDao).listBill == null
                        || ((IBillProtocolDao.GetWaterBillList.ResponseGetWaterBillList)responseDao).listBill.size() < 1 )
                {
                    adapter.setItemList(billList);
                    adapter.notifyDataSetChanged();
                    headerHolder.headerBinding.btnGoList.setVisibility(View.VISIBLE);
                    headerHolder.headerBinding.noItemRoot.setVisibility(View.VISIBLE);
                    headerHolder.headerBinding.hasDescroptionLayout.setVisibility(View.GONE);
                }
                else
                {
                    billList.addAll(((IBillProtocolDao.GetWaterBillList.ResponseGetWaterBillList)responseDao).listBill);
                    adapter.setItemList(billList);
                    adapter.notifyDataSetChanged();
                    headerHolder.headerBinding.btnGoList.setVisibility(View.GONE);
                    headerHolder.headerBinding.noItemRoot.setVisibility(View.GONE);
                    headerHolder.headerBinding.hasDescroptionLayout.setVisibility(View.VISIBLE);
                }

            }
        }
        catch(Exception e)
        {
            // dismissLoading is also called after the catch, so on an error it runs twice.
            CLOG.error(e);
            dismissLoading();
            showErrorPopup(e);
        }
        dismissLoading();
    }

    /**
     * Popup events are ignored here, including the error popup's button.
     */
    @Override
    public void onEventFromPopup(String tag, int eventCode)
    {

    }

    /**
     * The popup text comes from fixed string resources, and the exception passed in is not shown.
     * The popup reports back to this page under popupCode.
     */
    private void showErrorPopup(Exception e) {
        SB_ButtonPopup popup = new SB_ButtonPopup(this, this, popupCode);
        popup.setCancelable(false);
        popup.setTitle(getString(R.string.sb_will_title));
        popup.setContentText(getString(R.string.sb_popup_text61));
        popup.setButtonText(getString(R.string.sb_common_confirm));
        popup.show();
    }


    /**
     * Adapter with one header row at position 0, then the bill rows, then one footer row; each
     * view type has its own holder class.
     */
    public class gasBillListAdapter extends RecyclerView.Adapter
    {
        List<SB_Data.gasBillDao> items = new ArrayList<>();

        /**
         * Copies the given list instead of keeping a reference, so the caller's list can be
         * cleared without changing what is shown. Callers must still call a notify method.
         */
        public void setItemList(List<SB_Data.gasBillDao> itemList)
        {
            items.clear();
            items.addAll(itemList);
        }

        /**
         * View type ids returned by getItemViewType and matched in onCreateViewHolder and
         * onBindViewHolder.
         */
        int viewTypeHeader = 1;
        int viewTypeItem = 2;
        int viewTypeFooter = 3;
        int viewTypeExtra = 3;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            // Creating the header also stores its holder in the outer headerHolder field, which
            // onEventFromProtocol uses later.
            if (viewType == viewTypeHeader)
            {
                ViewGasWaterRecyclerHeaderBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_gas_water_recycler_header, parent, false);
                headerHolder = new HeaderHolder(binding);
                return headerHolder;
            }
            else if (viewType == viewTypeFooter)
            {
                ViewBillRecyclerFooterBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_bill_recycler_footer, parent, false);
                return new FooterHolder(binding);
            }
            else
            {
                // Any type other than header or footer gets an item row.
                ListItemSbS0026GasListBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.list_item_sb_s0026_gas_list, parent, false);
                return new ItemHolder(binding);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
        {
            // The header is bound again on each notifyDataSetChanged, so its texts follow the
            // registMode set by the tabs.
            if (holder.getItemViewType() == viewTypeHeader)
            {
                HeaderHolder headerView = (HeaderHolder) holder;

                // sub_cat_id "8" selects the gas texts and any other value selects the water
                // texts; org must be non-null here.
                if(org.sub_cat_id.equalsIgnoreCase("8"))
                {
                    headerView.headerBinding.gasTitle.billTitleName.setText(R.string.sb_s0026_title_gas);
                    headerView.headerBinding.gasTitle.billTitleName.setContentDescription(SB_S0026_RegisterGasWaterPage.this.getText(R.string.sb_s0026_title_gas));

                    // Mode "A" uses the register texts; any other mode uses the close texts.
                    if("A".equalsIgnoreCase(registMode))
                    {
                        headerView.headerBinding.gasNotiTitle.setText(R.string.sb_s0026_local_regist);
                        headerView.headerBinding.gasNoti.setText(R.string.sb_s0026_noti_regi_gas);
                    }
                    else
                    {
                        headerView.headerBinding.gasNotiTitle.setText(R.string.sb_s0026_local_close);
                        headerView.headerBinding.gasNoti.setText(R.string.sb_s0026_noti_close_gas);
                    }

                    headerView.headerBinding.gasTitle.billTitleCallNum1.setContentDescription(SB_S0026_RegisterGasWaterPage.this.getString(R.string.desc_move_to_customer_center));
                }
                else
                {
                    headerView.headerBinding.gasTitle.billTitleName.setText(getString(R.string.sb_s0026_title_water));
                    headerView.headerBinding.gasTitle.billTitleName.setContentDescription(getString(R.string.sb_s0026_title_water));

                    // In the water branch the notice title is set and then hidden, so only the
                    // notice body shows.
                    if("A".equalsIgnoreCase(registMode))
                    {
                        headerView.headerBinding.gasNotiTitle.setText(R.string.sb_s0026_noti_regi_gas);
                        headerView.headerBinding.gasNotiTitle.setVisibility(View.GONE);
                        headerView.headerBinding.gasNoti.setText(R.string.sb_s0026_noti_regi_water);
                    }
                    else
                    {
                        headerView.headerBinding.gasNotiTitle.setText(R.string.sb_s0026_local_close);
                        headerView.headerBinding.gasNotiTitle.setVisibility(View.GONE);
                        headerView.headerBinding.gasNoti.setText(R.string.sb_s0026_noti_close_water);
                    }

                    headerView.headerBinding.gasTitle.billTitleCallNum1.setContentDescription(SB_S0026_RegisterGasWaterPage.this.getString(R.string.desc_move_to_customer_center));
                }

                // Glide loads the organization's logo from its URL into the header image.
                Glide.with(SB_S0026_RegisterGasWaterPage.this)
                        .load(org.img_file_url)
                        .into(headerView.headerBinding.gasTitle.billTitleCi);

            }
            else if (holder.getItemViewType() != viewTypeFooter)
            {
                // position 0 is the header, so items start at index position-1
                SB_Data.gasBillDao dao = items.get(position-1);

                // Footer rows are skipped and all other non-header rows are items. With 3 items,
                // positions 1 to 3 read items 0 to 2, and position 4 is the footer.
                ItemHolder itemView = (ItemHolder) holder;
                itemView.itemBinding.gasItemName.setText(dao.org_name);
                // Keeps the name at normal weight on every bind.
                itemView.itemBinding.gasItemName.setTypeface(itemView.itemBinding.gasItemName.getTypeface(), Typeface.NORMAL);
                itemView.itemBinding.gasListItemRoot.setVisibility(View.VISIBLE);


                itemView.itemBinding.gasItemName.setText(dao.org_name);
                itemView.itemBinding.gasItemName.setTypeface(itemView.itemBinding.gasItemName.getTypeface(), Typeface.NORMAL);


                // Status codes map to fixed button labels through the constants at the end of the
                // class. "S" and "X" get the same label, and an unknown status keeps whatever
                // label the recycled view had.
                if (SB_S0026_RegisterGasWaterPage.this.STATUS_NEW.equalsIgnoreCase(dao.status)) {
                    itemView.itemBinding.gasItemBtn.setText("신청하기");
                } else if (SB_S0026_RegisterGasWaterPage.this.STATUS_WAITING.equalsIgnoreCase(dao.status)) {
                    itemView.itemBinding.gasItemBtn.setText("가입대기");
                } else if (SB_S0026_RegisterGasWaterPage.this.STATUS_REQUEST.equalsIgnoreCase(dao.status)) {
                    itemView.itemBinding.gasItemBtn.setText("가입요청");
                } else if (SB_S0026_RegisterGasWaterPage.this.STATUS_CANCEL.equalsIgnoreCase(dao.status)) {
                    itemView.itemBinding.gasItemBtn.setText("해지하기");
                } else if (SB_S0026_RegisterGasWaterPage.this.STATUS_FAILED.equalsIgnoreCase(dao.status)) {
                    itemView.itemBinding.gasItemBtn.setText("가입실패");
                } else if (SB_S0026_RegisterGasWaterPage.this.STATUS_CANCEL_WAITING.equalsIgnoreCase(dao.status)) {
                    itemView.itemBinding.gasItemBtn.setText("해지대기");
                } else if (SB_S0026_RegisterGasWaterPage.this.STATUS_CANCEL_REQUEST.equalsIgnoreCase(dao.status)) {
                    itemView.itemBinding.gasItemBtn.setText("해지요청");
                } else if (SB_S0026_RegisterGasWaterPage.this.STATUS_CANCEL_DONE.equalsIgnoreCase(dao.status)) {
                    itemView.itemBinding.gasItemBtn.setText("해지성공");
                } else if (SB_S0026_RegisterGasWaterPage.this.STATUS_CLOSED.equalsIgnoreCase(dao.status)) {
                    itemView.itemBinding.gasItemBtn.setText("해지하기");
                }

                // In mode "A" buttons get #FFE71A45, the same color used for the selected tab; in
                // any other mode they get #FF333333.
                if("A".equalsIgnoreCase(registMode))
                {
                    itemView.itemBinding.gasItemBtn.setBackgroundColor(Color.parseColor("#FFE71A45"));
                }
                else
                {
                    itemView.itemBinding.gasItemBtn.setBackgroundColor(Color.parseColor("#FF333333"));
                }



                // The row's data is stored on the button, so the click listener, which is set once
                // in ItemHolder, reads the current row even after the holder is recycled.
                itemView.itemBinding.gasItemBtn.setTag(dao);
            }
        }

        /**
         * An empty list still gives 2, so the header and footer rows always exist.
         */
        @Override
        public int getItemCount()
        {
            // one header row and one footer row around the items
            return items.size() + 2;
        }

        /**
         * Position 0 is the header and any position past items.size() is the footer. With 2 items,
         * positions 1 and 2 are items and position 3 is the footer.
         */
        @Override
        public int getItemViewType(int position)
        {
            if (position == 0)
            {
                return viewTypeHeader;
            }
            else if (position > items.size())
            {
                return viewTypeFooter;
            }
            else
            {
                return viewTypeItem;
            }
        }

        /**
         * Holder for bill rows; the button listener is attached once, here.
         */
        public class ItemHolder extends RecyclerView.ViewHolder
        {
            ListItemSbS0026GasListBinding itemBinding;

            public ItemHolder(ListItemSbS0026GasListBinding binding)
            {
                super(binding.getRoot());
                itemBinding = binding;

                itemBinding.gasItemBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // The tag is the row data set in onBindViewHolder.
                        SB_Data.gasBillDao tagDao = (SB_Data.gasBillDao) view.getTag();

                        // In mode "A" only rows with status "N" (STATUS_NEW) react; in other modes
                        // only rows with "S" or "X" react. Taps on rows with other statuses do
                        // nothing.
                        if("A".equalsIgnoreCase(registMode))
                        {
                            if("N".equalsIgnoreCase(tagDao.status) || "N".equalsIgnoreCase(tagDao.status) || "N".equalsIgnoreCase(tagDao.status)) {
                                String link_url = "";
                                if (orgList != null) {
                                    // The loop does not break, so the last organization whose
                                    // org_id matches, ignoring case, supplies link_url.
                                    for (SB_Data.OrgDao tempDao : orgList) {
                                        if (tempDao.org_id.equalsIgnoreCase(tagDao.org_id)) {
                                            link_url = tempDao.link_url;
                                        }
                                    }
                                }

                                // If no organization matched, or the match had an empty link, the
                                // default registration path is used.
                                if (link_url.equalsIgnoreCase("")) {
                                    link_url = "/appBill/getOrganizationReg.do";
                                }

                                // cust_code comes from the member held by dataManager, together
                                // with the tapped row's org_id.
                                Bundle bundle = new Bundle();
                                bundle.putString("CUST_CODE", dataManager.getMemberDao().cust_code);
                                bundle.putString("ORG_ID", tagDao.org_id);

                                // When the page's organization has res_ci_use_cd "S", compared
                                // with case, the looked-up link is sent. Otherwise that code is
                                // passed too, and the link is replaced by the fixed CI list path.
                                if (org.res_ci_use_cd.equals("S")) {
                                    bundle.putString("LINK_URL", link_url);
                                } else {
                                    bundle.putString("RES_CI_USE_CD", org.res_ci_use_cd);
                                    bundle.putString("LINK_URL", "/appBill/getOrganizationCiList.do");
                                }


                                // Opens the web page with the bundle.
                                show(SB_S0025_RegisterBillWebPage.class, bundle);
                            }
                        }
                        else
                        {
                            // In close mode only "S" and "X" react, the two statuses that share a
                            // label in onBindViewHolder.
                            if("S".equalsIgnoreCase(tagDao.status) || "X".equalsIgnoreCase(tagDao.status))
                            {
                                // Same link lookup and bundle as the register branch above.
                                String link_url = "";
                                if(orgList != null) {
                                    for(SB_Data.OrgDao tempDao : orgList) {
                                        if(tempDao.org_id.equalsIgnoreCase(tagDao.org_id)) {
                                            link_url = tempDao.link_url;
                                        }
                                    }
                                }
                                if(link_url.equalsIgnoreCase("")) {
                                    link_url = "/appBill/getOrganizationReg.do";
                                }

                                Bundle bundle = new Bundle();
                                bundle.putString("CUST_CODE", dataManager.getMemberDao().cust_code);
                                bundle.putString("ORG_ID", tagDao.org_id);

                                if (org.res_ci_use_cd.equals("S")) {
                                    bundle.putString("LINK_URL", link_url);
                                } else {
                                    bundle.putString("RES_CI_USE_CD", org.res_ci_use_cd);
                                    bundle.putString("LINK_URL", "/appBill/getOrganizationCiList.do");
                                }


                                show(SB_S0025_RegisterBillWebPage.class, bundle);
                            }
                        }

                    }
                });
            }

        }

        /**
         * Holds the header; the listeners for the customer center, the back-to-list button and the
         * two tabs are attached once, when it is created.
         */
        public class HeaderHolder extends RecyclerView.ViewHolder
        {
            ViewGasWaterRecyclerHeaderBinding headerBinding;

            public HeaderHolder(ViewGasWaterRecyclerHeaderBinding binding)
            {
                super(binding.getRoot());

                headerBinding = binding;

                headerBinding.gasTitle.billTitleCallNum1.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Opens the customer center page. Then, only when SB_Util.isOffLine
                        // reports online, it sends a stats request with the code "230".
                        Intent intent = new Intent(getApplicationContext(), CustomerCenterPage.class);
                        startActivity(intent);

                        if(!SB_Util.isOffLine(getApplicationContext()))
                        {
                            networkManager.new requestGetStats().execute(new String[]{"230"});
                        }
                    }
                });

                // btnGoList is made visible only when a response has no bills; tapping it closes
                // this page.
                headerBinding.btnGoList.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        finish();
                    }
                });





                headerBinding.gasRegist.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The mode is set before the request, because the request sends it and the
                        // header and items bound after the response read it.
                        registMode = "A";

                        // The chosen tab gets the highlight color, the red border and bold text;
                        // the other tab gets gray and normal text. Both tabs get new content
                        // descriptions for screen readers.
                        headerBinding.gasRegist.setTextColor(Color.parseColor("#FFE71A45"));
                        headerBinding.gasRegist.setBackgroundResource(R.drawable.border_select_box_red);
                        headerBinding.gasRegist.setTypeface(null, Typeface.BOLD);
                        String getOnLabel = "선택됨, 신청 가능한 요금안내서,버튼";
                        headerBinding.gasRegist.setContentDescription(getOnLabel);
                        headerBinding.gasClose.setTextColor(Color.parseColor("#888888"));
                        headerBinding.gasClose.setBackgroundResource(R.drawable.border_select_right_box_gray);
                        headerBinding.gasClose.setTypeface(null, Typeface.NORMAL);
                        String getOffLabel = "선택안됨, 내가 신청한 요금안내서,버튼";
                        headerBinding.gasClose.setContentDescription(getOffLabel);

                        // Same member guard and loading handling as in onLoadWindow; the answer
                        // refreshes the list through onEventFromProtocol.
                        if(dataManager.getMemberDao() != null) {
                            showLoading();
                            try
                            {
                                networkManager.requestGetGasWaterBillList(SB_S0026_RegisterGasWaterPage.this, org, registMode);
                            }
                            catch(Exception e)
                            {
                                CLOG.error(e);
                                dismissLoading();
                            }
                        }
                    }
                });





                headerBinding.gasClose.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Every check compares against "A", so "C" counts as close mode only
                        // because it is not "A".
                        registMode = "C";

                        headerBinding.gasClose.setTextColor(Color.parseColor("#FFE71A45"));
                        headerBinding.gasClose.setBackgroundResource(R.drawable.border_select_box_red);
                        headerBinding.gasClose.setTypeface(null, Typeface.BOLD);

                        String getOnLabel = "선택됨, 내가 신청한 요금안내서,버튼";
                        headerBinding.gasClose.setContentDescription(getOnLabel);
                        headerBinding.gasRegist.setTextColor(Color.parseColor("#888888"));
                        headerBinding.gasRegist.setBackgroundResource(R.drawable.border_select_right_box_gray);
                        headerBinding.gasRegist.setTypeface(null, Typeface.NORMAL);
                        String getOffLabel = "선택안됨, 신청 가능한 요금안내서,버튼";
                        headerBinding.gasRegist.setContentDescription(getOffLabel);

                        if(dataManager.getMemberDao() != null) {
                            showLoading();
                            try
                            {
                                networkManager.requestGetGasWaterBillList(SB_S0026_RegisterGasWaterPage.this, org, registMode);
                            }
                            catch(Exception e)
                            {
                                CLOG.error(e);
                                dismissLoading();
                            }
                        }
                    }
                });

                // Sends a click accessibility event from the title root when the header is
                // created.
                headerBinding.gasTitle.billTitleRoot.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
            }
        }

        /**
         * No data is bound to the footer; its layout is shown as it is.
         */
        public class FooterHolder extends RecyclerView.ViewHolder
        {
            ViewBillRecyclerFooterBinding footerBinding;

            public FooterHolder(ViewBillRecyclerFooterBinding binding)
            {
                super(binding.getRoot());
                footerBinding = binding;
            }
        }

    }



    /**
     * Code handed to SB_ButtonPopup when the error popup is built.
     */
    private final int popupCode = 102;

    /**
     * Single-letter status codes compared, ignoring case, against gasBillDao.status in
     * onBindViewHolder. The click handlers compare "N", "S" and "X" as literals instead.
     */
    private final String STATUS_NEW            = "N";
    private final String STATUS_WAITING        = "W";
    private final String STATUS_REQUEST        = "R";
    private final String STATUS_CANCEL         = "S";
    private final String STATUS_FAILED         = "F";
    private final String STATUS_CANCEL_WAITING = "E";
    private final String STATUS_CANCEL_REQUEST = "D";
    private final String STATUS_CANCEL_DONE    = "C";
    private final String STATUS_CLOSED         = "X";

}
