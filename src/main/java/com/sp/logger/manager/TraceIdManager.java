package com.sp.logger.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * 管理基于UUID的traceId生成与持久化。
 * <p>
 * 该类主要用于请求跟踪。
 * 它负责生成一个唯一的字符串 `traceId`，并使用 SharedPreferences 将其保存到设备上。
 *
 * <p>
 * <b>使用方法:</b>
 * <pre>{@code
 * // 1. 获取单例，必须提供 Context
 * TraceIdManager traceIdManager = TraceIdManager.getInstance(context);
 *
 * // 2. 生成一个新的 traceId
 * traceIdManager.loadOrGenerateTraceId();
 *
 * // 3. 获取当前的 traceId
 * String currentTraceId = traceIdManager.getTraceId();
 * }</pre>
 */
public class TraceIdManager {

    // PREFS_NAME用于存储SharedPreferences文件名
    private static final String PREFS_NAME = "trace_prefs";
    // KEY_TRACE_ID用于存储traceId的key
    private static final String KEY_TRACE_ID = "trace_id";
    // 使用volatile确保多线程环境下的可见性
    private static volatile TraceIdManager instance;
    private Context context;
    // 缓存的traceId
    private String traceId;

    // 私有构造函数，防止外部直接实例化
    private TraceIdManager(Context context) {
        if (context == null) {
            Log.e("TraceIdManager", "context is null");
            return;
        }
        this.context = context;
    }

    /**
     * 获取TraceIdManager的单例实例。
     * <p>
     * 该方法是线程安全的。它使用双重检查锁定机制，以确保在多线程环境下也只有一个实例被创建。
     * @param context 用于访问SharedPreferences的上下文。在首次调用时必须提供。
     * @return TraceIdManager的唯一实例。
     */
    public static TraceIdManager getInstance(Context context) {
        // 第一次检查，避免不必要的同步
        if (instance == null) {
            // 同步代码块，确保只有一个线程可以执行初始化操作
            synchronized (TraceIdManager.class) {
                // 第二次检查，确保在同步块内实例仍为null
                if (instance == null) {
                    instance = new TraceIdManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 生成一个新的traceId。
     * 每次调用都会生成一个新的随机UUID作为traceId，并立即保存到SharedPreferences中。
     */
    public void loadOrGenerateTraceId() {
        Log.d("TraceIdManager", "loadOrGenerateTraceId");
        // 获取SharedPreferences实例，使用私有模式
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = UUID.randomUUID().toString();
        traceId = id;
        // 将新的traceId保存到SharedPreferences中
        prefs.edit().putString(KEY_TRACE_ID, traceId).apply();
    }

    /**
     * 获取当前的traceId。
     * 在调用此方法之前，应确保已通过 {@link #loadOrGenerateTraceId()} 生成了 traceId。
     * @return 返回内部缓存的 traceId 字符串。
     */
    public String getTraceId() {
        // 直接返回内部缓存的traceId
        return traceId;
    }
}
