/*
 * Bundles SDK configuration values, including identifiers, server strings, a platform number, a
 * screen orientation and a plugin path, into one Parcelable object that can be handed between
 * Android components. Callers fill it through setters; writeToParcel then writes thirteen strings
 * and two ints in a fixed sequence, and the Parcel constructor, reached through CREATOR, reads
 * them back in the same sequence. Nothing is validated or defaulted, so unset strings travel as
 * null and unset ints as 0.
 */
package com.sp.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SdkParams implements Parcelable {
    private String gameId;
    private String referer;
    private String server;
    private String developerServer;
    private String gsChannelCode;

    public String getGsChannelCode() {
        // Both branches return the field unchanged, so null and empty values come back exactly as
        // stored.
        if (gsChannelCode == null || TextUtils.isEmpty(gsChannelCode)) {
            return gsChannelCode;
        }
        return gsChannelCode;
    }

    public void setGsChannelCode(String gsChannelCode) {
        this.gsChannelCode = gsChannelCode;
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

    /**
     * These fields are declared after the accessors that use them, which Java allows; their
     * position in the class has no bearing on the parcel layout, which writeToParcel alone fixes.
     */
    private int platform;                   // 平台ID
    private String device_imei;             // 设备Id
    private String game;
    private String _server;
    private String referer_param;
    private String ad_param;
    private String union;
    private String game_alias;              // 游戏别名


    /**
     * Written and read as an int with no range enforced, so any value set here passes through the
     * parcel unchanged.
     */
    private int screenOrientation;

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    private String pluginPath;

    public String getPluginPath() {
        return pluginPath;
    }

    public void setPluginPath(String pluginPath) {
        this.pluginPath = pluginPath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format: the Parcel constructor must read the same
        // types in the same order, so a field added or moved here needs the matching change there;
        // gsChannelCode is last on both sides.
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
        dest.writeString(this.gsChannelCode);
    }

    public SdkParams() {
    }

    /**
     * Reads the fifteen values back in write order; reading an int where a string was written, or
     * skipping one, would shift every later field.
     */
    protected SdkParams(Parcel in) {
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

    public static final Creator<SdkParams> CREATOR = new Creator<SdkParams>() {
        @Override
        public SdkParams createFromParcel(Parcel source) {
            return new SdkParams(source);
        }

        @Override
        public SdkParams[] newArray(int size) {
            return new SdkParams[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are among the written values.
        return 0;
    }
}
