/*
 * Holds one app's context, aid, app key and request header, along with the shared LogImpl.
 */
package applog;

import android.content.Context;

import logger.LogImpl;

import org.json.JSONObject;

/**
 * One app-log instance: the app, its keys, its request header and its logger.
 */
public class AppLogInstance {
    public final LogImpl log = LogImpl.instance();
    /**
     * log and logger are the same LogImpl singleton, so both names reach one logger.
     */
    public final LogImpl logger = log;
    public final Context app;
    public final String aid;
    private final String appKey;
    private final JSONObject header;

    public AppLogInstance(final Context app, final String appKey, final String aid, final JSONObject header) {
        this.app = app;
        this.appKey = appKey;
        this.aid = aid;
        this.header = header;
    }

    public String appKey() {
        return appKey;
    }

    /**
     * header and getHeader return the stored object itself, so a change made through either is
     * seen by every reader.
     */
    public JSONObject header() {
        return header;
    }

    public JSONObject getHeader() {
        return header;
    }
}
