/*
 * Serializable result record holding integer status, adult, age and holiday values plus a date
 * string and a message, with plain accessors and no validation.
 */
package com.sp.common.entity.resp;

import java.io.Serializable;

public class CertificationBean implements Serializable {

    private int status;
    private int isAdult;
    private int age;
    private int isHoliday;
    private String currentDate;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsAdult() {
        return isAdult;
    }

    /**
     * The setters for isAdult, isHoliday and currentDate take snake_case parameter names but store
     * into the camelCase fields; only the field names are recorded by Java serialization.
     */
    public void setIsAdult(int is_adult) {
        this.isAdult = is_adult;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getIsHoliday() {
        return isHoliday;
    }

    public void setIsHoliday(int is_holiday) {
        this.isHoliday = is_holiday;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String current_date) {
        this.currentDate = current_date;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
