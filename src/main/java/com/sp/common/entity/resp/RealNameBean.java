/*
 * Answer of /user/center/certification: the age found and, for a minor, the seconds of play left.
 */
package com.sp.common.entity.resp;

public class RealNameBean extends BaseBean {
    private String age;
    private int limitExpireSeconds;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getLimitExpireSeconds() {
        return limitExpireSeconds;
    }

    public void setLimitExpireSeconds(int limitExpireSeconds) {
        this.limitExpireSeconds = limitExpireSeconds;
    }
}
