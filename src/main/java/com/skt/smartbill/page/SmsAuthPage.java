/*
 * Runs a phone-number check by SMS code. The device number is read into a locked field, and one
 * button sends a code request, asks for it again or submits the typed code, depending on
 * authState. Server replies come back through onEventFromProtocol. TimerHandler counts
 * remainingSeconds down from 180 once per second, and an SMS Retriever receiver, registered
 * between onStart and onStop, fills in a six-character code from a matching message. authState,
 * authRequested and remainingSeconds are shared by the click handler, text watcher, receiver and
 * timer, and a successful check lets the next button finish the page with RESULT_OK.
 */
package com.skt.smartbill.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.skt.smartbill.R;
import com.skt.smartbill.common.code.ResultCodeEnum;
import com.skt.smartbill.data.dao.ISmsAuthProtocolDao;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.databinding.PageSmsAuthBinding;
import com.skt.smartbill.ebill.com.skt.smartbill.util.NetworkUtils;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TelephoneUtils;
import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.network.listener.OnProtocolListener;
import com.skt.smartbill.page.popup.CommonAlertDialog;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.AccessibilityUtil;
import com.skt.smartbill.utillity.SB_Util;

import java.lang.ref.WeakReference;

/**
 * SMS 인증
 * 순서
 * 1. 인증번호 발송하기
 * 2. 인증번호 다시받기
 * 3. 인증하기
 */
public class SmsAuthPage extends Page implements View.OnClickListener, OnProtocolListener {
	/**
	 * Set in onLoadWindow; every handler below reads views through it, so none of them may run
	 * before the layout is inflated.
	 */
	PageSmsAuthBinding binding;
	///////////////////////////////////
	// member variable
	///////////////////////////////////
	public static final int STATUS_SEND = 1;
	public static final int STATUS_RESEND = 2;
	public static final int STATUS_AUTH = 3;

	/**
	 * Becomes true only when the code request returns OK. Until then the text watcher labels the
	 * button as a first send, and the submit branch of onClick refuses with a popup.
	 */
	private boolean authRequested;
	/**
	 * Seconds left on the countdown. 180 is shown as " 3:00", and each tick subtracts one before
	 * the label is formatted.
	 */
	private int remainingSeconds = 180;
	/**
	 * Stays -1 when no phone number could be read. A click in that state falls to the submit
	 * branch of onClick, where authRequested is still false, so the user sees the request-first
	 * popup.
	 */
	int authState = -1;
	/**
	 * Created with the page so the same instance can remove queued ticks in stopTimer and
	 * showAuthError.
	 */
	private final TimerHandler timerHandler = new TimerHandler(this);

