/*
 * Mutable record holding an id, a username, a date string, a long time value and two boolean
 * flags, read and written only through getters and setters with no checks or derived state.
 */
package com.sp.common.entity;

public class AntiAddiction {

    private Long id;
    private String username;
    private String online_date;
    private long online_time;
    private boolean is_tip;
    private boolean is_upoffline;

    public boolean getIs_upoffline() {
        return is_upoffline;
    }

    public void setIs_upoffline(boolean is_upoffline) {
        this.is_upoffline = is_upoffline;
    }

    /**
     * The online_time argument is a boxed Long unboxed into the primitive field, so passing null
     * throws NullPointerException here; the no-argument constructor leaves that field at 0 and
     * both flags false.
     */
    public AntiAddiction(Long id, String username, String online_date, Long online_time, boolean is_tip, boolean is_upoffline) {
        this.id = id;
        this.username = username;
        this.online_date = online_date;
        this.online_time = online_time;
        this.is_tip = is_tip;
        this.is_upoffline = is_upoffline;
    }

    public AntiAddiction() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getOnline_date() {
        return online_date;
    }

    public void setOnline_date(String online_date) {
        this.online_date = online_date;
    }

    public long getOnline_time() {
        return online_time;
    }

    public void setOnline_time(long online_time) {
        this.online_time = online_time;
    }

    public boolean isIs_tip() {
        return is_tip;
    }

    public void setIs_tip(boolean is_tip) {
        this.is_tip = is_tip;
    }

    /**
     * Returns the same field as isIs_tip, so either accessor name reads is_tip.
     */
    public boolean getIs_tip() {
        return is_tip;
    }
}
