/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here): it keeps the
 * current game activity for getContext() and runs runOnGLThread work on one "GL" thread of its own.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext;
    private static final ExecutorService GL_THREAD = Executors.newSingleThreadExecutor(r -> new Thread(r, "GLThread"));

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public void runOnGLThread(Runnable runnable) {
        GL_THREAD.execute(runnable);
    }
}
