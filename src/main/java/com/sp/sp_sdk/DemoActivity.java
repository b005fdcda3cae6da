/*
 * Demo screen that drives each SPGameController entry point. onCreate initialises the controller,
 * registers a logout listener and points eight buttons at onClick. onClick dispatches on view id
 * to login, logout, pay, role-data reporting, certification lookup, exit, an extend call and a
 * reward video. The only shared state is username: a successful login sets it and the logout
 * listener clears it. Every lifecycle and result callback is forwarded to the controller.
 */
package com.sp.sp_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.shbq.gyzw.aligames.R;
import com.sp.sdk.core.SPGameController;
import com.sp.sdk.core.callback.CertificationInfoCallback;
import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.ExtendCallback;
import com.sp.sdk.core.callback.InitCallback;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.core.callback.LogoutCallback;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.core.callback.RewardVideoCallback;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.entity.PayOrder;
import com.sp.sdk.master.StatusCode;

import org.json.JSONException;
import org.json.JSONObject;

public class DemoActivity extends Activity implements View.OnClickListener {
    private final static String TAG = "sdk";

    private String username = "";
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_draw_ad);
        // The controller is initialised before any button can be pressed, so every click handler
        // runs after onCreate has started init. The result arrives later through the callback.
        SPGameController.getInstance().onCreate(this, savedInstanceState, 2,
                new InitCallback() {
                    @Override
                    public void onResult(int status, String msg) {
                        // Only SUCCESS and FAIL (404) are logged; any other status falls to the
                        // default case and is ignored.
                        switch (status) {
                            case StatusCode.SUCCESS:
                                Log.d(TAG, "初始化成功");
                                break;
                            case StatusCode.FAIL:
                                Log.d(TAG, "初始化失败");
                                break;
                            default:
                                break;
                        }
                    }
                }
        );

        //设置退出登陆监听
        SPGameController.getInstance().setLogoutListener(new LogoutCallback() {
            @Override
            public void onResult() {
                // Resets the login state when the SDK reports a logout, including a logout started
                // from the btn_single_ad click.
                username = "";
            }
        });

        // 登录
        Button btn_show = findViewById(R.id.btn_show);
        // The layout ids and the comments above them do not match the actions; the onClick
        // branches decide what each button does.
        btn_show.setOnClickListener(this);

        // 登出
        Button btnSingleAd = findViewById(R.id.btn_single_ad);
        btnSingleAd.setOnClickListener(this);

        // 支付
        Button btnSpswConfirm = findViewById(R.id.btn_spsw_comfire);
        btnSpswConfirm.setOnClickListener(this);

        // 游戏角色数据上报
        Button btnToolChange = findViewById(R.id.btn_tool_change);
        btnToolChange.setOnClickListener(this);

        // 获取实名认证信息
        Button btnRewardVideoLoad = findViewById(R.id.btn_reward_load);
        btnRewardVideoLoad.setOnClickListener(this);

        // 退出游戏
        Button rewardVideoLoadVertical = findViewById(R.id.btn_reward_load_vertical);
        rewardVideoLoadVertical.setOnClickListener(this);

        // 用户中心
        Button rewardVideoShow = findViewById(R.id.btn_reward_show);
        rewardVideoShow.setOnClickListener(this);

        // 激励视频
        Button wxLogin = findViewById(R.id.btn_wx_login);
        wxLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_show) {
            Log.i(TAG, "调用登录");
            SPGameController.getInstance().login(new LoginCallback() {
                @Override
                public void onResult(final LoginResult response) {
                    // Moves to the UI thread so the username write and any view work happen on the
                    // main thread, whatever thread the SDK calls back on.
                    DemoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On any status other than SUCCESS, username keeps its previous value.
                            if (response.getStatus() == StatusCode.SUCCESS) {
                                username = response.getUsername();
                                String sessionId = response.getSessionId();
                                String timestamp = response.getTimestamp() + "";
                                String token = response.getToken();
                            }
                        }
                    });
                }
            });
        } else if (view.getId() == R.id.btn_single_ad) {
            Log.i(TAG, "调用登出");
            SPGameController.getInstance().logout();
        } else if (view.getId() == R.id.btn_spsw_comfire) {
            // All four arguments are fixed demo strings; the result is delivered only through the
            // PayCallback.
            SPGameController.getInstance().pay("1", "sp_test_pay", "商品ID", "商品名字(例如:元宝)", new PayCallback() {
                @Override
                public void onResult(PayOrder response) {
                    // A PayOrder with a non-success status is dropped without logging.
                    if (response.getStatus() == StatusCode.SUCCESS) {
                        String json = response.toString();
                        Log.i("pay", response.getStatus() + "  " + json);
                    }
                }
            });
        } else if (view.getId() == R.id.btn_tool_change) {
            // The role data is built from hard-coded demo values and sent in a single setGameData
            // call; nothing is returned to this activity.
            GameData data = new GameData();
            data.setDataType(1);
            data.setGamemoney("0");
            data.setLevel("1");
            data.setPartyName("斧头帮");
            data.setRolechangeTime(1547105540L);
            data.setRoleCTime(1547105540L);
            data.setRoleId("101");
            data.setRoleName("霸王别姬");
            data.setRoleType("战士");
            data.setServerid("980002");
            data.setServerName("沙城1服");
            data.setVip("vip1");
            SPGameController.getInstance().setGameData(data, 2);
        } else if (view.getId() == R.id.btn_reward_load) {
            SPGameController.getInstance().getCertificationInfo(new CertificationInfoCallback() {
                @Override
                public void onResult(int status, int age, String msg) {
                }
            });
        } else if (view.getId() == R.id.btn_reward_load_vertical) {
            // On SUCCESS the activity finishes and then System.exit(0) ends the whole process. Any
            // other code leaves the game running.
            SPGameController.getInstance().exit(new ExitListener() {
                @Override
                public void onExit(int i, String s) {
                    // 退出游戏
                    if (i == StatusCode.SUCCESS) {
                        finish();
                        System.exit(0);
                    }
                }
            });

        } else if (view.getId() == R.id.btn_reward_show) {
            try {
                JSONObject object = new JSONObject();
                object.put("type", "1");
                // "startUserManifest" with {"type":"1"} is passed through unchanged. The
                // ExtendCallback ignores the result.
                SPGameController.getInstance().extendMethod(DemoActivity.this, "startUserManifest", object, new ExtendCallback() {
                    @Override
                    public void onResult(int status, String msg) {
                    }
                });


            } catch (JSONException e) {
                // Only put can throw here, so an exception means the extend call was never made.
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.btn_wx_login) {
            Log.i(TAG, "调用激励视频");
            // onResult, onAdClose and onError are separate paths. Each one is only logged, so no
            // reward is granted by this activity.
            SPGameController.getInstance().getRewardVideo(new com.sp.sdk.core.callback.RewardVideoCallback() {
                @Override
                public void onResult(int errorNo, String errorMsg) {
                    Log.i(TAG, "激励视频奖励发放成功, code=" + errorNo + ", message=" + errorMsg);
                }

                @Override
                public void onAdClose(String advertName) {
                    Log.i(TAG, "激励视频已关闭: " + advertName);
                }

                @Override
                public void onError(int code, String message) {
                    Log.e(TAG, "激励视频异常, code=" + code + ", message=" + message);
                }
            });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK sees the result before the framework's super call.
        SPGameController.getInstance().onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Here super runs first and the controller second, unlike the other forwarded callbacks.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SPGameController.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    @Override
    protected void onStart() {
        // Lifecycle calls are forwarded before super so the controller sees each transition in the
        // same order the activity does.
        SPGameController.getInstance().onStart(this);
        super.onStart();
    }

    @Override
    protected void onResume() {
        SPGameController.getInstance().onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        SPGameController.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        SPGameController.getInstance().onStop(this);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        SPGameController.getInstance().onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        SPGameController.getInstance().onNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not finish the activity unless the controller
        // does it.
        SPGameController.getInstance().onBackPressed(this);
    }

    @Override
    protected void onDestroy() {
        // The controller is told before super.onDestroy, while the activity is still valid.
        SPGameController.getInstance().onDestroy(this);
        super.onDestroy();
    }
}
