/*
 * Drives runtime permission requests for an activity and relays the results back to it. The
 * constructor requires a Context that is an Activity and also implements PermissionResultCallback.
 * checkAllPermission and checkTelPermission first make sure the explanation popup has been shown
 * once, which a shared-preference flag records. They then pass the missing permissions to
 * check_permission, which asks the system for those not yet granted. The activity must forward its
 * permission result to onRequestPermissionsResult, which sorts the answers into granted,
 * denied-but-askable and never-ask-again and calls the matching callback. For the necessary code
 * it instead shows a popup whose buttons exit the app or open the app's settings. permissionList,
 * pendingPermissions and requestCode carry the last request's state until its result arrives.
 */
package com.skt.smartbill.utillity.permissionutil;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.skt.smartbill.common.SB_Const;
import com.skt.smartbill.page.Page;
import com.skt.smartbill.page.popup.BasePopupLayout;
import com.skt.smartbill.page.popup.SB_ButtonPopup;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_SharedPrefManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PermissionUtils {
    Context context;
    Activity activity;

    /**
     * Holds the list from the last check_permission call. Its size is compared with the denied
     * list to tell a full denial from a partial one.
     */
    ArrayList<String> permissionList = new ArrayList<>();
    /**
     * Holds the permissions actually sent to the system, which are those not granted at request
     * time. The result handler only examines these.
     */
    ArrayList<String> pendingPermissions = new ArrayList<>();
    String text = "";
    int requestCode;
    PermissionResultCallback callback;
    /**
     * True while an explanation popup is open. checkAllPermission returns early while it is set,
     * and any popup button clears it.
     */
    boolean showingPopup = false;
    SB_ButtonPopup popup = null;
    /**
     * NECESSARY and NOTNECESSARY are both the request codes sent to the system and the cases
     * matched in onRequestPermissionsResult.
     */
    public final static int NECESSARY = 0;
    public final static int NOTNECESSARY = 1;
    public final static int DETAIL_SETTING = 10000;


    /**
     * Throws ClassCastException unless context is an Activity that also implements
     * PermissionResultCallback.
     */
    public PermissionUtils(Context context) {
        this.context = context;
        this.activity = (Activity) context;
        this.callback = (PermissionResultCallback) context;
    }

/**
 * Check the API Level & Permission
 */
    public void check_permission(ArrayList<String> permissions, int request_code) {
        permissionList = permissions;
        this.text = text;
        requestCode = request_code;

        // Below API 23, permissions are granted at install time, so the callback reports success
        // immediately.
        if (Build.VERSION.SDK_INT >= 23) {
            // When nothing is missing, success is reported here. Otherwise no callback fires now,
            // and the outcome arrives later through onRequestPermissionsResult.
            if (requestMissingPermissions(permissions, request_code)) {
                callback.PermissionGranted(request_code);
                Log.i("all permissions", "granted");
                Log.i("proceed", "to callback");
            }
        } else {
            callback.PermissionGranted(request_code);
            Log.i("all permissions", "granted");
            Log.i("proceed", "to callback");
        }
    }

    /**
     * permission result를 받기 위해 permission array에 접근
     *
     * @param permissions
     * @param requestCode
     * @return
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean requestMissingPermissions(ArrayList<String> permissions, int requestCode) {
        // An empty list returns true, so the caller reports PermissionGranted. For example,
        // checkAllPermission with storage already granted passes an empty list and gets
        // PermissionGranted(NOTNECESSARY).
        if (permissions.size() > 0) {
            // Replaced on each call, so a second request made before the first result arrives
            // overwrites the state the result handler reads.
            pendingPermissions = new ArrayList();
            for (int i = 0; i < permissions.size(); i++) {

                if (ContextCompat.checkSelfPermission(activity, permissions.get(i)) != PackageManager.PERMISSION_GRANTED) {
                    Log.e("perm_debug", "checkAndRequestPermissions permission add");
                    pendingPermissions.add(permissions.get(i));
                }
            }

            if (!pendingPermissions.isEmpty()) {
                ActivityCompat.requestPermissions(activity, pendingPermissions.toArray(new String[pendingPermissions.size()]), requestCode);
                return false;
            }
        }
        return true;
    }

    /**
     * permission result callback
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any other request code is ignored, and no callback fires.
        switch (requestCode) {
            case NECESSARY:
            case NOTNECESSARY:
                // Android delivers empty result arrays when the request is interrupted, and that
                // case is reported as a denial.
                if (grantResults.length > 0) {
                    Map<String, Integer> perms = new HashMap<>();

                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }

                    final ArrayList<String> pending_permissions = new ArrayList<>();
                    for (int i = 0; i < pendingPermissions.size(); i++) {

                        CLOG.debug(">> " + i + "]" + pendingPermissions.get(i) + " = " + perms.get(pendingPermissions.get(i)));

                        // A pending permission missing from the result is skipped, so it counts as
                        // neither granted nor denied.
                        if (perms.get(pendingPermissions.get(i)) == null) {
                            continue;
                        } else if (perms.get(pendingPermissions.get(i)) != PackageManager.PERMISSION_GRANTED) {
                            // A denial where no rationale should be shown is treated as "never ask
                            // again". NeverAskAgain fires and the loop stops without checking the
                            // rest.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, pendingPermissions.get(i))) {

                                pending_permissions.add(pendingPermissions.get(i));

                            } else {
                                callback.NeverAskAgain(this.requestCode);
                                return;
                            }
                        }
                    }

                    // Example: a NOTNECESSARY request for only WRITE_EXTERNAL_STORAGE that is
                    // denied gives sizes 1 and 1, so PermissionDenied fires. If two permissions
                    // were requested and one was denied, PartialPermissionGranted fires instead.
                    if (pending_permissions.size() > 0) {
                        if( requestCode == NECESSARY) {    // 필수 권한 메시지 처리 한다.
                            showAppTelPermissionDesc();
                        } else {	// 선택 권한은 resultCallback 으로 결과만 넘긴다.
                            if (permissionList.size() == pending_permissions.size()) {
                                callback.PermissionDenied(this.requestCode);
                            } else {
                                // The list passed here holds the permissions that were still
                                // denied but can be asked for again.
                                callback.PartialPermissionGranted(this.requestCode, pending_permissions);
                            }
                        }

                    } else {
                        Log.i("all", "permissions granted");
                        Log.i("proceed", "to next step");
                        callback.PermissionGranted(this.requestCode);
                    }
                } else {
                    callback.PermissionDenied(this.requestCode);
                }
                break;
        }
    }

    public void checkAllPermission() {
        // This local list shadows the field, and check_permission then stores it into the field.
        ArrayList<String> permissionList = new ArrayList<>();
        permissionList.clear();

        if(showingPopup) {
            return;
        }

        // On the first run this only shows the explanation popup. The popup listener calls
        // checkAllPermission again once a button is pressed, and by then the flag is "Y".
        if(!iskAppAllPermissionDescShowBefore()) {
            showAppAllPermissionDesc();
            return;
        }

        // Phone state is requested alone under NECESSARY. Storage is checked only after phone
        // state is granted, and check_permission is still called with an empty list, which reports
        // PermissionGranted.
        if(ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(android.Manifest.permission.READ_PHONE_STATE);
            check_permission(permissionList, NECESSARY);
        } else {

            if(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            check_permission(permissionList, NOTNECESSARY);

        }
    }

    public void checkTelPermission() {
        ArrayList<String> permissionList = new ArrayList<>();
        if(!iskAppAllPermissionDescShowBefore()) {
            showAppAllPermissionDesc();
            return;
        }

        // When the permission is already granted, or on API levels below 23, this method fires no
        // callback at all.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(android.Manifest.permission.READ_PHONE_STATE);
                check_permission(permissionList, NECESSARY);
            }
        }
    }

    public boolean iskAppAllPermissionDescShowBefore() {
        // The flag defaults to "N" when it has never been stored.
        String permissionPopup = SB_SharedPrefManager.getInstance(context).getSharedValueByString("SP_KEY_OF_PERMISSION_POPUP", "N");
        CLOG.debug(">> permissionPopup = " + permissionPopup);
        if (permissionPopup.equals("Y")) {
            return true;
        }
        return false;
    }

    public boolean isShowingPermissionPopup() {
        return showingPopup;
    }

    public void showAppAllPermissionDesc() {
        // The flag is stored before the popup appears, so the explanation is shown only once even
        // if the app closes while it is open.
        SB_SharedPrefManager.getInstance(context).setSharedValueByString("SP_KEY_OF_PERMISSION_POPUP", "Y");
        popup = new SB_ButtonPopup(context, popupListener, SB_Const.POPUP_ALLPERMISSION_CHECK);
        popup.setCancelable(false);
        popup.show();
        showingPopup = true;
    }

    public void showAppTelPermissionDesc() {
        SB_SharedPrefManager.getInstance(context).setSharedValueByString("SP_KEY_OF_PERMISSION_POPUP", "Y");
        // Uses the same preference flag as the all-permission popup, and its buttons are handled
        // in the same listener.
        popup = new SB_ButtonPopup(context, popupListener, SB_Const.POPUP_TEL_PERMISSION_INFO);
        popup.setCancelable(false);
        popup.show();
        showingPopup = true;
    }

    private BasePopupLayout.OnPopupListener popupListener = new BasePopupLayout.OnPopupListener() {
        @Override public void onEventFromPopup(String sButton, int nTag) {
            CLOG.debug(">> onEventFromPopup()");
            CLOG.debug("++ message : [%s]", sButton);
            CLOG.debug("++ nTag : [%s]", nTag);
            // Cleared before branching so that the checkAllPermission call below is not blocked by
            // the flag.
            showingPopup = false;
            switch (nTag) {
                case SB_Const.POPUP_ALLPERMISSION_CHECK:
                    checkAllPermission();
                    break;
                case SB_Const.POPUP_TEL_PERMISSION_INFO:
                    // "POPUP_BUTTON_9" exits the app. "POPUP_BUTTON_10" opens this package's
                    // details settings screen and then exits. Any other button just dismisses the
                    // popup.
                    if(sButton.equals("POPUP_BUTTON_9")) {
                        if(activity instanceof Page){
                            ((Page) activity).exitApp();
                        }
                    } else if(sButton.equals("POPUP_BUTTON_10")) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        if(activity instanceof Page){
                            ((Page) activity).exitApp();
                        }
                        Page.permissionPopupYN = false;
                    }
                    break;
            }
            // Dismisses the most recently shown popup, because the field is overwritten each time
            // a popup is shown.
            popup.dismiss();
        }
    };

    /**
     * Directly sets the flag that checkAllPermission consults before it does anything.
     */
    public void setPopupShowingFlag(boolean b) {
        this.showingPopup = b;
    }
}
