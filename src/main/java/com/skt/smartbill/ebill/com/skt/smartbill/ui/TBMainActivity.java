/*
 * Runs a home screen that shows bill counts, the current month, a personal photo and four
 * configurable shortcut buttons, and sends taps to bill lists, single bills, payment, offers, FAQ,
 * letters and popups. onCreate builds the layout, starts a background load of the bill list, then
 * checks the template version and any bill named in the launch intent. onResume reloads bills on
 * later visits and handles a stored push target. updateBillInfo fills mThisMonthBillList and
 * mThisMonth, which goBill, executeDIYMenu and goBillList(2) read later. invDt and smsLink
 * together make a month passed in the launch intent open its bill once, after the first load.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.common.DIYMenu;
import com.skt.smartbill.ebill.com.skt.smartbill.common.TBMenuLink;
import com.skt.smartbill.ebill.com.skt.smartbill.data.EbillListData;
import com.skt.smartbill.ebill.com.skt.smartbill.manager.DataManager;
import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBUtil;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBLog;
import com.skt.smartbill.ebill.com.skt.smartbill.util.StatsHandler;
import com.skt.smartbill.shared.SmartbillLinkSBPP_PageConnector;
import com.skt.smartbill.utillity.SB_SharedPrefManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TBMainActivity extends TBBaseActivity implements View.OnClickListener {
	/**
	 * Request codes passed to startTBActivityForResult and matched in onActivityResult, so the
	 * menu-setting result can be told apart from the image-upload result.
	 */
	private static final int REQ_DIY_MENU_SETTING = 100;
	private static final int REQ_PERSONAL_IMAGE_UPLOAD = 101;

	/**
	 * Month key in yyyyMM form used to select this month's bills. It is taken from invDt when a
	 * link supplied one, otherwise from the current month, and it is reset to the current month
	 * when no bill matches.
	 */
	private String mThisMonth;
	/**
	 * Month from the launch extra extra_this_month; while smsLink is false, updateBillInfo uses it
	 * as the month and then opens that month's bill.
	 */
	private String invDt;
	/**
	 * Bills whose invoice month equals mThisMonth, rebuilt on each updateBillInfo; its size (0, 1
	 * or more) chooses between a prompt, a single bill and a month-filtered list.
	 */
	private List<EbillListData> mThisMonthBillList = new ArrayList<EbillListData>();
	private ImageView mIvPersonalImage;
	private ImageView mIvBillListDim;
	private TextView mTvBillListReceived;
	private TextView mTvBillListNotViewed;
	private TextView mTvMonth;
	private List<Button> mDIYMenuButtonList;
	/**
	 * Launch extra extra_to_go; the value "list" makes goBill open the full list whatever the bill
	 * count.
	 */
	private String toGo;
	/**
	 * True only between onCreate and the first onResume, so that resume does not repeat the load
	 * onCreate has just started.
	 */
	private boolean mIsJustCreated;
	/**
	 * Set by a tap on this month's bill so goBill shows the no-bill prompt only for taps, not for
	 * the automatic open after a link; onResume and goBill clear it.
	 */
	private boolean click = false;
	/**
	 * Becomes true once the linked month has been opened. After that invDt is ignored and every
	 * resume reloads bills for the current month.
	 */
	private boolean smsLink = false;

	/**
	 * 인텐트 데이터를 확인한다.
	 */
	private void checkIntent() {
		Intent intent = getIntent();
		String billDbKey = intent.getStringExtra("extra_bill_db_key");
		String billFileName = intent.getStringExtra("extra_bill_file_name");

		// A database key takes precedence over a file name; with neither extra present, nothing
		// happens.
		if (!TextUtils.isEmpty(billDbKey)) {
			EbillListData billData = mDBManager.BillAllSelectData(billDbKey);
			goBill(TBMenuLink.makeBillMenuURL(mContext, billData, null, null), billData);
		} else if (!TextUtils.isEmpty(billFileName)) {
			EbillListData billData = mDBManager.selectBillMeataData(billFileName);

			// A file name whose metadata has no stored key makes the screen back out, and
			// onBackPressed then sees the file-name extra and hands off to the connector page.
			if (billData.getDblskey() != null) {
				goBill(TBMenuLink.makeBillMenuURL(mContext, billData, null, null), billData);
			} else {
				onBackPressed();
			}
		}
	}

	/**
	 * PUSH 메시지가 전달되었는지를 확인한다.
	 */
	private void checkPushReceive() {
		String pushCall = SB_SharedPrefManager.getInstance(TBMainActivity.this).getSharedValueByString("TB_KEY_OF_PUSH_CALL", "");

		// The stored push target is cleared only after the non-blocked branch runs; while blocked
		// it stays stored, so the next resume tries again. Unknown targets are cleared without
		// action.
		if (pushCall != null && pushCall.length() != 0) {
			if (isBlock()) {
				showBlockMsg();
			} else {
				if ("payment".equals(pushCall)) {
					goPayment();
				} else if ("offering".equals(pushCall)) {
					GoOffering();
				}

				SB_SharedPrefManager.getInstance(TBMainActivity.this).setSharedValueByString("TB_KEY_OF_PUSH_CALL", "");
			}
		}
	}

	/**
	 * 템플릿 버전과 인텐트 데이터를 확인한다.
	 */
	private void checkTemplateVerAndIntent() {
		String templateVer = mSharedPrefManager.getSharedValueByString("template_ver", null);

		// With no stored template version, an unavailable-service alert finishes the activity on
		// OK, and the intent's bill is not checked.
		if (templateVer == null) {
			TBAlertPopupDialog.showOkDialog(mContext, getString(R.string.tb_alert_not_available_service), new TBAlertPopupDialog.OnClickListener() {
				@Override
				public void onClick(int which) {
					finish();
				}
			});
		} else {
			checkIntent();
		}
	}

	/**
	 * Runs the menu code stored in a shortcut button's tag. Code 9 shows the plan-search popup
	 * after the notice check. Any other code depends on this month's bill count: one bill opens
	 * DIYMenu.makeMenuURL for it, two or more open the list filtered to mThisMonth, and none
	 * offers the full list.
	 */
	private void executeDIYMenu(int menuCode) {
		if (menuCode == 9) {
			checkNoticeAndShowMyPlanSearchPopup();
		} else {
			int thisMonthBillCount = mThisMonthBillList.size();

			if (thisMonthBillCount == 0) {
				TBAlertPopupDialog.showOkCancelDialog(mContext, getString(R.string.tb_main_alert_have_no_this_month_bill), new TBAlertPopupDialog.OnClickListener() {
					@Override
					public void onClick(int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							goBillList(0);
						}
					}
				});
			} else if (thisMonthBillCount == 1) {
				EbillListData billData = mThisMonthBillList.get(0);
				goBill(DIYMenu.makeMenuURL(mContext, menuCode, billData), billData);
			} else {
				goBillList(2);
			}
		}
	}

	/**
	 * 이번달 청구서 보기
	 */
	private void goBill() {
		// An extra_to_go of "list" wins over the bill count. Otherwise zero bills prompts (only
		// after a tap), one bill opens directly, and more open the month-filtered list.
		int thisMonthBillCount = mThisMonthBillList.size();
		LOG.debug(">> thisMonthBillCount=" + thisMonthBillCount);
		LOG.debug(">> toGo=" + toGo);
		if (toGo != null && toGo.equals("list")) {
			goBillList(0);
		} else if (thisMonthBillCount == 0) {
			if (click)
				TBAlertPopupDialog.showOkCancelDialog(mContext, getString(R.string.tb_main_alert_have_no_this_month_bill), new TBAlertPopupDialog.OnClickListener() {
					@Override
					public void onClick(int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							goBillList(0);
						}
					}
				});
			// Reset here as well, so a later automatic call cannot reuse a stale tap.
			click = false;
		} else if (thisMonthBillCount == 1) {
			EbillListData billData = mThisMonthBillList.get(0);
			goBill(TBMenuLink.makeBillMenuURL(mContext, billData, null, null), billData);
		} else {
			goBillList(2);
		}
	}

	/**
	 * Code 0 opens all bills, 1 is the family-bill list used by goFamilyBill, and 2 also passes
	 * mThisMonth as a filter; any other code starts the list with no extras.
	 */
	private void goBillList(int code) {
		Intent intent = new Intent(mContext, TBBillList.class);

		switch (code) {
			case 0:
				intent.putExtra("extra_bill_type", 0);
				break;
			case 1:
				intent.putExtra("extra_bill_type", 1);
				break;
			case 2:
				intent.putExtra("extra_this_month", mThisMonth);
				intent.putExtra("extra_bill_type", 2);
				break;
		}

		startTBActivity(intent);
	}

	/**
	 * 자주묻는 질문
	 */
	private void goFAQ() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("co_cl_cd", mCompanyClassLetter);
		map.put("tab", "y");
		goWeb(TBMenuLink.makeHttpMenuURL("/mobileweb/guide/Fnq.html", map));
	}

	private void goFamilyBill() {
		// When there are no family bills for the company letter, the user is offered a
		// subscription instead of an empty list.
		if (mDBManager.getFamilyBillCount(mCompanyClassLetter) > 0) {
			goBillList(1);
		} else {
			TBAlertPopupDialog.showOkCancelDialog(mContext, getString(R.string.tb_main_alert_have_no_family_bill), new TBAlertPopupDialog.OnClickListener() {
				@Override
				public void onClick(int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) {
						checkNoticeAndGoFamilyBillSubscribe();
					}
				}
			});
		}
	}

	/**
	 * B편지, T편지
	 */
	private void goLetter() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("CO_CL_CD", mCompanyClassLetter);
		goWeb(TBMenuLink.makeHttpMenuURL("/WSI/mobileweb/letter/Letter.jsp", map));
	}

	private void goMenuSetting() {
		startTBActivityForResult(new Intent(mContext, TBMenuSetting.class), REQ_DIY_MENU_SETTING);
	}

	private void goPersonalImageUpload() {
		Intent intent = new Intent(mContext, TBPersonalImageUpload.class);
		// Passes the photo view's measured size; both values are 0 if the view has not been laid
		// out yet.
		intent.putExtra("extra_personal_image_width", mIvPersonalImage.getWidth());
		intent.putExtra("extra_personal_image_height", mIvPersonalImage.getHeight());
		startTBActivityForResult(intent, REQ_PERSONAL_IMAGE_UPLOAD);
	}

	private void initLayout() {
		TBUtil.setAppBackgroundImage(mContext, findViewById(R.id.ll_content));
		mIvPersonalImage = (ImageView) findViewById(R.id.iv_personal_image);
		mIvBillListDim = (ImageView) findViewById(R.id.iv_bill_list_dim);
		mTvBillListReceived = (TextView) findViewById(R.id.tv_bill_list_received);
		mTvBillListNotViewed = (TextView) findViewById(R.id.tv_bill_list_not_viewed);
		mTvMonth = (TextView) findViewById(R.id.tv_month);

		findViewById(R.id.btn_menu_setting).setOnClickListener(this);
		findViewById(R.id.ib_picture).setOnClickListener(this);
		findViewById(R.id.rl_menu_bill_list).setOnClickListener(this);
		findViewById(R.id.rl_menu_family_bill).setOnClickListener(this);

		TextView tv = (TextView) findViewById(R.id.btn_menu_tletter);
		View v1 = findViewById(R.id.rl_menu_family_bill);
		View v2 = findViewById(R.id.rl_menu_payment);

		// Letter "T" shows the family-bill, offer and T-letter entries and hides payment and FAQ;
		// any other letter shows the opposite set with the B-letter label.
		if ("T".equals(mCompanyClassLetter)) {
			tv.setText(R.string.tb_main_menu_t_letter);
			v1.setVisibility(View.VISIBLE);
			v1.setOnClickListener(this);
			v2.setVisibility(View.GONE);
			findViewById(R.id.btn_menu_offer).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_menu_offer).setOnClickListener(this);
			findViewById(R.id.btn_menu_faq).setVisibility(View.GONE);
		} else {
			tv.setText(R.string.tb_main_menu_b_letter);
			v2.setVisibility(View.VISIBLE);
			v2.setOnClickListener(this);
			v1.setVisibility(View.GONE);
			findViewById(R.id.btn_menu_faq).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_menu_faq).setOnClickListener(this);
			findViewById(R.id.btn_menu_offer).setVisibility(View.GONE);
		}

		tv.setOnClickListener(this);
		// Order matters: button i of this list is paired with the i-th code of the saved or
		// default menu list.
		mDIYMenuButtonList = new ArrayList<Button>();
		mDIYMenuButtonList.add((Button) findViewById(R.id.btn_diy_1));
		mDIYMenuButtonList.add((Button) findViewById(R.id.btn_diy_2));
		mDIYMenuButtonList.add((Button) findViewById(R.id.btn_diy_3));
		mDIYMenuButtonList.add((Button) findViewById(R.id.btn_diy_4));

		for (Button diyMenuButton : mDIYMenuButtonList) {
			diyMenuButton.setOnClickListener(this);
		}

		findViewById(R.id.iv_menu_this_month_bill).setOnClickListener(this);

		// Both calls use the views found above, so they must stay after the findViewById calls.
		setPersonalImage();
		setDIYMenu();
	}

	private void setDIYMenu() {
		// Each company letter keeps its own saved menu under a separate preference key.
		if ("B".equals(mCompanyClassLetter)) {
			setDIYMenu(mSharedPrefManager.getSharedValueByString("skb_diy_menu_list", null));
		} else {
			setDIYMenu(mSharedPrefManager.getSharedValueByString("skt_diy_menu_list", null));
		}
	}

	/**
	 * The saved value is colon-separated codes, e.g. "3:9:1:5" gives buttons one to four the tags
	 * 3, 9, 1 and 5. An empty value, a non-numeric code or fewer than four entries falls back to
	 * the defaults through the recursive call with null, which takes the first branch.
	 */
	private void setDIYMenu(String menuList) {
		if (TextUtils.isEmpty(menuList)) {
			List<Integer> defaultMenuList = "B".equals(mCompanyClassLetter) ? DIYMenu.SKB_DEFAULT_MENU_LIST : DIYMenu.SKT_DEFAULT_MENU_LIST;

			for (int i = 0; i < mDIYMenuButtonList.size(); i++) {
				Button diyMenuButton = mDIYMenuButtonList.get(i);
				int menuCode = defaultMenuList.get(i);

				diyMenuButton.setTag(menuCode);
				diyMenuButton.setText(DIYMenu.getMenuName(mContext, menuCode));
			}
		} else {
			String[] menuCodeStringList = menuList.split(":");

			try {
				for (int i = 0; i < mDIYMenuButtonList.size(); i++) {
					Button diyMenuButton = mDIYMenuButtonList.get(i);
					int menuCode = Integer.parseInt(menuCodeStringList[i]);

					diyMenuButton.setTag(menuCode);
					diyMenuButton.setText(DIYMenu.getMenuName(mContext, menuCode));
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
				setDIYMenu(null);
			}
		}
	}

	/**
	 * 사용자 사진 세팅
	 */
	private void setPersonalImage() {
		// A cached photo replaces the default background and shows the dim overlay; without it,
		// the background drawable shows and the overlay is hidden.
		File cachedBitmapFile = new File("/data/data/com.skt.smartbill/images/personal_image.png");

		TBLog.d(TAG, "setPersonalImage, exists=" + cachedBitmapFile.exists());

		if (cachedBitmapFile.exists()) {
			Bitmap personalImage = BitmapFactory.decodeFile(cachedBitmapFile.getAbsolutePath());
			mIvPersonalImage.setBackgroundColor(0);
			mIvPersonalImage.setImageBitmap(personalImage);
			mIvBillListDim.setVisibility(View.VISIBLE);
		} else {
			mIvPersonalImage.setBackgroundResource(R.drawable.tb_list_bg);
			mIvPersonalImage.setImageDrawable(new ColorDrawable(0));
			mIvBillListDim.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads all bills for the company letter off the main thread. Then, on the main thread, it
	 * selects this month's bills, counts unviewed ones and updates the labels.
	 */
	private void updateBillInfo() {
		new AsyncTask<Void, Void, List<EbillListData>>() {
			@Override
			protected List<EbillListData> doInBackground(Void... params) {
				return mDBManager.selectBillList(mCompanyClassLetter, null, false);
			}

			@Override
			protected void onPostExecute(List<EbillListData> billDataList) {
				LOG.debug(">>> invDt =" + invDt);
				LOG.debug(">>> smsLink =" + smsLink);
				// The linked month is used only until smsLink is set, which in practice means only
				// on the first load after launch.
				if (invDt != null && !invDt.equals("") && !smsLink) {
					mThisMonth = invDt;
				} else {
					mThisMonth = new SimpleDateFormat("yyyyMM").format(new Date()).toString();
				}
				LOG.debug(">>> mThisMonth=" + mThisMonth);
				int unviewedBillCount = 0;
				mThisMonthBillList.clear();

				for (int i = 0; i < billDataList.size(); i++) {
					EbillListData billData = billDataList.get(i);
					LOG.debug(">>> getDbInvdt()=" + billData.getDbInvdt());
					if (mThisMonth.equals(billData.getDbInvdt())) {
						mThisMonthBillList.add(billData);
					}

					// A bill counts as unviewed when its viewed flag is "N" and its type code is
					// neither "8" nor "9"; the received count, by contrast, includes every bill.
					if (!"8".equals(billData.getDbGbCd()) && !"9".equals(billData.getDbGbCd()) && "N".equals(billData.getDblscheck())) {
						unviewedBillCount++;
					}
				}

				// A linked month with no matching bill falls back to the current month, so a later
				// goBillList(2) filters by today's month.
				if (mThisMonthBillList.size() == 0) {
					mThisMonth = new SimpleDateFormat("yyyyMM").format(new Date()).toString();
				}

				mTvBillListReceived.setText(String.valueOf(billDataList.size()));
				mTvBillListNotViewed.setText(String.valueOf(unviewedBillCount));
				// The label always uses today's month, not mThisMonth, and drops a leading zero:
				// month 03 shows "3", month 11 shows "11".
				String viewInvoDt = new SimpleDateFormat("yyyyMM").format(new Date()).toString();
				LOG.debug(">>> viewInvoDt =" + viewInvoDt);
				if (viewInvoDt.charAt(4) == '0')
					mTvMonth.setText(viewInvoDt.substring(5, 6));
				else
					mTvMonth.setText(viewInvoDt.substring(4, 6));

				findViewById(R.id.iv_menu_this_month_bill).setContentDescription("이번달 청구서 " + mTvMonth.getText() + "월 버튼");
				LOG.debug(">>> smsLink =" + smsLink);
				// Opens the linked month's bill once. smsLink is set first, so reloads on later
				// resumes do not open it again.
				if (invDt != null && !invDt.equals("") && !smsLink) {
					smsLink = true;
					if (checkMember())
						goBill();
					else
						goJoin();

				}

			}
		}.execute();
	}
	/**
	 * Opens the offer page with offer code PP and the service number saved under req_svc_num, or
	 * an empty value if none is saved.
	 */
	protected void GoOffering() {

		Map<String, String> map = new HashMap<String, String>();

		map.put("CO_CL_CD", mCompanyClassLetter);
		map.put("OFFER_CD", "PP");
		map.put("SVC_MGMT_NUM", mSharedPrefManager.getSharedValueByString("req_svc_num", ""));

		goWeb(TBMenuLink.makeHttpMenuURL("/WSI/mobileweb/offer/Offer.jsp", map));
	}
	/**
	 * Notice action "0" shows the notice first, and the FAQ opens on OK only when the notice-doing
	 * value is also "0"; any other action opens the FAQ directly.
	 */
	protected void checkNoticeAndGoFAQ() {
		final DataManager notice = DataManager.getInstance();

		if ("0".equals(notice.getNoticeAction())) {
			TBAlertPopupDialog.showOkDialog(mContext, notice.getNoticeContent(), new TBAlertPopupDialog.OnClickListener() {
				@Override
				public void onClick(int which) {
					if ("0".equals(notice.getNoticeDoing())) {
						goFAQ();
					}
				}
			});
		} else {
			goFAQ();
		}
	}

	/**
	 * Same notice gate as the FAQ, leading to the letter page.
	 */
	protected void checkNoticeAndGoLetter() {
		final DataManager notice = DataManager.getInstance();

		if ("0".equals(notice.getNoticeAction())) {
			TBAlertPopupDialog.showOkDialog(mContext, notice.getNoticeContent(), new TBAlertPopupDialog.OnClickListener() {
				@Override
				public void onClick(int which) {
					if ("0".equals(notice.getNoticeDoing())) {
						goLetter();
					}
				}
			});
		} else {
			goLetter();
		}
	}

	/**
	 * Same notice gate, leading to the plan-search popup.
	 */
	protected void checkNoticeAndShowMyPlanSearchPopup() {
		final DataManager notice = DataManager.getInstance();

		if ("0".equals(notice.getNoticeAction())) {
			TBAlertPopupDialog.showOkDialog(mContext, notice.getNoticeContent(), new TBAlertPopupDialog.OnClickListener() {
				@Override
				public void onClick(int which) {
					if ("0".equals(notice.getNoticeDoing())) {
						showMyPlanSearchtPopup();
					}
				}
			});
		} else {
			showMyPlanSearchtPopup();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		TBLog.d(TAG, "onActivityResult, requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);

		// Results other than RESULT_OK are ignored. A menu-setting result applies the returned
		// code list, and an upload result reloads the cached photo from disk.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQ_DIY_MENU_SETTING:
					setDIYMenu(data.getStringExtra("extra_menu_list"));
					break;
				case REQ_PERSONAL_IMAGE_UPLOAD:
					setPersonalImage();
					break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		LOG.debug(">>> onBackPressed()");
		// Clears the stored URL-scheme page info on every back press.
		SB_SharedPrefManager.getInstance(TBMainActivity.this).setSharedValueByInt("SP_KEY_OF_URL_SCHEME_PAGE_INFO", 0);
		String billFileName = getIntent().getStringExtra("extra_bill_file_name");
		LOG.debug(">>> billFileName" + billFileName);

		// When launched for a bill file, back opens the connector's page and finishes this
		// activity instead of using the default back behavior.
		if (!TextUtils.isEmpty(billFileName)) {
			SmartbillLinkSBPP_PageConnector.showSBPPpage(this,null);
			finish();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// Payment, offer, FAQ and letter check the block state first. The bill list, this month's
		// bill, payment, family-bill and shortcut entries send non-members to goJoin, while the
		// photo and setting entries open directly.
		switch (v.getId()) {
			case R.id.rl_menu_bill_list:
				if (checkMember()) {
					goBillList(0);
				} else {
					goJoin();
				}

				break;
			case R.id.ib_picture:
				goPersonalImageUpload();
				break;
			case R.id.iv_menu_this_month_bill:
				click = true;
				if (checkMember()) {
					goBill();
				} else {
					goJoin();
				}

				break;
			case R.id.rl_menu_payment:
				if (isBlock()) {
					showBlockMsg();
				} else if (checkMember()) {
					// Letter "B" goes through the notice check before payment; other letters go
					// straight to payment.
					if ("B".equals(getCompanyClassLetter())) {
						checkNoticeAndGoPay();
					} else {
						goPayment();
					}
				} else {
					goJoin();
				}
				break;
			case R.id.rl_menu_family_bill:
				if (checkMember()) {
					goFamilyBill();
				} else {
					goJoin();
				}

				break;
			case R.id.btn_menu_offer:
				if (isBlock()) {
					showBlockMsg();
				} else {
					GoOffering();
				}
				break;
			case R.id.btn_menu_faq:
				if (isBlock()) {
					showBlockMsg();
				} else {
					checkNoticeAndGoFAQ();
				}

				break;
			case R.id.btn_menu_tletter:
				if (isBlock()) {
					showBlockMsg();
				} else {
					checkNoticeAndGoLetter();
				}

				break;
			case R.id.btn_diy_1:
			case R.id.btn_diy_2:
			case R.id.btn_diy_3:
			case R.id.btn_diy_4:
				if (checkMember()) {
					// The tag holds the menu code set by setDIYMenu.
					executeDIYMenu((Integer) v.getTag());
				} else {
					goJoin();
				}

				break;
			case R.id.btn_menu_setting:
				goMenuSetting();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tb_main);

		// Read before updateBillInfo, which uses invDt in its completion callback and goBill,
		// which uses toGo.
		invDt = getIntent().getStringExtra("extra_this_month");
		toGo = getIntent().getStringExtra("extra_to_go");

		initLayout();
		// Bills load asynchronously, so checkTemplateVerAndIntent can open an intent bill before
		// the counts appear.
		updateBillInfo();
		checkTemplateVerAndIntent();
		mIsJustCreated = true;

		StatsHandler.sendStatsInit(this);
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);

		LOG.debug(">>> onNewIntent()");

		// extra_url carries a JSON object; strings of five characters or fewer are skipped. A
		// popup action with type 2 calls showTworldNAPBUPopup, and a parse failure is only logged.
		String urlStr = newIntent.getStringExtra("extra_url");

		if (urlStr != null && urlStr.length() > 5) {
			try {
				JSONObject jsonObj = new JSONObject(urlStr);
				int actionCode = jsonObj.getInt("action_code");
				int actionType = jsonObj.getInt("action_type");

				if (actionCode == TBWebBaseActivity.ACTION_OPEN_POPUP && actionType == 2) {
					showTworldNAPBUPopup();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Reloads the saved menu and the cached photo; bill data is left for onResume.
		setDIYMenu();
		setPersonalImage();
		LOG.debug(">>> invDt=" + invDt);
	}

	@Override
	public void onResume() {
		LOG.debug(">>> onResume()");
		super.onResume();

		LOG.debug(">>> invDt =" + invDt);
		LOG.debug(">>> smsLink =" + smsLink);
		LOG.debug(">>> mIsJustCreated =" + mIsJustCreated);

		// Reloads on every resume except the first one after onCreate. While a linked month is
		// still pending it also skips, so the first load remains the only one that opens that
		// month.
		click = false;
		if ((!mIsJustCreated && (invDt == null || invDt.equals(""))) || smsLink)
			updateBillInfo();

		mIsJustCreated = false;
		// Runs after the reload is started, so a push target does not wait for the bill data.
		checkPushReceive();
	}


	/**
	 * Yes opens a view intent for the plan page; the same listener handles No and does nothing for
	 * it.
	 */
	protected void showMyPlanSearchtPopup() {
		TBWebPopupDialog.OnClickListener onClickListener =
				new TBWebPopupDialog.OnClickListener() {
					@Override
					public void onClick(int which) {
						if(which == DialogInterface.BUTTON_POSITIVE) {
							Uri uri = Uri.parse("http://m2.mobile-portal.example/jsp/op.jsp?p=w287&f=l0001");
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						}
					}
				};

		TBWebPopupDialog dialog = new TBWebPopupDialog(mContext);
		// The popup content comes from a local template file with a biz parameter.
		dialog.setUrl(TBUtil.makeTemplateFileUrl(mContext, "template/html/skt_mtworld.html?biz=myordchg"));
		dialog.setButton(Dialog.BUTTON_POSITIVE, getString(R.string.tb_yes), onClickListener);
		dialog.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.tb_no), onClickListener);
		dialog.show();
	}
}
