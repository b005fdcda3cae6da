/*
 * Registers ILoginMod at the ACTIVITY stage with a factory that builds a new LoginModImpl from the
 * context the registry passes. Because of that constructor's cast, the context must be an
 * Activity.
 */
package com.sp.mod;

import android.content.Context;

import com.sp.common.mod.interfaces.ILoginMod;
import com.sp.host.mod.SpModuleFactory;
import com.sp.host.mod.SpModuleRegistrar;
import com.sp.host.mod.SpModuleRegistry;
import com.sp.host.mod.SpModuleStage;

public final class LoginModRegistrar implements SpModuleRegistrar {

    @Override
    public void register(SpModuleRegistry registry) {
        registry.register(ILoginMod.class, SpModuleStage.ACTIVITY, new SpModuleFactory<ILoginMod>() {
            @Override
            public ILoginMod create(Context context) {
                return new LoginModImpl(context);
            }
        });
    }
}
