/*
 * Turns incoming push payloads into Android status-bar notifications, with an optional downloaded
 * picture. The add* entry methods build the Intent a tap should fire. Several of them first split
 * a pipe-delimited contentText into intent extras and the text to display. Most hand off to an
 * addNotification overload, which wraps the Intent in a PendingIntent and starts a worker thread.
 * That thread fetches the image over HTTP and posts a NotificationCompat notification on a
 * high-importance channel. The instance counter notificationId supplies notification ids and
 * request codes, and the static notificationManager, set by the add methods, is read later by the
 * worker threads and showNotification.
 */
package com.skt.smartbill.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.skt.smartbill.R;
import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.ebill.com.skt.smartbill.util.TBLog;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.ui.Ebill_S0000_IntroPage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SB_NotificationManager {
    // 인스턴스 생성
    private static volatile SB_NotificationManager instance = null;

    /**
     * Assigned by addNotification and addCommonNotification before their worker threads start;
     * showNotification reads it without setting it, so a call that assigns it must come first.
     */
    private static NotificationManager notificationManager;
    /**
     * Legacy Notification prepared on the caller thread; below API 26 it is what gets posted if
     * building the compat notification throws.
     */
    private static Notification notification;
    /**
     * Builder used only by addCommonNotification's worker thread; the other paths build into local
     * variables.
     */
    private static NotificationCompat.Builder builder;

    /**
     * This field, bitmap and connection are used only by addCommonNotification's worker thread;
     * the other threads declare locals with the same names, which shadow them.
     */
    private static InputStream inputStream = null;
    private static Bitmap bitmap = null;
    private static HttpURLConnection connection = null;

    /**
     * Double-checked locking: the volatile field is read once into a local so the common
     * already-created path takes no lock, and the second null check inside the lock stops two
     * racing threads from each creating an instance.
     */
    public static SB_NotificationManager getInstance() {
        CLOG.info(">> getInstance()");
        SB_NotificationManager result = instance;
        if (result == null) {
            synchronized (SB_NotificationManager.class) {
                if (instance == null) {
                    instance = new SB_NotificationManager();
                }
                result = instance;
            }
        }
        return result;
    }

    /**
     * Only drops the shared reference; the next getInstance builds a fresh object whose
     * notificationId starts again at 1000.
     */
    public static void release() {
        CLOG.info(">> release()");
        if (instance != null) {
            instance = null;
        }
    }

    private final String pushChannelId = "t_smart_push_01";
    private final String pushChannelIdAlt = "t_smart_push_02";

    /**
     * Running id, starting at 1000, used both as the posted notification id and as the
     * PendingIntent request code. Distinct ids keep a new notification from replacing one still on
     * screen, and distinct request codes keep FLAG_UPDATE_CURRENT from overwriting the extras of
     * an earlier tap intent.
     */
    private int notificationId = 1000;

    /**
     * cancelAll removes every notification this app has posted, including those under the fixed id
     * 100.
     */
    public void cancelNotification(Context context) {
        CLOG.info(">> cancelNotification()");
        NotificationManager cancelManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        cancelManager.cancelAll();
    }

    /**
     * Tap opens the intro screen with a fixed ORG_ID; the text is shown as given and no image is
     * fetched.
     */
    public void addSKTNotification(Context context, String systemName, String tickerText,
                                   String contentTitle, String contentText) {
        CLOG.info(">> addSKTNotification()");
        Intent intent = new Intent(context, Ebill_S0000_IntroPage.class);
        // CLEAR_TOP: if the intro screen is already in the task, the activities above it are
        // finished and it receives this intent instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ORG_ID", "SKT");
        addNotification(context, intent, systemName, tickerText,
                contentTitle, contentText, "");
    }

    /**
     * Expects contentText as "actionId|OO|orgCode|text". For example, "A1|OO|X9|Hello" adds
     * ACTION_ID=A1, ORG_CODE=X9 and CLICK_TYPE=P, and displays "Hello". Any other shape is
     * displayed whole, pipes included, with only ORG_ID added.
     */
    public void addWEBNotification(Context context, String systemName, String tickerText,
                                   String contentTitle, String contentText, String org_ID) {
        CLOG.info(">> addSBPPNotification()");
        CLOG.info("++  org_ID:" + org_ID);
        Intent intent = new Intent(context, Ebill_S0000_IntroPage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ORG_ID", org_ID);
        // The pipe is escaped because split takes a regex, where a bare | means alternation.
        // String.split also drops trailing empty fields, so "A1|OO|X9|" yields three elements,
        // fails the length test and leaves the text unchanged. A null contentText throws
        // NullPointerException here.
        String[] msgSprit = contentText.split("\\|");
        if (msgSprit != null) {

            if (msgSprit != null && msgSprit.length > 3) {

                // The marker must equal "OO" exactly; fields after the fourth are ignored.
                if (msgSprit[1].equals("OO")) {

                    CLOG.info("++ msgSprit[0] : [%s]", msgSprit[0]);
                    CLOG.info("++ msgSprit[1] : [%s]", msgSprit[1]);
                    CLOG.info("++ msgSprit[2]  : [%s]", msgSprit[2]);
                    CLOG.info("++ msgSprit[3]  : [%s]", msgSprit[3]);
                    intent.putExtra("ACTION_ID", msgSprit[0]);
                    intent.putExtra("ORG_CODE", msgSprit[2]);
                    intent.putExtra("CLICK_TYPE", "P");
                    contentText = msgSprit[3];
                }
            }
        }
        addNotification(context, intent, systemName, tickerText,
                contentTitle, contentText, "");
    }


    /**
     * Same parsing as addWEBNotification, but the marker is the single "O". org_ID is only logged
     * and never put on the intent, so the intro screen gets no ORG_ID from this path.
     */
    public void addMainNotification(Context context, String systemName, String tickerText,
                                   String contentTitle, String contentText, String org_ID) {
        CLOG.info(">> addSBPPNotification()");
        CLOG.info("++  org_ID:" + org_ID);
        Intent intent = new Intent(context, Ebill_S0000_IntroPage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String[] msgSprit = contentText.split("\\|");
        if (msgSprit != null) {

            if (msgSprit != null && msgSprit.length > 3) {

                if (msgSprit[1].equals("O")) {

                    CLOG.info("++ msgSprit[0] : [%s]", msgSprit[0]);
                    CLOG.info("++ msgSprit[1] : [%s]", msgSprit[1]);
                    CLOG.info("++ msgSprit[2]  : [%s]", msgSprit[2]);
                    CLOG.info("++ msgSprit[3]  : [%s]", msgSprit[3]);
                    intent.putExtra("ACTION_ID", msgSprit[0]);
                    intent.putExtra("ORG_CODE", msgSprit[2]);
                    intent.putExtra("CLICK_TYPE", "P");
                    contentText = msgSprit[3];
                }
            }
        }
        addNotification(context, intent, systemName, tickerText,
                contentTitle, contentText, "");
    }

    /**
     * Parses "msgId|msgType|text|imageFile". The first character of msgType picks the extras. A,
     * E, C and O put msgId under BUNDLE_KEY_REQUEST_ID. Z puts the id and full type under the
     * notice keys. M or R put a deep-action id plus from_push. A fourth field becomes an image URL
     * under a fixed push-image path, so the notification can show a big picture.
     */
    public void addSBPPNotification(Context context, String systemName, String tickerText,
                                    String contentTitle, String contentText, String org_ID) {
        CLOG.info(">> addSBPPNotification()");
        CLOG.info("++  org_ID:" + org_ID);
        Intent intent = new Intent(context, Ebill_S0000_IntroPage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ORG_ID", org_ID);
        String imgUrl = "";
        String[] msgSprit = contentText.split("\\|");
        if (msgSprit != null) {

            CLOG.info("++ msgSprit[0] : [%s]", msgSprit[0]);

            // A plain message with no pipe, such as "Hello", is shown as is with no image and no
            // extra beyond ORG_ID.
            if (msgSprit.length == 1) {

                imgUrl = "";
                contentText = msgSprit[0];
            }
            /*
             * 메시지 형식: msgId|msgType|본문|이미지 파일명
             */
            else if (msgSprit != null && msgSprit.length > 2
                    && msgSprit[1].startsWith("A")) {

                if (msgSprit != null && msgSprit.length > 3) {
                    CLOG.info("++ msgSprit[3]  : [%s]", msgSprit[3]);
                    // The image URL is the fixed base path plus the fourth field. With exactly
                    // three fields imgUrl stays "", and addNotification skips the download.
                    imgUrl = "https://m.billing.example/m/data/app/push/"
                            + msgSprit[3];
                }
                CLOG.info("++ msgSprit[1] : [%s]", msgSprit[1]);
                CLOG.info("++ msgSprit[2]  : [%s]", msgSprit[2]);
                intent.putExtra("BUNDLE_KEY_REQUEST_ID", msgSprit[0]);
                contentText = msgSprit[2];

            } else if (msgSprit != null && msgSprit.length > 2
                    && msgSprit[1].startsWith("Z")) {
                if (msgSprit != null && msgSprit.length > 3) {
                    CLOG.info("++ msgSprit[3]  : [%s]", msgSprit[3]);
                    imgUrl = "https://m.billing.example/m/data/app/push/"
                            + msgSprit[3];
                }
                CLOG.info("++ msgSprit[1] : [%s]", msgSprit[1]);
                CLOG.info("++ msgSprit[2]  : [%s]", msgSprit[2]);
                intent.putExtra("BUNDLE_KEY_PUSH_NOTICE_ID", msgSprit[0]);
                intent.putExtra("BUNDLE_KEY_PUSH_NOTICE_TYPE", msgSprit[1]);
                contentText = msgSprit[2];
            } else if (msgSprit != null && msgSprit.length > 2
                    && msgSprit[1].startsWith("E")) {

                if (msgSprit != null && msgSprit.length > 3) {
                    CLOG.info("++ msgSprit[3]  : [%s]", msgSprit[3]);
                    imgUrl = "https://m.billing.example/m/data/app/push/"
                            + msgSprit[3];
                }
                CLOG.info("++ msgSprit[1] : [%s]", msgSprit[1]);
                CLOG.info("++ msgSprit[2]  : [%s]", msgSprit[2]);
                intent.putExtra("BUNDLE_KEY_REQUEST_ID", msgSprit[0]);
                contentText = msgSprit[2];
            } else if (msgSprit != null && msgSprit.length > 2
                    && msgSprit[1].startsWith("C")) {

                if (msgSprit != null && msgSprit.length > 3) {
                    CLOG.info("++ msgSprit[3]  : [%s]", msgSprit[3]);
                    imgUrl = "https://m.billing.example/m/data/app/push/"
                            + msgSprit[3];
                }
                CLOG.info("++ msgSprit[1] : [%s]", msgSprit[1]);
                CLOG.info("++ msgSprit[2]  : [%s]", msgSprit[2]);
                intent.putExtra("BUNDLE_KEY_REQUEST_ID", msgSprit[0]);
                contentText = msgSprit[2];

            } else if (msgSprit != null && msgSprit.length > 2
                    && (msgSprit[1].startsWith("M") || msgSprit[1].startsWith("R"))) {

                if (msgSprit != null && msgSprit.length > 3) {
                    CLOG.info("++ msgSprit[3]  : [%s]", msgSprit[3]);
                    imgUrl = "https://m.billing.example/m/data/app/push/"
                            + msgSprit[3];
                }

                CLOG.info("++ msgSprit[0] : [%s]", msgSprit[0]);
                CLOG.info("++ msgSprit[1] : [%s]", msgSprit[1]);
                CLOG.info("++ msgSprit[2]  : [%s]", msgSprit[2]);
                intent.putExtra("extra_deep_action_id", msgSprit[0]);
                intent.putExtra("extra_where_entered", "from_push");
                contentText = msgSprit[2];

            } else if (msgSprit != null && msgSprit.length > 2
                    && msgSprit[1].startsWith("O")) {

                if (msgSprit != null && msgSprit.length > 3) {
                    CLOG.info("++ msgSprit[3]  : [%s]", msgSprit[3]);
                    imgUrl = "https://m.billing.example/m/data/app/push/"
                            + msgSprit[3];
                }
                CLOG.info("++ msgSprit[1] : [%s]", msgSprit[1]);
                CLOG.info("++ msgSprit[2]  : [%s]", msgSprit[2]);
                intent.putExtra("BUNDLE_KEY_REQUEST_ID", msgSprit[0]);
                contentText = msgSprit[2];

            }
        }
        // imgUrl is non-empty only when a message of four or more fields matched one of the type
        // branches.
        addNotification(context, intent, systemName, tickerText,
                contentTitle, contentText, imgUrl);
    }

    /**
     * systemName is handed to getSystemService and the result is cast, so callers must pass the
     * notification service name. The tap intent is launched as an activity. The method returns at
     * once: the notification appears later from the worker thread, posted under the same number
     * used as the request code.
     */
    public void addNotification(Context context, Intent intent,
                                String systemName, String tickerText, String contentTitle,
                                String contentText, String imgUrl) {
        CLOG.info(">> addNotification()");
        CLOG.info("++systemName: " + systemName);
        CLOG.info("++tickerText: " + tickerText);
        CLOG.info("++contentTitle: " + contentTitle);
        CLOG.info("++contentText: " + contentText);
        CLOG.debug("***PUSH IMG DOWNLOAD !" + imgUrl);
        CLOG.info("++imgURL: " + imgUrl);
        notificationManager = (NotificationManager) context
                .getSystemService(systemName);
        // 전달할 notification 객체 생성
        notification = new Notification(
                R.drawable.ic_stat_notify_msg, tickerText, System.currentTimeMillis());

        // 더해 줄 옵션 - 기본 설정 값 사용
        notification.defaults = notification.defaults
                | Notification.DEFAULT_SOUND;

        // Assigned rather than OR'd, so auto-cancel is the only flag the fallback Notification
        // carries.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // Post-increment: the first call uses 1000 and leaves the counter at 1001, so this
        // notification's id and request code differ from the next one's.
        int requestCode = notificationId++;
        new Date();
        new SimpleDateFormat("a h:mm");

        CLOG.debug("contentTitle.length():" + contentTitle.length());

        // FLAG_IMMUTABLE must be stated on API 31 and later. FLAG_UPDATE_CURRENT replaces the
        // extras of an existing PendingIntent with the same request code and matching intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notification.contentIntent = contentIntent;

        // The image download is network I/O, which Android rejects on the main thread, so fetching
        // and posting both happen here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                InputStream inputStream;
                Bitmap bitmap = null;
                NotificationCompat.Builder builder;
                try {
                    // A null or empty URL skips the download, and the text-only layout is used.
                    if (imgUrl != null && !imgUrl.equals("")) {
                        connection = (HttpURLConnection) new URL(imgUrl)
                                .openConnection();
                        connection.setConnectTimeout(SB_Const.NETWORK_TIME_OUT);
                        connection.setReadTimeout(SB_Const.NETWORK_TIME_OUT);
                        connection.setUseCaches(false);
                        connection.connect();
                        int responseCode = connection.getResponseCode();
                        // A non-200 response is logged and leaves bitmap null; the notification is
                        // still posted without a picture.
                        if (responseCode != HttpURLConnection.HTTP_OK) {
                            String responseMessage = connection
                                    .getResponseMessage();
                            CLOG.warning("Http Response error:%d (%s)",
                                    responseCode, responseMessage);
                            CLOG.debug("***PUSH IMG DOWNLOAD FAIL!");
                        } else {
                            inputStream = connection.getInputStream();
                            // decodeStream returns null when the body is not a decodable image,
                            // which also leads to the text-only layout.
                            bitmap = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                            CLOG.debug("***PUSH IMG DOWNLOAD OK!");
                        }
                    }
                    // From API 26 a notification must name a channel. Re-creating a channel with
                    // an existing id does not change its importance, so repeating this on every
                    // post is harmless.
                    if (Build.VERSION.SDK_INT >= 26) {
                        String appName = context.getString(R.string.app_name);
                        NotificationChannel notificationChannel = new NotificationChannel(pushChannelId, appName, NotificationManager.IMPORTANCE_HIGH);
                        notificationManager.createNotificationChannel(notificationChannel);

                        builder = new NotificationCompat.Builder(context, notificationChannel.getId());
                    } else {
                        builder = new NotificationCompat.Builder(context);

                        // Below API 26 there are no channels, and priority MAX is what lets the
                        // notification pop up as heads-up.
                        if (Build.VERSION.SDK_INT >= 16) {
                            builder.setPriority(Notification.PRIORITY_MAX);
                        }
                    }

                    builder.setSmallIcon(SB_NotificationManager.getNotificationIcon());
                    builder.setAutoCancel(true);

                    // With a picture, the expanded view shows it under the title, with contentText
                    // as the summary line.
                    if (bitmap != null && Build.VERSION.SDK_INT >= 16) {
                        builder.setContentText(contentText);
                        builder.setContentTitle(contentTitle);
                        builder.setWhen(System.currentTimeMillis());

                        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                        bigPictureStyle.setBigContentTitle(contentTitle);
                        bigPictureStyle.setSummaryText(contentText);
                        bigPictureStyle.bigPicture(bitmap);
                        builder.setStyle(bigPictureStyle);
                        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_large));
                        builder.setVisibility(Notification.VISIBILITY_PUBLIC);

                    } else {

                        builder.setContentText(contentText);
                        builder.setContentTitle(contentTitle);
                        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_large));
                        builder.setWhen(System.currentTimeMillis());
                        builder.setVisibility(Notification.VISIBILITY_PUBLIC);

                    }
                    builder.setContentIntent(contentIntent);

                    notificationManager.notify(requestCode, builder.build());
                    bitmap = null;
                } catch (Exception e) {
                    CLOG.debug("***PUSH IMG DOWNLOAD FAIL!" + e.toString());
                    CLOG.debug(e.getMessage());
                    if (Build.VERSION.SDK_INT >= 26) {
                        showNotification(context, false, contentTitle, contentText, contentIntent, null);
                    } else {
                        notificationManager.notify(requestCode, notification);
                    }
                } finally {
                    // Runs on success and failure alike, so the HTTP connection is released even
                    // when decoding or posting threw.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }


    /**
     * 알림서비스 추가
     */
    public void addNewNotification(Context context, String noticeType, String noticeId) {
        CLOG.info(">> addNewNotification()" + noticeId+noticeType);

        // TextUtils.isEmpty treats null as empty, so a null or "" for either argument returns
        // without posting.
        if (TextUtils.isEmpty(noticeType) || TextUtils.isEmpty(noticeId)) {
            return;
        }

        String[] msgArr = noticeType.split("\\|");
        if (msgArr == null || msgArr.length == 0) {
            return;
        }

        if (noticeId.equals("rt_message")) {
            // A single-field message has no URL to open, so nothing is posted.
            if (msgArr.length > 1) {
                String url = msgArr[1];
                // The image field is optional; null makes the worker skip the download.
                String imgUrl = msgArr.length > 2 ? msgArr[2] : null;
                getInstance().addNotification(context, false, url, "", "", msgArr[0], imgUrl, null);
            }

        } else if (noticeId.equals("ele_receipt")) {


        }

    }

    /**
     * Api L이상은 아이콘을 하얀색에 배경이 투명한 이미지를 사용 할 것.
     */
    public static int getNotificationIcon() {
        // From Lollipop (API 21) the status bar draws the small icon as a white silhouette using
        // only its alpha channel, so a mono transparent icon is needed there; older versions get
        // the coloured one.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.icon_mono : R.drawable.ic_stat_notify_msg;
    }

    /**
     * A true qNotificationIdFix uses the fixed id 100 for both the notification and the request
     * code, so each new post replaces the previous one. Otherwise the current counter is used, and
     * showNotification advances it after posting. A null intent makes a tap open systemName as a
     * URI; a non-null intent is sent as a broadcast.
     */
    public void addNotification(Context context, boolean qNotificationIdFix,
                                String systemName, String tickerText, String contentTitle,
                                String contentText, String imgUrl, Intent intent) {
        CLOG.info(">> addNotification() url :" + systemName);
        CLOG.info(">> addNotification() contentText :" + contentText);
        CLOG.info(">> addNotification() imgURL :" + imgUrl);

        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // 전달할 notification 객체 생성
        notification = new Notification(
                R.drawable.ic_stat_notify_msg, tickerText, System.currentTimeMillis());

        // 더해 줄 옵션 - 기본 설정 값 사용
        notification.defaults = notification.defaults
                | Notification.DEFAULT_SOUND;

        notification.flags = Notification.FLAG_AUTO_CANCEL;

        notification.contentView = new RemoteViews(context.getPackageName(),
                R.layout.page_sb_notification);

        notification.contentView.setImageViewResource(
                R.id.SB_NOTI_IV_ICON, R.drawable.ic_notification_large);

        // Read without incrementing. For example, a counter of 1005 gives request code 1005, and
        // showNotification later posts id 1005 and moves the counter to 1006.
        final int requestCode = qNotificationIdFix ? 100 : notificationId;

        PendingIntent contentIntent = null;
        if (intent == null) {
            Intent viewIntent = new Intent(
                    "android.intent.action.VIEW");

            // Uri.parse does no validation; a string no activity can handle only fails when the
            // notification is tapped.
            viewIntent.setData(Uri
                    .parse(systemName));

            contentIntent = PendingIntent.getActivity(context,
                    requestCode, viewIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            // getBroadcast means a supplied intent must target a BroadcastReceiver; an activity
            // intent passed here would not open that activity.
            contentIntent = PendingIntent.getBroadcast(context,
                    requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        notification.contentIntent = contentIntent;

        // contentIntent is assigned in two branches, so it is not effectively final and cannot be
        // captured by the anonymous Runnable; this final copy can.
        final PendingIntent finalContentIntent = contentIntent;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap mBitmap = null;
                HttpURLConnection mConn = null;
                InputStream inputStream;
                try {
                    if (imgUrl != null && !imgUrl.equals("")) {
                        mConn = (HttpURLConnection) new URL(imgUrl)
                                .openConnection();
                        mConn.setConnectTimeout(SB_Const.NETWORK_TIME_OUT);
                        mConn.setReadTimeout(SB_Const.NETWORK_TIME_OUT);
                        mConn.setUseCaches(false);
                        mConn.connect();
                        if (mConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            CLOG.info(">> Noti image down res code = " + mConn.getResponseMessage());
                        } else {
                            inputStream = mConn.getInputStream();
                            mBitmap = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                        }
                    }
                } catch (Exception e) {
                    // The failure is only logged: mBitmap stays null and the finally block still
                    // posts a text-only notification.
                    CLOG.error(">> Exception = " + e.toString());

                } finally {
                    if (mConn != null) {
                        mConn.disconnect();
                    }
                    // 이미지 수신 실패 시에도 알림은 표시한다
                    showNotification(context, qNotificationIdFix, contentTitle, contentText, finalContentIntent, mBitmap);
                }
            }
        }).start();

    }

    /**
     * Builds and posts a notification, with the picture when mBitmap is non-null. It uses the
     * static notificationManager, so it relies on a caller having set it first. Any exception is
     * logged and the notification is dropped.
     */
    private void showNotification(Context context, boolean qNotificationIdFix, String contentTitle, String contentText, PendingIntent contentIntent, Bitmap mBitmap) {
        NotificationCompat.Builder builder;
        try {

            if (Build.VERSION.SDK_INT >= 26) {
                String appName = context.getString(R.string.app_name);
                NotificationChannel notificationChannel = new NotificationChannel(pushChannelId, appName, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);

                builder = new NotificationCompat.Builder(context, notificationChannel.getId());
            } else {
                builder = new NotificationCompat.Builder(context);

                if (Build.VERSION.SDK_INT >= 16) {
                    builder.setPriority(Notification.PRIORITY_MAX);
                }
            }

            builder.setSmallIcon(SB_NotificationManager.getNotificationIcon());
            builder.setAutoCancel(true);

            // A missing bitmap, or an API level below 16 where BigPictureStyle is unavailable,
            // gives the plain title-and-text layout.
            if (mBitmap == null || Build.VERSION.SDK_INT < 16) {

                builder.setContentText(contentText);
                builder.setContentTitle(contentTitle);
                builder.setSmallIcon(SB_NotificationManager.getNotificationIcon());
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_large));
                builder.setWhen(System.currentTimeMillis());

            } else {

                builder.setContentText(contentText);
                builder.setContentTitle(contentTitle);
                builder.setSmallIcon(SB_NotificationManager.getNotificationIcon());
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_large));
                builder.setWhen(System.currentTimeMillis());

                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.setBigContentTitle(contentTitle);
                bigPictureStyle.setSummaryText(contentText);
                // bigLargeIcon sets the large icon used while the notification is expanded, in
                // place of the one set on the builder.
                bigPictureStyle.bigLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_large));
                bigPictureStyle.bigPicture(mBitmap);
                builder.setStyle(bigPictureStyle);
                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            }
            builder.setContentIntent(contentIntent);

            // With a counter of 1003 the notification is posted as 1003 and the counter becomes
            // 1004. The fixed case always posts under 100, replacing any earlier fixed
            // notification.
            if (!qNotificationIdFix) {
                notificationManager.notify(notificationId, builder.build());
                notificationId++;
            } else {
                notificationManager.notify(100, builder.build());
            }

        } catch (Exception e) {
            CLOG.error(">> Exception = " + e.toString());

        }
    }

    /**
     * A tap opens jsonLink through a VIEW intent as an activity, and an optional picture is
     * downloaded on a worker thread. Unlike addNotification, the worker keeps its connection,
     * stream, bitmap and builder in the static fields. It posts under notificationId as read at
     * posting time and advances the counter in finally, whether or not posting succeeded.
     */
    public void addCommonNotification(Context context, String jsonLink, String tickerText, String contentTitle,
                                      String contentText, String imgURL) {

        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent("android.intent.action.VIEW");

        intent.setData(Uri.parse(jsonLink));

        // 전달할 notification 객체 생성
        notification = new Notification(
                R.drawable.ic_stat_notify_msg, tickerText, System.currentTimeMillis());

        // 더해 줄 옵션 - 기본 설정 값 사용
        notification.defaults = notification.defaults
                | Notification.DEFAULT_SOUND;

        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Read without incrementing; the worker's finally block advances the counter once the
        // notification has been handled.
        final int requestCode = notificationId;
        new Date();
        new SimpleDateFormat("a h:mm");


        notification.contentView = new RemoteViews(context.getPackageName(),
                R.layout.page_sb_notification);


        notification.contentView.setImageViewResource(
                R.id.SB_NOTI_IV_ICON, R.drawable.ic_notification_large);

        PendingIntent contentIntent = PendingIntent.getActivity(context,
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        notification.contentIntent = contentIntent;


        new Thread(new Runnable() {
            @Override
            public void run() {


                try {
                    if (imgURL != null && !imgURL.equals("")) {


                        // The static connection is what finally disconnects, so it must be
                        // assigned here rather than declared locally.
                        connection = (HttpURLConnection) new URL(imgURL)
                                .openConnection();
                        connection.setConnectTimeout(SB_Const.NETWORK_TIME_OUT);
                        connection.setReadTimeout(SB_Const.NETWORK_TIME_OUT);
                        connection.setUseCaches(false);
                        connection.connect();
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            inputStream = connection.getInputStream();
                            bitmap = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                        } else {
                            connection.getResponseMessage();
                        }
                    }
                    if (Build.VERSION.SDK_INT >= 26) {
                        String appName = context.getString(R.string.app_name);
                        NotificationChannel notificationChannel = new NotificationChannel(pushChannelId, appName, NotificationManager.IMPORTANCE_HIGH);
                        notificationManager.createNotificationChannel(notificationChannel);

                        builder = new NotificationCompat.Builder(context, notificationChannel.getId());
                    } else {
                        builder = new NotificationCompat.Builder(context);

                        if (Build.VERSION.SDK_INT >= 16) {
                            builder.setPriority(Notification.PRIORITY_MAX);
                        }
                    }
                    builder.setSmallIcon(SB_NotificationManager.getNotificationIcon());
                    builder.setAutoCancel(true);
                    // The static bitmap is checked, so only a successful download in this call
                    // shows a picture, because a successful post resets it to null afterwards.
                    if (bitmap != null && Build.VERSION.SDK_INT >= 16) {

                        builder.setContentText(contentText);
                        builder.setContentTitle(contentTitle);

                        builder.setSmallIcon(SB_NotificationManager.getNotificationIcon());
                        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_large));
                        builder.setWhen(System.currentTimeMillis());

                        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                        bigPictureStyle.setBigContentTitle(contentTitle);
                        bigPictureStyle.setSummaryText(contentText);
                        bigPictureStyle.bigLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_large));
                        bigPictureStyle.bigPicture(bitmap);
                        builder.setStyle(bigPictureStyle);
                        builder.setVisibility(Notification.VISIBILITY_PUBLIC);

                    } else {

                        builder.setContentText(contentText);
                        builder.setContentTitle(contentTitle);
                        builder.setSmallIcon(SB_NotificationManager.getNotificationIcon());
                        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_large));
                        builder.setWhen(System.currentTimeMillis());

                    }

                    builder.setContentIntent(contentIntent);
                    notificationManager.notify(notificationId, builder.build());
                    // The static bitmap outlives this call; resetting it keeps a later call whose
                    // download fails from showing this picture.
                    bitmap = null;

                } catch (Exception e) {
                    CLOG.error(">> Exception = " + e.toString());
                    // On API 26+ the fallback goes through showNotification, which already
                    // increments the counter, and finally increments it again. For example, 1007
                    // becomes 1009.
                    if (Build.VERSION.SDK_INT >= 26) {
                        showNotification(context, false, contentTitle, contentText, contentIntent, null);
                    } else {
                        notificationManager.notify(notificationId, notification);
                    }
                } finally {
                    // Advances the id even after a failure, so the next notification never reuses
                    // this one's number.
                    notificationId++;

                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();

    }

    /**
     * 이벤트 알림 추가
     */
    public void addEventNotification(Context context, String systemName, String tickerText,
                                     String contentTitle, String contentText, String pageDetailNo, String imgUrl) {
        // Opens a deep-link page through the app's own scheme, carrying PageDetailNo as an extra.
        // It is routed through addNotification, so systemName must be the notification service
        // name, and imgUrl may add a picture.
        CLOG.info(">> addEventNotification()");
        Intent intent = new Intent(
                "android.intent.action.VIEW");
        // The activity that handles the deep link must declare both categories in its intent
        // filter, or the tap resolves to nothing.
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse("com.skt.smartbill://page?pageInfo=15"));
        intent.putExtra("PageDetailNo", pageDetailNo);
        addNotification(context, intent, systemName, tickerText,
                contentTitle, contentText, imgUrl);
    }


    /**
     * Posts on the caller thread with no image and a fixed title. For onepass "payment" or
     * "offering", a tap opens the intro screen carrying PUSH_CALL. Any other value is parsed as a
     * URI and opened through a VIEW intent.
     */
    public void addTBNotification(Context context, String b_contentText, String onepass) {
        TBLog.i("test", "addTBNotification called , onepass=" + onepass);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            String appName = context.getString(R.string.app_name);
            NotificationChannel notificationChannel = new NotificationChannel(pushChannelId, appName, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(notificationChannel);

            builder = new NotificationCompat.Builder(context, notificationChannel.getId());
        } else {
            builder = new NotificationCompat.Builder(context);

            if (Build.VERSION.SDK_INT >= 16) {
                builder.setPriority(Notification.PRIORITY_MAX);
            }
        }
        builder.setSmallIcon(SB_NotificationManager.getNotificationIcon())
                .setContentTitle("Bill Letter")
                .setContentText(b_contentText)
                .setAutoCancel(true);

        if ("payment".equals(onepass) || "offering".equals(onepass)) {
            Intent intent = new Intent(context, Ebill_S0000_IntroPage.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("PUSH_CALL", onepass);
            final PendingIntent contentIntent;

            // addParentStack adds the intro screen's parent activities declared in the manifest,
            // so Back from it leads up the app rather than out of it.
            TaskStackBuilder backStackBuilder = TaskStackBuilder.create(context);
            backStackBuilder.addParentStack(Ebill_S0000_IntroPage.class);
            backStackBuilder.addNextIntent(intent);
            // The counter is used as the request code before it is advanced below, so the request
            // code equals this notification's id.
            contentIntent = backStackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(contentIntent);

        } else {
            // Request code 0 is shared by every URI-type tap, but intent matching compares the
            // data URI, so different onepass URIs still produce separate PendingIntents.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent("android.intent.action.VIEW", Uri.parse(onepass)), 1 | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pendingIntent);
        }

        NotificationManager notificationManager = (NotificationManager) context

                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Posted under the current counter, for example 1010, which then moves to 1011 so the next
        // notification gets a new id.
        notificationManager.notify(notificationId, builder.build());

        notificationId++;
    }
}
