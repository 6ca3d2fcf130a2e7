/*
 * Holds a configuration record (version, OS, AAID, code, config bytes, user-verification value and
 * attempt limit), with Gson mapping each field to the JSON key in its SerializedName annotation.
 * One process-wide instance is created lazily by getInstance, or can be replaced with
 * setUniqueInstance, for example with an object Gson has parsed. The public constructor still
 * allows separate instances. confInfo is copied on the way in and on the way out, so callers using
 * the accessors never share its array.
 */
package com.fendetra.fidota.common;

import com.fendetra.fidota.model.Version;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class CCFido {

    /**
     * Volatile so that a thread seeing a non-null reference in getInstance's unlocked first check
     * also sees a fully constructed object.
     */
    private static volatile CCFido _uniqueInstance;

    /**
     * Double-checked locking. The unlocked check avoids the class lock once a value is set. The
     * second check inside the lock stops two racing threads from each creating an instance. A
     * non-null value stored by setUniqueInstance is returned as is.
     */
    public static CCFido getInstance() {
        if (_uniqueInstance == null) {
            synchronized (CCFido.class) {
                if (_uniqueInstance == null) {
                    _uniqueInstance = new CCFido();
                }
            }
        }
        return _uniqueInstance;
    }

    @SerializedName("VERSION")
    private Version version;

    @SerializedName("OS")
    private String os;

    @SerializedName("AAID")
    private String aaid;

    @SerializedName("CODE")
    private String code;

    public byte[] getConfInfo() {
        if (confInfo != null) {
            byte[] temp = new byte[confInfo.length];
            System.arraycopy(confInfo, 0, temp, 0, confInfo.length);
            return temp;
        }
        return null;
    }

    /**
     * Stores a copy. A null argument throws NullPointerException when its length is read.
     */
    public void setConfInfo(byte[] confInfo) {
        this.confInfo = Arrays.copyOf(confInfo, confInfo.length);
    }

    @SerializedName("confInfo")
    private byte[] confInfo;

    @SerializedName("userVerfication")
    private int userVerfication;

    /**
     * Bound to the JSON key NUMBER_OF_ATTEMPT_ENABLE_TO_VERIFY, not to a key named after the
     * field.
     */
    @SerializedName("NUMBER_OF_ATTEMPT_ENABLE_TO_VERIFY")
    private int maxAuthErrorCount;

    @Override
    public String toString() {
        return "{" + "VERSION=" + version + ", OS='" + os + '\'' + ", AAID='" + aaid + '\'' + ", CODE='" +
                code + '\'' + ", confInfo=" + Arrays.toString(confInfo) + ", userVerfication=" + userVerfication +
                ", maxAuthErrorCount=" + maxAuthErrorCount + '}';
    }

    public CCFido() {

    }

    /**
     * Unlike getInstance, returns null when nothing has been created or set yet.
     */
    public static CCFido getUniqueInstance() {
        return _uniqueInstance;
    }

    /**
     * Replaces the shared instance outside the lock. Passing null makes the next getInstance build
     * a fresh empty object.
     */
    public static void setUniqueInstance(CCFido mUniqueInstance) {
        _uniqueInstance = mUniqueInstance;
    }

    public String getAAID() {
        return aaid;
    }

    public String getCODE() {
        return code;
    }

    public int getMaxAuthErrorCount() {
        return maxAuthErrorCount;
    }

    public String getOS() {
        return os;
    }

    public int getUserVerfication() {
        return userVerfication;
    }

    public Version getVERSION() {
        return version;
    }

    public void setAAID(String aaid) {
        this.aaid = aaid;
    }

    public void setCODE(String code) {
        this.code = code;
    }

    public void setMaxAuthErrorCount(int maxAuthErrorCount) {
        this.maxAuthErrorCount = maxAuthErrorCount;
    }

    public void setOS(String os) {
        this.os = os;
    }

    public void setUserVerfication(int userVerfication) {
        this.userVerfication = userVerfication;
    }

    public void setVERSION(Version VERSION) {
        this.version = VERSION;
    }
}
