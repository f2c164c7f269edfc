/*
 * Lists the terms the user can open. setItems inflates three rows into the holder: two with the
 * essential header and one with the choice header. A click on any row shows loading and opens
 * SB_S0033_TermPage with a CLAUSE_TAB value taken from the tabClause constants. onResume dismisses
 * the loading, so the indicator clears when the user returns from a term page. The choice row also
 * passes IS_HIDDEN_SB_S1400_FL_AGREE as true and IS_TERM_AGREE, derived from the stored
 * SP_KEY_OF_AD_RECV_TYPE preference.
 */
package com.skt.smartbill.page;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.skt.smartbill.R;
import com.skt.smartbill.databinding.ListItemSbS0032TermListBinding;
import com.skt.smartbill.databinding.PageSbS0032TermListBinding;
import com.skt.smartbill.page.popup.SB_LoadingPopup;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;

public class SB_S0032_TermListPage extends SideMenuPage {
    PageSbS0032TermListBinding binding;
    SB_SharedPrefManager sharedPrefManager;

    private SB_LoadingPopup loadingPopup = null;

    /**
     * Values sent as CLAUSE_TAB to SB_S0033_TermPage by the row click listeners.
     */
    private final int tabClause1 = 1001;
    private final int tabClause2 = 1002;
    private final int tabClause3 = 1003;
    private final int tabClause4 = 1004;
    private final int tabClause5 = 1005;
    private final int tabClause6 = 1006;

    @Override
    public void initialize() {

    }

    @Override
    public void installEvent() {

    }

    @Override
    protected void onLoadWindow() {
        // The base window setup runs first, then this page replaces the content view with its own
        // layout.
        super.onLoadWindow();

        // layout 초기화
        View view = getLayoutInflater().inflate(R.layout.page_sb_s0032_term_list, null, false);
        binding = DataBindingUtil.bind(view);
        setContentView(view);

        // title 초기화
        binding.titleBar.setTitle(getString(R.string.sb_s0032_term_title));

        // font
        SB_Util.setGlobalFont(this, binding.termListRoot);

        // prefManager
        sharedPrefManager = SB_SharedPrefManager.getInstance(this);

        // term item setting
        setItems();
    }

    /**
     * 등록된 아이템만큼 아이템에 대한 정보를 출력 및 클릭 이벤트를 등록한다.
     */
    public void setItems() {
        // 필수 항목
        ListItemSbS0032TermListBinding itemBinding1 = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.list_item_sb_s0032_term_list, binding.termListHolder, true);
        // Each inflate call attaches its row to termListHolder, so the rows appear in call order:
        // essential, essential, choice.
        itemBinding1.termItemHeader.setText(R.string.sb_common_essential);

        itemBinding1.termItemTitle.setText(R.string.sb_clause1_title);

        String noticeLine = itemBinding1.termItemShow.getText().toString() ;
        SpannableString content = new SpannableString(noticeLine);
        // Underlines the whole link text, which is read from the row layout rather than set here.
        content.setSpan(new UnderlineSpan(), 0, noticeLine.length(), 0);
        itemBinding1.termItemShow.setText(content);

        itemBinding1.termItemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                Bundle bundle = new Bundle();
                bundle.putInt("CLAUSE_TAB", tabClause1);
                // Loading stays shown while the term page opens and is cleared in onResume when
                // the user returns.
                show(SB_S0033_TermPage.class, bundle);
            }
        });

        ListItemSbS0032TermListBinding itemBinding2 = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.list_item_sb_s0032_term_list, binding.termListHolder, true);
        itemBinding2.termItemHeader.setText(R.string.sb_common_essential);
        itemBinding2.termItemTitle.setText(R.string.sb_clause2_title);
        // Bolds the header and title of the second row while keeping their current typeface; the
        // first row keeps the layout's style.
        itemBinding2.termItemHeader.setTypeface(itemBinding2.termItemHeader.getTypeface(), Typeface.BOLD);
        itemBinding2.termItemTitle.setTypeface(itemBinding2.termItemTitle.getTypeface(), Typeface.BOLD);

        String noticeLine2 = itemBinding2.termItemShow.getText().toString() ;
        SpannableString content2 = new SpannableString(noticeLine2);
        content2.setSpan(new UnderlineSpan(), 0, noticeLine2.length(), 0);
        itemBinding2.termItemShow.setText(content2);

        itemBinding2.termItemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                Bundle bundle = new Bundle();
                bundle.putInt("CLAUSE_TAB", tabClause2);
                show(SB_S0033_TermPage.class, bundle);
            }
        });

        // 선택 항목
        ListItemSbS0032TermListBinding itemBinding5 = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.list_item_sb_s0032_term_list, binding.termListHolder, true);
        itemBinding5.termItemHeader.setText(R.string.sb_common_choice);
        // Only the choice row's header gets this colour; the essential headers keep the layout
        // colour.
        itemBinding5.termItemHeader.setTextColor(Color.parseColor("#E71A45"));
        itemBinding5.termItemTitle.setText(R.string.sb_clause5_title);

        String noticeLine5 = itemBinding5.termItemShow.getText().toString() ;
        SpannableString content5 = new SpannableString(noticeLine5);
        content5.setSpan(new UnderlineSpan(), 0, noticeLine5.length(), 0);
        itemBinding5.termItemShow.setText(content5);

        itemBinding5.termItemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                Bundle bundle = new Bundle();
                bundle.putInt("CLAUSE_TAB", tabClause5);
                bundle.putBoolean("IS_HIDDEN_SB_S1400_FL_AGREE", true);
                // IS_TERM_AGREE is true only when the stored value equals "Y" ignoring case. A
                // missing key defaults to "N", so a user who never set it sends false.
                if ("Y".equalsIgnoreCase(sharedPrefManager.getSharedValueByString("SP_KEY_OF_AD_RECV_TYPE", "N")))
                    bundle.putBoolean("IS_TERM_AGREE", true);
                else bundle.putBoolean("IS_TERM_AGREE", false);
                show(SB_S0033_TermPage.class, bundle);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the showLoading in each row click, clearing the indicator whenever this page
        // comes back to the foreground.
        dismissLoading();
    }

    @Override
    protected void onPause() {
        // Only forwards to the base class.
        super.onPause();
    }
}
