/*
 * Single entry point over two module registries, one for plugin modules and one for host modules,
 * plus SpModuleRuntime. Both init methods and the config-change dispatch run the runtime first,
 * then the plugin modules, then the host modules. The static getters let any code reach a module
 * without holding the instance.
 */
package com.sp.common.manager;

import android.content.Context;
import android.content.res.Configuration;

import com.sp.common.mod.interfaces.IBugLyMod;
import com.sp.common.mod.interfaces.ILoginMod;
import com.sp.common.mod.interfaces.IModRewardVideoAd;
import com.sp.common.mod.interfaces.IOaidMod;
import com.sp.common.mod.interfaces.IPayMod;
import com.sp.common.mod.interfaces.IShareMod;
import com.sp.common.mod.interfaces.ITapMod;
import com.sp.common.mod.registry.SpModuleRuntime;
import com.sp.host.mod.IHostShanYan;
import com.sp.host.mod.IModAd;
import com.sp.host.mod.ISelfCheckMod;
import com.sp.host.mod.SpModuleStage;

public class ModManager {
    /**
     * Built eagerly during class initialization; the constructor fills the two static managers, so
     * any static getter call finds them already set.
     */
    private static final ModManager instance = new ModManager();
    private static HostModManager mHostModManager;
    private static PluginModManager mPluginModManager;

    private ModManager() {
        mHostModManager = new HostModManager();
        mPluginModManager = new PluginModManager();
    }

    public static ModManager getInstance() {
        return instance;
    }

    public void initSdkParams(String channel) {
        mPluginModManager.initSdkParams(channel);
        mHostModManager.initSdkParams(channel);
    }
    /**
     * Activity-stage start-up: modules are discovered, a media conflict dialog is shown if the
     * runtime reports one, and ACTIVITY-stage modules are activated before the two managers
     * initialise.
     */
    public void init(Context context) {
        SpModuleRuntime.getInstance().discover(context);
        SpModuleRuntime.getInstance().showMediaConflictDialogIfNeeded(context);
        SpModuleRuntime.getInstance().activate(SpModuleStage.ACTIVITY, context);
        mPluginModManager.init(context);
        mHostModManager.init(context);
    }

    /**
     * Application-stage start-up: discovery and then APPLICATION-stage activation, without the
     * conflict dialog step.
     */
    public void initApplication(Context context) {
        SpModuleRuntime.getInstance().discover(context);
        SpModuleRuntime.getInstance().activate(SpModuleStage.APPLICATION, context);
        mPluginModManager.initApplication(context);
        mHostModManager.initApplication(context);
    }

    public static IOaidMod getOaidMod() {
        return mPluginModManager.getOaidMod();
    }

    public static ILoginMod getLoginMod() {
        return mPluginModManager.getLoginMod();
    }

    public static IPayMod getPayMod() {
        return mPluginModManager.getPayMod();
    }

    public static ITapMod getTapMod() {
        return mPluginModManager.getTapMod();
    }

    /**
     * Checks registration in the plugin manager directly, rather than going through getTapMod.
     */
    public static boolean isTapModAvailable() {
        return mPluginModManager.getMod(ITapMod.class) != null;
    }

    public static IHostShanYan getHostShanYanMod() {
        return mHostModManager.getShanYanMod();
    }

    public static IBugLyMod getBuglyMod() {
        return mPluginModManager.getBuglyMod();
    }

    public static IModRewardVideoAd getIModRewardVideoAd() {
        return mPluginModManager.getIModRewardVideoAd();
    }

    public static IShareMod getShareMod() {
        return mPluginModManager.getShareMod();
    }
    /**
     * Self-check and media modules come from the host manager, which substitutes a default when
     * none is registered.
     */
    public static ISelfCheckMod getSelfCheckMod(){
       return mHostModManager.getSelfCheckMod();
    }
    public static IModAd getIMediaMod(){
        return mHostModManager.getIMediaMod();
    }

    public void doOnConfigurationChanged(Configuration newConfig) {
        SpModuleRuntime.getInstance().dispatchConfigurationChanged(newConfig);
        mPluginModManager.doOnConfigurationChanged(newConfig);
        mHostModManager.doOnConfigurationChanged(newConfig);
    }
}
