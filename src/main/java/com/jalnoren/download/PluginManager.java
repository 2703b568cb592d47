/*
 * Builds the plugin set lazily from manifest meta-data and forwards lifecycle, scene and result
 * callbacks to each plugin. Every meta-data key starting with "plugin_" supplies a plugin name. A
 * class name is derived from that name and instantiated by reflection, and any plugin that fails
 * to load is skipped. Resume and pause are deduplicated through state, so repeated calls of the
 * same kind reach plugins once. Plugins are kept in a HashMap keyed by name, so the order of
 * dispatch is not defined.
 */
package com.jalnoren.download;

import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.util.ReflectUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 插件管理器 —— 统一管理所有插件的生命周期
 */
public class PluginManager {

    private Map<String, BasePlugin> plugins;
    /**
     * -1 matches neither constant, so the first resume or pause always dispatches. Stop and
     * destroy leave state unchanged.
     */
    private int state = -1;

    private static final int STATE_RESUMED = 1;
    private static final int STATE_PAUSED = 2;

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final PluginManager instance = new PluginManager();
    }

    /**
     * 获取全部插件
     */
    public Map<String, BasePlugin> getPlugins() {
        // Built on first use only; meta-data read later is never consulted.
        if (plugins == null) {
            plugins = new HashMap<>();
            Set<String> keySet = App.getInstance().metaData.keySet();
            for (String key : keySet) {
                if (key.startsWith("plugin_")) {
                    try {
                        // The map key is the meta-data value, not the key. If two keys give the
                        // same name, one instance replaces the other.
                        String plugin = App.getInstance().metaData.getString(key);
                        BasePlugin b = (BasePlugin) ReflectUtil.newInstance(
                                getPluginClassName(plugin));
                        plugins.put(plugin, b);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return plugins;
    }

    private String getPluginClassName(String plugin) {
        // For example, "Ad" becomes "com.jalnoren.plugin.ad.PluginAd".
        return "com.jalnoren.plugin." + plugin.toLowerCase()
                + ".Plugin" + plugin;
    }

    // ==================== 生命周期分发 ====================

    public void dispatchKeyChainInit() {
        for (BasePlugin plugin : getPlugins().values()) {
            plugin.onKeyChainInit();
        }
    }

    public void dispatchCreate() {
        for (BasePlugin plugin : getPlugins().values()) {
            plugin.onCreate();
        }
    }

    public void dispatchStart() {
        for (BasePlugin plugin : getPlugins().values()) {
            plugin.onStart();
        }
    }

    public void dispatchResume() {
        // A second resume without a pause in between is ignored.
        if (state != STATE_RESUMED) {
            for (BasePlugin plugin : getPlugins().values()) {
                plugin.onResume();
            }
            state = STATE_RESUMED;
        }
    }

    public void dispatchPause() {
        // A second pause without a resume in between is ignored.
        if (state != STATE_PAUSED) {
            for (BasePlugin plugin : getPlugins().values()) {
                plugin.onPause();
            }
            state = STATE_PAUSED;
        }
    }

    public void dispatchStop() {
        for (BasePlugin plugin : getPlugins().values()) {
            plugin.onStop();
        }
    }

    public void dispatchDestroy() {
        for (BasePlugin plugin : getPlugins().values()) {
            plugin.onDestroy();
        }
    }

    public void dispatchWelcomeScene() {
        for (BasePlugin plugin : getPlugins().values()) {
            plugin.onWelcomeScene();
        }
    }

    public void dispatchGameplayScene() {
        for (BasePlugin plugin : getPlugins().values()) {
            plugin.onGameplayScene();
        }
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (BasePlugin plugin : getPlugins().values()) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void dispatchRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (BasePlugin plugin : getPlugins().values()) {
            plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void dispatchFinish() {
        for (BasePlugin plugin : getPlugins().values()) {
            plugin.onFinish();
        }
    }

    /**
     * 检查插件是否存在
     */
    public boolean hasPlugin(String pluginName) {
        // The lookup is case-sensitive on the meta-data value used as the map key.
        return getPlugins().containsKey(pluginName);
    }
}
