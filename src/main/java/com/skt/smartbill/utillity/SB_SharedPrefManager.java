package com.skt.smartbill.utillity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wrapper over one SharedPreferences file: getters return the caller's default and setters return
 * false on an invalid key, a missing file or an exception.
 */
public class SB_SharedPrefManager {

    /* ===========================================================================
     [private data define]
    =========================================================================== */
    private SharedPreferences sharedPreferences;

    /**
     * instance를 생성하고 SharedPreferences 저장 위치는 Default로 지정된 Application Package Name을
     * 사용하는 위치에 저장한다. <br>
     *
     * @param context
     * @return instance
     */
    public static SB_SharedPrefManager getInstance(Context context) {
        // A new wrapper each call, but the default SharedPreferences it holds is shared
        // process-wide.
        SB_SharedPrefManager instance = new SB_SharedPrefManager();
        instance.setSharedPreferences(SB_SharedPrefCreator
                .getSharedPreference(context));
        return instance;
    }

    /**
     * instance를 생성한다. SharedPreferences 저장 위치를 명시적으로 입력하여 지정한다. <br>
     *
     * @param context
     * @param fileName
     * @return instance
     */
    public static SB_SharedPrefManager getInstance(Context context,
                                                   String fileName) {
        // A null or blank name falls back to the default file.
        if (fileName == null || fileName.trim().length() < 1) {
            return getInstance(context);
        } else {
            SB_SharedPrefManager instance = new SB_SharedPrefManager();
            instance.setSharedPreferences(SB_SharedPrefCreator
                    .getSharedPreference(context, fileName));
            return instance;
        }
    }

