/*
 * Holds the arguments of one monitorSLA call in final fields set once in the constructor, so the
 * call can be made later with the same values. extra is stored as passed, so later changes to that
 * JSONObject are seen.
 */
package sdk.monitor;

import org.json.JSONObject;

/**
 * Fixed argument set for one monitorSLA call.
 */
public final class SlaEntry {

    public final long duration;

    public final long sendTime;

    public final String url;

    public final String ip;

    public final String traceCode;

    public final int status;

    public final JSONObject extra;

    public SlaEntry(final long duration, final long sendTime, final String url, final String ip, final String traceCode, final int status, final JSONObject extra) {
        this.duration = duration;
        this.sendTime = sendTime;
        this.url = url;
        this.ip = ip;
        this.traceCode = traceCode;
        this.status = status;
        this.extra = extra;
    }
}
