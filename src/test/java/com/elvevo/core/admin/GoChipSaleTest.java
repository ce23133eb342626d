package com.elvevo.core.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import org.robolectric.RuntimeEnvironment;

import com.bbpos.bbdevice.BBDeviceController;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSignature;
import com.elvevo.core.common.contracts.CoreAPIDeviceListener;
import com.elvevo.core.common.contracts.CoreAPISaleListener;
import com.elvevo.core.common.contracts.CoreAPIMessageListener;
import com.elvevo.core.common.enums.CoreMessage;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.DeviceConnectionType;
import com.elvevo.core.common.enums.DeviceEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoChipSaleTest {
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

    private Object next(Class<?> type) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Object e = events.poll(50, TimeUnit.MILLISECONDS);
            if (type.isInstance(e)) return e;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void chipSaleWithSignature() throws Exception {
        StandInServers servers = StandInServers.start();
        BluetoothDevice reader = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(reader).setName("WISEPAD 3");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(reader));
        AndroidTerminal terminal = AndroidTerminal.getInstance();
        terminal.initialize();
        Listener listener = new Listener();
        terminal.registerCoreAPIDeviceListener(listener);
        terminal.registerCoreAPISaleListener(listener);
        terminal.registerCoreAPIMessageListener(listener);
        terminal.initWithConfiguration(RuntimeEnvironment.getApplication(), servers.company.terminalId, servers.company.terminalSecret);
        for (int i = 0; i < 100 && terminal.getSettings() == null; i++) Thread.sleep(50);
        terminal.initDevice(DeviceEnum.BBPOSDEVICE, DeviceConnectionType.BLUETOOTH, null);
        next(DeviceEnum.class);
        CoreSale sale = new CoreSale(new BigDecimal("12.50"), "JOB7");
        sale.setTransactionInputMethod(CoreTransactionInputMethod.SWIPE_OR_INSERT_OR_TAP);
        terminal.processSale(sale);
        while (next(CoreMessage.class) != CoreMessage.INSERT_OR_SWIPE_OR_TAP_CARD) ;
        BBDeviceController.insertCard("%B4111111111111111^DOE/JANE^3012201?;4111111111111111=3012201?");
        CoreSignature signature = (CoreSignature) next(CoreSignature.class);
        signature.addStroke(new ArrayList<>(Arrays.asList(1, 2, 30, 40)));
        terminal.submitSignature(signature);
        CoreSaleResponse response = (CoreSaleResponse) next(CoreSaleResponse.class);
        // the reader's chip data and the signature reached the gateway, and its answer came back to the app
        String sent = servers.gateway.received.stream().filter(l -> l.startsWith("POST /sale")).reduce((a, b) -> b).get();
        assertTrue(sent, sent.contains("9F0206000000001250") && sent.contains("\"signature\":\"1,2 30,40\""));
        assertEquals("JOB7", servers.gateway.sales.get(response.getUniqueRef()).get("orderId").getAsString());
        assertEquals(sent, "A", response.getCode());
    }

    class Listener implements CoreAPIDeviceListener, CoreAPISaleListener, CoreAPIMessageListener {
        public void onMessage(CoreMessage message) { events.add(message); }
        public void onAutoConfigProgressUpdate(String message) {}
        public void onDeviceInfoReturned(HashMap<String, String> deviceInfo) {}
        public void onDeviceDisconnected(DeviceEnum deviceEnum) {}
        public void onDeviceConnected(DeviceEnum deviceEnum, HashMap<String, String> bundle) { events.add(deviceEnum); }
        public void onDeviceError(CoreDeviceError coreDeviceError, String message) { events.add(coreDeviceError); }
        public void onDeviceConnectionError() {}
        public void onSelectBTDevice(ArrayList<Object> bundle) { AndroidTerminal.getInstance().selectBTDevice(0); }
        public void onSelectSerialPort(ArrayList<String> bundle) {}
        public void onSelectApplication(ArrayList<String> bundle) {}
        public void onError(CoreError error, String message) { events.add(error + " " + message); }
        public void onSaleResponse(CoreSaleResponse response) { events.add(response); }
        public void onOfflineSaleRequest(CoreSale coreSale) {}
        public void onSignatureRequired(CoreSignature coreSignature) { events.add(coreSignature); }
        public void onRequestSetAmount(CoreSale coreSale) {}
        public void onGiftCardDataReturned(HashMap<String, String> map) {}
    }
}
