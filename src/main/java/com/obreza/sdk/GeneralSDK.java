/*
 * Bridges a Cocos2d-x game's native event channel to the SPGameController account, payment,
 * certification and ad calls, and forwards each Activity lifecycle call to that controller.
 * Handlers registered with EventDispatcher in onSDKAdd turn native requests into controller calls,
 * always posted to the UI thread. The controller's callbacks are turned back into NativeEvent
 * messages through sendEventToNative. The class also draws a black launch overlay with a centered
 * logo. The overlay stays until both the native LOAD_COMPLETE event has arrived and the auto-close
 * timer has fired, and whichever happens last closes it.
 */
package com.obreza.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.core.SPGameController;
import com.sp.sdk.core.callback.CertificationCallback;
import com.sp.sdk.core.callback.CertificationInfoCallback;
import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.InitCallback;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.core.callback.LogoutCallback;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.core.callback.RewardVideoCallback;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.entity.PayOrder;
import com.sp.sdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class GeneralSDK extends BaseThirdSDK {
    /**
     * Log tag used by onOpenAppStoreOrAppURL.
     */
    private static String TAG = "GeneralSDK";
    /**
     * Store-link settings read by onOpenAppStoreOrAppURL: if the package named by
     * APPSTORE_PACKAGE_NAME is installed, APPSTORE_JUMP_URL is opened, otherwise WEB_JUMP_URL is;
     * an empty value makes that branch log and stop.
     */
    private static String APPSTORE_JUMP_URL = "";
    private static String APPSTORE_PACKAGE_NAME = "";
    private static String WEB_JUMP_URL = "";
    /**
     * The overlay added by showLaunchLayout; null means none is on screen or it is already fading
     * out, which is what lets closeLaunchLayout act only once.
     */
    private View launchView = null;
    /**
     * The two halves of the launch handshake: isLoadComplete is set by onNativeLoadComplete and
     * isAutoCloseTrigger by the auto-close timer, and whichever is set second closes the overlay.
     */
    private Boolean isLoadComplete = false, isAutoCloseTrigger = false;
    /**
     * Minimum time in milliseconds the overlay stays up, counted from the call to
     * autoCloseLaunchLayout.
     */
    private Integer autoCloseLaunchTime = 2000;
    private Integer launchViewFadeInTime = 200;
    /**
     * Copied from the fade-in time when the object is built, so both fades last 200 ms; a later
     * change to launchViewFadeInTime does not carry over here.
     */
    private Integer launchViewFadeOutTime = launchViewFadeInTime;
    /**
     * Ids of the handlers onSDKAdd subscribed. Each method reference or lambda is a new object,
     * so onSDKRemove unsubscribes them by id.
     */
    private final ArrayList<Long> eventIds = new ArrayList<>();

    /**
     * Subscribes one handler per NativeEvent name; each handler takes the event's JSONObject
     * payload and returns 0 at once, while results go back to native later as separate events.
     */
    @Override
    public void onSDKAdd(boolean isBind) {
        super.onSDKAdd(isBind);

        eventIds.add(EventDispatcher.getInstance().on(NativeEvent.LOAD_COMPLETE.toString(), this::onNativeLoadComplete));
        eventIds.add(EventDispatcher.getInstance().on(NativeEvent.EXIT.toString(), (jsonObject) -> this.exit(jsonObject)));
        eventIds.add(EventDispatcher.getInstance().on(NativeEvent.LOGIN.toString(), (jsonObject) -> this.login(jsonObject)));
        eventIds.add(EventDispatcher.getInstance().on(NativeEvent.LOGOUT.toString(), (jsonObject) -> this.logout(jsonObject)));
        eventIds.add(EventDispatcher.getInstance().on(NativeEvent.SHARE_CONTENT.toString(), this::onNativeShareContent));
        eventIds.add(EventDispatcher.getInstance().on(NativeEvent.JUMP_TO_UPDATE.toString(), this::onOpenAppStoreOrAppURL));
        eventIds.add(EventDispatcher.getInstance().on(NativeEvent.RESTART_APPLICATION.toString(), this::onRestartApplication));
        eventIds.add(EventDispatcher.getInstance().on(NativeEvent.OPEN_STORE_OR_APP_URL.toString(), this::onOpenAppStoreOrAppURL));
        eventIds.add(EventDispatcher.getInstance().on(NativeEvent.GET_CERTIFICATION.toString(), this::getCertificationInfo));
        eventIds.add(EventDispatcher.getInstance().on(NativeEvent.SHOW_CERTIFICATION.toString(), this::showCertificationInfo));
        eventIds.add(EventDispatcher.getInstance().on(NativeEvent.SET_GAME_DATA.toString(), this::setGameData));
        eventIds.add(EventDispatcher.getInstance().on(NativeEvent.PURCHASE.toString(), this::purchase));
        eventIds.add(EventDispatcher.getInstance().on(NativeEvent.PLAY_REWARD_AD.toString(), this::playRewardAd));
    }
    /**
     * Unsubscribes the handlers that onSDKAdd registered.
     */
    @Override
    public void onSDKRemove(boolean isBind) {
        super.onSDKRemove(isBind);

        for (Long eventId : eventIds) {
            EventDispatcher.getInstance().offById(eventId);
        }
        eventIds.clear();
    }

    /**
     * Starts the controller on the UI thread with the saved mBundle. The callback's status decides
     * what native hears: 1 installs the logout listener and sends ON_ACCOUNT_SDK_INIT_SUCCESS, 404
     * sends ON_ACCOUNT_SDK_INIT_FAIL, and 202 or any other value sends nothing.
     */
    private void _initSdk() {
        // Game onCreate
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPGameController.getInstance().onCreate(activity, mBundle, 1, new InitCallback() {
                    @Override
                    public void onResult(int i, String s) {
                        switch (i) {
                            case 1:
                                // Notify native when the player logs out.
                                SPGameController.getInstance().setLogoutListener(new LogoutCallback() {
                                    @Override
                                    public void onResult() {
                                        EventDispatcher.sendEventToNative(NativeEvent.ON_LOGOUT_SUCCESS.toString());
                                    }

                                });

                                // The logout listener is set only in this branch, so logout
                                // notices never reach native when init does not report status 1.
                                EventDispatcher.sendEventToNative(NativeEvent.ON_ACCOUNT_SDK_INIT_SUCCESS.toString());
                                break;
                            case 202:
                                // Nothing to do
                                break;
                            case 404:
                                EventDispatcher.sendEventToNative(NativeEvent.ON_ACCOUNT_SDK_INIT_FAIL.toString());
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Init runs on every activity creation, but the overlay is shown only when no overlay exists
     * and neither handshake flag is set yet, so a recreated activity after loading gets no second
     * splash.
     */
    @Override
    public void onActivityCreate(Activity activity, Bundle bundle) {
        super.onActivityCreate(activity, bundle);

        this._initSdk();

        // show launch layout when activity created if not shown yet
        if (this.launchView == null && !this.isAutoCloseTrigger && !this.isLoadComplete) {
            this.showLaunchLayout();
            this.autoCloseLaunchLayout();
        }
    }

    @Override
    public void onActivityStart(Activity activity) {
        super.onActivityStart(activity);
        SPGameController.getInstance().onStart(activity);
    }

    /**
     * Sends ON_ENTER_FRONT on every resume, including the first one after creation, so native can
     * get it before any ON_ENTER_BACK.
     */
    @Override
    public void onActivityResume(Activity activity) {
        super.onActivityResume(activity);
        SPGameController.getInstance().onResume(activity);

        // notify native when app enters foreground
        EventDispatcher.sendEventToNative(NativeEvent.ON_ENTER_FRONT.toString());
    }

    /**
     * Mirror of resume: ON_ENTER_BACK is sent on every pause.
     */
    @Override
    public void onActivityPause(Activity activity) {
        super.onActivityPause(activity);
        SPGameController.getInstance().onPause(activity);

        // notify native when app enters background
        EventDispatcher.sendEventToNative(NativeEvent.ON_ENTER_BACK.toString());
    }

    @Override
    public void onActivityStop(Activity activity) {
        super.onActivityStop(activity);
        SPGameController.getInstance().onStop(activity);
    }

    /**
     * Here and in onActivityNewIntent and onActivityBackPressed the controller is called before
     * super, while the other forwarders call super first.
     */
    @Override
    public void onActivityDestroy(Activity activity) {
        SPGameController.getInstance().onDestroy(activity);
        super.onActivityDestroy(activity);
    }

    @Override
    public void onActivityRestart(Activity activity) {
        super.onActivityRestart(activity);
        SPGameController.getInstance().onRestart(activity);
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
        SPGameController.getInstance().onNewIntent(activity, intent);
        super.onActivityNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        SPGameController.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onActivityRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        SPGameController.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityBackPressed(Activity activity) {
        SPGameController.getInstance().onBackPressed(activity);
        super.onActivityBackPressed(activity);
    }

    /**
     * Both the down and up events of the back key return false without reaching super, and only
     * the up event sends ON_CLICK_BACK, so one press yields one native event; every other key goes
     * to super.
     */
    @Override
    public boolean onActivityDispatchKeyEvent(Activity activity, KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(keyEvent.getAction() == KeyEvent.ACTION_UP) {
                EventDispatcher.sendEventToNative(NativeEvent.ON_CLICK_BACK.toString());
            }

            return false;
        }
        return super.onActivityDispatchKeyEvent(activity, keyEvent);
    }

    /**
     * Builds the overlay: a full-screen black RelativeLayout added on top of the content, holding
     * the drawable resource named launch_icon, which must exist because getDrawable is called on
     * whatever id the lookup returns. The logo's layout size is its intrinsic pixel size divided
     * by density, then scaled by the smaller of width / 720 and height / 1280, and it fades in
     * over launchViewFadeInTime.
     */
    protected void showLaunchLayout() {
        // load logo from drawable resources
        RelativeLayout view = new RelativeLayout(activity);
        view.setBackgroundColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        activity.addContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        // Stored before the logo is set up, so closeLaunchLayout can find the overlay even while
        // the logo is still fading in.
        this.launchView = view;

        Integer resID = activity.getResources().getIdentifier("launch_icon", "drawable", activity.getPackageName());
        Drawable drawable = ContextCompat.getDrawable(activity, resID);
        Integer drawableWidth = drawable.getIntrinsicWidth(), drawableHeight = drawable.getIntrinsicHeight();
        ImageView imageView = new ImageView(activity);
        imageView.setImageDrawable(drawable);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        float density = dm.density;
        // Example: a 480 x 240 px intrinsic drawable on a density-3.0 screen gives a 160 x 80
        // layout size; the int cast drops any fraction.
        int width = (int) (drawableWidth / density);
        int height = (int) (drawableHeight / density);
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(width);
        imageView.setMaxHeight(height);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        lp.width = width;
        lp.height = height;
        imageView.setLayoutParams(lp);
        float actualScaleX = (float) dm.widthPixels / 720;    // nominal size 720 * 1280
        float actualScaleY = (float) dm.heightPixels / 1280;
        // Taking the minimum keeps the logo within both axes: on a 1080 x 2400 screen the factors
        // are 1.5 and 1.875, so the scale is 1.5.
        float actualScale = Math.min(actualScaleX, actualScaleY);
        imageView.setScaleX(actualScale);
        imageView.setScaleY(actualScale);
        view.addView(imageView);

        Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(this.launchViewFadeInTime);
        // Fill-after keeps the logo at full alpha once the fade ends instead of snapping back.
        fadeIn.setFillAfter(true);
        imageView.startAnimation(fadeIn);
    }

    /**
     * After autoCloseLaunchTime the runnable sets the timer half of the handshake and closes the
     * overlay only if native loading has already finished; otherwise onNativeLoadComplete closes
     * it later.
     */
    protected void autoCloseLaunchLayout() {
        final GeneralSDK shareThis = this;
        // The no-argument Handler posts to the calling thread's looper; the inner runOnUiThread
        // moves the flag change and any close onto the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                shareThis.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareThis.isAutoCloseTrigger = true;
                        if (shareThis.isLoadComplete) {
                            shareThis.closeLaunchLayout();
                        }
                    }
                });
            }
        }, this.autoCloseLaunchTime);
    }

    /**
     * Fades the overlay out and removes it from its parent when the fade ends. The field is
     * cleared before the animation starts, so a second call returns at once and the view is
     * removed only once.
     */
    protected void closeLaunchLayout() {
        if (this.launchView == null) return;
        final View launchView = this.launchView;
        this.launchView = null;

        Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(this.launchViewFadeOutTime);
        // Fill-after holds alpha at 0 until removeView runs, so the overlay does not flash back
        // between the end of the fade and its removal.
        fadeOut.setFillAfter(true);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (launchView != null) {
                    ((ViewGroup)launchView.getParent()).removeView(launchView);
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {} // doesn't repeat
        });
        launchView.startAnimation(fadeOut);
    }

    /**
     * Native's signal that its first scene has loaded. Only the first call changes the handshake,
     * and the overlay closes here only if the timer has already fired. loadSceneComplete is called
     * on every call, not just the first.
     */
    protected Integer onNativeLoadComplete(JSONObject jsonObject) {
        if (!this.isLoadComplete) {
            this.isLoadComplete = true;
            if (this.isAutoCloseTrigger) {
                this.closeLaunchLayout();
            }
        }

        EventDispatcher.getInstance().loadSceneComplete();
        return 0;
    }

    /**
     * Sends the payload's content string as plain text through ACTION_SEND, or shows a short toast
     * when no installed app can take it.
     */
    protected Integer onNativeShareContent(JSONObject jsonObject) {
        String content = jsonObject.getString("content");

        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT, content);
        i.setType("text/plain");

        // resolveActivity returns null when nothing handles the intent; starting it anyway would
        // throw ActivityNotFoundException.
        if (i.resolveActivity(this.activity.getPackageManager()) != null) {
            this.activity.startActivity(i);
        } else {
            Toast.makeText(this.activity, "没有应用可以完成分享操作", Toast.LENGTH_SHORT).show();
        }

        return 0;
    }

    /**
     * Needs a context and a non-empty store package name, or nothing happens. If that package is
     * installed, only APPSTORE_JUMP_URL is tried; otherwise WEB_JUMP_URL is. Both are opened with
     * ACTION_VIEW and FLAG_ACTIVITY_NEW_TASK, which starting from a plain Context requires.
     * Failures are logged and never thrown, and the method always returns 0.
     */
    protected Integer onOpenAppStoreOrAppURL(JSONObject jsonObject) {
        Context ctx = Cocos2dxActivity.getContext();
        boolean installed = false;
        if (ctx != null && !TextUtils.isEmpty(APPSTORE_PACKAGE_NAME)) {
            try {
                // getPackageInfo throws NameNotFoundException for a missing package; the catch
                // turns that into installed staying false.
                PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(APPSTORE_PACKAGE_NAME, 0);
                if (null != packageInfo) {
                    installed = true;
                }
            } catch (Exception ex) {
                Log.e(TAG, "openAppStoreOrAppURL: app not installed");
            }

            String strApp = "";
            if (installed) { // try open store app
                strApp = APPSTORE_JUMP_URL;
                if (!TextUtils.isEmpty(strApp)) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(strApp));
                        ctx.startActivity(intent);
                        return 0;
                    } catch (Exception ex) {
                        Log.e(TAG, "openAppStoreOrAppURL: fail:" + strApp);
                    }
                } else {
                    Log.e(TAG, "openAppStoreOrAppURL: error url:" + strApp);
                }
                // An installed store package never falls through to the web URL, even when its own
                // URL is empty or fails to open.
                return 0;
            }

            strApp = WEB_JUMP_URL;
            if (!TextUtils.isEmpty(strApp)) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(strApp));
                    ctx.startActivity(intent);
                    return 0;
                }  catch (Exception ex) {
                    Log.e(TAG, "openInWebUrl fail:" + strApp);
                }
            } else {
                Log.e(TAG, "jumpToUpdate: error url:" + strApp);
            }
        }

        return 0;
    }

    /**
     * Restarts the app: it gets the package's launch intent, finishes every activity with this
     * affinity, starts the launch intent in a new task and then ends the process, so the return is
     * never reached. The cast requires Cocos2dxActivity.getContext to return an Activity.
     */
    protected Integer onRestartApplication(JSONObject jsonObject) {
        final Activity activity = (Activity) Cocos2dxActivity.getContext();
        final PackageManager packageManager = activity.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(Cocos2dxHelper.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.finishAffinity();
        activity.startActivity(intent);
        System.exit(0);
        return 0;
    }

    /**
     * Unlike onActivityCreate, this shows and schedules the overlay without checking whether one
     * is already up or loading has already finished.
     */
    @Override
    public void onSDKPrivacyCheck(Activity activity) {
        super.onSDKPrivacyCheck(activity);

        this.showLaunchLayout();
        this.autoCloseLaunchLayout();
    }

    // 退出游戏
    private Integer exit(JSONObject jsonObject) {
        // Asks the controller to exit on the UI thread. Only status 1 sends ON_EXIT_GAME and then
        // ends the process; any other status leaves the game running and sends nothing to native.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPGameController.getInstance().exit(new ExitListener() {
                    @Override
                    public void onExit(int i, String s) {
                        switch (i) {
                            case 1:
                                EventDispatcher.sendEventToNative(NativeEvent.ON_EXIT_GAME.toString());
                                System.exit(0);
                                break;

                            default:
                                break;
                        }
                    }
                });
            }
        });

        return 0;
    }

    /**
     * Starts login on the UI thread and switches to the UI thread again for the result. Status 1
     * sends ON_LOGIN_SUCCESS with a JSON object holding userID, tokenID, timeStamp, gameId,
     * channel, channelType and time; 404 sends ON_LOGIN_FAIL with the result's message; 202 and
     * any other status send nothing.
     */
    private Integer login(JSONObject jsonObject) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPGameController.getInstance().login(new LoginCallback() {
                    @Override
                    public void onResult(LoginResult response) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                switch (response.getStatus()) {
                                    case 1:
                                        String userID = response.getUsername();
                                        // The timestamp is turned into its decimal string so every
                                        // map value is a String, e.g. 12345 becomes "12345".
                                        String time = response.getTimestamp() + "";
                                        String tokenID = response.getToken();
                                        String channel = response.getChannel();
                                        String channelType = response.getChannelType();
                                        // The registration time goes out under the key time, apart
                                        // from timeStamp.
                                        String time1 = response.getRegisterTime();

                                        Map<String, String> map = new HashMap<String, String>();

                                        // gameId comes from the controller's game params, not from
                                        // the login result.
                                        String gameID = MasterAPI.getInstance().getGameParams().getGameId();

                                        map.put("userID", userID);
                                        map.put("tokenID", tokenID);
                                        map.put("timeStamp", time);
                                        map.put("gameId", gameID);
                                        map.put("channel", channel);
                                        map.put("channelType", channelType);
                                        map.put("time", time1);

                                        String data = JSON.toJSONString(map);

                                        EventDispatcher.sendEventToNative(NativeEvent.ON_LOGIN_SUCCESS.toString(), data);
                                        break;
                                    case 202:
                                        break;
                                    case 404:
                                        EventDispatcher.sendEventToNative(NativeEvent.ON_LOGIN_FAIL.toString(), response.getMsg());
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    }

                });
            }
        });
        return 0;
    }

    /**
     * Only calls the controller; native learns of the logout through the listener installed in
     * _initSdk.
     */
    private Integer logout(JSONObject jsonObject) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPGameController.getInstance().logout();
            }
        });
        return 0;
    }
    /**
     * Queries certification on the UI thread and always sends ON_GET_CERTIFICATION, whatever the
     * status, with statusCode and age as strings; status 1 with age 18 gives the values "1" and
     * "18". The msg argument is not forwarded.
     */
    public Integer getCertificationInfo(JSONObject jsonObject) {

        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPGameController.getInstance().getCertificationInfo(new CertificationInfoCallback() {
                    @Override
                    public void onResult(int statusCode, int age, String msg) {
                        Map<String, String> map = new HashMap<String, String>();

                        map.put("statusCode", statusCode + "");
                        map.put("age", age + "");

                        String data = JSON.toJSONString(map);
                        EventDispatcher.sendEventToNative(NativeEvent.ON_GET_CERTIFICATION.toString(), data);

                    }
                });
            }
        });

        return 0;
    }

    /**
     * Shows the controller's certification flow: status 1 sends ON_CERTIFICATION_SUCCESS, 404
     * sends ON_CERTIFICATION_FAIL, and any other status sends nothing.
     */
    public Integer showCertificationInfo(JSONObject jsonObject) {

        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPGameController.getInstance().showCertification(new CertificationCallback() {
                    @Override
                    public void onResult(int status, String msg) {
                        switch (status) {
                            case 1:
                                EventDispatcher.sendEventToNative(NativeEvent.ON_CERTIFICATION_SUCCESS.toString());
                                break;
                            case 404:
                                EventDispatcher.sendEventToNative(NativeEvent.ON_CERTIFICATION_FAIL.toString());
                                break;

                            default:
                                break;
                        }
                    }
                });
            }
        });

        return 0;
    }
    //上传角色数据
    public Integer setGameData(JSONObject jsonObject) {

        // Copies role data from the payload into a GameData. dataType is read at the top level and
        // is also passed as the second argument to setGameData; every other field comes from the
        // nested gameData object. dataType must be present, because the Integer from getInteger is
        // unboxed to int, and the nested object must exist because each field is read from it.
        // This runs on the UI thread, so a missing field throws there rather than in the caller.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameData GameData = new GameData();
                int roleDataType = jsonObject.getInteger("dataType");
                GameData.setDataType(roleDataType);
                GameData.setGamemoney(jsonObject.getJSONObject("gameData").getString("gameMoney"));             // 游戏币
                GameData.setLevel(jsonObject.getJSONObject("gameData").getString("level"));              //等级
                GameData.setPartyName(jsonObject.getJSONObject("gameData").getString("partyName"));            //工会名称
                // The two time fields are read with getInteger, while all the others use
                // getString.
                GameData.setRolechangeTime(jsonObject.getJSONObject("gameData").getInteger("roleChangeTime"));     //角色变更时间
                GameData.setRoleCTime(jsonObject.getJSONObject("gameData").getInteger("roleCTime"));         //角色创建时间
                GameData.setRoleId(jsonObject.getJSONObject("gameData").getString("roleId"));              //角色ID
                GameData.setRoleName(jsonObject.getJSONObject("gameData").getString("roleName"));            //角色名称
                GameData.setRoleType(jsonObject.getJSONObject("gameData").getString("roleType"));            //角色类型
                GameData.setServerid(jsonObject.getJSONObject("gameData").getString("serverId"));             //区服id
                GameData.setServerName(jsonObject.getJSONObject("gameData").getString("serverName"));           //区服名称
                GameData.setVip(jsonObject.getJSONObject("gameData").getString("vip"));                 //角色vip等级
                SPGameController.getInstance().setGameData(GameData, roleDataType);

            }
        });
        return 0;
    }
    //角色充值
    public Integer purchase(JSONObject jsonObject) {

        // Starts a payment with price, extendInfo (passed as the description), productId and
        // productName from the payload. No event goes back to native: status 1 only logs the
        // order, 404 shows a long toast with the status and message, and 202 or any other status
        // does nothing.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String price = jsonObject.getString("price");
                String description = jsonObject.getString("extendInfo");
                String productCode = jsonObject.getString("productId");
                String productName = jsonObject.getString("productName");

                SPGameController.getInstance().pay(price, description, productCode, productName , new PayCallback() {
                    @Override
                    public void onResult(PayOrder response) {

                        switch (response.getStatus()) {
                            case 1:
                                String productinfo = response.toString();
                                Log.i("pay",response.getStatus()+ "  " +productinfo);
                                break;

                            case 202:

                                break;
                            case 404:
                                ToastUtils.toastLong(activity, "STATUS: " + response.getStatus() + "MSG: " + response.getMsg());
                                break;
                            default:
                                break;
                        }
                    }
                });
            }

        });

        return 0;
    }

    /**
     * Requests a rewarded video on the UI thread. onResult sends ON_REWARD_AD_REWARDED only for
     * status 0, onError always sends ON_REWARD_AD_DISPLAY_FAIL, and onAdClose sends
     * ON_REWARD_AD_CLOSED. Each callback sends on its own, with no shared state tying the three
     * together.
     */
    public Integer playRewardAd(JSONObject jsonObject) {

        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPGameController.getInstance().getRewardVideo(new RewardVideoCallback() {
                    @Override
                    public void onResult(int status, String errMsg) {
                        if(status == 0) {
                            EventDispatcher.sendEventToNative(NativeEvent.ON_REWARD_AD_REWARDED.toString());
                        }
                    }

                    @Override
                    public void onError(int status, String errMsg) {
                        //找不到广告，或失败等

                        EventDispatcher.sendEventToNative(NativeEvent.ON_REWARD_AD_DISPLAY_FAIL.toString());


                    }

                    @Override
                    public void onAdClose(String s) {
                        EventDispatcher.sendEventToNative(NativeEvent.ON_REWARD_AD_CLOSED.toString());
                    }
                });
            }
        });


        return 0;
    }

}
