// Stand-in for the SDK monitoring service: keeps each call it receives.
package com.bytedance.framwork.core.apm;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps each call as a list headed by its kind and reports nothing, unlike the real SDK monitor,
 * which sends this data to its monitoring service.
 */
public class SDKMonitor {
    public final List<List<Object>> calls = new ArrayList<>();

    public void monitorService(final String service, final int status, final JSONObject category, final JSONObject metric, final JSONObject dimension, final JSONObject extra, final long duration) {
        calls.add(Arrays.asList("service", service, status, category, metric, dimension, extra, duration));
    }

    public void monitorCommonLogInternal(final String name, final JSONObject logData, final long timestamp) {
        calls.add(Arrays.asList("commonLog", name, logData, timestamp));
    }

    public void monitorSLA(final long duration, final long sendTime, final String url, final String ip, final String traceCode, final int status, final JSONObject extra) {
        calls.add(Arrays.asList("sla", duration, sendTime, url, ip, traceCode, status, extra));
    }
}
