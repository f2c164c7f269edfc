/*
 * Builds Retrofit clients with the scalars converter, so request and response bodies stay plain
 * strings, and prepares encrypted bodies for them. makeEncryptedBody AES-encrypts plaintext with
 * the key from KeyStoreHelper. requestNtsNo chains client creation, encryption, UTF-8 URL encoding
 * and an asynchronous getNtsNo call whose result goes to the given PMCallback.
 */
package com.skt.smartbill.network;

import android.content.Context;
import android.text.TextUtils;

import com.skt.smartbill.data.SB_DataManager;
import com.skt.smartbill.trace.CLOG;
import com.skt.smartbill.utillity.AES256Cipher;
import com.skt.smartbill.utillity.KeyStoreHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class PocketMobileServiceHelper
{
    public static PocketMobileService createPocketMobileService(Context context)
    {
        // A new Retrofit instance is built on every call. Retrofit rejects a base URL whose path
        // does not end in "/", and relative paths such as "svc/mainInfo.do" are appended after
        // that slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(SB_DataManager.getInstance(context).getFnuBaseUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        return retrofit.create(PocketMobileService.class);
    }

    public static PocketMobileService createPocketMobileService(Context context, String baseUrl)
    {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        return retrofit.create(PocketMobileService.class);
    }

    public static String makeEncryptedBody(Context context, String plainString)
    {
        CLOG.debug("makeEncryptedBody, body:" + plainString);

        try
        {
            String sKey = KeyStoreHelper.getPMSecretKey(context);
            // A null or empty key returns null without attempting encryption.
            if (TextUtils.isEmpty(sKey)) return null;

            AES256Cipher a256 = new AES256Cipher(sKey);
            plainString = a256.aesEncode(plainString);

            CLOG.debug("makeEncryptedBody, encBody:" + plainString);
            return plainString;
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch (GeneralSecurityException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // Every caught failure ends here, so null means either no key or an encryption error.
        return null;
    }

    public static void requestNtsNo(Context context, JSONObject oBody, PMCallback cb)
    {
        final PocketMobileService service = PocketMobileServiceHelper.createPocketMobileService(context);

        String encodedBody = PocketMobileServiceHelper.makeEncryptedBody(context, oBody.toString());
        // If encryption returns null, the method returns without enqueuing, so cb is never called.
        if (encodedBody == null) return;
        try
        {
            // The ciphertext is URL-encoded before it is sent as the raw String body. UTF-8 is a
            // charset every Java runtime must support.
            encodedBody = URLEncoder.encode(encodedBody, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        Call<String> call = service.getNtsNo(encodedBody);
        // enqueue runs the request asynchronously. cb receives onResponse or onFailure on
        // Retrofit's callback executor, which is the main thread on Android.
        call.enqueue(cb);
    }
}
