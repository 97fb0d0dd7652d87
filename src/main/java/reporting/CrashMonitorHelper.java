/*
 * Copies settings onto the crash monitor, keeping the monitor's value wherever a setting is null
 * or empty. So MonitorConfig("d1", null, "web") sets deviceId and channel and keeps userId.
 */
package reporting;

import android.text.TextUtils;

import com.apm.insight.MonitorCrash;

import request.MonitorConfig;

public final class CrashMonitorHelper {
    /**
     * Sets each non-empty setting of the config on the crash monitor.
     */
    public static void apply(final MonitorCrash monitorCrash, final MonitorConfig config) {
        if (!TextUtils.isEmpty(config.deviceId)) {
            monitorCrash.deviceId = config.deviceId;
        }
        if (!TextUtils.isEmpty(config.userId)) {
            monitorCrash.userId = config.userId;
        }
        if (!TextUtils.isEmpty(config.channel)) {
            monitorCrash.channel = config.channel;
        }
    }
}
