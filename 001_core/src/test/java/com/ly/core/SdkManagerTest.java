/*
 * Checks how SdkManager.init builds its SDK and plugin lists from the app's meta-data, and how an
 * SDK's init status moves. TestSdk.start sets the meta-data before each init.
 */
package com.ly.core;

import com.ly.sdkplugin.BaseSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {
    @Test
    public void startLoadsTheListedSdksAndTheirPlugins() {
        // The Sdk_List value is split on commas. The test expects the unloadable name to be
        // skipped and the space before the second name not to matter.
        TestSdk.start("Sdk_List", "no.such.Sdk, com.ly.core.TestSdk", "Test_Init", "success");
        SdkManager manager = SdkManager.getInstance();
        assertEquals(1, manager.getSdkList().size());
        BaseSdk sdk = manager.getSdkList().get(0);
        assertEquals(2, sdk.getInitStatus());
        assertEquals("testshare", manager.getPluginManager().getPluginList().get(0).getName());
        assertNotNull(manager.getPluginManager().getSharePluginService().getPlugin("testshare"));
        // The share plugin is found by its own name in the share service, but not under another
        // name and not in the analytics service.
        assertNull(manager.getPluginManager().getSharePluginService().getPlugin("other"));
        assertNull(manager.getPluginManager().getAnalyticsPluginService().getPlugin("testshare"));
    }

    @Test
    public void initStatusIsNotReadyBeforeSuccessAndAfterFailure() {
        TestSdk.start("Sdk_List", "com.ly.core.TestSdk");
        TestSdk sdk = (TestSdk) SdkManager.getInstance().getSdkList().get(0);
        // Without Test_Init, TestSdk.init ends neither way, so the status stays 1 until ready()
        // calls onInitSuccess and makes it 2.
        assertEquals(1, sdk.getInitStatus());
        sdk.ready();
        assertEquals(2, sdk.getInitStatus());
        // A second start runs init again. The test expects the list to be rebuilt, with a TestSdk
        // at index 0 whose Test_Init=fail turns the status to 3.
        TestSdk.start("Sdk_List", "com.ly.core.TestSdk", "Test_Init", "fail");
        assertEquals(3, SdkManager.getInstance().getSdkList().get(0).getInitStatus());
    }
}
