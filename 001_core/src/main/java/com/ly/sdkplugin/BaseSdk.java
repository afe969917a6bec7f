package com.ly.sdkplugin;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 第三方SDK基类。SdkManager 按 Sdk_List 创建子类，先 attach 它的 system、config 和 storage，再调用 init。
 * <p>
 * 初始化状态：0 未初始化，1 初始化中，2 初始化成功，3 初始化失败。
 */
public abstract class BaseSdk {
    private SdkSystem sdkSystem;
    private SdkConfig sdkConfig;
    private SdkStorage sdkStorage;
    private int initStatus = 0;

    /**
     * 由 SdkManager 在 init 之前调用
     */
    public void attach(SdkSystem sdkSystem, SdkConfig sdkConfig, SdkStorage sdkStorage) {
        this.sdkSystem = sdkSystem;
        this.sdkConfig = sdkConfig;
        this.sdkStorage = sdkStorage;
        initStatus = 1;
    }

    /**
     * 初始化，完成后调用 onInitSuccess 或 onInitFail
     *
     * @param extras SDK 的全部属性
     */
    public abstract void init(Context context, Map<String, String> extras);

    /**
     * SDK 提供的插件类，每个类都有 (BaseSdk) 构造方法
     */
    public abstract List<Class<? extends BasePlugin>> getPluginClassList();

    public abstract String getName();

    /**
     * SDK 可选的运行时权限
     */
    public List<String> getOptionalPermissionList() {
        return new ArrayList<>();
    }

    public SdkSystem getSdkSystem() {
        return sdkSystem;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public SdkStorage getSdkStorage() {
        return sdkStorage;
    }

    public int getInitStatus() {
        return initStatus;
    }

    protected void onInitSuccess() {
        initStatus = 2;
    }

    protected void onInitFail() {
        initStatus = 3;
    }
}
