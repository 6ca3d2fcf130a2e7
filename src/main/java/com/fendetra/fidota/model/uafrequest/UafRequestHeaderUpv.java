/*
 * Major and minor version numbers stored under the header's upv key, mapped by Gson to the
 * lower-case keys major and minor.
 */
package com.fendetra.fidota.model.uafrequest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UafRequestHeaderUpv implements Serializable {

    @SerializedName("major")
    private int major;
    @SerializedName("minor")
    private int minor;

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }


    /**
     * The only constructor; both parts are plain ints with no range check, and missing JSON keys
     * leave 0.
     */
    public UafRequestHeaderUpv(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    @Override
    public String toString() {
        return "UafRequestHeaderUpv{" +
                "major=" + major +
                ", minor=" + minor +
                '}';
    }
}
