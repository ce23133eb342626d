package com.sellarel.android.driver.jsonrpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Application;

import com.sellarel.android.driver.Config;
import com.sellarel.android.driver.alerts.CompRegisterResults;
import com.sellarel.android.driver.allshared.JsonRpcClient;
import com.sellarel.android.driver.allshared.JsonRpcException;
import com.sellarel.android.driver.login.utils.CompUrlConfiguration;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServers;

/** The app's JSON-RPC client reaches the login stand-in by name, and the company it answers, as the login does. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)   // the transport alone; the app's start is tested elsewhere
public class StandInJsonRpcTest {

    @Test
    public void loginServerLeadsToTheCompanyServer() throws Exception {
        StandInServers servers = StandInServers.start();
        JSONObject login = call("http://driver-login.example:8091/driverlogin/login", "{\"device\":{\"company\":\"acme limo\"}}");
        new CompUrlConfiguration(new CompRegisterResults(login).getCompInfoObjs()[0]).buildCompUrl();
        assertEquals("http://acmelimo.fleet-service.example:7777/DriverViewer/JsonRPC", Config.getServerUrls().SERVER_RPC_URL);

        JSONObject device = call(Config.getServerUrls().SERVER_RPC_URL,
                "{\"device\":{\"company\":\"ACME_LIMO\",\"device_id\":\"2125550123\",\"verification\":\"ANDROID_TEL\"}}");
        assertEquals(servers.company.verifications.get("2125550123"), device.getString("verification"));
    }

    private static JSONObject call(String url, String params) throws Exception {
        JsonRpcClient.Call call = new JsonRpcClient.Call("devices.register");
        call.setParams(new JSONObject(params));
        Object[][] results = new Object[1][];
        new AuthenticatedJsonRpcJavaClient(url).callBatch(Collections.singletonList(call), new JsonRpcClient.BatchCallback() {
            @Override
            public void onError(int index, JsonRpcException e) { fail(e.getMessage()); }

            @Override
            public void onData(Object[] data) { results[0] = data; }
        });
        for (int i = 0; i < 400 && results[0] == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("no answer from " + url, results[0]);
        return (JSONObject) results[0][0];
    }
}
