/*
 * Stand-in for the 9game/UC channel SDK, which no registry serves (a sign-in and billing service): not the real SDK.
 * It answers on the main thread through the registered receiver's @Subscribe methods: init ok (1),
 * a login sid (4, "uc-" and a fresh id, which the backend stand-in accepts), logout (13), an
 * order that is never paid (8 with no OrderInfo), and exit confirmed (15) or cancelled (16) from
 * a plain dialog. Calls before initSdk throw AliNotInitException, a null activity
 * AliLackActivityException.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UCGameSdk {
    private static final UCGameSdk INSTANCE = new UCGameSdk();
    private final List<SDKEventReceiver> receivers = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean initialised;

    public static UCGameSdk defaultSdk() {
        return INSTANCE;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("activity is null");
        }
        initialised = true;
        post(1);
    }

    public void login(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        post(4, "uc-" + UUID.randomUUID());
    }

    public void logout(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        post(13);
    }

    public void pay(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        if (params.get("cpOrderId") == null || params.get("amount") == null) {
            throw new IllegalArgumentException("cpOrderId and amount are required");
        }
        post(8, (Object) null);
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
    }

    public void exit(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        main.post(() -> new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", (d, w) -> post(15))
                .setNegativeButton("取消", (d, w) -> post(16))
                .show());
    }

    private void check(Activity activity) throws AliNotInitException, AliLackActivityException {
        if (!initialised) {
            throw new AliNotInitException("not initialised");
        }
        if (activity == null) {
            throw new AliLackActivityException("activity is null");
        }
    }

    private void post(int event, Object... args) {
        main.post(() -> {
            for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
                for (Method m : receiver.getClass().getDeclaredMethods()) {
                    Subscribe s = m.getAnnotation(Subscribe.class);
                    if (s != null && s.event() == event) {
                        try {
                            m.setAccessible(true);
                            m.invoke(receiver, m.getParameterCount() == 0 ? new Object[0] : args);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        });
    }
}
