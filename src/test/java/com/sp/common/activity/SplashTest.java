/*
 * Exercises SplashActivity in two modes. The image test sets the animation_switch preference,
 * passes the image name and orientation as intent extras, and reaches into the view tree by child
 * index. The video test has the backend publish a video and starts the demo so the SDK downloads
 * it into the disk cache. It then starts the demo again and follows the Intent it launches to
 * SplashActivity, where a SurfaceView plays the file through the shadowed MediaPlayer.
 */
package com.sp.common.activity;

import static org.junit.Assert.assertEquals;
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
import com.sp.common.utils.XResourceUtil;
import com.sp.sdk.SdkRun;
import com.sp.sp_sdk.DemoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

/** J31: with the image splash switched on, the bundled splash image shows (its landscape copy in landscape) and a double tap ends the splash; a video the config names is downloaded, and at the next start it plays through and ends the splash. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void theImageSplashShowsTheBundledImageAndEnds() {
        // The preferences are written before the activity is built, so they are already in place
        // when setup runs its lifecycle.
        XPreferenceUtil.savePreference(RuntimeEnvironment.getApplication(), "animation_switch", 1);
        // The logo address cannot be fetched, yet a drawable is still expected below; it comes
        // from the bundled image named in the intent.
        XPreferenceUtil.savePreference(RuntimeEnvironment.getApplication(), "sp_splash_logo", "https://cdn.invalid/logo.png");
        Intent intent = new Intent().putExtra("splashImgName", "sp_splash_img").putExtra("orientation", 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();

        ViewGroup content = splash.findViewById(android.R.id.content);
        // Three levels down: content's first child, that view's first child, and then its first
        // child, which is the image. Any change to this nesting breaks the casts.
        ViewGroup frame = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        ImageView image = (ImageView) frame.getChildAt(0);
        assertNotNull(image.getDrawable());

        // The splash has ended by the second click on the root view; the test does not look at the
        // state after the first one.
        content.getChildAt(0).performClick();
        content.getChildAt(0).performClick();
        assertTrue(splash.isFinishing());

        // in landscape its landscape copy shows
        RuntimeEnvironment.setQualifiers("+land");
        SplashActivity landscape = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        ViewGroup landscapeContent = landscape.findViewById(android.R.id.content);
        ImageView landscapeImage = (ImageView) ((ViewGroup) ((ViewGroup) landscapeContent.getChildAt(0)).getChildAt(0)).getChildAt(0);
        // Comparing resource ids shows the drawable came from the mipmap with the _landscape
        // suffix, not merely that some image is showing.
        assertEquals(XResourceUtil.getMipmapId(landscape, "sp_splash_img_landscape"), shadowOf(landscapeImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aSplashVideoTheConfigNamesIsDownloadedAndPlaysThroughAtTheNextStart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The backend names logo.mp4 with these bytes as its content; playback is not decoded from
        // them, because the media info is registered below.
        SdkRun.backend().publishSplashAnimation("logo.mp4", new byte[]{0, 0, 0, 24});
        SdkRun.startDemo();
        // The download is asynchronous; the isSplashDown preference, read with false as its
        // default, turns true once the file is saved.
        SdkRun.waitFor(() -> (boolean) XPreferenceUtil.getPreference(app, "isSplashDown", false));
        File video = new File(XDevicesUtil.getDiskCacheDir(app), "logo.mp4");
        assertTrue(video.isFile());
        // Registers a 1000 ms duration with no preparation delay for the file's path; the shadowed
        // MediaPlayer needs this entry to accept the source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));

        DemoActivity next = SdkRun.startDemo();
        Intent started;
        // Skips the other activities the demo started until it reaches the Intent for
        // SplashActivity. The loop has no other exit.
        do {
            started = shadowOf(next).getNextStartedActivity();
        } while (!SplashActivity.class.getName().equals(started.getComponent().getClassName()));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, started).setup().get();

        ViewGroup content = splash.findViewById(android.R.id.content);
        SurfaceView surface = (SurfaceView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // Robolectric does not create the surface on its own, so each registered callback is
        // called by hand, and that starts playback.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // At 500 ms the 1000 ms video is still playing and the splash stays; two seconds later it
        // has finished and so has the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
    }
}
