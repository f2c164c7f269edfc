/*
 * Runs as an activity with no layout. It takes a campaign key from the launching intent's "Key"
 * extra, asks the CBS library synchronously for that campaign's content, opens the returned URI
 * with ACTION_VIEW and finishes. On API 23 and later, onCreate first starts a chain of
 * runtime-permission requests: RECEIVE_SMS, then ACCESS_COARSE_LOCATION, then READ_PHONE_STATE.
 * Each step moves to the next only when the permission is already held or is granted in
 * onRequestPermissionsResult. After each permission result, the app object checks whether all
 * required permissions are held and, if so, sets up its receiver and options.
 */
package com.skt.smartbill.page;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.vallatia.lib.CBSAPIs;
import com.skt.smartbill.ebill.com.skt.smartbill.app.EbillApp;
import com.skt.smartbill.trace.CLOG;

import org.json.JSONObject;

/**
 * CBS 캠페인 키로 컨텐츠를 받아 여는 화면
 */
public class CBSpage extends Activity {

    private static final String TAG = CBSpage.class.toString();


    /**
     * Request codes passed to requestPermissions. onRequestPermissionsResult matches them to
     * decide which check runs next.
     */
    private final int MY_PERMISSION_REQUEST_SMS = 200;
    private final int MY_PERMISSION_REQUEST_LOCATION = 300;
    private final int MY_PERMISSION_READ_PHONE_STATE = 400;