	@Override
	protected void onLoadWindow() {
		CLOG.debug(">> onLoadWindow()");
		binding = DataBindingUtil.setContentView(this, R.layout.page_sms_auth);
		binding.regMdnStepLayout.setStepInfo(5, 1, "본인인증을 해주세요");
		try {
			String mdn = TelephoneUtils.getMdnOfPhone(this);
			binding.regMdnInput.setText(mdn);

			binding.regMdnNumLayout.setVisibility(View.GONE);
			binding.regMdnNumInput.setText("");

			if (!SB_Util.isNull(mdn)) {
				binding.regMdnSend.setBackgroundColor(Color.parseColor("#E71A45"));
				binding.regMdnSend.setTextColor(Color.parseColor("#ffffff"));
				binding.regMdnSend.setText("인증번호 발송하기");
				authState = STATUS_SEND;
			}

			// The number field is not editable, so the number sent is always what TelephoneUtils
			// returned.
			binding.regMdnInput.setFocusable(false);
			binding.regMdnInput.setClickable(false);

			// initialize repeats the fill only if the field is still empty. An exception anywhere
			// above is printed and skips the listener wiring in installEvent.
			this.initialize();
			this.installEvent();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		CLOG.debug(">> onResume()");
		super.onResume();
		AccessibilityUtil.isTalkbackRunning(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		CLOG.debug(">> onStart");

		IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
		// On API 33 and above, the extra flag is required to receive broadcasts from outside the
		// app. On every version, the permission argument admits only senders holding
		// SmsRetriever.SEND_PERMISSION.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(smsReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
		} else {
			registerReceiver(smsReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);
		}
	}

	@Override
	protected void onStop() {
		CLOG.debug(">> onStop()");
		super.onStop();
		// Paired with the registration in onStart, so the receiver is only live while the page is
		// visible.
		unregisterReceiver(smsReceiver);
	}

	@Override
	public void initialize() {

		// The empty check is also what lets resetAfterTimeout restart the flow: it clears the
		// number and then calls this method.
		if (SB_Util.isNull(binding.regMdnInput.getText().toString())) {
			String mdn = TelephoneUtils.getMdnOfPhone(this);
			binding.regMdnInput.setText(mdn);
			binding.regMdnInput.setSelection(this.binding.regMdnInput.getText().toString().length());

			binding.regMdnNumLayout.setVisibility(View.GONE);
			binding.regMdnNumInput.setText("");

			if (!SB_Util.isNull(mdn)) {
				binding.regMdnSend.setBackgroundColor(Color.parseColor("#E71A45"));
				binding.regMdnSend.setTextColor(Color.parseColor("#ffffff"));
				binding.regMdnSend.setText("인증번호 발송하기");
				authState = STATUS_SEND;
			}
		}
	}

	//리스너  add
	@Override
	public void installEvent() {
		//인증하기
		binding.regMdnSend.setOnClickListener(this);

		//인증번호 입력되면
		binding.regMdnNumInput.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// Six or more characters switch the button to submit. Fewer characters pick send
				// or resend by authRequested; for example, deleting one digit of a filled code
				// after a successful request gives the dark resend button.
				if (s.toString().length() >= 6) {
					binding.regMdnSend.setBackgroundColor(Color.parseColor("#E71A45"));
					binding.regMdnSend.setTextColor(Color.parseColor("#ffffff"));
					binding.regMdnSend.setText("인증하기");
					authState = STATUS_AUTH;
				} else {
					if (authRequested == false) {
						binding.regMdnSend.setBackgroundColor(Color.parseColor("#E71A45"));
						binding.regMdnSend.setTextColor(Color.parseColor("#ffffff"));
						binding.regMdnSend.setText("인증번호 발송하기");
						authState = STATUS_SEND;
					} else {
						binding.regMdnSend.setBackgroundColor(Color.parseColor("#333333"));
						binding.regMdnSend.setTextColor(Color.parseColor("#ffffff"));
						binding.regMdnSend.setText("인증번호 다시받기");
						authState = STATUS_RESEND;
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		//인증번호 입력창 outline
		binding.regMdnNumInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					binding.regMdnNumLayout.setBackgroundColor(Color.parseColor("#E71A45"));
					binding.regMdnNumInput.setBackgroundColor(Color.parseColor("#E71A45"));
					binding.regMdnNumInput.setTextColor(Color.parseColor("#ffffff"));
					binding.regMdnNumInput.setHintTextColor(Color.parseColor("#ffffff"));
					binding.regMdnTime.setTextColor(Color.parseColor("#ffffff"));
				} else {
					binding.regMdnNumLayout.setBackgroundResource(R.drawable.border_select_under_box_gray);
					binding.regMdnNumInput.setBackgroundColor(Color.parseColor("#ffffff"));
					binding.regMdnNumInput.setTextColor(Color.parseColor("#E71A45"));
					binding.regMdnNumInput.setHintTextColor(Color.parseColor("#E71A45"));
					binding.regMdnTime.setTextColor(Color.parseColor("#E71A45"));
				}
			}
		});

		// Restores a full three minutes, but only for a non-empty number that passes the
		// phone-number check.
		binding.regMdnExtend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mdn = binding.regMdnInput.getText().toString();
				if (mdn.equals("")) {
					return;
				}

