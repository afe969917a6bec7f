/*
 * Lists each loaded SDK with its init status, then each plugin with its SDK and the services that
 * hold it; nothing is asserted, so the test passes whatever loaded.
 */
package com.ly.example;

import com.ly.core.PluginManager;
import com.ly.core.SdkManager;
import com.ly.sdkplugin.BasePlugin;
import com.ly.sdkplugin.BaseSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the example app under Robolectric, which starts ExampleApplication, and prints what loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() {
        for (BaseSdk sdk : SdkManager.getInstance().getSdkList()) {
            System.out.println("SDK " + sdk.getName() + " initStatus=" + sdk.getInitStatus());
        }
        PluginManager pluginManager = SdkManager.getInstance().getPluginManager();
        for (BasePlugin plugin : pluginManager.getPluginList()) {
            String name = plugin.getName();
            // A service counts as holding the plugin when getPlugin with the plugin's name returns
            // non-null, so a plugin can show up in none, one or several.
            System.out.println("plugin " + name + " of " + plugin.getSdk().getName() + ", in services:"
                    + (pluginManager.getAnalyticsPluginService().getPlugin(name) != null ? " analytics" : "")
                    + (pluginManager.getSharePluginService().getPlugin(name) != null ? " share" : "")
                    + (pluginManager.getMarketPluginService().getPlugin(name) != null ? " market" : ""));
        }
    }
}
