package com.belrelor.shopping.constant;

import com.belrelor.shopping.application.ShpApplication;

/**
 * Page addresses of the legacy screens (missing from the first commit): the web server's address, the one the
 * web shell loads (setting main_page_url), and each page's path; and the API requests of the native screens: path
 * (under the setting api_base_url), screen id and input code.
 */
public final class ShpURL {

    public static String getDomain() {
        return ShpApplication.DEV_SERVER_URL;
    }

    public enum ReqId {
        SETTING_LICENSE_URL("/app/setting/openSourceLicense", "", ""),
        /** signed certificate login / registration check */
        REQ_CHK_CERT("api/cert/check", "LOGIN_CERT", "CHK_CERT"),
        /** server value (session id) the certificate login is bound to */
        REQ_CERT_SSID("api/cert/ssid", "LOGIN_CERT", "CERT_SSID");

        private final String url;
        private final String scrId;
        private final String inputCd;

        ReqId(String url, String scrId, String inputCd) {
            this.url = url;
            this.scrId = scrId;
            this.inputCd = inputCd;
        }

        public String getUrl() {
            return url;
        }

        public String getScrId() {
            return scrId;
        }

        public String getInputCd() {
            return inputCd;
        }
    }
}
