// Stand-in for the ad SDK's tracker: records that its database was deleted.
package com.czhj.sdk.common.track;

import java.util.ArrayList;
import java.util.List;

public class AdTracker {
    public final List<String> calls = new ArrayList<>();

    public void deleteDB() { calls.add("deleteDB"); }
}
