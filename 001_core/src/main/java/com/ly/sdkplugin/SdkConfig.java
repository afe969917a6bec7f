/*
 * Looks up properties in the map SdkManager builds from manifest meta-data. Absent keys give null,
 * and the three getters read the fixed keys Sdk_AppId, Sdk_ProjectId and Sdk_ChannelId.
 */
package com.ly.sdkplugin;

import java.util.Map;

/**
 * SDK 属性，读自应用 manifest 的 meta-data；缺少的属性为 null
 */
public class SdkConfig {
    private final Map<String, String> properties;

    public SdkConfig(Map<String, String> properties) {
        this.properties = properties;
    }

    public String getSdkProperty(String name) {
        return properties.get(name);
    }

    public String getAppId() {
        return getSdkProperty("Sdk_AppId");
    }

    public String getAppProjectId() {
        return getSdkProperty("Sdk_ProjectId");
    }

    public String getAppChannelId() {
        return getSdkProperty("Sdk_ChannelId");
    }
}
