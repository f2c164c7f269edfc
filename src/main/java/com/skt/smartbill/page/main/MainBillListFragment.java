/*
 * Builds the main screen's stack of bill cards and runs the swipes and taps that move between
 * them. loadCardList merges database rows into one ordered cardList of bill, organisation and
 * category cards. Once the container has a height, onGlobalLayout calls bindCardDataList, which
 * puts up to three card views in cardContainer: child 0 is opened and the rest are closed headers
 * stacked at the bottom. CardDragListener, onCardClicked and the select dialog all lead to
 * openCard or openPreCard; these inflate the incoming views, animate them, drop the outgoing ones
 * and only then update openedCardPosition. The bind* methods fill each card type's layout and wire
 * its buttons to detail pages, web pages, month and service-number pickers, and the realtime fee
 * request, whose replies arrive in onResponseReceived.
 */
package com.skt.smartbill.page.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.skt.asum.AdListener;
import com.skt.asum.AdRequest;
import com.skt.asum.AdView;
import com.skt.smartbill.R;
import com.skt.smartbill.common.CategoryEnum;
import com.skt.smartbill.common.OrgEnum;
import com.skt.smartbill.common.code.RequestCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.data.dto.MainBillCardDTO;
import com.skt.smartbill.data.dto.MainCardDTO;
import com.skt.smartbill.data.dto.MainCategoryCardDTO;
import com.skt.smartbill.data.dto.MainMultiBillCardDTO;
import com.skt.smartbill.data.dto.MainOrgCardDTO;
import com.skt.smartbill.data.dto.MainSingleBillCardDTO;
import com.skt.smartbill.data.vo.PMResponseVO;
import com.skt.smartbill.ebill.com.skt.smartbill.app.EbillApp;
import com.skt.smartbill.ebill.com.skt.smartbill.common.IConst;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.NetworkManager;
import com.skt.smartbill.ebill.com.skt.smartbill.network.MakeHttpRequest;
import com.skt.smartbill.ebill.com.skt.smartbill.network.NetworkEventListener;
import com.skt.smartbill.ebill.com.skt.smartbill.network.Request;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBUtil;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.network.PMCallback;
import com.skt.smartbill.network.PocketMobileServiceHelper;
import com.skt.smartbill.network.SB_DBPManager;
import com.skt.smartbill.page.BaseFragment;
import com.skt.smartbill.page.SB_S0003_GNBBillDetailPage;
import com.skt.smartbill.page.SB_S0201_CertifyUserPage;
import com.skt.smartbill.page.SB_S9810_WebOrgPage;
import com.skt.smartbill.page.common.MonthCalendarDialog;
import com.skt.smartbill.page.my.MyPage;
import com.skt.smartbill.page.popup.CommonAlertDialog;
import com.skt.smartbill.page.popup.CommonSelectDialog;
import com.skt.smartbill.page.popup.RealtimeFeeDialog;
import com.skt.smartbill.shared.SmartbillLinkSBPP_PageConnector;
import com.skt.smartbill.shared.SmartbillLinkSBPP_UtillConnector;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.AES256Cipher;
import com.skt.smartbill.utillity.AccessibilityUtil;
import com.skt.smartbill.utillity.KeyStoreHelper;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;
import com.skt.smartbill.widget.VerticalDragFrameLayout;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * This class is its own click listener for the select button, closed card headers and hide links.
 * It is also the layout listener that sizes the cards and the NetworkEventListener for the
 * realtime fee requests.
 */
public class MainBillListFragment extends BaseFragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, NetworkEventListener {
    private SB_DBManager dbManager;
    private SB_DataManager dataManager;
    private SB_SharedPrefManager sharedPrefManager;

    private FrameLayout cardContainer;
    private ImageView floatingIcon;
    /**
     * Every card in display order: bill cards, then subscribed organisations without a bill, then
     * categories with neither. It stays null when no visible category exists, and onGlobalLayout
     * treats that as a data error.
     */
    private List<MainCardDTO> cardList;
    /**
     * Every organisation from the database keyed by org_code, subscribed or not. Bill cards use it
     * to find their sub_cat_id and colours.
     */
    private Map<String, SB_Data.OrgDao> orgDaoByCode;
    /**
     * Index in cardList of the card shown opened at child 0 of cardContainer. The animated
     * transitions change it only when their main animation ends.
     */
    private int openedCardPosition;
    /**
     * Number of card views kept in cardContainer between transitions, at most three. A child count
     * different from this value is read as a transition in progress.
     */
    private int visibleCardCount;
    /**
     * Pixel height of a collapsed card header. Closed cards sit at cardHeight minus a multiple of
     * it.
     */
    private int closedCardHeight;
    /**
     * Last seen height of cardContainer, used as the base for every translationY. It is 0 until
     * the first layout pass.
     */
    private int cardHeight;
    /**
     * Single drag handler shared by every card view. Its isAnimating also gates openCard,
     * openPreCard, showCardAt and onCardClicked.
     */
    private MainBillListFragment.CardDragListener dragListener;

    private RelativeLayout bannerLayout = null;
    private AdView adView = null;
    private View rootView = null;

    /**
     * Passes the bundle through as fragment arguments. loadCardList reads
     * BUNDLE_KEY_SUB_CATEGORY_ID from it to pick the card that opens first.
     */
    public static MainBillListFragment newInstance(Bundle bundle) {
        MainBillListFragment fragment = new MainBillListFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CLOG.debug("onCreate");
        // mContext comes from BaseFragment. These singletons are fetched here so they are ready
        // when loadCardList runs in onCreateView.
        dbManager = SB_DBManager.getInstance(mContext);
        dataManager = SB_DataManager.getInstance(mContext);
        sharedPrefManager = SB_SharedPrefManager.getInstance(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CLOG.debug("onCreateView, context:" + getContext());
        View rootView = inflater.inflate(R.layout.fragment_main_bill_list, container, false);
        this.rootView = rootView;

        cardContainer = rootView.findViewById(R.id.fl_bill_list);
        floatingIcon = rootView.findViewById(R.id.iv_floating_icon);
        bannerLayout = rootView.findViewById(R.id.rel_banner_layout);
        // Devices shorter than the min_display_height dimension get no banner, leaving the space
        // to the cards. Taller devices request an ad when mobile data or Wi-Fi is on, and
        // otherwise show the local web banner.
        int displayHeight = TBUtil.getDisplayHeight(mActivity);
        int tabletDisplaySize = getResources().getDimensionPixelSize(R.dimen.min_display_height);

        if (displayHeight < tabletDisplaySize) {
            bannerLayout.setVisibility(View.GONE);
        } else {
            bannerLayout.setVisibility(View.VISIBLE);

            if (NetworkUtils.isNetworkEnabled(mContext) || NetworkUtils.isWifiEnabled(mContext)) {
                showAsumBanner();
            } else {
                showDefaultBanner();
            }
        }
        // Created before any card is bound, because bindCardDataList, openCard and openPreCard
        // attach this same instance to every card view.
        dragListener = new MainBillListFragment.CardDragListener(mContext);

        // Only builds cardList. No views are bound here because cardHeight is still 0 until the
        // container is laid out.
        loadCardList();
        rootView.findViewById(R.id.ib_select_bill).setOnClickListener(this);
        // Read before the layout listener is added, so bindCardDataList already has the header
        // height when onGlobalLayout first fires.
        closedCardHeight = getResources().getDimensionPixelSize(R.dimen.main_closed_card_height);
        cardContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);

        return rootView;
    }

    /**
     * Runs on every layout pass but rebinds only when the container height changes. The first real
     * layout, moving the height from 0, binds the cards, and later passes with the same height
     * leave the current state alone. Example: a height going from 0 to 1500 triggers
     * bindCardDataList with cardHeight 1500.
     */
    @Override
    public void onGlobalLayout() {
        CLOG.debug("onGlobalLayout, mCardHeight:" + cardHeight + ", mFlBillList.getHeight():" + cardContainer.getHeight());
        if (cardHeight != cardContainer.getHeight()) {
            final int newHeight = cardContainer.getHeight();
            cardHeight = newHeight;
            // isAdded guards against a layout callback arriving after the fragment was detached,
            // when getString would throw.
            if (isAdded()) {
                // cardList is null only when loadCardList found no visible categories and returned
                // early. The user can then only confirm, which exits the app through
                // onExitDialogConfirm.
                if (cardList != null) {
                    bindCardDataList();
                } else {
                    CommonAlertDialog.showOkDialog(mContext,
                            getString(R.string.main_card_alert_data_error),
                            (dialog, which) -> onExitDialogConfirm(dialog, which)
                    );
                }
            }
        }
    }

    private void onExitDialogConfirm(DialogInterface dialog, int which) {
        mActivity.exitApp();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cardContainer != null) {
            // removeGlobalOnLayoutListener is the name this call had before API 16. Removing the
            // listener stops onGlobalLayout from binding cards into a destroyed fragment.
            if (Build.VERSION.SDK_INT < 16) {
                cardContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                cardContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }

        // adView exists only if showAsumBanner ran, so the ad is released only on devices tall
        // enough to show the banner while online.
        if (adView != null) {
            adView.destroyAd();
        }
    }

    /**
     * Callbacks from the ad SDK. Only load, failure and click have effects; the others just log.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdWillLoad() {
            CLOG.debug("ASUM onAdWillLoad()");
        }

        @Override
        public void onAdLoaded(boolean success) {
            CLOG.debug("ASUM onAdLoaded()");
            // Attaches the AdView to asum_banner once the SDK reports a load, whatever the success
            // flag says. Failures arrive separately through onAdFailed.
            RelativeLayout relativeLayout = rootView.findViewById(R.id.asum_banner);
            relativeLayout.addView(adView);
        }

        @Override
        public void onAdFailed(AdRequest.ErrorCode errorCode) {
            CLOG.debug("ASUM onAdFailed() errorCode = " + errorCode);
            // A failed ad falls back to the same local web banner used when there is no network.
            showDefaultBanner();
        }

        @Override
        public void onAdShow() {
            CLOG.debug("ASUM onAdShow()");
        }

        @Override
        public boolean onAdClicked(String url) {
            CLOG.debug("ASUM onAdClicked() url = " + url);
            if (!TextUtils.isEmpty(url)) {

                // While TalkBack runs, the user must confirm before the app hands the URL to a
                // browser; otherwise it opens at once. An empty URL opens nothing.
                if (AccessibilityUtil.isTalkbackRunning(mContext)) {
                    CommonAlertDialog.showOkCancelDialog(
                            mContext,
                            mContext.getString(R.string.desc_external_bro_dialog_title),
                            mContext.getString(R.string.desc_external_bro_dialog_content),
                            mContext.getString(R.string.sb_common_yes), mContext.getString(R.string.sb_common_no),
                            (dialog, which) -> openUrlInBrowser(url, dialog, which),
                            (dialog, which) -> dismissDialog(dialog, which)
                    );
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            }
            // Returns true for every URL, including an empty one for which nothing was opened.
            return true;
        }

        private void openUrlInBrowser(String url, DialogInterface dialog, int which) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }

        private void dismissDialog(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    /**
     * Loads a bundled HTML page into the asum_banner container. Used when the banner is shown
     * without network, when the ad fails, or when creating the ad throws.
     */
    private void showDefaultBanner() {
        CLOG.debug("addDefaultBanner()");
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.fragment_main_banner, null);
        WebView webView = layout.findViewById(R.id.wv_banner);

        // The WebView is first taken out of its inflated wrapper layout, because a view that still
        // has a parent cannot be added to another ViewGroup.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }

