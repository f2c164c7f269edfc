package com.vallatia.lib.cbstask;

import android.content.Context;

import com.vallatia.lib.cbstask.cbsmessageprocess.AbstractCBSMessageProcess;
import com.vallatia.lib.cbstask.cbsmessageprocess.CampaignMessageProcess;
import com.vallatia.lib.cbstask.cbsmessageprocess.PilotMessageProcess;
import com.vallatia.lib.log.FileLog;
import com.vallatia.lib.message.CBSMessage;
import com.vallatia.lib.util.CBSMessageVerifyChecker;

/**
 * CBS 메시지가 android 단말로 부터 비동기 로 전달 될 경우 이를 처리 하기위핸 method 구현 객체 <br>
 * CBS 메시지를 검증하고 이를 처리 하기 위한 기능 insert
 */
public class OnReceivedCBS extends AbstractOnReceivedCBS {
	
	/**
	 * {@link OnReceivedCBS} 생성자 <br>
	 * 실 CBS 메시지를 단말에서 전달 받고 처리하는 객체 <br>
	 * @param context 
	 */
	public OnReceivedCBS(Context context) {
		super(context);
	}
	
	/**
	 * CBS 메시지를 처리 하기 위한 실 기능 구현<br>
	 * @param cbsMsg 전달된 CBS 메시지 객체(CBSMessage) 
	 */
	@Override
	public void excute(CBSMessage cbsMsg) {

		CBSMessageVerifyChecker verifyChecker = new CBSMessageVerifyChecker(context);

		if(verifyChecker.check(cbsMsg)) {
			AbstractCBSMessageProcess onReceivedCBS = null;
			
			switch(cbsMsg.getType()) {
			// 캠패인 메시지 처리 객체 생성
			case "":
				onReceivedCBS = new CampaignMessageProcess(context, cbsMsg);
				break;
			// 파일럿 메시지 처리 객체
			case "P":
				onReceivedCBS = new PilotMessageProcess(context, cbsMsg);
				break;
			// 노티무시 메시지 - 처리 객체 생성 안 함
			case "D":
				break;
			default:
				onReceivedCBS = new CampaignMessageProcess(context, cbsMsg);
			}
			
			if(onReceivedCBS != null) {
				onReceivedCBS.exute();
				
			} else {
				FileLog.e("[CBS_AGENT]", "CBS Messge process가 생성되지 않았습니다.");
				
			}
		}
	}

}
