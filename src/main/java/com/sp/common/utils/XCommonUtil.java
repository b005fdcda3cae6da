/*
 * Reads text files from the app's assets. One method loads a properties file into a string map,
 * and the other returns a whole file as one string.
 */
package com.sp.common.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class XCommonUtil {
    public static Map<String, String> getAssetPropConfig(Context context, String assetsPropertiesFile) {
        try {
            Properties prop = new Properties();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(assetsPropertiesFile)))) {
                prop.load(reader);
            }
            Map<String, String> customerConfigMap = new HashMap<String, String>();
            for (Map.Entry<Object, Object> entry : prop.entrySet()) {
                // Keys and values are trimmed; if two keys trim to the same text, the one met
                // first in the table's iteration order is kept.
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                if (!customerConfigMap.containsKey(key)) {
                    customerConfigMap.put(key, value);
                }
            }
            return customerConfigMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, including a missing asset, gives null rather than an empty map.
        return null;
    }


    public static String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    // Lines are joined with no separator, so "{" and "}" on two lines become "{}"; on
                    // IOException whatever was read so far is returned.
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
