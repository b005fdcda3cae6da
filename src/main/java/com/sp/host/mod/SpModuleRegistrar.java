/*
 * Implemented by modules to add their factories to a registry.
 */
package com.sp.host.mod;

/**
 * 描述: SP SDK MOD 注册接口
 */
public interface SpModuleRegistrar {

    void register(SpModuleRegistry spModuleRegistry);

}
