/*
 * Holds one queued common log record: its name, JSON data and timestamp.
 */
package sdk.monitor;

import org.json.JSONObject;

public final class CommonLogEntry {

    public long timestamp;

    public String name;

    public JSONObject logData;
}
