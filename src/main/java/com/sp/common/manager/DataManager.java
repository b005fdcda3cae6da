/*
 * A lazily created, process-wide singleton that holds SDK session state: the user, game and role
 * data, certification, init config, socket host and port, session id and several flags. Most
 * setters only store a value. setCertBean and setIs_real_auth also write MasterAPI.isRealAuth, and
 * setInitConfigBean also fills spBoxBean from the config. isForceUpdateGame and getLoginSys make
 * their decisions from the stored config, so they return their defaults until setInitConfigBean
 * has been called. Only sInstance is volatile, and no accessor synchronizes.
 */
package com.sp.common.manager;

import com.sp.common.entity.SdkParams;
import com.sp.common.entity.resp.ActiveBean;
import com.sp.common.entity.resp.BoxUserBean;
import com.sp.common.entity.resp.CertificationBean;
import com.sp.common.entity.resp.ConfigBean;
import com.sp.common.entity.resp.SpBoxBean;
import com.sp.common.entity.resp.UserBean;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.entity.GameData;

public class DataManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    private static volatile DataManager sInstance;

    private UserBean globalUserInfo;
    private GameData globalGameData;
    private GameData gameRoleData;
    private CertificationBean certBean;

    /**
     * 是否有代金券
     */
    public boolean isHasVoucher;

    private int userAge;

    private String wssHost;
    private int wssPort;
    private SdkParams sdkParams;
    private SpBoxBean spBoxBean;
    private ConfigBean initConfigBean;
    private String sessionId;
    //活动信息
    private ActiveBean activeBean;

    private BoxUserBean mBoxUser;

    //转圈关闭页 0 不展示  1 展示
    private int rotationClosePageSwitch = 0;

    /**
     * setCertBean only ever sets this to true, so after status 10 or 11 it stays true; only
     * setIs_real_auth can clear it.
     */
    private boolean is_real_auth = false;

    public boolean isHasVoucher() {
        return isHasVoucher;
    }

    public void setHasVoucher(boolean has_voucher) {
        isHasVoucher = has_voucher;
    }


    public CertificationBean getCertBean() {
        return certBean;
    }

    /**
     * Has two separate effects: MasterAPI.isRealAuth follows isAdult == 1 (isAdult 0 gives false),
     * while is_real_auth becomes true only for status 10 or 11 and is left unchanged for any other
     * status. A null bean skips both and just clears certBean.
     */
    public void setCertBean(CertificationBean certBean) {
        if (certBean != null) {
            MasterAPI.getInstance().isRealAuth = certBean.getIsAdult() == 1;
        }
        if (null != certBean && (certBean.getStatus() == 11 || certBean.getStatus() == 10)) {
            is_real_auth = true;
        }
        this.certBean = certBean;
    }

    public int getRotationClosePageSwitch() {
        return rotationClosePageSwitch;
    }

    public void setRotationClosePageSwitch(int rotationClosePageSwitch) {
        this.rotationClosePageSwitch = rotationClosePageSwitch;
    }

    public boolean isIs_real_auth() {
        return is_real_auth;
    }

    public void setIs_real_auth(boolean is_real_auth) {
        // Writes the MasterAPI flag and the local flag together, whereas setCertBean can leave the
        // two with different values.
        MasterAPI.getInstance().isRealAuth = is_real_auth;
        this.is_real_auth = is_real_auth;
    }

    public int getUserAge() {
        return userAge;
    }

    public void setUserAge(int userAge) {
        this.userAge = userAge;
    }
    /**
     * The unlocked first check avoids taking the lock once the instance exists. The second check
     * inside the lock stops two racing threads from both constructing an instance.
     */
    public static DataManager getInstance(){
        if(sInstance ==  null) {
            synchronized (DataManager.class) {
                if(sInstance ==  null) {
                    sInstance = new DataManager();
                }
            }
        }
        return sInstance;
    }

    public BoxUserBean getBoxUser() {
        return mBoxUser;
    }

    public void setBoxUser(BoxUserBean mBoxUserBean) {
        this.mBoxUser = mBoxUserBean;
    }

    public String getWssHost() {
        return wssHost;
    }

    public void setWssHost(String wssHost) {
        this.wssHost = wssHost;
    }

    public int getWssPort() {
        return wssPort;
    }

    public void setWssPort(int wssPort) {
        this.wssPort = wssPort;
    }

    public SdkParams getSdkParams() {
        return sdkParams;
    }

    public void setSdkParams(SdkParams sdkParams) {
        this.sdkParams = sdkParams;
    }

    public SpBoxBean getSpBoxBean() {
        return spBoxBean;
    }

    public void setSpBoxBean(SpBoxBean spBoxBean) {
        this.spBoxBean = spBoxBean;
    }

    public ConfigBean getInitConfigBean() {
        return initConfigBean;
    }

    /**
     * Any non-zero switch value counts as enabled, not only 1.
     */
    public boolean isRotationClosePageEnabled() {
        return rotationClosePageSwitch != 0;
    }

    public ActiveBean getActiveBean() {
        return activeBean;
    }
    public void setActiveBean(ActiveBean activeBean){
        this.activeBean=activeBean;
    }
    /**
     * initConfigBean must not be null, because getSpBox throws before anything is stored. Each
     * call replaces spBoxBean with the new config's value.
     */
    public void setInitConfigBean(ConfigBean initConfigBean) {
        setSpBoxBean(initConfigBean.getSpBox());
        this.initConfigBean = initConfigBean;
    }

    public UserBean getGlobalUserInfo() {
        return globalUserInfo;
    }

    public void setGlobalUserInfo(UserBean loginResultBean) {
        globalUserInfo = loginResultBean;
    }

    public GameData getGlobalGameData() {
        return globalGameData;
    }

    public void setGlobalGameData(GameData gameLevel) {
        this.globalGameData = gameLevel;
    }

    public GameData getGameRoleData() {
        return gameRoleData;
    }

    public void setGameRoleData(GameData gameRoleData) {
        this.gameRoleData = gameRoleData;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * versionControl takes precedence when present, and updateSwitch == 1 is used only when it is
     * absent. With no config at all, the result is false.
     */
    public boolean isForceUpdateGame() {
        boolean isForceUpdate = false;
        ConfigBean mInitConfigBean = getInitConfigBean();
        if (null != mInitConfigBean) {
            if (null != getInitConfigBean().getVersionControl()) {
                isForceUpdate = getInitConfigBean().getVersionControl().isForceUpdate();
            } else {
                isForceUpdate = (getInitConfigBean().getUpdateSwitch() == 1);
            }
        }
        return isForceUpdate;
    }

    /**
     * When the game config IS_REVIEW is "1", this returns 0 whatever the config says. Otherwise a
     * non-zero channelOffline wins: channelOffline 2 with loginSwift 1 gives 2, and channelOffline
     * 0 with loginSwift 1 gives 1. With no config it returns 0.
     */
    public int getLoginSys(){
        if ("1".equals(ConfigManager.getGameConfigByKey("IS_REVIEW"))) {
            return 0;
        }
        ConfigBean config = initConfigBean;
        return config != null ? config.getChannelOffline() != 0 ? config.getChannelOffline() : config.getLoginSwift() : 0;
    }
}
