package com.sp.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sp.sp_sdk.DemoActivity;
import com.sp.stub.AndroidKeyStoreStandIn;
import com.sp.stub.BackendStandIn;
import com.sp.stub.WebSocketStandIn;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

/** What the tests share: the backend stand-in on the shipped config's port, and a started demo screen. */
public final class SdkRun {
    public static BackendStandIn backend;

    private SdkRun() {
    }

    public static synchronized BackendStandIn backend() throws Exception {
        if (backend == null) {
            backend = new BackendStandIn(18080, "spsdkdemoclient1");
            backend.start();
            AndroidKeyStoreStandIn.install();
            // the run trusts the stand-in's websocket certificate, as a device trusts its CA
            System.setProperty("javax.net.ssl.trustStore", backend.getSockets().trustStore().getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", WebSocketStandIn.trustStorePassword());
        }
        return backend;
    }

    /** Makes this run a server-channel build (SDK_CHANNEL=0) as its config would, before the SDK starts; the demo ships the 9game channel. */
    public static void serverChannelBuild() throws ReflectiveOperationException {
        java.lang.reflect.Field spChannel = com.sp.common.manager.ConfigManager.class.getDeclaredField("isSpChannel");
        spChannel.setAccessible(true);
        spChannel.set(com.sp.common.manager.ConfigManager.getInstance(), true);
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
        }
    }

    /** Starts the demo screen as the launcher's agree button does and waits for the SDK init to answer. */
    public static DemoActivity startDemo() throws Exception {
        backend();
        ShadowLog.clear();
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        waitFor(() -> ShadowLog.getLogsForTag("sdk").stream().anyMatch(l -> l.msg.startsWith("初始化")));
        return demo;
    }

    /** Fails unless a user can bring the view whole onto the screen (not squeezed, not cut), scrolling where its screen scrolls. */
    public static void assertReachable(android.view.View view) {
        shadowOf(Looper.getMainLooper()).idle();
        for (android.view.ViewParent parent = view.getParent(); parent instanceof android.view.View; parent = parent.getParent()) {
            if (!(parent instanceof android.widget.ScrollView)) {
                continue;
            }
            android.widget.ScrollView scroll = (android.widget.ScrollView) parent;
            android.graphics.Rect bounds = new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight());
            scroll.offsetDescendantRectToMyCoords(view, bounds);
            scroll.scrollTo(0, bounds.bottom - scroll.getHeight());
        }
        shadowOf(Looper.getMainLooper()).idle();
        android.graphics.Rect visible = new android.graphics.Rect();
        boolean squeezed = view.getHeight() == 0 || view.getHeight() < view.getMinimumHeight();
        if (!view.isShown() || squeezed || !view.getGlobalVisibleRect(visible) || visible.height() < view.getHeight()) {
            throw new AssertionError(view + " can't be brought on screen whole: " + visible + " of " + view.getHeight());
        }
    }

    /** The showing dialog whose tip_text reads tip, or null. */
    public static android.app.Dialog dialogShowing(String tip) {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            android.widget.TextView text = dialog.findViewById(com.sp.common.utils.XResourceUtil.getId(dialog.getContext(), "tip_text"));
            if (dialog.isShowing() && text != null && tip.equals(text.getText().toString())) {
                return dialog;
            }
        }
        return null;
    }
}
