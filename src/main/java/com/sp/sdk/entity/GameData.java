/*
 * Parcelable record of a game role: server, identity, level, guild, VIP level, currency balance,
 * two timestamps and a data-type code. It can be built empty with placeholder defaults, filled
 * through the thirteen-argument constructor, or set field by field, and it moves between
 * components by being flattened into a Parcel and rebuilt through CREATOR. writeToParcel and the
 * Parcel constructor must list the fields in exactly the same order and with the same types,
 * because a Parcel stores no field names.
 */
package com.sp.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GameData implements Parcelable {

    /**
     * Leaves every field at its initialiser value, so an object built this way already carries
     * non-null placeholder strings and dataType 2.
     */
    public GameData(){}
    private String serverid = "-1";// 角色所属服务器ID

    private String serverName = "1";// 角色所属服务器名称

    private String roleId = "1"; //角色id

    private String roleName = "猎人"; // 角色名称

    private String level = "1"; //  玩家等级

    private String partyName = "无帮派";//  角色所属帮派

    private String gameName = "";// 游戏名字

    private String roleType = "1"; //  角色类型

    private String vip = "1";//  VIP等级

    private String gamemoney = "0"; // 游戏币余额

    /**
     * Both timestamps default to 0 and are stored as longs with no unit conversion here.
     */
    private long roleCTime = 0; // 角色创建时间

    private long rolechangeTime = 0;// 角色升级时间

    private int dataType = 2;//角色数据类型


    /**
     * Assigns all thirteen fields exactly as given, with no checks; null strings are kept and are
     * written to a Parcel as null.
     */
    public GameData(String serverid, String serverName, String roleId, String roleName, String level, String partyName, String gameName, String roleType, String vip, String gamemoney, long roleCTime, long rolechangeTime, int dataType) {
        this.serverid = serverid;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.level = level;
        this.partyName = partyName;
        this.gameName = gameName;
        this.roleType = roleType;
        this.vip = vip;
        this.gamemoney = gamemoney;
        this.roleCTime = roleCTime;
        this.rolechangeTime = rolechangeTime;
        this.dataType = dataType;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getGamemoney() {
        return gamemoney;
    }

    public void setGamemoney(String gamemoney) {
        this.gamemoney = gamemoney;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public long getRolechangeTime() {
        return rolechangeTime;
    }

    public void setRolechangeTime(long rolechangeTime) {
        this.rolechangeTime = rolechangeTime;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Reads ten strings, two longs and one int in the order writeToParcel wrote them. Reordering
     * either side shifts every later field; for example, swapping the two longs would put the
     * creation time into rolechangeTime.
     */
    protected GameData(Parcel in) {
        serverid = in.readString();
        serverName = in.readString();
        roleId = in.readString();
        roleName = in.readString();
        level = in.readString();
        partyName = in.readString();
        gameName = in.readString();
        roleType = in.readString();
        vip = in.readString();
        gamemoney = in.readString();
        roleCTime = in.readLong();
        rolechangeTime = in.readLong();
        dataType = in.readInt();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild a GameData from a Parcel, and it
     * delegates to the Parcel constructor.
     */
    public static final Creator<GameData> CREATOR = new Creator<GameData>() {
        @Override
        public GameData createFromParcel(Parcel in) {
            return new GameData(in);
        }

        @Override
        public GameData[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the caller fills.
            return new GameData[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the flattened form contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(serverid);
        parcel.writeString(serverName);
        parcel.writeString(roleId);
        parcel.writeString(roleName);
        parcel.writeString(level);
        parcel.writeString(partyName);
        parcel.writeString(gameName);
        parcel.writeString(roleType);
        parcel.writeString(vip);
        parcel.writeString(gamemoney);
        parcel.writeLong(roleCTime);
        parcel.writeLong(rolechangeTime);
        parcel.writeInt(dataType);
    }

    @Override
    public String toString() {
        // Lists every field with string values in single quotes; a default object, for example,
        // shows serverid='-1' and dataType=2.
        return "GameData{" +
                "serverid='" + serverid + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", level='" + level + '\'' +
                ", partyName='" + partyName + '\'' +
                ", gameName='" + gameName + '\'' +
                ", roleType='" + roleType + '\'' +
                ", vip='" + vip + '\'' +
                ", gamemoney='" + gamemoney + '\'' +
                ", roleCTime=" + roleCTime +
                ", rolechangeTime=" + rolechangeTime +
                ", dataType=" + dataType +
                '}';
    }
}
