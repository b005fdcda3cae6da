/*
 * Tests hot-update plug-ins end to end. The backend publishes a valid APK as version 3, built with
 * aapt, and a non-APK as version 4. Starting the demo keeps only version 3 on disk and logs a
 * failed-check message for version 4. Attaching a host Application by reflection then records
 * version 3 as current, registers the plug-in's receiver and extracts the native library that fits
 * the device. Last, an ApkClassLoader over the kept APK must return the test's own classes for two
 * shared package prefixes.
 */
package com.sp.plugin;

import static com.sp.sdk.SdkRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Build;

import com.sp.host.PluginPingReceiver;
import com.sp.plugin.core.PluginManager;
import com.sp.plugin.core.loader.ApkClassLoader;
import com.sp.plugin.sdk.PluginSpApplication;
import com.sp.plugin.standard.IApplicationInterface;
import com.sp.sdk.SdkRun;
import com.sp.sdk.core.callback.InitCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** J33: hot-update plug-ins are downloaded and checked; a plug-in host starts the newest valid one and registers its receivers. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {

    /** The plug-in host example: a host Application that extends PluginSpApplication. */
    public static class PluginHost extends PluginSpApplication {
    }

    /** A plug-in APK whose binary manifest (compiled by aapt, as a plug-in's build does) declares one receiver. */
    private static byte[] pluginApk() throws Exception {
        // The text manifest is compiled by the aapt command-line tool against the framework
        // resources at a fixed path, so the test needs aapt on the PATH and that file present; a
        // nonzero exit fails it.
        File dir = Files.createTempDirectory("plugin").toFile();
        Files.write(new File(dir, "AndroidManifest.xml").toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"com.sp.demo.plugin\"><application><receiver android:name=\"" + PluginPingReceiver.class.getName() + "\">"
                + "<intent-filter><action android:name=\"" + PLUGIN_ACTION + "\"/></intent-filter></receiver></application></manifest>")
                .getBytes(StandardCharsets.UTF_8));
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", "AndroidManifest.xml", "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", "compiled.apk").directory(dir).inheritIO().start();
        assertEquals(0, aapt.waitFor());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Only the compiled binary manifest is copied, plus one library per ABI whose content is
        // the ABI's own name, so the extracted file shows which ABI was chosen.
        try (ZipOutputStream zip = new ZipOutputStream(bytes); ZipFile compiled = new ZipFile(new File(dir, "compiled.apk"))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            compiled.getInputStream(compiled.getEntry("AndroidManifest.xml")).transferTo(zip);
            for (String abi : new String[]{"armeabi-v7a", "arm64-v8a", "x86", "x86_64"}) {
                zip.putNextEntry(new ZipEntry("lib/" + abi + "/libdemo.so"));
                zip.write(abi.getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    /**
     * Must match the action written into the manifest and the filter looked for on the registered
     * receiver.
     */
    private static final String PLUGIN_ACTION = "com.sp.demo.plugin.PING";

    @Test
    public void aValidPluginIsKeptABrokenOneRefusedAndTheHostStartsTheNewest() throws Exception {
        // Version 3 is a real APK and version 4 is plain text, so 4 must fail the download check
        // and 3 must stay the latest.
        SdkRun.backend().publishPlugin("sdk", 3, pluginApk());
        SdkRun.backend.publishPlugin("sdk", 4, "not an apk".getBytes(StandardCharsets.UTF_8));
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences config = app.getSharedPreferences(PluginManager.SP_PLUGIN_CONFIG, Context.MODE_PRIVATE);
        File dir = app.getDir("pp_plugin", Context.MODE_PRIVATE);
        SdkRun.startDemo();
        // Both downloads finish independently, so the wait needs both the saved latest version and
        // the check-failure log before the files are checked.
        waitFor(() -> config.getInt("plugin_latest_version", -1) == 3
                && SdkRun.backend.getLogs().stream().anyMatch(l -> "下载文件校验失败".equals(l.optString("message"))));
        assertEquals(3, config.getInt("plugin_latest_version", -1));
        assertTrue(new File(dir, "pupu_plugin_3.apk").isFile());
        assertFalse(new File(dir, "pupu_plugin_4.apk").exists());

        // attachBaseContext is protected in ContextWrapper, so it is invoked by reflection the way
        // the system attaches an Application; the checks after it show that this call alone makes
        // version 3 current and registers its receiver.
        PluginHost host = new PluginHost();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(host, app.getBaseContext());
        assertEquals(3, config.getInt("plugin_current_version", -1));
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.getBroadcastReceiver() instanceof PluginPingReceiver
                && r.getIntentFilter().hasAction(PLUGIN_ACTION)));
        File lib = new File(dir, "lib/libdemo.so");
        // The extracted library must hold the name of the first supported ABI, so the library for
        // the device's preferred ABI was picked out of the four.
        assertEquals(Build.SUPPORTED_ABIS[0], new String(Files.readAllBytes(lib.toPath()), StandardCharsets.UTF_8));

        // Classes under the two given package prefixes must come from the test's own class loader
        // as the same Class objects, so plug-in and host share these interfaces.
        ApkClassLoader loader = new ApkClassLoader(new File(dir, "pupu_plugin_3.apk").getPath(), app.getCodeCacheDir().getPath(),
                lib.getParent(), PluginTest.class.getClassLoader(), new String[]{"com.sp.sdk.core", "com.sp.plugin.standard"});
        assertSame(InitCallback.class, loader.loadClass(InitCallback.class.getName()));
        assertSame(IApplicationInterface.class, loader.loadClass(IApplicationInterface.class.getName()));
    }
}
