/*
 * Ad-attribution module contract of the host: init, lifecycle, and the reports of activation,
 * login, registration, pay and game data, with the channel it attributes the install to.
 */
package com.sp.host.mod;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public interface IModAd extends IHostMod {
    String getLogcatTag();
    void setOaId(String oaId);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void upGameData(JSONObject gameDataStr);
    void init(Context app);
    void initApplication(Context app);
    void start(Context activity);
    void onPause(Activity activity);
    void onResume(Activity activity);
    void uplevel(Activity activity, String level);
    void upActive(JSONObject role);
    void upFirstPay(double money, JSONObject role);
    void upPay(double money, String extend);
    void onExitApp();
    void upLogin(String userName, String role, boolean isNew);
    void upUnInstall(JSONObject role);
    String getChannelId(Context contex);
    String getChannelName();
    void upRegister(String userName, String role, boolean isNew, JSONObject extend);
    void handleLogAction(Context activity, String uuid);
}
