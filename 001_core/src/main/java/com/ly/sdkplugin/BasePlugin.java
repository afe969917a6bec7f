/*
 * Base of every plugin. It keeps the owning SDK and reads that SDK's system and config on each
 * call, so both are null until SdkManager attaches the SDK.
 */
package com.ly.sdkplugin;

/**
 * 插件基类，由所属 SDK 的 getPluginClassList 提供
 */
public abstract class BasePlugin {
    private final BaseSdk sdk;

    public BasePlugin(BaseSdk sdk) {
        this.sdk = sdk;
    }

    public BaseSdk getSdk() {
        return sdk;
    }

    public SdkSystem getSdkSystem() {
        return sdk.getSdkSystem();
    }

    public SdkConfig getSdkConfig() {
        return sdk.getSdkConfig();
    }

    public abstract String getName();
}
