package ocs;

/** What the NFC page screen is started for (missing from the first commit): a web page, or an app. */
public enum LaunchType {
    WEB,
    APP
}
