package com.sp.logger.utils;

import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密解密工具类。
 * 提供使用AES算法（ECB模式，PKCS5Padding填充）对Base64编码的字符串进行解密的功能。
 * <p>
 * <b>使用方法:</b>
 * <pre>{@code
 * // 解密一个Base64编码的URL
 * String base64EncryptedUrl = "..."; // 从某个地方获取的加密URL
 * String secretKey = "YourSecretKey"; // 与加密时相同的密钥
 * String decryptedUrl = AESUtil.decryptBase64(base64EncryptedUrl, secretKey);
 *
 * if (decryptedUrl != null) {
 *     // 使用解密后的URL
 * }
 * }</pre>
 */
public class AESUtil {

    /**
     * 使用指定的密钥对Base64编码的字符串进行AES解密。
     *
     * @param string     要解密的Base64编码的字符串。
     * @param PASSWORD   用于解密的密钥。
     * @return 解密后的原始字符串；如果解密失败或输入无效，则返回null。
     */
    public static String decryptBase64(String string, String PASSWORD) {
        // 检查密钥是否为null，如果是，则无法进行解密。
        if (PASSWORD == null) {
            return null;
        }
        try {
            // 将密钥字符串转换为字节数组。
            byte[] enCodeFormat = PASSWORD.getBytes("utf-8");
            // 使用密钥字节数组创建密钥规范。
            SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
            // 创建AES加密算法实例，模式为ECB，填充为PKCS5Padding。
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // 初始化Cipher实例用于解密。
            cipher.init(Cipher.DECRYPT_MODE, key);
            // 将输入的Base64字符串转换为字节数组。
            byte[] encBytes = string.getBytes();
            // 对字符串进行Base64解码。
            byte[] base64Bytes = Base64.decode(encBytes, Base64.DEFAULT);
            try {
                // 执行解密操作。
                byte[] decryptBytes = cipher.doFinal(base64Bytes);
                String decryptStr = new String(decryptBytes, "utf-8");
                // 不在日志中输出解密后的明文。
                Log.d("SDK", "dec url done");
                return decryptStr;
            } catch (Exception e) {
                Log.d("SDK", "解析aes字符串异常" + e.toString());
                return null;
            }
        } catch (Exception e) {
            Log.d("SDK", "解析aes字符串异常" + e.toString());
            return null;
        }
    }
}
