package com.obreza.sdk;

import static com.sp.sdk.SdkRun.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.sp.sdk.SdkRun;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** J35: script events reach the SDK and their ON_* answers come back through evalString; LOAD_COMPLETE flushes the queue. */
@RunWith(RobolectricTestRunner.class)
public class CocosBridgeTest {
    private final List<String> scripts = new CopyOnWriteArrayList<>();

    private boolean scriptGot(String event) {
        return scripts.stream().anyMatch(s -> s.startsWith("eventCenter.emit('" + event + "'"));
    }

    @Test
    public void loadCompleteFlushesTheQueueAndLoginCertificationAndAdAnswer() throws Exception {
        SdkRun.backend();
        Cocos2dxJavascriptJavaBridge.setScriptSide(scripts::add);
        Robolectric.buildActivity(AppActivity.class).setup();
        waitFor(() -> false);
        assertTrue(scripts.isEmpty());

        EventDispatcher.acceptNativeEvent(NativeEvent.LOAD_COMPLETE.toString(), "{}");
        waitFor(() -> scriptGot("ON_ACCOUNT_SDK_INIT_SUCCESS"));
        assertTrue(scripts.toString(), scriptGot("ON_ACCOUNT_SDK_INIT_SUCCESS"));

        EventDispatcher.acceptNativeEvent(NativeEvent.LOGIN.toString(), "{}");
        waitFor(() -> scriptGot("ON_LOGIN_SUCCESS"));
        assertTrue(scripts.toString(), scriptGot("ON_LOGIN_SUCCESS"));

        EventDispatcher.acceptNativeEvent(NativeEvent.GET_CERTIFICATION.toString(), "{}");
        waitFor(() -> scriptGot("ON_GET_CERTIFICATION"));
        assertTrue(scripts.stream().anyMatch(s -> s.startsWith("eventCenter.emit('ON_GET_CERTIFICATION'") && s.contains("18")));

        EventDispatcher.acceptNativeEvent(NativeEvent.PLAY_REWARD_AD.toString(), "{}");
        waitFor(() -> scriptGot("ON_REWARD_AD_CLOSED"));
        assertTrue(scriptGot("ON_REWARD_AD_REWARDED"));
        assertFalse(scriptGot("ON_REWARD_AD_DISPLAY_FAIL"));
    }
}
