/*
 * Builds a service's typed plugin list by scanning PluginManager's plugins for instances of
 * pluginClass. A plugin that already is a proxyClass is used directly; any other is wrapped
 * through the proxyClass constructor that takes pluginClass. Subclasses call init only after all
 * plugins exist.
 */
package com.ly.core.base;

import com.ly.core.SdkManager;
import com.ly.core.utils.Logger;
import com.ly.sdkplugin.BasePlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 插件服务基类：把已加载的 pluginClass 插件包装成 proxyClass，proxyClass 有 (pluginClass) 构造方法，
 * 或者就是插件类本身
 */
public abstract class BasePluginService<T> {
    protected final SdkManager sdkManager;
    protected final List<T> pluginList = new ArrayList<>();
    private final Map<String, T> pluginMap = new HashMap<>();
    private final Class<T> proxyClass;
    private final Class<? extends BasePlugin> pluginClass;

    public BasePluginService(SdkManager sdkManager, Class<T> proxyClass, Class<? extends BasePlugin> pluginClass) {
        this.sdkManager = sdkManager;
        this.proxyClass = proxyClass;
        this.pluginClass = pluginClass;
    }

    public void init() {
        initPluginList();
    }

    protected void initPluginList() {
        for (BasePlugin plugin : sdkManager.getPluginManager().getPluginList()) {
            if (pluginClass.isInstance(plugin)) {
                try {
                    // For analytics both classes are the same, so plugins are cast. If a wrapper
                    // fails to construct, the error is logged and that plugin is left out of both
                    // collections.
                    T proxy = proxyClass.isInstance(plugin) ? proxyClass.cast(plugin)
                            : proxyClass.getConstructor(pluginClass).newInstance(plugin);
                    pluginList.add(proxy);
                    // Two plugins with the same name both stay in the list, but the map keeps only
                    // the later one.
                    pluginMap.put(plugin.getName(), proxy);
                } catch (Exception e) {
                    Logger.i(e);
                }
            }
        }
    }

    /**
     * 按插件的 getName() 查找，没有时为 null
     */
    public T getPlugin(String name) {
        return pluginMap.get(name);
    }
}
