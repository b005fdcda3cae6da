/*
 * Holds eight string values for the box: download links and launch URIs for Android and iOS, an
 * API address, home and message addresses, and a topic id. It is reached through ConfigBean's
 * spBox field, and its text appears inside ConfigBean's printed output.
 */
package com.sp.common.entity.resp;

/**
 * Every field is null until its setter runs, and setters store values without any check.
 */
public class SpBoxBean{
   /**
    * Android and iOS values are kept as separate pairs, so a reader must pick the pair that
    * matches its platform; nothing here makes that choice.
    */
   private String androidDownloadLink;
   private String androidLaunchUri;
   private String apiUrl;
   private String homeUrl;
   private String iosDownloadLink;
   private String iosLaunchUri;
   private String messageUrl;
   private String topicId;

   public String getAndroidDownloadLink() {
      return androidDownloadLink;
   }

   public void setAndroidDownloadLink(String androidDownloadLink) {
      this.androidDownloadLink = androidDownloadLink;
   }

   public String getAndroidLaunchUri() {
      return androidLaunchUri;
   }

   public void setAndroidLaunchUri(String androidLaunchUri) {
      this.androidLaunchUri = androidLaunchUri;
   }

   public String getApiUrl() {
      return apiUrl;
   }

   public void setApiUrl(String apiUrl) {
      this.apiUrl = apiUrl;
   }

   public String getHomeUrl() {
      return homeUrl;
   }

   public void setHomeUrl(String homeUrl) {
      this.homeUrl = homeUrl;
   }

   public String getIosDownloadLink() {
      return iosDownloadLink;
   }

   public void setIosDownloadLink(String iosDownloadLink) {
      this.iosDownloadLink = iosDownloadLink;
   }

   public String getIosLaunchUri() {
      return iosLaunchUri;
   }

   public void setIosLaunchUri(String iosLaunchUri) {
      this.iosLaunchUri = iosLaunchUri;
   }

   public String getMessageUrl() {
      return messageUrl;
   }

   public void setMessageUrl(String messageUrl) {
      this.messageUrl = messageUrl;
   }

   public String getTopicId() {
      return topicId;
   }

   public void setTopicId(String topicId) {
      this.topicId = topicId;
   }

   /**
    * Its output is placed as-is inside ConfigBean.toString, so all eight fields appear in the
    * spBox= part, each single-quoted, with a null shown as 'null'.
    */
   @Override
   public String toString() {
      return "{" +
              "androidDownloadLink='" + androidDownloadLink + '\'' +
              ", androidLaunchUri='" + androidLaunchUri + '\'' +
              ", apiUrl='" + apiUrl + '\'' +
              ", homeUrl='" + homeUrl + '\'' +
              ", iosDownloadLink='" + iosDownloadLink + '\'' +
              ", iosLaunchUri='" + iosLaunchUri + '\'' +
              ", messageUrl='" + messageUrl + '\'' +
              ", topicId='" + topicId + '\'' +
              '}';
   }
}
