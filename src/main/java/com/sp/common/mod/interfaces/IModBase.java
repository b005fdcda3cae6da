/*
 * Root mod interface whose version defaults to an empty string unless overridden.
 */
package com.sp.common.mod.interfaces;

/**
 * mod 接口
 */
public interface IModBase {

    default String getModVersion() {
        return "";
    }

}
