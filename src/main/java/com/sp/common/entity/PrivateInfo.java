/*
 * Carries six device description strings across Android component boundaries as a Parcelable.
 * Every field starts as an empty string rather than null, and the setters replace values with no
 * checks. writeToParcel flattens the fields into six strings, and CREATOR rebuilds an instance
 * through the Parcel constructor, which assigns each string it reads to a field by its position in
 * the stream.
 */
package com.sp.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PrivateInfo implements Parcelable {
    private String imei = "";
    private String phoneModel = "";
    private String sysVersion = "";
    private String deviceIsp = "";
    private String cpuInfo = "";
    private String networkState = "";

    public PrivateInfo() {

    }

    /**
     * Each readString consumes the next string in the parcel, so the value a field receives
     * depends only on its position in this sequence; a null that was written for a slot replaces
     * the empty-string default.
     */
    protected PrivateInfo(Parcel in) {
        imei = in.readString();
        phoneModel = in.readString();
        sysVersion = in.readString();
        deviceIsp = in.readString();
        cpuInfo = in.readString();
        networkState = in.readString();
    }

    public static final Creator<PrivateInfo> CREATOR = new Creator<PrivateInfo>() {
        @Override
        public PrivateInfo createFromParcel(Parcel source) {
            return new PrivateInfo(source);
        }

        @Override
        public PrivateInfo[] newArray(int size) {
            return new PrivateInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public String getDeviceIsp() {
        return deviceIsp;
    }

    public void setDeviceIsp(String deviceIsp) {
        this.deviceIsp = deviceIsp;
    }

    public String getCpuInfo() {
        return cpuInfo;
    }

    public void setCpuInfo(String cpuInfo) {
        this.cpuInfo = cpuInfo;
    }

    public String getNetworkState() {
        return networkState;
    }

    public void setNetworkState(String networkState) {
        this.networkState = networkState;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(imei);
        parcel.writeString(phoneModel);
        parcel.writeString(sysVersion);
        parcel.writeString(deviceIsp);
        parcel.writeString(cpuInfo);
        parcel.writeString(networkState);
    }


}
