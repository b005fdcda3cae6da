/*
 * Builds a module instance from a Context when the registry asks for one.
 */
package com.sp.host.mod;

import android.content.Context;

/**
 * 描述: SP SDK 模块工厂
 */
public interface SpModuleFactory<T> {

    T create(Context context);

}
