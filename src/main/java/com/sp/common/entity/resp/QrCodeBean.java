/*
 * Answer of produce_qrcode: the QR uid and the websocket host and port that reports its scan.
 */
package com.sp.common.entity.resp;

public class QrCodeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String qrcodeUid;
        private String wssHost;
        private int wssPort;

        public String getQrcodeUid() {
            return qrcodeUid;
        }

        public void setQrcodeUid(String qrcodeUid) {
            this.qrcodeUid = qrcodeUid;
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
    }
}
