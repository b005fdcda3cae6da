/*
 * Holds one plugin entry, a name, integer version, download URL and md5 string, filled from JSON
 * by Gson.
 */
package com.sp.common.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SdkPluginListBean implements Serializable {

  @SerializedName("pluginName")
  private String pluginName;
  @SerializedName("versionCode")
  private int versionCode;
  @SerializedName("downloadUrl")
  private String downloadUrl;
  /**
   * Unlike the other fields it has no SerializedName annotation, so Gson maps it by its field
   * name, md5.
   */
  private String md5;

  public String getMd5() {
    return md5;
  }

  public void setMd5(String md5) {
    this.md5 = md5;
  }

  public String getPluginName() {
    return pluginName;
  }

  /**
   * The name, version and URL setters return this so calls can be chained; setMd5 returns nothing
   * and cannot be chained.
   */
  public SdkPluginListBean setPluginName(String pluginName) {
    this.pluginName = pluginName;
    return this;
  }

  public int getVersionCode() {
    return versionCode;
  }

  public SdkPluginListBean setVersionCode(int versionCode) {
    this.versionCode = versionCode;
    return this;
  }

  public String getDownloadUrl() {
    return downloadUrl;
  }

  public SdkPluginListBean setDownloadUrl(String downloadUrl) {
    this.downloadUrl = downloadUrl;
    return this;
  }
}
