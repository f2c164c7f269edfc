/*
 * Shows one discount coupon's details and lets the user add it to or remove it from their saved
 * coupons. onLoadWindow reads the category, begin type and coupon id from the launching intent.
 * initialize then wires the click handlers, and installEvent requests the coupon info. Replies
 * arrive in onEventFromProtocol, which stores couponDetail and couponNotes and calls
 * showCouponDetail to fill the views. Add and delete replies update the coupon button at once and
 * then request the info again, so couponDetail, which the click handlers read, is refreshed.
 */
package com.skt.smartbill.page;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.common.code.ResultCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.ICouponProtocolDao;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.databinding.PageSbS0061CouponDetailBinding;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;

import java.util.ArrayList;

public class SB_S0061_CouponDetailPage extends SideMenuPage implements SB_Const, OnProtocolListener {

	/**
	 * Bound in onLoadWindow before initialize runs, and every view access in this class goes
	 * through it.
	 */
	PageSbS0061CouponDetailBinding binding;

	/* define data */
	private SB_NetworkManager networkManager = null;
	private SB_DataManager dataManager = null;
	private SB_SharedPrefManager sharedPrefManager = null;

	private Context context = null;

	/**
	 * Customer code of the signed-in member, copied in initialize and sent with the info, add and
	 * delete requests.
	 */
	String custCode = "";

	/**
	 * Null until the first coupon info reply with an OK result; the click handlers and
	 * showCouponDetail read it.
	 */
	SB_Data.CouponDetailDao couponDetail;
	/**
	 * Usage notes from the same reply; showCouponDetail inflates one row for each.
	 */
	ArrayList<SB_Data.CouponDetailNoteDao> couponNotes;

	int selectedIndex = -1;

	/**
	 * These three come from the launching intent. couponId and beginType go into every info
	 * request, while categoryId goes only into the add request.
	 */
	String categoryId = "";
	String beginType = "";
	String couponId = "";

	@Override
	protected void onLoadWindow() {

		CLOG.debug(">> onLoadWindow()");

		// Set before initialize, which passes it to each manager's getInstance.
		context = this;

		LayoutInflater inflater = this.getLayoutInflater();
		View root = inflater.inflate(R.layout.page_sb_s0061_coupon_detail, null, false);
		// The root is inflated and then bound, so the view handed to setContentView is the same
		// tree the binding refers to.
		binding = DataBindingUtil.bind(root);
		setContentView(root);

		Intent receiveIntent = getIntent();
		categoryId = receiveIntent.getStringExtra("BUNDLE_KEY_CATEGORY_ID");
		beginType = receiveIntent.getStringExtra("BUNDLE_KEY_BEGIN_TYPE");
		couponId = receiveIntent.getStringExtra("BUNDLE_KEY_COUPON_ID");

		// initialize must run first, because installEvent uses networkManager and custCode set
		// there. An exception in either is only logged.
		try {
			initialize();
			installEvent();
		} catch (Exception e) {
			CLOG.error(e);
		}

	}

