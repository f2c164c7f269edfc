package com.vallatia.lib.cbstask.cbsmessageprocess;

import android.content.Context;

import com.vallatia.lib.log.FileLog;
import com.vallatia.lib.message.CBSMessage;
import com.vallatia.lib.util.AlarmHandler;
import com.vallatia.lib.util.DeviceInfo;

/**
 * Pilot 메시지 처리 기능 <br>
 * 표본 추출 <br>
 */
public class PilotMessageProcess extends AbstractCBSMessageProcess {

	/**
	 * Pilot 메시지 처리 기능 생성자 <br>
	 * @param context
	 * @param cbsMessage 전달된 CBSMessage 객체
	 */
	public PilotMessageProcess(Context context, CBSMessage cbsMessage) {
		super(context, cbsMessage);
	}

	/**
	 * 전달된 CBS 메시지를 기준으로 단말 ID 에 대한 표본 추출 진행 <br>
	 * CBS 메시지 객체에 기재된 SamplingType 에 따라 실제 단말 ID도 해당 유형 대상 여부 판단<br>
	 */
	@Override
	public void exute() {
		FileLog.d("[CBS_AGENT]", "[ Process start : Check pilot sample type ] ------------------------------ ");

		try {
			String samplingType = cbsMessage.getSamplingType();
			long deviceID = DeviceInfo.getLongDeviceId(context);

			int sampleCondition = -1;

			switch (samplingType) {
			case "Q":
				sampleCondition = 0;
				break;
			case "H":
				sampleCondition = 1;
				break;
			case "D":
				sampleCondition = 2;
				break;
			case "C":
				sampleCondition = 3;
				break;
			case "A":
				sampleCondition = 4;
				break;
			default:
				break;
			}

			int condition;

			switch (sampleCondition) {
			// Q 는 25%
			case 0:
				condition = 4;
				break;
			// H 는 50%
			case 1:
				condition = 2;
				break;
			// D 는 10%
			case 2:
				condition = 10;
				break;
			// C 는 1%
			case 3:
				condition = 100;
				break;
			// A 는 전체 대상 모두 100%
			default:
				condition = 1;
				break;
			}
			
			FileLog.d("[CBS_AGENT]", String.format("[DEVICE_CHECK] Device ID : %d, Sample type : %s(%d)", 
					deviceID, samplingType, condition));
			

			// 단말기의 ID 값을 기준으로 표본 대상 여부 판단
			if (deviceID % condition == 0) {
				long delay = deviceID % 60000L;

				AlarmHandler alarmHandler = new AlarmHandler(context);
				// 조사 Alarm 설정 분산 처리를 위해서 단말 ID 기준으로 delay 부여
				alarmHandler.send("CBSEvent.Pilot", delay, cbsMessage.getCampaignKey());
			} else {
				FileLog.d("[CBS_AGENT]", "대상이 아닙니다.");
	    	}

			FileLog.d("[CBS_AGENT]", " ------------------------------ [ Process end : Check pilot sample type ]");

		} catch (Exception e) {
			FileLog.w("[CBS_AGENT]", e);
		}

	}

}
