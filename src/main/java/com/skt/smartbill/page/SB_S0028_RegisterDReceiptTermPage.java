/*
 * Shows a terms-agreement screen for the organisation record passed in the ORG_DATA intent extra.
 * onLoadWindow binds the layout, then runs initialize to fill the header from that record and
 * installEvent to wire the clicks and the checkbox. The next button goes on only while the
 * checkbox is ticked. For the accepted sub-category and organisation pair, it stores the agreement
 * flag, opens the local registration page with the same record and closes this page. The term link
 * and the customer-centre button open other pages, and the latter also sends a stats request when
 * online.
 */
package com.skt.smartbill.page;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.databinding.PageSbS0028RegisterBillNativePageBinding;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;

public class SB_S0028_RegisterDReceiptTermPage extends SideMenuPage
        implements View.OnClickListener, SB_Const, BasePopupLayout.OnPopupListener {
    /**
     * Bound in onLoadWindow before initialize and installEvent run, since every other method
     * reaches its views through it.
     */
    PageSbS0028RegisterBillNativePageBinding binding;

    private SB_SharedPrefManager sharedPrefManager;

    /**
     * Read in initialize from the ORG_DATA extra; onClick reads its sub_cat_id and org_code, and
     * the next step receives the same object.
     */
    private SB_Data.OrgDao orgDao = null;
    private SB_NetworkManager networkManager = null;

    /**
     * {로컬화생활비 가입 약관 동의 서식 페이지} 를 생성한다.
     */
    @Override
    protected void onLoadWindow() {
        CLOG.debug(">> onLoadWindow()");

        // layout
        View view = getLayoutInflater().inflate(R.layout.page_sb_s0028_register_bill_native_page, null, false);
        binding = DataBindingUtil.bind(view);
        setContentView(view);

        binding.titleBar.setTitle(getString(R.string.sb_common_title_bill_regist));

        // font
        SB_Util.setGlobalFont(this, binding.nativeRoot);

        // Any exception from either step is only logged. If initialize throws, installEvent never
        // runs, so the page shows with no click listeners attached.
        try {
            // 멤버변수 선언
            initialize();

            // 이벤트 설정
            installEvent();

        } catch (Exception e) {
            CLOG.error(e);
        }
    }

    /**
     * 멤버변수를 초기화 한다.
     */
    @Override
    public void initialize() {
        CLOG.debug(">> initialize()");

        networkManager = SB_NetworkManager.getInstance(this);
        sharedPrefManager = SB_SharedPrefManager.getInstance(this);

        // The cast expects the caller to have put an SB_Data.OrgDao under ORG_DATA.
        orgDao = (SB_Data.OrgDao) getIntent().getParcelableExtra("ORG_DATA");

        // 타이틀
        binding.nativeTitle.billTitleName.setText(orgDao.org_name);

        Glide.with(this).load(orgDao.img_file_url).into(binding.nativeTitle.billTitleCi);

        String strTerm = binding.nativeTermSee.getText().toString();
        // The text is read back from the layout and set again underlined, so its wording comes
        // from the layout resource.
        binding.nativeTermSee.setText(SB_Util.setWordUnderLine(strTerm));

        binding.nativeTitle.billTitleCallNum.setContentDescription(getString(R.string.desc_move_to_customer_center));
    }

    /**
     * 위젯등의 이벤트를 설정한다.
     */
    @Override
    public void installEvent() {
        CLOG.debug(">> installEvent()");

        binding.nativeNext.setOnClickListener(this);
        binding.nativeTermSee.setOnClickListener(this);
        binding.nativeTitle.billTitleCallNum.setOnClickListener(this);

        // Only recolours the next button. onClick checks isChecked again itself, so the colours
        // never decide whether the user may proceed.
        binding.nativeTermCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    binding.nativeNext.setTextColor(Color.parseColor("#ffffff"));
                    binding.nativeNext.setBackgroundColor(Color.parseColor("#E71A45"));
                } else {
                    binding.nativeNext.setTextColor(Color.parseColor("#666666"));
                    binding.nativeNext.setBackgroundColor(Color.parseColor("#dddddd"));
                }
            }
        });
    }

    /**
     * Only forwards to the base class; this page adds no handling for returned results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Checks the same sub-category and organisation pair as the next button. The term page
            // opens with CLAUSE_TAB 1007, and for any other pair the link does nothing.
            case R.id.native_term_see: {
                // 약관 보러가기

                if (orgDao.sub_cat_id.equalsIgnoreCase("11")
                        && !orgDao.org_code.equalsIgnoreCase("BT7GK0LIY9")) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("CLAUSE_TAB", 1007);
                    show(SB_S0033_TermPage.class, bundle);
                }
            }
            break;
            case R.id.native_next: {
                // 다음단계 버튼 클릭

                if (!binding.nativeTermCheck.isChecked()) {
                    // 약관에 동의하지 않았을때
                    SB_ButtonPopup popup = new SB_ButtonPopup(this, null, 0);
                    popup.setTitle(getString(R.string.sb_popup_title2));
                    popup.setContentText(getString(R.string.sb_popup_text2));
                    popup.setButtonText(getString(R.string.sb_common_confirm));
                    popup.show();
                } else {
                    if (orgDao.sub_cat_id.equalsIgnoreCase("11")
                            && !orgDao.org_code.equalsIgnoreCase("BT7GK0LIY9")) {
                        // 로컬화생활비 약관 동의를 했는지 알기 위해 저장
                        sharedPrefManager.setSharedValueByBoolean(
                                "SP_KEY_OF_IS_AGREE_LOCAL_TERM", true);

                        Bundle bundle = new Bundle();
                        bundle.putParcelable("ORG_DATA", orgDao);
                        // finish right after opening the registration page takes this page off the
                        // back stack, so going back from there skips the agreement screen.
                        showForResult(SB_S0027_RegisterLocalPage.class, bundle, 2000);

                        finish();
                    }
                }
            }
            break;
            case R.id.bill_title_call_num: {
                // !) 고객센터 클릭
                startActivity(new Intent(getApplicationContext(), CustomerCenterPage.class));

                // The customer centre opens in every case, but the stats request with argument
                // "230" is sent only when SB_Util reports the device online.
                if (!SB_Util.isOffLine(getApplicationContext())) {
                    networkManager.new requestGetStats().execute(new String[]{"230"});
                }

                break;
            }
        }
    }

    /**
     * Only logs the button text and tag; the disagree popup is built with a null listener
     * argument.
     */
    @Override
    public void onEventFromPopup(String strButton, int nTag) {
        CLOG.debug(">> onEventFromPopup()");

        CLOG.debug("++ message : [%s]", strButton);
        CLOG.debug("++ nTag : [%s]", nTag);
    }
}
