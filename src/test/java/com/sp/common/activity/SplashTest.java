package com.sp.common.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sp.base.utils.XDevicesUtil;
import com.sp.base.utils.XPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** J31: with the image splash switched on, the bundled splash image shows and a double tap ends the splash; a downloaded video plays through and ends it. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void theImageSplashShowsTheBundledImageAndEnds() {
        XPreferenceUtil.savePreference(RuntimeEnvironment.getApplication(), "animation_switch", 1);
        XPreferenceUtil.savePreference(RuntimeEnvironment.getApplication(), "sp_splash_logo", "https://cdn.invalid/logo.png");
        Intent intent = new Intent().putExtra("splashImgName", "sp_splash_img").putExtra("orientation", 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();

        ViewGroup content = splash.findViewById(android.R.id.content);
        ViewGroup frame = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        ImageView image = (ImageView) frame.getChildAt(0);
        assertNotNull(image.getDrawable());

        content.getChildAt(0).performClick();
        content.getChildAt(0).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aDownloadedSplashVideoPlaysThroughAndTheSplashEnds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        XPreferenceUtil.savePreference(app, "animation_switch", 1);
        XPreferenceUtil.savePreference(app, "sp_splash_logo", "https://cdn.invalid/logo.mp4");
        XPreferenceUtil.savePreference(app, "isSplashDown", true);
        File video = new File(XDevicesUtil.getDiskCacheDir(app), "logo.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent().putExtra("splashImgName", "sp_splash_img")).setup().get();

        ViewGroup content = splash.findViewById(android.R.id.content);
        SurfaceView surface = (SurfaceView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
    }
}
