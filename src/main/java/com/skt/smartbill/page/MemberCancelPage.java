/*
 * Shows the bills the member has joined, lets each be cancelled from its row, and lets the member
 * leave the service only once that list is empty. The list is read from the local database in
 * onLoadWindow and again by refreshJoinedBillList each time the page is shown or a registration
 * page returns RESULT_OK. A row's cancel text carries its OrgDao as a tag, and the adapter's one
 * click listener passes it to onBillItemClicked. That method routes to an e-bill, name-check or
 * registration page. Leaving goes through an offline check and a confirm dialog, then
 * requestCustRemove. Its reply arrives in onEventFromProtocol, which on success clears shared data
 * and exits the app.
 */
package com.skt.smartbill.page;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.skt.smartbill.R;
import com.skt.smartbill.common.code.ResultCodeEnum;
import com.skt.smartbill.common.code.UserCodeEnum;
import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.popup.CommonAlertDialog;
import com.skt.smartbill.shared.SmartbillLinkSBPP_PageConnector;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_SharedPrefManager;
import com.skt.smartbill.utillity.SB_Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The page passes itself as the listener to requestCustRemove, so the server reply comes back to
 * onEventFromProtocol here.
 */
public class MemberCancelPage extends SideMenuPage implements OnProtocolListener {
	
	/**
	 * Set to this page in onLoadWindow; the dialogs, intents, manager lookups and the adapter's
	 * inflater all read it, so they depend on onLoadWindow having run first.
	 */
	private Context context;
	
	private TextView memberCancelText;
	/**
	 * This and billAdapter stay null when the page first opens with no joined bills;
	 * refreshJoinedBillList creates both once a bill appears.
	 */
	private RecyclerView billListView;
	private BillAdapter billAdapter;
	
	private SB_DBManager mDBManager;

	@Override
	protected void onLoadWindow() {
		
		setContentView(R.layout.page_member_cancel);
		context = this;

		mDBManager = SB_DBManager.getInstance(context);
		
		LinearLayout layoutExisted = findViewById(R.id.ll_reg_bill_existed);
		RelativeLayout layoutNotExisted = findViewById(R.id.rl_reg_bill_not_existed);
		memberCancelText = findViewById(R.id.tv_member_cancel);

		// A null list and an empty list are treated alike: both show the "not existed" layout.
		List<SB_Data.OrgDao> billinfoList = mDBManager.selectJoinedOrgList();
		if(billinfoList != null && billinfoList.size() != 0) {
			layoutExisted.setVisibility(View.VISIBLE);
			layoutNotExisted.setVisibility(View.GONE);
			billListView = findViewById(R.id.rv_reg_bill_list);
			billListView.setHasFixedSize(true);

			LinearLayoutManager manager = new LinearLayoutManager(context);
			billListView.setLayoutManager(manager);

			billAdapter = new BillAdapter(billinfoList);
			billListView.setAdapter(billAdapter);

			// Leaving is disabled while any bill is still joined, so each bill has to be cancelled
			// from its row first.
			memberCancelText.setEnabled(false);
		} else {
			layoutExisted.setVisibility(View.GONE);
			layoutNotExisted.setVisibility(View.VISIBLE);
			memberCancelText.setEnabled(true);
		}

		memberCancelText.setOnClickListener((v) -> {
			MemberCancelPage memberCancelPage = MemberCancelPage.this;
			memberCancelPage.showUnjoinConfirm(v);
		});
	}

	/**
	 * 회원탈퇴 확인 팝업
	 */
	private void showUnjoinConfirm(View v) {
		// Checked before the dialog is shown, so an offline member never gets to confirm a request
		// that cannot be sent.
		if (SB_Util.isOffLine(context)) {
			NetworkUtils.showCommonNetworkError(MemberCancelPage.this, null, -1);
			return;
		}

		CommonAlertDialog.showOkCancelDialog(context, getString(R.string.sb_popup_title_unjoin), getString(R.string.sb_popup_unjoin),
			(dialog, which) -> this.onUnjoinConfirmed(dialog, which));
	}

