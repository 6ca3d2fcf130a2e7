package com.belrelor.shopping.constant;

/** API requests of the native screens: path (under the setting api_base_url), screen id and input code. */
public final class ShpURL {
    private ShpURL() {
    }

    public enum ReqId {
        /** signed certificate login / registration check */
        REQ_CHK_CERT("api/cert/check", "LOGIN_CERT", "CHK_CERT"),
        /** server value (session id) the certificate login is bound to */
        REQ_CERT_SSID("api/cert/ssid", "LOGIN_CERT", "CERT_SSID");

        private final String path;
        private final String scrId;
        private final String inputCd;

        ReqId(String path, String scrId, String inputCd) {
            this.path = path;
            this.scrId = scrId;
            this.inputCd = inputCd;
        }

        public String getPath() {
            return path;
        }

        public String getScrId() {
            return scrId;
        }

        public String getInputCd() {
            return inputCd;
        }
    }
}
