/*
 * Contract for views that can be shown, hidden and destroyed.
 */
package com.sp.mod.base;

public interface IViewBase {

    /**
     * 加载此view
     */
    void show();

    /**
     * 影藏此view
     */
    void hide();

    /**
     * 释放资源
     */
    void destroy();


}
