/*
 * Returns SharedPreferences opened in private mode. The one-argument overload builds a single
 * static instance on its first call and caches a file named after the application's package. The
 * two-argument overload opens a new handle for a given file name on each call.
 */
package com.skt.smartbill.ebill.com.skt.smartbill.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared Preference 관련을 핸들링 해주는 유틸 Class
 */
public class SharedPrefCreator{

    /**
     * Acts only as a "first call done" marker. The preferences object itself is kept in the static
     * field below.
     */
    private static SharedPrefCreator instance = null;
    /**
     * Set once, by the constructor. After that, every Context passed to the one-argument overload
     * is ignored.
     */
    private static SharedPreferences sharedPreferences = null;

    private SharedPrefCreator(Context context){
        if(sharedPreferences == null){
            sharedPreferences = context.getSharedPreferences(context.getApplicationInfo().packageName, Context.MODE_PRIVATE);
        }
    }

    /**
     * 공유환경 접근자 얻기
     * @return 공유환경 접근자
     */
    public static SharedPreferences getSharedPreference(Context context){
        // Only the first call uses its Context. Later calls return the cached object even when
        // given a different Context.
        if(instance == null){
            instance = new SharedPrefCreator(context);
        }

        return sharedPreferences;
    }

    /**
     * 공유환경 접근자 얻기
     * @return 공유환경 접근자
     */
    public static SharedPreferences getSharedPreference(Context context,String fileName){
        String flag = fileName;
        // A null or whitespace-only name, such as "  ", falls back to the package name. It
        // therefore opens the same file as the one-argument overload.
        if(flag==null || flag.trim().length()<1){
            flag = context.getApplicationInfo().packageName;
        }
        return context.getSharedPreferences(flag, Context.MODE_PRIVATE);
    }
}
