/*
 * Holds the configuration values the rest of the SDK reads as one flat object. It mixes int switch
 * flags, a few booleans, strings for addresses and texts, nested beans for the box, mall, version
 * control and VIP center, a plugin list, and two string arrays of service names. Every field is
 * written only through its setter and read through its getter. No check, conversion or default is
 * applied beyond Java's own 0, false and null, so the meaning of any flag value lives in the code
 * that reads it. toString walks most fields in one fixed order and calls into the nested beans'
 * own toString.
 */
package com.sp.common.entity.resp;

import com.sp.common.entity.SdkPluginListBean;

import java.util.Arrays;
import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one is the only way to build an
 * instance, and each field keeps its type default until a setter runs.
 */
public class ConfigBean {
    /**
     * Kept as a boolean while most switches here are ints. Because its accessors are isShowSpBox
     * and setShowSpBox, bean introspection sees a property named showSpBox, not isShowSpBox.
     */
    private boolean isShowSpBox;//是否显示盒子

    /**
     * Stays null until setSpBox is called. toString then prints spBox=null; otherwise it embeds
     * the brace-wrapped text built by SpBoxBean.toString.
     */
    private SpBoxBean spBox;

    private SpMallBean spMall;//商城

    /**
     * An instance that never had this set reads 0, which under the flag's own scheme is the off
     * state.
     */
    private int isOpenHotUpdate; //是否启用热更0关闭1开启

    /**
     * Three values are documented, but the setter accepts any int, so a reader must decide how to
     * treat anything outside 0 to 2.
     */
    private int loginSwift;//是否贴边，0关闭1悬浮球开启2悬浮球开启

    /**
     * This int has a String twin, workOrder, declared further down with the same description. The
     * two are set independently and both are printed by toString, so one can change without the
     * other.
     */
    private int workerOrder;//供应商-问题工单是否开启（1-开启 0-关闭 开启时无显示，关闭时显示）

    private int quickLoginSwitch;//是否快速登录

    /**
     * Defaults to 0 when never set, which under the existing scheme is the first-time-only mode,
     * not the unlimited -1. A caller that needs unlimited must set -1 explicitly.
     */
    private int loginTimeLimit;//"-1"为无限制时间 间隔时间登录 "0"为只用第一次

    private int sensitiveArea;//0关闭1开启

    /**
     * The landscape and portrait texts are stored and set separately, and nothing here keeps them
     * in step with each other.
     */
    private String animationLandscape;//横屏走马灯

    private String animationPortrait;//竖屏走马灯

    private String jrttChannel;//渠道

    private String jrttAppName;//App_name

    /**
     * Held as text, unlike versionCode which is an int, so any comparison between the two needs a
     * conversion by the caller.
     */
    private String build;//包号

    /**
     * Reads 0 when unset, which cannot be told apart from a real 0 that was set.
     */
    private int versionCode;//versionCode

    private String site;//网站

    private String mobileSite;//移动站

    private String questionUrl;//常见问题

    /**
     * A nested bean whose accessors sit next to toString rather than with the other nested beans;
     * it is null until set.
     */
    private VersionControlBean versionControl;

    /**
     * This bean holds the VIP center details, while buoyVip below is a separate int switch; the
     * two are set independently.
     */
    private VipCenterBean vipCenter; // vip 中心显示控制

    private int buoyVip; //是否显示vip中心悬浮球

    private String logOffUserUrl;

    /**
     * Reads 0 when unset. Being an int, it passes through any value the setter receives without
     * filtering.
     */
    private int customerService;//是否开启客服

    /**
     * Plain boolean with an isChannelCallback getter, so introspection names the property
     * channelCallback, the same as the field.
     */
    private boolean channelCallback;

    /**
     * Declared ahead of its field, which makes no difference in Java; it returns whatever
     * setBenefitCustomerServiceQrcodeUrl last stored, or null.
     */
    public String getBenefitCustomerServiceQrcodeUrl() {
        return benefitCustomerServiceQrcodeUrl;
    }

    public void setBenefitCustomerServiceQrcodeUrl(String benefitCustomerServiceQrcodeUrl) {
        this.benefitCustomerServiceQrcodeUrl = benefitCustomerServiceQrcodeUrl;
    }

