/*
 * Lets the user pick one or more interest tags during sign-up and sends the choice to the server.
 * The tag list comes either from the launching Intent or, when that is missing, from a tag-list
 * request whose reply arrives in onEventFromProtocol. Both paths draw one tag view per entry in
 * list order, mark entries whose check_yn is "Y", and pre-select the first tag when none is
 * marked. The tag click listener keeps selectedTagIds and the check_yn flags in tagList in step.
 * The next button posts the selected ids, and the save reply stores tagList in the data manager
 * and opens either the main page or the completion page.
 */
package com.skt.smartbill.page;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import co.lujun.androidtagview.TagView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.code.ResultCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.IMemberProtocolDao;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.databinding.PageSbS0014TagselectBinding;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;

import java.util.ArrayList;

public class SB_S0014_TagSelectPage extends Page implements View.OnClickListener,
        OnProtocolListener,
        BasePopupLayout.OnPopupListener {

    PageSbS0014TagselectBinding tagSelectBinding;

    /**
     * Ids of the selected tags, in the order they were picked. The save request joins them in this
     * order, and the next button's colours follow whether this list is empty.
     */
    ArrayList<String> selectedTagIds = new ArrayList<>();
    /**
     * Tags shown on screen, where entry i matches tag view i, so click positions index straight
     * into it. It is replaced as a whole, either by the Intent extra or by the server reply.
     */
    ArrayList<SB_Data.RequestTagDao> tagList = new ArrayList<>();

    /**
     * Request code given to the failure popups. onEventFromPopup ignores every code, so these
     * popups only inform the user.
     */
    private final int failPopupCode = 1001;

    /**
     * Member fields copied from the Intent. They are forwarded, together with the final tag list,
     * to the completion page.
     */
    Bundle memberInfoBundle = new Bundle();

    SB_NetworkManager networkManager = null;
    SB_DataManager dataManager = null;

    /**
     * When true, a successful save opens the main page instead of the completion page, and the
     * member bundle is not forwarded.
     */
    boolean isPass = false;

    @Override
    protected void onLoadWindow() {
        super.onLoadWindow();
        tagSelectBinding = DataBindingUtil.setContentView(this, R.layout.page_sb_s0014_tagselect);
        tagSelectBinding.regTagStepLayout.setStepInfo(5, 4, "관심 태그를 설정 해주세요");

        Intent intent = getIntent();

        // May be null when the caller sent no list; initialize then fetches the list from the
        // server instead.
        tagList = intent.getParcelableArrayListExtra("TAGLIST");

        isPass = intent.getBooleanExtra("IS_PASS", false);

        // Filled before initialize, so the bundle is complete whichever path later forwards it.
        memberInfoBundle.putString("NATION", intent.getStringExtra("NATION"));
        memberInfoBundle.putString("BIRTHDATE", intent.getStringExtra("BIRTHDATE"));
        memberInfoBundle.putString("GENDER", intent.getStringExtra("GENDER"));
        memberInfoBundle.putString("NAME", intent.getStringExtra("NAME"));

        try {

            initialize();
            installEvent();
        } catch (Exception e) {

        }

    }

    @Override
    public void initialize() {
        //폰트 적용
        SB_Util.setGlobalFont(this, tagSelectBinding.regTermRoot);

        //네트워크 매니저 초기화
        networkManager = SB_NetworkManager.getInstance(this);
        dataManager = SB_DataManager.getInstance(this);

        addLoadingLayout();

        // No list came from the Intent, so the server is asked and the tags are drawn when the
        // reply arrives. The click listener below reads the tagList field at click time, so it
        // sees the list once the reply replaces it.
        if (tagList == null) {
            try {
                showLoading();
                SB_Data.MemberDao memberDao = dataManager.getMemberDao();
                networkManager.requestDoTagList(SB_S0014_TagSelectPage.this, memberDao.cust_code);
            } catch (Exception e) {
                // Sending the request threw, so the loading indicator is removed and a
                // non-cancellable notice ending in "[5504]" is shown. The screen stays without
                // tags.
                dismissLoading();
                SB_ButtonPopup sbButtonPopup = new SB_ButtonPopup(this, this, 0);
                sbButtonPopup.setTitle(getString(R.string.sb_will_title));
                sbButtonPopup.setContentText(getString(R.string.sb_popup_text61) + "[5504]");
                sbButtonPopup.setButtonText(getString(R.string.sb_common_confirm));
                sbButtonPopup.setCancelable(false);
                sbButtonPopup.show();
                e.printStackTrace();
            }

        } else {
            // addTag appends, so index always equals the position of the view just added, and
            // getTagView(index) fetches that same view to style it.
            int index = 0;
            for (SB_Data.RequestTagDao dao : tagList) {
                tagSelectBinding.regTagSelect.addTag("#" + dao.tag_name);
                // Tags marked "Y" start selected: their id goes into selectedTagIds and the view
                // gets the filled red style. Other tags keep the default look and only get the
                // "not selected" accessibility label.
                if ("Y".equalsIgnoreCase(dao.check_yn)) {
                    final TagView tv = tagSelectBinding.regTagSelect.getTagView(index);
                    selectedTagIds.add(dao.tag_id);

                    tv.setTagBackgroundColor(Color.parseColor("#E71A45"));
                    tv.setTagBorderColor(Color.parseColor("#E71A45"));
                    tv.setTagTextColor(Color.parseColor("#ffffff"));
                    tv.setTypeface(Typeface.create((Typeface) null, Typeface.BOLD));
                    tv.setFocusable(true);
                    // The accessibility label states the selection, the tag text and that it acts
                    // as a button. Every toggle rewrites it.
                    tv.setContentDescription("선택 됨, " + tv.getText() + ", 버튼");
                    tv.invalidate();

                } else {
                    final TagView tv = tagSelectBinding.regTagSelect.getTagView(index);
                    tv.setFocusable(true);
                    tv.setContentDescription("선택 안됨, " + tv.getText() + ", 버튼");
                }
                index++;
            }

            //아무것도 선택하지 않은 경우, 첫번째 값 default값으로 지정
            if (selectedTagIds.size() == 0) {
                if (tagList != null && tagList.size() > 0) {
                    tagList.get(0).check_yn = "Y";
                    final TagView tv = tagSelectBinding.regTagSelect.getTagView(0);
                    selectedTagIds.add(tagList.get(0).tag_id);
                    tv.setTagBackgroundColor(Color.parseColor("#E71A45"));
                    tv.setTagBorderColor(Color.parseColor("#E71A45"));
                    tv.setTagTextColor(Color.parseColor("#ffffff"));
                    tv.setTypeface(Typeface.create((Typeface) null, Typeface.BOLD));
                    tv.setFocusable(true);
                    tv.setContentDescription("선택 됨, " + tv.getText() + ", 버튼");
                    tv.invalidate();
                }
            }
        }

        tagSelectBinding.regTagSelect.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // Whether the tag is already selected is decided by its id in selectedTagIds, not
                // by check_yn. Both are updated together, so the flags stored later match the ids
                // that are sent.
                final TagView tv = tagSelectBinding.regTagSelect.getTagView(position);
                String tag_id = tagList.get(position).tag_id;

                if(selectedTagIds.contains(tag_id)){
                    tagList.get(position).check_yn = "N";
                    selectedTagIds.remove(tag_id);
                    tv.setTagBackgroundColor(Color.parseColor("#ffffff"));
                    tv.setTagBorderColor(Color.parseColor("#dddddd"));
                    tv.setTagTextColor(Color.parseColor("#666666"));
                    tv.setTypeface(Typeface.create((Typeface) null, Typeface.NORMAL));
                    tv.setFocusable(true);
                    tv.setContentDescription("선택 안됨, " + tv.getText() + ", 버튼");
                    tv.invalidate();
                } else {
                    tagList.get(position).check_yn = "Y";
                    selectedTagIds.add(tag_id);
                    tv.setTagBackgroundColor(Color.parseColor("#E71A45"));
                    tv.setTagBorderColor(Color.parseColor("#E71A45"));
                    tv.setTagTextColor(Color.parseColor("#ffffff"));
                    tv.setTypeface(Typeface.create((Typeface) null, Typeface.BOLD));
                    tv.setFocusable(true);
                    tv.setContentDescription("선택 됨, " + tv.getText() + ", 버튼");
                    tv.invalidate();
                }

                // The next button is red when at least one tag is selected and grey otherwise. It
                // stays clickable either way, and onClick refuses an empty selection.
                if (selectedTagIds.size() > 0) {
                    tagSelectBinding.regTagNext.setBackgroundColor(Color.parseColor("#E71A45"));
                    tagSelectBinding.regTagNext.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    tagSelectBinding.regTagNext.setBackgroundColor(Color.parseColor("#dddddd"));
                    tagSelectBinding.regTagNext.setTextColor(Color.parseColor("#666666"));
                }
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }

        });

        tagSelectBinding.regTagNext.setOnClickListener(this);

        // Sets the starting colour from the pre-selection. On the fetch path the selection is
        // still empty here, so the button stays grey until the reply redraws it.
        if (selectedTagIds.size() > 0) {
            tagSelectBinding.regTagNext.setBackgroundColor(Color.parseColor("#E71A45"));
            tagSelectBinding.regTagNext.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tagSelectBinding.regTagNext.setBackgroundColor(Color.parseColor("#dddddd"));
            tagSelectBinding.regTagNext.setTextColor(Color.parseColor("#666666"));
        }
    }

    @Override
    public void installEvent() {

    }

    @Override
    public void onClick(View v) {
        if (tagSelectBinding.regTagNext.getId() == v.getId()) {

            // With no tag selected, only a toast is shown and nothing is sent.
            if (selectedTagIds.size() < 1) {
                Toast.makeText(this, "1개이상 선택해주세요", Toast.LENGTH_LONG).show();
                return;
            }

            try {
                // Each id is followed by "@", the last one included, so ids "3" and "7" give
                // "3@7@". The empty check only separates the first id; both branches append in the
                // same way.
                String paramTag = "";
                for (String tagStr : selectedTagIds) {
                    if (paramTag == null || paramTag.isEmpty()) {
                        paramTag = tagStr + "@";
                    } else {
                        paramTag += (tagStr + "@");
                    }
                }

                SB_Data.MemberDao memberDao = dataManager.getMemberDao();
                // The reply arrives in onEventFromProtocol as a ResponseTagSet.
                networkManager.requestSetTagList(SB_S0014_TagSelectPage.this, memberDao.cust_code, paramTag);
            } catch (Exception e) {
                // Works like the fetch failure but shows "[5505]". The selection is kept, so
                // pressing next again retries.
                dismissLoading();
                SB_ButtonPopup sbButtonPopup = new SB_ButtonPopup(this, this, 0);
                sbButtonPopup.setTitle(getString(R.string.sb_will_title));
                sbButtonPopup.setContentText(getString(R.string.sb_popup_text61) + "[5505]");
                sbButtonPopup.setButtonText(getString(R.string.sb_common_confirm));
                sbButtonPopup.setCancelable(false);
                sbButtonPopup.show();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onEventFromProtocol(SB_ProtocolDao.ResponseDao response) {
        dismissLoading();

        // A null response counts as failure and shows the join-failure popup without touching the
        // tags.
        if (response == null) {
            //실패
            SB_ButtonPopup sbButtonPopup = new SB_ButtonPopup(this, this, failPopupCode);
            sbButtonPopup.setTitle(getString(R.string.sb_will_title));
            sbButtonPopup.setContentText(getString(R.string.sb_popup_fail_join));
            sbButtonPopup.setButtonText(getString(R.string.sb_common_confirm));
            sbButtonPopup.setCancelable(false);
            sbButtonPopup.show();
            return;
        }

        try {
            // Reply to the tag-list fetch started in initialize.
            if (response instanceof IMemberProtocolDao.DoTag.ResponseDoTag) {
                // A non-OK result becomes an exception carrying the message and code, and the
                // catch below handles it like any other error.
                if (!ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code)) {
                    throw new Exception(response.result_msg + " (" + response.result_code + ")");
                }

                IMemberProtocolDao.DoTag.ResponseDoTag result = (IMemberProtocolDao.DoTag.ResponseDoTag) response;
                // Replaces the field, so the click listener's lookups by position use this list
                // from now on.
                tagList = result.tagList;

                int index = 0;
                for (SB_Data.RequestTagDao dao : tagList) {
                    tagSelectBinding.regTagSelect.addTag("#" + dao.tag_name);
                    if ("Y".equalsIgnoreCase(dao.check_yn)) {
                        final TagView tv = tagSelectBinding.regTagSelect.getTagView(index);
                        selectedTagIds.add(dao.tag_id);
                        tv.setTagBackgroundColor(Color.parseColor("#E71A45"));
                        tv.setTagBorderColor(Color.parseColor("#E71A45"));
                        tv.setTagTextColor(Color.parseColor("#ffffff"));
                        tv.setTypeface(Typeface.create((Typeface) null, Typeface.BOLD));
                        tv.invalidate();
                        tv.setFocusable(true);
                        tv.setContentDescription("선택 됨, " + tv.getText() + ", 버튼");
                    } else {
                        final TagView tv = tagSelectBinding.regTagSelect.getTagView(index);
                        tv.setFocusable(true);
                        tv.setContentDescription(dao.tag_name);
                        tv.setContentDescription("선택 안됨, " + tv.getText() + ", 버튼");
                    }
                    index++;
                }

                if (selectedTagIds.size() == 0) {
                    if (tagList != null && tagList.size() > 0) {
                        tagList.get(0).check_yn = "Y";
                        final TagView tv = tagSelectBinding.regTagSelect.getTagView(0);
                        selectedTagIds.add(tagList.get(0).tag_id);
                        tv.setTagBackgroundColor(Color.parseColor("#E71A45"));
                        tv.setTagBorderColor(Color.parseColor("#E71A45"));
                        tv.setTagTextColor(Color.parseColor("#ffffff"));
                        tv.setTypeface(Typeface.create((Typeface) null, Typeface.BOLD));
                        tv.invalidate();
                        tv.setFocusable(true);
                        tv.setContentDescription("선택 됨, " + tv.getText() + ", 버튼");
                    }
                }

                // Stores the list, including a default selection made just above.
                dataManager.setResponseTags(tagList);

                if (selectedTagIds.size() > 0) {
                    tagSelectBinding.regTagNext.setBackgroundColor(Color.parseColor("#E71A45"));
                    tagSelectBinding.regTagNext.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    tagSelectBinding.regTagNext.setBackgroundColor(Color.parseColor("#dddddd"));
                    tagSelectBinding.regTagNext.setTextColor(Color.parseColor("#666666"));
                }
            } else if (response instanceof IMemberProtocolDao.SetTagList.ResponseTagSet) {
                if (!ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code)) {
                    throw new Exception(response.result_msg + " (" + response.result_code + ")");
                }

                // Stores tagList, whose check_yn flags mirror the ids that were just saved.
                dataManager.setResponseTags(tagList);

                if(isPass){
                    show(SB_S0000_MainPage.class, null);
                }else {
                    memberInfoBundle.putParcelableArrayList("TAGLIST", tagList);
                    show(SB_S0015_RegComplete.class, memberInfoBundle);
                }

                // This page closes after the next one starts; back presses are ignored, so it is
                // not returned to.
                finish();
            }
        } catch (Exception e) {
            CLOG.error(e);

            // The popup is skipped when the activity is already finishing.
            if (!isFinishing()) {
                showJoinFailPopup(e);
            }
        }
    }

    /**
     * The exception is not shown; the popup always shows the same generic join-failure text.
     */
    private void showJoinFailPopup(Exception e) {
        SB_ButtonPopup sbButtonPopup = new SB_ButtonPopup(this, this, failPopupCode);
        sbButtonPopup.setTitle(getString(R.string.sb_will_title));
        sbButtonPopup.setContentText(getString(R.string.sb_popup_fail_join));
        sbButtonPopup.setButtonText(getString(R.string.sb_common_confirm));
        sbButtonPopup.setCancelable(false);
        sbButtonPopup.show();
    }

    /**
     * Popup results are ignored, so confirming a failure popup only closes it and leaves the page
     * as it is.
     */
    @Override
    public void onEventFromPopup(String result, int code) {

    }

    /**
     * Back presses are ignored; the page is left only after a successful save.
     */
    @Override
    public void onBackPressed() {
        return;
    }
}
