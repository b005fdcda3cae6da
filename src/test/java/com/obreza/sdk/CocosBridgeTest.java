/*
 * Drives the Cocos game activity under Robolectric. Native events go in through
 * EventDispatcher.acceptNativeEvent, and every script the bridge sends back is captured through
 * setScriptSide, so each step waits for its eventCenter.emit call. Nothing reaches the script side
 * until LOAD_COMPLETE. The last part rebuilds the activity to show that a request is answered only
 * once.
 */
package com.obreza.sdk;

import static com.sp.sdk.SdkRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sp.sdk.SdkRun;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** J35: script events reach the SDK and their ON_* answers come back through evalString; LOAD_COMPLETE flushes the queue; a destroyed activity's handlers are gone. */
@RunWith(RobolectricTestRunner.class)
public class CocosBridgeTest {
    /**
     * A copy-on-write list, so the polling lambdas can read it while the bridge appends to it from
     * whichever thread answers.
     */
    private final List<String> scripts = new CopyOnWriteArrayList<>();

    /**
     * The quote after the name is part of the prefix, so an event is matched by its exact name and
     * not by a longer one that starts the same way.
     */
    private boolean scriptGot(String event) {
        return scripts.stream().anyMatch(s -> s.startsWith("eventCenter.emit('" + event + "'"));
    }

    @Test
    public void loadCompleteFlushesTheQueueAndLoginCertificationAndAdAnswer() throws Exception {
        SdkRun.backend();
        Cocos2dxJavascriptJavaBridge.setScriptSide(scripts::add);
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // A condition that never holds makes waitFor run until it gives up, which gives any queued
        // script time to appear before the emptiness check.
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
        // The check is a substring match: the certification answer only has to contain 18
        // somewhere in its script.
        assertTrue(scripts.stream().anyMatch(s -> s.startsWith("eventCenter.emit('ON_GET_CERTIFICATION'") && s.contains("18")));

        EventDispatcher.acceptNativeEvent(NativeEvent.PLAY_REWARD_AD.toString(), "{}");
        // Waiting for the close first means the reward and display-failure checks see everything
        // emitted up to the close.
        waitFor(() -> scriptGot("ON_REWARD_AD_CLOSED"));
        assertTrue(scriptGot("ON_REWARD_AD_REWARDED"));
        assertFalse(scriptGot("ON_REWARD_AD_DISPLAY_FAIL"));

        // a new activity adds its own handlers; the destroyed one's are gone, so one request gets one answer
        game.pause().stop().destroy();
        Robolectric.buildActivity(AppActivity.class).setup();
        scripts.clear();
        EventDispatcher.acceptNativeEvent(NativeEvent.GET_CERTIFICATION.toString(), "{}");
        waitFor(() -> scriptGot("ON_GET_CERTIFICATION"));
        // The sleep and one second of main-looper idling leave time for any late duplicate to
        // arrive, so a count of 1 shows that the destroyed activity left no handler behind.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(scripts.toString(), 1, scripts.stream().filter(s -> s.startsWith("eventCenter.emit('ON_GET_CERTIFICATION'")).count());
    }
}
