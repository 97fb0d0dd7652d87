/*
 * Immutable value holding the arguments of one SDKMonitor.monitorService call, queued by
 * EventBuffer and replayed field for field by the drain task.
 */
package sdk.monitor;

import org.json.JSONObject;

public final class MonitorEvent {

    public final String service;

    /**
     * Passed unchanged as the status argument of monitorService.
     */
    public final int status;

    public final JSONObject category;

    public final JSONObject metric;

    public final JSONObject dimension;

    public final JSONObject extra;

    public final long duration;

    public MonitorEvent(final String service, final int status, final JSONObject category, final JSONObject metric, final JSONObject dimension, final JSONObject extra, final long duration) {
        this.service = service;
        this.status = status;
        this.category = category;
        this.metric = metric;
        this.dimension = dimension;
        this.extra = extra;
        this.duration = duration;
    }
}
