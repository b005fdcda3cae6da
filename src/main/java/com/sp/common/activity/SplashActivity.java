/*
 * Shows a full-screen splash as a video on a SurfaceView, a still image that fades in, or a video
 * followed by that image. onCreate reads preferences and the SDK_SPLASH asset property to pick the
 * mode, and a non-empty URL with animation_switch 1 overrides the asset mode, its extension
 * choosing video or image. Video runs surfaceCreated, prepareAsync, onPrepared, changeVdSize and
 * then start, and on completion it either moves on to showImage or finishes. The image path builds
 * its views in showImage, and appendAnimation loads the picture and finishes when the fade ends. A
 * quick double tap ends either screen early, and every exit goes through the overridden finish.
 */
package com.sp.common.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sp.base.utils.XDevicesUtil;
import com.sp.base.utils.XPreferenceUtil;
import com.sp.common.utils.XCommonUtil;
import com.sp.common.utils.XResourceUtil;
import com.sp.plugin.standard.BaseActivity;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 开屏活动页
 */


public class SplashActivity extends BaseActivity{
    public final static String ORIENTATION_TAG = "orientation";
    /**
     * Intent extra key whose value names the mipmap resource used as the fallback splash image.
     */
    public final static String IMG_NAME_TAG = "splashImgName";
    private Activity mActivity;
    private int deviceWidth;
    private int deviceHeight;
    private boolean isLandscape;//是否横屏
    private ImageView imageView;
    private RelativeLayout layout;
    private String splashImgName;
    private boolean inAnimation = false;
    /**
     * Set only when the configured URL has a video extension, so appendAnimation does not try to
     * load that URL's cached file as a bitmap.
     */
    private boolean isVideo = false;
    private String animation_url;
    /**
     * Read from preferences with a default of -1; only the value 1 enables the URL-driven splash.
     */
    private int animation_switch;
    private int sdk_splash;
    /**
     * Preference flag; when true, the video path looks for a cached copy of animation_url before
     * it streams.
     */
    private boolean isSplashDown = false;
    /**
     * Values SDK_SPLASH may hold: 1 plays video then finishes, 2 shows only the image, 3 plays
     * video then shows the image; any other value finishes at once.
     */
    private int SPLASH_VIDEO = 1;
    private int SPLASH_IMG = 2;
    private int SPLASH_IMG_VIDEO = 3;
    /**
     * Time of the last tap, shared by both click listeners.
     */
    private long mLastTime = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("spsdk","开启了闪屏");
        mActivity = getContext();
        // requestWindowFeature must run before any setContentView, which happens later in
        // showImage or splashAnimation.
        mActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(XResourceUtil.getDrawableId(mActivity,"sp_shape_solid_10_white"));//设置白色背景
        animation_url = (String) XPreferenceUtil.getPreference(mActivity,"sp_splash_logo","");
        isSplashDown = XPreferenceUtil.getPreference(mActivity,"isSplashDown",false);
        //获取配置文件里面的闪屏信息
        String splashMode = XCommonUtil.getAssetPropConfig(mActivity, "plugin_config.properties").get("SDK_SPLASH");
        // SDK_SPLASH must be an integer string; Integer.parseInt throws on null or other text, so
        // onCreate fails if the property is absent.
        sdk_splash  = Integer.parseInt(splashMode);
        animation_switch = (int)XPreferenceUtil.getPreference(mActivity,"animation_switch",-1);
        //获取设备横竖向信息
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        }
        if(animation_switch==1&&!TextUtils.isEmpty(animation_url)){
            // Takes the text after the last dot, so "logo.mp4" gives "mp4". A URL with no dot
            // yields the whole string, which matches no video extension and goes to showImage, and
            // the comparison is case-sensitive.
            String str = animation_url.substring(animation_url.lastIndexOf(".")+1);
            if (!str.equals("mp4")&&!str.equals("mpeg4")&&!str.equals("avi")&&!str.equals("mov")){
                showImage();
            }else {
                isVideo = true;
                splashAnimation();
            }
        }else {
            // Without a usable URL the asset mode decides; modes 1 and 3 start with video.
            if(sdk_splash==SPLASH_IMG_VIDEO ||sdk_splash==SPLASH_VIDEO){
                splashAnimation();
            }else if (sdk_splash==SPLASH_IMG){
                showImage();
            }else {
                finish();
            }
        }
    }
    private void showImage(){
        FrameLayout layout1 = new FrameLayout(mActivity);
        layout = new RelativeLayout(mActivity);
        // Kept invisible until appendAnimation starts the fade, so the image never appears at full
        // opacity first.
        layout.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        imageView = new ImageView(mActivity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(imageView,imageViewParams);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        layout1.addView(layout,layoutParams);
        mActivity.setContentView(layout1,parentParams);
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A first tap only records the time; a second one within 300 ms, e.g. taps at 1000
                // and 1250 ms, finishes.
                if (System.currentTimeMillis() - mLastTime < 300) {
                    finish();
                }
                mLastTime = System.currentTimeMillis();
            }
        });
        // If the extra is absent, splashImgName stays null and that null is what reaches
        // getMipmapId.
        splashImgName = this.getIntent().getStringExtra(IMG_NAME_TAG);
        if(isLandscape){
            splashImgName += "_landscape";
        }
        appendAnimation();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    private void splashAnimation() {
        final LinearLayout linearLayout = new LinearLayout(mActivity);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setGravity(Gravity.CENTER);
        surfaceView = new SurfaceView(mActivity);
        ViewGroup.LayoutParams renderParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        surfaceView.setLayoutParams(renderParams);
        linearLayout.addView(surfaceView);
        mActivity.setContentView(linearLayout);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (System.currentTimeMillis() - mLastTime < 300) {
                    finish();
                }
                mLastTime = System.currentTimeMillis();
            }
        });
        // Playback needs a surface: surfaceCreated attaches it and starts async preparation, and
        // the OnPreparedListener set below handles the result.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                //控件创建后绑定surface并异步准备播放
                try {
                    Surface mSurface = surfaceHolder.getSurface();
                    mediaPlayer.setSurface(mSurface);
                    // Relies on setDataSource having already run further down in this method; the
                    // surface callback fires only after layout, once splashAnimation has returned.
                    mediaPlayer.prepareAsync();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    finish();//报错就直接跳过
                }

            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            }
        });

        // Reuses an existing player if one is present; a new one starts idle, ready for
        // setDataSource.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            //判断资源是用url还是本地资源
            if (!TextUtils.isEmpty(animation_url) && isSplashDown){
                String diskCacheDir = XDevicesUtil.getDiskCacheDir(mActivity);//获取完整的本地存储路径
                String image_name = animation_url.substring(animation_url.lastIndexOf("/")+1);
                boolean exists = XDevicesUtil.fileIsExists(diskCacheDir+"/"+image_name);
                //判断本地存储资源是否存在，如果不存在则使用url
                if (exists){
                    mediaPlayer.setDataSource(XDevicesUtil.getDiskCacheDir(mActivity)+"/"+animation_url.substring(animation_url.lastIndexOf("/")+1));
                }else {
                    // Otherwise a fixed remote clip is streamed, one for landscape and one for
                    // portrait.
                    if (isLandscape){
                        mediaPlayer.setDataSource(mActivity, Uri.parse("https://cdn.splash.example/material/logo-1.mp4"));
                    }else {
                        mediaPlayer.setDataSource(mActivity, Uri.parse("https://cdn.splash.example/material/logo-2.mp4"));
                    }
                }
            }else {
                if (isLandscape){
                    mediaPlayer.setDataSource(mActivity, Uri.parse("https://cdn.splash.example/material/logo-1.mp4"));
                }else {
                    mediaPlayer.setDataSource(mActivity, Uri.parse("https://cdn.splash.example/material/logo-2.mp4"));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            // If any data source fails to set, the image screen replaces the video; the listeners
            // below are still attached to the player.
            showImage();
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Sizing and starting wait until the player knows the video dimensions.
                changeVdSize();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Releasing and nulling the player keeps onDestroy from touching a released
                // instance.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                // Modes 3 and 2 move on to the fading image; any other mode ends the splash.
                if(sdk_splash==SPLASH_IMG_VIDEO || sdk_splash==SPLASH_IMG) {
                    linearLayout.setVisibility(View.GONE);
                    showImage();
                }else {
                    finish();
                }
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i1) {
            }
        });
    }

    /**
     * Created in splashAnimation, so all three stay null on the image-only path, which onDestroy's
     * null check allows for.
     */
    MediaPlayer mediaPlayer;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;

    private void appendAnimation(){
        // Fades from transparent to opaque over 3 s; with a repeat count of 0 it runs once, so the
        // REVERSE mode has no effect.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setDuration(3000);
        if(imageView!=null){
            Bitmap bitmap;
            // The cached download is tried only for an image URL with the switch on; otherwise the
            // bundled mipmap named by splashImgName is shown.
            if(!isVideo&&!TextUtils.isEmpty(animation_url)&&animation_switch==1){
                String diskCacheDir = XDevicesUtil.getDiskCacheDir(mActivity);//获取完整的本地存储路径
                String image_name = animation_url.substring(animation_url.lastIndexOf("/")+1);
                boolean exists = XDevicesUtil.fileIsExists(diskCacheDir+"/"+image_name);
                //判断本地存储资源是否存在，如果不存在则使用默认资源
                if (exists){//去获取本地存储图片如果存在使用本地资源
                    // getLoacalBitmap may return null, which leaves the view empty while the fade
                    // still runs.
                    bitmap = getLoacalBitmap(diskCacheDir+"/"+image_name);
                    imageView.setImageBitmap(bitmap);
                }else {//不存在使用默认资源
                    imageView.setImageResource(XResourceUtil.getMipmapId(mActivity, splashImgName));
                }
            }else {//动画模式不开,不读取了直接使用默认的开屏资源
                imageView.setImageResource(XResourceUtil.getMipmapId(mActivity, splashImgName));
            }
            // The end of the fade is the only automatic exit on the image path.
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    //结束闪屏
                    finish();
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            layout.startAnimation(alphaAnimation);
            layout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Fits the video to the screen width while keeping its aspect ratio. For a 1920x1080 video on
     * a 1080-px-wide screen, 1080 / (1920/1080) = 607.5, truncated to 607 px of height, and the
     * width stays MATCH_PARENT.
     */
    public void changeVdSize() {
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        deviceWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
        deviceHeight = mActivity.getResources().getDisplayMetrics().heightPixels;
        float heightRatio = 0;
        heightRatio = (float) deviceWidth / ((float) videoWidth / (float) videoHeight);
        // The cast holds because LinearLayout converts the plain ViewGroup params into its own
        // type when the view is added.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) surfaceView.getLayoutParams();
        params.height = (int) heightRatio;
        surfaceView.setLayoutParams(params);
        // Guarded so that a player that is already playing is not started again.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }
    //按横竖屏调整视频尺寸
    public void changeVideoSize(){
        // Sizes both dimensions from the screen's short-to-long side ratio rather than from the
        // video's own ratio. On a 1080x1920 portrait screen the ratio is 0.5625, so a 1920x1080
        // video becomes 1080x607.
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        deviceWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
        deviceHeight = mActivity.getResources().getDisplayMetrics().heightPixels;
        //屏幕宽高比例
        float heightRatio = 0;
        if(!isLandscape){
            heightRatio = (float) deviceWidth / deviceHeight;
        }else {
            heightRatio = (float) deviceHeight /deviceWidth;
        }
        LinearLayout.LayoutParams params = null;
        int changeWidth = 0;
        int changeHeight = 0;
        //横向视频按屏幕宽为基准
        if(videoWidth>videoHeight){
            changeWidth = deviceWidth;
            changeHeight  = (int) (changeWidth * heightRatio);
        }else {
            if (mActivity.getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_PORTRAIT){
                changeHeight = deviceHeight;
                float widthRatio = videoWidth/(float)changeHeight;
                // In portrait, a tall video gets the full width when videoWidth/screenHeight is
                // within 0.3 of the screen ratio; a 1080x1920 video on a 1080x1920 screen gives
                // 0.5625 against 0.5625, so its width is 1080.
                if(Math.abs(widthRatio-heightRatio)<0.3){
                    changeWidth = deviceWidth;
                }else {
                    changeWidth  = (int)( videoWidth/heightRatio);
                }
            }else {
                // For a tall video in landscape the height fills the screen and the width is
                // height times the ratio, e.g. 1080 × 0.5625 = 607 on a 1920x1080 screen.
                changeHeight = deviceHeight;
                changeWidth  = (int) (changeHeight * heightRatio);
            }

        }
        params =  new LinearLayout.LayoutParams(changeWidth, changeHeight);
        surfaceView.setLayoutParams(params);
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }
    /**
     * Returns null when the path cannot be opened; BitmapFactory also returns null for data it
     * cannot decode.
     */
    public static Bitmap getLoacalBitmap(String url) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit path calls this override, so the same enter and exit transition resources
        // apply whether the splash ends by tap, fade end, video end or error.
        mActivity.overridePendingTransition(XResourceUtil.getAnimId(mActivity,"sp_activity_anim_enter"),XResourceUtil.getAnimId(mActivity,"sp_activity_anim_exit"));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the player only if it is still playing, then releases it; this is skipped when the
        // completion listener has already released and cleared it.
        if(mediaPlayer!=null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
    }
}