	private void onUnjoinConfirmed(DialogInterface dialog, int which) {
		// Cancel or dismiss does nothing; only the positive button sends the removal request.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			this.requestMemberCancel();
		}
	}

	/**
	 * 회원탈퇴를 서버에 요청한다.
	 */
	private void requestMemberCancel() {
		SB_Data.MemberDao memberDao = SB_DataManager.getInstance(context).getMemberDao();

		CLOG.debug("requestMemberCancel, cust_code:" + memberDao.cust_code);
		// The loading view stays up until onEventFromProtocol dismisses it, or until the catch
		// below does when sending the request throws.
		showLoading();

		try {
			SB_NetworkManager.getInstance(context).requestCustRemove(this, memberDao.cust_code);
		}catch(Exception e) {
			e.printStackTrace();
			dismissLoading();
			NetworkUtils.showCommonNetworkError(MemberCancelPage.this, null, -1);
		}
	}

	/**
	 * 가입중인 고지서 목록을 다시 조회하여 화면을 갱신한다.
	 */
	private void refreshJoinedBillList() {
		List<SB_Data.OrgDao> billinfoList = mDBManager.selectJoinedOrgList();

		LinearLayout layoutExisted = findViewById(R.id.ll_reg_bill_existed);
		RelativeLayout layoutNotExisted = findViewById(R.id.rl_reg_bill_not_existed);

		if(billinfoList != null && billinfoList.size() != 0) {
			layoutExisted.setVisibility(View.VISIBLE);
			layoutNotExisted.setVisibility(View.GONE);

			// The view is null here when onLoadWindow found no bills, so the recycler view and
			// adapter are built the first time a bill shows up.
			if(billListView == null) {
				billListView = findViewById(R.id.rv_reg_bill_list);
				billListView.setHasFixedSize(true);

				LinearLayoutManager manager = new LinearLayoutManager(context);
				billListView.setLayoutManager(manager);

				billAdapter = new BillAdapter(billinfoList);
				billListView.setAdapter(billAdapter);
			}
			else {
				// Swaps in the freshly read list; a full notifyDataSetChanged is used because rows
				// may have been added or removed.
				billAdapter.setBillList(billinfoList);
				billAdapter.notifyDataSetChanged();
			}

			memberCancelText.setEnabled(false);
		}
		else {
			layoutExisted.setVisibility(View.GONE);
			layoutNotExisted.setVisibility(View.VISIBLE);
			memberCancelText.setEnabled(true);
		}
	}

	@Override
	protected void onShowWindow() {
		// The e-bill's cancel page gives no result, so the list is read again whenever the page
		// comes back.
		this.refreshJoinedBillList();
	}

	/**
	 * 회원탈퇴 요청 결과 처리
	 */
	@Override
	public void onEventFromProtocol(SB_ProtocolDao.ResponseDao response) {
		// Dismissed first so the loading view set up in requestMemberCancel closes on every
		// outcome, including a null response.
		this.dismissLoading();

		if(response == null) {
			NetworkUtils.showCommonNetworkError(MemberCancelPage.this, null, -1);
			return;
		}
		
		if(ResultCodeEnum.OK.getCode().equals(response.result_code)) {
			// Skips the dialog when the page is already finishing, since a dialog cannot be shown
			// for a window that is going away.
			if(!isFinishing()) {
				CommonAlertDialog dialog = new CommonAlertDialog(context);
				dialog.setDismissOnClick(true);
				dialog.setTitle(R.string.member_cancel_comp_title);
				dialog.setMessage(R.string.member_cancel_comp_msg);
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.member_cancel_comp_confirm_btn, (dialogInterface, i)->{
					this.clearInfoAndExit(dialogInterface, i);
				});			
				dialog.show();
			}
		}
		else {
			// Any result code other than OK shows the server's own result message.
			CommonAlertDialog.showOkDialog(this.context, response.result_msg);
		}
	}

	/**
	 * 고객 탈퇴 처리가 완료되면 공유정보를 초기화 하고 APP을 종료한다.
	 */
	private void clearInfoAndExit(DialogInterface dialogInterface, int i) {
		/* 공유정보 초기화 */
		SB_SharedPrefManager.getInstance(context).clearWelbemexDataInfos();
		// Runs only after the member taps the completion dialog's button, so the shared data is
		// cleared just before the app exits.
		this.exitApp();
	}


	/**
	 * Holds one bill row: the biller's name and the cancel text that carries the row's OrgDao as
	 * its tag.
	 */
	class BillViewHolder extends RecyclerView.ViewHolder {
		TextView billNameText;
		TextView unregText;
		View dividerView;

		public BillViewHolder(@NonNull View itemView) {
			super(itemView);
			billNameText = itemView.findViewById(R.id.tv_bill_name);
			unregText = itemView.findViewById(R.id.tv_unreg);
			dividerView = itemView.findViewById(R.id.v_divider);
		}
	}

	/**
	 * Serves as both the list adapter and the click listener for every row's cancel text.
	 */
	class BillAdapter extends RecyclerView.Adapter implements View.OnClickListener {

		private List<SB_Data.OrgDao> billList;

		BillAdapter(List<SB_Data.OrgDao> list) {
			this.billList = list;
		}
		public void setBillList(List<SB_Data.OrgDao> list) {
			this.billList = list;
		}

		@NonNull
		@Override
		public BillViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_member_cancel_bill, parent, false);
			BillViewHolder holder = new BillViewHolder(view);
			// The listener is attached once per holder, not per bind; the tag set in
			// onBindViewHolder tells which bill a click is for.
			holder.unregText.setOnClickListener(this);
			return holder;
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			BillViewHolder billViewHolder = (BillViewHolder)holder;
			SB_Data.OrgDao billinfo = this.billList.get(position);
			billViewHolder.billNameText.setText(billinfo.org_name);
			// The tag is reset on each bind, so a recycled row always points to the bill it now
			// shows.
			billViewHolder.unregText.setTag(billinfo);
		}

		@Override
		public int getItemCount() {
			return this.billList.size();
		}

		@Override
		public void onClick(View v) {
			SB_Data.OrgDao billinfo = (SB_Data.OrgDao)v.getTag();
			MemberCancelPage.this.onBillItemClicked(billinfo);
		}
	}

	/**
	 * '가입중인 고지서'의 회원탈퇴버튼 클릭 이벤트를 실제 처리한다.
	 */
	private void onBillItemClicked(SB_Data.OrgDao billinfo) {
		CLOG.debug("goUnregPage, orgName:" + billinfo.org_name);

		if (SB_Util.isOffLine(context)) {
			NetworkUtils.showCommonNetworkError(MemberCancelPage.this, null, -1);
			return;
		}

		// Category "1000" bills are cancelled on an e-bill page chosen by sub-category; any other
		// sub-category in this category does nothing, and the grade checks below are skipped
		// either way.
		if("1000".equals(billinfo.cat_id)) {
			switch (billinfo.sub_cat_id) {
				case "1001":
					SmartbillLinkSBPP_PageConnector.startEbillUnjoinPageT(this);
					break;
				case "1002":
					SmartbillLinkSBPP_PageConnector.startEbillUnjoinPageB(this);
					break;
			}
			return;
		}


		/* 회원등급을 비교해야 하므로 회원정보 필요함 */		
		SB_Data.MemberDao memberDao = SB_DataManager.getInstance(context).getMemberDao();

		// A missing member record and grade "N" both end at the same popup.
		if(memberDao == null || "N".equals(memberDao.grade)) {
			CommonAlertDialog.showOkDialog(context, getString(R.string.sb_popup_notjoin_nograde));
			return;
		}

		/* 회원등급과 납부자 회원등급이 논리적으로 올바른 경우에만 처리가 가능하다. */
		String memberGrade = memberDao.grade;
		String billpayerGrade = billinfo.grade_yn;
		// The member's grade must be Associate or Certified, and the bill payer grade must be
		// Associate, Certified or Full; for example, a member grade of Full fails here even with a
		// Full payer grade.
		if(!this.isGradeCombinationValid(memberGrade, billpayerGrade)) {
			/* 비정상적으로 가입된 상태이므로 안내 팝업을 표시한다. */
			CommonAlertDialog.showOkDialog(context, getString(R.string.sb_popup_wrong_billinfo));
			return;
		}

		// An Associate member whose bill needs a Certified or Full payer is asked to pass name
		// checking first; a Certified member with a Full payer skips this prompt and falls through
		// to the sub-category routing.
		if(	(UserCodeEnum.MemberOfCertified.getCode().equalsIgnoreCase(billpayerGrade) || UserCodeEnum.MemberOfFull.getCode().equalsIgnoreCase(billpayerGrade)) &&
			(UserCodeEnum.MemberOfAssociate.getCode().equalsIgnoreCase(memberGrade)) ) {
			/* 회원등급이 '준회원'이고 납부자 등급이 더 높으면 명의인증 여부를 확인한다. */
			CommonAlertDialog.showOkCancelDialog(context, getString(R.string.sb_popup_title10), getString(R.string.sb_popup_text10),
				(dialog, which) -> this.onNameCheckConfirmed(billinfo, dialog, which));
			return;
		}


		// Sub-categories outside these cases open no page.
		switch (billinfo.sub_cat_id) {
			case "7":
			case "8":
				goRegisterGasWaterPage(billinfo);
				break;

			case "10":
			case "12":
			case "13":
			case "14":
				goRegisterBillWebPage(billinfo);
				break;

			case "11":
				goRegisterLocalPage(billinfo);
				break;
			
			default:
				break;
		}		
	}

	private void onNameCheckConfirmed(SB_Data.OrgDao billinfo, DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			this.goNameCheckPage(billinfo);
		}
	}

	/**
	 * 회원등급과 납부자 회원등급의 조합이 가능한지 확인한다. 
	 */
	private boolean isGradeCombinationValid(String memberGrade, String billpayerGrade) {
		// The payer grade list differs from the member list only by accepting Full, so a Full
		// member never passes.
		boolean memberGradeValid = (UserCodeEnum.MemberOfAssociate.getCode().equalsIgnoreCase(memberGrade) || UserCodeEnum.MemberOfCertified.getCode().equalsIgnoreCase(memberGrade));
		boolean billpayerGradeValid = (UserCodeEnum.MemberOfAssociate.getCode().equalsIgnoreCase(billpayerGrade) || UserCodeEnum.MemberOfCertified.getCode().equalsIgnoreCase(billpayerGrade) || UserCodeEnum.MemberOfFull.getCode().equalsIgnoreCase(billpayerGrade));

		return (memberGradeValid && billpayerGradeValid);
	}

	/* 명의 인증 페이지 */
	public void goNameCheckPage(SB_Data.OrgDao billinfo) {
		// Opened with startActivity, not for a result, so finishing name checking does not go
		// through onActivityResult; the list is read again in onShowWindow instead.
		Intent intent = new Intent(context, SB_S0013_NameCheckPage.class);
		intent.putExtra("CERT_TYPE", "R");
		intent.putExtra("ORG_ID", billinfo.org_id);
		intent.putExtra("LINK_URL", billinfo.link_url);
		intent.putExtra("APPLY_GRADE", billinfo.grade_yn);
		intent.putExtra("RES_CI_USE_CD", billinfo.res_ci_use_cd);
		intent.putExtra("ORG_DATA", billinfo);
		intent.putExtra("ALLOW_BACK_KEY", true);
		intent.putExtra("TITLE", "명의인증");

		startActivity(intent);
	}

	/* 고지서 Web 등록 페이지 */
	private void goRegisterBillWebPage(SB_Data.OrgDao orgVo) {
		Intent intent = new Intent(context, SB_S0025_RegisterBillWebPage.class);
		intent.putExtra("CUST_CODE", SB_DataManager.getInstance(context).getMemberDao().cust_code);
		intent.putExtra("ORG_ID", orgVo.org_id);

		// Code "S" sends the phone number and one list path; any other code sends the code itself
		// and the other path.
		if(orgVo.res_ci_use_cd.equals("S")) {
			intent.putExtra("MDN", TelephoneUtils.getMdn(context));
			intent.putExtra("LINK_URL", "/appBill/getSubOrganizationMyListNew.do");
		}
		else {
			intent.putExtra("RES_CI_USE_CD", orgVo.res_ci_use_cd);
			intent.putExtra("LINK_URL", "/appBill/getOrganizationCiList.do");
		}

		// Request code 2000 is shared by all three registration pages; onActivityResult reloads
		// the list only for this code with RESULT_OK.
		startActivityForResult(intent, 2000);
	}
	
	/* 가스/수도 고지서 등록 페이지 */
	private void goRegisterGasWaterPage(SB_Data.OrgDao billinfo) {
		// Repeats the sub-category check from the caller so the page opens only for "7" or "8".
		if(!"8".equals(billinfo.sub_cat_id) && !"7".equals(billinfo.sub_cat_id)) {
			return;
		}

		// The query returns every org in the same sub-category, and the registration page receives
		// that list along with the chosen bill.
		String whereCase = "sub_cat_id='" + billinfo.sub_cat_id + "'";	// 세부업무 코드로 검색조건 만듬
		ArrayList<SB_Data.OrgDao> gasWaterBillinfoList = mDBManager.selectOrgTable(whereCase, null);	// 조회를 위해 검색목록을 넘김

		Intent intent = new Intent(context, SB_S0026_RegisterGasWaterPage.class);
		intent.putExtra("ORG_DATA", billinfo);
		intent.putParcelableArrayListExtra("ORG_LIST", gasWaterBillinfoList);
		startActivityForResult(intent, 2000);
	}
	
	/* 지역 등록 페이지 */
	private void goRegisterLocalPage(SB_Data.OrgDao billinfo) {
		boolean skipRegisterView = (!"11".equals(billinfo.sub_cat_id) && "BT7GK0LIY9".equalsIgnoreCase(billinfo.org_code) && "BGXG0S03MV".equalsIgnoreCase(billinfo.org_code));
		
		if(skipRegisterView == false) {
			/* 약관동의 이력이 있으면 바로 등록 화면으로, 그렇지 않으면 '약관동의' 화면으로 이동한다. */
			boolean isAgreeDReceiptTerms = SB_SharedPrefManager.getInstance(context).getSharedValueByBoolean("SP_KEY_OF_IS_AGREE_LOCAL_TERM", false);
			// Members who have agreed to the local terms before go straight to registration; the
			// rest see the terms page first, and both pages report back under request code 2000.
			if(isAgreeDReceiptTerms == true) {
				Intent intent = new Intent(context, SB_S0027_RegisterLocalPage.class);
				intent.putExtra("ORG_DATA", billinfo);
				startActivityForResult(intent, 2000);
				
			}
			else {
				Intent intent = new Intent(context, SB_S0028_RegisterDReceiptTermPage.class);
				intent.putExtra("ORG_DATA", billinfo);
				startActivityForResult(intent, 2000);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		CLOG.debug(">> onActivityResult()");
		CLOG.debug("++ requestCode : [%s]", requestCode);
		CLOG.debug("++ resultCode : [%s]", resultCode);
		CLOG.debug("++ data : [%s]", data);
		
		// A RESULT_OK return reloads the list; a biller page, which finishes without a result, has
		// the service info refilled.
		if(requestCode == 2000 && resultCode == RESULT_OK) {
			this.refreshJoinedBillList();
		}
		// Runs on every return, whatever the request or result code.
		reloadIfOrgListChanged();
	}
}
