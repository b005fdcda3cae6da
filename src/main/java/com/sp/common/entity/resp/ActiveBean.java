/*
 * Answer of device_active: whether this device is new to the game.
 */
package com.sp.common.entity.resp;

public class ActiveBean extends BaseBean {
    private int isNew;

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }
}
