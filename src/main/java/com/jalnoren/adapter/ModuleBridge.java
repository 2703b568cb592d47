package com.jalnoren.adapter;

import com.jalnoren.download.PluginManager;

/**
 * 模块桥接层基类
 * 提供插件查找和访问功能，作为所有桥接类的父类
 */
public abstract class ModuleBridge {

    /**
     * 根据SDK名称查找已注册的插件实例
     *
     * @param sdkName SDK插件名称
     * @param <X>     插件类型
     * @return 插件实例，如果未找到则返回 null
     */
    protected static <X> X lookup(String sdkName) {
        // The cast to X is unchecked; a wrong plugin type fails only where the caller assigns or
        // casts the result.
        PluginManager plugins = PluginManager.getInstance();
        return (X) plugins.getPlugins().get(sdkName);
    }

}
