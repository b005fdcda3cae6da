package com.sp.logger.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 文件工具类。
 * 提供读取 assets 目录下 .properties 配置文件的功能。
 * <p>
 * <b>使用方法:</b>
 * <pre>{@code
 * // 假设在 assets 目录下有一个名为 config.properties 的文件
 * Context context = YourApplication.getContext(); // 获取应用上下文
 * Map<String, String> configMap = FileUtil.getAssetPropConfig(context, "config.properties");
 *
 * if (configMap != null) {
 *     String apiUrl = configMap.get("api_url");
 *     // ... use the configuration values
 * } else {
 *     // Handle the error, file might not exist or format is incorrect.
 * }
 * }</pre>
 */
public class FileUtil {

    /**
     * 从 assets 目录下读取 .properties 配置文件。
     *
     * @param context             应用上下文，用于访问 assets。
     * @param assetsPropertiesFile assets 目录下的 properties 文件路径 (例如 "config.properties")。
     * @return 一个包含配置键值对的 Map。如果读取或解析失败，则返回 null。
     *         <p><b>注意:</b> 如果去除首尾空白后存在重复的 key，只保留其中一个值。</p>
     */
    public static Map<String, String> getAssetPropConfig(Context context, String assetsPropertiesFile) {
        try {
            Properties properties = new Properties();
            // 从assets目录中读取properties文件。
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetsPropertiesFile)))) {
                properties.load(reader);
            }
            Map<String, String> configMap = new HashMap<>();
            // 将properties中的键值对添加到Map中。
            for (Map.Entry<Object, Object> item : properties.entrySet()) {
                String key = item.getKey().toString().trim();
                String value = item.getValue().toString().trim();
                // 如果key已存在则忽略新的值。
                if (!configMap.containsKey(key)) {
                    configMap.put(key, value);
                }
            }
            return configMap;
        } catch (Exception ex) {
            // 打印异常信息以供调试。
            ex.printStackTrace();
            // 发生异常时返回null。
            return null;
        }
    }
}
