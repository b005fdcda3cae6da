package com.sp.common.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sp.base.utils.XPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J31: with the image splash switched on, the bundled splash image shows and a double tap ends the splash. */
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
}
