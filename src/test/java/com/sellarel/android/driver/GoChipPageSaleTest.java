package com.sellarel.android.driver;

import com.bbpos.bbdevice.BBDeviceController;
import com.sellarel.android.driver.cc.ReaderSwipeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A GoChip sale with the card inserted (the chip's way through the payment SDK), in its own process: the SDK's terminal and its sticky sale events last the process. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, shadows = ReaderSwipeTest.Page.class)
public class GoChipPageSaleTest {

    @Test
    public void chipSaleFromThePage() throws Exception {
        ReaderSwipeTest.goChipSale("1001", () -> BBDeviceController.insertCard("%B4111111111111111^DOE/JANE^3012201?;4111111111111111=3012201?"));
    }
}
