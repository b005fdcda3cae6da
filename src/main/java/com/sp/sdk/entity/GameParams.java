/*
 * Parcelable bag of fifteen game launch settings, such as ids, referral and advertising
 * parameters, server fields, platform, screen orientation, plugin path and a channel code.
 * MasterAPI keeps one shared instance, so values set through these setters are visible to every
 * later reader of it. The no-argument constructor sets nothing, so the strings start as null and
 * the two ints start at 0. writeToParcel and the Parcel constructor share one fixed field order,
 * and only that order keeps a parceled copy equal to the original.
 */
package com.sp.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class GameParams implements Parcelable {

    private String gameId; // 游戏id
    private String referer; // 推广渠道
    private String server; //服务器
    private String developerServer; //开发方服务器
    /**
     * platform and screenOrientation are the only primitive fields; they default to 0 and can
     * never hold null.
     */
    private int platform; // 平台id
    private String device_imei; // 设备imei号
    private String game; // 游戏
    private String _server;// 服务器
    private String referer_param;// 推广参数
    private String ad_param;// 广告参数
    private String union;// 联盟
    private String game_alias;// 游戏别称
    private int screenOrientation;//横竖屏
    private String pluginPath;//插件路径
    private String gsChannelCode;//GS渠道号


    public String getGsChannelCode() {
        if (gsChannelCode != null && !TextUtils.isEmpty(gsChannelCode)) {
            return this.gsChannelCode;
        } else {
            return this.gsChannelCode;
        }
    }

    public void setGsChannelCode(String gsChannelCode) {
        this.gsChannelCode = gsChannelCode;
    }

    /**
     * This constructor is declared alongside the Parcel constructor because declaring any
     * constructor removes the implicit default one.
     */
    public GameParams() {
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }


    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getDeveloperServer() {
        return developerServer;
    }

    public void setDeveloperServer(String developerServer) {
        this.developerServer = developerServer;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }


    public String getDevice_imei() {
        return device_imei;
    }

    public void setDevice_imei(String device_imei) {
        this.device_imei = device_imei;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String get_server() {
        return _server;
    }

    public void set_server(String _server) {
        this._server = _server;
    }

    public String getReferer_param() {
        return referer_param;
    }

    public void setReferer_param(String referer_param) {
        this.referer_param = referer_param;
    }

    public String getAd_param() {
        return ad_param;
    }

    public void setAd_param(String ad_param) {
        this.ad_param = ad_param;
    }

    public String getUnion() {
        return union;
    }

    public void setUnion(String union) {
        this.union = union;
    }

    public String getGame_alias() {
        return game_alias;
    }

    public void setGame_alias(String game_alias) {
        this.game_alias = game_alias;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public String getPluginPath() {
        return pluginPath;
    }

    public void setPluginPath(String pluginPath) {
        this.pluginPath = pluginPath;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.gameId);
        dest.writeString(this.referer);
        dest.writeString(this.server);
        dest.writeString(this.developerServer);
        dest.writeInt(this.platform);
        dest.writeString(this.device_imei);
        dest.writeString(this.game);
        dest.writeString(this._server);
        dest.writeString(this.referer_param);
        dest.writeString(this.ad_param);
        dest.writeString(this.union);
        dest.writeString(this.game_alias);
        dest.writeInt(this.screenOrientation);
        dest.writeString(this.pluginPath);
        // Any new field belongs after gsChannelCode both here and in the Parcel constructor, so
        // the two sequences stay aligned.
        dest.writeString(this.gsChannelCode);
    }

    /**
     * Rebuilds the object by reading values back in write order; a string written as null is read
     * back as null.
     */
    protected GameParams(Parcel in) {
        this.gameId = in.readString();
        this.referer = in.readString();
        this.server = in.readString();
        this.developerServer = in.readString();
        this.platform = in.readInt();
        this.device_imei = in.readString();
        this.game = in.readString();
        this._server = in.readString();
        this.referer_param = in.readString();
        this.ad_param = in.readString();
        this.union = in.readString();
        this.game_alias = in.readString();
        this.screenOrientation = in.readInt();
        this.pluginPath = in.readString();
        this.gsChannelCode = in.readString();
    }


    /**
     * CREATOR is the static field the Parcelable mechanism requires. createFromParcel delegates to
     * the Parcel constructor, and newArray allocates an array of nulls.
     */
    public static final Creator<GameParams> CREATOR = new Creator<GameParams>() {
        @Override
        public GameParams createFromParcel(Parcel source) {
            return new GameParams(source);
        }

        @Override
        public GameParams[] newArray(int size) {
            return new GameParams[size];
        }
    };


}