    /**
     * SharedPreferences의 값을 모두 지운다.<br>
     *
     * @return 작업 성공 = true, 작업 실패 : false
     */
    public boolean clearSharedValue() {
        if (sharedPreferences == null)
            return false;

        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.clear();
            // commit writes synchronously; its result is returned, so true means the write was
            // stored.
            return editor.commit();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * SharedPreferences에 저장된 값을 boolean 형태로 조회한다.<br>
     *
     * @param key SharedPreferences의 key 값
     * @param resultCode SharedPreferences 조회 실패 시 사용할 default 값
     * @return the value
     */
    public boolean getSharedValueByBoolean(String key, boolean resultCode) {
        if (!isValidKey(key)) {
            return resultCode;
        }

        try {
            // A key stored under another type throws ClassCastException, which is caught and
            // yields the default.
            return sharedPreferences.getBoolean(key, resultCode);
        } catch (Exception e) {
            return resultCode;
        }
    }

    /**
     * SharedPreferences에 저장된 값을 float 형태로 조회한다.<br>
     *
     * @param key SharedPreferences의 key 값
     * @param resultCode SharedPreferences 조회 실패 시 사용할 default 값
     * @return the value
     */
    public float getSharedValueByFloat(String key, float resultCode) {
        if (!isValidKey(key)) {
            return resultCode;
        }

        try {
            // No conversion between types: a key written with setSharedValueByInt(k, 5) returns
            // the default here, not 5.0.
            return sharedPreferences.getFloat(key, resultCode);
        } catch (Exception e) {
            return resultCode;
        }
    }

    /**
     * SharedPreferences에 저장된 값을 int형태로 조회한다.<br>
     *
     * @param key SharedPreferences의 key 값
     * @param resultCode SharedPreferences 조회 실패 시 사용할 default 값
     * @return the value
     */
    public int getSharedValueByInt(String key, int resultCode) {
        if (!isValidKey(key)) {
            return resultCode;
        }

        try {
            return sharedPreferences.getInt(key, resultCode);
        } catch (Exception e) {
            return resultCode;
        }
    }

    /**
     * SharedPreferences에 저장된 값을 long형태로 조회한다.<br>
     *
     * @param key SharedPreferences의 key 값
     * @param resultCode SharedPreferences 조회 실패 시 사용할 default 값
     * @return the value
     */
    public long getSharedValueByLong(String key, long resultCode) {
        if (!isValidKey(key)) {
            return resultCode;
        }

        try {
            // Likewise an int stored value is not widened: reading it as long returns the default.
            return sharedPreferences.getLong(key, resultCode);
        } catch (Exception e) {
            return resultCode;
        }
    }

    /**
     * SharedPreferences에 저장된 값을 String 형태로 조회한다.<br>
     *
     * @param key SharedPreferences의 key 값
     * @param strDefaultVal SharedPreferences 조회 실패 시 사용할 default 값
     * @return the value
     */
    public String getSharedValueByString(String key, String strDefaultVal) {
        if (!isValidKey(key)) {
            return strDefaultVal;
        }

        try {
            // Passing null as strDefaultVal makes null the result for missing or invalid keys.
            return sharedPreferences.getString(key, strDefaultVal);
        } catch (Exception e) {
            return strDefaultVal;
        }
    }

    /**
     * boolean형태의 값을 입력한 Key로 SharedPreferences에 저장한다.<br>
     *
     * @param key SharedPreferences에 사용할 키값
     * @param val SharedPreferences에 저장할 데이터
     * @return 작업 성공 = true, 작업 실패 : false
     */
    public boolean setSharedValueByBoolean(String key, boolean val) {
        if (!isValidKey(key)) {
            return false;
        }

        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(key, val);
            // Each setter commits separately; writes to several keys are not applied together.
            return editor.commit();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * float형태의 값을 입력한 Key로 SharedPreferences에 저장한다.<br>
     *
     * @param key SharedPreferences에 사용할 키값
     * @param val SharedPreferences에 저장할 데이터
     * @return 작업 성공 = true, 작업 실패 : false
     */
    public boolean setSharedValueByFloat(String key, float val) {
        if (!isValidKey(key)) {
            return false;
        }

        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putFloat(key, val);
            return editor.commit();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * int형태의 값을 입력한 Key로 SharedPreferences에 저장한다.<br>
     *
     * @param key SharedPreferences에 사용할 키값
     * @param val SharedPreferences에 저장할 데이터
     * @return 작업 성공 = true, 작업 실패 : false
     */
    public boolean setSharedValueByInt(String key, int val) {
        if (!isValidKey(key))
            return false;

        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(key, val);
            return editor.commit();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * long형태의 값을 입력한 Key로 SharedPreferences에 저장한다.<br>
     *
     * @param key SharedPreferences에 사용할 키값
     * @param val SharedPreferences에 저장할 데이터
     * @return 작업 성공 = true, 작업 실패 : false
     */
    public boolean setSharedValueByLong(String key, long val) {
        if (!isValidKey(key))
            return false;

        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(key, val);
            return editor.commit();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * String형태의 값을 입력한 Key로 SharedPreferences에 저장한다.<br>
     *
     * @param key SharedPreferences에 사용할 키값
     * @param val SharedPreferences에 저장할 데이터
     * @return 작업 성공 = true, 작업 실패 : false
     */
    public boolean setSharedValueByString(String key, String val) {
        if (!isValidKey(key))
            return false;

        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // A null val removes the key rather than storing null.
            editor.putString(key, val);
            return editor.commit();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 데이터 저장 조회 시 Key 유효 검사 <br>
     *
     * @param key sharedPreferences에서 사용할 key 값
     * @return key가 유효하다면 true, 그외 false
     */
    private boolean isValidKey(String key) {
        // Blank keys are rejected, but surrounding spaces are kept in the key used. Also fails
        // when no SharedPreferences is set, so every getter and setter short-circuits.
        return (key != null && key.trim().length() >= 1 ? sharedPreferences != null
                : false);
    }

    /**
     * sharedPreferences 변수에 입력된 SharedPreferences 인스턴스를 등록한다.<br>
     *
     * @param sharedPreferences
     *            - 사용할 SharedPreferences
     */
    private void setSharedPreferences(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }


    /**
     * Overwrites the five keys with empty strings instead of removing them, so contains still
     * reports them; each is a separate commit and failures are ignored.
     */
    public void clearWelbemexDataInfos() {
        setSharedValueByString("ELEC_SIGN_CERT", "");
        setSharedValueByString("ELEC_SIGN_PRI", "");
        setSharedValueByString("ELEC_SIGN_PW", "");
        setSharedValueByString("IV_SAVE_CERT", "");
        setSharedValueByString("IV_SAVE_ACCOUNT", "");
    }
}
