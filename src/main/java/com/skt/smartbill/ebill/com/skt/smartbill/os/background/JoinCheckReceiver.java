/*
 * Broadcast target of the retry alarms that both join-check services schedule one hour ahead
 * through AlarmManager.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.os.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 가입 확인 Alarm 을 받는 리시버
 */
public class JoinCheckReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent){
    }
}
