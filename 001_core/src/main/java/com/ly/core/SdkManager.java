/*
 * Starts the SDK layer by reading the app's manifest meta-data into a string map and building the
 * shared config and system objects from it. It then creates each SDK class named in Sdk_List,
 * attaches it, runs its init and creates its plugins. PluginManager.init is called only after that
 * loop, so the services see the plugins of every SDK that loaded. Call init once from
 * Application.onCreate before using any getter, because the getters return null until then.
 */
package com.ly.core;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.ly.core.utils.AppInfoUtil;
import com.ly.core.utils.Logger;
import com.ly.sdkplugin.BasePlugin;
import com.ly.sdkplugin.BaseSdk;
import com.ly.sdkplugin.SdkConfig;
import com.ly.sdkplugin.SdkStorage;
import com.ly.sdkplugin.SdkSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK 入口：游戏的 Application.onCreate 调用 SdkManager.getInstance().init(this)
 */
public class SdkManager {
    private static final SdkManager instance = new SdkManager();
    private final List<BaseSdk> sdkList = new ArrayList<>();
    private Application application;
    private SdkSystem system;
    private PluginManager pluginManager;

    public static SdkManager getInstance() {
        return instance;
    }

    /**
     * 读取 manifest 的 meta-data，加载 Sdk_List 中的每个 SDK 和它的插件，再初始化插件服务
     */
    public void init(Application application) {
        this.application = application;
        Map<String, String> properties = readProperties();
        SdkConfig sdkConfig = new SdkConfig(properties);
        system = new SdkSystem(application, sdkConfig, new SdkStorage(application, "system"));
        pluginManager = new PluginManager(this);
        // A repeated init starts from an empty SDK list and a fresh PluginManager.
        sdkList.clear();
        String sdkNames = properties.get("Sdk_List");
        if (!TextUtils.isEmpty(sdkNames)) {
            // An empty segment, such as the middle one in "a,,b", makes Class.forName fail and is
            // only logged; trailing commas produce no segment at all.
            for (String sdkName : sdkNames.split(",")) {
                // 一个 SDK 加载失败不影响其它 SDK
                try {
                    BaseSdk sdk = (BaseSdk) Class.forName(sdkName.trim()).newInstance();
                    // Each SDK gets its own storage named by its getName(), so an SDK named "x"
                    // writes to the "ly_sdk_x" preferences file.
                    sdk.attach(system, sdkConfig, new SdkStorage(application, sdk.getName()));
                    // The SDK is listed before its init runs, so an SDK whose init throws stays in
                    // sdkList but gets none of its plugins.
                    sdkList.add(sdk);
                    sdk.init(application, properties);
                    for (Class<? extends BasePlugin> pluginClass : sdk.getPluginClassList()) {
                        // Each plugin class needs a public constructor that takes BaseSdk; if one
                        // fails, the plugins already made for the same SDK are kept.
                        pluginManager.getPluginList().add(pluginClass.getConstructor(BaseSdk.class).newInstance(sdk));
                    }
                } catch (Throwable e) {
                    Logger.i(e);
                }
            }
        }
        pluginManager.init();
    }

    /**
     * meta-data 的值都按文本读取，数字读作它的文本
     */
    private Map<String, String> readProperties() {
        Map<String, String> properties = new HashMap<>();
        try {
            Bundle metaData = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                for (String key : metaData.keySet()) {
                    // Every value becomes text, so an integer 5 is stored as "5" and a boolean
                    // true as "true".
                    properties.put(key, String.valueOf(metaData.get(key)));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.i(e);
        }
        return properties;
    }

    public Application getApplication() {
        return application;
    }

    public SdkSystem getSystem() {
        return system;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * 已加载的 SDK，按 Sdk_List 的顺序
     */
    public List<BaseSdk> getSdkList() {
        return sdkList;
    }

    public int getPropertyInt(String name, int def) {
        return AppInfoUtil.getPropertyInt(name, def);
    }
}
