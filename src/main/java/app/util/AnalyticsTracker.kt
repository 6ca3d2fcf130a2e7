package app.util

import android.util.Log

/**
 * Screen-view analytics switch and logger (imported as sb.AnalyticsTracker and ra.EventLogger by AppSettingMemberActivity;
 * missing from the first commit, where the isshopping copy sends the same data to the Adobe Mobile SDK, which is not
 * part of this build). Events go to the log while [isEnabled] is set.
 */
object AnalyticsTracker {
    @JvmField
    var isEnabled: Boolean = false

    /** Click code of a settings switch (imported as app.analytics.ClickTracker.trackClick by the member settings listeners). */
    @JvmStatic
    fun trackClick(code: String) {
        if (isEnabled) Log.d("ClickTracker", code)
    }
}

object EventLogger {
    @JvmStatic
    fun logEvent(name: String, data: Map<String, String>) {
        Log.d("EventLogger", "$name $data")
    }
}
