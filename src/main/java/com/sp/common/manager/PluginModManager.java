/*
 * Gives typed access to the optional modules held in the inherited mods registry. Each accessor
 * looks a module up by its interface class and, when none is registered, returns a new default
 * implementation instead of null. That fallback is created on every call and never stored, so
 * repeated calls without a registration get distinct instances. The init hooks do nothing here,
 * and configuration changes are forwarded only to registered modules that also implement IMod.
 */
package com.sp.common.manager;

import android.content.res.Configuration;

import com.sp.common.mod.impl.DefaultBuglyMod;
import com.sp.common.mod.impl.DefaultLoginMod;
import com.sp.common.mod.impl.DefaultOaidMod;
import com.sp.common.mod.impl.DefaultPayMod;
import com.sp.common.mod.impl.DefaultRewardVideoAd;
import com.sp.common.mod.impl.DefaultShanYanMod;
import com.sp.common.mod.impl.DefaultShareMod;
import com.sp.common.mod.impl.DefaultTapMod;
import com.sp.common.mod.interfaces.IBugLyMod;
import com.sp.common.mod.interfaces.ILoginMod;
import com.sp.common.mod.interfaces.IMod;
import com.sp.common.mod.interfaces.IModBase;
import com.sp.common.mod.interfaces.IModRewardVideoAd;
import com.sp.common.mod.interfaces.IOaidMod;
import com.sp.common.mod.interfaces.IPayMod;
import com.sp.common.mod.interfaces.IShanYanMod;
import com.sp.common.mod.interfaces.IShareMod;
import com.sp.common.mod.interfaces.ITapMod;

public class PluginModManager extends AbstractModManager<IModBase> {

    /**
     * Every accessor in this class follows the same lookup-then-default pattern, so callers never
     * receive null.
     */
    public IOaidMod getOaidMod() {
        IOaidMod oaidMod = (IOaidMod) getMod(IOaidMod.class);
        if (oaidMod == null) {
            oaidMod = new DefaultOaidMod();
        }
        return oaidMod;
    }

    public ILoginMod getLoginMod() {
        ILoginMod loginMod = (ILoginMod) getMod(ILoginMod.class);
        if (loginMod == null) {
            loginMod = new DefaultLoginMod();
        }
        return loginMod;
    }

    public IPayMod getPayMod() {
        IPayMod payMod = (IPayMod) getMod(IPayMod.class);
        if (payMod == null) {
            payMod = new DefaultPayMod();
        }
        return payMod;
    }

    public ITapMod getTapMod() {
        ITapMod tapMod = (ITapMod) getMod(ITapMod.class);
        if (tapMod == null) {
            tapMod = new DefaultTapMod();
        }
        return tapMod;
    }

    public IShanYanMod getShanYanMod() {
        IShanYanMod shanYanMod = (IShanYanMod) getMod(IShanYanMod.class);
        if (shanYanMod == null) {
            shanYanMod = new DefaultShanYanMod();
        }
        return shanYanMod;
    }

    public IBugLyMod getBuglyMod() {
        IBugLyMod buglyMod = (IBugLyMod) getMod(IBugLyMod.class);
        if (buglyMod == null) {
            buglyMod = new DefaultBuglyMod();
        }
        return buglyMod;
    }

    public IModRewardVideoAd getIModRewardVideoAd() {
        IModRewardVideoAd videoAd = (IModRewardVideoAd) getMod(IModRewardVideoAd.class);
        if (videoAd == null) {
            videoAd = new DefaultRewardVideoAd();
        }
        return videoAd;
    }

    public IShareMod getShareMod() {
        IShareMod shareMod = (IShareMod) getMod(IShareMod.class);
        if (shareMod == null) {
            shareMod = new DefaultShareMod();
        }
        return shareMod;
    }

    /**
     * Both init hooks have empty bodies, so registration and setup rely entirely on the base
     * class.
     */
    @Override
    protected void initApplicationConfig() {

    }

    @Override
    protected void initConfig() {

    }

    @Override
    public void doOnConfigurationChanged(Configuration newConfig) {
        // Iterates the base class's mods map; modules that only implement IModBase are skipped.
        for (IModBase mod : mods.values()) {
            if (mod instanceof IMod) {
                ((IMod) mod).onConfigurationChanged(newConfig);
            }
        }
    }
}
