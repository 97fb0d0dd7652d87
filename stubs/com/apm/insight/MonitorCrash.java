// Stand-in for the APM SDK's crash monitor: the settings applied to it.
package com.apm.insight;

public class MonitorCrash {
    public String deviceId;
    public String userId;
    public String channel;
}