	@Override
	public void initialize() {

		networkManager = SB_NetworkManager.getInstance(context);
		dataManager = SB_DataManager.getInstance(context);
		sharedPrefManager = SB_SharedPrefManager.getInstance(context);

		custCode = dataManager.getMemberDao().cust_code;

		binding.titleBar.setTitle("할인쿠폰");

		binding.btnDatailCupon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Anything other than Y, compared without case, adds the coupon with type D and
				// its category; Y deletes it with N. The reply comes back to onEventFromProtocol.
				if(!couponDetail.my_coupon_yn.equalsIgnoreCase("Y")) {
					networkManager.requestAddMyCoupon(SB_S0061_CouponDetailPage.this, custCode, couponId, "D", categoryId);
				} else {
					networkManager.requestDelMyCoupon(SB_S0061_CouponDetailPage.this, custCode, couponId, "N");
				}

			}
		});

		binding.tvTel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SB_Util.callDial(SB_S0061_CouponDetailPage.this, couponDetail.tel_no);
			}
		});

		binding.tvHomepage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openLink(couponDetail.homepage_url);
			}
		});

		binding.btnGoWebDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A log entry tagged DT, carrying this coupon and the device number, is sent
				// before the detail link opens.
				networkManager.requestAddCouponLog(
						SB_S0061_CouponDetailPage.this
						, dataManager.getMemberDao().cust_code
						, "DT"
						, couponId
						, TelephoneUtils.getMdn(context)
				);

				openLink(couponDetail.detail_link_url);
			}
		});

	}

	/**
	 * Opens the link in the browser. A malformed URL or no matching browser only prints a stack
	 * trace and leaves the page open.
	 */
	private void openLink(String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void installEvent() {
		// The reply is handled in the GetCouponInfo branch of onEventFromProtocol; the same
		// request is repeated after each add or delete.
		networkManager.requestGetCouponInfo(SB_S0061_CouponDetailPage.this, custCode, couponId, TelephoneUtils.getMdn(context), beginType);
	}

	@Override
	public void onEventFromProtocol(SB_ProtocolDao.ResponseDao response) {
		CLOG.debug(">> onEventFromProtocol()");
		CLOG.debug("++ response : [%s]", response);

		try {

			if(response != null) {
				if(response instanceof ICouponProtocolDao.GetCouponInfo.ResponseGetCouponInfo) {

					// A non-OK result shows a popup that cannot be cancelled and whose button
					// closes the page. It then throws, so the catch logs the message and code and
					// hides the loading indicator.
					if(!ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code)) {
						SB_ButtonPopup mb = new SB_ButtonPopup(context, new BasePopupLayout.OnPopupListener() {
							@Override
							public void onEventFromPopup(String resultString, int popupIndex) {
								finish();
							}
						}, 0);
						mb.setTitle(getString(R.string.sb_will_title));
						mb.setContentText(getString(R.string.sb_s0060_detail_no_data));
						mb.setCancelable(false);
						mb.setButtonText(getString(R.string.sb_common_confirm));
						mb.show();

						throw new Exception(response.result_msg + " ("

								+ response.result_code + ")");
					}

					CLOG.info("-- 쿠폰 상세!!! ");

					// Loading is hidden before the fields are replaced. A reply with an OK result
					// but no detail gets the same closing popup as a failed one.
					dismissLoading();

					couponDetail = ((ICouponProtocolDao.GetCouponInfo.ResponseGetCouponInfo) response).couponDatail;
					couponNotes = ((ICouponProtocolDao.GetCouponInfo.ResponseGetCouponInfo) response).noteDaos;

					if(couponDetail == null) {
						SB_ButtonPopup mb = new SB_ButtonPopup(context, new BasePopupLayout.OnPopupListener() {
							@Override
							public void onEventFromPopup(String resultString, int popupIndex) {
								finish();
							}
						}, 0);
						mb.setTitle(getString(R.string.sb_will_title));
						mb.setContentText(getString(R.string.sb_s0060_detail_no_data));
						mb.setCancelable(false);
						mb.setButtonText(getString(R.string.sb_common_confirm));
						mb.show();
					} else {
						showCouponDetail();
					}


				} else if(response instanceof ICouponProtocolDao.AddMyCoupon.ResponseAddMyCoupon) {

					// A failed add is only logged and hides loading, so the button keeps its
					// current look.
					if(!ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code)) {
						throw new Exception(response.result_msg + " ("
								+ response.result_code + ")");
					}

					// The button is marked active right away, before the refetch confirms it.
					binding.btnDatailCupon.setSelected(true);
					binding.btnDatailCupon.setImageResource(R.drawable.icon_e_coupon_active_40x40);
					SB_Data.CouponDao dao = (SB_Data.CouponDao) binding.btnDatailCupon.getTag();
					binding.btnDatailCupon.setContentDescription("선택됨,"+couponDetail.coupon_name+"쿠폰");

					// Refetching reloads my_coupon_yn, which the coupon button reads to choose add
					// or delete on its next tap, and showCouponDetail redraws the page.
					networkManager.requestGetCouponInfo(SB_S0061_CouponDetailPage.this, custCode, couponId, TelephoneUtils.getMdn(context), beginType);

					createToast(getString(R.string.sb_s0000_add_my_toast));

				} else if(response instanceof ICouponProtocolDao.DelMyCoupon.ResponseDelMyCoupon) {
					if(!ResultCodeEnum.OK.getCode().equalsIgnoreCase(response.result_code)) {
						throw new Exception(response.result_msg + " ("
								+ response.result_code + ")");
					}

					// The icon and spoken description switch to the not-selected state before the
					// refetch arrives.
					binding.btnDatailCupon.setImageResource(R.drawable.icon_e_coupon_disable_40x40);
					SB_Data.CouponDao dao = (SB_Data.CouponDao) binding.btnDatailCupon.getTag();
					binding.btnDatailCupon.setContentDescription("선택안됨,"+couponDetail.coupon_name+"쿠폰");

					networkManager.requestGetCouponInfo(SB_S0061_CouponDetailPage.this, custCode, couponId, TelephoneUtils.getMdn(context), beginType);

					createToast(getString(R.string.sb_s0000_del_my_toast));
				}

			} else {
				// A null response only hides the loading indicator.
				dismissLoading();
			}

		} catch (Exception e) {

			CLOG.error(e);

			dismissLoading();

		}
	}

	/**
	 * Called only when couponDetail is non-null. It redraws every field, so it can run again after
	 * each add or delete reply.
	 */
	private void showCouponDetail() {

		// Uses the same Y test as the click handler, so the icon and description match the action
		// the next tap will take.
		if(couponDetail.my_coupon_yn.equalsIgnoreCase("Y")) {
			binding.btnDatailCupon.setImageResource(R.drawable.icon_e_coupon_active_40x40);
			SB_Data.CouponDao dao = (SB_Data.CouponDao) binding.btnDatailCupon.getTag();
			binding.btnDatailCupon.setContentDescription("선택됨,"+couponDetail.coupon_name+"쿠폰");
		} else {
			binding.btnDatailCupon.setImageResource(R.drawable.icon_e_coupon_disable_40x40);
			SB_Data.CouponDao dao = (SB_Data.CouponDao) binding.btnDatailCupon.getTag();
			binding.btnDatailCupon.setContentDescription("선택안됨,"+couponDetail.coupon_name+"쿠폰");
		}

		// Glide loads the image in the background and sets it into the view when it is ready.
		Glide.with(this).load(couponDetail.main_img_path).into(binding.ivDetail);

		binding.tvBrand.setText(couponDetail.company_name);
		binding.tvName.setText(couponDetail.coupon_name);
		binding.tvDiscount.setText(couponDetail.discount_desc);
		binding.tvDiscountDetail.setText(couponDetail.coupon_desc);

		String date = couponDetail.use_start_date + " ~ " + couponDetail.use_end_date;
		binding.tvDate.setText(date);
		// Screen readers get the range in words, start date followed by end date, instead of the
		// tilde form.
		binding.tvDate.setContentDescription(couponDetail.use_start_date + "부터" + couponDetail.use_end_date+"까지");


		//couponNumber
		if(!couponDetail.coupon_number.equals("null")) {
			binding.tvCouponNumber.setVisibility(View.VISIBLE);
			binding.tvCouponNumber.setText(couponDetail.coupon_number);
		} else {
			binding.tvCouponNumber.setVisibility(View.GONE);
		}

		//쿠폰 이용시 유의사항
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Clearing old rows first keeps the notes from doubling when the page is redrawn after an
		// add or delete.
		binding.lyNoteContainer.removeAllViews();

		// Each note gets its own inflated row; an empty list leaves the container empty.
		for(SB_Data.CouponDetailNoteDao dao : couponNotes) {
			View item = inflater.inflate(R.layout.list_item_sb_s0061_note, null);
			TextView tv = item.findViewById(R.id.text);
			tv.setText(dao.note);
			binding.lyNoteContainer.addView(item);
		}

		//Group2 - 쿠폰 제공자 정보
		binding.tvBrandInfo.setText(couponDetail.company_desc);

		String tel = couponDetail.tel_no;
		// A missing number or one shorter than three characters hides the dial link; for example,
		// a two-character tel_no is treated as absent.
		if(tel  == null || tel.length() < 3 ) {
			binding.tvTel.setVisibility(View.GONE);
		} else {
			binding.tvTel.setText(couponDetail.tel_no);
			binding.tvTel.setVisibility(View.VISIBLE);
		}

		binding.tvHomepage.setText(couponDetail.homepage_url);

		//외부링크 이동


		if(!couponDetail.detail_link_url.equals("null")) {
			binding.btnGoWebDetail.setVisibility(View.VISIBLE);
		} else {
			binding.btnGoWebDetail.setVisibility(View.GONE);
		}
	}

}
