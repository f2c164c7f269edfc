package com.skt.smartbill.common;

import android.content.Context;

import com.skt.smartbill.BuildConfig;
import com.skt.smartbill.utillity.SB_SharedPrefManager;

/**
 * Which bill servers the app talks to: the real ones (V3 and V4 servers) or the development ones,
 * kept in the preferences so that the choice outlives the process; plus the switches of the
 * hidden developer pages.
 */
public class ServerConfig {
    /** The emulator list on the information page. */
    public static boolean IS_OPEN_EMULATOR = false;
    /** The hidden page behind the key count on the service change page. */
    public static boolean IS_OPEN_HIDDENPAGE = BuildConfig.IS_DEBUG;

    private static boolean realServerV3 = BuildConfig.IS_REALSERVER;
    private static boolean realServerV4 = BuildConfig.IS_REALSERVER;

    public static boolean isRealServer_V3() {
        return realServerV3;
    }

    public static boolean isRealServer_V4() {
        return realServerV4;
    }

    public static void setRealServer_V3(Context context, boolean isReal) {
        realServerV3 = isReal;
        SB_SharedPrefManager.getInstance(context).setSharedValueByBoolean(SB_Const.SP_KEY_OF_IS_REAL_SERVER_V3, isReal);
    }

    public static void setRealServer_V4(Context context, boolean isReal) {
        realServerV4 = isReal;
        SB_SharedPrefManager.getInstance(context).setSharedValueByBoolean(SB_Const.SP_KEY_OF_IS_REAL_SERVER_V4, isReal);
    }
}
