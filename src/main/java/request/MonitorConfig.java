/*
 * Fields left null or empty keep the crash monitor's current values when CrashMonitorHelper.apply
 * runs.
 */
package request;

/**
 * The crash monitor's settings.
 */
public final class MonitorConfig {
    public final String deviceId;
    public final String userId;
    public final String channel;

    public MonitorConfig(final String deviceId, final String userId, final String channel) {
        this.deviceId = deviceId;
        this.userId = userId;
        this.channel = channel;
    }
}