        RelativeLayout relativeLayout = rootView.findViewById(R.id.asum_banner);
        relativeLayout.addView(webView);
        webView.loadUrl("file:///android_asset/learning_2019/MA1.html");
    }

    /**
     * Builds the ad view and starts its request. The view is attached only later, in onAdLoaded.
     */
    private void showAsumBanner() {
        CLOG.debug("addASUMBanner()");
        try {
            adView = new AdView(getActivity());
            adView.setAdUnitId("YOUR_ASUM_AD_UNIT_ID");
            adView.setClassName(this.getClass().getName());
            adView.setListener(adListener);
            adView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
            showDefaultBanner();
        }
    }

    /**
     * Fetches the NTS_NO used by the cash receipt barcode, only when none is stored yet and the
     * device is online. The reply is URL-decoded, AES-decrypted with the secret from
     * KeyStoreHelper and parsed as PMResponseVO, and any failure along the way is only logged. The
     * call is asynchronous: a cash receipt card bound before the reply arrives keeps its barcode
     * hidden until it is bound again.
     */
    private void requestNtsNo() {

        if (SB_Util.isOffLine(mContext))
            return;

        String ntsNo = sharedPrefManager.getSharedValueByString("NTS_NO", "");
        // A stored number skips the whole request, so the network is called only until one attempt
        // succeeds.
        if (TextUtils.isEmpty(ntsNo)) {
            JSONObject jsonObject = new JSONObject();
            String custCode = sharedPrefManager.getSharedValueByString("SP_KEY_OF_MEMBER_CUST_CODE", "");

            try {
                jsonObject.put("cust_code", custCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            PocketMobileServiceHelper.requestNtsNo(mContext, jsonObject, new PMCallback() {
                @Override
                public void onResponse(Call<String> call, Response<String> response, String responseBody) {
                    CLOG.debug("onResponse, response:" + response);
                    CLOG.debug("onResponse, responseBody:" + responseBody);

                    // Unsuccessful replies and null bodies are ignored. NTS_NO then stays empty,
                    // and the next loadCardList asks again.
                    if (!response.isSuccessful() || responseBody == null)
                        return;
                    String body = "";
                    try {
                        String decodedBody = URLDecoder.decode(responseBody, "UTF-8");
                        CLOG.debug("onResponse, body:" + decodedBody);

                        // Without a stored secret key the body cannot be decrypted, so the
                        // callback returns without touching the preference.
                        String secretKey = KeyStoreHelper.getPMSecretKey(mContext);
                        if (TextUtils.isEmpty(secretKey))
                            return;

                        AES256Cipher aesCipher = new AES256Cipher(secretKey);
                        body = aesCipher.aesDecode(decodedBody);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // If decryption threw, body is still the empty string here. Gson then yields
                    // no object, the call on it throws, and the catch below leaves NTS_NO
                    // unchanged.
                    Gson gson = new Gson();
                    PMResponseVO pmResponseVO = null;
                    try {
                        pmResponseVO = gson.fromJson(body, PMResponseVO.class);
                        sharedPrefManager.setSharedValueByString("NTS_NO", pmResponseVO.getNts_no());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    CLOG.debug("onFailure");
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * Builds cardList from three database queries so each subscription appears once, in its most
     * specific form. Example: categories A and B, subscribed org X in category A, and a bill from
     * X give [bill X, category card B]. X's org card is dropped because a bill exists, and A's
     * category card was already dropped because X is subscribed. The method also picks
     * openedCardPosition from the arguments.
     */
    private void loadCardList() {

        //카테고리 리스트 호출 및 CardList에 Add
        Map<String, MainCategoryCardDTO> categoryCardMap = new HashMap<>(); // key : sub_cat_id, value : MainCategoryCardDTO
        List<SB_Data.NewCatDao> newCatDaoList = SB_DBManager.getInstance(mContext).selectVisibleCategoryList();
        List<MainCategoryCardDTO> catCardList = new ArrayList<>();

        // With no visible categories, cardList stays null and onGlobalLayout shows the data error
        // dialog instead of cards.
        if (newCatDaoList.size() == 0) {
            return;
        }

        for (SB_Data.NewCatDao catDao : newCatDaoList) {
            // Category 1001 gets a card only when SB_Util.isSKTMember returns true; otherwise it
            // is left out entirely.
            if ("1001".equals(catDao.sub_cat_id) && !SB_Util.isSKTMember(mContext)) {
                continue;
            }
            MainCategoryCardDTO catCardDto = new MainCategoryCardDTO();
            catCardDto.setCatDao(catDao);
            categoryCardMap.put(catDao.sub_cat_id, catCardDto);
            catCardList.add(catCardDto);
        }

        //기관 리스트 호출 및 CardList에 Add
        List<SB_Data.OrgDao> orgDaoList = dbManager.selectAllOrg(); // SELECT all
        // orgDaoByCode holds every organisation, not only subscribed ones, because a bill card may
        // belong to any org and binding needs its colours and sub_cat_id.
        orgDaoByCode = new HashMap<>();

        List<SB_Data.OrgDao> subscribedOrgDaoList = new ArrayList<>();
        for (SB_Data.OrgDao orgDao : orgDaoList) {
            // Only rgst_status "Y" counts as subscribed and produces an org card.
            if ("Y".equals(orgDao.rgst_status)) {
                subscribedOrgDaoList.add(orgDao);
            }
            orgDaoByCode.put(orgDao.org_code, orgDao);
        }

        Map<String, MainCardDTO> orgCardMap = new HashMap<>(); // key : org_code, value : MainOrgCardDTO
        List<MainOrgCardDTO> orgCardList = new ArrayList<>();
        for (SB_Data.OrgDao dao : subscribedOrgDaoList) {
            String catId = dao.sub_cat_id;
            // A subscribed org hides its category's card. The key is removed from the map as well,
            // so a second org in the same category skips this step.
            if (categoryCardMap.containsKey(catId)) {
                MainCardDTO dto = categoryCardMap.remove(catId);
                catCardList.remove(dto);
            }

            MainOrgCardDTO orgCardDto = new MainOrgCardDTO();
            orgCardDto.setOrgDao(dao);
            orgCardList.add(orgCardDto);
            orgCardMap.put(dao.org_code, orgCardDto);

            //NTS 번호 조회
            if ("10".equals(dao.sub_cat_id)) {
                requestNtsNo();
            }
        }

        //고지서리스트 호출
        List<MainBillCardDTO> billCardList = SB_DBManager.getInstance(mContext).selectMainBillCardData(mContext);
        // Each bill card hides the org card for its org and the category card for that org's
        // category. Bill cards keep the order returned by selectMainBillCardData.
        for (MainBillCardDTO dto : billCardList) {
            String orgCode = dto.getOrgCode();
            if (orgCardMap.containsKey(orgCode)) {
                MainCardDTO orgCardDto = orgCardMap.remove(orgCode);
                orgCardList.remove(orgCardDto);
            }

            // A bill whose org_code is missing from the org table still stays in the list; it just
            // cannot hide a category card.
            SB_Data.OrgDao orgDao = orgDaoByCode.get(orgCode);
            if (orgDao != null) {
                String catId = orgDao.sub_cat_id;
                // The category entry stays in the map here. Later bills of the same category
                // therefore call remove on a list that no longer holds it, which changes nothing.
                if (categoryCardMap.containsKey(catId)) {
                    MainCategoryCardDTO catCardDto = categoryCardMap.get(catId);
                    catCardList.remove(catCardDto);
                }
            }
        }

        // Display order is fixed: bills, then org cards, then category cards.
        cardList = new ArrayList<>();
        cardList.addAll(billCardList);
        cardList.addAll(orgCardList);
        cardList.addAll(catCardList);

        // Defaults to the first card unless the arguments name a sub category that some card
        // belongs to.
        openedCardPosition = 0;

        Bundle arguments = getArguments();
        if (arguments != null) {
            String subCategoryId = arguments.getString("BUNDLE_KEY_SUB_CATEGORY_ID");

            if (!TextUtils.isEmpty(subCategoryId)) {
                // findCardBySubCategoryId returns the first match, so a bill card wins over an org
                // or category card of the same category, because bills come first.
                int index = findCardBySubCategoryId(subCategoryId);
                if (index != -1) {
                    openedCardPosition = index;
                }
            }
        }
    }

    /**
     * Linear search for the index of the first card whose category matches, or -1 when the id is
     * empty or nothing matches. Category cards (type 0) and org cards (type 1) carry sub_cat_id
     * directly. Bill cards (types 2 and 3) resolve it through orgDaoByCode and never match when
     * their org is unknown.
     */
    public int findCardBySubCategoryId(String subCategoryId) {
        int position = -1;

        if (!TextUtils.isEmpty(subCategoryId)) {
            int index = 0;
            for (MainCardDTO dto : cardList) {
                String cardSubCategoryId = null;
                int cardType = dto.getType();
                switch (cardType) {
                    case 0:
                        MainCategoryCardDTO categoryCardDTO = (MainCategoryCardDTO) dto;
                        cardSubCategoryId = categoryCardDTO.getCatDao().sub_cat_id;
                        break;
                    case 1:
                        MainOrgCardDTO orgCardDTO = (MainOrgCardDTO) dto;
                        cardSubCategoryId = orgCardDTO.getOrgDao().sub_cat_id;
                        break;
                    case 2:
                    case 3:
                        MainBillCardDTO billCardDTO = (MainBillCardDTO) dto;
                        String orgCode = billCardDTO.getOrgCode();
                        if (orgCode != null) {
                            SB_Data.OrgDao orgDao = orgDaoByCode.get(orgCode);
                            if (orgDao != null) {
                                cardSubCategoryId = orgDao.sub_cat_id;
                            }
                        }
                        break;
                }

                // cardSubCategoryId can still be null here; equals on the non-empty argument then
                // just returns false.
                if (subCategoryId.equals(cardSubCategoryId)) {
                    position = index;
                    break;
                }
                index++;
            }
        }

        return position;
    }

    /**
     * True when position is the card just before the opened one, counting cyclically. Example:
     * with 5 cards and card 0 opened, position 4 is the previous card; with card 3 opened,
     * position 2 is.
     */
    public boolean isPreCard(int position) {
        return openedCardPosition - position == 1 || (openedCardPosition == 0 && position == cardList.size() - 1);
    }

    public int getOpenedCardPosition() {
        return openedCardPosition;
    }

    /**
     * Fills cardContainer with up to three card views. It starts at openedCardPosition and wraps
     * to the start of cardList when fewer cards remain. Child 0 is placed opened at translation 0,
     * and the others become closed headers stacked against the bottom. It is called whenever the
     * container height changes, so it reuses existing child views instead of rebuilding them.
     */
    private void bindCardDataList() {
        CLOG.debug("bindCardDataList");

        List<MainCardDTO> visibleCardList = new ArrayList<>();

        // Takes cards from the opened position onward. Example: 5 cards with openedCardPosition 4
        // give [4] here.
        for (int i = openedCardPosition; i < cardList.size(); i++) {
            visibleCardList.add(cardList.get(i));
            if (visibleCardList.size() == 3) {
                break;
            }
        }

        // Wraps around to fill the remaining slots, so the example becomes [4, 0, 1]. With exactly
        // two cards and card 1 opened, the same card appears twice: [1, 0, 1].
        int addCardCount = 3 - visibleCardList.size();
        if (addCardCount > 0) {

            for (int i = 0; i < cardList.size(); i++) {
                visibleCardList.add(cardList.get(i));

                if (visibleCardList.size() == 3) {
                    break;
                }
            }
        }

        int addViewCount = visibleCardList.size();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Grows or shrinks the child list to the needed count instead of clearing it, so a rebind
        // after a height change keeps the existing views. Each inflate with attachToRoot true
        // appends one child, which is what ends the while loop.
        if (addViewCount > cardContainer.getChildCount()) {
            while (addViewCount > cardContainer.getChildCount()) {
                inflater.inflate(R.layout.item_main_bill_card, cardContainer, true);
            }
        } else if (addViewCount < cardContainer.getChildCount()) {
            // Extra children beyond the needed count are dropped from the end.
            cardContainer.removeViews(addViewCount, cardContainer.getChildCount() - addViewCount);
        }

        for (int i = 0; i < addViewCount; i++) {
            MainCardDTO newItem = visibleCardList.get(i);
            // Only the opened card is reported to SB_DBPManager here, with type "1".
            if (i == 0) {
                sendDbpCategory(newItem, "1");
            }

            CLOG.debug("bindCardDataList, cardDTO:" + newItem);

            VerticalDragFrameLayout cardView = (VerticalDragFrameLayout) cardContainer.getChildAt(i);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cardView.getLayoutParams();
            // The child index is used as the top margin in pixels. The visible stacking comes from
            // translationY below.
            params.topMargin = i;
            cardView.setTag(newItem);

            bindCardView(cardView, newItem);

            View openedView = cardView.findViewById(R.id.fl_bill_card_opened);
            View closedView = cardView.findViewById(R.id.ll_bill_card_closed);
            // Only child 0 shows its opened content. The children behind it show only their
            // header, which onClick routes to onCardClicked.
            if (i == 0) {
                openedView.setVisibility(View.VISIBLE);
                closedView.setVisibility(View.GONE);
            } else {
                openedView.setVisibility(View.GONE);
                closedView.setVisibility(View.VISIBLE);
                // Pushes closed cards down so their headers fill the bottom of the container.
                // Example: cardHeight 1500, closedCardHeight 120 and three cards put child 1 at
                // 1500 - 120*2 = 1260 and child 2 at 1500 - 120 = 1380.
                cardView.setTranslationY(cardHeight - closedCardHeight * (addViewCount - i));
            }
            closedView.setOnClickListener(this);

            cardView.setOnVerticalDragListener(dragListener);
        }

        // Set after the views exist, so CardDragListener.isAnimating, which compares it with the
        // child count, reads false once binding is done.
        visibleCardCount = addViewCount;

        // Fades the floating icon in over one second, waits four more seconds, then fades it out
        // over half a second. Both later steps check isAdded because the fragment may be gone by
        // then.
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(floatingIcon, View.ALPHA, 0.0f, 1.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.start();
        alphaAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isAdded()) {
                    floatingIcon.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(floatingIcon, View.ALPHA, 1.0f, 0.0f);
                                alphaAnimation.setDuration(500);
                                alphaAnimation.start();
                                alphaAnimation.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                    }
                                });
                            }

                        }
                    }, 4000);
                }
            }
        });
    }

    /**
     * Clears the opened area and rebuilds it for the card's type. The closed header is not
     * cleared; each binder overwrites its fields. The empty TextView added first carries the
     * opened-card content description and stays first, ahead of the layout each binder inflates
     * into the same container.
     */
    private void bindCardView(View cardView, MainCardDTO cardDTO) {
        ViewGroup contentView = cardView.findViewById(R.id.fl_bill_card_opened);
        contentView.removeAllViews();
        TextView tempView = new TextView(mContext);
        tempView.setContentDescription(getString(R.string.desc_main_card_opened));
        contentView.addView(tempView);

        // Types 2 and 3 both go to bindBillCardView, which uses the org's sub category to decide
        // whether the DTO is a multi or single bill card. Any other type value leaves only the
        // empty TextView.
        switch (cardDTO.getType()) {
            case 0:
                bindCategoryCardView(cardView, (MainCategoryCardDTO) cardDTO);
                break;
            case 1:
                bindOrgCardView(cardView, (MainOrgCardDTO) cardDTO);
                break;
            case 2:
            case 3:
                bindBillCardView(cardView, (MainBillCardDTO) cardDTO);
                break;
        }
    }

    /**
     * Renders a category the user has not joined. It tints the background from bg_color, then
     * picks a layout by sub_cat_id: 1001 and 1002 use fixed logos, 10, 11 and 12 have their own
     * layouts, and every other id shares the generic layout.
     */
    private void bindCategoryCardView(View cardView, MainCategoryCardDTO cardDTO) {
        SB_Data.NewCatDao catDao = cardDTO.getCatDao();
        CLOG.debug("bindCategoryCardView, catDao:" + catDao);

        GradientDrawable backgroundDrawable = (GradientDrawable) cardView.getBackground();
        // Only values starting with '#' are parsed, and parseColor's exception for malformed text
        // is caught, so a bad colour keeps the drawable's current colour.
        try {
            if (!TextUtils.isEmpty(catDao.bg_color) && catDao.bg_color.startsWith("#")) {
                backgroundDrawable.setColor(Color.parseColor(catDao.bg_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (catDao.sub_cat_id) {
            case "1001":
                bindSktNotJoinedCard(cardView, catDao);
                break;
            case "1002":
                bindSkbNotJoinedCard(cardView, catDao);
                break;
            case "10":
                bindCashNotJoinedCard(cardView, catDao);
                break;
            case "11":
            case "12":
                bindTaxNotJoinedCard(cardView, catDao);
                break;
            default:
                bindEtcNotJoinedCard(cardView, catDao);
                break;
        }
    }

    /**
     * Not-joined card for category 1001: a logo in the header, and an opened layout with two
     * registration entry points that go through SmartbillLinkSBPP_PageConnector.
     */
    private void bindSktNotJoinedCard(View cardView, SB_Data.NewCatDao catDao) {
        View closedView = cardView.findViewById(R.id.ll_bill_card_closed);
        ImageView logoImageView = closedView.findViewById(R.id.iv_logo);
        logoImageView.setVisibility(View.VISIBLE);
        logoImageView.setImageResource(R.drawable.sktelecom_logo);
        logoImageView.setContentDescription(OrgEnum.SKT.getOrgName());

        TextView logoTextView = closedView.findViewById(R.id.tv_logo);
        logoTextView.setVisibility(View.GONE);

        LinearLayout billExistLayout = closedView.findViewById(R.id.ll_bill_exist);
        TextView infoTextView = closedView.findViewById(R.id.tv_info);
        billExistLayout.setVisibility(View.GONE);
        infoTextView.setVisibility(View.VISIBLE);
        infoTextView.setText(R.string.main_card_not_joined);

        // inflate with attachToRoot true puts the layout inside fl_bill_card_opened, so the button
        // lookups below on cardView find views from this layout.
        LayoutInflater.from(mContext).inflate(R.layout.item_main_bill_skt_not_joined, (ViewGroup) cardView.findViewById(R.id.fl_bill_card_opened), true);

        cardView.findViewById(R.id.tv_my_bill_reg).setOnClickListener(this::onSktJoinClick);
        cardView.findViewById(R.id.tv_family_bill_reg).setOnClickListener(this::onSktFamilyJoinClick);
    }

    private void onSktJoinClick(View v) {
        SmartbillLinkSBPP_PageConnector.startEbillJoinPageT(mActivity);
    }

    private void onSktFamilyJoinClick(View v) {
        SmartbillLinkSBPP_PageConnector.startEbillFamilyJoin(mActivity);
    }

    /**
     * Like the 1001 card but for category 1002, with one registration button and an underlined
     * link that lets the user hide the category.
     */
    private void bindSkbNotJoinedCard(View cardView, SB_Data.NewCatDao catDao) {
        View closedView = cardView.findViewById(R.id.ll_bill_card_closed);
        ImageView logoImageView = closedView.findViewById(R.id.iv_logo);
        logoImageView.setVisibility(View.VISIBLE);
        logoImageView.setImageResource(R.drawable.skbroadband_logo);
        logoImageView.setContentDescription(OrgEnum.SKB.getOrgName());
        TextView logoTextView = closedView.findViewById(R.id.tv_logo);
        logoTextView.setVisibility(View.GONE);

        LinearLayout billExistLayout = closedView.findViewById(R.id.ll_bill_exist);
        TextView infoTextView = closedView.findViewById(R.id.tv_info);
        billExistLayout.setVisibility(View.GONE);
        infoTextView.setVisibility(View.VISIBLE);
        infoTextView.setText(R.string.main_card_not_joined);

        View openedView = cardView.findViewById(R.id.fl_bill_card_opened);
        LayoutInflater.from(mContext).inflate(R.layout.item_main_bill_skb_not_joined, (ViewGroup) openedView, true);
        ImageView logoImage = openedView.findViewById(R.id.iv_logo);
        logoImage.setContentDescription(OrgEnum.SKB.getOrgName());

        cardView.findViewById(R.id.tv_my_bill_reg).setOnClickListener(this::onSkbJoinClick);

        // The link carries its NewCatDao as a tag, and onClick reads it back for
        // confirmHideCategory.
        TextView noMoreShowView = cardView.findViewById(R.id.tv_no_more_show);
        setUnderlineText(noMoreShowView, noMoreShowView.getText().toString());
        noMoreShowView.setTag(catDao);
        noMoreShowView.setOnClickListener(this);
    }

    private void onSkbJoinClick(View v) {
        SmartbillLinkSBPP_PageConnector.startEbillJoinPageB(mActivity);
    }

    /**
     * Category 10 not joined: a text logo from sub_cat_name and a registration button that opens
     * MyPage's registration tab through goAddRegPage. Unlike the 1002, tax and generic cards, it
     * has no hide link.
     */
    private void bindCashNotJoinedCard(View cardView, SB_Data.NewCatDao catDao) {
        View closedView = cardView.findViewById(R.id.ll_bill_card_closed);
        ImageView logoImageView = closedView.findViewById(R.id.iv_logo);
        logoImageView.setVisibility(View.GONE);

        TextView logoTextView = closedView.findViewById(R.id.tv_logo);
        logoTextView.setVisibility(View.VISIBLE);
        logoTextView.setText(catDao.sub_cat_name);

        LinearLayout billExistLayout = closedView.findViewById(R.id.ll_bill_exist);
        TextView infoTextView = closedView.findViewById(R.id.tv_info);
        billExistLayout.setVisibility(View.GONE);
        infoTextView.setVisibility(View.VISIBLE);
        infoTextView.setText(R.string.main_card_not_joined);

        View openedView = cardView.findViewById(R.id.fl_bill_card_opened);
        LayoutInflater.from(mContext).inflate(R.layout.item_main_bill_cash_not_joined, (ViewGroup) openedView, true);

        TextView catNameView = openedView.findViewById(R.id.tv_cat_name);
        catNameView.setText(catDao.sub_cat_name);
        TextView billJoinView = openedView.findViewById(R.id.tv_bill_reg);
        billJoinView.setOnClickListener(this::onCashJoinClick);
    }

    private void onCashJoinClick(View v) {
        goAddRegPage();
    }

    /**
     * Categories 11 and 12 share this card. Besides registration, it exposes the hide link.
     */
    private void bindTaxNotJoinedCard(View cardView, SB_Data.NewCatDao catDao) {
        View closedView = cardView.findViewById(R.id.ll_bill_card_closed);
        ImageView logoImageView = closedView.findViewById(R.id.iv_logo);
        logoImageView.setVisibility(View.GONE);

        TextView logoTextView = closedView.findViewById(R.id.tv_logo);
        logoTextView.setVisibility(View.VISIBLE);
        logoTextView.setText(catDao.sub_cat_name);

        LinearLayout billExistLayout = closedView.findViewById(R.id.ll_bill_exist);
        TextView infoTextView = closedView.findViewById(R.id.tv_info);
        billExistLayout.setVisibility(View.GONE);
        infoTextView.setVisibility(View.VISIBLE);
        infoTextView.setText(R.string.main_card_not_joined);

        View openedView = cardView.findViewById(R.id.fl_bill_card_opened);
        LayoutInflater.from(mContext).inflate(R.layout.item_main_bill_tax_not_joined, (ViewGroup) openedView, true);

        TextView catNameView = openedView.findViewById(R.id.tv_cat_name);
        catNameView.setText(catDao.sub_cat_name);
        TextView billJoinView = openedView.findViewById(R.id.tv_bill_reg);
        billJoinView.setOnClickListener(this::onTaxJoinClick);

        TextView noMoreShowView = openedView.findViewById(R.id.tv_no_more_show);
        setUnderlineText(noMoreShowView, noMoreShowView.getText().toString());
        noMoreShowView.setTag(catDao);
        noMoreShowView.setOnClickListener(this);
    }

    private void onTaxJoinClick(View v) {
        goAddRegPage();
    }

    /**
     * Fallback for every other category. The message is formatted with the category name. The hide
     * link is offered for every category except 13, where it is made invisible and given no
     * listener.
     */
    private void bindEtcNotJoinedCard(View cardView, SB_Data.NewCatDao catDao) {
        View closedView = cardView.findViewById(R.id.ll_bill_card_closed);
        ImageView logoImageView = closedView.findViewById(R.id.iv_logo);
        logoImageView.setVisibility(View.GONE);

        TextView logoTextView = closedView.findViewById(R.id.tv_logo);
        logoTextView.setVisibility(View.VISIBLE);
        logoTextView.setText(catDao.sub_cat_name);

        LinearLayout billExistLayout = closedView.findViewById(R.id.ll_bill_exist);
        TextView infoTextView = closedView.findViewById(R.id.tv_info);
        billExistLayout.setVisibility(View.GONE);
        infoTextView.setVisibility(View.VISIBLE);
        infoTextView.setText(R.string.main_card_not_joined);

        View openedView = cardView.findViewById(R.id.fl_bill_card_opened);
        LayoutInflater.from(mContext).inflate(R.layout.item_main_bill_etc_not_joined, (ViewGroup) openedView, true);

        TextView catNameView = openedView.findViewById(R.id.tv_cat_name);
        catNameView.setText(catDao.sub_cat_name);

        TextView notJoinedMsgView = openedView.findViewById(R.id.tv_not_joined_msg);
        notJoinedMsgView.setText(getString(R.string.main_card_etc_not_joined_msg_format, catDao.sub_cat_name));

        TextView billJoinView = openedView.findViewById(R.id.tv_bill_reg);
        billJoinView.setOnClickListener(this::onEtcJoinClick);

        TextView noMoreShowView = openedView.findViewById(R.id.tv_no_more_show);

        if ("13".equals(catDao.sub_cat_id)) {
            noMoreShowView.setVisibility(View.INVISIBLE);
            noMoreShowView.setOnClickListener(null);
        } else {
            noMoreShowView.setVisibility(View.VISIBLE);
            setUnderlineText(noMoreShowView, noMoreShowView.getText().toString());
            noMoreShowView.setTag(catDao);
            noMoreShowView.setOnClickListener(this);
        }
    }

    private void onEtcJoinClick(View v) {
        goAddRegPage();
    }

    /**
     * Renders a subscribed organisation that has no bill yet. The background comes from the org's
     * bg_color and the layout from its sub_cat_id.
     */
    private void bindOrgCardView(View cardView, MainOrgCardDTO cardDTO) {
        SB_Data.OrgDao orgDao = cardDTO.getOrgDao();

        GradientDrawable backgroundDrawable = (GradientDrawable) cardView.getBackground();
        try {
            if (!TextUtils.isEmpty(orgDao.bg_color) && orgDao.bg_color.startsWith("#")) {
                backgroundDrawable.setColor(Color.parseColor(orgDao.bg_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unlike bindCategoryCardView, category 10 here gets the cash receipt card with a barcode,
        // not a registration prompt.
        switch (orgDao.sub_cat_id) {
            case "1001":
                bindSktNotExistedCard(cardView);
                break;
            case "1002":
                bindSkbNotExistedCard(cardView);
                break;
            case "11":
            case "12":
                bindTaxNotExistedCard(cardView, orgDao);
                break;
            case "10":
                bindCashReceiptCard(cardView, orgDao);
                break;
            default:
                bindOrgNotExistedCard(cardView, orgDao);
                break;
        }
    }

    /**
     * Subscribed 1001 org without a bill. It shows the device's formatted number and offers the
     * realtime fee inquiry and the previous-month reissue.
     */
    private void bindSktNotExistedCard(View cardView) {
        View closedView = cardView.findViewById(R.id.ll_bill_card_closed);
        ImageView logoImageView = closedView.findViewById(R.id.iv_logo);
        TextView logoTextView = closedView.findViewById(R.id.tv_logo);
        logoImageView.setVisibility(View.VISIBLE);
        logoTextView.setVisibility(View.GONE);
        logoImageView.setImageResource(R.drawable.sktelecom_logo);
        logoImageView.setContentDescription(OrgEnum.SKT.getOrgName());

        LinearLayout billExistLayout = closedView.findViewById(R.id.ll_bill_exist);
        TextView infoTextView = closedView.findViewById(R.id.tv_info);
        billExistLayout.setVisibility(View.GONE);
        infoTextView.setVisibility(View.VISIBLE);
        infoTextView.setText(R.string.main_card_tb_not_existed);

        ViewGroup opendViewContainer = cardView.findViewById(R.id.fl_bill_card_opened);
        LayoutInflater.from(mContext).inflate(R.layout.item_main_bill_skt_not_existed, opendViewContainer, true);

        TextView svcNumberView = opendViewContainer.findViewById(R.id.tv_svc_number);
        svcNumberView.setText(TelephoneUtils.getFormattedMdn(mContext));

        opendViewContainer.findViewById(R.id.tv_realtime_fee_inquiry).setOnClickListener(this::onRealtimeFeeInquiryClick);
        opendViewContainer.findViewById(R.id.tv_pre_month_bill_reissue).setOnClickListener(this::onSktReissueClick);
    }

    /**
     * The activity's isHotBillReqTime chooses between sending a new request and asking for the
     * result of an earlier one. Either way the answer arrives in onResponseReceived.
     */
    private void onRealtimeFeeInquiryClick(View v) {
        if (mActivity.isHotBillReqTime()) {
            requestHotBillReq();
        } else {
            requestHotBillRes();
        }
    }

    private void onSktReissueClick(View v) {
        SmartbillLinkSBPP_PageConnector.startEBillReissueT(mActivity);
    }

    /**
     * Subscribed 1002 org without a bill; only the reissue button is wired.
     */
    private void bindSkbNotExistedCard(View cardView) {
        View closedView = cardView.findViewById(R.id.ll_bill_card_closed);
        ImageView logoImageView = closedView.findViewById(R.id.iv_logo);
        TextView logoTextView = closedView.findViewById(R.id.tv_logo);
        logoImageView.setVisibility(View.VISIBLE);
        logoImageView.setContentDescription(OrgEnum.SKB.getOrgName());
        logoTextView.setVisibility(View.GONE);
        logoImageView.setImageResource(R.drawable.skbroadband_logo);

        LinearLayout billExistLayout = closedView.findViewById(R.id.ll_bill_exist);
        TextView infoTextView = closedView.findViewById(R.id.tv_info);
        billExistLayout.setVisibility(View.GONE);
        infoTextView.setVisibility(View.VISIBLE);
        infoTextView.setText(R.string.main_card_tb_not_existed);

        LayoutInflater.from(mContext).inflate(R.layout.item_main_bill_skb_not_existed, (ViewGroup) cardView.findViewById(R.id.fl_bill_card_opened), true);
        cardView.findViewById(R.id.tv_pre_month_bill_reissue).setOnClickListener(this::onSkbReissueClick);
    }

    private void onSkbReissueClick(View v) {
        SmartbillLinkSBPP_PageConnector.startEBillReissueB(mActivity);
    }

    /**
     * Generic card for a subscribed org without a bill. Category 13 orgs may have a logo stored in
     * the database: when it loads, both the header and the opened area show it, otherwise both
     * fall back to the org name as text.
     */
    private void bindOrgNotExistedCard(View cardView, SB_Data.OrgDao orgDao) {
        View closedView = cardView.findViewById(R.id.ll_bill_card_closed);

        Bitmap bitmap = null;
        // The image is looked up once and reused for the header and the opened logo.
        if ("13".equals(orgDao.sub_cat_id)) {
            bitmap = SB_Util.getImageFromDB(mContext, orgDao.img_file_url);
        }

        ImageView logoImageView = closedView.findViewById(R.id.iv_logo);
        TextView logoTextView = closedView.findViewById(R.id.tv_logo);
        if ("13".equals(orgDao.sub_cat_id) && bitmap != null) {
            logoImageView.setVisibility(View.VISIBLE);
            logoTextView.setVisibility(View.GONE);
            logoImageView.setImageBitmap(bitmap);
            logoImageView.setContentDescription(orgDao.org_name);
        } else {
            logoImageView.setVisibility(View.GONE);
            logoTextView.setVisibility(View.VISIBLE);
            logoTextView.setText(orgDao.org_name);
            logoTextView.setContentDescription(orgDao.org_name);
        }

        LinearLayout billExistLayout = closedView.findViewById(R.id.ll_bill_exist);
        TextView infoTextView = closedView.findViewById(R.id.tv_info);
        billExistLayout.setVisibility(View.GONE);
        infoTextView.setVisibility(View.VISIBLE);
        infoTextView.setText(R.string.main_card_etc_not_existed);

        ViewGroup opendViewContainer = cardView.findViewById(R.id.fl_bill_card_opened);
        LayoutInflater.from(mContext).inflate(R.layout.item_main_bill_etc_not_existed, opendViewContainer, true);

        ImageView orgLogoImageView = opendViewContainer.findViewById(R.id.iv_org_logo);
        TextView orgNameView = opendViewContainer.findViewById(R.id.tv_org_name);
        if ("13".equals(orgDao.sub_cat_id) && bitmap != null) {
            orgLogoImageView.setVisibility(View.VISIBLE);
            orgNameView.setVisibility(View.GONE);
            orgLogoImageView.setImageBitmap(bitmap);
            orgLogoImageView.setContentDescription(orgDao.org_name);
        } else {
            orgLogoImageView.setVisibility(View.GONE);
            orgNameView.setVisibility(View.VISIBLE);
            orgNameView.setText(orgDao.org_name);
            orgNameView.setContentDescription(orgDao.org_name);
        }

        // One organisation, matched by both its code and its name, hides the second message and
        // shows a third fixed message instead. All others get the second message formatted with
        // their own name.
        if (orgDao.org_code.equals("BB42130004") && orgDao.org_name.equals("원주시 상하수도")) {

            TextView tv_not_existed_msg_2 = opendViewContainer.findViewById(R.id.tv_not_existed_msg_2);
            tv_not_existed_msg_2.setVisibility(View.GONE);

            TextView tv_not_existed_msg_3 = opendViewContainer.findViewById(R.id.tv_not_existed_msg_3);
            tv_not_existed_msg_3.setVisibility(View.VISIBLE);

        } else {

            TextView notExistedMsg2View = opendViewContainer.findViewById(R.id.tv_not_existed_msg_2);
            notExistedMsg2View.setText(getString(R.string.main_card_etc_not_existed_msg_2_format, orgDao.org_name));

        }

        opendViewContainer.findViewById(R.id.tv_other_bill_reg).setOnClickListener(this::onOtherBillRegClick);

        TextView gasSelfCheckView = opendViewContainer.findViewById(R.id.tv_gas_self);
        TextView openCreditCheckView = opendViewContainer.findViewById(R.id.tv_credit_main);
        // Category 8 gets a self-check link and category 13 a link to the org's main page, both
        // through goWebOrgPage with different action ids. Other categories hide both links.
        if ("8".equals(orgDao.sub_cat_id)) {
            gasSelfCheckView.setVisibility(View.VISIBLE);
            openCreditCheckView.setVisibility(View.GONE);
            gasSelfCheckView.setOnClickListener(v -> onGasSelfClick(orgDao, v));
        } else if ("13".equals(orgDao.sub_cat_id)) {
            gasSelfCheckView.setVisibility(View.GONE);
            openCreditCheckView.setVisibility(View.VISIBLE);
            openCreditCheckView.setOnClickListener(v -> onCreditMainClick(orgDao, v));
        } else {
            gasSelfCheckView.setVisibility(View.GONE);
            openCreditCheckView.setVisibility(View.GONE);
        }
    }

    private void onOtherBillRegClick(View v) {
        goAddRegPage();
    }

    /**
     * Opens the org gateway with action SFCHK and the gas self-check title.
     */
    private void onGasSelfClick(SB_Data.OrgDao orgDao, View v) {
        goWebOrgPage(orgDao, "SFCHK", getString(R.string.title_gas_self));
    }

    /**
     * Opens the same gateway with action SUBMN and an empty title.
     */
    private void onCreditMainClick(SB_Data.OrgDao orgDao, View v) {
        goWebOrgPage(orgDao, "SUBMN", "");
    }

    /**
     * Cash receipt org card. It shows the stored NTS_NO both as text and as a CODE_128 barcode,
     * and links to the issue list page.
     */
    private void bindCashReceiptCard(View cardView, SB_Data.OrgDao orgDao) {
        GradientDrawable backgroundDrawable = (GradientDrawable) cardView.getBackground();
        try {
            if (!TextUtils.isEmpty(orgDao.bg_color) && orgDao.bg_color.startsWith("#")) {
                backgroundDrawable.setColor(Color.parseColor(orgDao.bg_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        View closedView = cardView.findViewById(R.id.ll_bill_card_closed);
        ImageView logoImageView = closedView.findViewById(R.id.iv_logo);
        TextView logoTextView = closedView.findViewById(R.id.tv_logo);
        logoImageView.setVisibility(View.GONE);
        logoTextView.setVisibility(View.VISIBLE);
        logoTextView.setText(orgDao.org_name);

        LinearLayout billExistLayout = closedView.findViewById(R.id.ll_bill_exist);
        TextView infoTextView = closedView.findViewById(R.id.tv_info);
        billExistLayout.setVisibility(View.GONE);
        infoTextView.setVisibility(View.VISIBLE);
        infoTextView.setText(R.string.main_card_cash_receipt_check);

        ViewGroup opendViewContainer = cardView.findViewById(R.id.fl_bill_card_opened);
        LayoutInflater.from(mContext).inflate(R.layout.item_main_bill_cash, opendViewContainer, true);

        ImageView barcodeImageView = opendViewContainer.findViewById(R.id.iv_barcode);
        TextView barcodeTextView = opendViewContainer.findViewById(R.id.tv_barcode);

        String ntsNo = sharedPrefManager.getSharedValueByString("NTS_NO", "");

        // An empty NTS_NO hides both views with INVISIBLE, so the layout keeps its size;
        // requestNtsNo may fill the value later.
        if (ntsNo.length() > 0) {
            barcodeTextView.setVisibility(View.VISIBLE);
            barcodeImageView.setVisibility(View.VISIBLE);

            barcodeTextView.setText(ntsNo);

            // If the number cannot be encoded, the text still shows and only the image is hidden.
            try {
                Bitmap bitmap = createBarcodeBitmap(ntsNo);
                barcodeImageView.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
                barcodeImageView.setVisibility(View.INVISIBLE);
            }
        } else {
            barcodeImageView.setVisibility(View.INVISIBLE);
            barcodeTextView.setVisibility(View.INVISIBLE);
        }

        opendViewContainer.findViewById(R.id.tv_issue_list_check).setOnClickListener(v -> onIssueListCheckClick(orgDao, v));
    }

    private void onIssueListCheckClick(SB_Data.OrgDao orgDao, View v) {
        goWebOrgPage(orgDao, "SUBMN", "");
    }

    /**
     * Subscribed tax org (11 or 12) without a bill. The message is formatted with the org name,
     * and the button leads to registration.
     */
    private void bindTaxNotExistedCard(View cardView, SB_Data.OrgDao orgDao) {
        View closedView = cardView.findViewById(R.id.ll_bill_card_closed);
        ImageView logoImageView = closedView.findViewById(R.id.iv_logo);
        TextView logoTextView = closedView.findViewById(R.id.tv_logo);
        logoImageView.setVisibility(View.GONE);
        logoTextView.setVisibility(View.VISIBLE);
        logoTextView.setText(orgDao.org_name);

        LinearLayout billExistLayout = closedView.findViewById(R.id.ll_bill_exist);
        TextView infoTextView = closedView.findViewById(R.id.tv_info);
        billExistLayout.setVisibility(View.GONE);
        infoTextView.setVisibility(View.VISIBLE);
        infoTextView.setText(R.string.main_card_tax_not_existed);

        ViewGroup opendViewContainer = cardView.findViewById(R.id.fl_bill_card_opened);
        LayoutInflater.from(mContext).inflate(R.layout.item_main_bill_tax_not_existed, opendViewContainer, true);

        TextView orgNameView = opendViewContainer.findViewById(R.id.tv_org_name);
        orgNameView.setText(orgDao.org_name);

        TextView notExistedMsg2View = opendViewContainer.findViewById(R.id.tv_not_existed_msg_2);
        notExistedMsg2View.setText(getString(R.string.main_card_tax_not_existed_msg_2_format, orgDao.org_name));
        opendViewContainer.findViewById(R.id.tv_other_bill_reg).setOnClickListener(this::onTaxOtherBillRegClick);
    }

    private void onTaxOtherBillRegClick(View v) {
        goAddRegPage();
    }

    /**
     * Routes a bill card by its org's sub category. Bills for 1001 and 1002 are
     * MainMultiBillCardDTO holding several service lines; any other org is a
     * MainSingleBillCardDTO. The casts rely on the DTO type matching the org's category.
     */
    private void bindBillCardView(View cardView, MainBillCardDTO cardDTO) {
        CLOG.debug("bindBillCardView");

        SB_Data.OrgDao orgDao = orgDaoByCode.get(cardDTO.getOrgCode());
        // A bill whose org is not in the org table gets an OrgDao built from the bill's own name
        // and code, with the CategoryEnum.SKT colours, so the binders below have colours to apply.
        if (orgDao == null) {
            orgDao = new SB_Data.OrgDao();
            orgDao.org_name = cardDTO.getOrgName();
            orgDao.org_code = cardDTO.getOrgCode();
            orgDao.bg_color = CategoryEnum.SKT.getBgColor();
            orgDao.bg_border_color = CategoryEnum.SKT.getBgBorderColor();
        }

        switch (orgDao.sub_cat_id) {
            case "1001":
                bindSktMultiBillCard(cardView, (MainMultiBillCardDTO) cardDTO);
                break;
            case "1002":
                bindSkbMultiBillCard(cardView, (MainMultiBillCardDTO) cardDTO);
                break;
            default:
                bindEtcCardView(cardView, (MainSingleBillCardDTO) cardDTO, orgDao);
                break;
        }
    }

    /**
     * Binds the selected service line of a 1001 multi bill. The border always uses the 1001
     * colour. Family bills get one fixed fill colour and others the category fill. Service type
     * "M" gets the mobile layout and anything else the wire layout.
     */
    private void bindSktMultiBillCard(View cardView, MainMultiBillCardDTO cardDTO) {
        CLOG.debug("bindBillCardViewForSKT, cardView:" + cardView + ", billListData:" + cardDTO);

        MainSingleBillCardDTO billCardItem = cardDTO.getSelectedBillCardData();

        GradientDrawable backgroundDrawable = (GradientDrawable) cardView.getBackground();
        backgroundDrawable.setStroke(SB_Util.dpToPixel(mContext, 1), Color.parseColor(CategoryEnum.SKT.getBgBorderColor()));
        if (isFamilyBill(billCardItem.getGbCd(), billCardItem.getFmlyYn())) {
            backgroundDrawable.setColor(Color.parseColor("#ebecfe"));
        } else {
            backgroundDrawable.setColor(Color.parseColor(CategoryEnum.SKT.getBgColor()));
        }

        View closedView = cardView.findViewById(R.id.ll_bill_card_closed);
        View openedView = cardView.findViewById(R.id.fl_bill_card_opened);
        bindSktClosedSummary(closedView, billCardItem);

        if ("M".equalsIgnoreCase(billCardItem.getSvcType())) {
            bindSktOpenedCard(openedView, cardDTO, billCardItem);
        } else {
            bindSkbWireOpenedCard(openedView, cardDTO, billCardItem);
        }
    }

    /**
     * Closed header for 1001 bills: logo, month and amount.
     */
    private void bindSktClosedSummary(View closedView, MainSingleBillCardDTO billCardItem) {
        ImageView logoImageView = closedView.findViewById(R.id.iv_logo);
        logoImageView.setVisibility(View.VISIBLE);
        logoImageView.setImageResource(R.drawable.sktelecom_logo);
        logoImageView.setContentDescription(OrgEnum.SKT.getOrgName());
        TextView logoTextView = closedView.findViewById(R.id.tv_logo);
        logoTextView.setVisibility(View.GONE);

        LinearLayout billExistLayout = closedView.findViewById(R.id.ll_bill_exist);
        TextView infoTextView = closedView.findViewById(R.id.tv_info);
        billExistLayout.setVisibility(View.VISIBLE);
        infoTextView.setVisibility(View.GONE);

        TextView monthTextView = closedView.findViewById(R.id.tv_month);
        // substring(4) keeps everything after the first four characters of invDt. For a
        // six-character value that is the last two, shown as the month.
        monthTextView.setText(getString(R.string.main_card_month_format, billCardItem.getInvDt().substring(4)));


        TextView amountTextView = closedView.findViewById(R.id.tv_amount);
        amountTextView.setText(billCardItem.getPayAmt());
    }

    /**
     * Builds the opened mobile bill inside the passed container, fl_bill_card_opened. It fills the
     * month and creation date, billing period, month and service-number pickers, two tabs of
     * amounts parsed from the aebill JSON in tbAddInfo, custom messages and payment information.
     * Every amount row with a non-zero value becomes a link to the detail page through
     * onSktOpenedItemClick.
     */
    private void bindSktOpenedCard(View cardView, MainMultiBillCardDTO billListData, MainSingleBillCardDTO billCardData) {
        CLOG.debug("bindBillCardViewForSKTMOpened");

        Context referenceContext = mContext;

        LayoutInflater.from(referenceContext).inflate(R.layout.item_main_bill_skt, (ViewGroup) cardView, true);

        ImageButton calendarBtn = cardView.findViewById(R.id.ib_calendar);
        TextView monthView = cardView.findViewById(R.id.tv_month);
        TextView totalView = cardView.findViewById(R.id.tv_total_title);
        TextView createDateView = cardView.findViewById(R.id.tv_create_date);
        TextView svcNumberView = cardView.findViewById(R.id.tv_svc_number);
        TextView billPeriodView = cardView.findViewById(R.id.tv_bill_period);
        ImageButton svcNumSelectBtn = cardView.findViewById(R.id.ib_svc_num_select);

        // tbAddInfo is JSON holding an aebill object. When it is missing or cannot be parsed,
        // jsonAebill stays null, the tabs are hidden and every amount shows 0.
        JSONObject jsonAebill = null;
        String tbAddInfo = billCardData.getTbAddInfo();
        if (!TextUtils.isEmpty(tbAddInfo)) {
            try {
                JSONObject jsonTbAddInfo = new JSONObject(tbAddInfo);
                jsonAebill = jsonTbAddInfo.getJSONObject("aebill");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ImageView logoImageView = cardView.findViewById(R.id.iv_logo);
        logoImageView.setContentDescription(OrgEnum.SKT.getOrgName());

        String invDt = billCardData.getInvDt();
        CLOG.debug("bindBillCardViewForSKTMOpened, invDt:" + invDt);
        String month = null;
        // Only a six-character invDt gives a month. Otherwise the month, total title and creation
        // date keep the layout's defaults.
        if (invDt != null && invDt.length() == 6) {
            month = invDt.substring(4);
        }
        if (month != null) {
            monthView.setText(month);
            totalView.setText(getString(R.string.main_card_bill_date, month));

            String docDt = "";
            if (jsonAebill != null) {
                docDt = jsonAebill.optString("DOC_DT");
            }

            // DOC_DT from aebill is used for the creation date unless it is empty or "N"; in those
            // cases a text built from the month is used.
            if (TextUtils.isEmpty(docDt) || "N".equalsIgnoreCase(docDt)) {
                String dateInfo = getString(R.string.main_card_create_date_tmobile, month);
                createDateView.setText(dateInfo);
            } else {
                String dateInfo = getString(R.string.main_card_create_date_tmobile_doc_dt, docDt);
                createDateView.setText(dateInfo);
            }
        }

        // payDateInfo should be two eight-character dates joined by '~'. The mobile format shows
        // the start month, start day and end day only. Any other shape leaves the period text as
        // inflated.
        String payDateInfo = billCardData.getPayDateInfo();
        if (!TextUtils.isEmpty(payDateInfo)) {
            String[] split = payDateInfo.split("~");
            if (split.length == 2) {
                String startDate = split[0].trim();
                String endDate = split[1].trim();
                if (startDate.length() == 8 && endDate.length() == 8) {
                    String periodInfo = getString(R.string.main_card_skt_bill_period_format_tmobile,
                            startDate.substring(4, 6),
                            startDate.substring(6),
                            endDate.substring(6)
                    );
                    billPeriodView.setText(periodInfo);
                }
            }
        }

        // The calendar button appears only when the account has more than one invoice month for
        // the same family flag. The tap target is the whole ll_calendar area.
        List<String> invDtList = dbManager.selectSKTInvDtList(billCardData.getAcntNum(), isFamilyBill(billCardData.getGbCd(), billCardData.getFmlyYn()));
        CLOG.debug("invDtList:" + invDtList);

        if (invDtList != null && invDtList.size() > 1) {
            calendarBtn.setVisibility(View.VISIBLE);
            cardView.findViewById(R.id.ll_calendar).setOnClickListener((v) -> onSktCalendarClick(billCardData, v));
        } else {
            calendarBtn.setVisibility(View.GONE);
        }

        String svcNumber = formatGbName(billCardData.getMaskSvcNum(), billCardData.getSvcType(), billCardData.getGbCd());
        svcNumberView.setText(svcNumber);

        List<MainSingleBillCardDTO> selectCardList = billListData.getBillCardDataList();
        // A service-number picker is offered only when the multi bill holds more than one line.
        if (selectCardList.size() > 1) {
            svcNumSelectBtn.setVisibility(View.VISIBLE);
            ((LinearLayout) cardView.findViewById(R.id.ll_svc_number)).setOnClickListener((v) -> onSktSvcNumberSelectClick(selectCardList, billListData, v));
        } else {
            svcNumSelectBtn.setVisibility(View.GONE);
        }

        // One listener serves every amount row. onSktOpenedItemClick tells the rows apart by view
        // id and reads the MID/SID codes from the aebill object stored as each row's tag.
        View.OnClickListener wire = (v) -> onSktOpenedItemClick(billCardData, v);

        RadioGroup tabRadioGroup = cardView.findViewById(R.id.rg_tab);

        View tabUseFee = cardView.findViewById(R.id.tab_use_fee);
        View tabMajorDetails = cardView.findViewById(R.id.tab_major_details);
        tabRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onTabChecked(tabUseFee, tabMajorDetails, group, checkedId));

        // Amounts default to empty strings, which setMobilePayItem turns into "0" with a hidden
        // info button. optString already returns empty for missing keys, so the catch covers only
        // unexpected errors.
        String comAmt = "", addAmt = "", eqpAmt = "", etcAmt = "", dscAmt = "", smlAmt = "", diffAmt = "", invBamt = "", unpYn = "";
        if (jsonAebill != null) {
            try {
                comAmt = jsonAebill.optString("COM_AMT");
                addAmt = jsonAebill.optString("ADD_AMT");
                eqpAmt = jsonAebill.optString("EQP_AMT");
                etcAmt = jsonAebill.optString("ETC_AMT");
                smlAmt = jsonAebill.optString("SML_AMT");
                dscAmt = jsonAebill.optString("DSC_AMT");
                diffAmt = jsonAebill.optString("DIFF_AMT");
                invBamt = jsonAebill.optString("INV_BAMT");
                unpYn = jsonAebill.optString("UNP_YN");
            } catch (Exception e) {
                e.printStackTrace();
            }


            // With aebill present, the use-fee panel starts visible and the major-details panel
            // hidden, the same state onTabChecked sets for rb_use_fee.
            tabRadioGroup.setVisibility(View.VISIBLE);
            tabUseFee.setVisibility(View.VISIBLE);
            tabMajorDetails.setVisibility(View.GONE);
        } else {
            tabRadioGroup.setVisibility(View.GONE);
            tabUseFee.setVisibility(View.GONE);
            tabMajorDetails.setVisibility(View.GONE);
        }

        LinearLayout commonLayout = cardView.findViewById(R.id.ll_comm_svc);
        LinearLayout addLayout = cardView.findViewById(R.id.ll_add_svc);
        LinearLayout deviceLayout = cardView.findViewById(R.id.ll_device_payment);
        LinearLayout etcLayout = cardView.findViewById(R.id.ll_etc_fee);

        TextView commonView = cardView.findViewById(R.id.tv_comm_svc);
        TextView addView = cardView.findViewById(R.id.tv_add_svc);
        TextView deviceView = cardView.findViewById(R.id.tv_device_payment);
        TextView etcView = cardView.findViewById(R.id.tv_etc_fee);
        TextView etcFeeView = cardView.findViewById(R.id.tv_etc_fee_title);

        TextView totalView2 = cardView.findViewById(R.id.tv_total_amt);

        TextView commonWonView = cardView.findViewById(R.id.tv_comm_svc_won);
        TextView deviceWonView = cardView.findViewById(R.id.tv_device_payment_won);
        TextView addWonView = cardView.findViewById(R.id.tv_add_svc_won);
        TextView etcWonView = cardView.findViewById(R.id.tv_etc_fee_won);
        TextView totalWonView = cardView.findViewById(R.id.tv_total_won);

        ImageButton commonButton = cardView.findViewById(R.id.ib_comm_svc);
        ImageButton addButton = cardView.findViewById(R.id.ib_add_svc);
        ImageButton deviceButton = cardView.findViewById(R.id.ib_device_payment);
        ImageButton etcButton = cardView.findViewById(R.id.ib_etc_fee);
        ImageButton nonPaymentButton = cardView.findViewById(R.id.ib_non_payment_check);

        // A row becomes clickable only when setMobilePayItem left its info button visible, that
        // is, when the amount is not "0".
        setMobilePayItem(comAmt, commonView, commonButton);
        if (commonButton.getVisibility() == View.VISIBLE) {
            commonWonView.setContentDescription(getString(R.string.desc_item_main_won));
            commonLayout.setOnClickListener(wire);
            commonLayout.setTag(jsonAebill);
        }

        setMobilePayItem(eqpAmt, deviceView, deviceButton);
        if (deviceButton.getVisibility() == View.VISIBLE) {
            deviceWonView.setContentDescription(getString(R.string.desc_item_main_won));
            deviceLayout.setOnClickListener(wire);
            deviceLayout.setTag(jsonAebill);
        }

        setMobilePayItem(addAmt, addView, addButton);
        if (addButton.getVisibility() == View.VISIBLE) {
            addWonView.setContentDescription(getString(R.string.desc_item_main_won));
            addLayout.setOnClickListener(wire);
            addLayout.setTag(jsonAebill);
        }

        setMobilePayItem(etcAmt, etcView, etcButton);
        if (etcButton.getVisibility() == View.VISIBLE) {
            etcWonView.setContentDescription(getString(R.string.desc_item_main_won));
            etcLayout.setOnClickListener(wire);
            etcLayout.setTag(jsonAebill);
        }

        // The total row is always clickable. Because its id is ll_total_amt, it sends null MID/SID
        // to the detail page.
        totalView2.setText(billCardData.getPayAmt());
        totalWonView.setContentDescription(getString(R.string.desc_item_main_won));
        cardView.findViewById(R.id.ll_total_amt).setOnClickListener(wire);

        // UNP_YN "Y" switches the etc-fee title to its 'including' variant and shows the
        // non-payment button. That button shares the row listener and sends the UNP_AMT codes.
        if ("Y".equalsIgnoreCase(unpYn)) {
            etcFeeView.setText(R.string.main_card_skt_etc_fee_include);
            nonPaymentButton.setVisibility(View.VISIBLE);
            nonPaymentButton.setOnClickListener(wire);
            nonPaymentButton.setTag(jsonAebill);
        } else {
            etcFeeView.setText(R.string.main_card_skt_etc_fee);
            nonPaymentButton.setVisibility(View.GONE);
        }

        ImageButton customMsgBtn = cardView.findViewById(R.id.ib_custom_info);
        // Up to three personal messages joined by blank lines. The info button is hidden when all
        // of them are empty.
        String customInfo = buildPersonalMessage(billCardData);
        if (customInfo.isEmpty()) {
            customMsgBtn.setVisibility(View.GONE);
        } else {
            customMsgBtn.setVisibility(View.VISIBLE);
            customMsgBtn.setOnClickListener((v) -> showSktCustomInfoDialog(customInfo, v));
        }
        //ib_payment_check
        cardView.findViewById(R.id.ib_payment_check).setOnClickListener((v) -> onSktPaymentCheckClick(billCardData, v));

        LinearLayout discount_layout = cardView.findViewById(R.id.ll_discount_amt);
        LinearLayout small_pay_layout = cardView.findViewById(R.id.ll_small_payment);
        LinearLayout mon_inc_dec_layout = cardView.findViewById(R.id.ll_mon_inc_dec);
        LinearLayout remain_dev_layer = cardView.findViewById(R.id.ll_remain_device_payment);

        TextView discount_text = cardView.findViewById(R.id.tv_discount_amt);
        TextView small_pay_text = cardView.findViewById(R.id.tv_small_payment);
        TextView mon_inc_dec_text = cardView.findViewById(R.id.tv_mon_inc_dec);
        TextView remain_dev_text = cardView.findViewById(R.id.tv_remain_device_payment);

        LinearLayout layout_pay_info = cardView.findViewById(R.id.ll_pay_info);

        TextView pay_method = cardView.findViewById(R.id.tv_pay_method);

        LinearLayout layout_pay_date = cardView.findViewById(R.id.ll_due_date);
        TextView pay_date_title = cardView.findViewById(R.id.tv_pay_date_title);
        TextView pay_date = cardView.findViewById(R.id.tv_pay_date);

        ImageButton discount_amt_button = cardView.findViewById(R.id.ib_discount_amt);
        ImageButton small_payment_button = cardView.findViewById(R.id.ib_small_payment);
        ImageButton mon_inc_dec_button = cardView.findViewById(R.id.ib_mon_inc_dec);
        ImageButton remain_dev_payment_button = cardView.findViewById(R.id.ib_remain_device_payment);

        // The major-details rows follow the same visibility rule as the use-fee rows, without the
        // won-suffix content descriptions.
        setMobilePayItem(dscAmt, discount_text, discount_amt_button);

        if (discount_amt_button.getVisibility() == View.VISIBLE) {
            discount_layout.setOnClickListener(wire);
            discount_layout.setTag(jsonAebill);
        }

        setMobilePayItem(smlAmt, small_pay_text, small_payment_button);
        if (small_payment_button.getVisibility() == View.VISIBLE) {
            small_pay_layout.setOnClickListener(wire);
            small_pay_layout.setTag(jsonAebill);
        }

        setMobilePayItem(diffAmt, mon_inc_dec_text, mon_inc_dec_button);
        if (mon_inc_dec_button.getVisibility() == View.VISIBLE) {
            mon_inc_dec_layout.setOnClickListener(wire);
            mon_inc_dec_layout.setTag(jsonAebill);
        }

        setMobilePayItem(invBamt, remain_dev_text, remain_dev_payment_button);
        if (remain_dev_payment_button.getVisibility() == View.VISIBLE) {
            remain_dev_layer.setOnClickListener(wire);
            remain_dev_layer.setTag(jsonAebill);
        }

        //납부정보 문자열 처리
        String payMthd = billCardData.getPayMthd();
        String payPeriod = billCardData.getPayPrd();
        // buildPayMethodInfo returns a label and a date (size 2), one entry (size 1) or nothing.
        // With size 1 only the method text is shown, because that entry may be either the label or
        // the date.
        List<String> pay = buildPayMethodInfo(payMthd, payPeriod);
        if (pay.size() == 2) {
            layout_pay_info.setVisibility(View.VISIBLE);
            layout_pay_date.setVisibility(View.VISIBLE);

            pay_method.setText(payMthd);
            pay_date_title.setText(pay.get(0));
            pay_date.setText(pay.get(1));
        } else if (pay.size() == 1) {
            layout_pay_info.setVisibility(View.VISIBLE);
            layout_pay_date.setVisibility(View.GONE);
            pay_method.setText(payMthd);
        } else {
            layout_pay_info.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a month picker. The chosen month goes to onSktMonthSelected together with this bill,
     * for the account and family lookup.
     */
    private void onSktCalendarClick(MainSingleBillCardDTO billCardData, View v) {
        MonthCalendarDialog calendarDialog = new MonthCalendarDialog(mContext);
        calendarDialog.setBeforeLimit(0);
        calendarDialog.setListener(date -> onSktMonthSelected(billCardData, date));
        calendarDialog.show();
    }

    /**
     * Loads the 1001 bill for the picked month and puts it in place of the opened card in
     * cardList. The calendar is reachable only from child 0's opened view, so openedCardPosition
     * is this card's index, and showCardAt then rebinds child 0. If no bill exists for that month,
     * the card stays as it was and an alert is shown.
     */
    private void onSktMonthSelected(MainSingleBillCardDTO billCardData, String date) {
        CLOG.debug("date:" + date);
        MainMultiBillCardDTO multiBillCardData = dbManager.selectSKTBillCardData(date, billCardData.getAcntNum(),
                isFamilyBill(billCardData.getGbCd(), billCardData.getFmlyYn()));

        if (multiBillCardData != null) {
            cardList.remove(openedCardPosition);
            cardList.add(openedCardPosition, multiBillCardData);
            showCardAt(openedCardPosition);
        } else {
            CommonAlertDialog.showOkDialog(mContext, getString(R.string.main_card_select_month_not_existed));
        }
    }

    /**
     * Lists every line of the multi bill with its formatted number and preselects the current
     * index.
     */
    private void onSktSvcNumberSelectClick(List<MainSingleBillCardDTO> selectCardList, MainMultiBillCardDTO billCardData, View v) {
        List<CommonSelectDialog.SelectItem> selectItemList = new ArrayList<>();
        for (MainSingleBillCardDTO billCardDto : selectCardList) {
            String svcNumber = formatGbName(billCardDto.getMaskSvcNum(), billCardDto.getSvcType(), billCardDto.getGbCd());
            selectItemList.add(new CommonSelectDialog.SelectItem(svcNumber));
        }
        CommonSelectDialog.showDialog(mContext, selectItemList, billCardData.getSelectedIndex(),
                (which, selectedIndex, selectedItem) -> onSktSvcNumberSelected(billCardData, which, selectedIndex, selectedItem)
        );
    }

    /**
     * Only the positive button applies the choice. The DTO's selected index changes in place, and
     * rebinding child 0 shows the newly selected line.
     */
    private void onSktSvcNumberSelected(MainMultiBillCardDTO billCardData, int which, int selectedIndex, CommonSelectDialog.SelectItem selectedItem) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            billCardData.setSelectedIndex(selectedIndex);
            showCardAt(openedCardPosition);
        }
    }

    /**
     * Opens the bill detail page for this bill's content key with type "T". The total row sends no
     * amount codes. Any other row uses its view id to pick a MID/SID pair from the aebill tag; an
     * id outside the switch, or a missing tag, also sends nulls.
     */
    private void onSktOpenedItemClick(MainSingleBillCardDTO billCardData, View v) {

        CLOG.debug("onClick detail");
        int layoutId = v.getId();

        String amountType = null;
        String amountSubtype = null;

        if (layoutId != R.id.ll_total_amt) {

            JSONObject jsonAebill = (JSONObject) v.getTag();

            if (jsonAebill != null) {
                switch (layoutId) {
                    case R.id.ll_comm_svc:
                        amountType = jsonAebill.optString("COM_AMT_MID");
                        amountSubtype = jsonAebill.optString("COM_AMT_SID");
                        break;
                    case R.id.ll_device_payment:
                        amountType = jsonAebill.optString("EQP_AMT_MID");
                        amountSubtype = jsonAebill.optString("EQP_AMT_SID");
                        break;
                    case R.id.ll_add_svc:
                        amountType = jsonAebill.optString("ADD_AMT_MID");
                        amountSubtype = jsonAebill.optString("ADD_AMT_SID");
                        break;
                    case R.id.ll_etc_fee:
                        amountType = jsonAebill.optString("ETC_AMT_MID");
                        amountSubtype = jsonAebill.optString("ETC_AMT_SID");
                        break;
                    case R.id.ib_non_payment_check:
                        amountType = jsonAebill.optString("UNP_AMT_MID");
                        amountSubtype = jsonAebill.optString("UNP_AMT_SID");
                        break;
                    case R.id.ll_discount_amt:
                        amountType = jsonAebill.optString("DSC_AMT_MID");
                        amountSubtype = jsonAebill.optString("DSC_AMT_SID");
                        break;
                    case R.id.ll_small_payment:
                        amountType = jsonAebill.optString("SML_AMT_MID");
                        amountSubtype = jsonAebill.optString("SML_AMT_SID");
                        break;
                    case R.id.ll_mon_inc_dec:
                        amountType = jsonAebill.optString("DIFF_AMT_MID");
                        amountSubtype = jsonAebill.optString("DIFF_AMT_SID");
                        break;
                    case R.id.ll_remain_device_payment:
                        amountType = jsonAebill.optString("INV_BAMT_MID");
                        amountSubtype = jsonAebill.optString("INV_BAMT_SID");
                        break;
                }

            }
        }

        mActivity.goTBDetailPage(
                mContext,
                billCardData.getCntntKey(),
                "T",
                amountType,
                amountSubtype
        );
    }

    /**
     * Switches between the two amount panels; an unknown id leaves them unchanged. It is static
     * because it only touches the views it is given.
     */
    private static void onTabChecked(View useFeeView, View majorDetailsView, RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_use_fee:
                useFeeView.setVisibility(View.VISIBLE);
                majorDetailsView.setVisibility(View.GONE);
                break;
            case R.id.rb_major_details:
                useFeeView.setVisibility(View.GONE);
                majorDetailsView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showSktCustomInfoDialog(String message, View view) {
        CommonAlertDialog.showOkDialog(
                mContext,
                getString(R.string.main_card_custom_info_title),
                message
        );
    }

    /**
     * Opens the payment history web page for the bill's representative service number.
     */
    private void onSktPaymentCheckClick(MainSingleBillCardDTO billCardData, View v) {
        //납부확인페이지
        mActivity.goTBWebPage("pay_list", billCardData.getRepSvcNum());
    }

    /**
     * Opened wire-service layout for 1001 bills whose service type is not "M". It shares the
     * header logic of the mobile card, but shows up to four items from aebill's WS_ITM_LIST
     * instead of fixed amount rows, and its billing period includes the end month.
     */
    private void bindSkbWireOpenedCard(View cardView, MainMultiBillCardDTO billListData, MainSingleBillCardDTO billCardData) {
        CLOG.debug("bindBillCardViewForSKTWOpened");

        LayoutInflater.from(mContext).inflate(R.layout.item_main_bill_skt_wire, (ViewGroup) cardView, true);

        ImageButton calendarBtn = cardView.findViewById(R.id.ib_calendar);
        TextView monthView = cardView.findViewById(R.id.tv_month);
        TextView createDateView = cardView.findViewById(R.id.tv_create_date);
        TextView svcNumberView = cardView.findViewById(R.id.tv_svc_number);
        TextView totalAmtView = cardView.findViewById(R.id.tv_total_amt);
        TextView billPeriodView = cardView.findViewById(R.id.tv_bill_period);
        ImageButton svcNumSelectBtn = cardView.findViewById(R.id.ib_svc_num_select);

        LinearLayout layout_pay_info = cardView.findViewById(R.id.ll_pay_info);
        TextView pay_method = cardView.findViewById(R.id.tv_pay_method);
        LinearLayout layout_pay_date = cardView.findViewById(R.id.ll_due_date);
        TextView pay_date_title = cardView.findViewById(R.id.tv_pay_date_title);

        ImageButton nonPaymentbutton = cardView.findViewById(R.id.ib_non_payment_check);

        JSONObject jsonAebill = null;
        String tbAddInfo = billCardData.getTbAddInfo();
        if (!TextUtils.isEmpty(tbAddInfo)) {
            try {
                JSONObject jsonTbAddInfo = new JSONObject(tbAddInfo);
                jsonAebill = jsonTbAddInfo.getJSONObject("aebill");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ImageView logoImageView = cardView.findViewById(R.id.iv_logo);
        logoImageView.setContentDescription(OrgEnum.SKT.getOrgName());

        String invDt = billCardData.getInvDt();

        String month = null;
        if (invDt != null && invDt.length() == 6) {
            month = invDt.substring(4);
        }
        if (month != null) {
            monthView.setText(month);

            String docDt = "";
            if (jsonAebill != null) {
                docDt = jsonAebill.optString("DOC_DT");
            }
            if (TextUtils.isEmpty(docDt) || "N".equalsIgnoreCase(docDt)) {
                String dateInfo = getString(R.string.main_card_create_date, month);
                createDateView.setText(dateInfo);
            } else {
                String dateInfo = getString(R.string.main_card_create_date_doc_dt, docDt);
                createDateView.setText(dateInfo);
            }
        }

        // Uses the same account and family lookup as the mobile card, so both service types of one
        // account share their month list.
        List<String> invDtList = dbManager.selectSKTInvDtList(billCardData.getAcntNum(), isFamilyBill(billCardData.getGbCd(), billCardData.getFmlyYn()));
        CLOG.debug("invDtList:" + invDtList);

        if (invDtList != null && invDtList.size() > 1) {
            calendarBtn.setVisibility(View.VISIBLE);
            cardView.findViewById(R.id.ll_calendar).setOnClickListener((v) -> onSkbWireCalendarClick(billCardData, v));
        } else {
            calendarBtn.setVisibility(View.GONE);
        }

        String svcNumber = formatGbName(billCardData.getMaskSvcNum(), billCardData.getSvcType(), billCardData.getGbCd());
        svcNumberView.setText(svcNumber);

        List<MainSingleBillCardDTO> selectCardList = billListData.getBillCardDataList();
        if (selectCardList.size() > 1) {
            svcNumSelectBtn.setVisibility(View.VISIBLE);
            ((LinearLayout) cardView.findViewById(R.id.ll_svc_number)).setOnClickListener((v) -> onSkbWireSvcNumberSelectClick(selectCardList, billListData, v));
        } else {
            svcNumSelectBtn.setVisibility(View.GONE);
        }

        totalAmtView.setText(billCardData.getPayAmt());

        String payDateInfo = billCardData.getPayDateInfo();
        if (!TextUtils.isEmpty(payDateInfo)) {
            String[] split = payDateInfo.split("~");
            if (split.length == 2) {
                String startDate = split[0].trim();
                String endDate = split[1].trim();
                if (startDate.length() == 8 && endDate.length() == 8) {
                    // Four parts here: start month, start day, end month and end day. Each comes
                    // from characters 5-6 and 7-8 of the matching eight-character half.
                    String periodInfo = getString(R.string.main_card_skt_bill_period_format,
                            startDate.substring(4, 6),
                            startDate.substring(6),
                            endDate.substring(4, 6),
                            endDate.substring(6)
                    );
                    billPeriodView.setText(periodInfo);
                }
            }
        }

        // Four fixed item rows, filled in order from the WS_ITM entries. Rows without an entry are
        // hidden.
        List<BillItemRowButtonViews> itemViewList = new ArrayList<>();
        BillItemRowButtonViews billItemRow;

        billItemRow = new BillItemRowButtonViews();
        billItemRow.itemLayout = cardView.findViewById(R.id.ll_item_1);
        billItemRow.nameView = cardView.findViewById(R.id.tv_item_name_1);
        billItemRow.amountView = cardView.findViewById(R.id.tv_item_amt_1);
        billItemRow.infoButton = cardView.findViewById(R.id.ib_item_amt_1);
        itemViewList.add(billItemRow);

        billItemRow = new BillItemRowButtonViews();
        billItemRow.itemLayout = cardView.findViewById(R.id.ll_item_2);
        billItemRow.nameView = cardView.findViewById(R.id.tv_item_name_2);
        billItemRow.amountView = cardView.findViewById(R.id.tv_item_amt_2);
        billItemRow.infoButton = cardView.findViewById(R.id.ib_item_amt_2);
        itemViewList.add(billItemRow);

        billItemRow = new BillItemRowButtonViews();
        billItemRow.itemLayout = cardView.findViewById(R.id.ll_item_3);
        billItemRow.nameView = cardView.findViewById(R.id.tv_item_name_3);
        billItemRow.amountView = cardView.findViewById(R.id.tv_item_amt_3);
        billItemRow.infoButton = cardView.findViewById(R.id.ib_item_amt_3);
        itemViewList.add(billItemRow);

        billItemRow = new BillItemRowButtonViews();
        billItemRow.itemLayout = cardView.findViewById(R.id.ll_item_4);
        billItemRow.nameView = cardView.findViewById(R.id.tv_item_name_4);
        billItemRow.amountView = cardView.findViewById(R.id.tv_item_amt_4);
        billItemRow.infoButton = cardView.findViewById(R.id.ib_item_amt_4);
        itemViewList.add(billItemRow);

        JSONArray wsItemArray = null;
        String unpYn = "";
        if (jsonAebill != null) {
            try {
                // WS_ITM is a single object for one item and an array for several, so a lone
                // object is wrapped into a one-element array. Missing keys throw and are caught,
                // which leaves no items.
                Object itemObj = jsonAebill.getJSONObject("WS_ITM_LIST").get("WS_ITM");
                if (itemObj instanceof JSONObject) {
                    wsItemArray = new JSONArray();
                    wsItemArray.put((JSONObject) itemObj);
                } else if (itemObj instanceof JSONArray) {
                    wsItemArray = (JSONArray) itemObj;
                }

                CLOG.debug("wsItemArray:" + wsItemArray.toString(2));

                // UNP_YN is read after the item list, so any exception there also leaves unpYn
                // empty and the non-payment button hidden.
                unpYn = jsonAebill.optString("UNP_YN");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (wsItemArray != null && wsItemArray.length() > 0) {
            int itemCount = wsItemArray.length();
            for (int i = 0; i < itemViewList.size(); i++) {
                JSONObject jsonItem = wsItemArray.optJSONObject(i);
                billItemRow = itemViewList.get(i);

                // optJSONObject returns null both past the end of the array and for entries that
                // are not objects; either way the row is hidden.
                if (i < itemCount && jsonItem != null) {

                    String itemAmount = jsonItem.optString("ITM_AMT");
                    String itm_id = jsonItem.optString("ITM_MID");
                    String sub_id = jsonItem.optString("ITM_SID");

                    billItemRow.itemLayout.setVisibility(View.VISIBLE);
                    billItemRow.nameView.setText(jsonItem.optString("ITM_NM"));
                    billItemRow.amountView.setText(itemAmount);

                    // Empty or "0" amounts still show the row, but hide the info button and attach
                    // no click listener.
                    if (!TextUtils.isEmpty(itemAmount) && !"0".equals(itemAmount)) {
                        billItemRow.infoButton.setVisibility(View.VISIBLE);
                        // MID and SID are captured per row, so each row opens the detail page for
                        // its own item.
                        billItemRow.itemLayout.setOnClickListener((view) -> onSkbWireItemClick(billCardData, itm_id, sub_id, view));
                    } else {
                        billItemRow.infoButton.setVisibility(View.INVISIBLE);
                    }
                } else {
                    billItemRow.itemLayout.setVisibility(View.GONE);
                }
            }
        } else {
            for (BillItemRowButtonViews view : itemViewList) {
                view.itemLayout.setVisibility(View.GONE);
            }
        }

        //납부정보 문자열
        String payMthd = billCardData.getPayMthd();
        String payPeriod = billCardData.getPayPrd();
        List<String> pay = buildPayMethodInfo(payMthd, payPeriod);
        TextView pay_date = cardView.findViewById(R.id.tv_pay_date);

        if (pay.size() == 2) {
            layout_pay_info.setVisibility(View.VISIBLE);
            layout_pay_date.setVisibility(View.VISIBLE);

            pay_method.setText(payMthd);
            pay_date_title.setText(pay.get(0));
            pay_date.setText(pay.get(1));
        } else if (pay.size() == 1) {
            layout_pay_info.setVisibility(View.VISIBLE);
            layout_pay_date.setVisibility(View.GONE);
            pay_method.setText(payMthd);
        } else {
            layout_pay_info.setVisibility(View.GONE);
        }

        // jsonAebill cannot be null when unpYn is "Y", because unpYn is only ever read from it.
        if ("Y".equalsIgnoreCase(unpYn)) {
            nonPaymentbutton.setVisibility(View.VISIBLE);
            String unpAmtMid = jsonAebill.optString("UNP_AMT_MID");
            String unpAmtSid = jsonAebill.optString("UNP_AMT_SID");
            nonPaymentbutton.setOnClickListener((view) -> onSkbWireDetailClick(billCardData, unpAmtMid, unpAmtSid, view));
        } else {
            nonPaymentbutton.setVisibility(View.GONE);
        }

        ImageButton customMsgBtn = cardView.findViewById(R.id.ib_custom_info);
        String customInfo = buildPersonalMessage(billCardData);
        if (customInfo.isEmpty()) {
            customMsgBtn.setVisibility(View.GONE);
        } else {
            customMsgBtn.setVisibility(View.VISIBLE);
            customMsgBtn.setOnClickListener((v) -> showSktWireCustomInfoDialog(customInfo, v));
        }

        // Payment check and the total row are wired unconditionally; the total sends no amount
        // codes.
        cardView.findViewById(R.id.ib_payment_check).setOnClickListener((v) -> onSkbWirePaymentCheckClick(billCardData, v));

        cardView.findViewById(R.id.ll_total_amt).setOnClickListener((v) -> onSkbWireTotalAmtClick(billCardData, v));
    }

    /**
     * Month picker for the wire card. The result goes through the same 1001 account lookup as the
     * mobile card.
     */
    private void onSkbWireCalendarClick(MainSingleBillCardDTO billCardData, View v) {
        MonthCalendarDialog calendarDialog = new MonthCalendarDialog(mContext);
        calendarDialog.setBeforeLimit(0);
        calendarDialog.setListener(date -> onSkbWireMonthSelected(billCardData, date));
        calendarDialog.show();
    }

    private void onSkbWireMonthSelected(MainSingleBillCardDTO billCardData, String date) {
        CLOG.debug("date:" + date);
        MainMultiBillCardDTO multiBillCardData = dbManager.selectSKTBillCardData(date, billCardData.getAcntNum(),
                isFamilyBill(billCardData.getGbCd(), billCardData.getFmlyYn()));

        if (multiBillCardData != null) {
            cardList.remove(openedCardPosition);
            cardList.add(openedCardPosition, multiBillCardData);
            showCardAt(openedCardPosition);
        } else {
            CommonAlertDialog.showOkDialog(mContext, getString(R.string.main_card_select_month_not_existed));
        }
    }

    /**
     * Same picker as the mobile card, feeding onSkbWireSvcNumberSelected.
     */
    private void onSkbWireSvcNumberSelectClick(List<MainSingleBillCardDTO> selectCardList, MainMultiBillCardDTO billCardData, View v) {
        List<CommonSelectDialog.SelectItem> selectItemList = new ArrayList<>();
        for (MainSingleBillCardDTO billCardDto : selectCardList) {
            String svcNumber = formatGbName(billCardDto.getMaskSvcNum(), billCardDto.getSvcType(), billCardDto.getGbCd());
            selectItemList.add(new CommonSelectDialog.SelectItem(svcNumber));
        }
        CommonSelectDialog.showDialog(mContext, selectItemList, billCardData.getSelectedIndex(),
                (which, selectedIndex, selectedItem) -> onSkbWireSvcNumberSelected(billCardData, which, selectedIndex, selectedItem)
        );
    }

    private void onSkbWireSvcNumberSelected(MainMultiBillCardDTO billCardData, int which, int selectedIndex, CommonSelectDialog.SelectItem selectedItem) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            billCardData.setSelectedIndex(selectedIndex);
            showCardAt(openedCardPosition);
        }
    }

    /**
     * Opens the detail page for one WS_ITM entry, with type "T" and the item's MID and SID.
     */
    private void onSkbWireItemClick(MainSingleBillCardDTO billCardData, String amountType, String amountSubType, View v) {
        //contents_key
        mActivity.goTBDetailPage(
                mContext,
                billCardData.getCntntKey(),
                "T",
                amountType,
                amountSubType
        );
    }

    /**
     * Opens the detail page for the unpaid amount, using the UNP_AMT codes captured when the card
     * was bound.
     */
    private void onSkbWireDetailClick(MainSingleBillCardDTO billCardData, String amountType, String amountSubType, View v) {
        mActivity.goTBDetailPage(
                mContext,
                billCardData.getCntntKey(),
                "T",
                amountType,
                amountSubType
        );
    }

    private void showSktWireCustomInfoDialog(String message, View view) {
        CommonAlertDialog.showOkDialog(
                mContext,
                getString(R.string.main_card_custom_info_title),
                message
        );
    }

    private void onSkbWirePaymentCheckClick(MainSingleBillCardDTO billCardData, View v) {
        mActivity.goTBWebPage("pay_list", billCardData.getRepSvcNum());
    }

    /**
     * Total row: opens the detail page with type "T" and no amount codes.
     */
    private void onSkbWireTotalAmtClick(MainSingleBillCardDTO billCardData, View v) {
        mActivity.goTBDetailPage(
                mContext,
                billCardData.getCntntKey(),
                "T",
                null,
                null
        );
    }

    /**
     * Binds the selected line of a 1002 multi bill with fixed 1002 border and fill colours. Unlike
     * 1001 there is no family colour and no service-type split.
     */
    private void bindSkbMultiBillCard(View cardView, MainMultiBillCardDTO cardDTO) {
        CLOG.debug("bindBillCardViewForSKB, cardView:" + cardView + ", billListData:" + cardDTO);

        MainSingleBillCardDTO billCardItem = cardDTO.getSelectedBillCardData();

        Resources resources = getResources();
        GradientDrawable backgroundDrawable = (GradientDrawable) cardView.getBackground();
        backgroundDrawable.setStroke(SB_Util.dpToPixel(mContext, 1), Color.parseColor(CategoryEnum.SKB.getBgBorderColor()));
        backgroundDrawable.setColor(Color.parseColor(CategoryEnum.SKB.getBgColor()));

        View closedView = cardView.findViewById(R.id.ll_bill_card_closed);
        View openedView = cardView.findViewById(R.id.fl_bill_card_opened);
        bindSkbClosedSummary(closedView, billCardItem);
        bindSkbOpenedCard(openedView, cardDTO, billCardItem);
    }

    /**
     * Closed header for 1002 bills. Like the 1001 header, it takes the month from
     * invDt.substring(4).
     */
    private void bindSkbClosedSummary(View closedView, MainSingleBillCardDTO billCardItem) {
        ImageView logoImageView = closedView.findViewById(R.id.iv_logo);
        logoImageView.setVisibility(View.VISIBLE);
        logoImageView.setImageResource(R.drawable.skbroadband_logo);
        logoImageView.setContentDescription(OrgEnum.SKB.getOrgName());
        TextView logoTextView = closedView.findViewById(R.id.tv_logo);
        logoTextView.setVisibility(View.GONE);

        LinearLayout billExistLayout = closedView.findViewById(R.id.ll_bill_exist);
        TextView infoTextView = closedView.findViewById(R.id.tv_info);
        billExistLayout.setVisibility(View.VISIBLE);
        infoTextView.setVisibility(View.GONE);

        TextView monthTextView = closedView.findViewById(R.id.tv_month);
        monthTextView.setText(getString(R.string.main_card_month_format, billCardItem.getInvDt().substring(4)));

        TextView amountTextView = closedView.findViewById(R.id.tv_amount);
        amountTextView.setText(billCardItem.getPayAmt());
    }

    /**
     * Opened 1002 layout. It mirrors bindSkbWireOpenedCard, except that months come from
     * selectTBInvDtList by org and account. Item and total taps use type "B", while the unpaid
     * button uses "T".
     */
    private void bindSkbOpenedCard(View cardView, MainMultiBillCardDTO billListData, MainSingleBillCardDTO billCardData) {
        CLOG.debug("bindBillCardViewForSKTWOpened");

        Context referenceContext = mContext;

        LayoutInflater.from(referenceContext).inflate(R.layout.item_main_bill_skb, (ViewGroup) cardView, true);

        ImageButton calendarBtn = cardView.findViewById(R.id.ib_calendar);
        TextView monthView = cardView.findViewById(R.id.tv_month);
        TextView createDateView = cardView.findViewById(R.id.tv_create_date);
        TextView svcNumberView = cardView.findViewById(R.id.tv_svc_number);
        TextView totalAmtView = cardView.findViewById(R.id.tv_total_amt);
        TextView billPeriodView = cardView.findViewById(R.id.tv_bill_period);
        ImageButton svcNumSelectBtn = cardView.findViewById(R.id.ib_svc_num_select);

        LinearLayout layout_pay_info = cardView.findViewById(R.id.ll_pay_info);
        TextView pay_method = cardView.findViewById(R.id.tv_pay_method);
        LinearLayout layout_pay_date = cardView.findViewById(R.id.ll_due_date);
        TextView pay_date_title = cardView.findViewById(R.id.tv_pay_date_title);

        ImageButton nonPaymentbutton = cardView.findViewById(R.id.ib_non_payment_check);

        JSONObject jsonAebill = null;
        String tbAddInfo = billCardData.getTbAddInfo();
        if (!TextUtils.isEmpty(tbAddInfo)) {
            try {
                JSONObject jsonTbAddInfo = new JSONObject(tbAddInfo);
                jsonAebill = jsonTbAddInfo.getJSONObject("aebill");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ImageView logoImageView = cardView.findViewById(R.id.iv_logo);
        logoImageView.setContentDescription(OrgEnum.SKB.getOrgName());

        String invDt = billCardData.getInvDt();

        String month = null;
        if (invDt != null && invDt.length() == 6) {
            month = invDt.substring(4);
        }
        if (month != null) {
            monthView.setText(month);

            String docDt = "";
            if (jsonAebill != null) {
                docDt = jsonAebill.optString("DOC_DT");
            }
            if (TextUtils.isEmpty(docDt) || "N".equalsIgnoreCase(docDt)) {
                String dateInfo = getString(R.string.main_card_create_date, month);
                createDateView.setText(dateInfo);
            } else {
                String dateInfo = getString(R.string.main_card_create_date_doc_dt, docDt);
                createDateView.setText(dateInfo);
            }
        }

        // The month list is keyed by org code and account, with no family flag.
        List<String> invDtList = dbManager.selectTBInvDtList(billCardData.getOrgCode(), billCardData.getAcntNum());
        CLOG.debug("invDtList:" + invDtList);

        if (invDtList != null && invDtList.size() > 1) {
            calendarBtn.setVisibility(View.VISIBLE);
            cardView.findViewById(R.id.ll_calendar).setOnClickListener((v) -> onSkbCalendarClick(billCardData, v));
        } else {
            calendarBtn.setVisibility(View.GONE);
        }

        String svcNumber = formatGbName(billCardData.getMaskSvcNum(), billCardData.getSvcType(), billCardData.getGbCd());
        svcNumberView.setText(svcNumber);

        List<MainSingleBillCardDTO> selectCardList = billListData.getBillCardDataList();
        if (selectCardList.size() > 1) {
            svcNumSelectBtn.setVisibility(View.VISIBLE);
            ((LinearLayout) cardView.findViewById(R.id.ll_svc_number)).setOnClickListener((v) -> onSkbSvcNumberSelectClick(selectCardList, billListData, v));
        } else {
            svcNumSelectBtn.setVisibility(View.GONE);
        }

        totalAmtView.setText(billCardData.getPayAmt());

        String payDateInfo = billCardData.getPayDateInfo();
        if (!TextUtils.isEmpty(payDateInfo)) {
            String[] split = payDateInfo.split("~");
            if (split.length == 2) {
                String startDate = split[0].trim();
                String endDate = split[1].trim();
                if (startDate.length() == 8 && endDate.length() == 8) {
                    String periodInfo = getString(R.string.main_card_skt_bill_period_format,
                            startDate.substring(4, 6),
                            startDate.substring(6),
                            endDate.substring(4, 6),
                            endDate.substring(6)
                    );
                    billPeriodView.setText(periodInfo);
                }
            }
        }

        List<BillItemRowButtonViews> itemViewList = new ArrayList<>();
        BillItemRowButtonViews billItemRow;

        billItemRow = new BillItemRowButtonViews();
        billItemRow.itemLayout = cardView.findViewById(R.id.ll_item_1);
        billItemRow.nameView = cardView.findViewById(R.id.tv_item_name_1);
        billItemRow.amountView = cardView.findViewById(R.id.tv_item_amt_1);
        billItemRow.infoButton = cardView.findViewById(R.id.ib_item_amt_1);
        itemViewList.add(billItemRow);

        billItemRow = new BillItemRowButtonViews();
        billItemRow.itemLayout = cardView.findViewById(R.id.ll_item_2);
        billItemRow.nameView = cardView.findViewById(R.id.tv_item_name_2);
        billItemRow.amountView = cardView.findViewById(R.id.tv_item_amt_2);
        billItemRow.infoButton = cardView.findViewById(R.id.ib_item_amt_2);
        itemViewList.add(billItemRow);

        billItemRow = new BillItemRowButtonViews();
        billItemRow.itemLayout = cardView.findViewById(R.id.ll_item_3);
        billItemRow.nameView = cardView.findViewById(R.id.tv_item_name_3);
        billItemRow.amountView = cardView.findViewById(R.id.tv_item_amt_3);
        billItemRow.infoButton = cardView.findViewById(R.id.ib_item_amt_3);
        itemViewList.add(billItemRow);

        billItemRow = new BillItemRowButtonViews();
        billItemRow.itemLayout = cardView.findViewById(R.id.ll_item_4);
        billItemRow.nameView = cardView.findViewById(R.id.tv_item_name_4);
        billItemRow.amountView = cardView.findViewById(R.id.tv_item_amt_4);
        billItemRow.infoButton = cardView.findViewById(R.id.ib_item_amt_4);
        itemViewList.add(billItemRow);

        JSONArray wsItemArray = null;
        String unpYn = "";
        if (jsonAebill != null) {
            try {
                // Same WS_ITM handling as the wire card: a single object becomes a one-element
                // array.
                Object itemObj = jsonAebill.getJSONObject("WS_ITM_LIST").get("WS_ITM");
                if (itemObj instanceof JSONObject) {
                    wsItemArray = new JSONArray();
                    wsItemArray.put((JSONObject) itemObj);
                } else if (itemObj instanceof JSONArray) {
                    wsItemArray = (JSONArray) itemObj;
                }

                CLOG.debug("wsItemArray:" + wsItemArray.toString(2));

                unpYn = jsonAebill.optString("UNP_YN");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (wsItemArray != null && wsItemArray.length() > 0) {
            int itemCount = wsItemArray.length();
            for (int i = 0; i < itemViewList.size(); i++) {
                JSONObject jsonItem = wsItemArray.optJSONObject(i);
                billItemRow = itemViewList.get(i);

                if (i < itemCount && jsonItem != null) {

                    String itemAmount = jsonItem.optString("ITM_AMT");

                    String itm_id = jsonItem.optString("ITM_MID");
                    String sub_id = jsonItem.optString("ITM_SID");

                    billItemRow.itemLayout.setVisibility(View.VISIBLE);
                    billItemRow.nameView.setText(jsonItem.optString("ITM_NM"));
                    billItemRow.amountView.setText(itemAmount);

                    if (!TextUtils.isEmpty(itemAmount) && !"0".equals(itemAmount)) {
                        billItemRow.infoButton.setVisibility(View.VISIBLE);
                        billItemRow.itemLayout.setOnClickListener((view) -> onSkbItemClick(billCardData, itm_id, sub_id, view));
                    } else {
                        billItemRow.infoButton.setVisibility(View.INVISIBLE);
                    }
                } else {
                    billItemRow.itemLayout.setVisibility(View.GONE);
                }
            }
        } else {
            for (BillItemRowButtonViews view : itemViewList) {
                view.itemLayout.setVisibility(View.GONE);
            }
        }

        //납부정보 문자열
        String payMthd = billCardData.getPayMthd();
        String payPeriod = billCardData.getPayPrd();
        List<String> pay = buildPayMethodInfo(payMthd, payPeriod);
        TextView pay_date = cardView.findViewById(R.id.tv_pay_date);

        if (pay.size() == 2) {
            layout_pay_info.setVisibility(View.VISIBLE);
            layout_pay_date.setVisibility(View.VISIBLE);

            pay_method.setText(payMthd);
            pay_date_title.setText(pay.get(0));
            pay_date.setText(pay.get(1));
        } else if (pay.size() == 1) {
            layout_pay_info.setVisibility(View.VISIBLE);
            layout_pay_date.setVisibility(View.GONE);
            pay_method.setText(payMthd);
        } else {
            layout_pay_info.setVisibility(View.GONE);
        }

        if ("Y".equalsIgnoreCase(unpYn)) {
            nonPaymentbutton.setVisibility(View.VISIBLE);
            String unpAmtMid = jsonAebill.optString("UNP_AMT_MID");
            String unpAmtSid = jsonAebill.optString("UNP_AMT_SID");
            nonPaymentbutton.setOnClickListener((view) -> onSkbDetailClick(billCardData, unpAmtMid, unpAmtSid, view));
        } else {
            nonPaymentbutton.setVisibility(View.GONE);
        }

        ImageButton customMsgBtn = cardView.findViewById(R.id.ib_custom_info);
        String customInfo = buildPersonalMessage(billCardData);
        if (customInfo.isEmpty()) {
            customMsgBtn.setVisibility(View.GONE);
        } else {
            customMsgBtn.setVisibility(View.VISIBLE);
            customMsgBtn.setOnClickListener((v) -> showSkbCustomInfoDialog(customInfo, v));
        }

        cardView.findViewById(R.id.ll_total_amt).setOnClickListener((v) -> onSkbTotalAmtClick(billCardData, v));
    }

    private void onSkbCalendarClick(MainSingleBillCardDTO billCardData, View v) {
        MonthCalendarDialog calendarDialog = new MonthCalendarDialog(mContext);
        calendarDialog.setBeforeLimit(0);
        calendarDialog.setListener(date -> onSkbMonthSelected(billCardData, date));
        calendarDialog.show();
    }

    /**
     * Reloads the 1002 bill for the picked month using OrgEnum.SKB's org code. It then replaces
     * and rebinds the opened card like the other month handlers.
     */
    private void onSkbMonthSelected(MainSingleBillCardDTO billCardData, String date) {
        CLOG.debug("date:" + date);
        MainMultiBillCardDTO multiBillCardData = dbManager.selectTBBillCardData(
                OrgEnum.SKB.getOrgCode(),
                date,
                billCardData.getAcntNum()
        );

        if (multiBillCardData != null) {
            cardList.remove(openedCardPosition);
            cardList.add(openedCardPosition, multiBillCardData);
            showCardAt(openedCardPosition);
        } else {
            CommonAlertDialog.showOkDialog(mContext, getString(R.string.main_card_select_month_not_existed));
        }
    }

    private void onSkbSvcNumberSelectClick(List<MainSingleBillCardDTO> selectCardList, MainMultiBillCardDTO billCardData, View v) {
        List<CommonSelectDialog.SelectItem> selectItemList = new ArrayList<>();
        for (MainSingleBillCardDTO billCardDto : selectCardList) {
            String svcNumber = formatGbName(billCardDto.getMaskSvcNum(), billCardDto.getSvcType(), billCardDto.getGbCd());
            selectItemList.add(new CommonSelectDialog.SelectItem(svcNumber));
        }
        CommonSelectDialog.showDialog(mContext, selectItemList, billCardData.getSelectedIndex(),
                (which, selectedIndex, selectedItem) -> onSkbSvcNumberSelected(billCardData, which, selectedIndex, selectedItem)
        );
    }

    private void onSkbSvcNumberSelected(MainMultiBillCardDTO billCardData, int which, int selectedIndex, CommonSelectDialog.SelectItem selectedItem) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            billCardData.setSelectedIndex(selectedIndex);
            showCardAt(openedCardPosition);
        }
    }

    private void onSkbDetailClick(MainSingleBillCardDTO billCardData, String amountType, String amountSubType, View v) {

        mActivity.goTBDetailPage(
                mContext,
                billCardData.getCntntKey(),
                "T",
                amountType,
                amountSubType
        );

    }

    /**
     * Item rows of the 1002 card open the detail page with type "B".
     */
    private void onSkbItemClick(MainSingleBillCardDTO billCardData, String amountType, String amountSubType, View v) {
        //contents_key
        mActivity.goTBDetailPage(
                mContext,
                billCardData.getCntntKey(),
                "B",
                amountType,
                amountSubType
        );
    }

    private void showSkbCustomInfoDialog(String message, View view) {
        CommonAlertDialog.showOkDialog(
                mContext,
                getString(R.string.main_card_custom_info_title),
                message
        );
    }

    /**
     * The 1002 total row opens the detail page with type "B" and no amount codes.
     */
    private void onSkbTotalAmtClick(MainSingleBillCardDTO billCardData, View v) {
        mActivity.goTBDetailPage(
                mContext,
                billCardData.getCntntKey(),
                "B",
                null,
                null
        );
    }

    /**
     * Bill card for any organisation other than 1001 and 1002, backed by a MainSingleBillCardDTO.
     * It applies the org colour, loads the category 13 logo once and passes it to both the header
     * and the opened binder.
     */
    private void bindEtcCardView(View cardView, MainSingleBillCardDTO cardDTO, SB_Data.OrgDao orgDao) {
        CLOG.debug("bindBillCardViewForEtc");
        GradientDrawable backgroundDrawable = (GradientDrawable) cardView.getBackground();

        try {
            if (!TextUtils.isEmpty(orgDao.bg_color) && orgDao.bg_color.startsWith("#")) {
                backgroundDrawable.setColor(Color.parseColor(orgDao.bg_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        View closedView = cardView.findViewById(R.id.ll_bill_card_closed);
        View openedView = cardView.findViewById(R.id.fl_bill_card_opened);

        Bitmap bitmap = null;
        if ("13".equals(orgDao.sub_cat_id)) {
            bitmap = SB_Util.getImageFromDB(mContext, orgDao.img_file_url);
        }

        bindEtcClosedSummary(closedView, cardDTO, orgDao, bitmap);
        bindEtcOpenedCard(openedView, cardDTO, orgDao, bitmap);
    }

    /**
     * Header for a single bill. Category 13 shows the image logo when one loaded. Otherwise it
     * shows the bill's org name, falling back to the table's org_name when that name is empty or
     * the text "null". The amount goes through changeToPriceFormat, unlike the 1001 and 1002
     * headers.
     */
    private void bindEtcClosedSummary(View closedView, MainSingleBillCardDTO billCardItem, SB_Data.OrgDao orgDao, Bitmap bitmap) {
        ImageView logoImageView = closedView.findViewById(R.id.iv_logo);
        TextView logoTextView = closedView.findViewById(R.id.tv_logo);
        if ("13".equals(orgDao.sub_cat_id) && bitmap != null) {
            logoImageView.setVisibility(View.VISIBLE);
            logoTextView.setVisibility(View.GONE);
            logoImageView.setImageBitmap(bitmap);
            logoImageView.setContentDescription(billCardItem.getOrgName());
        } else {
            logoImageView.setVisibility(View.GONE);
            logoTextView.setVisibility(View.VISIBLE);
            String orgName = billCardItem.getOrgName();
            logoTextView.setText(
                    TextUtils.isEmpty(orgName) || "null".equalsIgnoreCase(orgName)
                            ? orgDao.org_name
                            : orgName
            );
        }

        LinearLayout billExistLayout = closedView.findViewById(R.id.ll_bill_exist);
        TextView infoTextView = closedView.findViewById(R.id.tv_info);
        billExistLayout.setVisibility(View.VISIBLE);
        infoTextView.setVisibility(View.GONE);

        TextView monthTextView = closedView.findViewById(R.id.tv_month);
        monthTextView.setText(getString(R.string.main_card_month_format, billCardItem.getInvDt().substring(4)));

        TextView amountTextView = closedView.findViewById(R.id.tv_amount);
        amountTextView.setText(SmartbillLinkSBPP_UtillConnector.changeToPriceFormat(billCardItem.getPayAmt()));
    }

    /**
     * Opened layout for a single bill: customer number, month, month picker, formatted total,
     * usage period, private message, payment info, up to three item rows and category-specific
     * extras.
     */
    private void bindEtcOpenedCard(View cardView, MainSingleBillCardDTO cardDTO, SB_Data.OrgDao orgDao, Bitmap bitmap) {
        LayoutInflater.from(mContext).inflate(R.layout.item_main_bill_etc, (ViewGroup) cardView, true);

        ImageView logoImageView = cardView.findViewById(R.id.iv_logo);
        TextView logoTextView = cardView.findViewById(R.id.tv_logo);
        if ("13".equals(orgDao.sub_cat_id) && bitmap != null) {
            logoImageView.setVisibility(View.VISIBLE);
            logoTextView.setVisibility(View.GONE);
            logoImageView.setImageBitmap(bitmap);
            logoImageView.setContentDescription(cardDTO.getOrgName());
        } else {
            logoImageView.setVisibility(View.GONE);
            logoTextView.setVisibility(View.VISIBLE);
            String orgName = cardDTO.getOrgName();
            logoTextView.setText(
                    TextUtils.isEmpty(orgName) || "null".equalsIgnoreCase(orgName)
                            ? orgDao.org_name
                            : orgName
            );
        }

        TextView custIdntNumView = cardView.findViewById(R.id.tv_cust_idnt_num);
        ImageButton calendarBtn = cardView.findViewById(R.id.ib_calendar);
        TextView monthView = cardView.findViewById(R.id.tv_month);
        TextView totalAmtView = cardView.findViewById(R.id.tv_total_amt);
        TextView billPeriodView = cardView.findViewById(R.id.tv_bill_period);
        TextView privateMsgView = cardView.findViewById(R.id.tv_private_msg);
        TextView payInfoView = cardView.findViewById(R.id.tv_pay_info);

        // INVISIBLE rather than GONE keeps the slot, so neighbouring views do not move.
        String custIdntNum = cardDTO.getCustIdntNum();
        if (TextUtils.isEmpty(custIdntNum)) {
            custIdntNumView.setVisibility(View.INVISIBLE);
        } else {
            custIdntNumView.setVisibility(View.VISIBLE);
            custIdntNumView.setText(custIdntNum);
        }

        String invDt = cardDTO.getInvDt();
        CLOG.debug("bindBillCardViewForEtcOpened, invDt:" + invDt);
        if (invDt != null && invDt.length() == 6) {
            monthView.setText(invDt.substring(4));
        }

        // sbppType "T" is passed to the database as the inverse flag, both here and in
        // onEtcMonthSelected, so the month list and the month reload query with the same flag.
        boolean isTbType = "T".equals(cardDTO.getSbppType());
        List<String> invDtList = dbManager.selectInvDtList(cardDTO.getOrgCode(), !isTbType);
        CLOG.debug("invDtList:" + invDtList);

        if (invDtList != null && invDtList.size() > 1) {
            calendarBtn.setVisibility(View.VISIBLE);
            cardView.findViewById(R.id.ll_calendar).setOnClickListener((v) -> onEtcCalendarClick(cardDTO, isTbType, v));
        } else {
            calendarBtn.setVisibility(View.GONE);
        }

        totalAmtView.setText(SmartbillLinkSBPP_UtillConnector.changeToPriceFormat(cardDTO.getPayAmt()));

        String useStartDate = cardDTO.getUseStartDate();
        String useEndDate = cardDTO.getUseEndDate();

        //use start or end date is empty or null
        if (TextUtils.isEmpty(useStartDate) || TextUtils.isEmpty(useEndDate)) {
            billPeriodView.setVisibility(View.INVISIBLE);
        } else {
            //length == 8
            if (useStartDate.length() == 8 && useEndDate.length() == 8) {
                billPeriodView.setVisibility(View.VISIBLE);
                String periodInfo = getString(R.string.main_card_skt_bill_period_format,
                        useStartDate.substring(4, 6),
                        useStartDate.substring(6),
                        useEndDate.substring(4, 6),
                        useEndDate.substring(6)
                );
                billPeriodView.setText(periodInfo);
            } else {
                billPeriodView.setVisibility(View.INVISIBLE);
            }
        }

        // Only the first message field is used on this card.
        String msgText21 = cardDTO.getMsgText1();
        if (!TextUtils.isEmpty(msgText21)) {
            privateMsgView.setVisibility(View.VISIBLE);
            privateMsgView.setText(msgText21);
        } else {
            privateMsgView.setVisibility(View.INVISIBLE);
        }

        String bankName = cardDTO.getPayBank();
        String payDateInfo = cardDTO.getPayDateInfo();
        // buildPayInfoText starts from the main_card_pay_info string and appends the bank and
        // payment date when present.
        payInfoView.setText(buildPayInfoText(bankName, payDateInfo));

        // Three rows start hidden and are shown only as items fill them.
        List<BillItemRowViews> itemViewList = new ArrayList<>();
        BillItemRowViews billItemRow;

        billItemRow = new BillItemRowViews();
        billItemRow.itemLayout = cardView.findViewById(R.id.ll_item_1);
        billItemRow.itemLayout.setVisibility(View.GONE);
        billItemRow.nameView = cardView.findViewById(R.id.tv_item_name_1);
        billItemRow.amountView = cardView.findViewById(R.id.tv_item_amt_1);
        billItemRow.amountWonView = cardView.findViewById(R.id.tv_item_amt_won_1);
        itemViewList.add(billItemRow);

        billItemRow = new BillItemRowViews();
        billItemRow.itemLayout = cardView.findViewById(R.id.ll_item_2);
        billItemRow.itemLayout.setVisibility(View.GONE);
        billItemRow.nameView = cardView.findViewById(R.id.tv_item_name_2);
        billItemRow.amountView = cardView.findViewById(R.id.tv_item_amt_2);
        billItemRow.amountWonView = cardView.findViewById(R.id.tv_item_amt_won_2);
        itemViewList.add(billItemRow);

        billItemRow = new BillItemRowViews();
        billItemRow.itemLayout = cardView.findViewById(R.id.ll_item_3);
        billItemRow.itemLayout.setVisibility(View.GONE);
        billItemRow.nameView = cardView.findViewById(R.id.tv_item_name_3);
        billItemRow.amountView = cardView.findViewById(R.id.tv_item_amt_3);
        billItemRow.amountWonView = cardView.findViewById(R.id.tv_item_amt_won_3);
        itemViewList.add(billItemRow);

        int validItemCount = 0;
        String payItemList = cardDTO.getPayItemList();
        if (!TextUtils.isEmpty(payItemList)) {
            try {
                JSONArray resultData = new JSONArray(payItemList);
                // Items map to rows by index, and at most three are read. An item with an empty
                // name or amount is skipped, which leaves its row hidden instead of moving later
                // items up. Example: items [A, empty, C] show rows 1 and 3.
                for (int i = 0; i < itemViewList.size() && i < resultData.length(); i++) {
                    JSONObject data = resultData.getJSONObject(i);
                    String itemName = data.optString("ITEM_NAME");
                    String itemAmt = data.optString("ITEM_AMT");
                    String item_id = data.optString("ITEM_ID");

                    if (TextUtils.isEmpty(itemName) || TextUtils.isEmpty(itemAmt)) {
                        continue;
                    }
                    billItemRow = itemViewList.get(i);
                    billItemRow.itemLayout.setVisibility(View.VISIBLE);
                    billItemRow.nameView.setText(itemName);
                    billItemRow.amountView.setText(itemAmt);

                    // For category 8, item id 0001 hides the won suffix; every other shown row
                    // keeps it.
                    if ("8".equals(orgDao.sub_cat_id)
                            && "0001".equals(item_id) ) {
                        billItemRow.amountWonView.setVisibility(View.GONE);
                    }
                    else {
                        billItemRow.amountWonView.setVisibility(View.VISIBLE);
                    }

                    validItemCount++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With no usable items, the first row is reused to show the customer contract number, in
        // bold and without the won suffix. If that number is empty too, all rows stay hidden.
        if (validItemCount == 0) { // 하나도 채워진것이 없다면 고객번호정도는 뿌려..
            String custCntrNum = cardDTO.getCustCntrNum();
            if (!TextUtils.isEmpty(custCntrNum)) {
                billItemRow = itemViewList.get(0);
                billItemRow.itemLayout.setVisibility(View.VISIBLE);
                billItemRow.nameView.setTypeface(Typeface.DEFAULT_BOLD);
                billItemRow.nameView.setText(R.string.main_card_cust_cntr_num);
                billItemRow.amountView.setText(custCntrNum);
                billItemRow.amountWonView.setVisibility(View.GONE);
            }
        }

        // The total row opens either the web bill or the certify/detail flow, depending on
        // sbppType.
        cardView.findViewById(R.id.ll_total_amt).setOnClickListener((v) -> onEtcAmtClick(cardDTO, v));

        TextView gas_self_check_btn = cardView.findViewById(R.id.tv_gas_self);
        if ("8".equals(orgDao.sub_cat_id)) {
            gas_self_check_btn.setVisibility(View.VISIBLE);
            gas_self_check_btn.setOnClickListener((v) -> onGasSelfListClick(orgDao, v));
        } else {
            gas_self_check_btn.setVisibility(View.GONE);
        }

        // The organisation matched by code and name in bindOrgNotExistedCard also shows an extra
        // message here.
        if (orgDao.org_code.equals("BB42130004") && orgDao.org_name.equals("원주시 상하수도")) {
            TextView tv_existed_msg = cardView.findViewById(R.id.tv_existed_msg);
            tv_existed_msg.setVisibility(View.VISIBLE);
        }
    }

    private void onEtcCalendarClick(MainSingleBillCardDTO cardDTO, boolean isTbType, View v) {
        MonthCalendarDialog calendarDialog = new MonthCalendarDialog(mContext);
        calendarDialog.setBeforeLimit(0);
        calendarDialog.setListener(date -> onEtcMonthSelected(cardDTO, isTbType, date));
        calendarDialog.show();
    }

    /**
     * Reloads this org's single bill for the picked month and replaces the opened card. The flag
     * is the same one used for the month list.
     */
    private void onEtcMonthSelected(MainSingleBillCardDTO cardDTO, boolean isTbType, String date) {
        CLOG.debug("date:" + date);
        MainSingleBillCardDTO singleBillCardData = dbManager.selectSBBillCardData(cardDTO.getOrgCode(), date, !isTbType);
        if (singleBillCardData != null) {
            cardList.remove(openedCardPosition);
            cardList.add(openedCardPosition, singleBillCardData);
            showCardAt(openedCardPosition);
        } else {
            CommonAlertDialog.showOkDialog(mContext, getString(R.string.main_card_select_month_not_existed));
        }
    }

    /**
     * Bills with sbppType "F" open in the web gateway; all others go through certification or
     * straight to the detail page.
     */
    private void onEtcAmtClick(MainSingleBillCardDTO cardDTO, View v) {
        if ("F".equals(cardDTO.getSbppType())) {
            goWebBillPage(cardDTO);
        } else {
            goBillDetailOrCertify(cardDTO);
        }
    }

    private void onGasSelfListClick(SB_Data.OrgDao orgDao, View v) {
        goWebOrgPage(orgDao, "SFCHK", getString(R.string.title_gas_self));
    }

    /**
     * Only the exact string "0" counts as zero; any other spelling is treated as non-zero.
     */
    private boolean isZeroAmount(String payAmount) {
        return "0".equals(payAmount);
    }

    /**
     * Position of a view among cardContainer's children, compared by identity, or -1 when it is
     * not a child.
     */
    private int indexOfChildView(View view) {
        int index = -1;
        for (int i = 0; i < cardContainer.getChildCount(); i++) {
            View child = cardContainer.getChildAt(i);

            if (child == view) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Index of a card in cardList, compared by identity. Unlike indexOfChildView, it returns 0
     * (the first card) when the card is not found.
     */
    private int indexOfCard(MainCardDTO cardDTO) {
        int position = 0;
        for (int i = 0; i < cardList.size(); i++) {
            MainCardDTO card = cardList.get(i);
            if (cardDTO == card) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Turns vertical drags on a card view into card changes. It records where the stroke started,
     * tracks direction changes and velocity, and on release decides whether the stroke was a
     * fling. An upward fling opens the dragged card or the next one, a downward fling opens the
     * previous one, and slow or short drags do nothing.
     */
    private class CardDragListener implements VerticalDragFrameLayout.OnDragEventListener {
        private float startY;
        private float startTranslationY;
        private float dragStartY;
        private float lastY;

        private int dragDirection;
        private boolean directionChanged;
        private float minTranslationY;
        private final int dragThreshold = 10;
        private int minFlingVelocity;
        private int minFlingDistance;
        private VelocityTracker velocityTracker;
        private ObjectAnimator dragAnimator;
        private int dragCardPosition;

        /**
         * The velocity threshold is the system's scaled minimum fling velocity. The distance
         * threshold is 10 dp converted to pixels.
         */
        CardDragListener(Context context) {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            minFlingDistance = SB_Util.dpToPixel(context, 10);
        }

        /**
         * Captures the starting point of a stroke. The given direction is stored as dragDirection
         * and later compared with onDragging's 0/1 values.
         */
        @Override
        public void onDragStarted(View view, MotionEvent event, int direction) {
            float x = event.getRawX();
            float y = event.getRawY();

            CLOG.debug("onDragStarted, x:" + x + ", y:" + y + ", direction:" + direction);
            startY = y;
            dragStartY = y;
            lastY = y;
            startTranslationY = view.getTranslationY();
            dragDirection = direction;
            directionChanged = false;
            dragCardPosition = indexOfChildView(view);

            // For the opened card (child 0) the lower bound is the top of the closed-header stack,
            // cardHeight - visibleCardCount * closedCardHeight; other cards keep their current
            // offset. Example: 1500 - 3*120 = 1140.
            minTranslationY = dragCardPosition > 0 ? startTranslationY : cardHeight - (visibleCardCount * closedCardHeight);
            // The tracker is reused within a stroke. onDragEnded recycles it and sets it to null,
            // so each stroke obtains a new one.
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            // Shifts the event by its raw x and y before adding it to the tracker. onDragging does
            // the same, so all samples share the same offset.
            event.offsetLocation(x, y);
            velocityTracker.addMovement(event);
        }

        /**
         * Ignores events when no stroke was started. Each reversal restarts both the distance
         * origin and the velocity samples, so a fling is judged only on the last straight part of
         * the stroke.
         */
        @Override
        public void onDragging(View view, MotionEvent event) {
            if (velocityTracker == null) {
                return;
            }

            float x = event.getRawX();
            float y = event.getRawY();

            CLOG.debug("onDragging, x:" + x + ", y:" + y);
            // 1 : downward, 0 : upward
            int direction = y - lastY > 0 ? 1 : 0;
            lastY = y;

            if (direction != dragDirection) {
                CLOG.debug("onDragging, direction changed (" + dragDirection + "->" + direction + ")");
                dragDirection = direction;
                directionChanged = true;
                dragStartY = y;

                velocityTracker.clear();
            }

            event.offsetLocation(x, y);
            velocityTracker.addMovement(event);
        }

        @Override
        public void onDragEnded(View view, MotionEvent event) {
            if (velocityTracker == null) {
                return;
            }

            float x = event.getRawX();
            float y = event.getRawY();

            // Distance since the last direction change, not since the stroke began. Example:
            // dragging 200 px up and then 30 px down gives 30 px downward.
            float distance = y - dragStartY;

            // computeCurrentVelocity(1000) gives pixels per second, the unit of the system fling
            // threshold. The tracker is recycled right after reading, so the next stroke obtains a
            // new one.
            velocityTracker.computeCurrentVelocity(1000);
            float initialVelocityY = velocityTracker.getYVelocity();

            velocityTracker.recycle();
            velocityTracker = null;

            CLOG.debug("onDragEnded, x:" + x + ", y:" + y);
            CLOG.debug("onDragEnded, velocityY:" + initialVelocityY + ", minFlingVelocity:" + minFlingVelocity + ", flingDistance:" + distance);
            // Both thresholds must be exceeded, in either direction. Example: with a 10 dp
            // threshold of 30 px, moving 40 px at 2000 px/s is a fling and moving 20 px is not.
            if (Math.abs(distance) > minFlingDistance && Math.abs(initialVelocityY) > minFlingVelocity) {
                Object tag = view.getTag();
                if (tag != null && tag instanceof MainCardDTO) {
                    // An upward fling on a closed card opens that card; on the opened card it
                    // opens the next one, wrapping to 0 after the last. A downward fling opens the
                    // previous card, whichever card was dragged.
                    switch (dragDirection) {
                        case 0:
                            int cardPosition = indexOfCard((MainCardDTO) tag);
                            if (cardPosition == openedCardPosition) {
                                cardPosition = getNextCardPosition();
                            }
                            openCard(cardPosition, true, 0);
                            break;
                        case 1:
                            openPreCard(true, 0);
                            break;
                    }
                }
            }
        }

        /**
         * A tap without a drag is handled like a tap on the closed header.
         */
        @Override
        public void onClicked(View view) {
            onCardClicked(view);
        }

        /**
         * Drags are refused while a transition runs.
         */
        @Override
        public boolean isDragEnabled() {
            return !isAnimating();
        }

        /**
         * A transition adds views first and removes the old ones in its end callback, so a child
         * count different from visibleCardCount means one is in progress.
         */
        public boolean isAnimating() {
            return cardContainer.getChildCount() != visibleCardCount || (dragAnimator != null && dragAnimator.isRunning());
        }
    }

    /**
     * Slides the previous card in from the bottom over the current stack. The new view is inserted
     * at child 0 at translation cardHeight and animated to 0. The old children 1..visibleCardCount
     * move to closed-header slots, with the old opened card collapsing to its header. When the new
     * card's animation ends, the last child is removed and openedCardPosition is updated. Nothing
     * happens while another transition runs.
     */
    public void openPreCard(boolean animation, int... translationYArr) {
        if (dragListener.isAnimating()) {
            return;
        }

        // The duration shrinks with the offset already dragged: (cardHeight - offset) * 400 /
        // cardHeight, raised to at least 300 ms. Example: offset 0 gives 400 ms, and offset 750 of
        // 1500 gives 200, raised to 300. Without animation, or without exactly one offset, it is
        // 400 ms. The result applies only to the collapsing card.
        int duration;
        if (animation && translationYArr.length == 1) {
            duration = (cardHeight - translationYArr[0]) * 400 / cardHeight;
            if (duration < 300) {
                duration = 300;
            }
        } else {
            duration = 400;
        }

        // Wraps from the first card to the last. Example: with 5 cards and card 0 opened, the
        // previous card is 4.
        int startAnimationPosition = openedCardPosition <= 0 ? cardList.size() : openedCardPosition;
        int preCardPosition = startAnimationPosition - 1;
        MainCardDTO newCardDTO = cardList.get(preCardPosition);

        // Inserted at index 0, the slot the opened card has in bindCardDataList, so the closed
        // headers after it draw above it.
        VerticalDragFrameLayout cardView = (VerticalDragFrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_main_bill_card, cardContainer, false);
        cardView.setTranslationY(cardHeight);

        cardView.setTag(newCardDTO);
        cardContainer.addView(cardView, 0);

        bindCardView(cardView, newCardDTO);

        cardView.findViewById(R.id.fl_bill_card_opened).setVisibility(View.VISIBLE);
        cardView.findViewById(R.id.ll_bill_card_closed).setVisibility(View.GONE);
        cardView.findViewById(R.id.ll_bill_card_closed).setOnClickListener(this);
        cardView.setOnVerticalDragListener(dragListener);

        List<Animator> animatorList = new ArrayList<>();

        ObjectAnimator newCardViewAnimator = ObjectAnimator.ofFloat(
                cardView,
                View.TRANSLATION_Y,
                cardView.getTranslationY(),
                0.0f
        );
        newCardViewAnimator.setDuration(400).setInterpolator(new DecelerateInterpolator());
        animatorList.add(newCardViewAnimator);

        // Children 1..visibleCardCount are the previous stack, shifted by the insertion, and each
        // moves to a closed slot. Example with 3 visible cards, cardHeight 1500 and header 120:
        // the targets are 1260, 1380 and 1500. The last view slides fully below the container and
        // is removed at the end.
        for (int i = 1; i < visibleCardCount + 1; i++) {
            View existedCardView = cardContainer.getChildAt(i);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) existedCardView.getLayoutParams();
            params.topMargin = i;

            float translationY = cardHeight - closedCardHeight * (visibleCardCount - i);
            ObjectAnimator existedCardViewAnimator = ObjectAnimator.ofFloat(
                    existedCardView,
                    View.TRANSLATION_Y,
                    existedCardView.getTranslationY(),
                    translationY
            );

            // The previously opened card, now child 1, switches to its header at once and
            // collapses over the computed duration; the others move in 300 ms.
            if (i == 1) {
                existedCardView.findViewById(R.id.fl_bill_card_opened).setVisibility(View.GONE);
                existedCardView.findViewById(R.id.ll_bill_card_closed).setVisibility(View.VISIBLE);
                existedCardViewAnimator.setDuration(duration).setInterpolator(new DecelerateInterpolator());
            } else {
                existedCardViewAnimator.setDuration(300).setInterpolator(new DecelerateInterpolator());
            }
            animatorList.add(existedCardViewAnimator);
        }

        newCardViewAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                CLOG.debug("onAnimationEnd");
                super.onAnimationEnd(animation);

                // Removes the card pushed off the bottom, which restores visibleCardCount children
                // so isAnimating becomes false. It then moves accessibility focus to the newly
                // opened card.
                cardContainer.removeViews(visibleCardCount, 1);
                openedCardPosition = preCardPosition;
                View openedView = cardContainer.getChildAt(0).findViewById(R.id.fl_bill_card_opened);
                openedView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorList);
        set.start();

        // Reported with type "2" when the animation starts, not when it ends.
        sendDbpCategory(newCardDTO, "2");
    }

    /**
     * Opens the card at nextCardPosition by adding the missing views behind the current stack and
     * sliding everything up. The old opened view at child 0 slides down off the container, the new
     * opened card rises to 0 and the rest take closed slots. The end callback removes the leading
     * old views and then sets openedCardPosition. Nothing happens while another transition runs.
     */
    public void openCard(int nextCardPosition, boolean isAnimation, int... translationYArr) {
        if (dragListener.isAnimating()) {
            return;
        }

        int duration;
        if (isAnimation && translationYArr.length == 1) {
            duration = (cardHeight - translationYArr[0]) * 400 / cardHeight;
            if (duration < 300) {
                duration = 300;
            }
        } else {
            duration = 400;
        }

        // Cards that should be visible after the change, wrapping like bindCardDataList; at most
        // visibleCardCount of them.
        List<MainCardDTO> visibleCardList = new ArrayList<>();

        for (int i = nextCardPosition; i < cardList.size(); i++) {
            visibleCardList.add(cardList.get(i));
            if (visibleCardList.size() == visibleCardCount) {
                break;
            }
        }

        int addCardCount = visibleCardCount - visibleCardList.size();
        if (addCardCount > 0) {

            for (int i = 0; i < cardList.size(); i++) {
                visibleCardList.add(cardList.get(i));

                if (visibleCardList.size() == visibleCardCount) {
                    break;
                }
            }
        }

        CLOG.debug("position:" + nextCardPosition + ", mOpenedCardPosition:" + openedCardPosition);
        int viewAddPosition = 0;

        // viewAddPosition counts how many current views can stay; new views are made only for
        // visibleCardList entries from that index on. A target inside the current window, e.g. 3
        // visible, opened 0, next 1, gives 3 - 1 = 2, so one view is added. A target reached by
        // wrapping, e.g. 5 cards, opened 4, next 0, gives 3 - (5 - 4 + 0) = 2, clamped to 0..2.
        // Any other target, including the opened card itself, keeps 0 and rebuilds all views.
        if ((nextCardPosition > openedCardPosition && nextCardPosition < openedCardPosition + visibleCardCount)) {
            viewAddPosition = visibleCardCount - (nextCardPosition - openedCardPosition);
        } else if (nextCardPosition < openedCardPosition) {
            viewAddPosition = visibleCardCount - (cardList.size() - openedCardPosition + nextCardPosition);
            if (viewAddPosition < 0) {
                viewAddPosition = 0;
            } else if (viewAddPosition > visibleCardCount - 1) {
                viewAddPosition = visibleCardCount - 1;
            }
        }

        CLOG.debug("viewAddPosition:" + viewAddPosition + ", addViewCnt:" + (visibleCardCount - viewAddPosition));
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = viewAddPosition; i < visibleCardCount && i < visibleCardList.size(); i++) {
            VerticalDragFrameLayout cardView = (VerticalDragFrameLayout) inflater.inflate(R.layout.item_main_bill_card, cardContainer, false);
            if (i == 0) {
                cardView.setTranslationY(cardHeight);
            } else {
                // Each new view starts below the container, further down the later it comes. The
                // expression reduces to cardHeight + closedCardHeight * (i - viewAddPosition).
                // Example with viewAddPosition 1: i 1 starts at cardHeight and i 2 at cardHeight +
                // closedCardHeight.
                cardView.setTranslationY(cardHeight + closedCardHeight * (visibleCardCount - (visibleCardCount - (i - viewAddPosition))));
            }
            cardContainer.addView(cardView);

            MainCardDTO cardDTO = visibleCardList.get(i);
            cardView.setTag(cardDTO);
            bindCardView(cardView, cardDTO);

            View openedCardView = cardView.findViewById(R.id.fl_bill_card_opened);
            View closedCardView = cardView.findViewById(R.id.ll_bill_card_closed);
            openedCardView.setVisibility(View.GONE);
            closedCardView.setVisibility(View.VISIBLE);
            closedCardView.setOnClickListener(this);
            cardView.setOnVerticalDragListener(dragListener);
        }

        // Child 0 is still the old opened card. It slides down to cardHeight on its own animator,
        // outside the set below.
        View preOpenedCardView = cardContainer.getChildAt(0);
        CLOG.debug("openCard, preOpenedCardView, translationY:" + preOpenedCardView.getTranslationY() + ", cardHeight:" + cardHeight);
        ObjectAnimator preOpenedCardViewAnimator = ObjectAnimator.ofFloat(
                preOpenedCardView,
                View.TRANSLATION_Y,
                preOpenedCardView.getTranslationY(),
                cardHeight);
        preOpenedCardViewAnimator.setDuration(400).setInterpolator(new AccelerateDecelerateInterpolator());
        preOpenedCardViewAnimator.start();

        List<Animator> animatorList = new ArrayList<>();

        int cardCount = cardContainer.getChildCount();

        // Only the last visibleCardCount children take part; the earlier ones are outgoing views.
        // Example: 3 old views plus 3 new ones give cardCount 6, so children 3..5 are animated.
        for (int i = cardCount - visibleCardCount; i < cardCount; i++) {
            View cardView = cardContainer.getChildAt(i);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cardView.getLayoutParams();
            // The top margin becomes the child's final index, matching bindCardDataList.
            params.topMargin = i - (cardCount - visibleCardCount);

            if (i == cardCount - visibleCardCount) {
                ObjectAnimator newOpenedCardViewAnimator = ObjectAnimator.ofFloat(
                        cardView,
                        View.TRANSLATION_Y,
                        cardView.getTranslationY(),
                        0.0f
                );
                newOpenedCardViewAnimator.setDuration(duration).setInterpolator(new DecelerateInterpolator());
                animatorList.add(newOpenedCardViewAnimator);

                View openedView = cardView.findViewById(R.id.fl_bill_card_opened);
                View closedView = cardView.findViewById(R.id.ll_bill_card_closed);
                openedView.setVisibility(View.VISIBLE);
                closedView.setVisibility(View.GONE);
            } else {
                // Closed slot for the k-th kept view, where k = i - (cardCount -
                // visibleCardCount): cardHeight - (visibleCardCount - k) * closedCardHeight.
                // Example with 3 visible, cardHeight 1500 and header 120: k 1 goes to 1260 and k 2
                // to 1380.
                float translationY = cardHeight - (visibleCardCount - (i - (cardCount - visibleCardCount))) * closedCardHeight;

                ObjectAnimator notOpenedCardViewAnimator = ObjectAnimator.ofFloat(
                        cardView,
                        View.TRANSLATION_Y,
                        cardView.getTranslationY(),
                        translationY
                );
                notOpenedCardViewAnimator.setDuration(300).setInterpolator(new DecelerateInterpolator());
                animatorList.add(notOpenedCardViewAnimator);
            }
        }

        // The listener goes on the first animator added, the one raising the new opened card.
        animatorList.get(0).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                CLOG.debug("onAnimationEnd");
                super.onAnimationEnd(animation);

                // Removes every leading child beyond the kept ones, which restores
                // visibleCardCount children and ends isAnimating. openedCardPosition changes only
                // after that.
                cardContainer.removeViews(0, cardContainer.getChildCount() - visibleCardCount);
                for (int i = 0; i < cardContainer.getChildCount(); i++) {
                    View cardView = cardContainer.getChildAt(i);
                    if (i == 0) {
                        View openedView = cardView.findViewById(R.id.fl_bill_card_opened);
                        openedView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    }
                    CLOG.debug("onAnimationEnd, i" + i + ", top:" + cardView.getTop() + ", bottom:" + cardView.getBottom()
                            + ", height:" + cardView.getHeight() + ", transitionY:" + cardView.getTranslationY());
                }
                openedCardPosition = nextCardPosition;
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorList);
        set.start();

        // The card reported is the first entry of visibleCardList, which is the card at
        // nextCardPosition.
        MainCardDTO openedCardDTO = visibleCardList.get(0);
        sendDbpCategory(openedCardDTO, "2");
    }

    /**
     * Opens a tapped card unless it is child 0 (already opened), is not a child at all (-1), or a
     * transition is running. The target index comes from the view's DTO through indexOfCard.
     */
    private void onCardClicked(View selectedCard) {
        int selectedViewPosition = indexOfChildView(selectedCard);
        MainCardDTO cardDTO = (MainCardDTO) selectedCard.getTag();
        CLOG.debug("openSelectedCard, selectedViewPosition:" + selectedViewPosition + ", child's count:" + cardContainer.getChildCount());
        if (selectedViewPosition < 1 || dragListener.isAnimating()) {
            return;
        }

        int cardPosition = indexOfCard(cardDTO);
        openCard(cardPosition, false);
    }

    // type : "1" shown on load, "2" opened by swipe or selection
    private void sendDbpCategory(MainCardDTO cardDTO, String type) {

        CLOG.debug("[DBP] DBPCollection data = " + cardDTO + " , action = " + type);

        // Rejects a null card, or a type other than "1" or "2", before any lookup.
        if (cardDTO == null || SB_Util.isNull(type)
                || (!"1".equalsIgnoreCase(type) && !"2".equalsIgnoreCase(type))) {
            CLOG.error("[DBP] Invalid DATA!");
            return;
        }

        String category = "";
        String org_category = "";
        int d_type = cardDTO.getType();
        CLOG.info("DATA type = " + d_type);

        // Only bill cards (types 2 and 3) get an org category; category and org cards reach the
        // request with an empty category.
        switch (d_type) {
            case 2:
            case 3:
                MainBillCardDTO billCardData = (MainBillCardDTO) cardDTO;

                String orgCode = billCardData.getOrgCode();
                if (orgCode != null) {
                    SB_Data.OrgDao orgDao = orgDaoByCode.get(orgCode);
                    if (orgDao != null) {
                        org_category = orgDao.sub_cat_id;
                    }
                }
                break;
        }

        // Known sub categories map to fixed labels, and 1001 is split into family and non-family
        // by its selected line. Any other category sends the empty label.
        if (!SB_Util.isNull(org_category)) {
            switch (org_category) {
                case "1001":
                    MainMultiBillCardDTO billCard = (MainMultiBillCardDTO) cardDTO;
                    MainSingleBillCardDTO singleBill = billCard.getSelectedBillCardData();
                    category = isFamilyBill(singleBill.getGbCd(), singleBill.getFmlyYn()) ? "skt_fam" : "skt";
                    break;

                case "1002":
                    category = "skb";
                    break;

                case "13":
                    category = "card";
                    break;

                case "7":
                    category = "water";
                    break;

                case "8":
                    category = "gas";
                    break;

                case "11":
                    category = "tax";
                    break;
            }
        }
        // Sent for every valid call, even when category is empty.
        SB_DBPManager.getInstance(mContext).DBPRequestCategory(category, type);
    }

    /**
     * Position after the opened card, wrapping to 0 from the last. Example: with 5 cards and card
     * 4 opened, this gives 0.
     */
    private int getNextCardPosition() {
        int nextPosition = 0;
        if (openedCardPosition < cardList.size() - 1) {
            nextPosition = openedCardPosition + 1;
        }
        return nextPosition;
    }

    /**
     * Lists every card that is not a category card, using its index as the item id so the chosen
     * id maps straight back to a cardList position. Multi bills for 1001 and 1002 are titled by
     * their org, with a suffix added for family bills. If only category cards exist, an alert says
     * no bill is joined.
     */
    private void showCardSelectDialog() {
        List<CommonSelectDialog.SelectItem> selectItemList = new ArrayList<>();
        for (int i = 0; i < cardList.size(); i++) {
            MainCardDTO cardDTO = cardList.get(i);
            int cardType = cardDTO.getType();
            if (cardType != 0) {
                String title = "";
                switch (cardType) {
                    case 0:
                        MainCategoryCardDTO categoryCardDTO = (MainCategoryCardDTO) cardDTO;
                        title = categoryCardDTO.getCatDao().sub_cat_name;
                        break;
                    case 1:
                        MainOrgCardDTO orgCardDTO = (MainOrgCardDTO) cardDTO;
                        title = orgCardDTO.getOrgDao().org_name;
                        break;
                    case 2:
                        MainBillCardDTO singleBillCardDTO = (MainBillCardDTO) cardDTO;
                        title = singleBillCardDTO.getOrgName();
                        break;
                    case 3:
                        MainMultiBillCardDTO multiBillCardDTO = (MainMultiBillCardDTO) cardDTO;
                        MainSingleBillCardDTO item = multiBillCardDTO.getSelectedBillCardData();
                        if (OrgEnum.SKT.getOrgCode().equals(item.getOrgCode())) {
                            title = OrgEnum.SKT.getOrgName();
                            if (isFamilyBill(item.getGbCd(), item.getFmlyYn())) {
                                title += " (가족)";
                            }
                        } else {
                            title = OrgEnum.SKB.getOrgName();
                        }
                        break;
                }
                selectItemList.add(new CommonSelectDialog.SelectItem(String.valueOf(i), title));
            }
        }

        if (selectItemList.size() == 0) {
            CommonAlertDialog.showOkDialog(mContext, getString(R.string.main_card_bill_not_joined));
        } else {
            CommonSelectDialog.showDialog(mContext, selectItemList, 0, (which, selectedIndex, selectedItem) -> onCardSelected(which, selectedIndex, selectedItem));
        }
    }

    private void onCardSelected(int which, int selectedIndex, CommonSelectDialog.SelectItem selectedItem) {
        CLOG.debug("onClick, selectedIndex:" + selectedIndex + ", selectedItem:" + selectedItem);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            int cardPosition = Integer.parseInt(selectedItem.getId());
            if (openedCardPosition != cardPosition) {
                // The previous card uses openPreCard's slide-down transition. Every other target,
                // including wrapped ones, goes through openCard without an offset, which means a
                // 400 ms duration.
                if (isPreCard(cardPosition)) {
                    openPreCard(false);
                } else {
                    openCard(cardPosition, false);
                }
            }
        }
    }

    /**
     * Hiding is allowed only while more than three cards exist. Both dialog buttons share one
     * listener, which acts only on the positive button.
     */
    private void confirmHideCategory(SB_Data.NewCatDao catDao) {
        if (cardList.size() > 3) {
            String catName = catDao.sub_cat_name;
            String catId = catDao.sub_cat_id;

            CommonAlertDialog alertDialog = new CommonAlertDialog(mContext);
            alertDialog.setDismissOnClick(true);
            alertDialog.setTitle(R.string.main_card_alert_hide_title);
            String message = getString(R.string.main_card_alert_cat_hide_msg_format, catName);
            alertDialog.setMessage(message);
            DialogInterface.OnClickListener listener = (dialogInterface, which) -> onHideCategoryConfirmed(catId, dialogInterface, which);
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.sb_common_cancel, listener);
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.main_card_alert_btn_hide, listener);
            alertDialog.show();
        } else {
            CommonAlertDialog.showOkDialog(mContext, getString(R.string.main_card_min_card_alert, String.valueOf(3)));
        }
    }

    /**
     * A successful update removes the opened card, the one showing the hide link, and
     * notifyCurrentItemRemoved then opens the next card.
     */
    private void onHideCategoryConfirmed(String catId, DialogInterface dialogInterface, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            long result = dbManager.updateHideYnInCategoryTable(catId, "Y");
            if (result > 0) {
                // After the removal, child 1's card sits at openedCardPosition in cardList, so the
                // openCard call that follows rebuilds all visible views from that position.
                cardList.remove(openedCardPosition);
                notifyCurrentItemRemoved();
            }
        }
    }

    /**
     * Empty amounts are shown as "0". A "0" amount leaves its info button INVISIBLE, so the row
     * keeps its width, and callers attach row listeners only when the button is visible.
     */
    private void setMobilePayItem(String payAmount, TextView amountTv, ImageButton infoButton) {
        CLOG.debug("setSktMobilePayItem, amt:" + payAmount);
        if (TextUtils.isEmpty(payAmount)) {
            payAmount = "0";
        }

        amountTv.setText(payAmount);
        if (isZeroAmount(payAmount)) {
            infoButton.setVisibility(View.INVISIBLE);
        } else {
            infoButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the clicks this fragment registers itself for: the card select button, every closed
     * header and every hide link.
     */
    @Override
    public void onClick(View v) {
        CLOG.debug("onClick, v:" + v);
        int id = v.getId();
        switch (id) {
            case R.id.ib_select_bill:
                showCardSelectDialog();
                break;
            case R.id.ll_bill_card_closed:
                // The header's parent is the card view itself, which is what onCardClicked looks
                // for among cardContainer's children.
                onCardClicked((View) v.getParent());
                break;
            case R.id.tv_no_more_show:
                SB_Data.NewCatDao catDao = (SB_Data.NewCatDao) v.getTag();
                confirmHideCategory(catDao);
                break;
        }
    }

    /**
     * Underlines the whole text, from 0 to its length.
     */
    private void setUnderlineText(TextView tv, String text) {
        SpannableString content = new SpannableString(text);
        content.setSpan(new UnderlineSpan(), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(content);
    }

    /**
     * Appends the TBUtil.getGbName label in parentheses when it is not empty. Example: number N
     * with label L gives "N (L)"; an empty label returns N unchanged.
     */
    private String formatGbName(String svcNumber, String svcCode, String gbCd) {
        String gbName = TBUtil.getGbName(svcCode, gbCd);
        String formattedName = svcNumber;
        if (gbName.length() > 0) {
            formattedName += (" (" + gbName + ")");
        }
        return formattedName;
    }

    /**
     * A bill is family when gbCd is "8" or "9", or fmlyYn is "Y". Used for colours, month lookups,
     * analytics labels and the select dialog title.
     */
    private boolean isFamilyBill(String gbCd, String fmlyYn) {
        return "8".equals(gbCd) || "9".equals(gbCd) || "Y".equals(fmlyYn);
    }

    /**
     * Returns [label, date], [label], [date] or an empty list. Five known payment method names map
     * to one of three label strings, and any other method adds no label. A non-empty period is
     * converted by TBUtil's dot-format helper and appended.
     */
    private List<String> buildPayMethodInfo(String payMethod, String payPeriod) {
        List<String> payInfoList = new ArrayList<>();
        if (TextUtils.isEmpty(payMethod)) {
            return payInfoList;
        }

        switch (payMethod) {
            case "카드자동납부":
            case "간편결제자동납부":
                payInfoList.add("승인예정일");
                break;
            case "은행자동납부":
                payInfoList.add("인출예정일");
                break;
            case "지로납부":
            case "입금전용":
                payInfoList.add("납부마감일");
                break;
        }

        if (!TextUtils.isEmpty(payPeriod)) {
            payInfoList.add(TBUtil.convertDateFormat_dotType_without0(payPeriod));
        }

        return payInfoList;
    }

    /**
     * A bank name equal to the text "null" is left out. An empty payDateInfo adds nothing.
     */
    private String buildPayInfoText(String bankName, String payDateInfo) {
        String payInfo = getString(R.string.main_card_pay_info);
        if (!bankName.equals("null")) {
            payInfo += (" " + bankName);
        }

        if (!TextUtils.isEmpty(payDateInfo)) {
            payInfo += (" " + payDateInfo);
        }

        return payInfo;
    }

    /**
     * Joins the three message fields, skipping empty ones, with a blank line between them.
     * Example: messages A, empty, C give "A\n\nC". All empty gives "", which callers use to hide
     * the info button.
     */
    private String buildPersonalMessage(MainSingleBillCardDTO billCardData) {
        List<String> msgList = new ArrayList<>();
        msgList.add(billCardData.getMsgText1());
        msgList.add(billCardData.getMsgText2());
        msgList.add(billCardData.getMsgText3());

        String personalMsg = "";
        for (String msg : msgList) {

            CLOG.debug("getPersonalMessage, msg:" + msg);
            if (!TextUtils.isEmpty(msg)) {
                if (personalMsg.length() > 0) {
                    personalMsg += "\n\n";
                }
                personalMsg += msg;
            }
        }
        return personalMsg;
    }

    /**
     * Opens the bill gateway page in SB_S9810_WebOrgPage, passing org, customer, bill and pattern
     * flags as encoded parameters. When offline it only shows the network error.
     */
    private void goWebBillPage(MainSingleBillCardDTO billCardData) {
        if (SB_Util.isOffLine(mContext)) {
            NetworkUtils.showCommonNetworkError(getActivity(), null, -1);
            return;
        }

        String orgId = billCardData.getOrgId();
        String custCode = SB_DataManager.getInstance(mContext).getMemberDao().cust_code;
        String billId = billCardData.getBillId();
        String patternYn = sharedPrefManager.getSharedValueByString("SP_KEY_OF_LOGIN_PATTERN", "");
        // PATTERN_YN is "Y" when the stored login pattern is longer than four characters, and "N"
        // otherwise, including when nothing is stored.
        if (patternYn.length() > 4)
            patternYn = "Y";
        else
            patternYn = "N";

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("ORG_ID", orgId);
        paramMap.put("CUST_CODE", custCode);
        paramMap.put("OS_TYPE", "A");
        paramMap.put("BILL_ID", billId);
        paramMap.put("PATTERN_YN", patternYn);

        String param = "";
        // If encoding fails, the page still opens with an empty parameter string.
        try {
            param = SB_Util.addParameters(paramMap);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        CLOG.debug("goWebBillPage, param:" + param);

        Intent intent = new Intent(mContext, SB_S9810_WebOrgPage.class);
        intent.putExtra("URL", "/appBill/fnuMbillUrlGateway.do");
        intent.putExtra("TITLE", "");
        intent.putExtra("PARAM", param);
        startActivity(intent);
    }

    /**
     * Chooses between certification and direct display. enc_key_type "R" or "C", or a missing
     * value treated as "C", always goes to SB_S0201_CertifyUserPage for a result. Other types try
     * to decrypt the phone number from the content key. Success stores it in SB_DataManager and
     * opens the detail page directly; failure also goes to certification, with the org name as
     * title.
     */
    private void goBillDetailOrCertify(MainSingleBillCardDTO billCardData) {
        Intent intent;
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_CNTNT_KEY", billCardData.getCntntKey());
        bundle.putString("BUNDLE_KEY_TEMPLATE_VERSION", billCardData.getTemplateVersion());
        bundle.putString("BUNDLE_KEY_TEMPLATE_ID", billCardData.getTmplId());
        bundle.putString("BUNDLE_KEY_TEMPLATE_URL", billCardData.getTemplateUrl());

        String enc_type = billCardData.getEncKeyType();
        CLOG.error("cntnt.enc_key_type :: " + enc_type);

        if (enc_type == null || enc_type.equals(""))
            enc_type = "C";
        bundle.putString("BUNDLE_KEY_ENC_KEY_TYPE", enc_type);

        if (enc_type.equalsIgnoreCase("R") || enc_type.equalsIgnoreCase("C")) {     // 인증 요청
            intent = new Intent(mContext, SB_S0201_CertifyUserPage.class);
            intent.putExtras(bundle);
            // The result returns in onActivityResult under the S0200 request code, which then
            // opens the detail page.
            startActivityForResult(intent, RequestCodeEnum.S0200.getCode());
        } else {
            String genuineNum = SmartbillLinkSBPP_UtillConnector.doDecryptPhoneNum(mContext, billCardData.getCntntKey());
            if (genuineNum == null || genuineNum.equals("")) { // 미등록 사용자

                // Certify   요청
                bundle.putString("title", billCardData.getOrgName());
                intent = new Intent(mContext, SB_S0201_CertifyUserPage.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, RequestCodeEnum.S0200.getCode());

            } else {
                // 복호화 번호 저장
                SB_DataManager.getInstance(mContext).setDecryptBill(genuineNum);
                intent = new Intent(mContext, SB_S0003_GNBBillDetailPage.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Opens the org gateway in SB_S9810_WebOrgPage with an action id plus org, customer, OS and
     * pattern parameters. A null title becomes empty. When offline it only shows the network
     * error.
     */
    private void goWebOrgPage(SB_Data.OrgDao orgDao, String actionId, String title) {
        if (SB_Util.isOffLine(mContext)) {
            NetworkUtils.showCommonNetworkError(getActivity(), null, -1);
            return;
        }

        String orgCode = orgDao.org_code;
        String custCode = SB_DataManager.getInstance(mContext).getMemberDao().cust_code;
        String osVer = Build.VERSION.RELEASE;
        String patternYn = sharedPrefManager.getSharedValueByString("SP_KEY_OF_LOGIN_PATTERN", "");
        if (patternYn.length() > 4)
            patternYn = "Y";
        else
            patternYn = "N";

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("ACTION_ID", actionId);
        paramMap.put("ORG_CODE", orgCode);
        paramMap.put("CUST_CODE", custCode);
        paramMap.put("OS_TYPE", "A");
        paramMap.put("OS_VER", osVer);
        paramMap.put("CLICK_TYPE", "C");
        paramMap.put("PATTERN_YN", patternYn);


        String param = "";
        try {
            param = SB_Util.addParameters(paramMap);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        CLOG.debug("goWebOrgPage, param:" + param);

        Intent intent = new Intent(mContext, SB_S9810_WebOrgPage.class);
        intent.putExtra("URL", "/appEns/commonGateway.do");
        intent.putExtra("TITLE", title == null ? "" : title);
        intent.putExtra("PARAM", param);
        startActivity(intent);
    }

    /**
     * Rebinds one card view in place, without animation. It handles only positions inside the
     * window that starts at openedCardPosition, where the view is child cardPosition -
     * openedCardPosition. Out-of-range positions, positions reached only by wrapping, and calls
     * during a transition do nothing.
     */
    private void showCardAt(int cardPosition) {
        if (cardPosition < 0 || cardPosition > cardList.size() - 1) { //Invalid position
            return;
        }

        if (dragListener.isAnimating()) {
            return;
        }

        if (cardPosition < openedCardPosition || cardPosition > openedCardPosition + visibleCardCount - 1) {
            return;
        }

        MainCardDTO newCardDTO = cardList.get(cardPosition);

        View cardView = cardContainer.getChildAt(cardPosition - openedCardPosition);

        // Only the opened content is rebuilt; which of the opened and closed parts is visible
        // stays as it was.
        bindCardView(cardView, newCardDTO);
    }

    /**
     * After the opened card was removed from cardList, opens the card shown in child 1. Skipped
     * while a transition runs.
     */
    private void notifyCurrentItemRemoved() {
        CLOG.debug("notifyCurrentItemRemoved");
        if (dragListener.isAnimating()) {
            return;
        }

        View openedCardContainer = cardContainer.getChildAt(1);
        onCardClicked(openedCardContainer);
    }

    /**
     * View holder for one item row of the single-bill layout, which has a won suffix instead of an
     * info button.
     */
    class BillItemRowViews {
        LinearLayout itemLayout;
        TextView nameView;
        TextView amountView;
        TextView amountWonView;
    }

    /**
     * View holder for one item row of the wire and 1002 layouts, whose info button is shown for
     * non-zero amounts.
     */
    class BillItemRowButtonViews {
        LinearLayout itemLayout;
        TextView nameView;
        TextView amountView;
        ImageButton infoButton;
    }

    /**
     * Sends a realtime fee request for the device number and the stored req_svc_num. The loading
     * dialog stays up until onResponseReceived.
     */
    private void requestHotBillReq() {

        String smdn = TelephoneUtils.getMdn(mContext);
        String reqSvcNum = sharedPrefManager.getSharedValueByString("req_svc_num", "");
        Request request = MakeHttpRequest.requestHotbillReq(mContext, IConst.PROTOCOL_HOT_BILL_REQ, this, smdn, reqSvcNum);
        NetworkManager.getInstance(mContext).requestServerData(request);
        showLoadingDialog();
    }

    /**
     * Asks for the result of an earlier realtime fee request. Also reached three seconds after a
     * request succeeds.
     */
    private void requestHotBillRes() {

        String smdn = TelephoneUtils.getMdn(mContext);
        String reqSvcNum = sharedPrefManager.getSharedValueByString("req_svc_num", "");
        Request request = MakeHttpRequest.requestHotbillRes(getContext(), IConst.PROTOCOL_HOT_BILL_RES, this, smdn, reqSvcNum);
        NetworkManager.getInstance(mContext).requestServerData(request);
        showLoadingDialog();
    }

    //가족합류, 청구서 등록 Page로 이동.
    private void goAddRegPage() {
        // Opens MyPage on its registration tab, passing the tab's view id as
        // BUNDLE_KEY_SUB_TAB_ID.
        Intent intent = new Intent(mContext, MyPage.class);
        intent.putExtra("BUNDLE_KEY_SUB_TAB_ID", R.id.ll_add_reg);
        startActivity(intent);
    }

    /**
     * Shows the realtime fee result taken from the response's aebill object.
     */
    private void showRealtimeFeeDialog(JSONObject aebill) {

        RealtimeFeeDialog dialog = new RealtimeFeeDialog(mContext);
        dialog.setResponse(aebill);
        dialog.show();

    }

    /**
     * Encodes data as a CODE_128 barcode with ZXing, at the sizes given by the dimension
     * resources. It converts the BitMatrix to an ARGB_8888 bitmap, black for set modules and white
     * otherwise, and throws WriterException when the data cannot be encoded.
     */
    private Bitmap createBarcodeBitmap(String data) throws WriterException {

        Resources res = getResources();
        int BARCODE_WIDTH = res.getDimensionPixelSize(R.dimen.main_barcode_width);
        int BARCODE_HEIGHT = res.getDimensionPixelSize(R.dimen.main_barcode_height);

        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix bm = writer.encode(data, BarcodeFormat.CODE_128, BARCODE_WIDTH, BARCODE_HEIGHT);
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Pixels are filled row by row at index y * width + x, the layout setPixels expects with
        // stride width.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = bm.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    //본인인증 후 callback.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CLOG.debug(">> onActivityResult()");
        CLOG.debug("++ requestCode : [%s]", requestCode);
        CLOG.debug("++ resultCode : [%s]", resultCode);
        CLOG.debug("++ data : [%s]", data);

        // Continues only after a successful certification under the S0200 code with data. The
        // returned extras are forwarded unchanged to the detail page with a fixed title.
        if (requestCode == RequestCodeEnum.S0200.getCode()) {
            if (resultCode == Activity.RESULT_OK) {

                if (data != null) {
                    String cntntKey = data.getStringExtra("BUNDLE_KEY_CNTNT_KEY");
                    String templateVersion = data.getStringExtra("BUNDLE_KEY_TEMPLATE_VERSION");
                    String templateUrl = data.getStringExtra("BUNDLE_KEY_TEMPLATE_URL");
                    String templateId = data.getStringExtra("BUNDLE_KEY_TEMPLATE_ID");

                    Intent intent = new Intent(mContext, SB_S0003_GNBBillDetailPage.class);
                    intent.putExtra("BUNDLE_KEY_CNTNT_KEY", cntntKey);
                    intent.putExtra("BUNDLE_KEY_TEMPLATE_VERSION", templateVersion);
                    intent.putExtra("BUNDLE_KEY_TEMPLATE_URL", templateUrl);
                    intent.putExtra("BUNDLE_KEY_TEMPLATE_ID", templateId);
                    intent.putExtra("TITLE", "요금안내서 조회");

                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Handles both realtime fee replies. Known error strings from the network layer become alerts.
     * Anything else is parsed as XML into JSON and read through aebill.RESULT_CD. Parse failures
     * are only logged.
     */
    @Override
    public void onResponseReceived(com.skt.smartbill.ebill.com.skt.smartbill.network.Response response) {
        // The loading dialog shown by requestHotBillReq or requestHotBillRes is closed first,
        // whatever the outcome.
        dismissLoadingDialog();
        String data = (String) response.getResponseData();

        int requestId = response.getRequest().m_nRequestId;
        CLOG.debug("onResponseReceived, responseData=" + data + ", requestId=" + requestId);

        String message = null;
        String title = null;
        switch (data) {
            case "Server System Error":
                message = getString(R.string.new_sb_setting_servererror);
                break;
            case "Server System Block":
                message = EbillApp.Block_Msg;
                break;
            case "Network Connection Error":
                if (NetworkUtils.isRoamingEnabled(mContext)) {
                    message = getString(R.string.tb_alert_network_connect_fail_by_roaming);
                } else {
                    message = getString(R.string.tb_alert_network_connect_fail);
                }
                break;
            case "MDN Error":
                message = getString(R.string.tb_alert_mdn_error);
                title = getString(R.string.tb_alert_mdn_error_title);
                break;
        }

        if (!TextUtils.isEmpty(message)) {
            CommonAlertDialog.showOkDialog(mContext, title, message);
        } else {
            XmlToJson xmlToJson = null;
            try {
                xmlToJson = new XmlToJson.Builder(data).build();
                final JSONObject result = xmlToJson.toJson();
                try {
                    CLOG.debug("onResponseReceived, json:" + result.toString(2));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (result != null) {
                    JSONObject aebillResult = result.optJSONObject("aebill");
                    if (aebillResult != null) {
                        String result_cd = aebillResult.optString("RESULT_CD");

                        switch (requestId) {

                            case IConst.PROTOCOL_HOT_BILL_REQ:
                                // A request result of "0" records the time in SB_DataManager and
                                // shows the loading dialog again for the follow-up request; any
                                // other result shows nothing.
                                if ("0".equals(result_cd)) {
                                    dataManager.setHotBillReqTime(System.currentTimeMillis());
                                    showLoadingDialog();

                                    // The Handler uses the calling thread's looper. After 3000 ms
                                    // it requests the result, and that reply comes back to this
                                    // same method under PROTOCOL_HOT_BILL_RES.
                                    new Handler().postDelayed(() -> requestHotBillRes(), 3000);
                                }
                                break;

                            case IConst.PROTOCOL_HOT_BILL_RES:

                                switch (result_cd) {
                                    case "0":
                                        showRealtimeFeeDialog(aebillResult);
                                        break;
                                    default:
                                        CommonAlertDialog.showOkDialog(
                                                mContext,
                                                getString(R.string.main_hot_bill_error_title),
                                                getString(R.string.main_hot_bill_error_msg)
                                        );
                                        break;
                                }
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
