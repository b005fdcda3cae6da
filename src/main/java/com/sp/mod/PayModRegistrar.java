/*
 * Registers IPayMod at the ACTIVITY stage with an anonymous factory that creates a new PayModImpl
 * for each context the registry supplies, in the same way as the login module.
 */
package com.sp.mod;

import android.content.Context;

import com.sp.common.mod.interfaces.IPayMod;
import com.sp.host.mod.SpModuleFactory;
import com.sp.host.mod.SpModuleRegistrar;
import com.sp.host.mod.SpModuleRegistry;
import com.sp.host.mod.SpModuleStage;

public class PayModRegistrar implements SpModuleRegistrar {

    @Override
    public void register(SpModuleRegistry registry) {
        registry.register(IPayMod.class, SpModuleStage.ACTIVITY, new SpModuleFactory<IPayMod>() {
            @Override
            public IPayMod create(Context context) {
                return new PayModImpl(context);
            }
        });
    }
}