    /**
     * First link of the chain. If RECEIVE_SMS is missing, it requests it and returns, leaving the
     * next step to onRequestPermissionsResult; if it is held, it moves straight to the location
     * check. The rationale branch only logs, and the request is made either way.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void checkPermission()
    {
        int returnValue = 0;

        returnValue = checkSelfPermission(Manifest.permission.RECEIVE_SMS);
        CLOG.debug(TAG, "CheckPermission : " +  returnValue);
        if(returnValue != PackageManager.PERMISSION_GRANTED)
        {

            if(shouldShowRequestPermissionRationale(Manifest.permission.RECEIVE_SMS))
            {
                CLOG.debug(TAG, "Receive/Read SMS");
            }
            requestPermissions(new String[] {Manifest.permission.RECEIVE_SMS}, MY_PERMISSION_REQUEST_SMS);
        }else
        {
            locationCheckPermission();
        }
    }

    /**
     * Second link, with the same shape. The only difference is that a rationale case also shows a
     * short toast before the request.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void locationCheckPermission()
    {

        int returnValue = 0;

        returnValue = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        CLOG.debug(TAG, "CheckPermission : " +  returnValue);
        if(returnValue != PackageManager.PERMISSION_GRANTED)
        {

            if(shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION))
            {
                CLOG.debug(TAG, "Access Coarse Location");
                Toast.makeText(this, "Access Coarse Location", Toast.LENGTH_SHORT).show();
            }

            requestPermissions(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSION_REQUEST_LOCATION);

        }else
        {
            phonstateCheckPermission();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        CLOG.debug(TAG, "Create main activity");
        super.onCreate(savedInstanceState);

        try
        {
            CLOG.debug(TAG, String.format("[Check permission] SDK=%d, Build=%d", Build.VERSION.SDK_INT,Build.VERSION_CODES.M));
            // The check methods call API 23 permission methods, so this guard keeps them from
            // running on older devices, which skip the chain entirely.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
            {
                // Exceptions from the permission chain are logged and swallowed, so the content
                // request below still runs.
                try
                {
                    checkPermission();
                }catch(Exception e)
                {
                    CLOG.error(TAG, e.getMessage());
                }

            }
        }catch (Exception e)
        {
            CLOG.error(TAG, e.getMessage());
        }


        // Intent에서 Key값을 받아온다
        String campaignKey = getIntent().getStringExtra("Key");

        if( campaignKey != null && !campaignKey.isEmpty())
        {
            // 싸이즈 SDK를 통해서, 서버에 캠페인KEY를 전달하고, 캠페인의 컨텐츠 정보를 받아온다(동기통신)
            CLOG.debug(TAG, "[REQ_CONTENT]" + campaignKey);
            String resultJson = CBSAPIs.requestContent(this, campaignKey);
            CLOG.debug(TAG, "[RES_CONTENT]" + resultJson);

            try
            {
                // A null or empty response skips JSON parsing and simply finishes.
                if( resultJson != null && !resultJson.isEmpty() )
                {
                    JSONObject
                            jsonObject = new JSONObject(resultJson);

                    // Only an ErrCode of exactly "SUCCESS" opens content. getString throws if
                    // ErrCode or Content is absent, and the catch turns that into a logged finish.
                    if( "SUCCESS".equals(jsonObject.getString("ErrCode")) )
                    {
                        String content = jsonObject.getString("Content");

                        // 응답받은 컨텐츠 URL을 웹브라우저로 열어준다.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(content));
                        // If no installed activity can handle the URI, startActivity throws
                        // ActivityNotFoundException, which the catch below logs before finishing.
                        startActivity(intent);

                        finish();
                    }
                    else
                    {
                        finish();
                    }
                }
                else
                {
                    finish();
                }
            }
            catch (Exception e)
            {
                CLOG.error(TAG, e.getMessage());
                finish();
            }
        }
        else
        {
            CLOG.debug(TAG, "campaignKey is null");
            finish();
        }
    }

    /**
     * This and the next two lifecycle overrides only log after calling the superclass.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        CLOG.debug(TAG, "onDestroy main activity");
    }

    @Override
    public void onResume()
    {
        super.onResume();

        CLOG.debug(TAG, "onResume main activity");
    }

    @Override
    public void onStart()
    {
        super.onStart();

        CLOG.debug(TAG, "onStart main activity");
    }




    /**
     * Continues the chain. An SMS grant triggers the location check and a location grant triggers
     * the phone-state check. A denial, or an empty result array from a cancelled dialog, stops the
     * chain at that step. Phone state is the last link, so its grant only logs.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case MY_PERMISSION_REQUEST_SMS: // SMS 관련 권한
                if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED)
                {
                    CLOG.debug(TAG, "SMS Permission granted..");
                    locationCheckPermission();
                }else
                    CLOG.debug(TAG, "SMS Permission always deny");
                break;
            case MY_PERMISSION_REQUEST_LOCATION: // Location 관련 권한
                if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED)
                {
                    CLOG.debug(TAG, "Location Permission granted..");
                    phonstateCheckPermission();
                }else
                    CLOG.debug(TAG, "Location Permission always deny");
                break;
            case MY_PERMISSION_READ_PHONE_STATE: // Phone State
                if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED)
                {
                    CLOG.debug(TAG, "Read Phone State Permission granted..");
                }else
                    CLOG.debug(TAG, "Read Phone State Permission always deny");
                break;
        }

        //모든 권한을 획득하면 리시버를 초기화하고 옵션을 설정한다.
        if( ! EbillApp.getInstance().checkAllPermission() ) {
            CLOG.debug(TAG, "필요한 권한을 모두 획득하지 못했습니다.");
        }
        else {
            // Reached only when the app object reports all required permissions as held; this
            // check runs after every result, granted or denied. Exceptions from receiver setup or
            // options are printed and not rethrown.
            try {
                EbillApp.getInstance().initReceiver();
                EbillApp.getInstance().setOption();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Last link of the chain. It requests READ_PHONE_STATE if missing. When every permission is
     * already held, nothing calls onRequestPermissionsResult, so the receiver setup there does not
     * run on this path.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void phonstateCheckPermission()
    {
        int returnValue = 0;

        CLOG.debug(TAG, "CheckPermission : " +  checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION));
        returnValue = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
        if(returnValue != PackageManager.PERMISSION_GRANTED)
        {
            if(shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE))
            {
                CLOG.debug(TAG, "Read Phone State");
                Toast.makeText(this, "Read Phone State", Toast.LENGTH_SHORT).show();
            }
            requestPermissions(new String[] {Manifest.permission.READ_PHONE_STATE}, MY_PERMISSION_READ_PHONE_STATE);
        }
    }
}