				if (SB_Util.isValidCellPhoneNumber(mdn)) {
					// No timer message is posted here, so the restored count only moves while a
					// tick is already queued.
					remainingSeconds = 180;
					binding.regMdnTime.setText(" 3:00");
				}
			}
		});
	}

	private void startSmsRetriever() {
		// Only logs success or failure. The code itself arrives later as an SMS_RETRIEVED
		// broadcast handled by smsReceiver.
		Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
		task.addOnSuccessListener(new OnSuccessListener() {
			@Override
			public void onSuccess(Object result) {
				handleSuccess((Void) result);
			}

			public void handleSuccess(Void aVoid) {
				CLOG.debug("startSmsRetriever, onSuccess");
			}
		});

		task.addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(@NonNull Exception e) {
				CLOG.error("startSmsRetriever, onFailure", e);
			}
		});
	}

	///////////////////////////////////
	// SMS 수신 이후 broadcast receiver
	///////////////////////////////////
	private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
				Bundle extras = intent.getExtras();
				// EXTRA_STATUS tells whether a message arrived or the retriever gave up. Only
				// SUCCESS carries a message text.
				Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

				if (status.getStatusCode() == CommonStatusCodes.SUCCESS) {
					// 메시지가 성공적으로 수신된 경우
					String nudgeText = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
					CLOG.debug("sms message received");
					// Messages without this exact prefix are ignored, so other SMS never touch the
					// input.
					if (!TextUtils.isEmpty(nudgeText) && nudgeText.contains("<#>[SKT] 인증번호는 [")) {

						String msg = nudgeText.replace("[Web발신]\n", "");
						// Six characters at offsets 16 to 21 are taken once the bracketed prefix
						// line is removed. A message shorter than 22 characters is dropped before
						// substring would throw.
						if (msg.length() < 22) {
							return;
						}

						String smsAuthNum = msg.substring(16, 22);
						CLOG.debug("smsAuthNum received");
						// Setting six characters fires the text watcher, which switches authState
						// to STATUS_AUTH and relabels the button. The user still has to tap it to
						// submit.
						binding.regMdnNumInput.setText(smsAuthNum);
						binding.regMdnNumInput.setSelection(binding.regMdnNumInput.getText().toString().length());
						// Losing focus runs the focus listener, which restores the unfocused
						// colors.
						binding.regMdnNumInput.clearFocus();

						if(AccessibilityUtil.isTalkBackRunning) {
							Toast.makeText(context, R.string.session_input_certify_num_noti_sms_filled, Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}
	};

	///////////////////////////////////
	// dialog 메시지
	///////////////////////////////////
	public void popupShow_SMS_10secAfter() {
		CommonAlertDialog.showOkDialog(this, "인증 번호를 요청 중 입니다. \n재 전송은 한번 시도후 10초 뒤에 가능합니다.");
	}

	public void popupShow_SMS_First() {
		CommonAlertDialog.showOkDialog(this, "인증요청을 먼저 진행해 주세요");
	}

	public void popupShow_ServerError(String message) {
		// Replies can arrive after the page starts closing, and a dialog is not shown then.
		if (this.isFinishing()) {
			return;
		}
		CommonAlertDialog.showOkDialog(this, message);
	}

	/**
	 * Shows nothing for a non-empty valid number. onClick only calls this when the number is empty
	 * or invalid.
	 */
	public void popupShow_MDN(String detail) {

		if (detail.equals("")) {
			CommonAlertDialog.showOkDialog(this, getString(R.string.session_input_MDN_noti_01));

		} else if (!SB_Util.isValidCellPhoneNumber(detail)) {
			CommonAlertDialog.showOkDialog(this, getString(R.string.session_input_MDN_noti_02));
		}

	}

	@Override
	public void onClick(View sender) {

		String authNum = binding.regMdnNumInput.getText().toString();
		String mdn = binding.regMdnInput.getText().toString();

        switch (sender.getId()) {
			case R.id.reg_mdn_send:
				if (mdn.equals("") || !SB_Util.isValidCellPhoneNumber(mdn)) {
					popupShow_MDN(mdn);
					break;
				}

				if (authState == STATUS_SEND) {
					binding.regMdnNumLayout.setVisibility(View.VISIBLE);
					binding.regMdnNumInput.requestFocus();

					//인증번호 발송 버튼 비활성
					binding.regMdnSend.setEnabled(false);
					binding.regMdnSend.setBackgroundColor(Color.parseColor("#333333"));
					binding.regMdnSend.setTextColor(Color.parseColor("#ffffff"));
					binding.regMdnSend.setText("인증번호 다시받기");
					authState = STATUS_RESEND;

					try {
						// Removes any queued tick so a resend does not start a second chain that
						// would count twice per second. It also dismisses loading, so showLoading
						// must come after it.
						stopTimer();
						showLoading();
						// The server's reply reaches onEventFromProtocol through this listener.
						SB_NetworkManager.getInstance(this).requestGetSmsAuthCode(mdn, this);

						//3분 타이머 시작
						remainingSeconds = 180;

						binding.regMdnTime.setText(" 3:00");
						// The first tick comes one second later and turns 180 into 179, shown as "
						// 2:59".
						timerHandler.sendEmptyMessageDelayed(0, 1000);


						//SMS 자동 수신 대기 시작
						startSmsRetriever();

					} catch (Exception e) {
						// authState has already moved to STATUS_RESEND, so the next tap asks again
						// rather than sending fresh.
						dismissLoading();
					}finally {

						//인증번호 발송 버튼 활성
						binding.regMdnSend.setEnabled(true);
					}

				} else if (authState == STATUS_RESEND) {
					//리셋
					binding.regMdnNumInput.setText("");
					// Clearing the text fires the watcher, which sets STATUS_RESEND again once
					// authRequested is true. That is why STATUS_SEND is assigned afterwards.
					// performClick then re-enters onClick and takes the send branch, restarting
					// the timer and the retriever.
					authState = STATUS_SEND;
					binding.regMdnSend.performClick();

				} else {
					// Reached both in STATUS_AUTH and while authState is still -1.
					if (authRequested == false) {
						popupShow_SMS_First();
						break;
					}

					try {
						showLoading();
						SB_NetworkManager.getInstance(this).requestCheckSmsAuthCode(mdn, authNum, this);
					} catch (Exception e) {
						e.printStackTrace();
						dismissLoading();
					}
				}
				break;
		}

	}

	///////////////////////////////////
	// Protocol response
	///////////////////////////////////
	@Override
	public void onEventFromProtocol(SB_ProtocolDao.ResponseDao response) {
		CLOG.debug(">> onEventFromProtocol()");
		CLOG.debug("++ response : [%s]", response);

		// Dismissed first, so every reply path, including the null one, ends the spinner.
		dismissLoading();

		if (response == null) {
			// A null reply is treated as a network failure and also halts the countdown.
			NetworkUtils.showCommonNetworkError(this, null, -1);
			this.stopTimer();
			return;
		}

		try {

			if (response instanceof ISmsAuthProtocolDao.GetAuthCode.ResponseGetAuthCode) {
				if (ResultCodeEnum.OK.getCode().equals(response.result_code)) {
					authRequested = true;

					CommonAlertDialog.showOkDialog(this, getString(R.string.session_notice_request_sms));

				} else if (response.result_code.equals("0") || response.result_code.equals("0000")) {

					if (response.result_code.equals("")) {
						new SB_ButtonPopup(this, null, 0).showNetworkError();
					} else {
						// result_msg is overwritten with a text that depends on connectivity, so
						// the thrown exception carries it to showExceptionMessage in the catch
						// below.
						this.fillNetworkErrorMessage(response);
						throw new Exception(response.result_msg);
					}

				}else if (response.result_code.equals("4005")){
					showAuthError(response.result_msg,response.result_code);
				}else {
					showAuthError(response.result_msg,response.result_code);
				}

			} else if (response instanceof ISmsAuthProtocolDao.CheckAuthCode.ResponseCheckAuthCode) {
				if (ResultCodeEnum.OK.getCode().equals(response.result_code)) {
					// Only an OK check reply unlocks the next button. Every other branch leaves
					// the page in its current state.
					doneMdnAuth();

				}else if (ResultCodeEnum.E4003.getCode().equals(response.result_code)){
					this.popupShow_ServerError(getString(R.string.session_num_certification_NG));
				}
				else if (ResultCodeEnum.E4006.getCode().equals(response.result_code)){
					showAuthError(ResultCodeEnum.E4006.getMsg() + "[" + response.result_code + "]",response.result_code);
				}
				else if (ResultCodeEnum.E4007.getCode().equals(response.result_code) || ResultCodeEnum.E4008.getCode().equals(response.result_code)){
					// Both codes show the E4007 text, with the actual code appended in brackets.
					this.popupShow_ServerError(ResultCodeEnum.E4007.getMsg()+ "[" + response.result_code + "]");
				}
				else {

					if (response.result_code.equals("")) {
						new SB_ButtonPopup(this, null, 0).showNetworkError();
					} else {
						this.fillNetworkErrorMessage(response);
						throw new Exception(response.result_msg);
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			// The dialog is skipped if the page is already closing, because it could not be shown
			// there.
			if (!this.isFinishing()) {
				showExceptionMessage(e);
			}
		}

	}

	/**
	 * Formats minutes and zero-padded seconds. For example, 65 gives 65/60 = 1 and 65%60 = 5,
	 * padded to " 1:05". A new tick is posted only in that branch, so the chain ends at zero.
	 */
	private void handleTimerMessage(Message msg) {
		if (msg.what == 0) {
			remainingSeconds--;
			// A tick that arrives after zero keeps " 0:00" and drops anything still queued.
			if (remainingSeconds < 0) {
				binding.regMdnTime.setText(" 0:00");
				timerHandler.removeMessages(0);
			} else if (remainingSeconds == 0) {
					if (this.isFinishing()) {
						return;
					}
				binding.regMdnTime.setText(" 0:00");

				// Pressing OK clears the number and reruns initialize, returning the page to its
				// first-send state.
				CommonAlertDialog.showOkDialog(this, getString(R.string.sb_s1200_time_over), (dialog, which) -> {
					resetAfterTimeout(dialog, which);
				});

				//인증번호 발송 버튼 활성
				dismissLoading();
				binding.regMdnSend.setEnabled(true);
			} else {
				String min = remainingSeconds / 60 + "";
				int sec = remainingSeconds % 60;
				String secStr;
				if (sec <= 9) {
					secStr = "0" +String.valueOf(sec);
				} else {
					secStr = sec + "";
				}

				binding.regMdnTime.setText(" " + min + ":" + secStr);
				timerHandler.sendEmptyMessageDelayed(0, 1000);
			}
		}
	}


	/**
	 * Holds the page weakly, so delayed ticks do not keep a closed page alive. A tick that arrives
	 * after the page is collected is dropped.
	 */
	static private class TimerHandler extends Handler {
		private final WeakReference<SmsAuthPage> pageRef;

		public TimerHandler(SmsAuthPage activity) {
			pageRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(@NonNull Message msg) {
			SmsAuthPage page = pageRef.get();
			if (page != null) {
				page.handleTimerMessage(msg);
			}
		}
	}

	/**
	 * Clearing the number makes initialize's empty check pass, so the number is reread, the code
	 * row is hidden and, if a number is found, authState returns to STATUS_SEND. Any exception is
	 * ignored.
	 */
	private void resetAfterTimeout(DialogInterface dialog, int id) {
		try {
			binding.regMdnInput.setText("");
			initialize();
		} catch(Exception e) {

		}
	}

	private void showAuthError(String message, String resultCode) {
		dismissLoading();

		// An empty message or code falls back to a generic failure text, and the code is replaced
		// so the E4006 check below does not match.
		if(message == null || message.equals("")||resultCode == null || resultCode.equals("")){
			message = "인증번호 요청이 실패 하였습니다. 잠시후 다시 시도해 주세요.";
			resultCode = "4204";
		}
		CommonAlertDialog.showOkDialog(this,message);
		binding.regMdnTime.setText(" 0:00");
		// Ends the countdown, so a failed request or check does not keep ticking toward the
		// timeout dialog.
		timerHandler.removeMessages(0);

		if (ResultCodeEnum.E4006.getCode().equals(resultCode)) {
			// Clearing the code fires the text watcher, which relabels the button by
			// authRequested.
			binding.regMdnNumInput.setText("");
		}
	}

	private void stopTimer() {
		dismissLoading();
		binding.regMdnTime.setText(" 0:00");
		timerHandler.removeMessages(0);
	}

	private void showExceptionMessage(Exception e) {
		CommonAlertDialog.showOkDialog(this, e.getMessage());
	}

	private void fillNetworkErrorMessage(SB_ProtocolDao.ResponseDao response) {
		boolean isNetworkEnabled = NetworkUtils.isNetworkEnabled(this);

		// The chosen text depends on whether the device currently has a network, not on the
		// server's reply.
		if (!isNetworkEnabled) {
			response.result_msg = getString(R.string.sb_network_error);
		} else {
			response.result_msg = getString(R.string.sb_popup_text61);
		}
	}

	/**
	 * Shows the success dialog and locks both inputs, the send button and the extend button. It
	 * then stops the timer and turns the next button active, so tapping it returns RESULT_OK and
	 * closes the page.
	 */
	public void doneMdnAuth() {
		CommonAlertDialog.showOkDialog(this, "인증 완료되었습니다.");
		binding.regMdnInput.clearFocus();
		binding.regMdnNumInput.clearFocus();
		binding.regMdnInput.setFocusable(false);
		binding.regMdnNumInput.setFocusable(false);
		binding.regMdnInput.setClickable(false);
		binding.regMdnNumInput.setClickable(false);
		binding.regMdnNext.setBackgroundColor(Color.parseColor("#E71A45"));
		binding.regMdnNext.setTextColor(Color.parseColor("#ffffff"));


		binding.regMdnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});

		binding.regMdnSend.setClickable(false);
		binding.regMdnSend.setBackgroundColor(Color.parseColor("#dddddd"));
		binding.regMdnSend.setTextColor(Color.parseColor("#666666"));
		binding.regMdnExtend.setClickable(false);

		//타이머 사라짐
		stopTimer();
	}
}
