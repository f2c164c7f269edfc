package com.skt.smartbill.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.skt.smartbill.utillity.SB_SharedPrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The server choice of the hidden page holds for the process and is kept for the next start, which reads it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerConfigTest {

    @Test
    public void serverChoiceIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            ServerConfig.setRealServer_V4(app, false);
            assertFalse(ServerConfig.isRealServer_V4());
            assertTrue(ServerConfig.isRealServer_V3());
            assertFalse(SB_SharedPrefManager.getInstance(app).getSharedValueByBoolean(SB_Const.SP_KEY_OF_IS_REAL_SERVER_V4, true));
        } finally {
            ServerConfig.setRealServer_V4(app, true);
        }
    }
}
