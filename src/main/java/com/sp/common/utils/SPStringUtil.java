/*
 * Masks an ID number by replacing the characters at indexes 6 through 13 with asterisks; input
 * that is null, empty or shorter than 18 is returned unchanged.
 */
package com.sp.common.utils;

import android.text.TextUtils;

public class SPStringUtil {
    public static String desensitizeIdCardBuilder(String sp_id) {
        //身份证号码，隐藏第7位到第14位
        if (!TextUtils.isEmpty(sp_id) && sp_id.length() >= 18) {
            StringBuilder mStringBuilder = new StringBuilder(sp_id);
            for (int i = 6; i < 14; i++) {
                mStringBuilder.setCharAt(i, '*');
            }
            return mStringBuilder.toString();
        }
        return sp_id;
    }
}
