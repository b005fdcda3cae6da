/*
 * Plain holder for four strings, two channel type values, a channel and an advertiser, each with a
 * getter and setter and no checks or defaults, so unset fields read as null.
 */
package com.sp.common.entity.resp;

public class AdChannelBean {

    private String channelType1;
    private String channelType2;
    private String channel;
    private String advertiser;

    public String getChannelType1() {
        return channelType1;
    }

    public void setChannelType1(String channelType1) {
        this.channelType1 = channelType1;
    }

    public String getChannelType2() {
        return channelType2;
    }

    public void setChannelType2(String channelType2) {
        this.channelType2 = channelType2;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }
}
