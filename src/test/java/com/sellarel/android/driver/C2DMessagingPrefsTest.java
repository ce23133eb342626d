package com.sellarel.android.driver;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.android.c2dm.C2DMessaging;
import com.sellarel.android.driver.utils.sharedpref.SharedPrefService;
import com.sellarel.driver.jsonrpc.registration.CompInfoObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class C2DMessagingPrefsTest {

    @Test
    public void deviceIdAndVerificationKeptByLoginReadByRegistration() {
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPrefService prefs = SharedPrefService.getInstance(ctx);
        CompInfoObj comp = new CompInfoObj();
        comp.setSystem_comp("ABC");
        prefs.setSelectedCompanyObj(comp);
        prefs.setDeviceId("5551234567");
        prefs.setVerification("8899", "ABC");

        assertEquals("5551234567", C2DMessaging.getDeviceId(ctx));
        assertEquals("8899", C2DMessaging.getVerification(ctx));
        assertEquals("N/A", C2DMessaging.getPhoneNumber(ctx));

        C2DMessaging.setVerification(ctx, "7777");
        assertEquals("7777", prefs.getVerification("ABC"));
    }
}
