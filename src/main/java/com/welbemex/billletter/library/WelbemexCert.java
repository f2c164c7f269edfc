/*
 * Holds a certificate's DER, key and password as strings and renders them as a one-line JSON
 * object through toString.
 */
package com.welbemex.billletter.library;

import android.util.Base64;

public class WelbemexCert {
    public String der = null;
    public String key = null;
    public String password = "";

    public WelbemexCert(String der, String key, String password){
        this.der = der;
        this.key = key;
        this.password = password;
    }

    /**
     * Base64.DEFAULT wraps its output with newlines, which esc later turns into \n escapes inside
     * the JSON.
     */
    public WelbemexCert(byte[] der, byte[] key, String password){
        this.der = new String(Base64.encode(der,Base64.DEFAULT));
        this.key = new String(Base64.encode(key,Base64.DEFAULT));
        this.password = password;
    }

    @Override
    public String toString(){
        return "{\"der\":\"" + esc(der) +"\",\"key\":\"" + esc(key) +"\",\"password\":\"" + esc(password) +"\"}";
    }

    /**
     * Backslashes are doubled first so that the backslashes added by the later replacements are
     * not doubled again; a null argument becomes the text null through String.valueOf.
     */
    static String esc(String s){
        return String.valueOf(s).replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
    }
}
