package com.sp.host.mod;

/**
 * 描述: SP SDK MOD 注册器
 */
public interface SpModuleRegistry {
    <T> void register(Class<T> cls, SpModuleStage stage, SpModuleFactory<? extends T> spModuleFactory);
}
