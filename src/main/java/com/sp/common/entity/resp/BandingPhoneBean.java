package com.sp.common.entity.resp;

/**
 * 绑定的手机
 */
public class BandingPhoneBean {

}
