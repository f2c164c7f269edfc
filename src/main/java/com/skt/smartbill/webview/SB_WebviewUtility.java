/*
 * Dispatches a location string, such as a link from a web view, to a native action by substring
 * match. A mailto: location opens an email chooser, and move: with cs opens CustomerCenterPage. A
 * tel: location opens the dialer or places a call, and sendeventtoapp:http opens the link in an
 * external viewer. The result tells the caller whether the location was consumed. Unmatched
 * locations return false, and any exception is logged and counted as handled.
 */
package com.skt.smartbill.webview;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.skt.smartbill.network.SB_NetworkManager;
import com.skt.smartbill.page.CustomerCenterPage;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.SB_Util;

public class SB_WebviewUtility {

    /**
     * Branches are tested in order with contains, so a location holding several markers takes the
     * first branch that matches.
     */
    public boolean excuteMessage(Context context, String strLocation) {

        boolean is_handeled = false;
        CLOG.info(">> excuteMessage()");

        try{
            //메일 보내기로 연결해줌.
            if( strLocation.contains("mailto:") ){
                String[] recipients = {strLocation.substring(7,strLocation.length())};

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, "subject");
                intent.setType("text/csv");

                intent.putExtra(Intent.EXTRA_EMAIL, recipients);
                context.startActivity(Intent.createChooser(intent, "Send email"));

                is_handeled = true;
            }
            // 별도Activity로 이동한다.
            else if( strLocation.contains("move:") ){

                // move:cs splits into [move, cs]. A bare move: splits into one token, so nothing
                // opens, yet the location is still reported handled.
                String[] token = strLocation.split(":");

                if( token.length > 1 )
                {
                    // "cs" : 고객센터화면으로 이동한다.
                    if( token[1].contains("cs") )
                    {
                        Intent move_activity = new Intent(context, CustomerCenterPage.class);
                        context.startActivity(move_activity);

                        // 고객센터 접속이력 조회
                        if ( !SB_Util.isOffLine( context ) )
                            SB_NetworkManager.getInstance(context).new requestGetStats().execute("230");
                    }

                }
                is_handeled = true;
            }
            // 전화걸기로 연결해줌
            else if( strLocation.contains("tel:") ){
                Intent callIntent;

                // From Android O the number only opens in the dialer through ACTION_VIEW. Older
                // versions call directly, which needs CALL_PHONE, and without that grant the
                // method returns true without starting anything.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse( strLocation ));
                }  else {
                    callIntent = new Intent(Intent.ACTION_CALL, Uri.parse( strLocation ));

                    if (ActivityCompat.checkSelfPermission(context,
                            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return true;
                    }
                }
                context.startActivity( callIntent );

                is_handeled = true;
            }
            else if( strLocation.contains("sendeventtoapp:http") )
            {
                // Skips the 15 characters of sendeventtoapp:, leaving the http URL.
                String strConnectURL = strLocation.substring(15, strLocation.length());
                CLOG.debug(">> ++ strConnectURL : [%s]", strConnectURL);
                Intent browserIntent = null;
                browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(strConnectURL));
                context.startActivity(browserIntent);

                is_handeled = true;

            }
            else if( strLocation.contains("about:black") )
            {
                is_handeled = true;
            }
            else
                is_handeled = false;
        }catch (Exception e)
        {
            CLOG.info("++ Exception:"+e.getMessage());
            is_handeled = true;
        }

        return is_handeled;
    }
}
