/*
 * Looks up host-side IHostMod modules registered in AbstractModManager and forwards configuration
 * changes to each of them. When no module of the requested interface is registered, each typed
 * getter substitutes a default implementation.
 */
package com.sp.common.manager;

import android.content.res.Configuration;

import com.sp.common.mod.impl.DefaultAdMod;
import com.sp.common.mod.impl.DefaultHostShanYanMod;
import com.sp.common.mod.impl.DefaultSelfCheckModImpl;
import com.sp.common.utils.SpLogUtil;
import com.sp.host.mod.IHostMod;
import com.sp.host.mod.IHostShanYan;
import com.sp.host.mod.IModAd;
import com.sp.host.mod.ISelfCheckMod;

public class HostModManager extends AbstractModManager<IHostMod> {

    @Override
    protected void initConfig() {

    }

    @Override
    protected void initApplicationConfig() {
    }

    @Override
    public void doOnConfigurationChanged(Configuration newConfig) {
        // Iterates over mods, the collection kept by AbstractModManager, in its own order.
        for (IHostMod mod : mods.values()) {
            mod.onConfigurationChanged(newConfig);
        }
    }

    public IHostShanYan getShanYanMod(){
        IHostShanYan autoLoginMod = (IHostShanYan) getMod(IHostShanYan.class);
        // When none is registered, a new default is created on every call, so no state carries
        // over between calls.
        return autoLoginMod == null ? new DefaultHostShanYanMod() : autoLoginMod;
    }

    public IModAd getIMediaMod(){
        IModAd iModAd = (IModAd) getMod(IModAd.class);
        if (iModAd == null){
            // Only the media fallback is logged.
            SpLogUtil.e("获取默认的媒体模块");
            iModAd = new DefaultAdMod();
        }
        return iModAd;
    }
    public ISelfCheckMod getSelfCheckMod(){
        ISelfCheckMod iSelfCheckMod = (ISelfCheckMod) getMod(ISelfCheckMod.class);
        return iSelfCheckMod == null ? new DefaultSelfCheckModImpl():iSelfCheckMod;
    }
}
