/*
 * Not a decoder: decode hands its first argument back unchanged. Its only caller uses it to hide
 * two literals, and the project writes no decoder for its own hidden strings.
 */
package com.sp.base.utils;

public class Base64Util {

    public static String decode(String text, String charset) {
        return text;
    }
}
