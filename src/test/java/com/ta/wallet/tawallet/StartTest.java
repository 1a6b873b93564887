/*
 * Robolectric tests that each create a fresh AppDriver, with its own server, before the test and
 * stop it afterwards, so no request or dialog carries over between tests. One test drives the app
 * from launch through login to the home screen and checks what the server received. The other
 * blanks the device id and checks that the version check still sends a usable machine id.
 */
package com.ta.wallet.tawallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: launcher, version check, login, home (A1, A3). Also the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void a1_a3_startLoginAndReachHome() {
        MainActivity home = app.startAndLogin();
        // Index 1 requires the version check to be the second request the server saw.
        assertEquals("Version_Check", app.server.received.get(1).type);
        assertEquals(AppDriver.MOBILE, ((GlobalClass) home.getApplication()).getMobileNumber());
        // The server's last login request must carry exactly the password that was typed.
        assertEquals(AppDriver.PASSWORD, app.server.last("Login_Request").get("Password"));
    }

    @Test
    public void a1_aDeviceThatGivesNoIdSendsTheOneMadeForIt() {
        // An empty ANDROID_ID makes the device report no id. The test then only requires the sent
        // id to be neither empty nor the text null.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "");
        app.startToLogin();
        String id = app.server.last("Version_Check").get("Machine_Id");
        assertFalse(id, id.isEmpty() || id.equals("null"));
    }
}
