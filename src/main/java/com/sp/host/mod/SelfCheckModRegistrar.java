/*
 * Registers a factory that builds SelfCheckModImpl for the ISelfCheckMod key at APPLICATION stage.
 * The registry decides when create runs.
 */
package com.sp.host.mod;

import android.content.Context;

/**
 * 描述: 自检MOD注册器
 */
public class SelfCheckModRegistrar implements SpModuleRegistrar {
    @Override
    public void register(SpModuleRegistry registry) {
        registry.register(ISelfCheckMod.class, SpModuleStage.APPLICATION, new SpModuleFactory<ISelfCheckMod>() {
            @Override
            public ISelfCheckMod create(Context context) {
                return new SelfCheckModImpl(context);
            }
        });
    }
}
