/*
 * Answer of /user/center/certification: the age found and, for a minor, the seconds of play left.
 */
package com.sp.common.entity.resp;

public class RealNameBean extends BaseBean {
    private int age;
    private long limitExpireSeconds;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public long getLimitExpireSeconds() {
        return limitExpireSeconds;
    }

    public void setLimitExpireSeconds(long limitExpireSeconds) {
        this.limitExpireSeconds = limitExpireSeconds;
    }
}
