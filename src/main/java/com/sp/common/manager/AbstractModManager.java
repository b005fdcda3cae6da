/*
 * Base for managers whose subclasses fill modConfigMap with module classes, which are then
 * resolved one by one through SpModuleRuntime. There are two entry points, initApplication and
 * init, each guarded by its own flag. Each first runs its subclass configuration hook and then
 * calls loadMod, so modules configured in either phase get resolved, and loadMod can run once per
 * phase.
 */
package com.sp.common.manager;

import android.content.Context;
import android.content.res.Configuration;

import com.sp.common.entity.SdkParams;
import com.sp.common.mod.ModHandler;
import com.sp.common.mod.registry.SpModuleRuntime;
import com.sp.common.utils.SpLogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块管理器<br>
 * 管理所有模块
 */
public abstract class AbstractModManager<T> extends ModHandler {
    private final String TAG = getClass().getSimpleName();
    private boolean isApplicationInit = false;
    private boolean isInit = false;
    protected Map<Class<? extends T>, T> mods = new HashMap<>();

    protected Map<Class<? extends T>, ModConfig> modConfigMap = new HashMap<>();

    protected static class ModConfig {
        public ModConfig(String modImpString) {
            this(modImpString, false);
        }

        public ModConfig(String modImpString, boolean initWithContext) {
            this.modImpString = modImpString;
            this.initWithContext = initWithContext;
        }

        /**
         * module的字符串
         */
        public String modImpString;
        /**
         * 是否需要带参加载
         */
        public boolean initWithContext;
    }

    @Override
    public void initApplication(Context context) {
        super.initApplication(context);
        // super.initApplication runs on every call, repeats included; only the configuration and
        // loading below are guarded.
        if (isApplicationInit) {
            SpLogUtil.d(TAG, "避免ModManger重复调用initApplication");
            return;
        }
        isApplicationInit = true;
        SpLogUtil.d(TAG, "initApplication中加载mod实例---------");
        initApplicationConfig();
        loadMod();
        SpLogUtil.d(TAG, "initApplication中加载mod实例---------end");
    }


    /**
     * Builds fresh SdkParams from the GAME_ID game config and the given channel, and also sends
     * the channel to ApiAccessManager as the referer.
     */
    @Override
    public void initSdkParams(String channelName) {
        String gameId = ConfigManager.getGameConfigByKey("GAME_ID");
        SdkParams sdkParams = new SdkParams();
        sdkParams.setGameId(gameId);
        sdkParams.setReferer(channelName);
        DataManager.getInstance().setSdkParams(sdkParams);
        ApiAccessManager.getInstance().setRefer(channelName);
    }

    /**
     * 子类的配置
     */
    protected abstract void initApplicationConfig();

    @Override
    public void init(Context _context) {
        // Unlike initApplication, the guard comes before super.init, so the parent class only ever
        // sees the first call.
        if (isInit) {
            SpLogUtil.d(TAG, "避免ModManger重复初始化");
            return;
        }
        isInit = true;
        super.init(_context);
        SpLogUtil.d(TAG, "init中加载mod实例---------");
        initConfig();
        loadMod();
        SpLogUtil.d(TAG, "init中加载mod实例---------end");
    }

    /**
     * 子类的配置
     */
    protected abstract void initConfig();

    /**
     * 加载mod实例
     */
    public void loadMod() {
        for (Map.Entry<Class<? extends T>, ModConfig> entry : modConfigMap.entrySet()) {
            // The returned instance is discarded; only the per-class lookup done by getMod
            // matters, and the order of classes is unspecified because the map is a HashMap.
            getMod(entry.getKey());
        }
    }

    /**
     * 获取mod
     */
    public T getMod(Class<? extends T> modClazz) {
        return SpModuleRuntime.getInstance().getCreated(modClazz);
    }


    @Override
    public abstract void doOnConfigurationChanged(final Configuration newConfig);
}