    /**
     * Left out of toString, as is sdkPluginList, so neither value appears when the bean is
     * printed.
     */
    private String benefitCustomerServiceQrcodeUrl;//福利中心客服二维码链接

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this bean's list.
     */
    public List<SdkPluginListBean> getSdkPluginList() {
        return sdkPluginList;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here as well.
     */
    public void setSdkPluginList(List<SdkPluginListBean> sdkPluginList) {
        this.sdkPluginList = sdkPluginList;
    }

    private List<SdkPluginListBean> sdkPluginList;//SDK插件化对应数组

    /**
     * Both arrays are stored by reference; the getters hand back the same arrays, so writing an
     * element through them changes this bean.
     */
    private String[] mainServices;//主服务

    /**
     * Because the field name itself begins with get, its accessors come out as getGetServices and
     * setGetServices.
     */
    private String[] getServices;//获取服务

    /**
     * Builds a debug string from most fields and is the only method here with any logic. Editing
     * its field list affects only the printed output, never stored state.
     */
    @Override
    public String toString() {
        // Fields are joined in a fixed order that differs from declaration order. Strings are
        // wrapped in single quotes, while numbers, booleans and nested beans are not, so an unset
        // notice prints as notice='null'. The arrays go through Arrays.toString, so {"a","b"}
        // prints as mainServices=[a, b], and a null array prints as mainServices=null.
        return "{" +
                "spBox=" + spBox +
                ", spMall=" + spMall +
                ", agreementConfirmationSwitch=" + agreementConfirmationSwitch +
                ", enterUrl='" + enterUrl + '\'' +
                ", qrcodeLogin=" + qrcodeLogin +
                ", adultVerify=" + adultVerify +
                ", mainServices=" + Arrays.toString(mainServices) +
                ", getServices=" + Arrays.toString(getServices) +
                ", examining='" + examining + '\'' +
                ", sdkUrl='" + sdkUrl + '\'' +
                ", isLogin='" + isLogin + '\'' +
                ", channelOffline=" + channelOffline +
                ", oauthLoginSwitch=" + oauthLoginSwitch +
                ", taptapLoginSwitch=" + taptapLoginSwitch +
                ", limitLoginStartTime='" + limitLoginStartTime + '\'' +
                ", limitLoginEndTime='" + limitLoginEndTime + '\'' +
                ", buoy='" + buoy + '\'' +
                ", buoyLocation='" + buoyLocation + '\'' +
                ", buoyDistance=" + buoyDistance +
                ", buoyGift=" + buoyGift +
                ", buoyKefu=" + buoyKefu +
                ", workOrder='" + workOrder + '\'' +
                ", buoyPrivacyProtocol=" + buoyPrivacyProtocol +
                ", updateSwitch=" + updateSwitch +
                ", updateContent='" + updateContent + '\'' +
                ", bindCellphone='" + bindCellphone + '\'' +
                ", antiAddictionReportMock=" + antiAddictionReportMock +
                ", adultVerifySkip=" + adultVerifySkip +
                ", loginVerifyStart='" + loginVerifyStart + '\'' +
                ", loginVerifyEnd='" + loginVerifyEnd + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", userProtocolUrl='" + userProtocolUrl + '\'' +
                ", privacyProtocolUrl='" + privacyProtocolUrl + '\'' +
                ", childrenPrivacyProtocolUrl='" + childrenPrivacyProtocolUrl + '\'' +
                ", gmUrl='" + gmUrl + '\'' +
                ", gmQq='" + gmQq + '\'' +
                ", gmQqGroup='" + gmQqGroup + '\'' +
                ", gmQqGroupKey='" + gmQqGroupKey + '\'' +
                ", gmPhone='" + gmPhone + '\'' +
                ", wechatMp='" + wechatMp + '\'' +
                ", wechatMpImg='" + wechatMpImg + '\'' +
                ", notice='" + notice + '\'' +
                ", horizontalScreen='" + horizontalScreen + '\'' +
                ", quitCopywriting='" + quitCopywriting + '\'' +
                ", animationSwitch=" + animationSwitch +
                ", animationLandscape='" + animationLandscape + '\'' +
                ", animationPortrait='" + animationPortrait + '\'' +
                ", userActionSetId='" + userActionSetId + '\'' +
                ", secretKey='" + secretKey + '\'' +
                ", jrttAppid='" + jrttAppid + '\'' +
                ", jrttChannel='" + jrttChannel + '\'' +
                ", jrttAppName='" + jrttAppName + '\'' +
                ", versionControl=" + versionControl +
                ", isShowSpBox=" + isShowSpBox +
                ", isOpenHotUpdate=" + isOpenHotUpdate +
                ", loginSwift=" + loginSwift +
                ", workerOrder=" + workerOrder +
                ", quickLoginSwitch=" + quickLoginSwitch +
                ", loginTimeLimit=" + loginTimeLimit +
                ", sensitiveArea=" + sensitiveArea +
                ", build='" + build + '\'' +
                ", versionCode=" + versionCode +
                ", site='" + site + '\'' +
                ", mobileSite='" + mobileSite + '\'' +
                ", questionUrl='" + questionUrl + '\'' +
                ", buoyVip=" + buoyVip +
                ", vipCenter=" + vipCenter +
                ", logOffUserUrl='" + logOffUserUrl + '\'' +
                ", customerService=" + customerService +
                ", channelCallback=" + channelCallback +
                '}';
    }

    public VersionControlBean getVersionControl() {
        return versionControl;
    }

    public void setVersionControl(VersionControlBean versionControl) {
        this.versionControl = versionControl;
    }

    /**
     * Stored and returned exactly as given; this class neither decodes nor checks it.
     */
    private String secretKey;//研发PC加密密钥

    /**
     * The jrtt appid, channel and app name are kept as three separate strings, and no link between
     * them is checked here.
     */
    private String jrttAppid;//appid

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getJrttAppid() {
        return jrttAppid;
    }

    public void setJrttAppid(String jrttAppid) {
        this.jrttAppid = jrttAppid;
    }

    public String getJrttChannel() {
        return jrttChannel;
    }

    public void setJrttChannel(String jrttChannel) {
        this.jrttChannel = jrttChannel;
    }

    public String getJrttAppName() {
        return jrttAppName;
    }

    public void setJrttAppName(String jrttAppName) {
        this.jrttAppName = jrttAppName;
    }

    /**
     * Returns the field directly and pairs with setShowSpBox to form the showSpBox property.
     */
    public boolean isShowSpBox() {
        return isShowSpBox;
    }

    /**
     * The parameter drops the is prefix, so the assignment needs no this qualifier: the parameter
     * name differs from the field name.
     */
    public void setShowSpBox(boolean showSpBox) {
        isShowSpBox = showSpBox;
    }

    /**
     * The getter keeps Is inside its name because the field is an int, and JavaBeans treats
     * is-prefixed getters as accessors only for booleans.
     */
    public int getIsOpenHotUpdate() {
        return isOpenHotUpdate;
    }

    public void setIsOpenHotUpdate(int isOpenHotUpdate) {
        this.isOpenHotUpdate = isOpenHotUpdate;
    }

    public int getLoginSwift() {
        return loginSwift;
    }

    public void setLoginSwift(int loginSwift) {
        this.loginSwift = loginSwift;
    }

    public int getWorkerOrder() {
        return workerOrder;
    }

    public void setWorkerOrder(int workerOrder) {
        this.workerOrder = workerOrder;
    }

    public int getQuickLoginSwitch() {
        return quickLoginSwitch;
    }

    public void setQuickLoginSwitch(int quickLoginSwitch) {
        this.quickLoginSwitch = quickLoginSwitch;
    }

    /**
     * Returns -1, 0 or any other int the setter received; what a positive value means is left to
     * the caller.
     */
    public int getLoginTimeLimit() {
        return loginTimeLimit;
    }

    public void setLoginTimeLimit(int loginTimeLimit) {
        this.loginTimeLimit = loginTimeLimit;
    }

    public int getSensitiveArea() {
        return sensitiveArea;
    }

    public void setSensitiveArea(int sensitiveArea) {
        this.sensitiveArea = sensitiveArea;
    }

    public String getBuild() {
        return build;
    }

    public void setBuild(String build) {
        this.build = build;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * site and mobileSite are independent strings; nothing here falls back from one to the other
     * when one is null.
     */
    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getMobileSite() {
        return mobileSite;
    }

    public void setMobileSite(String mobileSite) {
        this.mobileSite = mobileSite;
    }

    /**
     * Returns null until setQuestionUrl runs, so callers opening this address must handle the
     * unset case.
     */
    public String getQuestionUrl() {
        return questionUrl;
    }

    public void setQuestionUrl(String questionUrl) {
        this.questionUrl = questionUrl;
    }

    public VipCenterBean getVipCenter() {
        return vipCenter;
    }

    public void setVipCenter(VipCenterBean vipCenter) {
        this.vipCenter = vipCenter;
    }

    public int getBuoyVip() {
        return buoyVip;
    }

    public void setBuoyVip(int buoyVip) {
        this.buoyVip = buoyVip;
    }

    public String getLogOffUserUrl() {
        return logOffUserUrl;
    }

    public void setLogOffUserUrl(String logOffUserUrl) {
        this.logOffUserUrl = logOffUserUrl;
    }

    public int getCustomerService() {
        return customerService;
    }

    public void setCustomerService(int customerService) {
        this.customerService = customerService;
    }

    public boolean isChannelCallback() {
        return channelCallback;
    }

    public void setChannelCallback(boolean channelCallback) {
        this.channelCallback = channelCallback;
    }

    public SpBoxBean getSpBox() {
        return spBox;
    }

    public void setSpBox(SpBoxBean spBox) {
        this.spBox = spBox;
    }

    public SpMallBean getSpMall() {
        return spMall;
    }

    public void setSpMall(SpMallBean spMall) {
        this.spMall = spMall;
    }

    /**
     * Returns the same array that setMainServices stored, or null if it was never set.
     */
    public String[] getMainServices() {
        return mainServices;
    }

    public void setMainServices(String[] mainServices) {
        this.mainServices = mainServices;
    }

    public String[] getGetServices() {
        return getServices;
    }

    public void setGetServices(String[] getServices) {
        this.getServices = getServices;
    }

    public String getUserProtocolUrl() {
        return userProtocolUrl;
    }

    public void setUserProtocolUrl(String userProtocolUrl) {
        this.userProtocolUrl = userProtocolUrl;
    }

    public String getPrivacyProtocolUrl() {
        return privacyProtocolUrl;
    }

    public void setPrivacyProtocolUrl(String privacyProtocolUrl) {
        this.privacyProtocolUrl = privacyProtocolUrl;
    }

    public String getChildrenPrivacyProtocolUrl() {
        return childrenPrivacyProtocolUrl;
    }

    public void setChildrenPrivacyProtocolUrl(String childrenPrivacyProtocolUrl) {
        this.childrenPrivacyProtocolUrl = childrenPrivacyProtocolUrl;
    }

    /**
     * Any int passes through the setter, though the field's note expects only 1 or 0; an unset
     * bean reads 0.
     */
    public int getAgreementConfirmationSwitch() {
        return agreementConfirmationSwitch;
    }

    public void setAgreementConfirmationSwitch(int agreementConfirmationSwitch) {
        this.agreementConfirmationSwitch = agreementConfirmationSwitch;
    }

    public String getGmUrl() {
        return gmUrl;
    }

    public void setGmUrl(String gmUrl) {
        this.gmUrl = gmUrl;
    }

    public String getGmQq() {
        return gmQq;
    }

    public void setGmQq(String gmQq) {
        this.gmQq = gmQq;
    }

    /**
     * The group number and the group key are separate strings, set independently, with no check
     * that they belong together.
     */
    public String getGmQqGroup() {
        return gmQqGroup;
    }

    public void setGmQqGroup(String gmQqGroup) {
        this.gmQqGroup = gmQqGroup;
    }

    public String getGmQqGroupKey() {
        return gmQqGroupKey;
    }

    public void setGmQqGroupKey(String gmQqGroupKey) {
        this.gmQqGroupKey = gmQqGroupKey;
    }

    public String getGmPhone() {
        return gmPhone;
    }

    public void setGmPhone(String gmPhone) {
        this.gmPhone = gmPhone;
    }

    public String getWechatMp() {
        return wechatMp;
    }

    public void setWechatMp(String wechatMp) {
        this.wechatMp = wechatMp;
    }

    public String getWechatMpImg() {
        return wechatMpImg;
    }

    public void setWechatMpImg(String wechatMpImg) {
        this.wechatMpImg = wechatMpImg;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getHorizontalScreen() {
        return horizontalScreen;
    }

    public void setHorizontalScreen(String horizontalScreen) {
        this.horizontalScreen = horizontalScreen;
    }

    public String getQuitCopywriting() {
        return quitCopywriting;
    }

    public void setQuitCopywriting(String quitCopywriting) {
        this.quitCopywriting = quitCopywriting;
    }

    /**
     * Reads 0 when unset. It is stored apart from the landscape and portrait texts, which do not
     * depend on it here.
     */
    public int getAnimationSwitch() {
        return animationSwitch;
    }

    public void setAnimationSwitch(int animationSwitch) {
        this.animationSwitch = animationSwitch;
    }

    public String getAnimationLandscape() {
        return animationLandscape;
    }

    public void setAnimationLandscape(String animationLandscape) {
        this.animationLandscape = animationLandscape;
    }

    public String getAnimationPortrait() {
        return animationPortrait;
    }

    public void setAnimationPortrait(String animationPortrait) {
        this.animationPortrait = animationPortrait;
    }

    public String getUserActionSetId() {
        return userActionSetId;
    }

    public void setUserActionSetId(String userActionSetId) {
        this.userActionSetId = userActionSetId;
    }

    /**
     * An unset value of 0 means, by the field's note, that the channel still exists, so a bean
     * that was never filled reads as online.
     */
    public int getChannelOffline() {
        return channelOffline;
    }

    public void setChannelOffline(int channelOffline) {
        this.channelOffline = channelOffline;
    }

    public int getOauthLoginSwitch() {
        return oauthLoginSwitch;
    }

    public void setOauthLoginSwitch(int oauthLoginSwitch) {
        this.oauthLoginSwitch = oauthLoginSwitch;
    }

    public int getQrcodeLogin() {
        return qrcodeLogin;
    }

    public void setQrcodeLogin(int qrcodeLogin) {
        this.qrcodeLogin = qrcodeLogin;
    }

    public int getTaptapLoginSwitch() {
        return taptapLoginSwitch;
    }

    public void setTaptapLoginSwitch(int taptapLoginSwitch) {
        this.taptapLoginSwitch = taptapLoginSwitch;
    }

    /**
     * Start and end are kept as raw strings; no parsing happens, and no check confirms that the
     * start comes before the end.
     */
    public String getLimitLoginStartTime() {
        return limitLoginStartTime;
    }

    public void setLimitLoginStartTime(String limitLoginStartTime) {
        this.limitLoginStartTime = limitLoginStartTime;
    }

    public String getLimitLoginEndTime() {
        return limitLoginEndTime;
    }

    public void setLimitLoginEndTime(String limitLoginEndTime) {
        this.limitLoginEndTime = limitLoginEndTime;
    }

    public String getBuoy() {
        return buoy;
    }

    public void setBuoy(String buoy) {
        this.buoy = buoy;
    }

    public String getBuoyLocation() {
        return buoyLocation;
    }

    public void setBuoyLocation(String buoyLocation) {
        this.buoyLocation = buoyLocation;
    }

    /**
     * An int that reads 0 when unset; no unit or range is enforced here.
     */
    public int getBuoyDistance() {
        return buoyDistance;
    }

    public void setBuoyDistance(int buoyDistance) {
        this.buoyDistance = buoyDistance;
    }

    public int getBuoyGift() {
        return buoyGift;
    }

    public void setBuoyGift(int buoyGift) {
        this.buoyGift = buoyGift;
    }

    public int getBuoyKefu() {
        return buoyKefu;
    }

    public void setBuoyKefu(int buoyKefu) {
        this.buoyKefu = buoyKefu;
    }

    /**
     * This is the String twin of workerOrder. To check it for a value such as "1", use equals
     * rather than ==, and allow for null when it was never set.
     */
    public String getWorkOrder() {
        return workOrder;
    }

    public void setWorkOrder(String workOrder) {
        this.workOrder = workOrder;
    }

    public int getBuoyPrivacyProtocol() {
        return buoyPrivacyProtocol;
    }

    public void setBuoyPrivacyProtocol(int buoyPrivacyProtocol) {
        this.buoyPrivacyProtocol = buoyPrivacyProtocol;
    }

    public int getUpdateSwitch() {
        return updateSwitch;
    }

    public void setUpdateSwitch(int updateSwitch) {
        this.updateSwitch = updateSwitch;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getBindCellphone() {
        return bindCellphone;
    }

    public void setBindCellphone(String bindCellphone) {
        this.bindCellphone = bindCellphone;
    }

    /**
     * Reads 0 when unset, which by its field note is the off state.
     */
    public int getAdultVerify() {
        return adultVerify;
    }

    public void setAdultVerify(int adultVerify) {
        this.adultVerify = adultVerify;
    }

    /**
     * Boolean with an is getter, so introspection names the property antiAddictionReportMock; it
     * is false until set.
     */
    public boolean isAntiAddictionReportMock() {
        return antiAddictionReportMock;
    }

    public void setAntiAddictionReportMock(boolean antiAddictionReportMock) {
        this.antiAddictionReportMock = antiAddictionReportMock;
    }

    public int getAdultVerifySkip() {
        return adultVerifySkip;
    }

    public void setAdultVerifySkip(int adultVerifySkip) {
        this.adultVerifySkip = adultVerifySkip;
    }

    /**
     * The start and end of the period are raw strings stored separately, so a reader must handle
     * either one being null.
     */
    public String getLoginVerifyStart() {
        return loginVerifyStart;
    }

    public void setLoginVerifyStart(String loginVerifyStart) {
        this.loginVerifyStart = loginVerifyStart;
    }

    public String getLoginVerifyEnd() {
        return loginVerifyEnd;
    }

    public void setLoginVerifyEnd(String loginVerifyEnd) {
        this.loginVerifyEnd = loginVerifyEnd;
    }

    public String getEnterUrl() {
        return enterUrl;
    }

    public void setEnterUrl(String enterUrl) {
        this.enterUrl = enterUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getExamining() {
        return examining;
    }

    public void setExamining(String examining) {
        this.examining = examining;
    }

    public String getSdkUrl() {
        return sdkUrl;
    }

    public void setSdkUrl(String sdkUrl) {
        this.sdkUrl = sdkUrl;
    }

    /**
     * A String rather than a boolean, so an unset field returns null, not "0". Callers must treat
     * null separately from the 0 value.
     */
    public String getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    /**
     * Reads 0 when never set, which by this note counts as the channel still being present.
     */
    private int channelOffline;//渠道下线，0渠道存在，1渠道已下线

    private int oauthLoginSwitch;//渠道登录开关 0关闭,1开启

    private int qrcodeLogin;//扫码登录

    private int taptapLoginSwitch;//taptap登录开关 0关闭,1开启

    private String limitLoginStartTime;

    private String limitLoginEndTime;

    private String buoy;//悬浮球

    private String buoyLocation;//左，右

    private int buoyDistance;//收起后 距离边距

    private int buoyGift;//是否开启礼包悬浮球

    private int buoyKefu;//是否开启客服悬浮球

    /**
     * A String carrying the same description as the int workerOrder. The two fields are separate
     * and are not kept in step.
     */
    private String workOrder;//供应商-问题工单是否开启（1-开启 0-关闭 开启时无显示，关闭时显示）

    private int buoyPrivacyProtocol;//悬浮球隐私协议开关

    private int updateSwitch;//更新开关

    private String updateContent;//更新描述

    private String bindCellphone;

    private int adultVerify;//是否开启防沉迷功能，标准版初始化配置1开启0关闭

    private boolean antiAddictionReportMock;

    private int adultVerifySkip;//跳过防沉迷验证,1开启0关闭

    //防沉迷时间段
    private String loginVerifyStart;

    /**
     * Pairs with loginVerifyStart under the time-period note above; both stay unparsed strings.
     */
    private String loginVerifyEnd;

    private String enterUrl;//传回后台的接口地址

    private String downloadUrl;

    private int agreementConfirmationSwitch;//是否开启二次确认 1开启0关闭

    //三个协议接口地址
    private String userProtocolUrl;

    /**
     * Together with userProtocolUrl and childrenPrivacyProtocolUrl, this is one of the three
     * addresses under the note above; each may be null independently.
     */
    private String privacyProtocolUrl;

    private String childrenPrivacyProtocolUrl;

    private String gmUrl;//GM工单地址

    private String gmQq;//gm qq

    private String gmQqGroup;//QQ群号码

    private String gmQqGroupKey;//QQ群key

    private String gmPhone;

    private String wechatMp;//微信公众号

    private String wechatMpImg;//微信公众号二维码地址

    private String notice;

    private String horizontalScreen;

    private String quitCopywriting;

    private int animationSwitch;

    private String userActionSetId;

    private String examining;

    private String sdkUrl;

    private String isLogin;//是否登录：1已登录，0未登录

}
