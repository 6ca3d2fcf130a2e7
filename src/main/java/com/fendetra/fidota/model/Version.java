/*
 * Major and minor version numbers that Gson maps from the capitalised JSON keys Major and Minor,
 * unlike the lower-case keys in UafRequestHeaderUpv.
 */
package com.fendetra.fidota.model;

import com.google.gson.annotations.SerializedName;

public class Version {

    @SerializedName("Major")
    private int major;
    @SerializedName("Minor")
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
}
