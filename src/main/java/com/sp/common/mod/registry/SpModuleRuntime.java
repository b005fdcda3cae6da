/*
 * Process-wide entry point tying discovery and the registry together. discover scans the host app
 * archive and the loaded plugin once, and activate creates the modules for a stage. getCreated and
 * dispatchConfigurationChanged then reach the created instances. Discovery must run before a stage
 * is activated, since activation only sees modules already committed. It also shows, once, a
 * dialog listing conflicts recorded for IModAd on a live activity's UI thread.
 */
package com.sp.common.mod.registry;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Looper;

import com.sp.common.mod.interfaces.IMod;
import com.sp.common.utils.SpLogUtil;
import com.sp.host.mod.IHostMod;
import com.sp.host.mod.IModAd;
import com.sp.host.mod.SpModuleRegistrar;
import com.sp.host.mod.SpModuleStage;
import com.sp.plugin.core.Plugin;
import com.sp.plugin.sdk.PluginSpApplication;

import java.util.ArrayList;
import java.util.List;

public final class SpModuleRuntime {
    private static final String TAG = "SpModuleRuntime";
    /**
     * Eagerly built singleton whose default sink routes warnings and errors to SpLogUtil.
     */
    private static final SpModuleRuntime INSTANCE = new SpModuleRuntime();

    private final SpModuleLogSink logSink;
    private final SpModuleRegistryImpl registry;
    private final SpModuleDiscovery discovery;
    /**
     * Set before scanning starts, so discovery runs once per process even if the first attempt
     * finds nothing or fails.
     */
    private boolean discovered;
    /**
     * Guarded by this runtime's lock; set while the dialog is pending or shown, and cleared only
     * when showing fails.
     */
    private boolean mediaConflictDialogShown;

    private SpModuleRuntime() {
        this(new SpModuleLogSink() {
            @Override
            public void log(String message, Throwable error) {
                if (error == null) {
                    SpLogUtil.w(TAG, message);
                } else {
                    SpLogUtil.e(TAG, message, error);
                }
            }
        });
    }

    /**
     * Package-private constructor that accepts a custom sink; discovery and the registry share
     * that same sink.
     */
    SpModuleRuntime(SpModuleLogSink logSink) {
        this.logSink = logSink;
        this.registry = new SpModuleRegistryImpl(logSink);
        this.discovery = new SpModuleDiscovery(registry, logSink);
    }

    public static SpModuleRuntime getInstance() {
        return INSTANCE;
    }

    public synchronized void discover(Context context) {
        if (discovered) {
            return;
        }
        discovered = true;
        List<ArchiveSource> sources = new ArrayList<>();
        try {
            // A null context leaves the host path null, and discoverArchive then logs and skips
            // that source.
            ApplicationInfo applicationInfo = context == null ? null : context.getApplicationInfo();
            String hostSourceDir = applicationInfo != null ? applicationInfo.sourceDir : null;
            // Host modules load through the loader that loaded SpModuleRegistrar; the host is
            // added first, so it wins API clashes against the plugin.
            sources.add(new ArchiveSource(hostSourceDir, SpModuleRegistrar.class.getClassLoader()));
        } catch (Throwable error) {
            log("获取宿主模块归档失败", error);
        }
        try {
            // The plugin archive is scanned only if a plugin is already loaded when discover runs.
            Plugin plugin = PluginSpApplication.mPlugin;
            if (plugin != null) {
                sources.add(new ArchiveSource(plugin.getPluginPath(), plugin.getClassLoader()));
            }
        } catch (Throwable error) {
            log("获取插件模块归档失败", error);
        }
        discovery.discover(sources);
    }

    public synchronized void activate(SpModuleStage stage, Context context) {
        registry.activate(stage, context);
    }

    public void showMediaConflictDialogIfNeeded(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        if (!isActivityUsable(activity)) {
            return;
        }
        // Conflicts are read before taking this runtime's lock, so the registry lock and this lock
        // are never held together here.
        final List<SpModuleConflict> conflicts = registry.getConflicts(IModAd.class);
        synchronized (this) {
            // Check and set happen under one lock, so concurrent callers produce at most one
            // dialog.
            if (mediaConflictDialogShown || conflicts.isEmpty()) {
                return;
            }
            mediaConflictDialogShown = true;
        }
        Runnable showRunnable = new Runnable() {
            @Override
            public void run() {
                // Rechecked on the UI thread because the activity may have finished while the
                // runnable was queued; clearing the flag lets a later call try again.
                if (!isActivityUsable(activity)) {
                    resetMediaConflictDialogState();
                    return;
                }
                try {
                    new AlertDialog.Builder(activity)
                            .setTitle("媒体模块配置冲突")
                            .setMessage(buildMediaConflictMessage(conflicts))
                            .setPositiveButton("确定",null)
                            .show();
                } catch (Throwable error) {
                    resetMediaConflictDialogState();
                    log("显示媒体模块冲突提示失败", error);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showRunnable.run();
        } else {
            activity.runOnUiThread(showRunnable);
        }
    }

    public <T> T getCreated(Class<T> api) {
        return registry.getCreated(api);
    }

    public void dispatchConfigurationChanged(Configuration newConfig) {
        // Iterates a snapshot, so module callbacks run without the registry lock, and a failing
        // module is logged while the rest still receive the change.
        for (Object instance : registry.getCreatedInstances()) {
            try {
                if (instance instanceof IMod) {
                    ((IMod) instance).onConfigurationChanged(newConfig);
                } else if (instance instanceof IHostMod) {
                    ((IHostMod) instance).onConfigurationChanged(newConfig);
                }
            } catch (Throwable error) {
                log("模块 " + instance.getClass().getName() + " 处理 Configuration 失败", error);
            }
        }
    }

    /**
     * Adds one line per conflict; for example, conflicts (A kept, B ignored) and (A kept, C
     * ignored) give two lines after the header.
     */
    private static String buildMediaConflictMessage(List<SpModuleConflict> conflicts) {
        StringBuilder message = new StringBuilder("检测到多个媒体模块：");
        for (SpModuleConflict conflict : conflicts) {
            message.append('\n')
                    .append(conflict.activeModuleId).append("（已启用）")
                    .append("与 ")
                    .append(conflict.ignoredModuleId).append("（已忽略）");
        }
        message.append("\n\n请检查 Gradle 的 media 配置。");
        return message.toString();
    }

    private static boolean isActivityUsable(Activity activity) {
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        return activity != null && !activity.isFinishing()
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed());
    }

    private synchronized void resetMediaConflictDialogState() {
        mediaConflictDialogShown = false;
    }

    private void log(String message, Throwable error) {
        if (logSink == null) {
            return;
        }
        try {
            logSink.log(message, error);
        } catch (Throwable ignored) {
        }
    }
}
