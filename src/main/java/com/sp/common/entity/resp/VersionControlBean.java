/*
 * The config's game version control: latest version, its APK and whether the update is forced.
 */
package com.sp.common.entity.resp;

public class VersionControlBean {
    private String latestVersion;
    private String downloadUrl;
    private boolean forceUpdate;

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
