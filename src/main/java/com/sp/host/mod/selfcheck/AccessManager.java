/*
 * Process-wide store for self-check state. It maps each API name to a Boolean flag and optionally
 * to a message string, and also holds an ad flag and a referrer. Writers add entries through the
 * addApi overloads, and readers query them by name. The maps are HashMaps shared through the
 * singleton returned by getInstance.
 */
package com.sp.host.mod.selfcheck;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述: API访问检查类
 */
public class AccessManager {

    /**
     * This field is public, so it can be written directly as well as through setAd; both paths
     * change the same value that isAd returns.
     */
    public boolean isAd;

    private String refer;

    // 保存API和其描述
    private final Map<String, String> apiDescriptions = new HashMap<>();

    // 保存API和其访问状态
    private final Map<String, Boolean> apiAccessStatus = new HashMap<>();
    private static final String TAG = "spsdk";

    private AccessManager() {
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    /**
     * Double-checked lazy singleton; the volatile instance field is declared below.
     */
    public static AccessManager getInstance() {
        if (instance == null) {
            synchronized (AccessManager.class) {
                if (instance == null) {
                    instance = new AccessManager();
                }
            }
        }
        return instance;
    }

    /**
     * 单例
     */
    private static volatile AccessManager instance;

    /**
     * 添加需要检查的API
     *
     * @param api    要添加的API名称
     */
    public void addApi(String api) {
        // 添加API，默认为已访问状态
        addApi(api, true);
    }

    /**
     * 添加需要检查的API
     *
     * @param api    要添加的API名称
     * @param visible 该API是否已被访问
     */
    public void addApi(String api, boolean visible) {
        // Null or empty names are logged and dropped. A repeated name overwrites its earlier flag
        // but keeps any message stored by the three-argument overload.
        if (api == null || api.isEmpty()) {
            Log.w(TAG, "API name is null or empty");
            return;
        }
        apiAccessStatus.put(api, visible);
    }

    /**
     * 添加需要检查的API
     *
     * @param api    要添加的API名称
     * @param visible 该API是否已被访问
     * @param toastMsg    API的描述
     */
    public void addApi(String api, boolean visible, String toastMsg) {
        if (api == null || api.isEmpty()) {
            Log.w(TAG, "API name is null or empty");
            return;
        }
        // 将API和其访问状态、描述添加到Map中
        apiAccessStatus.put(api, visible);
        // A null toastMsg is stored as is, so getApiDescription then returns null, exactly as it
        // does for an unknown API.
        apiDescriptions.put(api, toastMsg);
    }

    /**
     * 检查指定的API是否被访问
     *
     * @param api 要检查的API名称
     * @return 如果API已被访问，则返回true，否则返回false
     */
    public boolean isApiAccessed(String api) {
        if (api == null || api.isEmpty()) {
            Log.w(TAG, "API name is null or empty");
            return false;
        }
        // 未记录的API视为未访问
        Boolean isAccessed = apiAccessStatus.get(api);
        // Guards the unboxing: an API never added, such as "pay" before any addApi call, yields
        // false instead of throwing.
        return isAccessed != null && isAccessed;
    }

    /**
     * 获取指定API的描述
     *
     * @param api 要查询描述的API名称
     * @return 返回API的描述，如果不存在则返回null
     */
    public String getApiDescription(String api) {
        if (api == null || api.isEmpty()) {
            Log.w(TAG, "API name is null or empty");
            // An invalid name returns an empty string, while an unknown valid name returns null,
            // so callers must handle both.
            return "";
        }
        return apiDescriptions.get(api);
    }

    /**
     * 记录所有API的访问状态
     */
    public void checkAndLogApiAccess() {
        // HashMap iteration order is unspecified, so entries may be logged in a different order
        // than they were added.
        for (Map.Entry<String, Boolean> entry : apiAccessStatus.entrySet()) {
            String api = entry.getKey();
            Boolean isAccessed = entry.getValue();
            Log.d(TAG, "API: " + api + " - Accessed: " + isAccessed);
        }
    }
}
