package com.soltato.mobile.MagicMRSPhone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.stub.MrsRelayStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Moving a certificate from a PC: the phone's client reaches the relay from _SetHostInfo; the app-hash check stays in force. */
@RunWith(RobolectricTestRunner.class)
public class MagicMRSPhoneTest {

    @Test
    public void authCodeRequestReachesTheRelayAndIsRefusedWithoutAnAppHash() throws Exception {
        MrsRelayStubServer relay = new MrsRelayStubServer();
        relay.start(18443);
        try {
            MagicMRSPhone phone = new MagicMRSPhone();
            assertEquals(0, phone.MagicMRSPhone_SetHostInfo("localhost", 18443));
            assertEquals(0, phone.MagicMRSPhone_Init(RuntimeEnvironment.getApplication()));
            assertEquals(0, phone.MagicMRSPhone_SetUserInfo("hong", "01012345678", MagicMRSPhone.MAGICMRSPHONE_SERVICETYPE_IMPORT, "314"));
            assertNull(phone.MagicMRSPhone_GetAuthCode());
            assertEquals(MagicMRSPhone.MAGICMRSPHONE_EMPTY_APP_HASH, phone.MagicMRSPhone_GetErrCode());
            for (int i = 0; i < 40 && relay.connections.get() == 0; i++) {
                Thread.sleep(50); // the relay counts the connection on its own accept thread
            }
            assertEquals(1, relay.connections.get());
            assertEquals(0, relay.packets.get());
        } finally {
            relay.stop();
        }
    }

    @Test
    public void noRelayGivesTheConnectError() {
        MagicMRSPhone phone = new MagicMRSPhone();
        phone.MagicMRSPhone_SetHostInfo("localhost", 18444);
        phone.MagicMRSPhone_Init(RuntimeEnvironment.getApplication());
        phone.MagicMRSPhone_SetUserInfo("hong", "01012345678", MagicMRSPhone.MAGICMRSPHONE_SERVICETYPE_IMPORT, "314");
        assertNull(phone.MagicMRSPhone_GetAuthCode());
        assertEquals(MagicMRSPhone.MAGICMRS_NET_ERR_CONNECT, phone.MagicMRSPhone_GetErrCode());
    }
}
