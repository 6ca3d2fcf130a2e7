package com.belrelor.shopping.constant;

import com.belrelor.shopping.application.ShpApplication;

/**
 * Page addresses of the legacy screens (missing from the first commit): the web server's address, the one the
 * web shell loads (setting main_page_url), and each page's path.
 */
public final class ShpURL {

    public static String getDomain() {
        return ShpApplication.DEV_SERVER_URL;
    }

    public enum ReqId {
        SETTING_LICENSE_URL("/app/setting/openSourceLicense");

        private final String url;

        ReqId(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
