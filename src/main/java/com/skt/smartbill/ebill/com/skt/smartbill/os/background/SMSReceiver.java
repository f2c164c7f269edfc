/*
 * Handles incoming SMS broadcasts by joining the PDU segments into one body, stripping a fixed
 * greeting phrase, and routing bodies that start with "[SKT]" or "[SKB]" to one background service
 * chosen by keyword tests. The tests are tried in order and the first match wins. Each branch
 * first asks SessionInfoManger whether an MDN key exists. If it does, the received intent is
 * reused with the text under a branch-specific extra and pointed at the service. If not,
 * showVerifyNotification posts a notification and starts CertifyMDNService, guarded by a
 * shared-preference flag.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.os.background;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import androidx.core.app.NotificationCompat;

import com.skt.smartbill.R;
import com.skt.smartbill.ebill.com.skt.smartbill.trace.LOG;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBLog;
import com.skt.smartbill.network.session.SessionInfoManger;
import com.skt.smartbill.network.session.SessionManger;
import com.skt.smartbill.network.session.log.SLOG;
import com.skt.smartbill.network.session.service.CertifyMDNService;
import com.skt.smartbill.notification.SB_NotificationManager;
import com.skt.smartbill.ui.Ebill_S0000_IntroPage;
import com.skt.smartbill.utillity.SB_SharedPrefManager;

public class SMSReceiver extends BroadcastReceiver {

    /**
     * Runs its body at most once while the "SP_KEY_OF_SMS_YN" preference is not "Y": it posts a
     * notification that opens Ebill_S0000_IntroPage, starts CertifyMDNService and then sets the
     * flag.
     */
    private void showVerifyNotification(Context context, final String messsage) {
        LOG.debug(">> CertifyMDNService : showNotify");
        SLOG.debugWithTag("SessionManger", ">> SMSReceiver : showNotify");

        // A missing key yields "N", so the first call on a fresh install proceeds.
        String strSMS_YN= SB_SharedPrefManager.getInstance(context).getSharedValueByString("SP_KEY_OF_SMS_YN", "N");
        // Any stored value other than "Y", including "N" or an empty string, lets the notification
        // through.
        if(strSMS_YN!=null && !strSMS_YN.equals("Y")) {


            NotificationManager notifiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Intent notifiIntent = new Intent(context, Ebill_S0000_IntroPage.class);
            // With CLEAR_TOP, if the intro page is already in the task, the activities above it
            // are finished instead of a second copy being stacked on top.
            notifiIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The same constant serves as both the request code here and the notification id
            // below, so a repost replaces the earlier notification instead of adding another.
            PendingIntent pIntent = PendingIntent.getActivity(context, -65535, notifiIntent, PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder builder;
            // From Android O a notification needs a channel; every call uses the same channel id,
            // so the same channel is reused.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final NotificationChannel channel = new NotificationChannel("t_smart_push_01", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                notifiManager.createNotificationChannel(channel);
                builder = new NotificationCompat.Builder(context, channel.getId());
            } else {
                // Before O there are no channels, so urgency is set through the builder's
                // priority; the priority API exists only from Jelly Bean.
                builder = new NotificationCompat.Builder(context);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    builder.setPriority(NotificationCompat.PRIORITY_MAX);
                }
            }
            builder.setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(SB_NotificationManager.getNotificationIcon())
                    .setTicker("Bill Letter 도착 ")
                    .setContentTitle("Bill Letter")
                    .setContentText("고객님의 소중한 정보보호를 위해 인증이 필요합니다.")
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                    .setContentIntent(pIntent);
            notifiManager.notify(-65535, builder.build());

            // The intent that was built for the intro page is retargeted to CertifyMDNService
            // through setComponent and then started as a service.
            ComponentName componentName = context.startService(notifiIntent.setComponent(new ComponentName(context.getPackageName(), com.skt.smartbill.network.session.service.CertifyMDNService.class.getName())));
            // Setting the flag after the service starts is what makes later calls skip the whole
            // block.
            SB_SharedPrefManager.getInstance(context).setSharedValueByString("SP_KEY_OF_SMS_YN", "Y");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Session state receives the context before any branch below queries SessionInfoManger.
        SessionManger.initContext(context);
        TBLog.d("test", "##########################################");
        TBLog.d("test", "##########################################");
        TBLog.d("test", "##########################################");


        TBLog.d("test", ">> SMSReceiver::onReceive");



        // "pdus" holds one byte array per SMS segment, so a long message arrives in several parts
        // that are decoded and concatenated in order.
        Bundle extras = intent.getExtras();
        Object[] messages = (Object[])extras.get("pdus");
        SmsMessage[] smsMessage = new SmsMessage[messages.length];

        for (int i=0; i < messages.length; i++) {
            smsMessage[i] = SmsMessage.createFromPdu((byte[])messages[i]);
        }

        StringBuilder sbBody = new StringBuilder();
        for (SmsMessage part : smsMessage) {
            sbBody.append(part.getMessageBody());
        }
        String strSMSMessage = sbBody.toString();
        LOG.debug("++ strSMSMessage:" + strSMSMessage);


        // Every occurrence of the greeting plus its trailing space is removed first, so "고맙습니다.
        // [SKT]..." becomes "[SKT]..." and passes the prefix test.
        strSMSMessage = strSMSMessage.replace("고맙습니다. ", "");
        // && binds tighter than ||, so each null check pairs with its own startsWith; SMS without
        // either prefix fall through and are ignored.
        if(strSMSMessage != null && strSMSMessage.startsWith("[SKT]") || strSMSMessage != null && strSMSMessage.startsWith("[SKB]")) {
            // Branch order matters: a body containing "재발행" goes to the reissue service even if it
            // also contains "청구액".
            LOG.debug("++ strSMSMessage.startsWith([SKT])");


            // 재발행
            if (strSMSMessage.indexOf("재발행") >= 0) {
                // Every branch repeats this gate: with an MDN key the service is started,
                // otherwise the verify notification is shown.
                if(SessionInfoManger.INSTANCE.existMDN_key()) {

                    LOG.debug("++ go to EbillReissueService");

                    Bundle bundle = new Bundle();
                    bundle.putString("reissue", strSMSMessage);
                    // The original broadcast intent is reused, so the service receives the raw
                    // "pdus" extra as well as the cleaned text under "reissue".
                    intent.putExtras(bundle);
                    context.startService(intent.setComponent(new ComponentName(context.getPackageName(), com.skt.smartbill.ebill.com.skt.smartbill.os.background.EbillReissueService.class.getName())));

                }else{
                    showVerifyNotification(context, "Bill Letter를 확인해 주세요");
                }
            }


            else if (strSMSMessage.indexOf("[SKT]Bill Letter 재발송") >= 0) {
                if(SessionInfoManger.INSTANCE.existMDN_key()) {

                    LOG.debug("++ go to EbillResendService");
                    LOG.debug("++ strSMSMessage.indexOf([SKT]Bill Letter 재발송)");

                    Bundle bundle = new Bundle();
                    bundle.putString("resend", strSMSMessage);
                    intent.putExtras(bundle);
                    // setComponent makes the intent explicit to EbillResendService, and the
                    // cleaned text travels under "resend".
                    context.startService(intent.setComponent(new ComponentName(context.getPackageName(), com.skt.smartbill.ebill.com.skt.smartbill.os.background.EbillResendService.class.getName())));

                }else{
                    showVerifyNotification(context, "Bill Letter를 확인해 주세요");
                }
            }
            else if (strSMSMessage.indexOf("청구액") >= 0 && (strSMSMessage.indexOf("인터넷") < 0 && strSMSMessage.indexOf("유선") < 0 && strSMSMessage.indexOf("IPTV") < 0 && strSMSMessage.indexOf("이동전화") < 0
                    && strSMSMessage.indexOf("기업솔루션") < 0 && strSMSMessage.indexOf("기업데이터") < 0 && strSMSMessage.indexOf("기타서비스") < 0
                    && strSMSMessage.indexOf("앱서비스") < 0 && strSMSMessage.indexOf("하드웨어") < 0)) {
                // Matches "청구액" only when none of the nine service words appear; for example,
                // "청구액" with "IPTV" skips this branch and lands in the wired branch further down.
                if(SessionInfoManger.INSTANCE.existMDN_key()) {

                    LOG.debug("++ go to EbillSendService");
                    LOG.debug("++ strSMSMessage.indexOf(Bill Letter가 발행되었습니다)");

                    Bundle bundle = new Bundle();
                    bundle.putString("sendmsg", strSMSMessage);
                    intent.putExtras(bundle);
                    context.startService(intent.setComponent(new ComponentName(context.getPackageName(), com.skt.smartbill.ebill.com.skt.smartbill.os.background.EbillSendService.class.getName())));

                }else{
                    showVerifyNotification(context, "Bill Letter를 확인해 주세요");
                }
            }
            else if (strSMSMessage.indexOf("원(Bill Letter에서 상세확인 가능)") >= 0) {
                // Reached only when no earlier test matched; it targets the same service with the
                // same "sendmsg" key as the branch above.
                if(SessionInfoManger.INSTANCE.existMDN_key()) {

                    LOG.debug("++ go to EbillSendService");

                    Bundle bundle = new Bundle();
                    bundle.putString("sendmsg", strSMSMessage);
                    intent.putExtras(bundle);
                    context.startService(intent.setComponent(new ComponentName(context.getPackageName(), com.skt.smartbill.ebill.com.skt.smartbill.os.background.EbillSendService.class.getName())));

                }else{
                    showVerifyNotification(context, "Bill Letter를 확인해 주세요");
                }
            }

            // 유선-인터넷, 유선-유선, 유선-IPTV, 유선-이동전화, 유선-기업솔루션, 유선-기업데이터
            else if (strSMSMessage.indexOf("청구액") >= 0 && (strSMSMessage.indexOf("인터넷") >= 0 ||strSMSMessage.indexOf("유선") >= 0 || strSMSMessage.indexOf("IPTV") >= 0
                    || strSMSMessage.indexOf("이동전화") >= 0 || strSMSMessage.indexOf("기업솔루션") >= 0 || strSMSMessage.indexOf("기업데이터") >= 0
                    || strSMSMessage.indexOf("기타서비스") >= 0 || strSMSMessage.indexOf("앱서비스") >= 0 || strSMSMessage.indexOf("하드웨어") >= 0)) {
                // This branch is the complement of the first "청구액" branch: "청구액" plus at least one
                // service word, with the text passed as "wiredmsg".
                if(SessionInfoManger.INSTANCE.existMDN_key()) {

                    LOG.debug("++ go to EbillWiredSendService");

                    Bundle bundle = new Bundle();
                    bundle.putString("wiredmsg", strSMSMessage);
                    intent.putExtras(bundle);
                    context.startService(intent.setComponent(new ComponentName(context.getPackageName(), EbillWiredSendService.class.getName())));
                }else{
                    showVerifyNotification(context, "Bill Letter를 확인해 주세요");
                }
            }

            // 미납 안내문
            else if (strSMSMessage.indexOf("미납안내문이 발행되었습니다") >= 0) {
                if(SessionInfoManger.INSTANCE.existMDN_key()) {
                    Bundle bundle = new Bundle();
                    // The unpaid-notice service reads its text under the same "wiredmsg" key used
                    // by the wired-bill branch.
                    bundle.putString("wiredmsg", strSMSMessage);
                    intent.putExtras(bundle);
                    context.startService(intent.setComponent(new ComponentName(context.getPackageName(), com.skt.smartbill.ebill.com.skt.smartbill.os.background.EbillNoPayInfoService.class.getName())));
                }else{
                    showVerifyNotification(context, "Bill Letter를 확인해 주세요");
                }
            }


            // application 설치 요청건
            else if (strSMSMessage.indexOf("[SKT]Bill Letter 어플을 설치해 주세요.") >= 0) {
                if(SessionInfoManger.INSTANCE.existMDN_key()) {
                    // No text is added here, so EbillAppGuideService sees only what the broadcast
                    // intent already carried.
                    context.startService(intent.setComponent(new ComponentName(context.getPackageName(), com.skt.smartbill.ebill.com.skt.smartbill.os.background.EbillAppGuideService.class.getName())));
                }else{
                    showVerifyNotification(context, "Bill Letter를 확인해 주세요");
                }
            }


            // 발행 Guide message 수신
            else if (strSMSMessage.indexOf("Bill Letter 도착예정. 어플 설치 후 수신 가능") >= 0) {
                if(SessionInfoManger.INSTANCE.existMDN_key()) {
                    LOG.debug("++ go to EbillSendGuideService");
                    // Like the install-request branch, this starts EbillSendGuideService with the
                    // unmodified broadcast intent.
                    context.startService(intent.setComponent(new ComponentName(context.getPackageName(), com.skt.smartbill.ebill.com.skt.smartbill.os.background.EbillSendGuideService.class.getName())));
                }else{
                    showVerifyNotification(context, "Bill Letter를 확인해 주세요");
                }
            }

        }
    }


}
