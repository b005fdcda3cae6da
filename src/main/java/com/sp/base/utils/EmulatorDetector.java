/*
 * Tells an emulator from a device by the build properties an emulator sets (generic fingerprint,
 * emulator model, goldfish/ranchu hardware) and, when asked, QEMU's system properties.
 */
package com.sp.base.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * A builder: with() creates an instance, the setters return this so calls can be chained, and
 * detect() reads the result.
 */
public class EmulatorDetector {
    private boolean debug;
    /**
     * Off by default, so detect() checks only the Build fields unless setCheckQumeProps(true) is
     * called.
     */
    private boolean checkQemuProps;

    private EmulatorDetector() {
    }

    /**
     * The context is accepted but not used.
     */
    public static EmulatorDetector with(Context context) {
        return new EmulatorDetector();
    }

    public EmulatorDetector setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public EmulatorDetector setCheckQumeProps(boolean check) {
        this.checkQemuProps = check;
        return this;
    }

    public boolean detect() {
        // String.valueOf turns a null Build field into "null", which matches none of the tests, so
        // a null field cannot throw. Any single match is enough to report an emulator.
        boolean emulator = String.valueOf(Build.FINGERPRINT).startsWith("generic")
                || String.valueOf(Build.MODEL).contains("Emulator")
                || String.valueOf(Build.MODEL).contains("Android SDK built for")
                || String.valueOf(Build.HARDWARE).contains("goldfish")
                || String.valueOf(Build.HARDWARE).contains("ranchu");
        // The QEMU property is read only when the Build checks found nothing and the option is on.
        if (!emulator && checkQemuProps) {
            emulator = "1".equals(systemProperty("ro.kernel.qemu"));
        }
        if (debug) {
            Log.d("EmulatorDetector", "emulator=" + emulator);
        }
        return emulator;
    }

    private static String systemProperty(String key) {
        try {
            // SystemProperties is a hidden platform class, so it is reached through reflection.
            // Any failure gives null, which detect() treats as "not an emulator".
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
